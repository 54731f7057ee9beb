/*
 * Shows group members as a five-column grid, with extra add and remove tiles at the end. It works
 * in normal-group mode, where setGroupBean supplies the group, or in broadcast-group mode, where
 * param_type 1 and the id come in the arguments. initViews reads the mode, decides owner rights,
 * builds an empty adapter and calls loadMembers. loadMembers reads member relationships from the
 * database, turns them into placeholder UserInfo entries and shows them, then asks UserInfoCache2
 * for the details asynchronously and passes each result to the adapter. Taps on tiles lead to
 * delete, add, chat, own-profile or contact-detail screens, and RefreshGroup events for the same
 * group rerun loadMembers.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.moremember;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.GroupMemberAdapter;
import com.ixbebex.ZHChat.base.BaseFragment;
import com.ixbebex.ZHChat.model.GroupHairBean;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.RefreshGroup;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.module.home.creategroup.CreateGroupHairActivity;
import com.ixbebex.ZHChat.module.home.creategroup.DeleteGroupHairMemberActivity;
import com.ixbebex.ZHChat.module.home.groupinfo.deletemember.DeleteMemberActivity;
import com.ixbebex.ZHChat.module.me.myinfo.MyInfoActivity;
import com.ixbebex.ZHChat.module.user.ContactMoreDetailActivity;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.cache.CacheLoadListener;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.GroupDataUtil2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 显示群成员列表
 **/
public class MoreMemberFragment extends BaseFragment {

    @BindView(R.id.fragment_more_member_recyclerview)
    RecyclerView mRecyclerView;

    private Groupbean groupBean;

    //是否是群主
    private boolean isOwner;
    /**
     * The list given to the adapter: member placeholders followed by one or two blank entries for
     * the action tiles. It is rebuilt on each successful load.
     */
    private List<UserInfo> userInfos = new ArrayList<>();

    private GroupMemberAdapter adapter;
    private Context context3;
    /**
     * The member list from the last loadMembers; loadUserInfos indexes it next to userInfos, so
     * both must come from the same load.
     */
    List<RelationshipBean> relationships;

    /**
     * Must be called before the fragment's views are created, because checkOwner and loadMembers
     * read it in initViews.
     */
    public void setGroupBean(Groupbean groupBean) {
        this.groupBean = groupBean;
    }

    //判断是否是广播组详情中的群员页面，一般默认为普通群员的页面
    private int paramType = 0;

    //广播组id
    private String groupHairId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_more_member;
    }

    @Override
    protected void initViews() {
        // context3 is set first because checkOwner, the adapter and loadMembers all use it.
        context3 = getActivity();
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Without arguments paramType stays 0, which is normal-group mode.
            paramType = bundle.getInt("param_type");
        }

        EventBus.getDefault().register(this);

        // 每行显示几列
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 5);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        if (paramType == 1) {
            if (null != bundle) {
                groupHairId = bundle.getString("mGroupHairId");
            }
        }
        // checkOwner must run before the adapter is built, because isOwner is fixed into the
        // adapter here.
        checkOwner();
        adapter = new GroupMemberAdapter(context3, isOwner, new ArrayList<>());
        mRecyclerView.setAdapter(adapter);


        loadMembers();
    }

    /**
     * 群主才有添加和删除群成员的权限
     */
    private void checkOwner() {

        // With neither a group nor a broadcast id there is nothing to check, so isOwner stays
        // false.
        if (groupBean == null && TextUtils.isEmpty(groupHairId)) {
            return;
        }
        RelationshipBean memberBean = null;
        if (paramType == 1) {

        } else {
            // In normal mode the record returned by getGroupMember is compared with the current
            // user; the user is owner only when its SubID equals that id as text.
            memberBean = DataBaseUtil.getGroupMember(context3, groupBean.getMultiChatID());
        }

        if (memberBean != null) {
            if (TextUtils.equals(MyApplication.getInstance().getIdentifier2() + "", memberBean.getSubID())) {
                isOwner = true;
            } else {
                isOwner = false;
            }
        }

        // Broadcast-group mode always grants owner rights, overriding the comparison above.
        if (paramType == 1) {
            isOwner = true;
        }
    }

    /**
     * 加载成员列表
     */
    private void loadMembers() {


        // Without a group or broadcast id nothing is loaded, but the click listener below is still
        // attached.
        if (groupBean != null || !TextUtils.isEmpty(groupHairId)) {

            if (paramType == 1) {
                relationships = GroupDataUtil2.getOtherMembers(context3, groupHairId);
            } else {
                relationships = DataBaseUtil.getGroupRelationships(context3, groupBean.getMultiChatID());
            }
            // A null or empty member list leaves the adapter's previous contents in place.
            if (relationships != null && relationships.size() > 0) {

                buildUserInfos(relationships);

                int count = userInfos.size();

                // For example, 3 members give an owner 5 entries, the last two being tiles; a
                // non-owner gets 4 entries.
                if (isOwner) {
                    //生成 加减按钮
                    userInfos.add(new UserInfo());
                    userInfos.add(new UserInfo());
                } else {
                    //生成加 按钮
                    userInfos.add(new UserInfo());
                }


                // Placeholders hold only identifiers, so the grid appears first and the details
                // fill in later.
                adapter.refreshData(userInfos);

                //开始从userid加载用户的 user info
                loadUserInfos(0, relationships.size());
            }
        }

        // Set on every loadMembers call, including reloads started by updateGroupInfo. Action 1 is
        // the remove tile, action 2 the add tile, and any other value is a tap on a member.
        adapter.setOnMemberClickListener(new GroupMemberAdapter.OnMemberClickListener() {

            @Override
            public void onMemberClick(int action, UserInfo userInfo, int position) {

                //点击减号
                if (action == 1) {

                    // Broadcast mode looks up its group by groupHairId to pass to the removal
                    // screen; normal mode passes the groupBean it holds.
                    if (paramType == 1) {
                        GroupHairBean groupHairBean = GroupDataUtil2.getGroupHairById(getActivity(), groupHairId);
                        // 删除群成员
                        DeleteGroupHairMemberActivity.start(getActivity(), 3, groupHairBean, 12);

                    } else {
                        DeleteMemberActivity.start(getActivity(), groupBean, 12);
                    }


                }
                //点击加号
                else if (action == 2) {

                    // Only broadcast-group mode handles the add tile here; in normal mode this tap
                    // does nothing.
                    if (paramType == 1) {

                        GroupHairBean groupHairBean = GroupDataUtil2.getGroupHairById(getActivity(), groupHairId);
                        // 添加群成员
                        CreateGroupHairActivity.start(getActivity(), 2, groupHairBean, 13);
                    }
                }
                //点击群员
                else {

                    // Identifiers that start with G8000 after upper-casing are looked up as
                    // groups. A group that is found opens its chat with a key built from the
                    // current user's id and the group id, and if none is found nothing happens.
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.getIdentifier()) && userInfo.getIdentifier().toUpperCase().startsWith("G8000")) {

                        Groupbean group = DataBaseUtil.getGroup(context3, userInfo.getIdentifier());
                        if (group != null) {
                            String key = AesUtil.buildGroupConversationKey(MyApplication.getInstance().getIdentifier2(), group.getMultiChatID());
                            ChatMessageActivity.startChatById(context3, key, 1);
                        }


                    }
                    //点击自己
                    else if (userInfo != null && TextUtils.equals(userInfo.getIdentifier(), MyApplication.getInstance().getIdentifier2())) {
                        //跳转我的页面
                        Intent intent = new Intent(context3, MyInfoActivity.class);
                        // A tap on one's own tile opens the own-profile screen instead of contact
                        // details.
                        startActivity(intent);
                    }
                    //正常用户
                    else {
                        //跳转 用户详情
                        ContactMoreDetailActivity.Companion.start(context3, userInfo.getIdentifier());
                    }


                }
            }

        });
    }


    /**
     * Clears userInfos and refills it with entries that hold only an identifier. In broadcast
     * mode, entries whose SubID starts with G8000 are moved after all the others, and each part
     * keeps its order; for example, [G8000a, u1, u2] becomes [u1, u2, G8000a].
     */
    private void buildUserInfos(List<RelationshipBean> relationships) {

        if (null != userInfos) {
            userInfos.clear();
        }
        if (paramType == 1) {
            List<UserInfo> list = new ArrayList<>();
            List<UserInfo> group = new ArrayList<>();
            for (int i = 0; i < relationships.size(); i++) {
                RelationshipBean mRelationshipBean = relationships.get(i);
                UserInfo userInfo = new UserInfo();
                userInfo.setIdentifier(mRelationshipBean.getSubID());
                if (mRelationshipBean.getSubID().toUpperCase().startsWith("G8000")) {
                    group.add(userInfo);
                } else {
                    list.add(userInfo);
                }
            }
            userInfos.addAll(list);
            userInfos.addAll(group);
        } else {
            for (RelationshipBean relationship : relationships) {
                UserInfo userInfo = new UserInfo();
                userInfo.setIdentifier(relationship.getSubID());
                userInfos.add(userInfo);
            }
        }
    }

    /**
     * Walks the indices from start through end and skips any index past the relationship list, so
     * the trailing tile entries are never looked up. An entry is requested only while its userId
     * is still empty.
     */
    public void loadUserInfos(int start, int end) {

        //循环加载userInfo的详细信息
        for (int i = start; i <= end; i++) {
            //不是加减按钮的userInfo
            if (i < relationships.size()) {

                //没有加载过的才加载
                if (TextUtils.isEmpty(userInfos.get(i).getUserId())) {


                    RelationshipBean relationship = relationships.get(i);
                    // The load is asynchronous; a null result leaves the placeholder as it is.
                    UserInfoCache2.getInstance(context3).loadUserAsync(relationship.getSubID() + "", new CacheLoadListener<UserInfo>() {
                        @Override
                        public void onCacheLoader(UserInfo userInfo) {

                            if (userInfo != null) {
                                adapter.updateMember(userInfo);
                            }
                        }
                    });

                }
            }

        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in initViews, so events stop once the view is gone.
        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateGroupInfo(RefreshGroup refreshGroup) {
        // Works like the activity's handler. A matching group adopts the new object, and types 34
        // and 35 reload the grid. A matching broadcast id with type 65 or 66 reloads it as well.
        Groupbean group = refreshGroup.getGroupbean();
        int type = refreshGroup.getType();
        //让当前 会话的 群的信息 更新
        if (null == groupBean) {

        } else {
            boolean isSameGroup = TextUtils.equals(groupBean.getMultiChatID(), group.getMultiChatID());
            if (isSameGroup) {
                groupBean = group;

                if (type == 33) {

                } else if (type == 34) {
                    loadMembers();
                } else if (type == 35) {

                    loadMembers();
                }
            }
        }

        GroupHairBean groupHairBean = refreshGroup.getGroupHairBean();

        if (null == groupHairBean) {

        } else {

            if (groupHairBean == null) {
                return;
            }

            boolean isSameGroup = TextUtils.equals(groupHairBean.getGroupHairID(), groupHairId);
            if (isSameGroup) {
                if (type == 65) {

                    loadMembers();
                } else if (type == 66) {

                    loadMembers();
                }
            }
        }
    }
}
