package com.ixbebex.ZHChat.module.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.base.BaseMVPFragment;
import com.ixbebex.ZHChat.commonview.adview.AdvertViewPager;
import com.ixbebex.ZHChat.model.ConversationBean;
import com.ixbebex.ZHChat.model.RefreshConversation;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The messages tab: the saved conversations, each opening its chat. The list is
 * reloaded when the tab resumes, when ConversationRefreshNotifier fires and when a
 * RefreshConversation event is posted.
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

    public void loadConversations() {
        if (getContext() == null || mRecyclerView == null) {
            return;
        }
        List<ConversationBean> list = DataBaseUtil.getConversations(getContext());
        conversations.clear();
        if (list != null) {
            conversations.addAll(list);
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
        return bean.getOtherPartID();
    }

    private class ConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ConversationBean bean = conversations.get(position);
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(titleOf(bean));
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(
                    bean.getChatMessage() != null ? bean.getChatMessage().getContent() : bean.getDraft());
            holder.itemView.setOnClickListener(v -> ChatMessageActivity.startWithUnreadCount(v.getContext(),
                    bean.getLocalconversationID(), 1, bean.getUnreadCount()));
        }

        @Override
        public int getItemCount() {
            return conversations.size();
        }
    }
}
