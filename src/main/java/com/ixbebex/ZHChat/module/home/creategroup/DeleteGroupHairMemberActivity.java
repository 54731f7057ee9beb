/*
 * Lets the user pick among the members already attached to a group hair, browsing them by
 * category, and turns the picks into relationship rows and activity results. initViews reads the
 * launch extras and builds the title bar, initSelectView wires the chip search view and both
 * lists, and setupAdapters loads the existing member ids into userIds and groupIds, which the
 * category searches then filter by or pass on. Each category entry opens a session whose picks go
 * into selectedIds plus parallel friend, group, key and UserInfo lists, and back or cancel undoes
 * that session's picks. The right button calls the presenter according to type, and showHairBean,
 * submitHairBean and onHairCreated are the view callbacks that write local rows and return a
 * result.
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
import com.ixbebex.ZHChat.adapter.ContactAdapter2;
import com.ixbebex.ZHChat.adapter.SearchResultAdapter2;
import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.common.TitleBarConfig;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.ConversationBean;
import com.ixbebex.ZHChat.model.CreateGroupHairBean;
import com.ixbebex.ZHChat.model.GroupHairBean;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.model.SearchResult;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.search.SearchGroupBean;
import com.ixbebex.ZHChat.model.search.SearchUserInfoBean;
import com.ixbebex.ZHChat.module.Forward.SelectionCallback;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;
import com.ixbebex.ZHChat.utils.IdGenerator;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.cache.StringCache;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2;
import com.ixbebex.ZHChat.utils.compare.ClassifySorter;
import com.ixbebex.ZHChat.utils.compare.ListTextSource;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.DatabaseManager;
import com.ixbebex.ZHChat.utils.database.GroupDataUtil2;
import com.ixbebex.ZHChat.utils.database.SearchUserDao;
import com.ixbebex.ZHChat.utils.search.option.HashSearchOption;
import com.ixbebex.ZHChat.utils.searcher.SearchResult2;
import com.ixbebex.ZHChat.utils.searcher.Searcher;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.view.CharIndexView;
import com.ixbebex.ZHChat.view.GroupHairMultiSelectContactView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Acts both as the view the presenter drives and as the listener for the side letter index;
 * selection and search state live in the fields below and are shared by the callbacks wired in
 * initSelectView and the adapter setup.
 */
public class DeleteGroupHairMemberActivity extends BaseMVPActivity<CreateGroupApiView, DeleteGroupHairMemberPresenter>
        implements CreateGroupApiView, CharIndexView.OnCharIndexChangedListener {
    /**
     * Letter index bar; handleBack hides it and only the contacts and contact-groups entries show
     * it, since onLetterSelected scrolls by positions in searchUsers, which searchFriends fills.
     */
    @BindView(R.id.iv_main)
    CharIndexView mIv_main;
    @BindView(R.id.tv_index)
    TextView tv_index;
    @BindView(R.id.rv_recent_cotact)
    RecyclerView mRvRecentCotact;// 最近联系人列表
    @BindView(R.id.rv_search)
    RecyclerView mRvSearch;// 搜索结果列表
    @BindView(R.id.empty_layout)
    TextView mEmptyLayout;
    @BindView(R.id.all_contact_rl)
    RelativeLayout mAllContact_rl;
    @BindView(R.id.item_ll)
    LinearLayout mItem_ll;
    @BindView(R.id.data_rl)
    RelativeLayout mData_rl;
    @BindView(R.id.recent_contacts_rl)
    RelativeLayout mRecentContacts_rl;
    @BindView(R.id.readpacket_item)
    GroupHairMultiSelectContactView mSelectView;
    @BindView(R.id.contacts_rl)
    RelativeLayout mContacts_rl;
    @BindView(R.id.customer_service_field_service_rl)
    RelativeLayout mCustomerServiceFieldService_rl;
    @BindView(R.id.group_chat_rl)
    RelativeLayout mGroupChat_rl;
    @BindView(R.id.contact_groups)
    View mContactGroupsLine;// 联系人分组分隔线
    @BindView(R.id.contact_groups_rl)
    View mContactGroupsRl;// 联系人分组入口
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    /**
     * Manager of the main list, kept as a field so onLetterSelected can scroll it; it is created
     * in initSelectView.
     */
    LinearLayoutManager layoutManager;
    // 最近的联系人列表
    private List<Object> recentItems; // 原始的最近联系人（用户和群组）
    private ContactAdapter2 contactAdapter;// 最近联系人
    private SearchResultAdapter2 searchAdapter;// 搜索结果列表
    // 已选中的 ID 列表
    private List<String> selectedIds = null;
    /**
     * Split of selectedIds by kind, user ids here and group ids in selectedGroupIds. The param
     * maps send these lists, and collectSelectedFriendIds later appends group members to this one
     * in place.
     */
    private List<String> selectedFriendIds;
    private List<String> selectedGroupIds;
    /**
     * Group hair passed in by start(); its id scopes the existing-member lookup, the param maps
     * and the relationship rows built in submitHairBean and onHairCreated, which both dereference
     * it.
     */
    private GroupHairBean groupHair;
    /**
     * UserInfo for each pick made in the current session; clearSelection empties it when a new
     * entry opens, and removeSelectedItems uses it to drop those picks from selectedUsers.
     */
    private List<UserInfo> selectedUserInfos = new ArrayList<>();
    /**
     * Initial backing list handed to the search adapter; handleBack clears it when leaving a "view
     * more" search.
     */
    private List<SearchResult> searchResults = new ArrayList<>();
    private Context context = this;
    /**
     * Ids of the group hair's non-group members minus the current user, filled once by
     * loadExistingMembers; searchFriends and searchCustomerService keep only hits in this list,
     * and searchAll and searchOtherContacts pass it to the Searcher.
     */
    private List<String> userIds = new ArrayList<>();
    /**
     * Group ids among the group hair's members, filled by loadExistingMembers; searchGroups keeps
     * only groups in this list and searchAll passes it to the Searcher.
     */
    private List<String> groupIds = new ArrayList<>();
    private List<RelationshipBean> groupRelationships;
    /**
     * Set when a "view more" foot opened a full section; handleBack then puts savedSearchText back
     * instead of clearing the query.
     */
    boolean isSearching = false;
    /**
     * True while a category entry is open; it makes the right button read Done and the left read
     * cancel, and lets removeSelectedItems undo the session's picks.
     */
    boolean isDeleteMode = false;
    /**
     * Ids picked since the latest category entry was opened, in pick order; this is the undo set
     * removeSelectedItems walks.
     */
    private List<String> selectedKeys = new ArrayList<>();
    /**
     * UserInfo for every pick across sessions, group picks included as wrappers carrying the group
     * id; it is returned as "userlist" or "delete" and turned into rows by onHairCreated.
     */
    private List<UserInfo> selectedUsers = new ArrayList<>();
    /**
     * Handed to the contact adapter by loadExistingMembers and trimmed by onHairCreated; it stays
     * null when the group hair has no relationship rows.
     */
    private List<UserInfo> userInfos;
    /**
     * Last user list shown by searchFriends or searchOtherContacts; onLetterSelected scans it, and
     * clearing the query in TEAMANDCOMPANY mode redisplays it without a new search.
     */
    List<SearchUserInfoBean> searchUsers;
    /**
     * Holds one of the SearchMode values; 0 means no category is open, so typed text runs
     * searchAll across every type.
     */
    private int searchMode = 0;

    /**
     * Launch type from start(), default 1; it picks the title texts and which presenter call the
     * right button makes.
     */
    private int type;
    private String savedSearchText = "";
    TitleBarConfig titleBarConfig;
    /**
     * Shared by both adapters. isSelectable reports whether the id is already in selectedIds, that
     * is, currently picked, and returns false for a null id; onSelected routes adapter taps into
     * toggleSelection.
     */
    SelectionCallback selectionCallback = new SelectionCallback() {
        @Override
        public boolean isSelectable(String id) {
            if (id == null) {
                return false;
            }
            return selectedIds.contains(id);
        }

        @Override
        public void onSelected(Object obj) {
            //调用多选逻辑
            toggleSelection(obj);
        }
    };


    /**
     * Launches for a result: the caller gets "locconversationId" from showHairBean, "userlist"
     * from submitHairBean or "delete" from onHairCreated, each with RESULT_OK. The group hair goes
     * in as an extra that initViews reads back with getSerializableExtra.
     */
    public static void start(Activity activity, int type, GroupHairBean groupHairBean, int requestCode) {
        Intent intent = new Intent(activity, DeleteGroupHairMemberActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("grouphair", groupHairBean);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key on the down event and never passes it to super, so back does not
        // finish the screen directly; it finishes only through the last branch of handleBack.
        // Session picks are undone first, as with the title-bar left button.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            removeSelectedItems();
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 更新多选模式标题栏
     */
    protected void setRightTitleBar(String txt, View.OnClickListener rightOnclickListener) {
        // Builds a fresh config holding only the right text, the left click and the right click;
        // the left click mirrors the back key by dropping the current session's picks and then
        // stepping back one level.
        setTitleBar(new TitleBarConfigBuilder()
                .setRightText(txt)
                .setLeftClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeSelectedItems();
                        handleBack();
                    }
                })
                .setRightClick(rightOnclickListener).builder());
    }

    /**
     * 处理返回逻辑
     */
    private void handleBack() {
        // Steps back one level per call, in order: if g.a.a.d.b returns false for the current
        // query, the query is cleared or the pre-"view more" query restored; else an open session
        // is closed and the entry list shown; else the screen finishes. searchMode and the hint
        // are reset first in every case, so a later keystroke runs searchAll.
        searchMode = 0;
        mSelectView.setTextHint(getString(R.string.username_create_group_hair));
        mIv_main.setVisibility(View.GONE);
        if (mSelectView != null && !g.a.a.d.b(mSelectView.getSearchContent())) {
            // After a "view more" section, going back puts the earlier query text back rather than
            // emptying it, and drops the stored search results.
            if (isSearching) {
                isSearching = false;
                searchResults.clear();
                mSelectView.setText(savedSearchText);
            } else {
                mSelectView.clearSearchText();
            }
        } else if (isDeleteMode) {
            // Picks survive this branch unless removeSelectedItems ran first, which is what
            // separates back or cancel from the type 3 Done button; the default title, back icon
            // and counter are restored.
            isDeleteMode = false;
            showItemView();
            if (titleBarConfig != null) {
                // A single space blanks the cancel text set by onClickView while the back icon
                // reappears.
                titleBarConfig.setLeftText(" ");
                ivLeft.setVisibility(View.VISIBLE);
                titleBarConfig.setTitle(getString(R.string.remove_group_member));
                setTitleBar(titleBarConfig);
                refreshRightButton();
            }

            return;
        } else {
            finishActivity();
        }
    }

    /**
     * 清除已选状态
     */
    private void clearSelection() {
        // Empties only the session trackers; selectedIds and the friend and group lists keep
        // earlier picks, so a new session starts with nothing to undo while the counter still
        // shows the total.
        if (selectedKeys != null && selectedUserInfos != null) {
            selectedKeys.clear();
            selectedUserInfos.clear();
        }
    }

    /**
     * 隐藏软键盘并关闭当前页面
     */
    private void finishActivity() {
        hideSoftKeyboard();
        finish();
    }

    /**
     * Undoes the current session: each id in selectedKeys that is still picked leaves selectedIds,
     * the friend and group lists and the chip view, then the session's UserInfo entries leave
     * selectedUsers. Example: u0 picked in an earlier session, u1 and G2 in this one; cancel
     * removes u1 and G2 and the counter reads 1. Outside delete mode or with no session picks it
     * does nothing, and selectedKeys is left as is until clearSelection runs at the next entry.
     */
    private void removeSelectedItems() {
        if (isDeleteMode) {
            if (selectedKeys != null && selectedKeys.size() > 0) {
                for (int i = 0; i < selectedKeys.size(); i++) {
                    String key = selectedKeys.get(i);
                    // Re-checks selectedIds, so a key that is no longer picked is skipped rather
                    // than removed twice.
                    if (selectionCallback.isSelectable(key)) {
                        if (selectedIds.contains(key)) {
                            selectedIds.remove(key);
                        }
                        if (selectedFriendIds.contains(key)) {
                            selectedFriendIds.remove(key);
                        }
                        if (selectedGroupIds.contains(key)) {
                            selectedGroupIds.remove(key);
                        }
                        mSelectView.removeSelected(key);
                    }

                }
                if (selectedUserInfos != null && selectedUserInfos.size() > 0) {
                    for (int i = 0; i < selectedUserInfos.size(); i++) {
                        UserInfo userInfo = selectedUserInfos.get(i);
                        // Matched with UserInfo.equals, not by identifier as removeUserById does.
                        if (selectedUsers.contains(userInfo)) {
                            selectedUsers.remove(userInfo);
                        }
                    }
                }
                if (contactAdapter != null) {
                    contactAdapter.notifyDataSetChanged();
                }
                if (searchAdapter != null) {
                    searchAdapter.notifyDataSetChanged();
                }
                refreshRightButton();
            }

        }
    }

    /**
     * Flips one contact between picked and unpicked. A UserInfo uses its identifier; a Groupbean
     * uses its multi-chat id and is wrapped in a UserInfo carrying the group's id, avatar and
     * name, so group picks travel in the same UserInfo lists as users. The wrapper is stored only
     * when the id is not yet picked, and the flip below reads selectedIds, which has not changed
     * yet.
     */
    private void toggleSelection(Object contact) {
        if (contact == null) {
            return;
        }
        // 获取联系人ID
        String contactId = null;
        boolean isUser = false;

        if (contact instanceof UserInfo) {
            isUser = true;
            UserInfo userInfo = (UserInfo) contact;
            contactId = userInfo.getIdentifier();
            if (!selectionCallback.isSelectable(contactId)) {
                selectedUsers.add(userInfo);
                selectedUserInfos.add(userInfo);
            }
        } else if (contact instanceof Groupbean) {
            Groupbean group = (Groupbean) contact;
            contactId = group.getMultiChatID();
            UserInfo userInfo = new UserInfo();
            userInfo.setIdentifier(group.getMultiChatID());
            userInfo.setAvatar(group.getMultiChatAvatar());
            userInfo.setNickName(group.getMultiChatName());
            if (!selectionCallback.isSelectable(contactId)) {
                selectedUsers.add(userInfo);
                selectedUserInfos.add(userInfo);
            }
        }

        // Example: tapping unpicked user u1 adds u1 to selectedFriendIds, selectedKeys and
        // selectedIds and adds a chip; tapping it again removes it from those lists and, by
        // identifier, every u1 entry from both UserInfo lists.
        if (selectionCallback.isSelectable(contactId)) {
            // 如果已经选中，则取消选中
            selectedIds.remove(contactId);
            if (isUser) {
                selectedFriendIds.remove(contactId);
            } else {
                selectedGroupIds.remove(contactId);
            }
            removeUserById(selectedUsers, contactId);
            removeUserById(selectedUserInfos, contactId);
            mSelectView.removeSelected(contactId);
            selectedKeys.remove(contactId);
        } else {
            // 如果未选中，则添加选中
            if (isUser) {
                selectedFriendIds.add(contactId);
            } else {
                selectedGroupIds.add(contactId);
            }
            selectedKeys.add(contactId);
            selectedIds.add(contactId);
            // The deselect callback wired in initSelectView passes its contact back to this
            // method, which then unpicks it because the id is in selectedIds.
            mSelectView.addSelected(contact);
        }
        // 更新 Adapter 显示
        if (contactAdapter != null) {
            contactAdapter.notifyDataSetChanged();
        }
        if (searchAdapter != null) {
            searchAdapter.notifyDataSetChanged();
        }
        // 更新右上角按钮状态
        refreshRightButton();
        AppLogger.info("MsgTransmitActivity", contact.toString());
        AppLogger.info("MsgTransmitActivity", contactId);
    }

    /**
     * Walks backwards so removing an element does not shift entries not yet visited, and removes
     * every entry with the id, not only the first; TextUtils.equals also matches two nulls.
     */
    private void removeUserById(List<UserInfo> list, String id) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(list.get(i).getIdentifier(), id)) {
                list.remove(i);
            }
        }
    }

    /**
     * Rebuilds the right button from the selection size. With picks it shows the label plus the
     * count, such as the Done text followed by (3) in a session, and wires the action for type;
     * with none it shows the delete label with no listener and is disabled. Each change to
     * selectedIds is followed by a call here so the counter stays in step.
     */
    private void refreshRightButton() {
        if (selectedIds.size() > 0) {
            setRightTitleBar(getRightButtonText() + "(" + selectedIds.size() + ")", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Types 1 and 2 go straight to the presenter. Type 3 inside a session acts as
                    // Done, and handleBack closes the session keeping its picks; a press outside a
                    // session asks for confirmation before loadMemberList runs.
                    switch (type) {
                        case 1:
                            presenter.deleteMembers();
                            break;
                        case 2:
                            presenter.loadGroupMembers();
                            break;
                        case 3:
                            if (isDeleteMode) {
                                handleBack();
                            } else {
                                DialogUtils.showConfirmAlert(getActivity(), getString(R.string.confirm_to_delete_members), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        presenter.loadMemberList();
                                    }
                                });
                            }
                            break;
                    }

                }
            });
            setRightButtonEnable(true);
        } else {
            setRightTitleBar(getString(R.string.group_hair_delete), null);  // 无选中项时禁用右侧按钮
            setRightButtonEnable(false);
        }
    }

    /**
     * Opens a category session: marks delete mode, forgets the previous session's undo set,
     * switches to the data panel, shows loading and empties the list before the category search
     * fills it. searchMode is assigned before each search call because searchFriends reads it to
     * add the contact-group options. "%" is the keyword used for the initial full listing, and
     * searchGroups picks its flag by exactly that value.
     */
    @OnClick({R.id.contacts_rl, R.id.customer_service_field_service_rl,
            R.id.group_chat_rl, R.id.other_contacts_rl, R.id.contact_groups_rl})
    void onClickView(View v) {
        isDeleteMode = true;
        clearSelection();
        Searcher searcher = new Searcher();
        showItemList();
        String txtTitle = getString(R.string.create_broadcast_group1);
        String txtHint = getString(R.string.user_information_search);
        showLoading();
        clearRecentAdapter();

        switch (v.getId()) {
            case R.id.contacts_rl:
                mIv_main.setVisibility(View.VISIBLE);
                txtTitle = getString(R.string.group_hair_select_contacts);
                txtHint = getString(R.string.group_hair_search_name_institution);
                searchMode = SearchMode.TEAMANDCOMPANY;
                searchFriends("%", searcher); // 搜索朋友
                break;
            case R.id.customer_service_field_service_rl:
                txtTitle = getString(R.string.group_hair_select_support);
                txtHint = getString(R.string.group_hair_search_name_institution);
                searchMode = SearchMode.CUSTOMERSERVICE;
                searchCustomerService("%", searcher); // 搜索客服
                break;
            case R.id.group_chat_rl:
                txtTitle = getString(R.string.group_hair_select_groups);
                txtHint = getString(R.string.group_hair_Search_group_name_group_id);
                searchMode = SearchMode.GROUPS;
                searchGroups("%", searcher); // 搜索群组
                break;
            case R.id.other_contacts_rl:
                searchMode = SearchMode.OTHER_CONTACTS;
                txtTitle = getString(R.string.group_hair_select_other_contacts);
                txtHint = getString(R.string.group_hair_search_name_institution);
                searchOtherContacts("%", searcher); // 搜索其他联系人
                break;
            case R.id.contact_groups_rl:
                mIv_main.setVisibility(View.VISIBLE);
                txtTitle = getString(R.string.group_hair_select_contacts);
                txtHint = getString(R.string.group_hair_search_name_institution);
                // Same search as the contacts entry; the different mode makes searchFriends
                // request grouped, ordered results and show them with list type 23 without letter
                // sorting.
                searchMode = SearchMode.CONTACTGROUPS;
                searchFriends("%", searcher); // 搜索朋友
                break;
            default:
                break;
        }
        mSelectView.setTextHint(txtHint);

        // isDeleteMode was set at the top, so the cancel text and hidden back icon apply here;
        // handleBack restores them when the session closes.
        if (titleBarConfig != null) {
            titleBarConfig.setTitle(txtTitle);
            titleBarConfig.setRightText(getRightButtonText());
            if (isDeleteMode) { // 多选模式
                titleBarConfig.setLeftText(getString(R.string.dialog_cancel));
                ivLeft.setVisibility(View.GONE);
            }
            setTitleBar(titleBarConfig);
            refreshRightButton();
        }

    }

    /**
     * Done text while a session is open, the delete text otherwise; the title setup and
     * refreshRightButton both use it.
     */
    private String getRightButtonText() {
        return isDeleteMode ? getString(R.string.group_hair_Done) : getString(R.string.group_hair_delete);
    }

    /**
     * Switches to the data panel and hides the entry rows; showItemView does the reverse, and both
     * skip silently before views are bound.
     */
    private void showItemList() {
        if (mItem_ll != null && mData_rl != null) {
            mItem_ll.setVisibility(View.GONE);
            mData_rl.setVisibility(View.VISIBLE);
        }
    }

    private void showItemView() {
        if (mItem_ll != null && mData_rl != null) {
            mItem_ll.setVisibility(View.VISIBLE);
            mData_rl.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化搜索选择控件及列表
     */
    private void initSelectView() {
        mRecentContacts_rl.setVisibility(View.GONE);
        if (mSelectView != null) {
            mSelectView.setVisibility(View.VISIBLE);

            // In mode three both the hint and the empty text use group wording; otherwise only the
            // hint is set and the empty text keeps its current value.
            if (MyApplication.isModeThree()) {
                mSelectView.setTextHint(R.string.username_group);
                mEmptyLayout.setText(R.string.user_name_group_not_exist);
            } else {
                mSelectView.setTextHint(R.string.username_create_group_hair);
            }

            mSelectView.setAlwaysShowIcon(true);
            // 设置搜索文本改变监听（触发搜索）
            mSelectView.setOnSearchTextChangeListener(new GroupHairMultiSelectContactView.OnSearchTextChangeListener() {
                @Override
                public void onSearchTextChanged(String searchText) {
                    // 搜索逻辑（根据 searchMode / searchText 调用对应搜索方法）
                    if (!g.a.a.d.b(searchText)) {
                        showLoading();
                        if (searchMode == 0) {
                            searchAll(searchText);
                        } else {
                            searchByMode(searchText);
                        }
                        showItemList();
                    } else {
                        hideLoading();
                        if (searchMode == SearchMode.TEAMANDCOMPANY) {
                            contactAdapter.setData(searchUsers, 2);
                            showContentView();
                        } else if (searchMode == SearchMode.GROUPS) {
                            showLoading();
                            searchGroups("%", new Searcher());
                        } else {
                            showRecentContacts();
                            showItemView();
                            refreshSearchAdapter();
                        }
                    }
                }

            });

            // 设置联系人加载头像回调
            mSelectView.setOnContactLoadAvatarListener(new GroupHairMultiSelectContactView.OnContactLoadAvatarListener() {
                @Override
                public void onContactClick(Object contact) {
                    toggleSelection(contact);
                }

                @Override
                public void loadContactAvatar(Object contact, ImageView ivAvatar) {
                    // Chips hold either a UserInfo or a Groupbean; each kind uses its own loader,
                    // and any other type gets no image.
                    if (contact == null) {
                        return;
                    }

                    if (contact instanceof UserInfo) {
                        UserInfo userInfo = (UserInfo) contact;
                        if (userInfo != null) {
                            ImageLoadHelper.loadBitmapAvatar(context, userInfo.getAvatar(), ivAvatar);
                        }
                    } else if (contact instanceof Groupbean) {
                        Groupbean group = (Groupbean) contact;
                        if (group != null) {
                            ImageLoadHelper.loadGroupBitmap(context, group.getMultiChatAvatar(), ivAvatar);
                        }
                    }
                }
            });
            // 设置取消选择回调
            mSelectView.setOnContactDeselectListener(new GroupHairMultiSelectContactView.OnContactDeselectListener() {
                @Override
                public void onContactDeselected(Object contact) {
                    toggleSelection(contact);
                    //取消选中
                }
            });
        }

        // 初始化 RecyclerView 等控件
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvRecentCotact.setLayoutManager(layoutManager);
        // Any scroll start, dragging or settling, hides the keyboard; the search list gets the
        // same listener below.
        mRvRecentCotact.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    hideSoftKeyboard();// 隐藏软键盘
                }
            }
        });
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        mRvSearch.setLayoutManager(layoutManager2);
        mRvSearch.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    hideSoftKeyboard(); // 隐藏软键盘
                }
            }
        });
    }

    /**
     * showEmptyState, showContentView and showSearchResults each set all four list views, so the
     * last one called decides what is visible; the mEmptyLayout check skips the update when views
     * are not bound.
     */
    private void showEmptyState() {
        if (mEmptyLayout == null) return;
        mAllContact_rl.setVisibility(View.GONE);
        mRvRecentCotact.setVisibility(View.GONE);
        mRvSearch.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.VISIBLE);
    }

    private void showContentView() {
        if (mEmptyLayout == null) return;
        mAllContact_rl.setVisibility(View.VISIBLE);
        mEmptyLayout.setVisibility(View.GONE);
        mRvSearch.setVisibility(View.GONE);
        mRvRecentCotact.setVisibility(View.VISIBLE);
    }

    private void showSearchResults() {
        if (mEmptyLayout == null) return;
        mAllContact_rl.setVisibility(View.GONE);
        mRvRecentCotact.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
        mRvSearch.setVisibility(View.VISIBLE);
    }

    // 显示最近联系人
    private void showRecentContacts() {
        // Puts back the conversation list loaded at setup with list type 7, replacing any category
        // data in the adapter.
        showContentView();
        contactAdapter.setData(recentItems, 7);
    }

    // 清空搜索结果
    private void refreshSearchAdapter() {
        if (searchAdapter != null) {
            searchAdapter.refreshData(null);
        }
    }


    // 构建最近联系人项列表
    private List<Object> buildRecentItems(SearchResult2 result) {
        // Intersects the stored recent conversations with a search result, in recent-list order.
        // Each recent UserInfo maps to its SearchUserInfoBean hit, counted only when both user and
        // organization are set, and each Groupbean to its SearchGroupBean; the LinkedHashMap keyed
        // by id keeps the first hit per id. Example: recent [A, G1, B], user hits [B, A], group
        // hits [G1] gives [hit A, hit G1, hit B]. Recent entries without a hit are dropped, and a
        // null result gives null.
        if (result == null) {
            return null;
        }
        Map<String, Object> itemsMap = new LinkedHashMap<>();
        List<SearchUserInfoBean> hitUsers = result.getHitUsers();
        List<SearchGroupBean> groups = result.getGroups();
        for (Object item : recentItems) {
            if (item instanceof UserInfo) {
                UserInfo userInfo = (UserInfo) item;
                for (int i = 0; i < hitUsers.size(); i++) {
                    SearchUserInfoBean searchUserInfoBean = hitUsers.get(i);
                    if (searchUserInfoBean != null && searchUserInfoBean.getUser() != null
                            && searchUserInfoBean.getOrganizationBean() != null) {
                        UserInfo hitUser = searchUserInfoBean.getUser();
                        if (userInfo.getIdentifier().equals(hitUser.getIdentifier())) {
                            if (!itemsMap.containsKey(hitUser.getIdentifier())) {
                                itemsMap.put(hitUser.getIdentifier(), searchUserInfoBean);
                            }
                        }
                    }
                }
            } else if (item instanceof Groupbean) {
                Groupbean groupbean = (Groupbean) item;
                for (int i = 0; i < groups.size(); i++) {
                    SearchGroupBean searchGroupBean = groups.get(i);
                    if (searchGroupBean != null && searchGroupBean.getGroupbean() != null) {
                        Groupbean hitGroup = searchGroupBean.getGroupbean();
                        if (groupbean.getMultiChatID().equals(hitGroup.getMultiChatID())) {
                            if (!itemsMap.containsKey(hitGroup.getMultiChatID())) {
                                itemsMap.put(hitGroup.getMultiChatID(), searchGroupBean);
                            }
                        }
                    }
                }
            }
        }
        Collection<Object> values = itemsMap.values();
        List<Object> newItems = new ArrayList<>(values);
        return newItems;
    }


    // 强调：模式常量定义
    private static class SearchMode {
        static final int ALL = 0;
        static final int CUSTOMERSERVICE = 2;
        static final int TEAMANDCOMPANY = 3;
        static final int GROUPS = 4;
        static final int OTHER_CONTACTS = 5;
        static final int CONTACTGROUPS = 6;
    }

    // 根据模式执行具体搜索
    private void searchByMode(String query) {
        // Runs the open category's search with the typed text on a fresh Searcher; ALL has no case
        // because searchAll covers it.
        Searcher searcher = new Searcher();
        switch (searchMode) {
            case SearchMode.CUSTOMERSERVICE:
                searchCustomerService(query, searcher);
                break;
            case SearchMode.GROUPS:
                searchGroups(query, searcher);
                break;
            case SearchMode.OTHER_CONTACTS:
                searchOtherContacts(query, searcher);
                break;
            case SearchMode.TEAMANDCOMPANY:
            case SearchMode.CONTACTGROUPS:
                searchFriends(query, searcher);
                break;
        }
    }

    // 搜索所有类型
    private void searchAll(String query) {
        // Searches every type at once with the member id lists and no limit, then assembles one
        // sectioned list in fixed order: recent, friends, groups, other contacts. Each section
        // shows at most three rows plus a "view more" foot. A null result, or all three result
        // lists empty, switches to the empty text.
        Searcher searcher = new Searcher();
        searcher.searchAllTypes(this, query, groupIds, userIds,
                Integer.MAX_VALUE, 0, new Searcher.SearchCallback() {
                    @Override
                    public void onResult(SearchResult2 result) {
                        hideLoading();
                        if (result != null) {
                            if (result.getHitUsers().isEmpty() && result.getGroups().isEmpty() && result.getUserInfos().isEmpty()) {
                                showEmptyState();
                                return;
                            }
                            showSearchResults();
                            List<SearchResult> dataList = new ArrayList<>();
                            // 构建“最近联系人”部分
                            List<Object> matchedRecentItems = buildRecentItems(result);
                            List<SearchResult> recentResults = buildRecentResults(matchedRecentItems);

                            // 构建“朋友”部分
                            List<SearchResult> friendResults = buildFriendResults(result.getHitUsers());

                            // 构建“群组”部分
                            List<SearchResult> groupResults = buildGroupResults(result.getGroups());

                            // 构建“其他联系人”部分
                            List<SearchResult> userResults = buildUserResults(result.getUserInfos());

                            // 合并所有部分
                            dataList.addAll(recentResults);
                            dataList.addAll(friendResults);
                            dataList.addAll(groupResults);
                            dataList.addAll(userResults);
                            searchAdapter.refreshData(dataList);
                        } else {
                            showEmptyState();
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        // On error only the loading dialog is dismissed; the panels keep what they
                        // showed before.
                        hideLoading();
                    }
                });
    }

    // 构建最近联系人部分
    private List<SearchResult> buildRecentResults(List<Object> items) {
        // Caps the section at three rows: with more than three items it emits the first three plus
        // one foot row of type 17, otherwise every item and no foot. Example: 5 items give
        // totalCount 4, rows 0 to 2 as items and row 3 as the foot; 3 items give 3 rows and no
        // foot. Null input gives null, empty input an empty list, and each item row carries the
        // recent-contacts head text with normal type 7.
        if (items == null) return null;
        List<SearchResult> results = new ArrayList<>();
        if (items.isEmpty()) return results;

        int size = items.size();
        List<Object> displayItems = items;
        int totalCount = size;
        if (size > 3) {
            displayItems = items.subList(0, 3);
            totalCount = displayItems.size() + 1;
        }
        for (int i = 0; i < totalCount; i++) {
            SearchResult item;
            if (i < displayItems.size()) {
                item = new SearchResult();
                Object obj = displayItems.get(i);
                if (obj instanceof SearchUserInfoBean) {
                    item.setmSearchUserInfoBean((SearchUserInfoBean) obj);
                } else if (obj instanceof SearchGroupBean) {
                    item.setmSearchGroupBean((SearchGroupBean) obj);
                }
                item.setNormalType(7);
                item.setShowHead(true);
                item.setHeadText(context.getString(R.string.recent_contacts));
                item.setShowFoot(false);
                results.add(item);
            } else {
                SearchResult foot = new SearchResult();
                foot.setShowFoot(true);
                foot.setFootText(context.getString(R.string.view_more));
                // onFootClick matches this type and reopens the section in full through
                // searchContacts.
                foot.setFootType(17);
                results.add(foot);
            }
        }
        return results;
    }

    // 构建朋友部分
    private List<SearchResult> buildFriendResults(List<SearchUserInfoBean> users) {
        // Same three-row cap as buildRecentResults; rows use normal type 2 with the friends head,
        // and the foot's type 12 makes onFootClick run searchFriends.
        if (users == null) return null;
        List<SearchResult> results = new ArrayList<>();
        if (users.isEmpty()) return results;
        int size = users.size();
        List<SearchUserInfoBean> displayItems = users;
        int totalCount = size;
        if (size > 3) {
            displayItems = users.subList(0, 3);
            totalCount = displayItems.size() + 1;
        }
        for (int i = 0; i < totalCount; i++) {
            SearchResult item;
            if (i < displayItems.size()) {
                item = new SearchResult();
                item.setmSearchUserInfoBean(displayItems.get(i));
                item.setNormalType(2);
                item.setShowHead(true);
                item.setHeadText(getResources().getString(R.string.friends));
                item.setShowFoot(false);
                results.add(item);
            } else {
                SearchResult foot = new SearchResult();
                foot.setShowFoot(true);
                foot.setFootText(context.getString(R.string.view_more));
                foot.setFootType(12);
                results.add(foot);
            }
        }
        return results;
    }

    // 构建群组部分
    private List<SearchResult> buildGroupResults(List<SearchGroupBean> groups) {
        // Same three-row cap; rows use normal type 3 with the groups head, and the foot's type 13
        // makes onFootClick run searchGroups.
        if (groups == null) return null;
        List<SearchResult> results = new ArrayList<>();
        if (groups.isEmpty()) return results;
        int size = groups.size();
        List<SearchGroupBean> displayItems = groups;
        int totalCount = size;
        if (size > 3) {
            displayItems = groups.subList(0, 3);
            totalCount = displayItems.size() + 1;
        }
        for (int i = 0; i < totalCount; i++) {
            SearchResult item;
            if (i < displayItems.size()) {
                item = new SearchResult();
                item.setmSearchGroupBean(displayItems.get(i));
                item.setNormalType(3);
                item.setShowHead(true);
                item.setHeadText(getString(R.string.groups));
                item.setShowFoot(false);
                results.add(item);
            } else {
                SearchResult foot = new SearchResult();
                foot.setShowFoot(true);
                foot.setFootText(context.getString(R.string.view_more));
                foot.setFootType(13);
                results.add(foot);
            }
        }
        return results;
    }

    // 构建其他联系人部分
    private List<SearchResult> buildUserResults(List<SearchUserInfoBean> users) {
        // Same three-row cap; rows use normal type 20 with the other-contacts head, and the foot's
        // type 21 makes onFootClick run searchOtherContacts.
        if (users == null) return null;
        List<SearchResult> results = new ArrayList<>();
        if (users.isEmpty()) return results;
        int size = users.size();
        List<SearchUserInfoBean> displayItems = users;
        int totalCount = size;
        if (size > 3) {
            displayItems = users.subList(0, 3);
            totalCount = displayItems.size() + 1;
        }
        for (int i = 0; i < totalCount; i++) {
            SearchResult item;
            if (i < displayItems.size()) {
                item = new SearchResult();
                item.setmSearchUserInfoBean(displayItems.get(i));
                item.setNormalType(20);
                item.setShowHead(true);
                item.setHeadText(context.getString(R.string.group_hair_other_contacts));
                item.setShowFoot(false);
                results.add(item);
            } else {
                SearchResult foot = new SearchResult();
                foot.setShowFoot(true);
                foot.setFootText(context.getString(R.string.view_more));
                foot.setFootType(21);
                results.add(foot);
            }
        }
        return results;
    }

    /**
     * 初始化适配器
     */
    private void setupAdapters() {
        // 初始化搜索结果适配器
        setupSearchAdapter();

        // 初始化最近联系人适配器
        setupRecentContacts();

        // Runs after setupRecentContacts because it hands userInfos to contactAdapter and skips
        // that step while the adapter is null.
        loadExistingMembers();

    }

    /**
     * 加载现有群成员
     */
    private void loadExistingMembers() {
        // Reads the group hair's relationship rows and sorts each non-empty sub id: ids starting
        // with G8000 after upper-casing go to groupIds, all others except the current user to
        // userIds. Example: subs [g80001, u2, me] give groupIds [g80001] and userIds [u2]. Both
        // lists are appended to, not cleared, so this runs once from setup. userInfos is created
        // or emptied here and handed to the adapter; it stays null when groupHair is null or has
        // no rows.
        if (groupHair != null) {
            groupRelationships = DataBaseUtil.getGroupRelationships(context, groupHair.getGroupHairID());
            AppLogger.error("hairlisr", groupRelationships != null ? groupRelationships.toString() : "null");
            if (groupRelationships != null && groupRelationships.size() >= 1) {
                // 初始化或清空 userInfos
                if (userInfos == null) {
                    userInfos = new ArrayList<>();
                } else {
                    userInfos.clear();
                }

                for (int i = 0; i < groupRelationships.size(); i++) {
                    RelationshipBean relationshipBean = groupRelationships.get(i);
                    if (!TextUtils.isEmpty(relationshipBean.getSubID())) {
                        if (relationshipBean.getSubID().toUpperCase().startsWith("G8000")) {
                            groupIds.add(relationshipBean.getSubID());
                        } else {
                            if (!TextUtils.equals(relationshipBean.getSubID(), MyApplication.getInstance().getIdentifier2())) {  // 排除当前用户自己
                                userIds.add(relationshipBean.getSubID());
                            }
                        }
                    }
                }
            }

        }
        if (contactAdapter != null) {
            contactAdapter.setUserList(userInfos);
        }
    }

    /**
     * invalidateHeaders drops the decoration's cached headers on each full data change, so section
     * titles follow the new rows.
     */
    private void setupSearchAdapter() {
        searchAdapter = new SearchResultAdapter2(this, searchResults, selectionCallback);
        mRvSearch.setAdapter(searchAdapter);
        // 添加吸顶分组头
        StickyRecyclerHeadersDecoration decoration1 = new StickyRecyclerHeadersDecoration(searchAdapter);
        mRvSearch.addItemDecoration(decoration1);
        // 设置 Adapter 的数据变化监听器
        searchAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // 数据变化时，刷新 decoration 的分组头
                decoration1.invalidateHeaders();
            }
        });
        // 设置底部点击监听器
        searchAdapter.setOnFootClickListener(new SearchResultAdapter2.OnFootClickListener() {
            @Override
            public void onFootClick(int footType) {
                // Marks the "view more" state and saves the query before searching, so handleBack
                // can put it back; the search gets the trimmed query while savedSearchText keeps
                // it as typed. The foot type chooses the full search for that section.
                isSearching = true;
                savedSearchText = mSelectView.getSearchContent();
                Searcher searcher = new Searcher();
                switch (footType) {
                    case 12:
                        searchFriends(mSelectView.getSearchContent().trim(), searcher);
                        break;
                    case 13:
                        searchGroups(mSelectView.getSearchContent().trim(), searcher);
                        break;
                    case 17:
                        searchContacts(mSelectView.getSearchContent().trim(), searcher);
                        break;
                    case 21:
                        searchOtherContacts(mSelectView.getSearchContent().trim(), searcher);
                        break;
                }
            }
        });
    }

    private void setupRecentContacts() {
        // Loads the conversation list once; buildRecentItems and showRecentContacts read
        // recentItems later while the searches swap the adapter's data.
        recentItems = DataBaseUtil.getConversationObjects(this);
        contactAdapter = new ContactAdapter2<>(this, recentItems, 7, selectionCallback);
        mRvRecentCotact.setAdapter(contactAdapter);
        // 添加吸顶分组头
        StickyRecyclerHeadersDecoration decoration2 = new StickyRecyclerHeadersDecoration(contactAdapter);
        mRvRecentCotact.addItemDecoration(decoration2);
        // 设置 Adapter 的数据变化监听器
        contactAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // 数据变化时，刷新 decoration 的分组头
                decoration2.invalidateHeaders();
            }
        });
    }

    /**
     * Returns the title or the right-button text for type; any type other than 2 or 3 uses the
     * type 1 texts.
     */
    private String getTitleText(boolean isRightText) {
        String title = getString(R.string.create_broadcast_group1);
        String rightTitle = getString(R.string.create);
        switch (type) {
            case 1:
                title = getString(R.string.create_broadcast_group1);
                rightTitle = getString(R.string.create);
                break;
            case 2:
                title = getString(R.string.add_members);
                rightTitle = getString(R.string.apply);
                break;
            case 3:
                title = getString(R.string.remove_group_member);
                rightTitle = getString(R.string.group_hair_delete);
                break;
        }
        return isRightText ? rightTitle : title;
    }

    /**
     * Searches friends with no limit and keeps only hits whose identifier is in userIds, once per
     * identifier, in the searcher's order. Example: hits [A, B, A] with userIds [A, C] give [A].
     * The filtered list becomes searchUsers for the letter index and text clearing. Contact-group
     * mode adds grouping options and shows the list as returned with type 23; other modes sort by
     * first character and use type 2. A null hit list only hides loading and leaves the list as it
     * was.
     */
    private void searchFriends(String keyword, Searcher searcher) {
        HashSearchOption option = new HashSearchOption();
        option.put("keyword", keyword);
        option.put("limit", Integer.MAX_VALUE);
        option.put("searchFlag", 8);
        if (searchMode == SearchMode.CONTACTGROUPS) {
            option.put("groupByGroupsId", true);
            option.put("orderFriendGroupType", true);
            option.put("restrainFriendType", new String[]{"0"});
        }
        searcher.search(option, new Searcher.SearchCallback() {
            @Override
            public void onResult(SearchResult2 result) {
                hideLoading();
                if (result != null) {
                    List<SearchUserInfoBean> userInfoBeans = result.getHitUsers();
                    if (userInfoBeans == null) {
                        return;
                    }
                    List<SearchUserInfoBean> searchUsersList = new ArrayList<>();
                    List<String> userIdsList = new ArrayList<>();
                    if (userIds != null) {
                        for (int i = 0; i < userInfoBeans.size(); i++) {
                            SearchUserInfoBean searchUserInfoBean = userInfoBeans.get(i);
                            for (int j = 0; j < userIds.size(); j++) {
                                if (TextUtils.equals(searchUserInfoBean.getUser().getIdentifier(), userIds.get(j))) {
                                    if (!userIdsList.contains(searchUserInfoBean.getUser().getIdentifier())) {
                                        searchUsersList.add(searchUserInfoBean);
                                        userIdsList.add(searchUserInfoBean.getUser().getIdentifier());
                                    }
                                }
                            }
                        }
                        result.setHitUsers(searchUsersList);
                    }
                    searchUsers = result.getHitUsers();
                    if (searchUsers != null && searchUsers.size() > 0) {
                        showContentView();
                        if (searchMode == SearchMode.CONTACTGROUPS) {
                            contactAdapter.setData(searchUsers, 23);
                        } else {
                            ClassifySorter.sort(new ListTextSource<SearchUserInfoBean>(searchUsers) {
                                @Override
                                public String toText(SearchUserInfoBean obj) {
                                    return obj.getUser().getFirstChar();
                                }
                            });
                            contactAdapter.setData(searchUsers, 2);
                        }
                    } else {
                        showEmptyState();
                    }
                } else {
                    showEmptyState();
                }
            }

            @Override
            public void onError(Throwable error) {
                hideLoading();
            }
        });
    }

    /**
     * 搜索群组
     */
    private void searchGroups(String keyword, Searcher searcher) {
        // The flag depends on whether the keyword is exactly "%", the listing keyword passed by
        // the entry clicks. Groups are kept when their multi-chat id appears in groupIds, in the
        // searcher's order, and with none kept, or on error, the empty text shows.
        int searchFlag = "%".equals(keyword) ? 64 : 32;
        searcher.searchByKeyword(keyword, Integer.MAX_VALUE, searchFlag, new Searcher.SearchCallback() {
            @Override
            public void onResult(SearchResult2 result) {
                List<SearchGroupBean> groupBeans = new ArrayList<>();
                if (result != null && result.getGroups() != null && result.getGroups().size() > 0) {
                    List<SearchGroupBean> searchGroupBeans = result.getGroups();
                    if (groupIds != null) {
                        for (int i = 0; i < searchGroupBeans.size(); i++) {
                            SearchGroupBean searchGroupBean = searchGroupBeans.get(i);
                            for (int j = 0; j < groupIds.size(); j++) {
                                if (searchGroupBean != null && TextUtils.equals(searchGroupBean.getGroupbean().getMultiChatID(), groupIds.get(j))) {
                                    groupBeans.add(searchGroupBean);
                                }
                            }
                        }
                    }
                }
                hideLoading();
                if (groupBeans.size() > 0) {
                    showContentView();
                    contactAdapter.setData(groupBeans, 3);
                } else {
                    showEmptyState();
                }

            }

            @Override
            public void onError(Throwable error) {
                hideLoading();
                showEmptyState();
            }
        });
    }

    // 搜索客服
    private void searchCustomerService(String query, Searcher searcher) {
        // Reads the candidate list rather than the hit users, keeps candidates whose identifier is
        // in userIds and writes that filtered list back to the result before showing it with list
        // type 1; an identifier listed twice in userIds would match twice, since there is no
        // per-identifier check here.
        HashSearchOption option = new HashSearchOption();
        option.put("keyword", query);
        option.put("limit", Integer.MAX_VALUE);
        option.put("searchFlag", 8192);
        searcher.search(option, new Searcher.SearchCallback() {
            @Override
            public void onResult(SearchResult2 result) {
                hideLoading();

                if (result != null) {
                    List<SearchUserInfoBean> searchUserInfoBeans = result.getUserInfoCandidates();
                    List<SearchUserInfoBean> searchUsersList = new ArrayList<>();
                    if (userIds != null) {
                        for (int i = 0; i < searchUserInfoBeans.size(); i++) {
                            SearchUserInfoBean searchUserInfoBean = searchUserInfoBeans.get(i);
                            for (int j = 0; j < userIds.size(); j++) {
                                if (TextUtils.equals(searchUserInfoBean.getUser().getIdentifier(), userIds.get(j))) {
                                    searchUsersList.add(searchUserInfoBean);
                                }
                            }
                        }
                        result.setUserInfoCandidates(searchUsersList);
                    }

                    List<SearchUserInfoBean> searchUserInfoBeans2 = result.getUserInfoCandidates();
                    if (searchUserInfoBeans2 != null && searchUserInfoBeans2.size() > 0) {
                        showContentView();
                        contactAdapter.setData(searchUserInfoBeans2, 1);
                    } else {

                        showEmptyState();
                    }


                } else {
                    showEmptyState();
                }
            }

            @Override
            public void onError(Throwable error) {
                hideLoading();
                showEmptyState();
            }
        });
    }

    // 搜索更多联系人
    private void searchOtherContacts(String query, Searcher searcher) {
        // Passes userIds and the remaining arguments to searchUserList and shows its hit users as
        // returned with type 20. It overwrites searchUsers, so a later letter pick scans these
        // results.
        searcher.searchUserList(query, this, Integer.MAX_VALUE, userIds, true, 0, new Searcher.SearchCallback() {
            @Override
            public void onResult(SearchResult2 result) {
                hideLoading();

                if (result != null) {
                    searchUsers = result.getHitUsers();
                    if (searchUsers != null && searchUsers.size() > 0) {
                        showContentView();

                        contactAdapter.setData(searchUsers, 20);
                    } else {
                        showEmptyState();
                    }
                } else {
                    showEmptyState();
                }
            }

            @Override
            public void onError(Throwable error) {
                hideLoading();
                showEmptyState();
            }
        });
    }

    // 搜索联系人
    private void searchContacts(String query, Searcher searcher) {
        // Reached from the recent section's foot. Hits are mapped back through buildRecentItems,
        // so only contacts with a stored conversation appear, shown with type 7; the content view
        // is shown even when nothing matched.
        searcher.searchByKeyword(query, Integer.MAX_VALUE, 2088, new Searcher.SearchCallback() {
            @Override
            public void onResult(SearchResult2 result) {
                hideLoading();
                // 构建最近联系人列表（用户和群组）
                List<Object> newItems = buildRecentItems(result);

                // 确保 RecyclerView 显示
                showContentView();

                // 更新适配器数据
                contactAdapter.clearData();
                contactAdapter.setData(newItems, 7);
            }

            @Override
            public void onError(Throwable error) {
                hideLoading();
            }
        });

    }

    /**
     * Empties the main list before a category search so the previous category's rows are not shown
     * while loading.
     */
    private void clearRecentAdapter() {
        if (contactAdapter != null) {
            contactAdapter.clearData();
            contactAdapter.setData(null, 0);
        }
    }

    /**
     * 显示当前索引字母
     */
    @Override
    public void onLetterChanged(String letter) { // 索引字母变化时显示该字母
        // INVISIBLE rather than GONE keeps the letter bubble's layout space.
        if (letter == null) { // 隐藏索引字母
            tv_index.setVisibility(View.INVISIBLE);
        } else {
            tv_index.setVisibility(View.VISIBLE);
            tv_index.setText(letter);
        }
    }

    // 跳转滚动到对应字母开始的位置
    @Override
    public void onLetterSelected(char letter) {
        // Scrolls the main list to the first searchUsers entry whose first character is contained
        // in the picked letter; positions are indexes into searchUsers. Example: first characters
        // [A, A, B, C] and letter B scroll to position 2. Entries with an empty first character
        // are skipped.
        if (searchUsers != null && searchUsers.size() > 0) {
            for (int i = 0; i < searchUsers.size(); i++) {
                String firstLetter = searchUsers.get(i).getUser().getFirstChar();
                if (searchUsers.get(i).getUser() != null &&
                        !TextUtils.isEmpty(firstLetter)
                        && ("" + letter).contains(firstLetter)) {
                    layoutManager.scrollToPositionWithOffset(i, 0);
                    break;
                }
            }
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_create_group_hair;
    }

    @Override
    protected void initViews() {
        // The selection lists are created before initSelectView and setupAdapters attach callbacks
        // that read them, and type and groupHair are read before the title texts and the member
        // lookup use them. The right button starts disabled because nothing is picked yet.
        mIv_main.setOnCharIndexChangedListener(this);
        selectedIds = new LinkedList<>();
        selectedFriendIds = new LinkedList<>();
        selectedGroupIds = new LinkedList<>();
        groupHair = (GroupHairBean) getIntent().getSerializableExtra("grouphair");
        type = getIntent().getIntExtra("type", 1);
        titleBarConfig = new TitleBarConfigBuilder()
                .setTitle(getTitleText(false))
                .setLeftClick(v -> handleBack())
                .setRightText(getTitleText(true))
                .builder();
        setTitleBar(titleBarConfig);

        setRightButtonEnable(false);


        // The contact-groups entry and its divider become visible only when Constant.isFromLocal()
        // is true; otherwise they keep their layout visibility.
        if (Constant.isFromLocal()) {
            mContactGroupsLine.setVisibility(View.VISIBLE);
            mContactGroupsRl.setVisibility(View.VISIBLE);
        }

        initSelectView();
        setupAdapters();
    }

    @Override
    public DeleteGroupHairMemberPresenter createPresenter() {
        return new DeleteGroupHairMemberPresenter();
    }


    @Override
    public void showGroupError(String message) {
        ToastUtil.showShortToast(message);
    }

    @Override
    public void showHairError(String message) {
        ToastUtil.showShortToast(message);
    }

    /**
     * Stores a new group hair returned by the server. It is saved along with its search entry. On
     * a successful save, the chat table is made if missing and both user/group-hair relationships
     * are written. The selected members go through insertAllRelationships and the conversation (type
     * 4, unread cleared) is updated. RESULT_OK with "locconversationId" is set and the screen
     * finished only when updateConversation returns true. If the save fails, nothing else is
     * written and the screen stays open.
     */
    @Override
    public void showHairBean(CreateGroupHairBean bean) {
        if (bean != null) {
            GroupHairBean groupHairBean = new GroupHairBean();
            groupHairBean.setGroupHairID(bean.getGroupId());
            groupHairBean.setGroupHairName(bean.getGroupName());
            // 设置 群头头像
            groupHairBean.setGroupHairAvatar("");
            groupHairBean.setUniversalInfo("");
            groupHairBean.setParam3("");
            groupHairBean.setParam2("");
            groupHairBean.setParam1("");
            groupHairBean.setLastOperationTime(System.currentTimeMillis());
            AppLogger.error("testGroup", groupHairBean.toString());
            boolean isSuccess = GroupDataUtil2.saveGroupHair(this, groupHairBean);
            // Runs before isSuccess is checked, so the search entry is written whether or not
            // saveGroupHair succeeds.
            SearchUserDao.insertGroupHairSearch(this, groupHairBean);
            if (isSuccess) {
                // 创建群头数据表
                String usemSign = MyApplication.getInstance().getUserInfo().getIdentifier();
                // The conversation id is built from the current user's identifier and the new
                // group id; the chat table name is derived from it, and both the table check and
                // the result extra use these values.
                String conversationId = AesUtil.buildGroupHairConversationKey(usemSign, bean.getGroupId());
                String tableName = DataBaseUtil.getChatMessageTable(conversationId);
                if (!DatabaseManager.getInstance(this).hasTable(tableName)) {
                    // 创建聊天表
                    DatabaseManager.getInstance(this).createTable(conversationId);
                }
                StringCache.getInstance(this).putToMemory(tableName, tableName);

                AppLogger.debug("create_group", selectedFriendIds.toString());
                // Two opposite rows link the group hair and the current user: this one with the
                // group as main id and the user as sub id (relation 102), the next with the user
                // as main id and owner and the group as sub id (relation 81003).
                RelationshipBean relationship = new RelationshipBean();
                relationship.setRelationShipID(IdGenerator.getInstance().nextId() + "");
                relationship.setMainID(bean.getGroupId());
                relationship.setOwner("");
                relationship.setSubID(MyApplication.getInstance().getUserInfo().getIdentifier());
                relationship.setRelationShip(102);
                relationship.setLastOperationTime(System.currentTimeMillis());
                relationship.setUniversalInfo("");
                relationship.setParam1("");
                relationship.setParam2("");
                relationship.setParam3("");
                DataBaseUtil.saveRelationship(context, relationship);

                RelationshipBean relationshipBean = new RelationshipBean();
                relationshipBean.setRelationShipID(IdGenerator.getInstance().nextId() + "");
                relationshipBean.setSubID(bean.getGroupId());  // 群头号
                relationshipBean.setOwner(MyApplication.getInstance().getUserInfo().getIdentifier());
                relationshipBean.setMainID(MyApplication.getInstance().getUserInfo().getIdentifier());  // 用户
                relationshipBean.setRelationShip(81003);
                relationshipBean.setLastOperationTime(System.currentTimeMillis());
                relationshipBean.setUniversalInfo("");
                relationshipBean.setParam1("");
                relationshipBean.setParam2("");
                relationshipBean.setParam3("");
                DataBaseUtil.saveRelationship(context, relationshipBean);

                // Adds one row per member of each selected group, the current user excluded, and
                // one per selected friend id, all under the new group id.
                DataBaseUtil.insertAllRelationships(this, buildRelationships(groupHairBean.getGroupHairID()));
                ConversationBean conversationBean = new ConversationBean();
                conversationBean.setLocalconversationID(conversationId);
                conversationBean.setOtherPartID(groupHairBean.getGroupHairID());   // 群头id
                conversationBean.setOwner(MyApplication.getInstance().getUserInfo().getIdentifier());// 归属人 用户id
                conversationBean.setGroupHairBean(groupHairBean);
                conversationBean.setLastOperationTime(groupHairBean.getLastOperationTime());
                // 设置未读消息数为 0
                conversationBean.setClearUnreadCount();
                conversationBean.setParam1("");
                conversationBean.setParam2("");
                conversationBean.setParam3("");
                conversationBean.setConversationType(4);
                conversationBean.setUniversalInfo("");
                boolean updated = DataBaseUtil.updateConversation(context, conversationBean);
                // When the update returns false no result is set and the screen stays open, while
                // the rows written above remain stored.
                if (updated == true) {
                    Intent intent = new Intent();
                    intent.putExtra("locconversationId", conversationId);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    /**
     * Expands selected groups into their members (see collectSelectedFriendIds). One relationship
     * 101 row is built per id under the current group hair and passed to insertAllRelationships. The
     * selected users go back as "userlist" with RESULT_OK.
     */
    @Override
    public void submitHairBean(CreateGroupHairBean bean) {
        // Called for its side effect: members of each selected group are appended to
        // selectedFriendIds itself, so the loop below writes rows for direct picks and expanded
        // members alike. An id picked directly and also inside a selected group gets two rows.
        collectSelectedFriendIds();
        List<RelationshipBean> relationshipBeans = new ArrayList<>();
        for (int i = 0; i < selectedFriendIds.size(); i++) {
            RelationshipBean relationshipBean = new RelationshipBean();
            relationshipBean.setRelationShipID(IdGenerator.getInstance().nextId() + "");
            // groupHair must be non-null here; it comes from the launch extra.
            relationshipBean.setMainID(groupHair.getGroupHairID());  // 保存群头的会话id
            relationshipBean.setSubID(selectedFriendIds.get(i));
            // Parsing the millis back from their own string yields the same long value.
            relationshipBean.setLastOperationTime(Long.parseLong(System.currentTimeMillis() + ""));
            relationshipBean.setRelationShip(101);
            relationshipBean.setOwner("");
            relationshipBean.setUniversalInfo("");
            relationshipBean.setParam1("");
            relationshipBean.setParam2("");
            relationshipBean.setParam3("");
            relationshipBeans.add(relationshipBean);
        }
        DataBaseUtil.insertAllRelationships(this, relationshipBeans);
        Intent intent = new Intent();
        // collectSelectedUsers also appends group members to selectedUsers, which is an ArrayList
        // and so passes the Serializable cast.
        intent.putExtra("userlist", (Serializable) collectSelectedUsers());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Appends, for each selected group, every member sub id except the current user's to
     * selectedFriendIds and returns that same list. A second call appends the members again.
     * Example: selectedGroupIds [G1] with members [me, u2, u3] and selectedFriendIds [u4] give
     * [u4, u2, u3].
     */
    private List<String> collectSelectedFriendIds() {
        if (selectedGroupIds != null && selectedGroupIds.size() > 0) {
            for (int i = 0; i < selectedGroupIds.size(); i++) {
                List<RelationshipBean> groupRelationships = DataBaseUtil.getGroupRelationships(context, selectedGroupIds.get(i));
                if (groupRelationships != null && groupRelationships.size() > 0) {
                    for (int j = 0; j < groupRelationships.size(); j++) {
                        if (selectedFriendIds != null && !TextUtils.equals(MyApplication.getInstance().getUserInfo().getIdentifier(), groupRelationships.get(j).getSubID())) {
                            selectedFriendIds.add(groupRelationships.get(j).getSubID());
                        }
                    }
                }
            }
        }
        return selectedFriendIds;

    }

    /**
     * Adds the members of the selected groups, except the current user, to selectedUsers as
     * UserInfoCache2 holds them, or by identifier alone when it holds none, and returns
     * selectedUsers itself.
     */
    private List<UserInfo> collectSelectedUsers() {
        if (selectedGroupIds != null && selectedGroupIds.size() > 0) {
            for (int i = 0; i < selectedGroupIds.size(); i++) {
                List<RelationshipBean> groupRelationships = DataBaseUtil.getGroupRelationships(context, selectedGroupIds.get(i));
                if (groupRelationships != null && groupRelationships.size() > 0) {
                    for (int j = 0; j < groupRelationships.size(); j++) {
                        if (selectedUsers != null && !TextUtils.equals(MyApplication.getInstance().getUserInfo().getIdentifier(), groupRelationships.get(j).getSubID())) {
                            UserInfo userInfo = UserInfoCache2.getInstance(context).getUser("" + groupRelationships.get(j).getSubID());
                            if (userInfo == null) {
                                userInfo = new UserInfo();
                                userInfo.setIdentifier(groupRelationships.get(j).getSubID());
                            }
                            selectedUsers.add(userInfo);
                        }
                    }
                }
            }
        }
        return selectedUsers;
    }

    /**
     * Builds rows without writing them: first group members with the current user excluded, then
     * the selected friend ids, each with a fresh IdGenerator id, relation 101 and the given group
     * id as main id. It reads the lists as they stand and does not expand selectedFriendIds as
     * collectSelectedFriendIds does. Example: group G1 with [me, u2] and friends [u3] give rows
     * for u2, then u3.
     */
    private List<RelationshipBean> buildRelationships(String groupId) {
        List<RelationshipBean> relationshipBeans = new ArrayList<>();
        if (selectedGroupIds != null && selectedGroupIds.size() > 0) {
            for (int i = 0; i < selectedGroupIds.size(); i++) {
                List<RelationshipBean> groupRelationships = DataBaseUtil.getGroupRelationships(context, selectedGroupIds.get(i));
                if (groupRelationships != null && groupRelationships.size() > 0) {
                    for (int j = 0; j < groupRelationships.size(); j++) {
                        if (!TextUtils.equals(MyApplication.getInstance().getUserInfo().getIdentifier(), groupRelationships.get(j).getSubID())) {
                            RelationshipBean relationshipBean = new RelationshipBean();
                            relationshipBean.setRelationShipID(IdGenerator.getInstance().nextId() + "");
                            relationshipBean.setMainID(groupId);  // 保存群头的会话id
                            relationshipBean.setSubID(groupRelationships.get(j).getSubID());
                            relationshipBean.setLastOperationTime(Long.parseLong(System.currentTimeMillis() + ""));
                            relationshipBean.setRelationShip(101);
                            relationshipBean.setOwner("");
                            relationshipBean.setUniversalInfo("");
                            relationshipBean.setParam1("");
                            relationshipBean.setParam2("");
                            relationshipBean.setParam3("");
                            relationshipBeans.add(relationshipBean);
                        }
                    }
                }
            }
        }
        if (selectedFriendIds != null && selectedFriendIds.size() > 0) {
            for (int i = 0; i < selectedFriendIds.size(); i++) {
                RelationshipBean relationshipBean = new RelationshipBean();
                relationshipBean.setRelationShipID(IdGenerator.getInstance().nextId() + "");
                relationshipBean.setMainID(groupId);  // 保存群头的会话id
                relationshipBean.setSubID(selectedFriendIds.get(i));
                relationshipBean.setLastOperationTime(Long.parseLong(System.currentTimeMillis() + ""));
                relationshipBean.setRelationShip(101);
                relationshipBean.setOwner("");
                relationshipBean.setUniversalInfo("");
                relationshipBean.setParam1("");
                relationshipBean.setParam2("");
                relationshipBean.setParam3("");
                relationshipBeans.add(relationshipBean);
            }
        }
        return relationshipBeans;
    }

    @Override
    public Map<String, Object> getSignParams() {
        // The id lists go into the map as the live field lists, so picks changed after this call
        // show in the map too. Friend ids travel under "receivers" here and under "friendAccount"
        // in getExtraParams. groupSendId falls back to an empty string without a group hair, and
        // the concatenated values read "null" when their source is null.
        Map params = new HashMap<>();
        params.put("receivers", selectedFriendIds);
        params.put("account", MyApplication.getInstance().getIdentifier2() + "");
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType() + "");
        params.put("token", MyApplication.getInstance().getToken() + "");
        params.put("groupSendId", groupHair != null ? groupHair.getGroupHairID() : "");
        params.put("groupId", selectedGroupIds);
        params.put("acceptLanguage", "eh-CN");
        return params;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // Same contents as getSignParams except that the friend list key is friendAccount.
        Map map = new HashMap<>();
        map.put("friendAccount", selectedFriendIds);
        map.put("account", MyApplication.getInstance().getIdentifier2() + "");
        map.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType() + "");
        map.put("token", MyApplication.getInstance().getToken() + "");
        map.put("groupSendId", groupHair != null ? groupHair.getGroupHairID() : "");
        map.put("groupId", selectedGroupIds);
        map.put("acceptLanguage", "eh-CN");
        return map;
    }

    @Override
    public Map<String, Object> getHairParams() {
        // Like getExtraParams but without groupSendId, so it does not read groupHair.
        Map map = new HashMap();
        map.put("account", MyApplication.getInstance().getIdentifier2() + "");
        map.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType() + "");
        map.put("token", MyApplication.getInstance().getToken() + "");
        map.put("friendAccount", selectedFriendIds);
        map.put("groupId", selectedGroupIds);
        map.put("acceptLanguage", "eh-CN");
        return map;
    }

    /**
     * After the server accepts the removal, each selected entry becomes a relationship row (sub id
     * = entry id, main id = group hair id) for deleteRelationships and is dropped from userInfos.
     * The removed entries go back as "delete" with RESULT_OK. groupHair and userInfos must be
     * non-null here. selectedUsers may include group entries whose identifier is a group id.
     */
    @Override
    public void onHairCreated(CreateGroupHairBean bean) {
        List<RelationshipBean> dbFriendBeans = new ArrayList<>();
        for (int i = 0; i < selectedUsers.size(); i++) {
            UserInfo userInfo = selectedUsers.get(i);
            RelationshipBean dbFriendBean = new RelationshipBean();
            dbFriendBean.setSubID(userInfo.getIdentifier());
            dbFriendBean.setMainID(groupHair.getGroupHairID());
            dbFriendBeans.add(dbFriendBean);
            userInfos.remove(userInfo);
        }
        DataBaseUtil.deleteRelationships(this, dbFriendBeans);
        Intent intent = new Intent();
        // selectedUsers is an ArrayList, so the cast to Serializable succeeds, provided its
        // UserInfo elements serialize.
        intent.putExtra("delete", (Serializable) selectedUsers);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void showLoading() {
        // Search entry points show this dialog and the search callbacks dismiss it through
        // hideLoading.
        LoadingDialogUtil.showLoading(this);
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showShortToast(msg);
    }
}
