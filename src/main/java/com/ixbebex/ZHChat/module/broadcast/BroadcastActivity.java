/*
 * Shows the locally stored broadcast messages in a pull-to-refresh list and keeps that list and
 * the broadcast conversation in step with EventBus traffic. initViews wires the views, reads the
 * stored broadcast count into pageSize, clears the conversation's unread state and runs the first
 * loadBroadcasts. loadBroadcasts pulls rows from the database into the adapter, then loads each
 * non-system sender's profile asynchronously and patches the matching row through refreshItem.
 * Incoming BroadcastInfo events are saved, moved to the end of the list and written to the
 * conversation, while revoke and refresh MessageEvents remove or replace matching rows. A
 * debounced tap posts a work-stage open event and a long-press offers a forward menu; the EventBus
 * registration made in initViews is removed in onDestroy.
 */
package com.ixbebex.ZHChat.module.broadcast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.BroadcastAdapter;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.common.helper.ZHContentMenuPopHelper;
import com.ixbebex.ZHChat.common.menu.ActionMenu;
import com.ixbebex.ZHChat.model.BroadcastInfo;
import com.ixbebex.ZHChat.model.ConversationBean;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.RefreshConversation;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.Forward.ChatForwarder;
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsHeader;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageActionConfig;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageActionBuilder;
import com.ixbebex.ZHChat.ronglian.util.MessageTransUtil;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.cache.CacheLoadListener;
import com.ixbebex.ZHChat.utils.cache.OrganizationCache;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BroadcastActivity extends BaseActivity {

    @BindView(R.id.broadcast_rv)
    RecyclerView mRecyclerView;

    @BindView(R.id.activity_broadcast_swip)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Gate for loadBroadcasts: it starts false and initViews sets it true only when the database
     * holds at least one broadcast. It becomes false, and pull-to-refresh is disabled, once the
     * adapter holds at least pageSize items after a load.
     */
    private boolean hasMore = false;

    private LinearLayoutManager mLayoutManager;
    private BroadcastAdapter    mAdapter;

    private Context  mContext;
    /**
     * Rows requested per load; initViews sets it to the total stored broadcast count, so the first
     * load asks for as many rows as are stored (e.g. 40 stored gives offset 0, size 40).
     */
    private int      pageSize;
    /**
     * Created lazily on the first long-press and reused for later ones.
     */
    private ZHContentMenuPopHelper mMenuHelper;

    /**
     * Opens a grid popup with a single forward action; choosing it converts the broadcast into a
     * chat message via MessageTransUtil and hands it to ChatForwarder. The listeners are
     * registered anew on each call, so they capture the broadcast that was long-pressed.
     */
    private void showForwardMenu(View view, BroadcastInfo broadcastInfo) {
        if (mMenuHelper == null) {
            mMenuHelper = new ZHContentMenuPopHelper(getActivity(), ZHContentMenuPopHelper.ListType.GRID);
        }
        mMenuHelper.registerListenerForView(view, (contextMenu, view1, contentMenuInfo) -> {
            ((ActionMenu) contextMenu).add(0, R.string.app_forward);
        }, (menuItem, position) -> ChatForwarder.getInstance().forwardMessage(mContext, MessageTransUtil.buildBroadcastMessage(broadcastInfo)));
        mMenuHelper.show();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_broadcast;
    }


    /**
     * The intent carries no extras; the list is filled from the local database, not from the
     * intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BroadcastActivity.class);
        context.startActivity(intent);
    }

    /**
     * Time of the last accepted item tap; taps within 1000 ms of it are dropped, e.g. taps at 0 ms
     * and 600 ms open only once, and the first tap always passes because this starts at 0.
     */
    private long lastClickTime = 0L;

    /**
     * Asks the work-stage screen to open this broadcast by posting
     * ENTER_WORK_STAGE_ANDROID_OPEN_WEB with a config built from it (action type 3, return index
     * 0). Broadcasts from the fixed system-broadcast sender return early and open nothing.
     */
    private void postWorkStageEvent(BroadcastInfo broadcastInfo) {
        if (TextUtils.equals(broadcastInfo.getSender(), "系统广播")) {
            return;
        }

        EventBus eventBus = EventBus.getDefault();
        Activity context = getActivity();
        WorkStageActionBuilder<BroadcastInfo> builder = new WorkStageActionBuilder<>(context);
        builder.setActionType(3);
        builder.setData(broadcastInfo);
        builder.setReturnIndexUI(0);
        builder.setNewOpenMainUI();
        builder.setDestroyThisUi(false);

        WorkStageActionConfig config = builder.build();
        eventBus.post(new MessageEvent(MessageEvent.ENTER_WORK_STAGE_ANDROID_OPEN_WEB, config));
    }

    /**
     * 请求数据
     */
    private void loadBroadcasts() {
        // Stops when hasMore is false, which covers an empty store and any load after the adapter
        // reached pageSize items.
        if (!hasMore) {
            return;
        }
        // The query offset is the number of rows already shown, so a later load continues after
        // them; the first load starts at 0.
        final int idx = mAdapter == null ? 0 : mAdapter.getItemCount();
        List<BroadcastInfo> broadcastInfoList = DataBaseUtil.getBroadcasts(mContext, idx, pageSize);
        // Only a non-null result is handed to the adapter.
        if (broadcastInfoList != null) {
            mAdapter.refreshData(broadcastInfoList);
        }

        // Ends the pull-to-refresh animation when the load was started by a pull.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }

        // Only on the first load, scroll to the last row so the end of the list is visible; e.g.
        // 12 rows loaded gives position 12 - 1 - 0 = 11.
        if (idx == 0) {
            mLayoutManager.scrollToPositionWithOffset(mAdapter.getItemCount() - 1 - idx, 0);
        }
        for (final BroadcastInfo broadcastInfo : broadcastInfoList) {
            if (broadcastInfo == null) {
                continue;
            }
            AppLogger.error("UserInfoLoad", "broadcast-->" + broadcastInfo);
            // System-broadcast rows are skipped, so no profile lookup is made for them.
            if (TextUtils.equals(broadcastInfo.getSender(), "系统广播")) {
                continue;
            }
            // The profile arrives asynchronously; the callback attaches the organisation from
            // getOrganizationChecked when one is found, stores the profile on the broadcast and
            // asks refreshItem to redraw that row.
            UserInfoCache2.getInstance(this).loadUserAsync(broadcastInfo.getSender(), new CacheLoadListener<UserInfo>() {
                @Override
                public void onCacheLoader(UserInfo userInfo) {
                    OrganizationBean organizationBean = OrganizationCache.getInstance(mContext)
                            .getOrganizationChecked(true, userInfo.getOrganizationId());
                    if (null != organizationBean) {
                        userInfo.setOrganizationBean(organizationBean);
                    }
                    broadcastInfo.setSenderInfo(userInfo);
                    refreshItem(broadcastInfo);
                }
            });
        }
        if (mAdapter.getmData() == null || mAdapter.getmData().size() < pageSize) {
            hasMore = true;
        } else {
            hasMore = false;
            mRefreshLayout.setEnableRefresh(false);
        }
    }

    /**
     * Looks up the broadcast conversation by its fixed key and acts only when it has unread items,
     * state 1 or the someoneAttractMe flag set. It then clears the unread count, stores state 2,
     * conversation type 3 and the broadcast returned by DataBaseUtil.getBroadcast, and posts a
     * sticky RefreshConversation so a subscriber that registers later still receives it.
     */
    private void markConversationRead() {
        ConversationBean conversationBean = DataBaseUtil.getConversation(this, AesUtil.buildSelfBroadcastConversationKey());
        if (conversationBean == null) {
            return;
        }
        if (conversationBean.getUnreadCount() > 0 || conversationBean.getState() == 1 || conversationBean.getSomeoneAttractMe() == 1) {
            conversationBean.setClearUnreadCount();
            conversationBean.setState(2);
            conversationBean.setBroadcastInfo(DataBaseUtil.getBroadcast(this));
            conversationBean.setConversationType(3);
            DataBaseUtil.updateConversation(this, conversationBean);
            // 更新首页会话消息
            EventBus.getDefault().postSticky(new RefreshConversation(1, conversationBean));
        }
    }

    /**
     * Finds the row through indexOf, so by BroadcastInfo.equals, and swaps in the passed instance,
     * which carries the newly set sender info. If no equal row exists, for example after a revoke,
     * nothing happens; the method is synchronized on the activity.
     */
    public synchronized void refreshItem(BroadcastInfo broadcastInfo) {
        if (null != mAdapter && mAdapter.getmData() != null) {
            int indexOf = mAdapter.getmData().indexOf(broadcastInfo);
            if (indexOf >= 0) {
                mAdapter.getmData().set(indexOf, broadcastInfo);
                mAdapter.notifyItemChanged(indexOf);
            }
        }
    }

    /**
     * Handles two MessageEvent codes on the main thread; other codes and non-broadcast payloads
     * are ignored. A revoke removes the equal row and redraws the list, and a refresh replaces it,
     * sorts the list in place by BroadcastInfo's natural order and reloads the adapter with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void boardRevokeOrRefreshNotify(MessageEvent event) {
        if (event.code == MessageEvent.BOARD_REVOKE_NOTIFY && event.message instanceof BroadcastInfo) {
            BroadcastInfo receiveInfo = (BroadcastInfo) event.message;
            int index = mAdapter.getmData().indexOf(receiveInfo);
            if (index >= 0) {
                mAdapter.getmData().remove(index);
                mAdapter.notifyDataSetChanged();
            }
        } else if (event.code == MessageEvent.BOARD_REFRESH_NOTIFY && event.message instanceof BroadcastInfo) {
            //设置已读
            if (mAdapter != null) {
                BroadcastInfo receiveInfo = (BroadcastInfo) event.message;
                int index = mAdapter.getmData().indexOf(receiveInfo);
                if (index >= 0) {
                    List<BroadcastInfo> list = mAdapter.getmData();
                    list.set(index, receiveInfo);
                    Collections.sort(list);
                    mAdapter.clearData();
                    mAdapter.refreshData(list);
                }
                // Runs even when the broadcast is not in the list; refreshItem then finds no row
                // and does nothing. This path reads the organisation with OrganizationCache.get
                // rather than getOrganizationChecked.
                if (receiveInfo.getSenderInfo() == null) {
                    UserInfoCache2.getInstance(this).loadUserAsync(receiveInfo.getSender(), userInfo -> {
                        OrganizationBean organizationBean = OrganizationCache.getInstance(mContext).get(userInfo.getOrganizationId());
                        if (organizationBean != null) {
                            userInfo.setOrganizationBean(organizationBean);
                        }
                        receiveInfo.setSenderInfo(userInfo);
                        refreshItem(receiveInfo);
                    });
                }
            }
        }
    }

    /**
     * Order matters: mContext and the EventBus registration come first, the adapter must exist
     * before loadBroadcasts uses it, and pageSize and hasMore must be set before the first load,
     * or that load would return at once.
     */
    @Override
    protected void initViews() {
        setTitle(LanguageHelper.getAppString(R.string.iDeal_Broadcast));
        this.mContext = this;
        // Registers this activity, since mContext is this, so the @Subscribe methods get events
        // until onDestroy unregisters it.
        EventBus.getDefault().register(this.mContext);

        mRefreshLayout.setRefreshHeader(new NormalClassicsHeader(this));
        mRefreshLayout.setEnableFooterTranslationContent(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Turns off the shared progress-dialog flag before a pull-triggered load.
                ApiSubscriber.sShowProgressDialog = false;
                loadBroadcasts();
            }
        });

        mLayoutManager = new LinearLayoutManager(this.mContext);
        mLayoutManager.setSmoothScrollbarEnabled(true);
        mLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Starts empty; rows arrive only through loadBroadcasts and the event handlers.
        mAdapter = new BroadcastAdapter(mContext, new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnClickListener(new BaseRecyclerAdapter.ItemClickListener<BroadcastInfo>() {
            @Override
            public void onItemClick(BroadcastInfo item, int position) {
                long now = System.currentTimeMillis();
                if (now - lastClickTime > 1000L) {
                    lastClickTime = now;
                    postWorkStageEvent(item);
                }

            }
        });

        mAdapter.setLongClickListener((view, item) -> showForwardMenu(view, item));

        // The total number of stored broadcasts doubles as page size; zero leaves hasMore false,
        // so loadBroadcasts returns at once and the list stays empty.
        pageSize = DataBaseUtil.getBroadcastCount(this);
        if (pageSize > 0) {
            hasMore = true;
        }
        markConversationRead(); // 消除未读标识
        // 请求数据
        loadBroadcasts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收到消息，更新消息列表
     *
     * @param broadcastInfo 消息聊天对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateBroadcastInfo(BroadcastInfo broadcastInfo) {
        // A null RecyclerView means the views are not bound, so the event is dropped before
        // anything is saved.
        if (mRecyclerView == null) {
            return;
        }
        // The conversation is read before the broadcast is saved. An equal row is removed before
        // the append, so the same broadcast never shows twice and always ends up last.
        ConversationBean conversationBean = DataBaseUtil.getConversation(this, AesUtil.buildSelfBroadcastConversationKey());
        DataBaseUtil.saveBroadcast(this, broadcastInfo);
        int index = mAdapter.getmData().indexOf(broadcastInfo);
        if (index >= 0) {
            mAdapter.getmData().remove(index);
        }
        mAdapter.getmData().add(broadcastInfo);
        mAdapter.notifyDataSetChanged();
        // Scroll to the appended row at the last position.
        mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);

        if (conversationBean == null) {
            return;
        }
        // The conversation is marked read with state 2 and takes this broadcast's time as its
        // last-operation time; getTime must be a numeric string, because Long.parseLong throws on
        // anything else.
        conversationBean.setClearUnreadCount();
        conversationBean.setState(2);
        conversationBean.setLastOperationTime(Long.parseLong(broadcastInfo.getTime()));
        conversationBean.setBroadcastInfo(broadcastInfo);
        conversationBean.setConversationType(3);
        DataBaseUtil.updateConversation(this, conversationBean);

        // 更新首页会话消息
        EventBus.getDefault().postSticky(new RefreshConversation(1, conversationBean));
    }
}
