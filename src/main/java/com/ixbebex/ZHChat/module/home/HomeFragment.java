package com.ixbebex.ZHChat.module.home;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.base.BaseMVPFragment;
import com.ixbebex.ZHChat.comet.AdvertManager;
import com.ixbebex.ZHChat.commonview.adview.AdvertViewPager;
import com.ixbebex.ZHChat.commonview.adview.BannerViewFactory;
import com.ixbebex.ZHChat.model.Advert;
import com.ixbebex.ZHChat.model.ConversationBean;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.model.RefreshConversation;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.push.PushSpecs;
import com.ixbebex.ZHChat.utils.JsonDraftHelper;
import com.ixbebex.ZHChat.utils.cache.GroupCache;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2;
import com.ixbebex.ZHChat.utils.database.ChatMessageDb;
import com.ixbebex.ZHChat.utils.database.ConversationSettingDao;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The messages tab: the saved conversations, each opening its chat. The list is
 * reloaded when the tab resumes, when ConversationRefreshNotifier fires and when a
 * RefreshConversation event is posted, or a pin changes (event 4, 999): pinned ones first. Each row
 * shows the contact's or group's name, the draft or else the last message, and its unread count;
 * the IM adverts fill the banner once AdvertManager has stored them (event 65552, or 65553 for a push).
 */
public class HomeFragment extends BaseMVPFragment<Object, HomePresenter> {

    RecyclerView mRecyclerView;
    View netErrorView;
    View progressBar;
    View mBannerViewParent;
    AdvertViewPager mBannerView;
    View mEmptyView;

    private final List<ConversationBean> conversations = new ArrayList<>();
    private ConversationAdapter adapter;

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews() {
        netErrorView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        mBannerViewParent.setVisibility(View.GONE);
        adapter = new ConversationAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        ConversationRefreshNotifier.getInstance().addObserver(String.valueOf(hashCode()), (conversation, type) -> loadConversations());
        EventBus.getDefault().register(this);
        AdvertManager.getInstance().fetchImAdverts();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadConversations();
    }

    @Override
    public void onDestroy() {
        ConversationRefreshNotifier.getInstance().removeObserver(String.valueOf(hashCode()));
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshConversation(RefreshConversation event) {
        loadConversations();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onAdvertsChanged(EventMessage message) {
        if (message.getType() == 65552 || message.getType() == 65553) {
            showAdverts();
        } else if (message.getType() == 4 || message.getType() == 999) {
            loadConversations();
        }
    }

    void showAdverts() {
        if (getContext() == null || mBannerView == null) {
            return;
        }
        List<View> banners = new ArrayList<>();
        List<Advert> adverts = DataBaseUtil.getAdverts(getContext());
        if (adverts != null) {
            for (Advert advert : adverts) {
                banners.add(BannerViewFactory.createImageViewWithUrl(getContext(), advert.getImageUrlAndroid()));
            }
        }
        if (!banners.isEmpty()) {
            mBannerView.setData(banners);
        }
        mBannerViewParent.setVisibility(banners.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void loadConversations() {
        if (getContext() == null || mRecyclerView == null) {
            return;
        }
        List<ConversationBean> list = DataBaseUtil.getConversations(getContext());
        conversations.clear();
        if (list != null) {
            for (ConversationBean bean : list) {
                bean.setUserInfo(UserInfoCache2.getInstance(getContext()).getUser(bean.getOtherPartID()));
                // A private chat's contact not stored yet is loaded as the chat's title loads it, and the rows rebound.
                if (bean.getUserInfo() == null && bean.getConversationType() == 0) {
                    UserInfoCache2.getInstance(getContext()).loadUserAsync(bean.getOtherPartID(), user -> {
                        bean.setUserInfo(user);
                        adapter.notifyDataSetChanged();
                    });
                }
                bean.setGroupbean(GroupCache.getInstance(getContext()).getGroup(bean.getOtherPartID()));
                // So is a group chat's group, fetched off the main thread.
                if (bean.getGroupbean() == null && (bean.getConversationType() == 1 || bean.getConversationType() == 5)) {
                    GroupCache.getInstance(getContext()).loadGroupOrFetch(bean.getOtherPartID(), group -> mRecyclerView.post(() -> {
                        bean.setGroupbean(group);
                        adapter.notifyDataSetChanged();
                    }));
                }
                bean.setChatMessage(ChatMessageDb.findLatestMessage(getContext(), DataBaseUtil.getChatMessageTable(bean.getLocalconversationID())));
                bean.setSetting(ConversationSettingDao.findSetting(getContext(), bean.getLocalconversationID()));
            }
            conversations.addAll(list);
            Collections.sort(conversations);
        }
        adapter.notifyDataSetChanged();
        mEmptyView.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
    }

    static String titleOf(ConversationBean bean) {
        if (bean.getUserInfo() != null) {
            return bean.getUserInfo().itemName();
        }
        if (bean.getGroupbean() != null) {
            return bean.getGroupbean().itemName();
        }
        // The broadcast account's chat is named as the broadcast page names itself.
        if (bean.getConversationType() == 3 || bean.getChatMessage() != null && bean.getChatMessage().getMessagetype() == 6) {
            return LanguageHelper.getAppString(R.string.iDeal_Broadcast);
        }
        return bean.getOtherPartID();
    }

    private class ConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_conversation, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ConversationBean bean = conversations.get(position);
            ((TextView) holder.itemView.findViewById(R.id.home_conversation_title)).setText(titleOf(bean));
            String draft = JsonDraftHelper.getDraft(bean.getDraft());
            ((TextView) holder.itemView.findViewById(R.id.home_conversation_content)).setText(!TextUtils.isEmpty(draft) ? draft
                    : bean.getChatMessage() != null ? PushSpecs.chatSpec(bean.getChatMessage()).getSummary(bean.getChatMessage()) : "");
            TextView unread = holder.itemView.findViewById(R.id.home_conversation_unread);
            unread.setText(bean.getUnreadCount() > 99 ? "99+" : String.valueOf(bean.getUnreadCount()));
            unread.setVisibility(bean.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(v -> ChatMessageActivity.startWithUnreadCount(v.getContext(),
                    bean.getLocalconversationID(), 1, bean.getUnreadCount()));
        }

        @Override
        public int getItemCount() {
            return conversations.size();
        }
    }
}
