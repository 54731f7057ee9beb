/*
 * Runs an Android screen for picking users and group chats, with a root list, header entries that
 * open category sub-pages in multi-select mode, and a keyword search mode. Confirmed picks live in
 * selectedAccounts and selectedUserMap. A sub-page works on temporary copies that pushSelectStack
 * fills from them. The title bar's right button writes those copies back, and back discards them.
 * A stack of title-bar states tracks the open page, and handleBackOrExit pops it. The final list
 * goes to the pick callback of the SelectContactLauncher config. The screen finishes at once when
 * no callback takes the list, or when the callback's result reports success.
 */
package com.ixbebex.ZHChat.module.selectcontact;

import android.annotation.SuppressLint;
import android.util.Pair;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.TitleBarConfig;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.commonview.SettingItem;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.SearchResult;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.search.SearchUserBean;
import com.ixbebex.ZHChat.module.selectcontact.adapter.SearchContactAdapter;
import com.ixbebex.ZHChat.module.selectcontact.adapter.SearchResultAdapter;
import com.ixbebex.ZHChat.module.selectcontact.base.ContactViewHolder;
import com.ixbebex.ZHChat.module.selectcontact.w.SearchResultBuilder;
import com.ixbebex.ZHChat.module.selectcontact.view.IDealRecentDelContactView;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;
import com.ixbebex.ZHChat.utils.LinkTextUtils;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2;
import com.ixbebex.ZHChat.utils.search.option.HashSearchOption;
import com.ixbebex.ZHChat.utils.searcher.SearchResult2;
import com.ixbebex.ZHChat.utils.searcher.Searcher.SearchCallback;
import com.ixbebex.ZHChat.utils.searcher.Searcher.SearchFlags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

/**
 * Also supplies the hooks the base screen calls: tag and avatar taps, the selected, fixed and
 * locked checks, the adapter factories and avatar loading.
 */
@SuppressLint({"NonConstantResourceId"})
public class SelectContactUI extends IDealBaseSelectContactUI {

    // Root title-bar state, built once in readIntentExtras; it is always the last entry of
    // backStack and is copied when a page is pushed outside multi-select mode.
    private ContactViewHolder rootBackStack;
    // Launcher config read in readIntentExtras; it may stay null, and every use of it below is
    // null-checked.
    private SelectContactConfig selectParams;
    @BindView(R.id.select_contact_parent)
    View mSelectContactParent;

    /**
     * 已经确定选择的联系人
     */
    public List<String> selectedAccounts;
    /**
     * 已选联系人的真实信息（UserInfo / Groupbean），key 为 account，
     * 在 onItemTagSelected 添加、移除时同步维护
     */
    public LinkedHashMap<String, Object> selectedUserMap = new LinkedHashMap<>();
    /**
     * 临时已选联系人的真实信息Map，只在多选模式下使用
     */
    private final LinkedHashMap<String, Object> tempSelectedUserMap = new LinkedHashMap<>();
    /**
     * 临时已选择的联系人，只在多选模式下使用
     */
    private final List<String> tempSelectedAccounts = new ArrayList<>();
    /**
     * 总的允许最大的联系人数量
     */
    public int maxSelectCount;
    /**
     * 群成员搜索结果，用于加载更多
     */
    private List<SearchResult> searchResults;
    /**
     * 无论如何都要选中的人
     */
    public HashSet<String> alwaysSelectedAccounts;
    /**
     * 已经确定无法取消的联系人列表
     */
    public List<String> disabledAccounts;
    /**
     * 用户最多可选
     */
    private int maxUserCount = -1;
    /**
     * 群最多可选
     */
    private int maxGroupCount = -1;
    // Recent-deleted header, created only when flag 64 is set; while it is null every recent-list
    // update below is skipped.
    private IDealRecentDelContactView recentDelContactView;
    /**
     * 保存 headerView 数组，避免已添加过就添加更多
     */
    public final SparseArray<View> headerViews = new SparseArray<>();
    // Built in readIntentExtras; updateTitleBar does nothing until it exists.
    private TitleBarConfig titleBarConfig;
    // Index 0 is the top page and the root sits at the end, so a size of 1 means the root page is
    // showing.
    private List<ContactViewHolder> backStack = new ArrayList<>();

    /**
     * 是否进入多选模式
     */
    public boolean multiSelectMode = false;
    // When set, the next back press pops one page and returns to the search list instead of
    // leaving multi-select mode; onSearchTextChanged also keeps the search list while it is set.
    public boolean pendingStackPop = false;

    /**
     * 提交或者撤销临时选择的联系人
     *
     * @param submit true 撤销本次临时选择，恢复已确认的选择；false 同步最近删除联系人列表
     */
    private void commitOrRevertSelection(boolean submit) {
        // Outside multi-select mode there are no temporary picks, so the call does nothing.
        if (multiSelectMode) {
            if (submit) {
                /* 本次新选中的 = 临时有 selected 没有 */
                ArrayList<String> removed = new ArrayList<>(tempSelectedAccounts);
                // Accounts in the temporary list but not confirmed are the ones picked on this
                // sub-page; their tags are removed.
                removed.removeAll(selectedAccounts);
                for (String removedSelected : removed) {
                    multiSelectView.removeContact(removedSelected);
                }
                // 再次添加已选中联系人
                for (String account : selectedAccounts) {
                    // 如果不是固定选中tag，就再次选中
                    if (!multiSelectView.isFixed(account) &&
                            selectedUserMap.containsKey(account)) {
                        // Toggles the tag of each confirmed account that is not fixed and has a
                        // stored object; accounts without an entry in selectedUserMap are skipped.
                        multiSelectView.toggleContact(selectedUserMap.get(account));
                    }
                }
                clearTempSelection();
            } else {
                /* 本次撤销选中的 = 结果有 tempSelected 没有 */
                List<String> removed = new ArrayList<>(selectedAccounts);
                // Confirmed accounts missing from the temporary list are the ones dropped on this
                // sub-page; this must run before the right-button handler overwrites the confirmed
                // list with the temporary one.
                removed.removeAll(tempSelectedAccounts);
                if (recentDelContactView != null) {
                    // 临时已选的人从最近删除列表中移除
                    for (String account : new ArrayList<>(tempSelectedAccounts)) {
                        final Object userInfo = tempSelectedUserMap.get(account);
                        if (userInfo instanceof UserInfo) {
                            recentDelContactView.removeContact(((UserInfo) userInfo));
                        }
                    }
                    // 本次撤销选中的人重新加入最近删除列表
                    for (String account : removed) {
                        final Object userInfo = selectedUserMap.get(account);
                        if (userInfo instanceof UserInfo) {
                            // Each dropped person is removed and then re-added to the
                            // recent-deleted list.
                            recentDelContactView.removeContact(((UserInfo) userInfo));
                            recentDelContactView.addRecentContact((UserInfo) userInfo);
                        }
                    }
                }
            }
        }
    }

    /**
     * 更新右上角按钮状态
     */
    private void updateRightButton() {
        // A sub-page counts its temporary picks, and the root counts the confirmed ones.
        List<String> selectedList = multiSelectMode ? tempSelectedAccounts : selectedAccounts;
        // The suffix is added to a local copy and only written to the TextView, so the config's
        // text stays bare and repeated calls do not stack suffixes.
        String originalRightText = titleBarConfig.getRightText();
        if (selectedList != null && selectedList.size() > 0) {
            if (SelectFlags.testFlag(flags, 512)) {
                // With flag 512 the count shows against the total limit, e.g. 3 picks and
                // maxSelectCount 10 give "(3/10)"; otherwise it shows "(3)".
                originalRightText += String.format("(%s/%s)", selectedList.size(), maxSelectCount);
            } else {
                originalRightText += String.format("(%s)", selectedList.size());
            }

            TextView textView = findViewById(R.id.tvRight);
            if (textView != null) {
                textView.setText(originalRightText);
            }

            setRightButtonEnable(true);
        } else {
            TextView textView = findViewById(R.id.tvRight);
            if (textView != null) {
                textView.setText(originalRightText);
            }
            if (getIntent() != null && getIntent().getBooleanExtra("extra_right_enabled", false)) {
                setRightButtonEnable(true);
            } else {
                // With nothing picked, a sub-page keeps the button enabled while the confirmed
                // list is non-empty, so applying an empty sub-page can still clear earlier picks;
                // the root disables it unless the "extra_right_enabled" extra is true.
                setRightButtonEnable(multiSelectMode && selectedAccounts.size() > 0);
            }
        }
    }

    /**
     * 清空临时选聊的信息
     */
    private void clearTempSelection() {
        tempSelectedAccounts.clear();
        tempSelectedUserMap.clear();
    }

    /**
     * 根据条件检索
     *
     * @param searchFlag 检索的条件
     * @param force      检索结果是否强制刷新
     */
    public void searchByFlag(int searchFlag, boolean force) {
        // Stores the flag in limit, which onSearchTextChanged passes back here to re-run the same
        // category as the user types.
        limit = searchFlag;
        if (multiSelectMode)
            configureAdapter(contactAdapter, View.GONE);
        if (!LinkTextUtils.isEmptyText(multiSelectView.getSearchContent())
                && SearchFlags.hasFlag(searchFlag, 4096)) {
            if (presenter != null)
                ((SearchUserPresenter) presenter).searchUsers(this, multiSelectView.getSearchContent(), (list, keyword) -> {
                    // The remote result is applied only if the box still holds the keyword it was
                    // run for, so a late answer for older text is dropped; it is shown as view
                    // type 22, and the local search below is skipped.
                    if (Objects.equals(keyword, multiSelectView.getSearchContent())) {
                        contactAdapter.setContacts(list, 22);
                        updateEmptyState(contactAdapter.getData().size() == 0);
                    }
                });
            return;
        }
        SearchCallback callback = new SearchCallback() {
            @Override
            public void onResult(SearchResult2 result) {
                super.onResult(result);
                if (result == null) {
                    return;
                }
                List users;
                int VIEW_TYPE;
                // User categories: 8 and 65536 show hit users as type 2, 16 shows all matched
                // users as type 7, and 8192 shows candidates as type 1; 16 is checked first, so it
                // wins when both 16 and 8192 are set.
                if (SearchFlags.hasFlag(searchFlag, 8) ||
                        SearchFlags.hasFlag(searchFlag, 16) ||
                        SearchFlags.hasFlag(searchFlag, 8192) ||
                        SearchFlags.hasFlag(searchFlag, 65536)
                ) {
                    users = new ArrayList<>(result.getHitUsers());
                    VIEW_TYPE = 2;
                    if (SearchFlags.hasFlag(searchFlag, 16)) {
                        users = result.getUsers();
                        VIEW_TYPE = 7;
                    } else if (SearchFlags.hasFlag(searchFlag, 8192)) {
                        users = new ArrayList<>(result.getUserInfoCandidates());
                        VIEW_TYPE = 1;
                    }
                    contactAdapter.setContacts(users, VIEW_TYPE);
                } else if (SearchFlags.hasFlag(searchFlag, 32) ||
                        SearchFlags.hasFlag(searchFlag, 64)) {
                    // Flags 32 and 64 show groups as type 3; any other flag leaves the adapter's
                    // rows as they were and only refreshes the empty state.
                    contactAdapter.setContacts(result.getGroups(), 3);
                }
                updateEmptyState(contactAdapter.getData().size() == 0);
            }
        };
        HashSearchOption option = new HashSearchOption();
        // An empty box sends "%" as the keyword.
        if (LinkTextUtils.isEmptyText(multiSelectView.getSearchContent()))
            option.put("keyword", "%");
        else
            option.put("keyword", multiSelectView.getSearchContent());
        if (SearchFlags.hasFlag(searchFlag, 8) && multiSelectMode) {
            option.put("orderFriendGroupType", true);
            option.put("restrainUserAccount", true);
            if (Constant.isFromLocal()) {
                // The friend-type restriction is added only when Constant.isFromLocal() is true.
                option.put("restrainFriendType", new String[]{
                        "1",
                        "2"});
            }
        }
        if (SearchFlags.hasFlag(searchFlag, 65536)) {
            option.put("groupByGroupsId", true);
            option.put("orderFriendGroupType", true);
            // Friend-group search drops restrainUserAccount, which flag 8 may have set above, and
            // replaces the friend-type list with one holding "0".
            option.remove("restrainUserAccount");
            option.put("restrainFriendType", new String[]{
                    "0"});
        }
        if (SearchFlags.hasFlag(searchFlag, 64) && multiSelectMode) {
            option.put("orderGroupViewType", true);
            option.put("restrainGroupIds", true);
        }
        // Sub-pages ask for every match at once; only loadMoreResults pages, ten rows at a time.
        option.put("limit", Integer.MAX_VALUE);
        option.put("searchFlag", limit);
        option.put("marryGroupId", true);
        SelectContactConfig params = SelectContactLauncher.getInstance().config;
        // 添加自定义的搜索条件
        if (selectParams != null && params.getSearchOption() != null) {
            // Launcher-supplied options are added after all built-in keys.
            option.putAll(selectParams.getSearchOption());
        }
        searchWithOption(option, callback);
    }


    @Override
    public void onItemTagSelected(int tagPosition, Object item) {
        super.onItemTagSelected(tagPosition, item);
        final boolean isUser = item instanceof UserInfo;
        String account = null;
        // Items other than UserInfo, Groupbean or String leave account null.
        if (isUser) {// 可能是用户
            account = ((UserInfo) item).getIdentifier();
        } else if (item instanceof Groupbean) {// 可能是群聊
            account = ((Groupbean) item).getMultiChatID();
        } else if (item instanceof String) {
            account = (String) item;
        }
        // When isFlagEnabled() is false the tap confirms that single account at once and neither
        // the picks nor the stored map is updated.
        if (isFlagEnabled()) {
            List<String> selected;
            LinkedHashMap<String, Object> userMap;
            if (multiSelectMode) {
                selected = tempSelectedAccounts;
                userMap = tempSelectedUserMap;
            } else {
                selected = selectedAccounts;
                userMap = selectedUserMap;
            }
            // 检查用户和群数量限制
            if (maxUserCount != -1 && maxGroupCount != -1 && !selected.contains(account)) {
                int currentUserCount = 0;
                int currentGroupCount = 0;
                // 分别统计用户和群中有多少
                for (String selectedId : selected) {
                    if (!selectedId.startsWith("g")) {
                        currentUserCount++;
                    } else if (selectedId.startsWith("g")) {
                        currentGroupCount++;
                    }
                }
                // 如果当前账号为用户，且用户数量超过了限制……
                boolean userLimitExceeded = (currentUserCount >= maxUserCount &&
                        (account != null && !account.startsWith("g")));
                // 如果当前账号为群，且群数量超过了限制……
                boolean groupLimitExceeded = (currentGroupCount >= maxGroupCount &&
                        (account != null && account.startsWith("g")));
                // Example: maxUserCount 2, maxGroupCount 1 and picks ["u1", "g5"]; tapping "g7"
                // finds 1 group >= 1, so a toast is shown and nothing changes.
                if (userLimitExceeded || groupLimitExceeded) {
                    CustomToast.showAppToast(String.format("最多支持选择%s个用户和%s个群组", maxUserCount, maxGroupCount));
                    return;
                }
            }

            // 检查总人数限制
            if ((selected.size() + 1) > maxSelectCount && !selected.contains(account)) {
                if (selectParams != null && selectParams.getSelectCallback() != null && selectParams.getSelectCallback().getSearchTab() != null) {
                    final Pair pair = selectParams.getSelectCallback().getSearchTab();
                    if (pair != null) {
                        // The launcher callback's pair supplies the limit message in its second
                        // value, replacing the default text.
                        CustomToast.showAppToast((CharSequence) pair.second);
                    }
                } else {
                    CustomToast.showAppToast("最多只能选择" + maxSelectCount + "个人");
                }
                return;
            }
            // 防止无论如何都要选中的人被取消选中
            if (alwaysSelectedAccounts.contains(account)) {
                AppLogger.verbose("IDEAL.BaseSelectContactUI", "dealWithContactClick account always select.");
            } else {
                //已勾选中的item，再次点击取消勾选
                if (selected.contains(account)) {
                    multiSelectView.toggleContact(item);
                    selected.remove(account);
                    userMap.remove(account);
                    // Outside a sub-page an unpicked user goes straight back to the recent-deleted
                    // list; on a sub-page that sync waits for the apply button.
                    if (isUser && recentDelContactView != null && !multiSelectMode) {
                        // 取消选中时将人员重新加入最近删除联系人列表
                        recentDelContactView.addRecentContact((UserInfo) item);
                    }
                } else {
                    // The launcher callback can veto a new pick; a vetoed tap changes nothing and
                    // skips the refresh.
                    if (selectParams != null && selectParams.getSelectCallback() != null && selectParams.getSelectCallback().isSelectedFor(account)) {
                        return;
                    }
                    multiSelectView.toggleContact(item);
                    selected.add(account);
                    userMap.put(account, item);
                }
            }
            updateRightButton();
            // Both adapters are refreshed so their rows read the new state through matchesFilter.
            contactAdapter.notifyDataSetChanged();
            searchAdapter.notifyDataSetChanged();
        } else {
            confirmSelection(Collections.singletonList(account));
        }
    }

    // 是否已选中该联系人
    @Override
    public boolean matchesFilter(String account) {
        if (multiSelectMode) {
            // Sub-pages show the temporary picks as selected, not the confirmed ones.
            return tempSelectedAccounts.contains(account);
        } else {
            return selectedAccounts.contains(account);
        }
    }

    @Override
    public void onDeselect(Object item) {
        // Unpicking routes through the tap handler, which toggles an account already in the list;
        // always-selected accounts are left unchanged.
        onItemTagSelected(-1, item);
    }

    /**
     * 设置适配器
     *
     * @param adapter    适配器
     * @param visibility 头部视图的可见性
     */
    @Override
    public void configureAdapter(SearchContactAdapter adapter, int visibility) {
        super.configureAdapter(adapter, visibility);
        // Each header is created once under a fixed SparseArray key (0 recent-deleted, 1 recent
        // contacts, 2 support, 3 contacts, 4 friend groups, 5 group chats, 6 other), and later
        // calls only change its visibility; headers appear in the order they were first created.
        if (SelectFlags.testFlag(flags, 64)) {
            if (headerViews.indexOfKey(0) < 0) {
                recentDelContactView = new IDealRecentDelContactView(this);
                // Tapping a person in the recent-deleted header picks them like any other row.
                recentDelContactView.setCommonListener((owner) -> {
                    if (owner != null) {
                        onItemTagSelected(-1, owner);
                    }
                });
                adapter.addHeaderView(recentDelContactView);
                headerViews.put(0, recentDelContactView);
            }
            recentDelContactView.setVisible(visibility);
        }
        if (SelectFlags.testFlag(flags, 2)) {
            if (headerViews.indexOfKey(1) < 0) {
                View group = createHeaderLabel(adapter, v -> {
                    // multiSelectMode must be set before enterSubSelect so that pushSelectStack
                    // copies the confirmed picks into the temporary list and builds a sub-page
                    // title state.
                    multiSelectMode = true;
                    enterSubSelect(16);
                }, getString(R.string.group_hair_recent_contacts), R.mipmap.icon_new_friend);
                headerViews.put(1, group);
            }
            headerViews.get(1).setVisibility(visibility);
        }
        if (SelectFlags.testFlag(flags, 8)) {
            if (headerViews.indexOfKey(2) < 0) {
                View label = createHeaderLabel(adapter, v -> {
                    multiSelectMode = true;
                    enterSubSelect(8192);
                }, getString(R.string.support), R.mipmap.icon_customer_service);
                headerViews.put(2, label);
            }
            headerViews.get(2).setVisibility(visibility);
        }
        if (SelectFlags.testFlag(flags, 4)) {
            if (headerViews.indexOfKey(3) < 0) {
                View group = createHeaderLabel(adapter, v -> {
                    multiSelectMode = true;
                    enterSubSelect(8);
                }, getString(R.string.group_hair_contacts), R.mipmap.group_hair_contact);
                headerViews.put(3, group);
            }
            headerViews.get(3).setVisibility(visibility);
        }
        // The friend-groups entry also needs Constant.isFromLocal().
        if (SelectFlags.testFlag(flags, 2048) && Constant.isFromLocal()) {
            if (headerViews.indexOfKey(4) < 0) {
                View group = createHeaderLabel(adapter, v -> {
                    multiSelectMode = true;
                    enterSubSelect(65536);
                }, getString(R.string.friend_groups), R.mipmap.icon_contact_grouping);
                headerViews.put(4, group);
            }
            headerViews.get(4).setVisibility(visibility);
        }
        if (SelectFlags.testFlag(flags, 16)) {
            if (headerViews.indexOfKey(5) < 0) {
                View group = createHeaderLabel(adapter, v -> {
                    multiSelectMode = true;
                    enterSubSelect(64);
                }, getString(R.string.group_hair_group_chats), R.mipmap.icon_group_chat);
                headerViews.put(5, group);
            }
            headerViews.get(5).setVisibility(visibility);
        }
        if (SelectFlags.testFlag(flags, 32)) {
            if (headerViews.indexOfKey(6) < 0) {
                // This entry only switches to multi-select mode; it opens no sub-page and starts
                // no search.
                View group = createHeaderLabel(adapter, v -> multiSelectMode = true, getString(R.string.group_hair_other_contacts), R.mipmap.group_hair_other_contact);
                headerViews.put(6, group);
            }
            headerViews.get(6).setVisibility(visibility);
        }

        boolean selectFirst = SelectFlags.testFlag(flags, 128);
        // With flag 128 the root page lists recent contacts (search flag 16) under the headers;
        // searchByFlag calls this method only in multi-select mode, so the two never loop.
        if (selectFirst && !multiSelectMode) {
            searchByFlag(16, false);
        }
    }

    /**
     * 更新无数据状态
     *
     * @param isEmpty 是否为空
     */
    public void updateEmptyState(boolean isEmpty) {
        if (isEmpty) {
            // An empty result with an empty box shows blank text, while an empty result for typed
            // text shows the "no match" message.
            if (LinkTextUtils.isEmptyText(multiSelectView.getSearchContent())) {
                if (emptyView instanceof TextView) {
                    ((TextView) emptyView).setText("");
                }
            } else {
                if (emptyView instanceof TextView) {
                    ((TextView) emptyView).setText("暂无匹配结果");
                }
            }
            // The empty view and the list container are always toggled together, so exactly one of
            // them is visible.
            emptyView.setVisibility(View.VISIBLE);
            mSelectContactParent.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            mSelectContactParent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理返回退出问题
     */
    public void handleBackOrExit() {
        // 只剩一层，说明已到根页面
        if (backStack.size() == 1) {

            // At the root, back first clears an active search and keeps the screen open.
            if (searching) {
                if (multiSelectView != null)
                    multiSelectView.clearSearchText();
                return;
            }
            // The confirm dialog only appears when the launcher asked for it and something is
            // selected. Confirming calls super.onBackPressed directly, so clearSearch of the pick
            // callback is not called on that path.
            if (isFlagEnabled() && hasSelectedContacts() && getIntent() != null && getIntent().getBooleanExtra("extra_exit_confirm", false)) {
                DialogUtils.showNormalDialog(getActivity(), "是否确认返回？\n确认后将清空已选用户", "确认", "取消", v -> {
                            super.onBackPressed();
                        }, null
                );
            } else {
                if (selectParams != null && selectParams.getPickCallback() != null) {
                    selectParams.getPickCallback().clearSearch();
                }
                this.onBackPressed();
            }
        } else {
            // Pops only the top page and returns to the search list; without the return the code
            // below would also leave multi-select mode.
            if (pendingStackPop) {
                pendingStackPop = false;
                showSearchResults();
                /* 只移除栈顶一层 */
                backStack.remove(0);
                ContactViewHolder next = backStack.get(0);
                updateTitleBar(next);
                return;   // 必须 return
            }
            if (multiSelectMode || searching) {
                // 多选分组页中点返回按钮，撤销本次临时选择
                commitOrRevertSelection(true);
                exitSelectMode();
                return;
            }
            // 当前所在的backStackItem
            ContactViewHolder currentItem = backStack.get(0);
            backStack.remove(currentItem);
            // When only the root is left, the page list is cleared and the headers are shown
            // again, and the root state is used for the title.
            if (backStack.size() == 1) {
                multiSelectMode = false;
                currentItem = backStack.get(0);
                // multiSelectMode为false时，清除contactAdapter中的数据
                contactAdapter.setNewData(new ArrayList<>());
                configureAdapter(contactAdapter, View.VISIBLE);
            }
            updateTitleBar(currentItem);
        }
    }

    /**
     * 进入子选择
     *
     * @param mode 模式
     */
    public void enterSubSelect(int mode) {
        // Pushes the page and updates the title; the refresh flag is always false here.
        pushSelectStack(mode, true, false);
    }

    /**
     * 退出多选模式
     */
    public void exitSelectMode() {
        // multiSelectMode must be false before configureAdapter below, so that the headers are
        // made visible and the flag 128 recent search runs.
        multiSelectMode = false;
        pendingStackPop = false;
        limit = selectMode;
        // Keeps only the last entry, the root, however deep the stack was.
        backStack = backStack.subList(backStack.size() - 1, backStack.size());
        showContactList();
        updateEmptyState(false);
        multiSelectView.clearSearchTextSilently();
        //清空数据
        contactAdapter.setNewData(new ArrayList<>());
        configureAdapter(contactAdapter, View.VISIBLE);
        updateTitleBar(backStack.get(0));
        updateRightButton();
    }

    @Override
    public void readIntentExtras() {
        super.readIntentExtras();
        // Settings come from the launcher singleton's config; when it is null the limits keep
        // their defaults and the lists are created empty below.
        selectParams = SelectContactLauncher.getInstance().config;
        if (selectParams != null) {
            selectedAccounts = selectParams.getCandidateIds();
            alwaysSelectedAccounts = selectParams.getPreselectedIds();
            disabledAccounts = selectParams.getLockedIds();
            maxSelectCount = selectParams.getMaxCount();
            maxUserCount = selectParams.getInitialCount();
            maxGroupCount = selectParams.getExtraCount();
            flags = selectParams.getFlags();
            selectMode = selectParams.getMode();
            limit = selectMode;
        }

        if (alwaysSelectedAccounts == null) {
            alwaysSelectedAccounts = new HashSet<>();
        }

        if (disabledAccounts == null) {
            disabledAccounts = new ArrayList<>();
        }
        if (!SelectFlags.testFlag(flags, 1024)) {
            // Unless flag 1024 is set, the current user is always selected, so tapping them never
            // removes them.
            alwaysSelectedAccounts.add(MyApplication.getInstance().getIdentifier2());
        }

        if (selectedAccounts == null) {
            selectedAccounts = new ArrayList<>();
        }

        // The root state must be pushed before any sub-page, so that handleBackOrExit can treat a
        // stack of size 1 as the root.
        rootBackStack = new ContactViewHolder(getTitleText(), rightDesc, searchHint);
        pushStack(rootBackStack);
        titleBarConfig = new TitleBarConfigBuilder()
                .setLeftClick(v -> handleBackOrExit())
                .setRightClick(v -> {
                    if (multiSelectMode) {
                        // 多选分组页面中保存已选择人员
                        commitOrRevertSelection(false);
                        selectedAccounts.clear();
                        selectedAccounts.addAll(tempSelectedAccounts);
                        selectedUserMap.clear();
                        selectedUserMap.putAll(tempSelectedUserMap);
                        clearTempSelection();
                        exitSelectMode();
                    } else {
                        // Outside a sub-page the right button confirms a copy of the confirmed
                        // picks, so later changes to the list do not reach the callback.
                        confirmSelection(new ArrayList<>(selectedAccounts));
                    }
                })
                .builder();
        updateTitleBar(rootBackStack);
        updateRightButton();
    }

    /**
     * 进入指定模式的子选择页
     *
     * @param selectMode 选择模式
     * @param b          是否压入栈并更新标题栏
     * @param push       传给检索的刷新标志
     */
    public void pushSelectStack(int selectMode, boolean b, boolean push) {
        ContactViewHolder viewHolder = null;
        if (multiSelectMode) {
            // Each sub-page starts from a fresh copy of the confirmed picks, so edits stay
            // temporary until applied.
            clearTempSelection();
            tempSelectedAccounts.addAll(selectedAccounts);
            tempSelectedUserMap.putAll(selectedUserMap);
        }
        if (!multiSelectMode) {
            // Outside multi-select mode the pushed state is a copy of the root's title state.
            viewHolder = rootBackStack.copy();
        } else if (selectMode == 16) {
            viewHolder = new ContactViewHolder(getString(R.string.group_hair_select_recent_contacts), getString(R.string.cancel), getString(R.string.apply), "搜索最近联系人");
        } else if (selectMode == 8192) {
            viewHolder = new ContactViewHolder(getString(R.string.group_hair_select_support), getString(R.string.cancel), getString(R.string.apply), "搜索客服场务");
        } else if (selectMode == 8) {
            viewHolder = new ContactViewHolder(getString(R.string.group_hair_select_contacts), getString(R.string.cancel), getString(R.string.apply), getString(R.string.group_hair_search_name_institution));
        } else if (selectMode == 65536 ||
                selectMode == 4096) {
            viewHolder = new ContactViewHolder(getString(R.string.group_hair_select_contacts), getString(R.string.cancel), getString(R.string.apply), getString(R.string.group_hair_search_name_institution));
        } else if (selectMode == 32 || selectMode == 64) {
            viewHolder = new ContactViewHolder(getString(R.string.group_hair_select_groups), getString(R.string.cancel), getString(R.string.apply), getString(R.string.group_hair_Search_group_name_group_id));
        } else {
            // Unknown modes ask the createViewHolder hook; a null result logs a warning and
            // returns before any search or push.
            viewHolder = createViewHolder(selectMode);
            if (viewHolder == null) {
                AppLogger.warn("you need override createSearchBackStack");
                return;
            }
        }
        searchByFlag(selectMode, push);
        // With b false the search still runs but neither the stack nor the title changes.
        pushStackIfNotNull(viewHolder, b);
    }


    /**
     * 确认选择并结束页面
     */
    public boolean confirmSelection(List<String> selected) {
        // An empty or null list shows the "please select" toast, returns false and keeps the
        // screen open.
        if (selected == null || selected.size() <= 0) {
            CustomToast.showAppToast("请选择联系人");
            return false;
        }

        if (selectParams != null) {
            if (selectParams.getPickCallback() != null) {
                // The callback gets a shallow copy of the stored map. If it returns true it has
                // taken over, and the screen finishes only when its result reports true. If it
                // returns false, or there is no callback, the screen finishes at once.
                if (selectParams.getPickCallback().searchContacts(selected,
                        ((LinkedHashMap) selectedUserMap.clone()),
                        result -> {
                            if (result) {
                                finish();
                            }
                        }
                )) {
                    return true;
                }
            }
        }
        finish();
        return true;
    }

    protected boolean hasSelectedContacts() {
        return selectedAccounts != null && !selectedAccounts.isEmpty();
    }

    // 是否为不可取消的联系人
    @Override
    public boolean canDeselect(Object item) {
        // Returns true only for a UserInfo or String whose account is in disabledAccounts; group
        // objects always give false.
        if (disabledAccounts != null) {
            if (item instanceof UserInfo) {
                return disabledAccounts.contains(((UserInfo) item).getIdentifier());
            } else if (item instanceof String) {
                return disabledAccounts.contains(((String) item));
            }
        }
        return false;
    }

    @Override
    protected void clearFocus() {
        super.clearFocus();
        if (multiSelectView != null)
            multiSelectView.clearFocus();
    }

    public void updateTitleBar(ContactViewHolder stackItem) {
        if (titleBarConfig != null) {
            titleBarConfig.setTitle(stackItem.title);
            // Empty texts in the state fall back to the screen-wide right text, back text and
            // search hint.
            titleBarConfig.setRightText(LinkTextUtils.isEmptyText(stackItem.rightText) ? rightDesc : stackItem.rightText);
            // Sub-pages show a text back button, "cancel" by default, in place of the back icon.
            if (multiSelectMode) {
                titleBarConfig.setLeftText(LinkTextUtils.isEmptyText(stackItem.leftText) ? getString(R.string.cancel) : stackItem.leftText);
                getTitleBarView().findViewById(R.id.ivLeft).setVisibility(View.GONE);
                getTitleBarView().findViewById(R.id.tvBack).setVisibility(View.VISIBLE);
            } else {
                getTitleBarView().findViewById(R.id.ivLeft).setVisibility(View.VISIBLE);
                getTitleBarView().findViewById(R.id.tvBack).setVisibility(View.GONE);
            }
            setTitleBar(titleBarConfig);
            if (multiSelectView != null) {
                multiSelectView.searchEditText.setHint(LinkTextUtils.isEmptyText(stackItem.hint) ? searchHint : stackItem.hint);
            }
            // Re-applies the count suffix once the title bar has been set.
            updateRightButton();
        }
    }

    @Override
    public SearchContactAdapter<SearchUserBean> createContactAdapter() {
        return new SearchContactAdapter<>(this, isFlagEnabled());
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_select_contact_ui;
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (searchAdapter != null) {
            searchAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                // Only the load-more row of a search result triggers paging; other child clicks
                // are ignored.
                if (view.getId() == R.id.ll_load_more) {
                    SearchResult searchResult = searchAdapter.getItem(position);
                    if (searchResult == null) return;
                    loadMoreResults(searchResult);
                }
            });
        }
        if (multiSelectView != null) {
            multiSelectView.searchEditText.setHint(searchHint);
        }
        // 将不可取消的联系人加入已选列表
        if (disabledAccounts.size() > 0) {
            for (String stringItem : disabledAccounts) {
                if (!stringItem.equals(MyApplication.getInstance().getIdentifier2())) {
                    multiSelectView.toggleContact(UserInfoCache2.getInstance(this).getUser(stringItem));
                }
                selectedAccounts.add(stringItem);
            }
            updateRightButton();
        }
    }

    public View createHeaderLabel(SearchContactAdapter adapter, View.OnClickListener listener, String title, int avatar) {
        View headerLabel = LayoutInflater.from(this).inflate(R.layout.select_contact_header_label_layout, null);
        headerLabel.setOnClickListener(listener);
        SettingItem settingItem = headerLabel.findViewById(R.id.setting_item);
        settingItem.setTitleText(title);
        // Passing -1 as avatar leaves the item's default avatar.
        if (avatar != -1) {
            settingItem.setAvatar(getResources().getDrawable(avatar));
        }
        // Every call adds a new header to the adapter, so callers look the key up in headerViews
        // first.
        adapter.addHeaderView(headerLabel);
        return headerLabel;
    }

    public void searchContacts(String keyword, boolean force) {
        // Root search always uses the screen's base mode, not a sub-page flag, and drops any saved
        // member results from the last search.
        this.limit = selectMode;
        searchResults = null;
        searchKeyword(keyword, selectMode, new SearchCallback() {
            @Override
            public void onUpdate(SearchResult2 result) {
                super.onUpdate(result);
                if (result == null) {
                    updateEmptyState(true);
                    return;
                }
                List<SearchResult> searchResult = new ArrayList<>();
                List<SearchResult> results = SearchResultBuilder
                        .buildSearchResults(getActivity(), result.getUsers(), 7);
                List<SearchResult> hitUsers = SearchResultBuilder
                        .buildSearchResults(getActivity(), result.getHitUsers(), 2);
                List<SearchResult> group = SearchResultBuilder
                        .buildSearchResults(getActivity(), result.getGroups(), 3);
                // Local results are merged as all matched users (type 7), then hit users (type 2),
                // then groups (type 3).
                searchResult.addAll(results);
                searchResult.addAll(hitUsers);
                searchResult.addAll(group);
                searchAdapter.setNewData(searchResult);

                if (SearchFlags.hasFlag(limit, 4096)) {
                    if (presenter != null) {
                        ((SearchUserPresenter) presenter).searchUsers(SelectContactUI.this, multiSelectView.getSearchContent(), (list, content) -> {
                            // Remote members are appended only if the screen is still searching
                            // and the text has not changed.
                            if (searching && Objects.equals(content, multiSelectView.getSearchContent())) {
                                // The full remote list is kept with a limit above its size, so
                                // loadMoreResults can page through it without a new request.
                                searchResults = SearchResultBuilder.buildSearchResultsWithLimit(
                                        getActivity(), list, 22, list.size() + 1, false
                                );
                                searchResult.addAll(SearchResultBuilder.buildSearchResults(
                                        getActivity(), list, 22)
                                );
                                searchAdapter.setNewData(searchResult);
                                updateEmptyState(searchAdapter.getData().size() == 0);
                            }
                        });
                    }
                } else {
                    // With flag 4096 the empty state is set only after the remote answer arrives.
                    updateEmptyState(searchAdapter.getData().size() == 0);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key presses use the same path as the title bar's back button, so the stack and
        // temporary picks are handled alike.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleBackOrExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void pushStack(ContactViewHolder stackItem) {
        // New pages go to index 0, the top of the stack.
        backStack.add(0, stackItem);
    }

    public String getTitleText() {
        return !LinkTextUtils.isEmptyText(title) ? title : getString(R.string.choose_contacts);
    }

    @Override
    public SearchResultAdapter createSearchAdapter() {
        return new SearchResultAdapter(this, isFlagEnabled());
    }

    public void pushStackIfNotNull(ContactViewHolder stackItem, boolean push) {
        // Nothing is pushed or retitled when the state is null or push is false.
        if (stackItem != null && push) {
            pushStack(stackItem);
            updateTitleBar(stackItem);
        }
    }

    @Override
    public void onAvatarClick(Object item) {
        // An avatar tap picks or unpicks the item like a row tap.
        onItemTagSelected(-1, item);
    }

    @Override
    public SearchUserPresenter createPresenter() {
        return new SearchUserPresenter();
    }

    public void loadMoreResults(SearchResult item) {
        // Copies the rows shown now; this local list hides the field of the same name, which is
        // why the field is read below as this.searchResults.
        List<SearchResult> searchResults = new ArrayList<>(searchAdapter.getData());
        int footType = item.getFootType();
        int searchFlag;
        // Maps the footer's row type to the search flag that fetches more of it; type 22 maps to
        // -1 because it is paged from memory below.
        switch (footType) {
            case 7:
                searchFlag = 16;
                break;
            case 2:
                searchFlag = 8;
                break;
            case 3:
                searchFlag = 64;
                break;
            case 1:
                searchFlag = 16384;
                break;
            case 8:
                searchFlag = 512;
                break;
            default:
                searchFlag = -1;
                break;
        }

        int skip = 0;
        for (SearchResult data : searchResults) {
            if (data != null && (data.getFootType() == footType || data.getNormalType() == footType)) {
                skip++;
            }
        }
        // Counts shown rows of this type, including the footer, and subtracts the footer. Example:
        // 10 type-7 rows plus their footer give 11 - 1 = 10 as the offset.
        skip--;
        // 群成员结果从预先保存的列表中分页取出
        if (item.getFootType() == 22) {
            int index = searchAdapter.getItemPosition(item);
            if (this.searchResults != null) {
                // Takes the next ten saved members from skip; e.g. 25 saved and 20 shown give
                // members 20 to 24.
                List<SearchResult> supporterList = SearchResultBuilder.buildSearchResultsWithLimit(
                        this,
                        this.searchResults.subList(skip, Math.min(this.searchResults.size(), skip + 10)),
                        footType, 10, false);
                // No rows removes the footer, fewer than ten inserts them and removes the footer
                // as the last page, and a full ten inserts them above the footer, which stays.
                if (supporterList.size() == 0) {// last page
                    searchAdapter.remove(index);
                } else if (supporterList.size() < 10) {// last page
                    searchAdapter.remove(index);
                    searchAdapter.addData(index, supporterList);
                } else {
                    searchAdapter.addData(index, supporterList);
                }
            } else {
                // Without saved members the footer is simply removed.
                searchAdapter.remove(index);
            }
            return;
        }
        HashSearchOption option = new HashSearchOption();
        option.put("keyword", multiSelectView.getSearchContent());
        option.put("limit", 10);
        option.put("searchFlag", searchFlag);
        // Asks the searcher for the next ten rows of the same category, starting after the rows
        // already shown.
        option.put("offset", skip);
        option.put("marryGroupId", true);
        searchWithOption(option, new SearchCallback() {
            @Override
            public void onUpdate(SearchResult2 result) {
                List all = null;
                if (footType == 7) {
                    all = result.getUsers();
                } else if (footType == 2) {
                    all = result.getHitUsers();
                } else if (footType == 3) {
                    all = result.getGroups();
                } else if (footType == 1) {
                    all = result.getOrganizations();
                } else if (footType == 8) {
                    all = result.getGroupHairs();
                }
                List<SearchResult> searchResult = SearchResultBuilder.buildSearchResultsWithLimit(SelectContactUI.this, all, footType, 10, false);
                // The footer's index is looked up again in the callback because the list may have
                // changed since the request.
                int index = searchAdapter.getItemPosition(item);
                if (searchResult.size() == 0) {// last page
                    searchAdapter.remove(index);
                } else if (searchResult.size() < 10) {// last page
                    searchAdapter.remove(index);
                    searchAdapter.addData(index, searchResult);
                } else {
                    searchAdapter.addData(index, searchResult);
                }
            }
        });
    }

    @Override
    public void loadAvatar(Object item, ImageView imageView) {
        if (item == null) return;
        if (item instanceof UserInfo) {
            ImageLoadHelper.loadBitmapAvatar(
                    SelectContactUI.this,
                    ((UserInfo) item).getAvatar(),
                    imageView);
        } else if (item instanceof Groupbean) {
            ImageLoadHelper.loadGroupBitmap(
                    SelectContactUI.this,
                    ((Groupbean) item).getMultiChatAvatar(),
                    imageView);
        } else if (item instanceof String) {
            // Plain account strings carry no avatar address, so an empty one is passed.
            ImageLoadHelper.loadBitmapAvatar(
                    SelectContactUI.this,
                    "",
                    imageView);
        }
    }

    // 是否为必选联系人
    @Override
    public boolean matchesExclusion(String account) {
        // Accounts in the always-selected set cannot be toggled by a tap.
        return alwaysSelectedAccounts.contains(account);
    }

    @Override
    public void onFocusChange(boolean hasFocus) {
    }

    @Override
    public void onSearchTextChanged(String keyword, boolean force) {
        super.onSearchTextChanged(keyword, force);
        // The search list is cleared on each change unless a page pop back to it is pending.
        if (!pendingStackPop) {
            searchAdapter.setNewData(new ArrayList<>());
            searchAdapter.notifyDataSetChanged();
        }
        if (multiSelectMode) {
            // On a sub-page typing filters that category in place, with the sub-page's flag held
            // in limit.
            searchByFlag(limit, force);
            return;
        }
        //如果是空字符串
        if (LinkTextUtils.isEmptyText(keyword)) {
            // Clearing the box at the root leaves search mode and shows the contact list again.
            exitSelectMode();
            return;
        }
        //如果不是空字符串
        showSearchResults();
        searchContacts(keyword, force);
    }
}
