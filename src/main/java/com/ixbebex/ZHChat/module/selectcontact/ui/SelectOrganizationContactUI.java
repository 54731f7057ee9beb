/*
 * Lets the user pick contacts from two organisations passed to the screen as serializable intent
 * extras. configureAdapter reads both organisations and adds one header label for each; tapping a
 * label enters a sub-selection keyed 1001 for the first or 1002 for the second. Searches go
 * through GroupViewRepository, and each successful result is merged by handleDataResult and turned
 * into SearchResult rows by showContactList. firstOrg and secondOrg are assigned only in
 * configureAdapter, so the other methods depend on it having run with both extras present.
 */
package com.ixbebex.ZHChat.module.selectcontact.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.ICommonListener;
import com.ixbebex.ZHChat.model.OrgBean;
import com.ixbebex.ZHChat.model.SearchResult;
import com.ixbebex.ZHChat.model.User;
import com.ixbebex.ZHChat.model.search.DataResult;
import com.ixbebex.ZHChat.module.home.groupview.repository.GroupViewRepository;
import com.ixbebex.ZHChat.module.selectcontact.SelectContactUI;
import com.ixbebex.ZHChat.module.selectcontact.adapter.SearchContactAdapter;
import com.ixbebex.ZHChat.module.selectcontact.base.ContactViewHolder;
import com.ixbebex.ZHChat.module.selectcontact.w.SearchResultBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择机构联系人
 */
public class SelectOrganizationContactUI extends SelectContactUI {
    /**
     * Codes of the two organisations, copied from the intent extras; both stay null if either
     * extra is missing.
     */
    private String firstOrgCode;
    private String secondOrgCode;
    OrgBean firstOrg;
    OrgBean secondOrg;
    @Override
    protected boolean isFlagEnabled() {
        return true;
    }

    /**
     * Both lists empty switches to the empty state; the no-users text is set only in filter mode
     * with an empty search box.
     */
    private void showContactList(List<User> firstContacts, List<User> secondContacts, boolean isFilter, int flag) {
        List<SearchResult> items = new ArrayList<>();
        if (firstContacts.isEmpty() && secondContacts.isEmpty()) {
            updateEmptyState(true);
            if (isFilter && multiSelectView.getSearchContent().isEmpty()) {
                if (emptyView instanceof TextView) {
                    ((TextView) emptyView).setText("该机构下无用户");
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
            return;
        }
        updateEmptyState(false);

        // In filter mode only firstContacts is shown, under the first organisation's name when
        // flag is 1001 and the second's otherwise, with flag passed on to the builder.
        if (isFilter) {
            if (!firstContacts.isEmpty()) {
                if (flag == 1001) {
                    items.addAll(SearchResultBuilder.buildUserSearchResults(firstContacts, firstOrg.getOrgName(), flag, isFilter == false, 5));
                } else {
                    items.addAll(SearchResultBuilder.buildUserSearchResults(firstContacts, secondOrg.getOrgName(), flag, isFilter == false, 5));
                }
            }
        } else {
            // Without a filter, each non-empty list becomes its own block, built with 1001 for the
            // first organisation and 1002 for the second.
            if (!firstContacts.isEmpty()) {
                items.addAll(SearchResultBuilder.buildUserSearchResults(firstContacts, firstOrg.getOrgName(), 1001, isFilter == false, 5));
            }
            if (!secondContacts.isEmpty()) {
                items.addAll(SearchResultBuilder.buildUserSearchResults(secondContacts, secondOrg.getOrgName(), 1002, isFilter == false, 5));
            }
        }

        // The new rows replace whatever the search adapter held.
        searchAdapter.setNewData(items);
    }

    /**
     * Results that are not a DataResult are ignored. For each organisation friends come before
     * strangers and null lists are skipped, e.g. 2 friends and 3 strangers give 5 users with the
     * friends first.
     */
    private void handleDataResult(Object object, boolean needShowSearchView, int flag) {
        if (object instanceof DataResult) {
            List<User> firstFriendUsers;
            List<User> firstStrangeUsers;
            List<User> secondStrangeUsers;
            List<User> secondFriendUsers;
            DataResult fieldResult = (DataResult) object;
            firstFriendUsers = fieldResult.getFirstFriend();
            firstStrangeUsers = fieldResult.getFirstStranger();
            secondFriendUsers = fieldResult.getSecondFriend();
            secondStrangeUsers = fieldResult.getSecondStranger();
            List<User> firstResults = new ArrayList<>();
            List<User> secondResults = new ArrayList<>();
            if (firstFriendUsers != null) {
                firstResults.addAll(firstFriendUsers);
            }
            if (firstStrangeUsers != null) {
                firstResults.addAll(firstStrangeUsers);
            }

            if (secondFriendUsers != null) {
                secondResults.addAll(secondFriendUsers);
            }

            if (secondStrangeUsers != null) {
                secondResults.addAll(secondStrangeUsers);
            }

            showContactList(firstResults, secondResults, needShowSearchView, flag);
        }
    }

    @Override
    public void searchByFlag(int flag, boolean isFilter) {
        // The flag is stored in limit before the presenter check, so it is kept even when no
        // search runs.
        this.limit = flag;
        if (presenter == null) {
            return;
        }
        // 8 is View.GONE, so the two organisation labels are hidden while the sub-list is shown.
        configureAdapter(contactAdapter, 8);
        String content = multiSelectView.getSearchContent();
        // An unfiltered call proceeds only when the search box is empty.
        if (!isFilter) {
            if (!TextUtils.isEmpty(content)) {
                return;
            }
        }
        showSearchResults();
        hideSoftKeyboard();
        // Flag 1002 searches the second organisation; any other flag searches the first.
        String array = firstOrgCode;
        if (flag == 1002) {
            array = secondOrgCode;
        }
        GroupViewRepository.Companion.searchDoubleOrgUsers(content, new String[]{array}, new ICommonListener() {
            @Override
            public void onSucceed(Object object) {
                // showLoading runs on success and on failure alike.
                showLoading();
                handleDataResult(object, true, flag);
            }

            @Override
            public void onFailed(Object object) {
                showLoading();
            }
        });
    }

    @Override
    public void configureAdapter(SearchContactAdapter adapter, int visibility) {
        super.configureAdapter(adapter, visibility);
        firstOrg = (OrgBean) getIntent().getSerializableExtra("extra_first_org");
        secondOrg = (OrgBean) getIntent().getSerializableExtra("extra_second_org");
        // Labels are created once per key and reused; later calls only change their visibility.
        if (firstOrg != null && secondOrg != null) {
            firstOrgCode = firstOrg.getOrgCode();
            secondOrgCode = secondOrg.getOrgCode();
            if (headerViews.indexOfKey(1) < 0) {
                // A label tap turns on multi-select mode and opens the sub-selection for its
                // organisation.
                headerViews.put(1, createHeaderLabel(adapter, view -> {
                    multiSelectMode = true;
                    enterSubSelect(1001);
                }, firstOrg.getOrgName(), -1));
            }
            headerViews.get(1).setVisibility(visibility);

            if (headerViews.indexOfKey(2) < 0) {
                headerViews.put(2, createHeaderLabel(adapter, view -> {
                    multiSelectMode = true;
                    enterSubSelect(1002);
                }, secondOrg.getOrgName(), -1));
            }
            headerViews.get(2).setVisibility(visibility);
        }
    }

    @Override
    protected ContactViewHolder createViewHolder(int i) {
        // 1001 titles the panel with the first organisation's name; any other value uses the
        // second's.
        if (i == 1001) {
            return new ContactViewHolder(firstOrg.getOrgName(), getString(R.string.cancel),
                    getString(R.string.apply), "搜索姓名");
        }
        return new ContactViewHolder(secondOrg.getOrgName(), getString(R.string.cancel),
                getString(R.string.apply), "搜索姓名");
    }

    @Override
    public boolean confirmSelection(List<String> identifiers) {
        return super.confirmSelection(identifiers);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    /**
     * 全局搜索
     */
    @Override
    public void searchContacts(String inputText, boolean isFilter) {
        // An unfiltered search with text is dropped; otherwise both organisations are searched
        // together and results reach handleDataResult with flag -1.
        if (isFilter == false) {
            if (TextUtils.isEmpty(inputText) == false) {
                return;
            }
        }
        hideSoftKeyboard();
        String[] orgCodes = new String[]{firstOrgCode, secondOrgCode};
        GroupViewRepository.Companion.searchDoubleOrgUsers(inputText, orgCodes, new ICommonListener() {
            @Override
            public void onSucceed(Object object) {
                showLoading();
                handleDataResult(object, false, -1);
            }

            @Override
            public void onFailed(Object object) {
                showLoading();
            }
        });
    }

    @Override
    public void loadMoreResults(SearchResult searchResult) {
        // Pushes a new selection level keyed by the tapped footer's type.
        pushSelectStack( searchResult.getFootType(), false, true);
    }
}
