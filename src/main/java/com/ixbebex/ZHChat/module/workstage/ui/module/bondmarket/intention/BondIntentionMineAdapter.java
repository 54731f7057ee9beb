/*
 * Adapter for the "my intentions" bond quote list. It delegates all row binding to a
 * BondIntentionQuoteProvider created with display type 4, and passes that provider the adapter's
 * selected-code set for highlighting. The provider is initialised lazily on the first bind,
 * because init needs the adapter's context.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.intention;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerDataManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondIntentionQuoteInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteManager;
import com.ixbebex.ZHChat.utils.skin.SkinQuickAdapter;
import com.ixbebex.ZHChat.utils.skin.THEMESTYLE;

import java.util.HashSet;

/**
 * 我的意向
 */
public final class BondIntentionMineAdapter extends SkinQuickAdapter<BondIntentionQuoteInfo, BaseViewHolder> {

    private BondItemRenderer renderer;


    /**
     * Codes of the selected rows. This set is handed to the provider as its highlight set, and
     * getSelectedCodes exposes it to callers.
     */
    private HashSet<String> selectedCodes = new HashSet<>();

    public BondIntentionMineAdapter() {
        super(R.layout.item_bond_market_intention_mine_layout);
        renderer = new BondIntentionQuoteProvider(4);
        if (renderer != null) {
            renderer.setup(BondQuoteManager.getInstance(),
                    BondBrokerDataManager.getInstance(), 4);
        }
        if (renderer instanceof BondIntentionQuoteProvider) {
            ((BondIntentionQuoteProvider) renderer).setHighLightSoleIds(selectedCodes);
        }
    }

    @Override
    protected void bindSkinItem(BaseViewHolder helper, BondIntentionQuoteInfo item, THEMESTYLE curTheme) {
        if (renderer != null) {
            // The flag lives on the renderer, so init runs only once. That keeps the startTime
            // captured at the first bind from being reset on later binds.
            if (!renderer.initialized) {
                renderer.init(mContext);
                renderer.initialized = true;
            }
            renderer.bindItem(mContext, this, helper, item, curTheme);
        }
    }

    /**
     * Left empty on purpose: all binding happens in bindSkinItem, which also receives the current
     * theme.
     */
    @Override
    protected void convert(BaseViewHolder helper, BondIntentionQuoteInfo item) {
    }

    public final HashSet<String> getSelectedCodes() {
        return this.selectedCodes;
    }
}
