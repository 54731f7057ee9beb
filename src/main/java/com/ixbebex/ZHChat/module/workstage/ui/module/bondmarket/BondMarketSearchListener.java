/*
 * Handles the search popup's callbacks for a BondMarketFragment. A dismissal syncs the search bar
 * and search mode. A typed search clears every cached filter, sets the keyword and refilters all
 * tabs. Choosing a single bond filters by its code. In both search paths the heavy filtering and
 * the broker list loading run in a task posted to the fragment's filter thread, and the shared
 * filter state is reset first.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket;

import androidx.fragment.app.Fragment;

import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.BondBrokerFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.FilterHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.popup.SearchBondBrokerPopup;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.FilterBondInfoType;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerDataManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteManager;
import com.ixbebex.ZHChat.utils.LinkTextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 搜索弹窗事件监听
 */
class BondMarketSearchListener implements SearchBondBrokerPopup.SearchPopupListener {

    final BondMarketFragment fragment;

    BondMarketSearchListener(BondMarketFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns early if the search bar is gone. A clear exits search mode and resets the filter.
     * Otherwise search mode is on only when the key is non-empty, and the bar shows the key.
     */
    @Override
    public void onDismissed(String searchKey, boolean isClear) {
        if (fragment.mSearchBar == null) {
            return;
        }
        fragment.mSearchBar.requestFocus();
        if (isClear) {
            fragment.switchSearchMode(false, true);
            fragment.resetFilter(true);
        } else {
            if (fragment.mSearchBar != null) {
                fragment.switchSearchMode(!LinkTextUtils.isEmptyText(searchKey), false);
                fragment.mSearchBar.setText(searchKey);
            }
        }
    }

    @Override
    public void onSearchSubmitted(String newBoundsCode) {
        // 清空已有缓存
        BondBrokerDataManager.getInstance().filterIds.clear();
        BondQuoteManager.getInstance().getFilteredIds(1).clear();
        BondQuoteManager.getInstance().getFilteredIds(2).clear();
        FilterHelper.resetFilterResult(fragment.getActivity());

        FilterBondInfoType filterBondInfoType = BondBrokerDataManager.getInstance().getFilterBondInfoType();
        // The filter is reset before the keyword is set. In the other order, reset would wipe the
        // new keyword.
        filterBondInfoType.reset();
        fragment.resetSortState(false);
        filterBondInfoType.setKeyWord(newBoundsCode);
        fragment.resetFilterCache();
        // The filter is applied to the fragment on the calling thread before the posted task
        // refilters all tabs and reloads the broker page.
        fragment.applyFilterToFragment(false);
        fragment.postToFilterThread(() -> {
            BondQuoteManager.getInstance().filterAllTabs(fragment);
            Fragment brokerFragment = fragment.getFragmentByTab("经纪行情");
            if (brokerFragment instanceof BondBrokerFragment) {
                BondBrokerDataManager.getInstance().loadAll(((BondBrokerFragment) brokerFragment).optimalMode, ((BondBrokerFragment) brokerFragment));
            }
        });
    }

    @Override
    public void onItemChosen(String boundsCode, String newName) {
        // 清空已有缓存
        BondBrokerDataManager.getInstance().filterIds.clear();
        FilterHelper.resetFilterResult(fragment.getActivity());
        FilterBondInfoType filterBondInfoType = BondBrokerDataManager.getInstance().getFilterBondInfoType();
        filterBondInfoType.reset();
        fragment.resetSortState(false);
        filterBondInfoType.setShowCode(newName);
        fragment.postToFilterThread(() -> {
            Set<String> filterCodes = new HashSet<>();
            filterCodes.add(filterBondInfoType.getShowCode());
            BondQuoteManager.getInstance().filterBySelectedIds(filterCodes, 1, fragment);
            // Here the filter is applied on the filter thread, after filterBySelectedIds has
            // filtered tab 1 by the chosen show code.
            fragment.applyFilterToFragment(false);
            Set<String> codeSet = new HashSet<>();
            codeSet.add(boundsCode);
            Set<String> brokerCompositeKeys = new HashSet<>();
            for (String code : codeSet) {
                for (BondBrokerHeler.QuoteFrom from : BondBrokerHeler.QuoteFrom.values()) {
                    // One key is built for each QuoteFrom value, in the form code_index. For
                    // example, code 190001 with a source index of 1 gives 190001_1.
                    brokerCompositeKeys.add(String.format("%s_%s", code, from.getIndex()));
                }
            }
            Fragment brokerFragment = fragment.getFragmentByTab("经纪行情");
            if (brokerFragment instanceof BondBrokerFragment) {
                // Both broker lists are loaded only for the chosen bond's keys, and only if the
                // "经纪行情" tab holds a BondBrokerFragment.
                BondBrokerDataManager.getInstance().loadBothLists(((BondBrokerFragment) brokerFragment).optimalMode, brokerCompositeKeys, (BondBrokerFragment) brokerFragment);
            }
        });
    }
}
