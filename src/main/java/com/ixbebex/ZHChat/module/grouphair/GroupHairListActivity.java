/*
 * Shows the signed-in user's group-hair list from the local database and keeps it in step with the
 * data layer. initViews builds the adapter, wires the send and long-press callbacks, and fills the
 * list through loadGroupList. Sticky RefreshGroup events from EventBus update the adapter's own
 * list in place by event type, or fall back to a full reload. Deleting runs from the long-press
 * menu through the presenter, and showSendSuccess then clears every local trace of the chosen
 * group. Creating a group goes through CreateGroupHairActivity with request code 10001, and its
 * result opens the new chat.
 */
package com.ixbebex.ZHChat.module.grouphair;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.GroupHairAdapter;
import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.common.helper.ZHContentMenuPopHelper;
import com.ixbebex.ZHChat.common.menu.ActionMenu;
import com.ixbebex.ZHChat.model.ConversationBean;
import com.ixbebex.ZHChat.model.GroupHairBean;
import com.ixbebex.ZHChat.model.GroupHairResponse;
import com.ixbebex.ZHChat.model.RefreshConversation;
import com.ixbebex.ZHChat.model.RefreshGroup;
import com.ixbebex.ZHChat.module.grouphair.presenter.GroupHairPresenter;
import com.ixbebex.ZHChat.module.grouphair.presenter.view.GroupHairView;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.module.home.creategroup.CreateGroupHairActivity;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.cache.ChatMessageCache;
import com.ixbebex.ZHChat.utils.cache.StringCache;
import com.ixbebex.ZHChat.utils.database.ConversationDao;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.DatabaseManager;
import com.ixbebex.ZHChat.utils.database.GroupDataUtil2;
import com.ixbebex.ZHChat.utils.database.SearchUserDao;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupHairListActivity extends BaseMVPActivity<GroupHairView, GroupHairPresenter> implements GroupHairView {

    @BindView(R.id.create_group_tv)
    TextView mCreateGroupTv;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_mass_group)
    TextView mEmptyMassGroup;

    /**
     * Set at the start of initViews. The adapter, the database helpers and the EventBus
     * registration all use it.
     */
    private Context activityContext;
    GroupHairAdapter adapter;
    private ZHContentMenuPopHelper menuPopHelper;
    /**
     * The group last long-pressed, set by showContextMenu. The confirm callback and
     * showSendSuccess both act on it, so each new long press replaces the target of any later
     * delete.
     */
    private GroupHairBean selectedGroup;


    /**
     * Reads the groups from storage and fills in their display names before showing them. A
     * non-empty list goes to the adapter with the empty hint hidden; a null or empty result shows
     * only the hint.
     */
    private void loadGroupList() {
        List<GroupHairBean> dbList = GroupDataUtil2.loadGroupHairs(activityContext);
        GroupDataUtil2.fillGroupNames(dbList, activityContext);
        if (dbList != null && dbList.size() > 0) {
            // Once the view bindings are cleared, this branch returns before touching any view.
            if (mRecyclerView == null) return;
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyMassGroup.setVisibility(View.GONE);
            adapter.refreshData(dbList);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyMassGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the list screen with no extras.
     */
    public static void newIntent(Context context) {
        Intent intent = new Intent(context, GroupHairListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_group_hair_list;
    }

    @Override
    public GroupHairPresenter createPresenter() {
        return new GroupHairPresenter();
    }

    @Override
    protected void initViews() {
        // Must be assigned before the adapter is built and loadGroupList runs, since both read it.
        activityContext = this;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new GroupHairAdapter(activityContext);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnGroupHairClickListener(new GroupHairAdapter.OnGroupHairClickListener() {
            @Override
            public void onSendClick(int position, GroupHairBean groupHairBean) {
                // The conversation key is built from the current user's identifier and the group
                // ID. showSendSuccess builds the same key to find the data it deletes.
                ChatMessageActivity.startChatById(activityContext,
                        AesUtil.buildGroupHairConversationKey(MyApplication.getInstance().getIdentifier2(), groupHairBean.getGroupHairID()), 1);
            }

            @Override
            public void onHairLongClick(View v, GroupHairBean groupHairBean) {
                showContextMenu(v, groupHairBean);
            }
        });
        loadGroupList();
    }

    @Override
    public HashMap<String, Object> buildParams(GroupHairBean item) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("account", MyApplication.getInstance().getIdentifier2());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("groupSendId", item.getGroupHairID());
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        return params;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 10001, the code onClick passes to CreateGroupHairActivity,
        // is handled. The returned conversation ID opens its chat, then the list is reloaded so
        // the new group appears.
        if (resultCode == RESULT_OK && requestCode == 10001) {
            String id = data.getStringExtra("locconversationId");
            Logger.error("onActivityResult", "id-->" + id);
            ChatMessageActivity.startChatById(this, id, 1);
            loadGroupList();
        }
    }

    private void showContextMenu(View view, GroupHairBean bean) {
        selectedGroup = bean;
        if (menuPopHelper == null) {
            menuPopHelper = new ZHContentMenuPopHelper(getActivity(), ZHContentMenuPopHelper.ListType.GRID);
        }
        // The listener is registered again on each show and offers a single delete item.
        // Confirming passes selectedGroup to the presenter, whose outcome comes back through
        // showSendSuccess or showSendError.
        menuPopHelper.registerListenerForView(view, (menu, menuView, menuInfo) ->
                        ((ActionMenu) menu).add(0, R.string.app_delete),
                (menuItem, position) ->
                        DialogUtils.showConfirmAlert(getActivity(), getString(R.string.delete_broadcast_group_hint), clickview -> {
                            presenter.sendGroupHair(selectedGroup);
                        }));
        menuPopHelper.show();
    }

    private void updateEmptyView(List<GroupHairBean> list) {
        // Does nothing when either view is unbound or the list is null, so callers may pass the
        // adapter's list unchecked.
        if (mRecyclerView != null && mEmptyMassGroup != null && list != null) {
            if (list.size() > 0) {
                mRecyclerView.setVisibility(View.VISIBLE);
                mEmptyMassGroup.setVisibility(View.GONE);
            } else {
                mRecyclerView.setVisibility(View.GONE);
                mEmptyMassGroup.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick({R.id.create_group_tv})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.create_group_tv) {
            CreateGroupHairActivity.start(getActivity(), 1, null, 10001);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBar(new TitleBarConfigBuilder().setLeftImgRes(R.mipmap.icon_title_back)
                .setTitle(getString(R.string.broadcast_message))
                .setLeftClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .builder());
        // The subscription is sticky, so a RefreshGroup posted before this screen opened is
        // delivered as soon as it registers.
        EventBus.getDefault().register(activityContext);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void updateNetView(RefreshGroup refreshGroup) {
        if (refreshGroup != null && adapter != null) {
            GroupHairBean groupHairBean = refreshGroup.getGroupHairBean();
            if (groupHairBean == null) return;
            List<GroupHairBean> dataList = adapter.getmData();
            // The member count is read from the database before dispatch, and types 64 and 68 copy
            // it onto the incoming bean.
            int count = GroupDataUtil2.countMembers(activityContext, groupHairBean.getGroupHairID());
            if (refreshGroup.getType() == 64) {
                if (dataList != null) {
                    // The position lookup depends on GroupHairBean's equals, so a matching group
                    // is found even when it is a different object.
                    int index = dataList.indexOf(groupHairBean);
                    groupHairBean.setCount(count);
                    if (index < 0) {
                        dataList.add(0, groupHairBean);
                        adapter.refreshData(dataList);
                    }
                } else {
                    loadGroupList();
                }
            } else if (refreshGroup.getType() == 69) {
                if (dataList != null) {
                    int index = dataList.indexOf(groupHairBean);
                    if (index >= 0) {
                        dataList.set(index, groupHairBean);
                        adapter.notifyItemChanged(index);
                    }
                } else {
                    loadGroupList();
                }
            } else if (refreshGroup.getType() == 68) {
                if (dataList != null) {
                    int index = dataList.indexOf(groupHairBean);
                    if (index >= 0) {
                        GroupHairBean local = dataList.get(index);
                        // Names are carried over from the listed bean before the replacement, so
                        // the shown names stay while the count is refreshed.
                        groupHairBean.setNames(local.getNames());
                        groupHairBean.setCount(count);
                        dataList.set(index, groupHairBean);
                        adapter.notifyItemChanged(index);
                    }
                } else {
                    loadGroupList();
                }
            } else if (refreshGroup.getType() == 67) {
                if (dataList != null) {
                    int index = dataList.indexOf(groupHairBean);
                    if (index >= 0) {
                        dataList.remove(index);
                        adapter.refreshData(dataList);
                        loadGroupList();
                    }
                } else {
                    loadGroupList();
                }
            } else {
                loadGroupList();
            }
            // Runs after every typed branch. With a null list it is a no-op, and the reload in
            // that branch has already set the views.
            updateEmptyView(dataList);
        } else {
            // A null event, or an adapter not yet built, falls back to a full reload.
            loadGroupList();
        }
    }


    @Override
    public void showSendSuccess() {
        adapter.getmData().remove(selectedGroup);
        adapter.notifyDataSetChanged();
        if (adapter.getmData() != null && adapter.getmData().size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyMassGroup.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyMassGroup.setVisibility(View.VISIBLE);
        }

        GroupDataUtil2.deleteMemberOfGroup(MyApplication.appContext, MyApplication.getInstance().getIdentifier2(), selectedGroup.getGroupHairID());
        String conversationId = AesUtil.buildGroupHairConversationKey(MyApplication.getInstance().getIdentifier2(), selectedGroup.getGroupHairID());

        ConversationDao.hasConversation(MyApplication.appContext, conversationId);
        // The table is dropped only after checking it exists.
        if (DatabaseManager.getInstance(MyApplication.appContext).isTableExist(DataBaseUtil.getChatMessageTable(conversationId))) {//删除表
            DatabaseManager.getInstance(MyApplication.appContext).dropTable(DataBaseUtil.getChatMessageTable(conversationId));
        }
        ChatMessageCache.getInstance(MyApplication.appContext).removeMessage(conversationId);
        StringCache.getInstance(MyApplication.appContext).removeFromMemory(DataBaseUtil.getChatMessageTable(conversationId));
        ConversationBean conversation = new ConversationBean();
        // Only the local conversation ID is set, enough for subscribers to identify which
        // conversation to drop.
        conversation.setLocalconversationID(conversationId);
        EventBus.getDefault().post(new RefreshConversation(3, conversation));

        //删除搜索中的此会话
        SearchUserDao.deleteGroupHairSearch(selectedGroup);

    }

    @Override
    public void showSendError(GroupHairResponse response) {
        // Shows the server's message when a response arrived, otherwise the generic
        // deletion-failed text.
        ToastUtil.showShortToast(response != null ? response.getMessage() : getString(R.string.deletion_failed));
    }
}
