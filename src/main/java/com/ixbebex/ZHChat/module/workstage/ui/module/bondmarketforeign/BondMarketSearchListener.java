/*
 * Forwards events from the bond search popup into a BondMarketFragment. Text changes only update
 * the fragment's search bar and search mode, while a reset turns search mode off and resets the
 * search. A submitted keyword or a chosen history entry first empties the removed-code sets for
 * types 1 and 2. It then writes the choice into the manager's default filter and persists it, and
 * posts the reload onto the fragment's filter thread. Without that thread or its handler the
 * filter is saved but no reload runs.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign;

import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.FilterBondInfoType;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.quotefilter.BondQuoteFilterManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketQuoteInfo;
import com.ixbebex.ZHChat.utils.StringUtils;

import java.util.HashSet;
import java.util.Set;

class BondMarketSearchListener implements BondSearchPopupWindow.SearchListener {
    final BondMarketFragment fragment;

    BondMarketSearchListener(BondMarketFragment bondMarketFragment) {
        this.fragment = bondMarketFragment;
    }

    @Override // com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.BondSearchPopupWindow.SearchListener
    public void onQueryChanged(String query, boolean isReset) {
        if (!isReset) {
            if (this.fragment.mSearchBar != null) {
                // Search mode follows whether the text is empty: a query of "" turns it off, and
                // "abc" turns it on.
                this.fragment.toggleSearchMode(!StringUtils.isEmptyText(query), false);
                this.fragment.mSearchBar.setText(query);
                return;
            }
            // Without a search bar the change is ignored entirely, search mode included.
            return;
        }
        this.fragment.toggleSearchMode(false, true);
        this.fragment.resetSearch();
    }

    @Override // com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.BondSearchPopupWindow.SearchListener
    public void onSearchSubmitted(String query) {
        BondQuoteFilterManager.getInstance().getRemovedCodes(1).clear();
        BondQuoteFilterManager.getInstance().getRemovedCodes(2).clear();
        BondQuoteFilterManager.getInstance().getDefaultFilter().setKeyWord(query);
        this.fragment.persistFilter();
        if (this.fragment.filterThread == null || this.fragment.filterThread.getHandler() == null) {
            return;
        }
        this.fragment.filterThread.getHandler().post(() -> BondQuoteFilterManager.getInstance().loadDefaultQuotes(this.fragment));
    }

    @Override // com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.BondSearchPopupWindow.SearchListener
    public void onHistorySelected(BondMarketQuoteInfo bondMarketQuoteInfo) {
        BondQuoteFilterManager.getInstance().getRemovedCodes(1).clear();
        BondQuoteFilterManager.getInstance().getRemovedCodes(2).clear();
        FilterBondInfoType defaultFilter = BondQuoteFilterManager.getInstance().getDefaultFilter();
        defaultFilter.setShowCode(bondMarketQuoteInfo.getBondCode());
        defaultFilter.setExtra(bondMarketQuoteInfo.getSettlementSpeed());
        this.fragment.persistFilter();
        if (this.fragment.filterThread == null || this.fragment.filterThread.getHandler() == null) {
            return;
        }
        this.fragment.filterThread.getHandler().post(() -> {
            Set<String> hashSet = new HashSet<>();
            // The code is read from the default filter when the task runs on the filter thread,
            // not when it was posted.
            hashSet.add(defaultFilter.getShowCode());
            BondQuoteFilterManager.getInstance().filterBySelectedCodes(hashSet, 1, this.fragment);
        });
    }
}
