/*
 * Chooses a row layout for each item of a bond detail list by the item's class: ExcsInfo,
 * PrpymntInfo and ValuationInfo each get their own horizontal layout, and any other object gets
 * the basic layout.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.util.MultiTypeDelegate;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.ExcsInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.PrpymntInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.ValuationInfo;

public final class BondDetailItemTypeDelegate extends MultiTypeDelegate<Object> {
	public BondDetailItemTypeDelegate() {
		registerItemType(0, R.layout.bond_market_detail_basic_item);
		registerItemType(1, R.layout.bond_market_detail_basic_horizontal_item);
		registerItemType(2, R.layout.bond_market_detail_prpymnt_horizontal_item);
		registerItemType(3, R.layout.bond_market_detail_valuation_horizontal_item);
	}

	@Override
	protected int getItemType(Object entity) {
		if (entity instanceof ExcsInfo) {
			return 1;
		} else if (entity instanceof PrpymntInfo) {
			return 2;
		} else if (entity instanceof ValuationInfo) {
			return 3;
		} else {
			return 0;
		}
	}
}
