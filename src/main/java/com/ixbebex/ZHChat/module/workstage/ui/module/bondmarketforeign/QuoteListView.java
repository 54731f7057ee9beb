/*
 * Contract for a quote list screen: add one quote and get an int back, replace or clear all
 * quotes, reset the list position and refresh, plus the filter manager's callbacks it extends.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign;

import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.quotefilter.BondQuoteFilterManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketQuoteInfo;

import java.util.List;

public interface QuoteListView extends BondQuoteFilterManager.QuoteFilterCallback {
   int onQuoteAdded(BondMarketQuoteInfo quote);
   void onClearData();
   void onQuotesUpdated(List<BondMarketQuoteInfo> quotes);
   void resetListPosition();
   void notifyDataChanged(boolean animated);
}
