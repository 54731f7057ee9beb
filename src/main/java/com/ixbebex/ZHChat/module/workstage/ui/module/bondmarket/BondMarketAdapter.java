/*
 * Binds bond market list rows of several item types to their layouts and to a renderer that fills
 * each row for the current skin theme. The constructor maps item types 0, 1, 2 and 4 to layouts
 * and takes the shared quote and broker-settings managers. convertThemed asks getItemDelegate for
 * a renderer, runs its one-time init with the context, then hands it the holder, item and theme.
 * Renderers receive this adapter in bindItem, and formatDirection turns a raw direction code into
 * display text.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerDataManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.intention.BondItemRenderer;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.intention.BondMarketIntentionDelegate;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.intention.BondLendingProvider;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.intention.BondQuoteInfoProvider;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.intention.BondQuotePriceProvider;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteManager;
import com.ixbebex.ZHChat.utils.skin.THEMESTYLE;
import com.ixbebex.ZHChat.utils.skin.SkinThemeAdapter;

import java.util.List;

public class BondMarketAdapter extends SkinThemeAdapter<MultiItemEntity, BaseViewHolder> {

    private final BondQuoteManager quoteManager;
    private final BondBrokerDataManager settingsManager;
    private BondItemRenderer itemDelegate;
    private final int displayMode;

    public BondMarketAdapter(List data,int displayMode) {
        super(data);
        addItemType(0, R.layout.item_bond_market_lend_layout);
        addItemType(1, R.layout.item_bond_market_layout);
        addItemType(2, R.layout.item_bond_market_ccb_layout);
        addItemType(4, R.layout.item_bond_market_intention_daily_layout);

        // displayMode is stored once and passed unchanged to the renderer that getItemDelegate
        // creates.
        this.displayMode = displayMode;
        quoteManager = BondQuoteManager.getInstance();
        settingsManager = BondBrokerDataManager.getInstance();
    }

    @Override
    public void attachThemeStyle() {
        super.attachThemeStyle();
    }

    @Override
    protected void convertThemed(BaseViewHolder helper, MultiItemEntity item, THEMESTYLE themestyle) {
        if (item == null) {
            return;
        }
        BondItemRenderer delegate = getItemDelegate(item.getItemType());
        if (delegate != null) {
            // The initialized flag lives on the renderer object, so init runs once per renderer
            // before its first bindItem, not once per row.
            if (!delegate.initialized) {
                delegate.init(mContext);
                delegate.initialized = true;
            }
            delegate.bindItem(mContext, this, helper, item, themestyle);
        }
    }


    /**
     * The first renderer created is kept in itemDelegate and returned on every later call without
     * looking at bondRole. An unknown role on the first call creates nothing and returns null, and
     * convertThemed then leaves that row unbound.
     */
    public BondItemRenderer getItemDelegate(int bondRole) {
        if (itemDelegate != null) {
            return itemDelegate;
        }
        if (bondRole == 0) {
            itemDelegate = new BondLendingProvider(bondRole);
        } else if (bondRole == 1) {
            itemDelegate = new BondQuotePriceProvider(bondRole);
        } else if (bondRole == 2) {
            itemDelegate = new BondQuoteInfoProvider(bondRole);
        } else if (bondRole == 4) {
            itemDelegate = new BondMarketIntentionDelegate(bondRole);

        }
        // setup wires in the shared managers and displayMode right after construction, so it
        // always happens before convertThemed calls init and bindItem.
        if (itemDelegate != null) {
            itemDelegate.setup(quoteManager, settingsManager, displayMode);
        }
        return itemDelegate;
    }

    // 方向为 "0" 或价格为 "0" 时按买卖方向显示 Bid/Ofr
    public String formatDirection(String direction,String bondType,String price,boolean isBond) {
        String  transfer;
        if("0".equals(direction) ||"0".equals(price)){
            // isBond picks the side and overwrites direction for the rest of the method. For
            // example, direction "1" with price "0" and isBond false becomes "Ofr".
            if(isBond){
                direction = "Bid";
            }else{
                direction = "Ofr";
            }
        }
        // Bond type "2" drops the direction entirely, so displayOrDash gets "" and shows "- -". Example:
        // direction "0" with isBond true becomes "Bid" unless bondType is "2".
        if ("2".equals(bondType)) {
            transfer = "";
        } else {
            transfer = direction;
        }
        return quoteManager.displayOrDash(transfer);
    }
}
