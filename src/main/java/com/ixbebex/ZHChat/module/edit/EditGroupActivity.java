/*
 * Creates a new friend group or edits an existing one, depending on the page-type extra. The group
 * name is edited in a list header, and the members are shown below it, sorted by pinyin first
 * character and indexed by a side letter bar. The working member list is members; pinyinItems is
 * the sorted copy the adapter draws, and refreshMemberList rebuilds it off the main thread
 * whenever members changes. Members are added through CreateGroupActivity for a result and removed
 * by long press, and the Done button validates the name before creating or updating the group on
 * the server. The local group, relationship rows and member fields are written only after a
 * successful server reply, and then the screen finishes with RESULT_OK.
 */
package com.ixbebex.ZHChat.module.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.adapter.ContactListAdapter;
import com.ixbebex.ZHChat.adapter.header.HeaderRecyclerAdapter;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.model.FriendGroupInfo;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.base.ERSSingleResponse;
import com.ixbebex.ZHChat.module.communicate.cn.CNPinyin;
import com.ixbebex.ZHChat.module.communicate.cn.PinyinConverter;
import com.ixbebex.ZHChat.module.communicate.decoration.GroupItemDecoration;
import com.ixbebex.ZHChat.module.home.creategroup.CreateGroupActivity;
import com.ixbebex.ZHChat.module.user.ContactMoreDetailActivity;
import com.ixbebex.ZHChat.ronglian.util.ToastUtils;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.DensityUtils;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.IdGenerator;
import com.ixbebex.ZHChat.utils.LogUtils;
import com.ixbebex.ZHChat.utils.LoadingUtils;
import com.ixbebex.ZHChat.utils.compare.FirstCharKeyFunction;
import com.ixbebex.ZHChat.utils.compare.ListSortUtils;
import com.ixbebex.ZHChat.utils.db.FriendRequestDao;
import com.ixbebex.ZHChat.utils.v1.IdentifierUtils;
import com.ixbebex.ZHChat.utils.database.RelationshipDbUtil;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;
import com.ixbebex.ZHChat.view.CharIndexView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class EditGroupActivity extends BaseActivity implements View.OnClickListener, ContactListAdapter.ContactItemListener, CharIndexView.OnCharIndexChangedListener, View.OnLongClickListener {

    /**
     * Intent key for a serializable FriendGroupInfo; it is read in initViews, and in edit mode it
     * is the starting point for loadGroupInfo.
     */
    public static final String EXTRA_GROUP_DATA = "groupdata";

    @BindView(R.id.iv_main)
    CharIndexView iv_main;
    @BindView(R.id.tv_index)
    TextView tv_index;
    @BindView(R.id.rv_main)
    RecyclerView rv_main;

    /**
     * Draws pinyinItems; it is wrapped by headerAdapter, which puts the name and member-count
     * header first, so RecyclerView positions are shifted by the header count.
     */
    private ContactListAdapter contactAdapter;

    private HeaderRecyclerAdapter headerAdapter;

    private View headerView;
    private Subscription subscription;
    private FriendGroupInfo groupInfo;
    private TextView memberCountText;
    private EditText nameEditText;

    /**
     * Other groups' members plus the current members, rebuilt on each add-member click and
     * returned by getCandidateMembers; set to null in onDestroy.
     */
    private List<UserInfo> candidateMembers;
    /**
     * Filled only through setSelectedMembers; onActivityResult reads it as the picked users before
     * filtering them.
     */
    private List<UserInfo> selectedMembers;
    /**
     * members is the list sent to the server; excludedMembers holds users already in other groups
     * and is stripped from new picks; removedMembers collects long-press removals whose
     * relationship rows are deleted after a successful update.
     */
    List<UserInfo> members, excludedMembers, removedMembers;

    /**
     * Matches the CreateGroupActivity result in onActivityResult.
     */
    private final int REQUEST_ADD_MEMBERS = 10;

    LinearLayoutManager layoutManager;
    /**
     * This list is handed to ContactListAdapter at construction, so it is cleared and refilled in
     * place; assigning a new list would leave the adapter drawing the old one.
     */
    private ArrayList<CNPinyin<UserInfo>> pinyinItems = new ArrayList<>();
    /**
     * Stays TYPE_ADD unless the intent carries EXTRA_PAGE_TYPE.
     */
    private int pageType = 0;

    /**
     * Must run after contactAdapter and headerView exist, because it attaches listeners to both
     * and looks up the header's child views.
     */
    private void initListeners() {
        iv_main.setOnCharIndexChangedListener(this);
        contactAdapter.setItemListener(this);
        contactAdapter.setIndexListener(this);
        contactAdapter.setLongClickListener(this);
        headerView.findViewById(R.id.ll_add_member).setOnClickListener(this);
        nameEditText = headerView.findViewById(cn.com.chinamoney.ideal.rmb.R.id.et_group_name);
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Done is enabled for any non-empty text; the character rules are checked only on
                // click by isGroupNameValid.
                setRightButtonEnable(s.toString().length() > 0);
            }
        });
        memberCountText = headerView.findViewById(R.id.tv_member_num);
    }

    /**
     * Fails with a toast for an empty name, or for a name containing curly single or double
     * quotes, an ASCII comma or a backslash. For example, "A,B" fails at the comma check, and "AB"
     * passes all six checks.
     */
    private boolean isGroupNameValid() {
        if (TextUtils.isEmpty(nameEditText.getText().toString())) {
            ToastUtils.show(getString(R.string.empty_name));
            return false;
        }

        if (nameEditText.getText().toString().contains("’")) {
            ToastUtils.show(getString(R.string.name_rule));
            return false;
        }

        if (nameEditText.getText().toString().contains("‘")) {
            ToastUtils.show(getString(R.string.name_rule));
            return false;
        }

        if (nameEditText.getText().toString().contains("“")) {
            ToastUtils.show(getString(R.string.name_rule));
            return false;
        }

        if (nameEditText.getText().toString().contains("”")) {
            ToastUtils.show(getString(R.string.name_rule));
            return false;
        }

        if (nameEditText.getText().toString().contains(",")) {
            ToastUtils.show(getString(R.string.name_rule));
            return false;
        }

        if (nameEditText.getText().toString().contains("\\")) {
            ToastUtils.show(getString(R.string.name_rule));
            return false;
        }
        return true;
    }

    private void loadGroupInfo() {
        //Reload the group and its members off the main thread.
        if (null != groupInfo) {
            // The lookup runs on a new thread and the subscriber has no observeOn, so
            // showGroupInfo is called off the main thread as well.
            Observable.just(groupInfo.getS1()).map(new Func1<String, FriendGroupInfo>() {
                @Override
                public FriendGroupInfo call(String s) {
                    FriendGroupInfo g = IdentifierUtils.getGroup(getActivity(), s);
                    if (null != g) {
                        g.setUserInfos(IdentifierUtils.getGroupMembers(g.getS1()));
                    }
                    return g;
                }
            }).subscribeOn(Schedulers.newThread())
                    .subscribe(new Action1<FriendGroupInfo>() {
                        @Override
                        public void call(FriendGroupInfo gInfo) {
                            // A null lookup keeps the copy from the intent, and an equal result
                            // skips the redraw, so repeated sync events redraw only when the
                            // stored data differs.
                            if (null == gInfo) return;
                            if (!groupInfo.equals(gInfo)) {
                                groupInfo = gInfo;
                                showGroupInfo();
                            }
                        }
                    });
        }
    }

    /**
     * Builds pinyin entries on a new thread and sorts them by first character. It then, on the
     * main thread, replaces the contents of pinyinItems and sets the header label to the member
     * count, for example "(5)" for five members.
     */
    private void refreshMemberList(final List<UserInfo> members) {
        Observable.just(members)
                .map(new Func1<List<UserInfo>, List<CNPinyin<UserInfo>>>() {
                    @Override
                    public List<CNPinyin<UserInfo>> call(List<UserInfo> gms) {
                        //Make a pinyin list of the members.
                        ArrayList<CNPinyin<UserInfo>> groups = PinyinConverter.toPinyinList(members);
                        // A null conversion gives an empty list, so the list view is cleared
                        // rather than left stale.
                        if (null == groups) {
                            groups = new ArrayList<CNPinyin<UserInfo>>();
                        } else {
                            //Sort the list by first char.
                            ListSortUtils.sort(new FirstCharKeyFunction<CNPinyin<UserInfo>>(groups) {
                                @Override
                                public String getKey(CNPinyin<UserInfo> cP) {
                                    return cP.getFirstChar() + "";
                                }
                            });
                        }
                        return groups;
                    }
                }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<CNPinyin<UserInfo>>>() {
                    @Override
                    public void call(List<CNPinyin<UserInfo>> stringCNPinyins) {
                        // The list is cleared in place so the adapter keeps its reference;
                        // headerAdapter is notified because it is the adapter attached to the
                        // RecyclerView.
                        if (null != pinyinItems && pinyinItems.size() > 0) {
                            pinyinItems.clear();
                        }
                        pinyinItems.addAll(stringCNPinyins);
                        headerAdapter.notifyDataSetChanged();
                        memberCountText.setText(getString(R.string.my_group_members) + "(" + members.size() + ")");
                    }
                });
    }

    /**
     * When groupInfo has a member list, members is that same list object, so later additions and
     * removals also change groupInfo's list.
     */
    private void showGroupInfo() {
        members = groupInfo.getUserInfos();
        final String groupName = groupInfo.getS2();
        if (null == members) {
            members = new ArrayList<UserInfo>();
        }
        // Called from loadGroupInfo's worker thread, so the EditText update is posted to the UI
        // thread and the cursor is placed at the end of the name.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nameEditText.setText(groupName);
                nameEditText.setSelection(nameEditText.getText().length());

            }
        });
        refreshMemberList(members);
    }

    /**
     * Forwards to updateGroupOnServer with no user.
     */
    public void saveGroupChanges(final boolean isAdd) {
        updateGroupOnServer(isAdd, null);
    }

    @Override
    public void onLetterSelected(char c) {
        // Scrolls to the first entry whose first character is c, adding the header count. For
        // example, one header and a match at index 3 scroll to position 4; with no match the list
        // does not move.
        for (int i = 0; i < pinyinItems.size(); ++i) {
            if (pinyinItems.get(i).getFirstChar() == c) {
                //Scroll to the special position.
                layoutManager.scrollToPositionWithOffset(i + headerAdapter.getHeaderCount(), 0);
                return;
            }
        }
    }

    /**
     * Sends the name, groupInfo.getS1() and the identifiers of every current member; if members is
     * null it falls back to groupInfo's list or to an empty list.
     */
    public void updateGroupOnServer(final boolean u, final UserInfo i) {
        final String groupName = nameEditText.getText().toString();
        List<String> mList = new ArrayList<>();
        if (null == members) {
            members = null != groupInfo.getUserInfos() ? groupInfo.getUserInfos() : new ArrayList<UserInfo>();
        }
        for (UserInfo userInfo : members) {
            mList.add(userInfo.getIdentifier());
        }

        ApiClient.getInstance().updateFriendGroup(groupName, groupInfo.getS1(), mList, new Callback<ERSSingleResponse<JSONObject>>() {
            @Override
            public void onResponse(Call<ERSSingleResponse<JSONObject>> call, Response<ERSSingleResponse<JSONObject>> response) {
                // Success is decided by response.isSuccessful() alone. The local group is
                // refreshed and every current member gets a type-1001 relationship row with a
                // fresh id. Rows for removed members are deleted before the screen closes with
                // RESULT_OK.
                if (null != response && response.isSuccessful()) {
                    groupInfo.setS2(groupName);
                    groupInfo.setUserInfos(members);
                    groupInfo.setS3(DateUtils.convertTime(DateUtils.DATE_FORMAT.format(new Date())));
                    groupInfo.setS4("0");
                    groupInfo.setOwner(MyApplication.getInstance().getUserId2());
                    FriendRequestDao.updateGroup(getActivity(), groupInfo);
                    for (UserInfo userInfo : members) {
                        RelationshipBean bean = new RelationshipBean();
                        bean.setRelationShipID(IdGenerator.getInstance().nextId() + "");
                        bean.setSubID(userInfo.getIdentifier());
                        bean.setOwner(MyApplication.getInstance().getUserId2());
                        bean.setMainID(groupInfo.getS1());
                        bean.setRelationShip(1001);
                        bean.setParam3("");
                        bean.setParam1("");
                        bean.setParam2("");
                        bean.setLastOperationTime(System.currentTimeMillis());
                        bean.setUniversalInfo("");
                        FriendRequestDao.saveRelationship(getActivity(), bean);
                    }
                    if (null != removedMembers && removedMembers.size() > 0) {
                        for (UserInfo removedMember : removedMembers) {
                            RelationshipDbUtil.deleteBySubMainType(getActivity(), removedMember.getIdentifier(), groupInfo.getS1(), 1001);
                        }
                    }
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    // An HTTP error toasts the response message and keeps the screen open; a null
                    // response shows nothing.
                    if (null != response) {
                        ToastUtils.show(response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<ERSSingleResponse<JSONObject>> call, Throwable t) {
                // Uses toString when the throwable has no message, so the toast is never empty.
                ToastUtils.show(null != t.getMessage() ? t.getMessage() : t.toString());

            }
        });
    }

    @Override
    public void onItemClick(int pos) {
        // pos indexes pinyinItems directly, without the header offset, and the matching user's
        // detail screen is opened.
        UserInfo mModel = pinyinItems.get(pos).data;
        ContactMoreDetailActivity.Companion.start(this, mModel.getIdentifier());
    }

    @Override
    public void onLetterChanged(String text) {
        // A null letter hides the floating index label; any other letter shows it.
        if (null == text) {
            tv_index.setVisibility(View.INVISIBLE);
        } else {
            tv_index.setVisibility(View.VISIBLE);
            tv_index.setText(text);
        }
    }

    /**
     * The Done handler shows the loading dialog before calling this, and both callbacks dismiss
     * it.
     */
    public void createGroupOnServer() {
        final String groupName = nameEditText.getText().toString();
        List<String> mList = new ArrayList<>();

        if (members == null) {
            members = new ArrayList<>();
        }
        for (UserInfo userInfo : members) {
            mList.add(userInfo.getIdentifier());
        }

        ApiClient.getInstance().createFriendGroup(groupName, mList, new Callback<ERSSingleResponse<Object>>() {
            @Override
            public void onResponse(Call<ERSSingleResponse<Object>> call, Response<ERSSingleResponse<Object>> response) {
                if (null != response && response.isSuccessful()) {
                    if (response.body() == null) {
                        return;
                    }
                    // Creation counts as done only when the HTTP call succeeds and the body's
                    // error code is 0.
                    if (response.body().getError_code() == 0) {
                        // This local variable shadows the groupInfo field, so in add mode the
                        // field stays null; getS1 on the new group is taken from the response
                        // result.
                        FriendGroupInfo groupInfo = new FriendGroupInfo();
                        groupInfo.setS1(response.body().getResult());
                        groupInfo.setS2(groupName);
                        groupInfo.setOwner(MyApplication.getInstance().getUserId2());
                        groupInfo.setS3(DateUtils.convertTime(DateUtils.DATE_FORMAT.format(new Date())));
                        groupInfo.setUserInfos(members);
                        groupInfo.setU(null);
                        groupInfo.setS4("0");
                        FriendRequestDao.insertGroup(getActivity(), groupInfo);
                        // Each member gets a type-1001 relationship row, and its own group id,
                        // name and grouptype "0" are updated to point at the new group.
                        for (UserInfo userInfo : members) {
                            RelationshipBean bean = new RelationshipBean();
                            bean.setRelationShipID(IdGenerator.getInstance().nextId() + "");
                            bean.setSubID(userInfo.getIdentifier());
                            bean.setOwner(MyApplication.getInstance().getUserId2());
                            bean.setMainID(groupInfo.getS1());
                            bean.setRelationShip(1001);
                            bean.setParam3("");
                            bean.setParam1("");
                            bean.setParam2("");
                            bean.setLastOperationTime(System.currentTimeMillis());
                            bean.setUniversalInfo("");
                            FriendRequestDao.saveRelationship(getActivity(), bean);

                            userInfo.setGroupId(groupInfo.getS1());
                            userInfo.setGroupName(groupInfo.getS2());
                            userInfo.setGrouptype("0");
                            FriendRequestDao.updateUserGroup(getActivity(), userInfo);
                        }
                        // One more row links the current user's id to the new group.
                        RelationshipBean bean = new RelationshipBean();
                        bean.setRelationShipID(IdGenerator.getInstance().nextId() + "");
                        bean.setMainID(MyApplication.getInstance().getUserId2());
                        bean.setSubID(groupInfo.getS1());
                        bean.setRelationShip(81002);//好友分组
                        FriendRequestDao.insertRelationship(getActivity(), bean);

                        setResult(Activity.RESULT_OK);
                        finish();
                        ToastUtils.show(LanguageHelper.getAppString(R.string.Creation_complete));
                    } else {
                        // A non-zero error code toasts the server's message and leaves the screen
                        // open for another try.
                        ToastUtils.show(response.body().getError_msg());
                    }
                } else {
                    if (null != response) {
                        ToastUtils.show(response.message());
                    }
                }
                LoadingUtils.dismiss();
            }

            @Override
            public void onFailure(Call<ERSSingleResponse<Object>> call, Throwable t) {
                // A network failure only dismisses the dialog and logs; no toast is shown.
                LoadingUtils.dismiss();
                LogUtils.info("fail", "ffffff");
            }
        });
    }

    /**
     * Values of the EXTRA_PAGE_TYPE extra; any value other than TYPE_ADD is titled as an edit.
     */
    public static final int TYPE_ADD = 0;
    public static final int TYPE_EDIT = 1;
    public static String EXTRA_PAGE_TYPE = "page_type_param";

    /**
     * Static reference to the open screen, set in initViews and cleared in onDestroy.
     */
    public static EditGroupActivity instance;

    /**
     * The order of steps matters. The extras are read first because the title and the Done handler
     * depend on pageType, and the adapters and header are built before initListeners looks up
     * header views. loadGroupInfo runs last, and only in edit mode.
     */
    @Override
    protected void initViews() {
        instance = this;
        EventBus.getDefault().register(this);

        if (null != getIntent()) {
            pageType = getIntent().getIntExtra(EXTRA_PAGE_TYPE, TYPE_ADD);
            groupInfo = (FriendGroupInfo) getIntent().getSerializableExtra(EXTRA_GROUP_DATA);
        }

        if (pageType == TYPE_ADD) {
            setTitle(getString(R.string.add_friend_groups));
        } else {
            setTitle(getString(R.string.set_friend_group));
        }

        setNormalTitleBar(getString(R.string.group_done), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGroupNameValid()) {
                    if (pageType == TYPE_EDIT) {
                        saveGroupChanges(false);
                    } else if (pageType == TYPE_ADD) {
                        // A user who already has 97 or more groups is stopped before any loading
                        // dialog or request.
                        if (IdentifierUtils.getGroupCount(MyApplication.getInstance().getUserId2()) >= 97) {
                            ToastUtils.show(getString(R.string.friend_groups_upper_limit));
                            return;
                        }
                        LoadingUtils.show(getActivity());
                        createGroupOnServer();
                    }

                }
            }
        });

        layoutManager = new LinearLayoutManager(this);
        rv_main.setLayoutManager(layoutManager);
        contactAdapter = new ContactListAdapter(this, pinyinItems);
        headerAdapter = new HeaderRecyclerAdapter(contactAdapter);
        // Inflated without a parent so headerAdapter can add it as its first row.
        headerView = LayoutInflater.from(this).inflate(R.layout.rv_edit_group_head, null);
        headerAdapter.addHeaderView(headerView);
        rv_main.setAdapter(headerAdapter);
        // The decoration reads headerAdapter so the letter sections line up with positions after
        // the header.
        rv_main.addItemDecoration(new GroupItemDecoration(headerAdapter));
        initListeners();

        if (pageType == TYPE_EDIT) {
            loadGroupInfo();
        }
    }

    public List<UserInfo> getCandidateMembers() {
        return candidateMembers;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on an OK result for REQUEST_ADD_MEMBERS with non-null data; the picked users
        // come from selectedMembers, not from the intent.
        if (requestCode == REQUEST_ADD_MEMBERS && resultCode == Activity.RESULT_OK) {
            if (null == members) {
                members = new ArrayList<>();
            }

            if (null != data) {
                // On a new thread, users who belong to other groups are removed from the selection
                // and the rest are appended to members; refreshMemberList then posts the redraw to
                // the main thread.
                Observable.just(selectedMembers)
                        .map(new Func1<List<UserInfo>, List<UserInfo>>() {
                            @Override
                            public List<UserInfo> call(List<UserInfo> userInfos) {
                                if (null != userInfos) {
                                    // Removal relies on UserInfo.equals, so a picked user matches
                                    // an excluded one only if equals says so.
                                    for (UserInfo u : excludedMembers) {
                                        userInfos.remove(u);
                                    }
                                }
                                return userInfos;
                            }
                        }).subscribeOn(Schedulers.newThread())
                        .subscribe(new Action1<List<UserInfo>>() {
                            @Override
                            public void call(List<UserInfo> mlist) {
                                members.addAll(mlist);
                                refreshMemberList(members);
                            }
                        });

            }

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_add_member) {
            // Adding is refused once the list holds 999 or more entries.
            if (null != pinyinItems && pinyinItems.size() >= 999) {
                ToastUtils.show(getString(R.string.max_friend_number));
                return;
            }


            if (null == excludedMembers) {
                excludedMembers = new ArrayList<>();
            }
            // Collects the members of every type-"0" group into excludedMembers, skipping this
            // group in edit mode; the list is cleared first so repeated clicks do not pile up
            // duplicates.
            List<FriendGroupInfo> groups = FriendRequestDao.getGroupsByType("0");
            if (null == groups) {
                groups = new ArrayList<>();
            }
            excludedMembers.clear();

            for (FriendGroupInfo group : groups) {
                //If the current activity is edit page.
                if (null != groupInfo) {
                    if (!TextUtils.equals(groupInfo.getS1(), group.getS1()))
                        excludedMembers.addAll(group.getUserInfos());
                } else {
                    excludedMembers.addAll(group.getUserInfos());
                }
            }
            // The candidates are the excluded users followed by the current members, made
            // available through getCandidateMembers.
            List<UserInfo> all = new ArrayList<>();
            all.addAll(excludedMembers);
            if (null != members) all.addAll(members);
            candidateMembers = all;
            Intent i = new Intent(this, CreateGroupActivity.class);
            // The picker's result comes back to onActivityResult under REQUEST_ADD_MEMBERS.
            i.putExtra("type", 13);
            i.putExtra("memberCount", (members == null ? 0 : members.size()));
            startActivityForResult(i, REQUEST_ADD_MEMBERS);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_edit_group;
    }

    @Override
    protected void onDestroy() {
        // Clears the static instance and the shared member lists, so a closed screen is no longer
        // reachable through them.
        super.onDestroy();
        instance = null;
        candidateMembers = null;
        setSelectedMembers(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupRefresh(MessageEvent event) {
        LogUtils.debug("m_code====" + event.code);
        if (null != event) {
            if (event.code == MessageEvent.FRINEND_DATA_SYNC_COMPLETE || event.code == 4099) {
                loadGroupInfo();
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        try {
            final int pos = (int) v.getTag();
            final UserInfo user = pinyinItems.get(pos).data;
            TextView textView = new TextView(getActivity());
            textView.setText(LanguageHelper.isChinese() ? "从分组删除" : "Delete from  friend group");
            int padding = DensityUtils.getInstance(getActivity()).dp2px(12);
            textView.setTextColor(Color.parseColor("#212121"));
            textView.setPadding(padding, padding, padding, padding);
            textView.setBackgroundColor(0xffffffff);
            textView.setGravity(Gravity.CENTER);
            // The dialog text spans two thirds of the screen; for example, a 1080-pixel screen
            // gives 720 pixels.
            textView.setWidth(DensityUtils.getInstance(getActivity()).getScreenWidth() * 2 / 3);
            DialogUtils.showViewDialog(getActivity(), textView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    members.remove(user);

                    if (null == removedMembers) removedMembers = new ArrayList<>();
                    removedMembers.add(user);
                    refreshMemberList(members);
                }
            });
        } catch (Exception e) {

        }
        return true;
    }

    public void setSelectedMembers(List<UserInfo> selectedMembers) {
        this.selectedMembers = selectedMembers;
    }
}
