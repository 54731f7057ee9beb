/*
 * Runs a contact picker that builds the recipient list for a group-send group: type 1 creates a
 * new one and type 2 adds members to the GroupHairBean passed in the intent. The start screen is a
 * menu of categories, and typing runs a mixed search whose results are capped per section and
 * shown in mRvSearch. Tapping a category or a section's "more" footer loads a full list into
 * mRvRecentCotact through recentAdapter. Users and groups chosen in any list are kept in several
 * parallel lists that toggleSelection keeps in step, and the title-bar button shows their count.
 * Confirming calls the presenter, which reports back through showHairBean (save the new group, its
 * relationships and conversation, then return the conversation key) or submitHairBean (save new
 * member relationships, then return the chosen users).
 */
package com.ixbebex.ZHChat.module.home.creategroup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.ContactAdapter;
import com.ixbebex.ZHChat.adapter.SearchResultAdapter2;
import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.common.TitleBarConfig;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.ConversationBean;
import com.ixbebex.ZHChat.model.CreateGroupHairBean;
import com.ixbebex.ZHChat.model.GroupHairBean;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.model.Result;
import com.ixbebex.ZHChat.model.SearchResult;
import com.ixbebex.ZHChat.model.User;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.search.SearchGroupBean;
import com.ixbebex.ZHChat.model.search.SearchUserBean;
import com.ixbebex.ZHChat.model.search.SearchUserInfoBean;
import com.ixbebex.ZHChat.module.Forward.SelectionCallback;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.IdGenerator;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.cache.CacheLoadListener;
import com.ixbebex.ZHChat.utils.cache.OrganizationCache;
import com.ixbebex.ZHChat.utils.cache.StringCache;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2;
import com.ixbebex.ZHChat.utils.compare.ClassifySorter;
import com.ixbebex.ZHChat.utils.compare.ListTextSource;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.DatabaseManager;
import com.ixbebex.ZHChat.utils.database.GroupDataUtil2;
import com.ixbebex.ZHChat.utils.database.SearchUserDao;
import com.ixbebex.ZHChat.utils.searcher.SearchResult2;
import com.ixbebex.ZHChat.utils.searcher.Searcher;
import com.ixbebex.ZHChat.utils.search.option.HashSearchOption;
import com.ixbebex.ZHChat.view.CharIndexView;
import com.ixbebex.ZHChat.view.GroupHairMultiSelectContactView;

import common.util.text.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Acts as the view for CreateGroupPresenter, which reads the param maps built below and calls back
 * into the show and submit methods, and as the listener for the letter index bar.
 */
public class CreateGroupHairActivity extends BaseMVPActivity<CreateGroupHairView, CreateGroupPresenter> implements CreateGroupHairView, CharIndexView.OnCharIndexChangedListener {
    @BindView(R.id.recent_contacts_rl)
    RelativeLayout mRecentContacts_rl;
    @BindView(R.id.contacts_rl)
    RelativeLayout mContacts_rl;
    @BindView(R.id.other_contacts_rl)
    RelativeLayout mOtherContacts_rl;
    @BindView(R.id.group_chat_rl)
    RelativeLayout mGroupChat_rl;
    @BindView(R.id.customer_service_field_service_rl)
    RelativeLayout mCustomerServiceFieldService_rl;
    /**
     * Holds both the search text field and the chips of chosen contacts; toggleSelection adds and
     * removes chips with the same keys it keeps in selectedIds.
     */
    @BindView(R.id.select_view)
    GroupHairMultiSelectContactView mSelectView;
    /**
     * Letter index bar, made visible only for the friend lists (contactType 3 and 6), whose rows
     * are sorted by first letter; handleBack hides it again.
     */
    @BindView(R.id.iv_main)
    CharIndexView mIv_main;
    /**
     * Bubble that shows the letter under the finger while the index bar is dragged;
     * onLetterChanged hides it when the letter is null.
     */
    @BindView(R.id.tv_index)
    TextView tv_index;
    /**
     * Despite its name, this list shows every full category list (recent, friends, groups,
     * support, other contacts) through recentAdapter, each with its own view type code.
     */
    @BindView(R.id.rv_recent_cotact)
    RecyclerView mRvRecentCotact;
    @BindView(R.id.contact_groups_rl)
    RelativeLayout mContactGroupsRl;
    @BindView(R.id.contact_groups_line)
    View mContactGroupsLine;
    /**
     * Category menu; showItemView and showDataPanel switch between it and mData_rl so that only
     * one of the two is visible.
     */
    @BindView(R.id.item_ll)
    LinearLayout mItem_ll;
    @BindView(R.id.data_rl)
    RelativeLayout mData_rl;
    @BindView(R.id.all_contact_rl)
    RelativeLayout mAllContact_rl;
    /**
     * Empty-state text; the show methods below also use it as a null guard, so no visibility
     * changes happen before the views are bound.
     */
    @BindView(R.id.tv_empty_layout)
    TextView mEmptyLayout;
    /**
     * Mixed search results from searchAll, with one capped section per source and a "more" footer
     * when a source has extra hits.
     */
    @BindView(R.id.rv_search)
    RecyclerView mRvSearch;

    /**
     * Kept and mutated by onClickView and handleBack, then re-applied with setTitleBar;
     * setRightButton instead builds a fresh config each time.
     */
    TitleBarConfig titleBarConfig;
    /**
     * 选中的会话id（此id不仅代表好友的id，也表示群的id）
     */
    private List<String> selectedIds = null;
    /**
     * The list handed to SearchResultAdapter2 when it is built; handleBack clears it when leaving
     * an expanded "more" search.
     */
    private List<SearchResult> searchResults = new ArrayList<>();
    /**
     * Keys chosen since the current category list was opened; clearSelection empties it on each
     * onClickView, and removeUnselected uses it to roll those picks back on cancel.
     */
    private List<String> selectedKeys = new ArrayList<>();
    /**
     * All chosen users across categories; collectSelectedUsers later adds group entries and friend
     * records to it before it is returned.
     */
    private List<UserInfo> selectedUsers = new ArrayList<>();
    /**
     * Users chosen in the current category session, the user counterpart of selectedKeys, used by
     * removeUnselected to drop them from selectedUsers.
     */
    private List<UserInfo> selectedUserInfos = new ArrayList<>();

    /**
     * Identifiers of chosen users, sent as "friendAccount" by getSignParams and getHairParams and
     * turned into member relationships by buildRelationships.
     */
    private List<String> selectedFriendAccounts;
    /**
     * Multi-chat IDs of chosen groups, sent as "groupId" and turned into member relationships
     * after the friends.
     */
    private List<String> selectedGroupIds;

    /**
     * Adapter for mRvSearch; it shares forwardListener with recentAdapter so both show the same
     * selection state.
     */
    private SearchResultAdapter2 searchAdapter;
    /**
     * Adapter for mRvRecentCotact; setData is called with a view type code that tells it which
     * kind of rows the list holds.
     */
    private ContactAdapter recentAdapter;
    //1：创建广播，2：添加成员
    private int type;
    /**
     * All conversation objects, loaded once in setupRecentAdapter; filterRecentContacts searches
     * only the UserInfo entries in memory.
     */
    private List<Object> recentContacts;
    /**
     * Last user list shown in mRvRecentCotact; onLetterSelected scans it to find a row, and
     * showHairResult appends strangers to it.
     */
    List<SearchUserInfoBean> userSearchResults;
    /**
     * Kept as a field so onLetterSelected can scroll the category list to a chosen letter.
     */
    LinearLayoutManager recentLayoutManager;
    /**
     * Combined rows for mRvSearch, filled by searchAll in section order and extended by
     * showHairResult with stranger rows.
     */
    List<SearchResult> searchResultList = new ArrayList<>();
    private Context context = CreateGroupHairActivity.this;
    /**
     * Group read from the intent; when present, loadGroupMembers marks its members and
     * submitHairBean keys new relationships by its ID, and getSignParams sends its ID or an empty
     * string.
     */
    private GroupHairBean groupHair;
    /**
     * Member relationships of groupHair read from the database; their sub IDs become memberIds.
     */
    private List<RelationshipBean> relationships;
    /**
     * 列表是否在搜索的情况
     */
    boolean inSearchMode = false;
    /**
     * True while a category list opened from onClickView is showing; it switches the confirm text
     * to Done, and handleBack uses it to return to the menu instead of closing the page.
     */
    boolean inSelectMode = false;

    @BindView(R.id.iv_left)
    ImageView ivLeft;

    /**
     * Sub IDs of the existing members; it stays null when there is no group or no relationship,
     * and the adapters receive it as the ids to disable or mark.
     */
    private List<String> memberIds;

    /**
     * 0 means the category menu, where typed text goes to searchAll; onClickView sets 1 recent, 2
     * support users, 3 friends, 4 groups, 5 other contacts, 6 friends by contact group, and
     * dispatchSearch picks the search from it.
     */
    private int contactType = 0;
    /**
     * Text in the search field when a "more" footer was tapped; handleBack puts it back when
     * leaving that expanded list.
     */
    private String savedKeyword = "";

    /**
     * Shared by both adapters: isSelectable answers whether the id is currently chosen, and
     * onSelected toggles the tapped user or group.
     */
    SelectionCallback forwardListener = new SelectionCallback() {

        @Override
        public boolean isSelectable(String conversationId) {
            // A null id is never reported as chosen, so rows without a key render unselected.
            return conversationId != null && selectedIds.contains(conversationId);
        }

        @Override
        public void onSelected(Object data) {
            toggleSelection(data);

        }


    };


    /**
     * Latest search text; searchAll drops results for any other keyword, getBaseParams sends it as
     * "key", and showHairResult uses it to mark matches in stranger names.
     */
    private String searchKeyword;


    /**
     * Hides the keyboard before finishing so it does not stay open over the previous screen.
     */
    private void exitPage() {
        hideSoftKeyboard();
        CreateGroupHairActivity.this.finish();
    }

    /**
     * Opens the picker for a result; initViews reads the "type" and "grouphair" extras, with type
     * defaulting to 1, and the caller gets the chosen data back under requestCode.
     */
    public static void start(Activity activity, int type,GroupHairBean grouphair, int requestCode) {
        Intent intent = new Intent(activity, CreateGroupHairActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("grouphair",grouphair);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Each back press undoes one level: first the search text (or the expanded "more" list), then
     * the open category list, and only then the page itself. It always resets contactType to 0 and
     * hides the letter bar first, so later typing runs the mixed search again.
     */
    private void handleBack() {
        contactType = 0;
        mSelectView.setTextHint(R.string.username_create_group_hair);
        mIv_main.setVisibility(View.GONE);
        // Search text is checked before select mode, so with text in a category list the first
        // back press only clears the text and the list stays open.
        if (null != mSelectView && !TextUtil.isEmpty(mSelectView.getSearchContent())) {
            // Leaving an expanded "more" list restores the keyword that was typed before the
            // footer tap, rather than clearing the field.
            if (inSearchMode) {
                inSearchMode = false;
                searchResults.clear();
                mSelectView.setText(savedKeyword);
            } else {
                mSelectView.clearSearchText();
            }
            return;
        }

        // Back in a category list returns to the menu with the normal title and arrow; selections
        // made in that list are kept unless removeUnselected ran first.
        if (inSelectMode) {
            inSelectMode = false;

            showItemView();
            if (null != titleBarConfig) {
                // Undoes onClickView's Cancel label and shows the back arrow icon again.
                titleBarConfig.setLeftText(" ");
                ivLeft.setVisibility(View.VISIBLE);
                titleBarConfig.setTitle(getTitleText(false));
                setTitleBar(titleBarConfig);
                refreshRightButton();
            }
        } else {
            exitPage();
        }
    }

    /**
     * Passing null empties the mixed result list when the search text is cleared.
     */
    private void clearSearchAdapter() {
        if (null != searchAdapter) {
            searchAdapter.refreshData(null);
        }
    }

    /**
     * Hides the category menu and shows the area that holds the lists and the empty text.
     */
    private void showDataPanel() {
        if (null != mItem_ll && null != mData_rl) {
            mItem_ll.setVisibility(View.GONE);
            mData_rl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empties the category list before a new category loads so rows of the previous category do
     * not show while loading.
     */
    private void clearRecentAdapter() {
        if (null != recentAdapter) {
            recentAdapter.clearData();
            recentAdapter.setData(null, 0);
        }
    }

    /**
     * Resets only the per-session lists; selectedIds, selectedFriendAccounts and selectedGroupIds
     * keep picks from earlier categories.
     */
    private void clearSelection() {
        if (null != selectedKeys && null != selectedUserInfos) {
            selectedKeys.clear();
            selectedUserInfos.clear();
        }
    }

    /**
     * Cancel for a category list: each key picked in this session that is still chosen is removed
     * from selectedIds, the friend and group lists and the chips, and its users leave
     * selectedUsers. Example: A and B chosen earlier, G picked in the groups list, then Cancel:
     * only G is dropped. It does nothing outside select mode.
     */
    private void removeUnselected() {
        if (inSelectMode && selectedKeys != null && selectedKeys.size() > 0) {
            for (int i = 0; i < selectedKeys.size(); i++) {
                String key = selectedKeys.get(i);
                // Keys toggled off again within the session are skipped, since they are no longer
                // in selectedIds.
                if (forwardListener.isSelectable(key)) {
                    //在ids里清除
                    if (selectedIds.contains(key)) {
                        selectedIds.remove(key);
                    }
                    //在好友账号里清除
                    if (selectedFriendAccounts.contains(key)) {
                        selectedFriendAccounts.remove(key);
                    }
                    //在群账号里清除
                    if (selectedGroupIds.contains(key)) {
                        selectedGroupIds.remove(key);
                    }
                    mSelectView.removeContact(key);
                }

            }
            //删除之前选中的用户列表
            if (selectedUserInfos != null && selectedUserInfos.size() > 0) {
                for (int i = 0; i < selectedUserInfos.size(); i++) {
                    UserInfo sel = selectedUserInfos.get(i);
                    if (selectedUsers.contains(sel)) {
                        selectedUsers.remove(sel);
                    }

                }
            }
            // Both adapters redraw because either list may show the rows whose check state
            // changed.
            if (null != recentAdapter) {
                recentAdapter.notifyDataSetChanged();
            }
            if (null != searchAdapter) {
                searchAdapter.notifyDataSetChanged();
            }
            refreshRightButton();
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_create_group_hair;
    }
    @Override
    protected void initViews() {
        selectedIds = new LinkedList<>();
        selectedFriendAccounts = new LinkedList<>();
        selectedGroupIds = new LinkedList<>();
        groupHair = (GroupHairBean) getIntent().getSerializableExtra("grouphair");
        type = getIntent().getIntExtra("type", 1);
        CreateGroupHairActivity.this.setTitleBar(titleBarConfig = new TitleBarConfigBuilder()
                .setTitle(getTitleText(false))
                .setLeftClick(v -> handleBack())
                .setRightText(getTitleText(true)).builder());
        CreateGroupHairActivity.this.setRightButtonEnable(false);
        if (Constant.isFromLocal()) {
            mContactGroupsLine.setVisibility(View.VISIBLE);
            mContactGroupsRl.setVisibility(View.VISIBLE);
        }
        setupViews();
        setupAdapters();
    }

    @Override
    public CreateGroupPresenter createPresenter() {
        return new CreateGroupPresenter();
    }

    /**
     * Runs after both adapters exist so each gets the member ids. The list object is reused and
     * refilled, and with no group or no relationship it stays as it was, which is null on first
     * load.
     */
    private void loadGroupMembers() {
        if (null != groupHair) {
            relationships = GroupDataUtil2.getRelationships(context, groupHair.getGroupHairID());
            Logger.error("hairlisr", relationships == null ? "null" : relationships.toString());
            if (null != relationships && relationships.size() >= 1) {
                if (null == memberIds) {
                    memberIds = new ArrayList<>();
                } else {
                    memberIds.clear();
                }
                for (int i = 0; i < relationships.size(); i++) {
                    RelationshipBean relationshipBean = relationships.get(i);
                    memberIds.add(relationshipBean.getSubID());
                }
            }
        }
        if (null != recentAdapter) {
            recentAdapter.setDisabledIds(memberIds);
        }
        if (null != searchAdapter) {
            searchAdapter.setSelectedIds(memberIds);
        }
    }

    /**
     * Filters recentContacts in memory and never uses the searcher, so the loading dialog is
     * hidden at once. Rows use view type 7, the same type the list starts with.
     */
    private void searchRecentContacts(final String startsWith, Searcher searcher) {
        hideLoading();

        if (null != recentContacts && recentContacts.size() > 0) {
            // This local list shadows the field; the field keeps all conversations and is filtered
            // again on every call.
            List<Object> recentContacts = filterRecentContacts(startsWith);
            if (null != recentContacts && recentContacts.size() > 0) {
                showSearchView();
                recentAdapter.clearData();
                recentAdapter.setData(recentContacts, 7);
            } else {
                showEmptyView();
            }
        } else {
            showEmptyView();
        }

    }

    /**
     * Asks the Searcher for all matching friends (limit Integer.MAX_VALUE). For contactType 6
     * extra options request grouping by contact group and restrict friend type to "0", and rows
     * are shown in returned order as type 23. Otherwise rows are sorted by first letter and shown
     * as type 2.
     */
    private void searchFriends(final String keyword, Searcher searcher) {
        HashSearchOption hashSearchOption = new HashSearchOption();
        hashSearchOption.put("keyword", keyword);
        hashSearchOption.put("limit", Integer.MAX_VALUE);

        hashSearchOption.put("searchFlag", 8);

        if (contactType == 6) {
            hashSearchOption.put("groupByGroupsId", true);
            hashSearchOption.put("orderFriendGroupType", true);
            hashSearchOption.put("restrainFriendType", new String[]{"0"});
        }
        searcher.search(hashSearchOption, new Searcher.SearchCallback() {
            @Override
            public void onError(Throwable throwable) {

                hideLoading();
                showEmptyView();
            }

            @Override
            public void onResult(SearchResult2 result) {
                hideLoading();
                if (null != result) {

                    userSearchResults = result.getHitUsers();
                    if (null != userSearchResults && userSearchResults.size() > 0) {
                        showSearchView();
                        if (contactType == 6) {
                            recentAdapter.setData(userSearchResults, 23);
                        } else {
                            // Sorting by first letter lets onLetterSelected find the first row of
                            // a letter with a single forward scan.
                            ClassifySorter.sort(new ListTextSource<SearchUserInfoBean>(userSearchResults) {
                                @Override
                                public String toText(SearchUserInfoBean searchUserInfoBean) {
                                    return searchUserInfoBean.getUser().getFirstChar();
                                }

                            });
                            recentAdapter.setData(userSearchResults, 2);
                        }
                    } else {
                        showEmptyView();
                    }
                } else {
                    showEmptyView();
                }
            }
        });
    }

    /**
     * Shows the Searcher's user-info candidates as view type 1; an empty list, a null result or an
     * error all lead to the empty view.
     */
    private void searchUsers(final String keyword, Searcher searcher) {
        HashSearchOption hashSearchOption = new HashSearchOption();
        hashSearchOption.put("keyword", keyword);
        hashSearchOption.put("limit", Integer.MAX_VALUE);

        hashSearchOption.put("searchFlag", 8192);

        searcher.search(hashSearchOption, new Searcher.SearchCallback() {
            @Override
            public void onError(Throwable throwable) {
                hideLoading();
                showEmptyView();
            }

            @Override
            public void onResult(SearchResult2 result) {
                hideLoading();
                if (null != result) {

                    List<SearchUserInfoBean> userInfoCandidates = result.getUserInfoCandidates();
                    if (null != userInfoCandidates && userInfoCandidates.size() > 0) {
                        showSearchView();
                        recentAdapter.setData(userInfoCandidates, 1);
                    } else {
                        showEmptyView();
                    }
                } else {
                    showEmptyView();
                }
            }
        });
    }

    /**
     * "%" is the match-everything keyword that onClickView passes, and it selects flag 64 instead
     * of 32.
     */
    private void searchGroups(final String keyword, Searcher searcher) {
        int searchFlag = "%".equals(keyword) ? 64 : 32;
        searcher.searchByKeyword(keyword, Integer.MAX_VALUE, searchFlag, new Searcher.SearchCallback() {
            @Override
            public void onError(Throwable throwable) {
                hideLoading();
                showEmptyView();
            }

            @Override
            public void onResult(SearchResult2 result) {
                hideLoading();
                if (null != result) {

                    showSearchView();
                    recentAdapter.setData(result.getGroups(), 3);


                } else {
                    showEmptyView();
                }
            }
        });
    }

    /**
     * Asks the presenter to load with true while also running the local user search;
     * showHairResult's refresh branch appends strangers to the same userSearchResults list and
     * view type 21 that this method shows.
     */
    private void searchOtherContacts(String keyword, Searcher searcher) {
        presenter.loadRecentContacts(true);
        searcher.searchUserList(keyword, this, Integer.MAX_VALUE, null, Boolean.FALSE, 0, new Searcher.SearchCallback() {
            @Override
            public void onError(Throwable throwable) {
                hideLoading();
                showEmptyView();
            }

            @Override
            public void onResult(SearchResult2 result) {
                hideLoading();
                if (null != result) {
                    userSearchResults = result.getHitUsers();
                    if (null != userSearchResults && userSearchResults.size() > 0) {
                        showSearchView();
                        recentAdapter.setData(userSearchResults, 21);
                    }
                } else {
                    showEmptyView();
                }


            }
        });
    }

    /**
     * The list starts with every stored conversation as type 7 rows.
     */
    private void setupRecentAdapter() {
        this.recentContacts = DataBaseUtil.getConversationObjects(CreateGroupHairActivity.this);
        recentAdapter = new ContactAdapter(this, recentContacts, 7, forwardListener);
        mRvRecentCotact.setAdapter(recentAdapter);

        //设置悬停头部
        final StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(recentAdapter);
        mRvRecentCotact.addItemDecoration(decoration);
        recentAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                decoration.invalidateHeaders();
            }
        });


    }

    /**
     * Search adapter first, then the recent adapter, then member ids, so loadGroupMembers finds
     * both adapters non-null.
     */
    private void setupAdapters() {
        setupSearchAdapter();
        setupRecentAdapter();
        loadGroupMembers();
    }

    /**
     * Builds search beans from recent UserInfo conversations, skipping the signed-in user and
     * every non-UserInfo entry. The LinkedHashMap keyed by identifier keeps conversation order and
     * keeps only the first entry for a repeated user. "%" keeps everyone; other keywords match
     * pinyin ignoring case or the nickname as written; a null keyword matches no one.
     */
    private List<Object> filterRecentContacts(String startsWith) {
        Map<String, SearchUserInfoBean> infoMap = new LinkedHashMap<>();
        if (null != recentContacts && recentContacts.size() > 0) {
            for (Object contact : recentContacts) {
                if (contact instanceof UserInfo) {
                    UserInfo user = (UserInfo) contact;
                    if (Objects.equals(user.getIdentifier(), MyApplication.getInstance().getIdentifier2())) {
                        continue;
                    }

                    // The organization arrives in the callback and is set on the UserInfo; the
                    // bean below copies whatever organization the user holds at the moment it is
                    // built.
                    UserInfoCache2.getInstance(context).loadUserAsync(user.getLoginname(), new CacheLoadListener<UserInfo>() {
                        @Override
                        public void onCacheLoader(UserInfo obj) {
                            if (null != obj) {
                                OrganizationBean organizationBean = OrganizationCache.getInstance(context).get(obj.getOrganizationId());
                                if (null != organizationBean) {
                                    user.setOrganizationBean(organizationBean);
                                }
                            }
                        }
                    });
                    SearchUserBean searchBean = new SearchUserBean();
                    searchBean.setComplete(user.getNickName());
                    searchBean.setSimple(user.getInitials());
                    SearchUserInfoBean infoBean = new SearchUserInfoBean();
                    infoBean.setType(100);
                    infoBean.setUser(user);
                    infoBean.setOrganizationBean(user.getOrganizationBean());
                    // The first and last hit indexes give the highlight range, e.g. hits [2, 3, 4]
                    // give start 2 and end 4; with no hits the range is left unset.
                    List<Integer> hitsIndex = searchBean.getIndexOfHits(startsWith);
                    if (null != hitsIndex && !hitsIndex.isEmpty()) {
                        int length = hitsIndex.size();
                        infoBean.setUserStart(hitsIndex.get(0));
                        infoBean.setUserEnd(hitsIndex.get(length - 1));
                    }
                    if (TextUtils.equals("%", startsWith)) {
                        if (!infoMap.containsKey(user.getIdentifier())) {
                            infoMap.put(user.getIdentifier(), infoBean);
                        }
                    } else if (null != startsWith && (user.getPinyin().toUpperCase().contains(startsWith.toUpperCase()) || user.getNickName().contains(startsWith))) {
                        if (!infoMap.containsKey(user.getIdentifier())) {
                            infoMap.put(user.getIdentifier(), infoBean);
                        }
                    }
                }
            }
        }

        Collection<SearchUserInfoBean> infoBeanCollection = infoMap.values();
        return new ArrayList<Object>(infoBeanCollection);

    }

    /**
     * Footer taps expand a capped section of the mixed search into a full list in mRvRecentCotact.
     * The footer types match the builders below: 12 friends, 17 recent, 13 groups, 21 other
     * contacts. contactType stays 0 here, so friends are sorted as type 2, and typing again still
     * runs searchAll.
     */
    private void setupSearchAdapter() {
        searchAdapter = new SearchResultAdapter2(this, searchResults, forwardListener);
        mRvSearch.setAdapter(searchAdapter);
        //设置悬停头部
        final StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(searchAdapter);
        mRvSearch.addItemDecoration(decoration);
        searchAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                decoration.invalidateHeaders();
            }
        });
        searchAdapter.setOnFootClickListener(new SearchResultAdapter2.OnFootClickListener() {
            @Override
            public void onFootClick(int footType) {
                // Marking the search mode and saving the text lets handleBack return to the mixed
                // results with the same keyword.
                inSearchMode = true;
                savedKeyword = mSelectView.getSearchContent();

                Searcher searcher = new Searcher();
                switch (footType) {
                    case 12:
                        searchFriends(mSelectView.getSearchContent().trim(), searcher);
                        break;
                    case 17:
                        searchRecentContacts(mSelectView.getSearchContent().trim(), searcher);
                        break;
                    case 13:
                        searchGroups(mSelectView.getSearchContent().trim(), searcher);
                        break;
                    case 21:
                        searchOtherContacts(mSelectView.getSearchContent().trim(), searcher);
                        break;
                    default:
                }
            }
        });
    }

    /**
     * Users are keyed by identifier and groups by multi-chat ID, and selectedIds holds both. An
     * already chosen key is removed from every list and the chips; otherwise it is added to them.
     * Both adapters then redraw and the confirm button recounts. Rows, chip taps and chip
     * deselection all come through here.
     */
    private void toggleSelection(Object data) {
        if (null == data) {
            return;
        }

        boolean dataType = false;
        String key = null;
        if (data instanceof UserInfo) {
            dataType = true;
            UserInfo user = (UserInfo) data;
            key = user.getIdentifier();
        } else if (data instanceof Groupbean) {
            Groupbean groupbean = (Groupbean) data;
            key = groupbean.getMultiChatID();
        }
        // Whether the key is already chosen decides between removing and adding, so a second tap
        // on the same row undoes the first.
        if (forwardListener.isSelectable(key)) {
            selectedIds.remove(key);
            if (dataType) {
                selectedFriendAccounts.remove(key);
                selectedUsers.remove((UserInfo) data);
                selectedUserInfos.remove((UserInfo) data);
            } else {
                selectedGroupIds.remove(key);
            }
            selectedKeys.remove(key);
            mSelectView.removeContact(key);
        } else {
            if (dataType) {
                selectedFriendAccounts.add(key);
                selectedUsers.add((UserInfo) data);
                selectedUserInfos.add((UserInfo) data);
            } else {
                selectedGroupIds.add(key);
            }
            selectedKeys.add(key);
            selectedIds.add(key);
            mSelectView.addContact(data);
        }

        if (null != recentAdapter) {
            recentAdapter.notifyDataSetChanged();
        }
        if (null != searchAdapter) {
            searchAdapter.notifyDataSetChanged();
        }

        refreshRightButton();
        Logger.info("MsgTransmitActivity", data.toString());
        Logger.info("MsgTransmitActivity", key);
    }

    /**
     * Builds a fresh title bar carrying only the right text and listener; its left click rolls
     * back the session picks before going back, unlike the initial config, which only calls
     * handleBack.
     */
    protected void setRightButton(String rightString, View.OnClickListener listener) {
        setTitleBar(new TitleBarConfigBuilder()
                .setRightText(rightString)
                .setLeftClick(v -> {
                    removeUnselected();
                    handleBack();
                })
                .setRightClick(listener)
                .builder()
        );
    }

    /**
     * Adds one pseudo-UserInfo per chosen group, built from the stored group's ID, avatar and
     * name; groups missing from the database are skipped. Each chosen friend that is not the
     * signed-in user and not already in the list is loaded through UserInfoCache2 and appended in
     * the callback.
     */
    private List<UserInfo> collectSelectedUsers() {
        if (null != selectedGroupIds && selectedGroupIds.size() > 0) {
            for (int i = 0; i < selectedGroupIds.size(); i++) {
                Groupbean bean = DataBaseUtil.getGroup(context, selectedGroupIds.get(i));
                if (bean != null) {
                    UserInfo info = new UserInfo();
                    info.setIdentifier(selectedGroupIds.get(i));
                    info.setAvatar(bean.getMultiChatAvatar());
                    info.setNickName(bean.getMultiChatName());
                    selectedUsers.add(info);
                }
            }
        }
        if (null != selectedFriendAccounts && selectedFriendAccounts.size() > 0) {
            for (int i = 0; i < selectedFriendAccounts.size(); i++) {
                if (null != selectedUsers && (!TextUtils.equals(MyApplication.getInstance().getUserInfo().getIdentifier(), selectedFriendAccounts.get(i)))
                        && !containsUser(selectedUsers, selectedFriendAccounts.get(i))) {
                    UserInfoCache2.getInstance(CreateGroupHairActivity.this).loadUserAsync("" + selectedFriendAccounts.get(i), new CacheLoadListener<UserInfo>() {
                        @Override
                        public void onCacheLoader(UserInfo obj) {
                            if (obj != null) {
                                selectedUsers.add(obj);
                            }
                        }
                    });
                }
            }
        }
        return selectedUsers;
    }

    /**
     * Compares identifiers with TextUtils.equals, so a null identifier matches only another null.
     */
    private boolean containsUser(List<UserInfo> users, String identifier) {
        for (UserInfo user : users) {
            if (TextUtils.equals(user.getIdentifier(), identifier)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Wires the search field: non-empty text shows loading and runs searchAll on the menu or
     * dispatchSearch inside a category; empty text returns to the menu and empties the mixed list.
     * Chip taps and chip removal both toggle the contact. Scrolling either list hides the
     * keyboard.
     */
    private void setupViews() {
        mIv_main.setOnCharIndexChangedListener(this);
        mOtherContacts_rl.setVisibility(View.GONE);
        if (null != mSelectView) {
            mSelectView.setVisibility(View.VISIBLE);
            // In this mode the hint and the empty text change to the group variants.
            if (MyApplication.isModeThree()) {
                mSelectView.setTextHint(R.string.username_group);
                mEmptyLayout.setText(R.string.user_name_group_not_exist);
            } else {
                mSelectView.setTextHint(R.string.username_create_group_hair);
            }

            mSelectView.setAlwaysShowIcon(true);
            // Storing the text before searching lets searchAll's callback tell current results
            // from stale ones.
            mSelectView.setOnSearchTextChangeListener(new GroupHairMultiSelectContactView.OnSearchTextChangeListener() {
                @Override
                public void onSearchTextChanged(String searchText) {
                    searchKeyword = searchText;
                    if (!TextUtil.isEmpty(searchText)) {
                        showLoading();
                        if (contactType == 0) {
                            searchAll(searchText);
                        } else {
                            dispatchSearch(searchText);
                        }
                        showDataPanel();
                    } else {
                        hideLoading();
                        showItemView();
                        clearSearchAdapter();
                    }
                }
            });
            mSelectView.setOnContactLoadAvatarListener(new GroupHairMultiSelectContactView.OnContactLoadAvatarListener() {
                @Override
                public void onContactClicked(Object contact) {

                    toggleSelection(contact);
                }

                @Override
                public void onLoadAvatar(Object contact, ImageView avatar) {
                    if (contact == null) {
                        return;
                    }

                    if (contact instanceof UserInfo) {
                        UserInfo user = (UserInfo) contact;
                        if (user != null) {
                            ImageLoadHelper.loadAvatar(context, user.getAvatar(), avatar);
                        }
                    } else if (contact instanceof Groupbean) {
                        Groupbean groupbean = (Groupbean) contact;
                        if (groupbean != null) {
                            ImageLoadHelper.loadGroupAvatar(context, groupbean.getMultiChatAvatar(), avatar);
                        }
                    }
                }
            });
            mSelectView.setOnContactDeselectListener(new GroupHairMultiSelectContactView.OnContactDeselectListener() {
                @Override
                public void onContactDeselected(Object contact) {

                    toggleSelection(contact);
                }
            });
        }

        recentLayoutManager = new LinearLayoutManager(this);
        recentLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvRecentCotact.setLayoutManager(recentLayoutManager);
        mRvRecentCotact.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    hideSoftKeyboard();
                }
            }
        });

        LinearLayoutManager searchLayoutManager = new LinearLayoutManager(this);
        searchLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvSearch.setLayoutManager(searchLayoutManager);
        mRvSearch.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    hideSoftKeyboard();
                }
            }
        });
    }

    private void showItemView() {
        if (null != mItem_ll && null != mData_rl) {
            mItem_ll.setVisibility(View.VISIBLE);
            mData_rl.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a category list: enters select mode, clears the session picks and the old rows, and
     * loads the whole category with the "%" keyword. contactType then routes later typing through
     * dispatchSearch. The title bar gets the category title, a Cancel label in place of the back
     * arrow, and Done as the confirm text.
     */
    @OnClick({R.id.recent_contacts_rl,
            R.id.contacts_rl,
            R.id.other_contacts_rl,
            R.id.group_chat_rl,
            R.id.customer_service_field_service_rl,
            R.id.contact_groups_rl
    })
    void onClickView(View view) {
        // Must be set before getConfirmText below runs, so the confirm button reads Done.
        inSelectMode = true;
        clearSelection();
        Searcher searcher = new Searcher();
        showDataPanel();

        String title = getString(R.string.create_broadcast_group1);
        String placeHolder = getString(R.string.user_information_search);
        showLoading();
        clearRecentAdapter();
        switch (view.getId()) {
            case R.id.recent_contacts_rl: //最近联系人
                title = getString(R.string.group_hair_select_recent_contacts);
                placeHolder = getString(R.string.group_hair_search_name_institution);
                contactType = 1;
                searchRecentContacts("%", searcher);
                break;
            case R.id.contacts_rl: //好友
                mIv_main.setVisibility(View.VISIBLE);
                title = getString(R.string.group_hair_select_contacts);
                placeHolder = getString(R.string.group_hair_search_name_institution);
                contactType = 3;
                searchFriends("%", searcher);

                break;
            case R.id.other_contacts_rl: //其他联系人
                contactType = 5;
                title = getString(R.string.group_hair_select_other_contacts);
                placeHolder = getString(R.string.group_hair_search_name_institution);
                searchOtherContacts("%", searcher);

                break;
            case R.id.group_chat_rl: //群组
                title = getString(R.string.group_hair_select_groups);
                placeHolder = getString(R.string.group_hair_Search_group_name_group_id);
                contactType = 4;
                searchGroups("%", searcher);

                break;
            case R.id.customer_service_field_service_rl: //客服
                title = getString(R.string.group_hair_select_support);
                placeHolder = getString(R.string.group_hair_search_name_institution);
                contactType = 2;
                searchUsers("%", searcher);

                break;
            case R.id.contact_groups_rl: //联系人组
                mIv_main.setVisibility(View.VISIBLE);
                title = getString(R.string.group_hair_select_contacts);
                placeHolder = getString(R.string.group_hair_search_name_institution);
                contactType = 6;
                searchFriends("%", searcher);

                break;
        }
        mSelectView.setTextHint(placeHolder);
        if (null != titleBarConfig) {
            titleBarConfig.setTitle(title);
            titleBarConfig.setRightText(getConfirmText());
            if (inSelectMode) {
                titleBarConfig.setLeftText(getString(R.string.dialog_cancel));
                ivLeft.setVisibility(View.GONE);
            }
            setTitleBar(titleBarConfig);
            refreshRightButton();
        }
    }

    /**
     * Hides every list, so a failed or empty search also hides the list shown before it.
     */
    private void showEmptyView() {
        if (null != mEmptyLayout) {
            mAllContact_rl.setVisibility(View.GONE);
            mRvRecentCotact.setVisibility(View.GONE);
            mRvSearch.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Back is consumed here and, like the title bar's Cancel, first rolls back the session picks
     * before stepping back one level.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            removeUnselected();
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the page title, or the confirm text when isOk is true: type 2 gives add_members or
     * add, and type 1 or any other value gives create_broadcast_group1 or create.
     */
    private String getTitleText(boolean isOk) {
        String title = getString(R.string.create_broadcast_group1);
        String okText = getString(R.string.create);
        switch (type) {
            case 1:
                title = getString(R.string.create_broadcast_group1);
                okText = getString(R.string.create);
                break;
            case 2:
                title = getString(R.string.add_members);
                okText = getString(R.string.add);
        }
        if (isOk) {
            title = okText;
        }
        return title;
    }

    /**
     * Done inside a category list; otherwise add for type 2 and create for any other type.
     */
    private String getConfirmText() {
        return inSelectMode ? getString(R.string.group_hair_Done) : type == 2 ? getString(R.string.add) : getString(R.string.create);
    }

    /**
     * Shows mRvSearch for mixed results and hides the category list.
     */
    private void showSearchList() {
        if (null != mEmptyLayout) {
            mAllContact_rl.setVisibility(View.GONE);
            mRvRecentCotact.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.GONE);
            mRvSearch.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows mRvRecentCotact with its container for a full category list and hides mRvSearch.
     */
    private void showSearchView() {
        if (null != mEmptyLayout) {
            mEmptyLayout.setVisibility(View.GONE);
            mRvSearch.setVisibility(View.GONE);
            mAllContact_rl.setVisibility(View.VISIBLE);
            mRvRecentCotact.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks for at most 6 hits per source so each builder can tell whether a source has more than
     * the 5 rows it shows. Results whose keyword no longer matches searchKeyword are dropped.
     * Recent matches are filtered locally on each update, and the sections go in the order recent,
     * friends, groups, other contacts. The presenter call at the end starts the stranger lookup
     * that showHairResult appends.
     */
    private void searchAll(String keyword) {
        // Cleared here and on each update, so stranger rows appended later belong to the current
        // keyword's list.
        searchResultList.clear();
        Searcher searcher = new Searcher();
        int limit = 6;
        int flag = 2088;
        searcher.searchByKeyword(keyword, limit, flag, new Searcher.SearchCallback() {
            @Override
            public void onError(Throwable throwable) {
                hideLoading();
            }

            @Override
            public void onUpdate(SearchResult2 result) {
                if (!TextUtils.equals(keyword, searchKeyword)) {
                    return;
                }
                hideLoading();
                if (result != null) {

                    // Recent matches are shown only when the Searcher returns something; if it
                    // finds nothing the empty view shows even when a recent contact would match.
                    if (!result.getHitUsers().isEmpty() || !result.getGroups().isEmpty() || !result.getUserInfos().isEmpty()) {
                        //搜索到数据，显示
                        showSearchList();

                        List<Object> filterRecent = filterRecentContacts(keyword);
                        List<SearchResult> recentList = buildRecentResults(filterRecent);
                        List<SearchResult> friendResults = buildFriendResults(result.getHitUsers());
                        List<SearchResult> groupResults = buildGroupResults(result.getGroups());
                        List<SearchResult> otherResults = buildOtherContactResults(result.getUserInfos());
                        searchResultList.clear();
                        searchResultList.addAll(recentList);
                        searchResultList.addAll(friendResults);
                        searchResultList.addAll(groupResults);
                        searchResultList.addAll(otherResults);
                        searchAdapter.clearData();
                        searchAdapter.refreshData(searchResultList);
                    } else {
                        //显示空布局
                        showEmptyView();
                    }
                } else {
                    //显示空布局
                    showEmptyView();
                }
                presenter.loadRecentContacts(false);
            }
        });

    }

    /**
     * Turns up to five matches into type 7 rows, each with the recent-contacts header. Example: 8
     * matches are cut to 5, size becomes 6, rows 0 to 4 carry beans, and row 5 is a bean-less
     * footer with type 17. Exactly 5 matches give no footer. Null input gives null and empty input
     * gives an empty list.
     */
    private List<SearchResult> buildRecentResults(List<Object> filterRecent) {
        if (null == filterRecent) {
            return null;
        }

        List<SearchResult> searchResultList = new ArrayList<>();
        if (filterRecent.isEmpty()) {
            return searchResultList;
        }
        int size = 0;
        if (filterRecent.size() > 5) {
            filterRecent = filterRecent.subList(0, 5);
            size = filterRecent.size() + 1;
        } else {
            size = filterRecent.size();
        }
        for (int i = 0; i < size; i++) {
            SearchResult result = new SearchResult();
            // The index 5 row exists only when the input was longer than five, so it is always the
            // footer.
            if (i < 5) {
                Object o = filterRecent.get(i);
                if (o instanceof SearchUserInfoBean) {
                    result.setmSearchUserInfoBean((SearchUserInfoBean) o);
                } else if (o instanceof SearchGroupBean) {
                    result.setmSearchGroupBean((SearchGroupBean) o);
                }
                result.setNormalType(7);
                result.setShowHead(true);
                result.setHeadText(context.getString(R.string.recent_contacts));
                result.setShowFoot(false);
            } else {
                result.setShowFoot(true);
                result.setFootText(context.getString(R.string.group_hair_more_recent_contacts));
                result.setFootType(17);
            }
            searchResultList.add(result);
        }
        return searchResultList;
    }

    /**
     * Same capping as buildRecentResults: at most five type 2 rows under the friends header, plus
     * a footer of type 12 when more than five came in.
     */
    private List<SearchResult> buildFriendResults(List<SearchUserInfoBean> friends) {
        if (friends == null) {
            return null;
        }
        List<SearchResult> friendResultList = new ArrayList<>();
        if (friends.isEmpty()) {
            return friendResultList;
        }
        int size = 0;
        if (friends.size() > 5) {
            friends = friends.subList(0, 5);
            size = friends.size() + 1;

        } else {
            size = friends.size();
        }
        for (int i = 0; i < size; i++) {

            SearchResult result = new SearchResult();
            if (i < 5) {
                result.setmSearchUserInfoBean(friends.get(i));
                result.setNormalType(2);
                result.setShowHead(true);
                result.setHeadText(getResources().getString(R.string.friends));
                result.setShowFoot(false);
            } else {
                result.setShowFoot(true);
                result.setFootText(context.getString(R.string.group_hair_more_friends));
                result.setFootType(12);

            }
            friendResultList.add(result);
        }
        return friendResultList;
    }

    /**
     * At most five type 3 rows under the groups header, plus a footer of type 13 when the Searcher
     * returned more than five groups.
     */
    private List<SearchResult> buildGroupResults(List<SearchGroupBean> groupChats) {
        if (groupChats == null) {
            return null;
        }
        List<SearchResult> groupResultList = new ArrayList<>();
        if (groupChats.isEmpty()) {
            return groupResultList;
        }
        int size = 0;
        if (groupChats.size() > 5) {
            groupChats = groupChats.subList(0, 5);
            size = groupChats.size() + 1;
        } else {
            size = groupChats.size();
        }
        for (int i = 0; i < size; i++) {
            SearchResult result = new SearchResult();
            if (i < 5) {
                result.setmSearchGroupBean(groupChats.get(i));
                result.setNormalType(3);
                result.setShowHead(true);
                result.setHeadText(getString(R.string.groups));
                result.setShowFoot(false);
            } else {
                result.setShowFoot(true);
                result.setFootText(context.getString(R.string.group_hair_more_group_chats));
                result.setFootType(13);

            }
            groupResultList.add(result);
        }
        return groupResultList;
    }

    /**
     * At most five type 20 rows under the other-contacts header, plus a footer of type 21; it is
     * used both for Searcher user infos and for strangers from showHairResult.
     */
    private List<SearchResult> buildOtherContactResults(List<SearchUserInfoBean> otherContactResults) {
        if (otherContactResults == null) {
            return null;
        }
        List<SearchResult> otherContactResultList = new ArrayList<>();
        if (otherContactResults.isEmpty()) {
            return otherContactResultList;
        }
        int size = 0;
        if (otherContactResults.size() > 5) {
            otherContactResults = otherContactResults.subList(0, 5);
            size = otherContactResults.size() + 1;
        } else {
            size = otherContactResults.size();
        }
        for (int i = 0; i < size; i++) {
            SearchResult result = new SearchResult();
            if (i < 5) {

                result.setmSearchUserInfoBean(otherContactResults.get(i));
                result.setNormalType(20);
                result.setShowHead(true);
                result.setHeadText(context.getString(R.string.group_hair_other_contacts));
                result.setShowFoot(false);
            } else {
                result.setShowFoot(true);
                result.setFootText(context.getString(R.string.group_hair_more_other_contacts));
                result.setFootType(21);

            }
            otherContactResultList.add(result);
        }
        return otherContactResultList;
    }

    /**
     * Routes typing inside a category list to that category's search; 3 and 6 share searchFriends,
     * which checks contactType itself, and 0 or any unknown value runs nothing.
     */
    private void dispatchSearch(String keyword) {
        Searcher searcher = new Searcher();

        switch (contactType) {
            case 1:
                searchRecentContacts(keyword, searcher);
                break;
            case 2:
                searchUsers(keyword, searcher);
                break;
            case 3:
            case 6:
                searchFriends(keyword, searcher);
                break;
            case 4:
                searchGroups(keyword, searcher);
                break;
            case 5:
                searchOtherContacts(keyword, searcher);
                break;
            default:
        }
    }

    /**
     * With picks, the button reads the confirm text plus the count, e.g. three picks in a category
     * list give "Done(3)". Inside a list the click only returns to the menu and keeps the picks;
     * on the menu it calls createGroup for type 1 or loadGroupMembers for type 2. With no picks
     * the listener is null and the button is disabled.
     */
    private void refreshRightButton() {
        if (selectedIds.size() > 0) {
            setRightButton(getConfirmText() + "(" + selectedIds.size() + ")", v -> {
                switch (type) {
                    case 1:
                        if (inSelectMode) {
                            handleBack();
                        } else {
                            presenter.createGroup();
                        }
                        break;
                    case 2:
                        if (inSelectMode) {
                            handleBack();
                        } else {
                            presenter.loadGroupMembers();
                        }
                        break;
                    default:

                }
            });
            CreateGroupHairActivity.this.setRightButtonEnable(true);
        } else {
            setRightButton(getConfirmText(), null);
            CreateGroupHairActivity.this.setRightButtonEnable(false);
        }

    }

    @Override
    public void onLetterChanged(String letter) {
        if (letter == null) {
            tv_index.setVisibility(View.INVISIBLE);
        } else {
            tv_index.setVisibility(View.VISIBLE);
            tv_index.setText(letter);
        }
    }

    /**
     * Scrolls to the first row whose first letter is found in the chosen letter, using the list
     * index as the row position, which matches because the same list was handed to recentAdapter.
     * When nothing matches the list stays where it is.
     */
    @Override
    public void onLetterSelected(char letter) {
        if (null != userSearchResults && userSearchResults.size() > 0) {
            for (int i = 0; i < userSearchResults.size(); i++) {
                String firstChar = userSearchResults.get(i).getUser().getFirstChar();
                if (userSearchResults.get(i).getUser() != null && !TextUtils.isEmpty(firstChar) && String.valueOf(letter).contains(firstChar)) {
                    recentLayoutManager.scrollToPositionWithOffset(i, 0);
                    return;
                }
            }
        }

    }

    @Override
    public void showToast(String msg) {
        ToastUtil.show(msg);
    }

    /**
     * Parameters for the stranger lookup; "key" carries the latest search text, so a lookup for an
     * older keyword is sent with the current one.
     */
    @Override
    public HashMap<String, Object> getBaseParams() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("account", MyApplication.getInstance().getIdentifier2());
        map.put("userFrom", Constant.USER_FROM);
        map.put("token", MyApplication.getInstance().getToken());
        map.put("key", searchKeyword);
        return map;
    }

    /**
     * Turns each returned stranger into a UserInfo with only a name for its organization and a
     * type 100 search bean, marking hits of searchKeyword in the nickname. A non-empty role that
     * is not an integer makes Integer.parseInt throw NumberFormatException. The refresh branch
     * appends to the category list as type 21; the other branch appends a capped other-contacts
     * section after searchAll's rows. A null result shows the empty view, and no strangers changes
     * nothing.
     */
    @Override
    public void showHairResult(Result result, boolean isRefresh) {
        if (null != result) {

            List<User> strangers = result.getStranger();
            if (null != strangers && strangers.size() > 0) {
                List<SearchUserInfoBean> userInfoBeans = new ArrayList<>();
                for (int i = 0; i < strangers.size(); i++) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setIdentifier(strangers.get(i).getAccount());
                    userInfo.setNickName(strangers.get(i).getUserName());
                    userInfo.setAvatar(strangers.get(i).getPhotoUrl());
                    if (!TextUtils.isEmpty(strangers.get(i).getRole())) {
                        userInfo.setRole(Integer.parseInt(strangers.get(i).getRole()));
                    }
                    OrganizationBean organizationBean = new OrganizationBean();
                    organizationBean.setName(strangers.get(i).getOrgName());
                    userInfo.setOrganizationBean(organizationBean);
                    SearchUserInfoBean infoBean = new SearchUserInfoBean();
                    infoBean.setType(100);
                    infoBean.setUser(userInfo);
                    userInfoBeans.add(infoBean);
                    SearchUserBean searchBean = new SearchUserBean();
                    searchBean.setComplete(userInfo.getNickName());
                    // The nickname is used for both the full and short forms, so stranger hits are
                    // matched only on the name itself.
                    searchBean.setSimple(userInfo.getNickName());
                    List<Integer> hitsIndex = searchBean.getIndexOfHits(searchKeyword);
                    if (null != hitsIndex && !hitsIndex.isEmpty()) {
                        int length = hitsIndex.size();
                        infoBean.setUserStart(hitsIndex.get(0));
                        infoBean.setUserEnd(hitsIndex.get(length - 1));
                    }
                    infoBean.setOrganizationBean(organizationBean);

                }
                if (isRefresh) {
                    if (null == userSearchResults) {
                        userSearchResults = new ArrayList<>();
                    }
                    showSearchView();
                    userSearchResults.addAll(userInfoBeans);
                    recentAdapter.setData(userSearchResults, 21);
                } else {
                    showSearchList();
                    List<SearchResult> otherResults = buildOtherContactResults(userInfoBeans);

                    searchResultList.addAll(otherResults);

                    searchAdapter.clearData();
                    searchAdapter.refreshData(searchResultList);
                }


            }
        } else {
            //显示空布局
            showEmptyView();
        }
    }

    /**
     * Same fields as getHairParams plus "groupSendId", which is an empty string when no group came
     * in the intent.
     */
    @Override
    public Map<String, Object> getSignParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("friendAccount", selectedFriendAccounts);
        map.put("account", MyApplication.getInstance().getIdentifier2() + "");
        map.put("userFrom", "" + MyApplication.getInstance().getUserInfo().getUserType());
        map.put("token", MyApplication.getInstance().getToken() + "");
        map.put("groupSendId", null != groupHair ? groupHair.getGroupHairID() : "");
        map.put("groupId", selectedGroupIds);
        map.put("acceptLanguage", "eh-CN");
        return map;
    }

    /**
     * Parameters with the signed-in account, user type, token and the chosen friend and group
     * lists.
     */
    @Override
    public Map<String, Object> getHairParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("account", MyApplication.getInstance().getIdentifier2() + "");
        map.put("userFrom", "" + MyApplication.getInstance().getUserInfo().getUserType());
        map.put("token", MyApplication.getInstance().getToken() + "");

        map.put("friendAccount", selectedFriendAccounts);
        map.put("groupId", selectedGroupIds);

        map.put("acceptLanguage", "eh-CN");
        return map;
    }



    /**
     * Builds one relationship of kind 101 per chosen friend and then per chosen group, each with
     * main ID hairID, a fresh IdGenerator ID and the current time; the parseLong of the time
     * string gives back the same millisecond value. No picks give an empty list.
     */
    private List<RelationshipBean> buildRelationships(String hairID) {
        List<RelationshipBean> relationships = new ArrayList<>();
        if (selectedFriendAccounts != null && selectedFriendAccounts.size() > 0) {
            for (int i = 0; i < selectedFriendAccounts.size(); i++) {
                RelationshipBean relationship = new RelationshipBean();
                relationship.setRelationShipID("" + IdGenerator.getInstance().nextId());
                relationship.setMainID(hairID);
                relationship.setSubID(selectedFriendAccounts.get(i));
                relationship.setLastOperationTime(Long.parseLong("" + System.currentTimeMillis()));
                relationship.setRelationShip(101);
                relationship.setOwner("");
                relationship.setUniversalInfo("");
                relationship.setParam1("");
                relationship.setParam2("");
                relationship.setParam3("");
                relationships.add(relationship);
            }
        }
        if (selectedGroupIds != null && selectedGroupIds.size() > 0) {
            for (int i = 0; i < selectedGroupIds.size(); i++) {
                RelationshipBean relationship = new RelationshipBean();
                relationship.setRelationShipID("" + IdGenerator.getInstance().nextId());
                relationship.setMainID(hairID);
                relationship.setSubID(selectedGroupIds.get(i));
                relationship.setLastOperationTime(Long.parseLong("" + System.currentTimeMillis()));
                relationship.setRelationShip(101);
                relationship.setOwner("");
                relationship.setUniversalInfo("");
                relationship.setParam1("");
                relationship.setParam2("");
                relationship.setParam3("");
                relationships.add(relationship);
            }
        }
        return relationships;
    }

    @Override
    public void showHairError(String msg) {

        ToastUtil.show(msg);
    }

    /**
     * Handles a created group: the server's ID and name become a local GroupHairBean that is saved
     * and indexed for search. Only if the save succeeds are the conversation entry, the owner
     * relationship (kind 81003), the member relationships and a type 4 conversation stored. Only
     * if that conversation saves does the page return locconversationId and finish; otherwise it
     * stays open.
     */
    @Override
    public void showHairBean(CreateGroupHairBean groupHairBean) {
        if (null != groupHairBean) {
            // This local bean shadows the groupHair field, so the member relationships below use
            // the new group's ID.
            GroupHairBean groupHair = new GroupHairBean();
            groupHair.setGroupHairID(groupHairBean.getGroupId());
            groupHair.setGroupHairName(groupHairBean.getGroupName());
            groupHair.setGroupHairAvatar("");
            groupHair.setUniversalInfo("");
            groupHair.setParam3("");
            groupHair.setParam2("");
            groupHair.setParam1("");
            groupHair.setLastOperationTime(System.currentTimeMillis());
            Logger.error("testGroup", groupHair.toString());
            boolean insertStatus = GroupDataUtil2.saveGroupHair(context, groupHair);
            SearchUserDao.insertGroupHairSearch(context, groupHair);
            if (insertStatus) {
                // The conversation key combines the signed-in user's identifier with the new
                // group's ID; the stored conversation is added only when its converted ID is not
                // already present.
                String locconversationId = AesUtil.buildGroupHairConversationKey(MyApplication.getInstance().getUserInfo().getIdentifier(), groupHairBean.getGroupId());
                String conversationID = DataBaseUtil.toConversationId(locconversationId);
                boolean isExist = DatabaseManager.getInstance(CreateGroupHairActivity.this).hasConversation(conversationID);
                if (!isExist) {
                    DatabaseManager.getInstance(CreateGroupHairActivity.this).addConversation(locconversationId);
                }
                StringCache.getInstance(CreateGroupHairActivity.this).putToMemory(conversationID, conversationID);
                Logger.debug("create_group", selectedFriendAccounts.toString());
                RelationshipBean relationshipBean = new RelationshipBean();
                relationshipBean.setRelationShipID("" + IdGenerator.getInstance().nextId());
                relationshipBean.setSubID(groupHairBean.getGroupId());
                relationshipBean.setOwner(MyApplication.getInstance().getUserInfo().getIdentifier());
                relationshipBean.setMainID(MyApplication.getInstance().getUserInfo().getIdentifier());
                relationshipBean.setRelationShip(81003);
                relationshipBean.setLastOperationTime(System.currentTimeMillis());
                relationshipBean.setUniversalInfo("");
                relationshipBean.setParam1("");
                relationshipBean.setParam2("");
                relationshipBean.setParam3("");
                DataBaseUtil.insertRelationship(context, relationshipBean);

                //插入群发成员关系
                List<RelationshipBean> relationshipBeans = buildRelationships(groupHair.getGroupHairID());
                DataBaseUtil.addRelationships(CreateGroupHairActivity.this, relationshipBeans);
                ConversationBean conversation = new ConversationBean();

                conversation.setLocalconversationID(locconversationId);
                conversation.setOtherPartID(groupHair.getGroupHairID());
                conversation.setOwner(MyApplication.getInstance().getUserInfo().getIdentifier());
                conversation.setGroupHairBean(groupHair);
                conversation.setLastOperationTime(groupHair.getLastOperationTime());
                conversation.setClearUnreadCount();
                conversation.setParam1("");
                conversation.setParam2("");
                conversation.setParam3("");
                conversation.setConversationType(4);
                conversation.setUniversalInfo("");
                boolean insertConversationStatus = DataBaseUtil.saveConversation(context, conversation);
                if (insertConversationStatus) {
                    Intent intent = new Intent();
                    intent.putExtra("locconversationId", locconversationId);
                    setResult(RESULT_OK, intent);
                    CreateGroupHairActivity.this.finish();
                }

            }
        }
    }

    /**
     * Adds the chosen friends and groups as relationships under the existing groupHair ID and
     * returns the chosen users to the caller under "userlist".
     */
    @Override
    public void submitHairBean(CreateGroupHairBean groupHairBean) {

        List<RelationshipBean> relationshipBeans = buildRelationships(groupHair.getGroupHairID());
        DataBaseUtil.addRelationships(CreateGroupHairActivity.this, relationshipBeans);
        Intent intent = new Intent();

        intent.putExtra("userlist", (Serializable) collectSelectedUsers());
        setResult(RESULT_OK, intent);
        CreateGroupHairActivity.this.finish();
    }

    /**
     * Shown before each search and when a category opens; every search callback hides it again,
     * success or error.
     */
    @Override
    public void showLoading() {
        LoadingDialogUtil.show(CreateGroupHairActivity.this);
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismiss();
    }
}
