/*
 * Screen showing one broadcast group's members in a five-column grid, with a full-width footer for
 * renaming, deleting, viewing more members and complaining. initViews fixes the call order:
 * setupViews builds the layout manager and footer, initIntentData reads the group and fills footer
 * views, initAdapter attaches the adapter, and loadMembers fills it from the local database and
 * fetches each profile from UserInfoCache. Rename and delete go through GroupDetailPresenter,
 * which calls back into this view's methods. Results update the local database, the search index
 * and the EventBus, whose RefreshGroup events also come back into updateGroupInfo to refresh the
 * name or reload members.
 */
package com.ixbebex.ZHChat.module.home.groupinfo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.GroupMemberAdapter;
import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.common.AppPagePresenter;
import com.ixbebex.ZHChat.commonview.InputDialog;
import com.ixbebex.ZHChat.model.GroupHairBean;
import com.ixbebex.ZHChat.model.GroupHairResponse;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.RefreshGroup;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.complain.ComplainActivity;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.module.home.creategroup.CreateGroupHairActivity;
import com.ixbebex.ZHChat.module.home.creategroup.DeleteGroupHairMemberActivity;
import com.ixbebex.ZHChat.module.home.groupinfo.moremember.MoreMemberAcitivty;
import com.ixbebex.ZHChat.module.me.myinfo.MyInfoActivity;
import com.ixbebex.ZHChat.module.user.ContactMoreDetailActivity;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.cache.CacheLoadListener;
import com.ixbebex.ZHChat.utils.cache.GroupHairCache;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.GroupDataUtil2;
import com.ixbebex.ZHChat.utils.database.SearchUserDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 群发详情
 */

public class GroupDetailActivity extends BaseMVPActivity<GroupHairView, GroupDetailPresenter> implements GroupHairView{

    @BindView(R.id.group_detail_recyclerView)
    RecyclerView recyclerView;
    /**
     * This and the footer views below are found in createFooterView, not bound by ButterKnife, so
     * they stay null until setupViews has run.
     */
    TextView deleteButton;
    View moreView;

    View groupNameView;
    TextView groupNameText;

    private Context context;

    private View footerView;

    private GroupMemberAdapter memberAdapter;
    /**
     * Read from the intent extra "group" and replaced by matching RefreshGroup events; rename,
     * delete, the more row and both parameter builders all read it.
     */
    private GroupHairBean groupHair;
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Set to true in initIntentData before the adapter is created; it decides how many placeholder
     * cells loadMembers appends and which caps updateMemberList applies.
     */
    private boolean isBroadcastGroup;

    private String membersTitle;

    /**
     * List handed to the adapter: real members first (ordinary identifiers, then those starting
     * with G8000), followed by the blank placeholder entries appended by loadMembers.
     */
    private List<UserInfo> members = new ArrayList<>();

    /**
     * Passes the group as a Serializable extra under the key "group", which initIntentData reads
     * back.
     */
    public static void start(Context context, GroupHairBean groupHairBean) {
        Intent starter = new Intent(context, GroupDetailActivity.class);
        starter.putExtra("group", groupHairBean);
        context.startActivity(starter);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_group_info;
    }

    public void initIntentData() {
        isBroadcastGroup = true;

        Intent intent = getIntent();
        if (intent != null) {
            groupHair = (GroupHairBean) intent.getSerializableExtra("group");
        }

        // Needs footerView, so setupViews must have run first.
        footerView.findViewById(R.id.llIntroduceLayout).setVisibility(View.VISIBLE);

        if (groupHair != null) {
            groupNameText.setText("" + groupHair.getGroupHairName());
        }

        deleteButton.setText(getString(R.string.delete_broadcast_group));
    }

    public void setupViews() {
        context = getActivity();

        // Registers the activity for its @Subscribe method; onDestroy unregisters it.
        org.greenrobot.eventbus.EventBus.getDefault().register(context);
        footerView = createFooterView();


        membersTitle = getString(R.string.members);

        GridLayoutManager layoutManager = new GridLayoutManager(context, 5);

        // The footer spans all five columns; every member cell takes one.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return memberAdapter.isFooterPosition(position) ? layoutManager.getSpanCount() : 1;
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        // 去闪烁
        ((androidx.recyclerview.widget.DefaultItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.getItemAnimator().setAddDuration(0L);

    }

    private void initAdapter() {
        // Starts empty, and loadMembers supplies the data afterwards; the footer built in
        // setupViews is attached here.
        memberAdapter = new GroupMemberAdapter(context, isBroadcastGroup, new ArrayList<>());
        memberAdapter.setFooterView(footerView);
        recyclerView.setAdapter(memberAdapter);

        memberAdapter.setOnMemberClickListener(new GroupMemberAdapter.OnMemberClickListener() {
            @Override
            public void onMemberClick(int type, UserInfo userInfo, int position) {
                // Type 1 opens the remove-members screen with request code 12, and type 2 opens
                // the add-members screen with code 13; onActivityResult handles both codes. Any
                // other type treats the cell as a member.
                if (type == 1) {
                    DeleteGroupHairMemberActivity.start(GroupDetailActivity.this, 3, groupHair, 12);
                } else if (type == 2) {
                    CreateGroupHairActivity.start(
                            GroupDetailActivity.this, 2, groupHair, 13);   // 添加成员
                } else {
                    // 跳转到联系人详情界面
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.getIdentifier())
                            && userInfo.getIdentifier().toUpperCase().startsWith("G8000")) {
                        //进入群聊
                        Groupbean group = DataBaseUtil.getGroup(context, userInfo.getIdentifier());
                        // Identifiers starting with G8000, in any case, name a group; its chat
                        // opens only if the group exists in the local database.
                        if (group != null) {
                            // The conversation key combines the current user's identifier with the
                            // group's multi-chat ID.
                            String conversation = AesUtil.buildGroupConversationKey(MyApplication.getInstance().getIdentifier2(), group.getMultiChatID());
                            ChatMessageActivity.startChatById(context, conversation, 1);
                        }

                    } else if (userInfo != null && TextUtils.equals(userInfo.getIdentifier(), MyApplication.getInstance().getIdentifier2())) {
                        // 去个人信息界面
                        startActivity(new Intent(context, MyInfoActivity.class));
                    } else {
                        // 跳转联系人详情
                        ContactMoreDetailActivity.Companion.start(context, userInfo.getIdentifier());
                    }

                }
            }
        });
    }

    /**
     * 初始化群发详情事件
     *
     * @return
     */
    private View createFooterView() {
        // Also assigns deleteButton, moreView, groupNameView and groupNameText, which later code
        // reads directly.
        View footer = LayoutInflater.from(context).inflate(R.layout.item_group_member_foot, null);
        deleteButton = footer.findViewById(R.id.group_detail_cancle_btn);
        moreView = footer.findViewById(R.id.group_detail_more_view);

        groupNameView = footer.findViewById(R.id.group_detail_grouphairname_view);
        groupNameText = footer.findViewById(R.id.group_detail_grouphairname);
        groupNameView.setOnClickListener(v -> {
            // The rename dialog is created on the first tap and reused afterwards, keeping the
            // same listener.
            if (groupNameDialog == null) {
                groupNameDialog = new InputDialog(getActivity());

                groupNameDialog.setSucceedListener(groupName -> {
                    // Input that is empty or made only of spaces is rejected with a toast and the
                    // dialog stays up; for example, "  " becomes "" after the spaces are removed.
                    if (TextUtils.isEmpty(groupName) || groupName.replace(" ", "").length() <= 0) {
                        ToastUtil.showShortToast(getString(R.string.empty_broadcast_group_name));
                        return;
                    } else {
                        groupNameDialog.hideErrorTip();

                        // Kept so that showProgress can apply the name once the server accepts it.
                        newGroupName = groupName;
                        presenter.updateGroupName(groupName);
                    }
                });
            }

            // Prefills the dialog with the current name each time it opens.
            if (!TextUtils.isEmpty(groupHair.getGroupHairName())) {
                groupNameDialog.setInputText(groupHair.getGroupHairName());
            }

            groupNameDialog.show();
        });


        deleteButton.setOnClickListener(v -> {
            // Deletion runs only after the user confirms; on success the presenter then calls
            // showEmptyView.
            DialogUtils.showConfirmAlert(getActivity(),
                    getString(R.string.delete_broadcast_group_hint),
                    view -> presenter.deleteGroup()
            );
        });


        moreView.setOnClickListener(v -> {
            // Opens the full member list for this group's ID.
            MoreMemberAcitivty.newIntent(context, groupHair.getGroupHairID());
        });

        footer.findViewById(R.id.group_detail_complain_view).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ComplainActivity.class);
            startActivity(intent);
        });

        return footer;
    }

    @Override
    protected void initViews() {
        // setupViews sets membersTitle, so setTitle must come after it; loadMembers later replaces
        // the title with the member count.
        setupViews();
        setTitle(membersTitle);

        initIntentData();
        initAdapter();

        loadMembers(false);
    }

    /**
     * 请求失败时在群名输入框中提示错误信息
     * @param response
     */
    @Override
    public void showGroupHairDetail(GroupHairResponse response) {
        // Only non-zero codes are shown, as an error tip in the rename dialog. If the dialog was
        // never opened, for example after a failed delete, nothing is displayed.
        if (response != null && response.getCode() != 0) {
            if (groupNameDialog != null) {
                groupNameDialog.showErrorTip(response.getMessage());
                groupNameDialog.show();
            }
        }
    }

    @Override
    public void showGroupHairList(GroupHairResponse response) {

    }

    /**
     * Called by the presenter after a successful delete. It removes the group's local member rows
     * and search entry. Then, if the cache still has the group, it marks it type 1, posts a
     * RefreshGroup of type 67 and returns to the main screen's first tab. If the cache gives null,
     * the screen stays open.
     */
    @Override
    public void showEmptyView() {

        // 本地删除群数据
        GroupDataUtil2.deleteMemberOfGroup(MyApplication.appContext, MyApplication.getInstance().getIdentifier2(),groupHair.getGroupHairID());
        SearchUserDao.deleteGroupHairSearch(groupHair);
        GroupHairCache.getInstance(MyApplication.appContext).getGroup(groupHair.getGroupHairID(), group -> {
            if (group != null) {
                group.setType(1);
                RefreshGroup refresh = new RefreshGroup(67);
                refresh.setGroupHairBean(group);
                refresh.setGroupId(groupHair.getGroupHairID());
                org.greenrobot.eventbus.EventBus.getDefault().post(refresh);
                AppPagePresenter.backToMainActivityWithIndex(getActivity(), 0);
            }
        });
    }

    @Override
    public void showProgress() {
        // Called by the presenter after the server accepts a rename: it applies newGroupName to
        // the label and the group, then saves it locally. The sticky type 68 event posted on
        // success also reaches updateGroupInfo here, which sets the same name again.
        groupNameText.setText(newGroupName);
        groupHair.setGroupHairName(newGroupName);
        // 更新本地数据库
        if (GroupDataUtil2.updateGroupHair(this, groupHair)) {
            // 更新群发搜索列表名称
            SearchUserDao.updateGroupHairSearch(MyApplication.appContext, groupHair);
            // 通知对应的群发id类型的列表改变群名
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(new RefreshGroup(68, groupHair));
        } else {
            // 更新本地群发数据失败
            Toast.makeText(this, "本地群信息更新失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stays null until the name row is first tapped; newGroupName holds the last accepted input.
     */
    private InputDialog groupNameDialog;
    private String newGroupName = "";
    @Override
    public void onLoadComplete() {
        // Re-shows the rename dialog after a failed rename so the user can retry.
        if (groupNameDialog != null) {
            groupNameDialog.show();
        }
    }

    @Override
    public void showLoading() {
        LoadingDialogUtil.showLoading(this.getActivity());
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }

    @Override
    public void hideProgress() {
        // Hides the rename dialog while a rename request is running.
        if (groupNameDialog != null) {
            groupNameDialog.hide();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled screen, change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 12:
                if (data != null) {
                    // The containment check and the removal both rely on UserInfo.equals.
                    List<UserInfo> delList = (List<UserInfo>) data.getSerializableExtra("delete");
                    if (delList != null) {
                        for (UserInfo userInfo : delList) {
                            if (members.contains(userInfo)) {
                                members.remove(userInfo);
                            }
                        }

                        memberAdapter.refreshData(members);
                    }
                }
                break;
            case 13:
                if (data != null) {
                    List<UserInfo> addList = (List<UserInfo>) data.getSerializableExtra("userlist");
                    if (addList != null) {
                        for (UserInfo userInfo : addList) {
                            if (!members.contains(userInfo)) {
                                // New members are inserted at the front in reverse of their
                                // returned order, and any already present are skipped; for
                                // example, a returned A, B gives B, A, followed by the existing
                                // members.
                                members.add(0, userInfo);
                            }
                        }

                        memberAdapter.refreshData(members);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the subscriber registered in setupViews and stops the single-thread
        // executor.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(context);
        executor.shutdown();
    }

    /**
     * Runs on the main thread for each RefreshGroup event; events without a group, or for a
     * different group ID, are ignored.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void updateGroupInfo(RefreshGroup result) {
        GroupHairBean newGroupInfo = result.getGroupHairBean();
        if (newGroupInfo == null || groupHair == null) {
            return;
        }
        int type = result.getType();

        if (newGroupInfo != null && !TextUtils.equals(newGroupInfo.getGroupHairID(), groupHair.getGroupHairID())) {
            return;
        }

        // The event's group replaces the held one, so later renames and requests use its fields.
        groupHair = newGroupInfo;

        // Type 68 renames the label, and types 65 and 66 reload members from the database; other
        // types only replace the group.
        if (type == 68) {
            groupNameText.setText(newGroupInfo.getGroupHairName());
        } else if (type == 65) {
            // 刷新成员列表
            loadMembers(false);
        } else if (type == 66) {
            // 刷新成员列表
            loadMembers(false);
        }

    }


    /**
     * Rebuilds members from the database rows, capped so that member cells plus the placeholders
     * fit in three rows of five.
     */
    private void updateMemberList(List<RelationshipBean> iMembers) {
        if (iMembers == null) {
            return;
        }

        // The title shows the full count even when the grid is capped.
        setTitle(getString(R.string.members) + "(" + iMembers.size() + ")");
        if (members != null) { members.clear();}

        int max = iMembers.size();
        if (isBroadcastGroup) {
            max = max + 2;
        } else {
            max = max + 1;
        }
        // Counting placeholders, 20 members give 22, which is over 15, so only 13 are shown and
        // the more row appears. 10 members give 12, so all 10 are shown and the more row is
        // hidden. The cap of 13 plus two placeholders makes 15 cells.
        if (max > 15) {
            if (isBroadcastGroup) {
                max = 13;
            } else {
                max = 14;
            }
            moreView.setVisibility(View.VISIBLE);
        } else {
            if (isBroadcastGroup) {
                max = max - 2;
            } else {
                max = max - 1;
            }
            moreView.setVisibility(View.GONE);
        }


        List<UserInfo> userInfos = new ArrayList<>();
        List<UserInfo> groupUserInfos = new ArrayList<>();
        for (int i = 0; i < max; i++) {
            RelationshipBean relationship = iMembers.get(i);
            UserInfo userInfo = new UserInfo();
            userInfo.setIdentifier(relationship.getSubID());
            // Identifiers starting with G8000, in any case, are groups and are listed after
            // ordinary users.
            if (relationship.getSubID().toUpperCase().startsWith("G8000")) {
                groupUserInfos.add(userInfo);
            } else {
                userInfos.add(userInfo);
            }
        }

        // 群组成员排在普通用户后面
        members.addAll(userInfos);
        members.addAll(groupUserInfos);
    }


    /**
     * isDelayed lets a caller rebuild even when the group has no other members. Every call here
     * passes false, so an empty result leaves the list as it was.
     */
    private void loadMembers(boolean isDelayed) {
        if (groupHair == null) {
            return;
        }

        List<RelationshipBean> allMembers = GroupDataUtil2.getOtherMembers(context, groupHair.getGroupHairID());
        if (!isDelayed && allMembers.size() < 1) {
            return;
        }

        updateMemberList(allMembers);

        int size = members.size();
        // 添加或者删除成员
        if (isBroadcastGroup) {

            // Blank placeholder entries have no identifier, so the profile loop below skips them.
            members.add(new UserInfo());
            members.add(new UserInfo());
        } else {
            members.add(new UserInfo());
        }

        memberAdapter.refreshData(members);

        // Each member's profile is requested from UserInfoCache; when the cache delivers one, the
        // adapter updates that member.
        for (int i = 0; i < members.size(); i++) {
            UserInfo userInfo = members.get(i);
            if (!TextUtils.isEmpty(userInfo.getIdentifier())) {
                UserInfoCache.getInstance(context).loadUserInfo(userInfo.getIdentifier(), new CacheLoadListener<UserInfo>() {
                    @Override
                    public void onCacheLoader(UserInfo userInfo1) {
                        if (userInfo1 != null && memberAdapter != null) {
                            memberAdapter.updateMember(userInfo1);
                        }
                    }
                });
            }
        }
    }

    @Override
    public HashMap<String, Object> buildBaseParams() {
        // Delete request parameters: the current account, token, group ID and user type.
        HashMap<String, Object> params = new HashMap<>();
        params.put("account", MyApplication.getInstance().getIdentifier2());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("groupSendId", groupHair.getGroupHairID());
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        return params;
    }

    @Override
    public HashMap<String, Object> buildGroupParams(String name) {
        // Same as buildBaseParams, plus the new name under groupSendName.
        HashMap<String, Object> params = new HashMap<>();
        params.put("account", MyApplication.getInstance().getIdentifier2());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("groupSendId", groupHair.getGroupHairID());
        params.put("groupSendName", name);
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        return params;
    }

    @Override
    public GroupDetailPresenter createPresenter() {
        return new GroupDetailPresenter();
    }
}
