/*
 * Contract for a screen showing bond market quotes: the presenter toggles loading and the refresh
 * indicator, supplies the quote list and asks for a colour per bond detail. Filter results arrive
 * through the inherited callback.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket;

import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BaseBondDetailInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BaseBondMarketQuoteInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteManager;

import java.util.List;

public interface BondMarketQuoteView extends BondQuoteManager.FilterResultCallback {
    
    void showQuoteLoading();
    
    void hideQuoteLoading();
    
    void showQuoteList(List<BaseBondMarketQuoteInfo> quoteList);
    
    void setQuoteRefreshing(boolean refreshing);
    
    int getQuoteColorByDetail(BaseBondDetailInfo detailInfo);
}
