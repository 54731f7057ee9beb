/*
 * Contract that a screen implements so its presenter can drive the intention-quote panel: show or
 * hide loading, fill the quote list or show an empty state, open one quote's detail, and redraw
 * one quote's selected state.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondIntentionQuoteInfo;

import java.util.List;

public interface BondIntentionQuoteView extends BaseView2 {
    
    void showIntentionLoading();
    
    void showIntentionQuotes(boolean showDivider, List<BondIntentionQuoteInfo> quotes);
    
    void hideIntentionLoading();
    
    void showIntentionEmpty();
    
    void showIntentionDetail(BondIntentionQuoteInfo quoteInfo);
    
    void updateIntentionQuote(boolean selected, BondIntentionQuoteInfo quoteInfo);
}
