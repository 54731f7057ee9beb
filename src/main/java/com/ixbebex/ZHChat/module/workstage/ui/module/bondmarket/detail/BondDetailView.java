/*
 * Callbacks a screen implements to receive bond detail data: basic info with a success flag, quote
 * detail with the isOtc and isRtBid flags, the BondQuoteInfoResponse quote info, and trend points
 * grouped under an interval value, while getRequestTag asks the implementer for a map of values.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondBasicInfoResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondQuoteDetailInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondQuoteInfoResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondTrendInfo;

import java.util.HashMap;
import java.util.List;

public interface BondDetailView extends BaseView2 {
	void onBasicInfoLoaded(boolean isSuccess, BondBasicInfoResponse response);

	void onQuoteDetailLoaded(boolean isOtc, BondQuoteDetailInfo detailRsp, boolean isRtBid);

	void onQuoteInfoLoaded(BondQuoteInfoResponse body);

	void onTrendLoaded(int interval, List<BondTrendInfo> data);

	HashMap<String, Object> getRequestTag();
}
