/*
 * A fragment that lists the market rows of one topic, whose name comes from its arguments.
 * initViews looks up the shared topic, sets the header columns, makes a clone for display and
 * applies the default filter selection through updateChannels. updateChannels compares the wanted
 * channels with subscribedChannels, sends only the difference to DepthMarketManager and gives the
 * filtered rows to the adapter. onTopicMessage parses each push into both topic objects and posts
 * a partial or full refresh to the RecyclerView, and refreshUpdateTime shows the newest row time.
 * lazyLoad resubscribes the clone's rows, and each filter popup selection runs updateChannels
 * again.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketover;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.comet.DepthMarketManager;
import com.ixbebex.ZHChat.module.workstage.recycler.manager.RecyclerViewLinearLayoutManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketover.filter.MarketTopicAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketover.model.MarketTopic;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketover.model.MarketTopicInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketover.helper.MarketOverHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.view.MarketFilterPopup;
import com.ixbebex.ZHChat.module.workstage.ui.view.BaseWorkFragment;
import com.ixbebex.ZHChat.utils.DrawableTintUtils;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.DensityUtils2;
import com.ixbebex.ZHChat.utils.LogUtils;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * @Description: 行情阔览
 */

public class MarketOverListFragment extends BaseWorkFragment {

    protected static final String TAG = "ZHChat.MarketOverFragment";

    private RecyclerView recyclerView;

    private MarketTopicAdapter adapter;

    private TextView uptimeText;//行情时间

    private View uptimeParent;

    /**
     * Found by name in MarketOverHelper. updateChannels filters its rows, and it is parsed with
     * the extra true flag in onTopicMessage. refreshUpdateTime checks its update-time collection.
     */
    private MarketTopic topic;//topic对象

    /**
     * The object the adapter renders. updateChannels replaces its market infos with the filtered
     * list, so after filtering it holds only the shown rows.
     */
    private MarketTopic clonedTopic;

    private MarketFilterPopup filterPopup;//筛选弹窗

    /**
     * Read from the "topic_name" argument in initViews. It chooses the header layout in
     * applyColumnLayout, the filter defaults and the popup's options.
     */
    public String topicName;//topic对应的指定名字

    /**
     * Channels this fragment has subscribed through DepthMarketManager. Every subscribe and
     * unsubscribe here is diffed against this set so that no channel is sent twice.
     */
    private final HashSet<String> subscribedChannels = new HashSet<>();

    //根据topic名称调整表头
    private void applyColumnLayout() {
        // Without a topic the header keeps the weights and titles from the layout XML.
        if (topic == null) {
            return;
        }
        try {
            // Titles are assigned to header children by position, so the header must have at least
            // as many TextView children as there are titles. A shortfall or a wrong child type
            // ends in the catch below.
            ViewGroup parent = (ViewGroup) findView(R.id.market_head_parent);
            List<String> timeTitleList = topic.getTitles();
            for (int i = 0; i < timeTitleList.size(); i++) {
                TextView textView = (TextView) parent.getChildAt(i);
                textView.setText(timeTitleList.get(i));
            }

            // SPOT shows three columns: column4 is hidden and the remaining weights and margins
            // are widened to fill the row.
            if ("SPOT".equals(topicName)) {//即期
                LinearLayout.LayoutParams params0 = (LinearLayout.LayoutParams) findView(R.id.column1).getLayoutParams();
                params0.weight = 1.2f;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findView(R.id.column2).getLayoutParams();
                params.setMarginEnd(DensityUtils2.dp2px(20));//和买入价有点儿间隔
                params.setMarginStart(DensityUtils2.dp2px(8));
                params.weight = 1f;
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) findView(R.id.column3).getLayoutParams();
                params1.setMarginEnd(DensityUtils2.dp2px(12));
                params1.setMarginStart(DensityUtils2.dp2px(16));
                params1.weight = 1f;
                findView(R.id.column4).setVisibility(View.GONE);

            } else if ("SWAP".equals(topicName)) {
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) ((TextView) findView(R.id.column1)).getLayoutParams();
                params1.weight = 1.5f;//设置稍微大点儿的宽度

                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) ((TextView) findView(R.id.column2)).getLayoutParams();
                TextView column2 = ((TextView) findView(R.id.column2));
                params2.weight = 0.6f;
                column2.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

                LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) ((TextView) findView(R.id.column3)).getLayoutParams();
                params3.weight = 1f;
                params3.setMarginEnd(DensityUtils2.dp2px(8));//向前面靠一点位置

                LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) ((TextView) findView(R.id.column4)).getLayoutParams();
                params4.weight = 1f;
                params4.setMarginEnd(DensityUtils2.dp2px(8));
            } else if ("OPTION".equals(topicName)) {//期权表头
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) ((TextView) findView(R.id.column1)).getLayoutParams();
                params1.weight = 1f;

                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) ((TextView) findView(R.id.column2)).getLayoutParams();
                TextView column2 = ((TextView) findView(R.id.column2));
                params2.weight = 0.8f;
                column2.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

                LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) ((TextView) findView(R.id.column3)).getLayoutParams();
                params3.weight = 1f;
                params3.setMarginEnd(DensityUtils2.dp2px(8));//向前面靠一点位置

                LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) ((TextView) findView(R.id.column4)).getLayoutParams();
                params4.weight = 1f;
                params4.setMarginEnd(DensityUtils2.dp2px(8));
            } else if ("FCL".equals(topicName)) {
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) findView(R.id.column1).getLayoutParams();
                params1.weight = 0.5f;//币种占的位置少一些

                LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) findView(R.id.column4).getLayoutParams();
                params4.weight = 1.1f;
            }
        } catch (Exception e) {
            // A failure is only printed, so the header may be left half adjusted.
            e.printStackTrace();
        }
    }


    /**
     * The name is stored as a Serializable, which a String is, and initViews reads it back with
     * getString under the same key.
     */
    public static MarketOverListFragment newInstance(String topic) {
        MarketOverListFragment fragment = new MarketOverListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("topic_name", topic);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Groups 1, 2 and 3 are the filter selections. A null group is treated as empty, so all-null
     * groups remove every row and mark every channel for unsubscribing. The rows come from the
     * original topic's list, not from the clone.
     */
    private void updateChannels(List<String> primaryKeys, List<String> secondKeys, List<String> thirdKeys) {
        if (primaryKeys == null) {
            primaryKeys = new ArrayList<>();
        }
        if (secondKeys == null) {
            secondKeys = new ArrayList<>();
        }
        if (thirdKeys == null) {
            thirdKeys = new ArrayList<>();
        }
        //filter
        HashSet<String> newChannels = new HashSet<>();//新订阅的channel
        HashSet<String> unSubscribeChannels = new HashSet<>();
        List<MarketTopicInfo> filteredList = new ArrayList<>();//已经筛选完成的数据
        List<MarketTopicInfo> marketInfoList = topic.getMarketInfos();
        // SPOT/FCL rows are kept when their primary key is in group 1 or 2. A kept row subscribes
        // its own channel and any related channel, and a dropped row marks both for unsubscribing.
        if (topic.getMarketTypeName().equals("SPOT") || topic.getMarketTypeName().equals("FCL")) {//即期
            for (MarketTopicInfo marketInfo : marketInfoList) {
                String checkPrimary = marketInfo.getPrimaryKey();
                if (checkPrimary.equals("JPY/CNY")) {//筛选条件中记为 100JPY/CNY
                    checkPrimary = "100JPY/CNY";
                }
                if (!primaryKeys.contains(checkPrimary) && !secondKeys.contains(checkPrimary)) {
                    unSubscribeChannels.add(marketInfo.getChannelName());
                    if (marketInfo.getRelateChannel() != null) {
                        unSubscribeChannels.add(marketInfo.getRelateChannel().getRelateChannelName());
                    }
                    continue;
                }
                newChannels.add(marketInfo.getChannelName());
                filteredList.add(marketInfo);
                //如有关联channel，添加关联的channel
                if (marketInfo.getRelateChannel() != null) {
                    newChannels.add(marketInfo.getRelateChannel().getRelateChannelName());
                }
            }
        } else if (topic.getMarketTypeName().equals("SWAP") || topic.getMarketTypeName().equals("OPTION")) {
            for (MarketTopicInfo marketInfo : marketInfoList) {
                if (!primaryKeys.contains(marketInfo.getTopic()) && !thirdKeys.contains(marketInfo.getTopic())) {
                    unSubscribeChannels.add(marketInfo.getChannelName());
                    continue;
                }
                newChannels.add(marketInfo.getChannelName());
                if (!secondKeys.contains(marketInfo.getPrimaryKey()) && !primaryKeys.contains(marketInfo.getPrimaryKey())) {
                    continue;
                }
                filteredList.add(marketInfo);
            }
        }

        //取消订阅没有的channel
        Iterator<String> iterator = unSubscribeChannels.iterator();
        // A channel can be dropped by one row and wanted by another, for example a related channel
        // shared by a removed row and a kept row. Any channel in both sets is taken out of the
        // unsubscribe set so it stays live. The rest are removed from the record.
        while (iterator.hasNext()) {
            String chanel = iterator.next();
            if (newChannels.contains(chanel)) {//如果取消订阅的channle，在新订阅的channel里面有
                iterator.remove();//则不用取消订阅了，否则会负负得正
            } else {
                subscribedChannels.remove(chanel);
            }
        }

        //订阅新的channel
        iterator = newChannels.iterator();
        // Channels already recorded are dropped from newChannels, so addSubscriptions receives
        // only channels not sent before. The others are recorded as they pass.
        while (iterator.hasNext()) {
            String chanel = iterator.next();
            if (subscribedChannels.contains(chanel)) {//如果新订阅的chanel，已经订阅过
                iterator.remove();//则不用再订阅了
            } else {
                subscribedChannels.add(chanel);
            }
        }
        //订阅新的
        DepthMarketManager.getInstance().addSubscriptions(newChannels.toArray(new String[0]));
        //取消订阅旧的
        DepthMarketManager.getInstance().clearSubscriptions(unSubscribeChannels.toArray(new String[0]));

        // The adapter is null only when initViews found no topic. In that case the subscriptions
        // are still updated but no rows are shown.
        if (adapter != null) {
            clonedTopic.setMarketInfos(filteredList);
            adapter.setNewData(clonedTopic.getMarketInfos());
            refreshUpdateTime();
        }
    }

    /**
     * Subscribes the channel and related channel of every row now in the clone that is not yet
     * recorded, then records them. After filtering, the clone holds only the shown rows.
     */
    private void subscribeAll() {
        if (clonedTopic == null) {
            return;
        }
        List<MarketTopicInfo> marketInfoList = clonedTopic.getMarketInfos();
        HashSet<String> channels = new HashSet<>();
        //防止重复订阅
        for (MarketTopicInfo topicInfo : marketInfoList) {
            if (!subscribedChannels.contains(topicInfo.getChannelName())) {
                channels.add(topicInfo.getChannelName());
            }
            if (topicInfo.getRelateChannel() != null && !subscribedChannels.contains(topicInfo.getRelateChannel().getRelateChannelName())) {
                channels.add(topicInfo.getRelateChannel().getRelateChannelName());
            }
        }
        LogUtils.debug(TAG, "subscribeAllChannel :" + Arrays.toString(channels.toArray(new String[0])));
        DepthMarketManager.getInstance().addSubscriptions(channels.toArray(new String[0]));
        subscribedChannels.addAll(channels);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Assumes the fragment was created through newInstance, so the arguments exist.
        topicName = getArguments().getString("topic_name");
        uptimeText = (TextView) findView(R.id.market_uptime);
        uptimeParent = findView(R.id.market_uptime_parent);
        recyclerView = (RecyclerView) findView(R.id.market_recycler_view);
        recyclerView.setLayoutManager(new RecyclerViewLinearLayoutManager(getContext()));
        //获得对应的topic
        topic = MarketOverHelper.getInstance().findMarketTopic(topicName);
        // Runs before the null check because it does its own check.
        applyColumnLayout();
        if (topic != null) {
            //clone对象
            clonedTopic = topic.clone();
            //防止闪屏
            recyclerView.setItemAnimator(null);

            // The adapter starts empty. Its rows arrive from updateChannels below, called with the
            // default selections keyed 1 to 3, the same shape the filter popup passes.
            adapter = new MarketTopicAdapter(R.layout.work_market_over_item, new ArrayList<MarketTopicInfo>(), clonedTopic);
            SkinUtils.skinAdapterView(getActivity(), adapter);
            SkinUtils.skinBaseActivity(this);
            adapter.bindToRecyclerView(recyclerView);
            HashMap<Integer, List<String>> groups = MarketOverHelper.getSelectorMapWithDefaults(topicName);
            updateChannels(groups.get(1), groups.get(2), groups.get(3));
        }
    }

    /**
     * The parameter shadows the topic field and names the data to clear in both objects. The full
     * refresh is posted so it runs on the UI thread that the RecyclerView uses.
     */
    public void clearTopicData(String topic) {
        if (this.topic == null || clonedTopic == null) {
            return;
        }
        this.topic.clearData(topic);
        this.clonedTopic.clearData(topic);
        if (adapter != null && recyclerView != null) {
            recyclerView.post(() -> {
                adapter.notifyDataSetChanged();
                refreshUpdateTime();
            });
        }
    }

    public void onTopicMessage(Object obj, String mTopic) {
        if (topic == null || clonedTopic == null || recyclerView == null) {
            return;
        }
        // Both objects parse the same push. The clone drives what is shown, and the original's
        // clear flag decides whether the data must be dropped.
        topic.parseMessage(obj, mTopic, true);
        clonedTopic.parseMessage(obj, mTopic);
        if (topic.isClear()) {
            clearTopicData(mTopic);
            return;
        }
        List<MarketTopicInfo> marketTopicInfoList = clonedTopic.marketTopicInfoList;
        // Partial refresh: when the push is not full and carries rows, each row found in the
        // adapter data by indexOf (equals) gets its own posted notifyItemChanged. If updated rows
        // sit at positions 0 and 4, two separate item refreshes are posted and the method returns.
        // When no pushed row is shown, it falls through to a full refresh.
        if (!clonedTopic.isFullPush()) {
            if (marketTopicInfoList != null && marketTopicInfoList.size() > 0) {//局部刷新
                boolean needUpdate = false;
                for (MarketTopicInfo topicInfo : marketTopicInfoList) {
                    int pos = adapter.getData().indexOf(topicInfo);
                    if (pos != -1) {
                        needUpdate = true;
                        recyclerView.post(() -> {
                            adapter.notifyItemChanged(pos);
                            refreshUpdateTime();
                        });
                    }
                }
                if (needUpdate) {
                    return;
                }
            }
        }
        // This full refresh covers full pushes, empty partial lists and partial pushes whose rows
        // are not shown.
        recyclerView.post(() -> {
            adapter.notifyDataSetChanged();
            refreshUpdateTime();
        });
    }

    /**
     * The popup is built once per fragment. Its listener applies each new group selection through
     * updateChannels, which rediffs the subscriptions.
     */
    public void showFilter(View parentView, TextView orderByTime, View sortView) {
        if (filterPopup == null) {
            filterPopup = new MarketFilterPopup(getActivity(), topicName);
            filterPopup.setListener(groups -> updateChannels(groups.get(1), groups.get(2), groups.get(3)));
        }
        filterPopup.showAt(parentView, orderByTime, sortView);
    }

    /**
     * Dereferences topic and the clone, so call it only after initViews found a topic. Every
     * caller here runs only when the adapter or both topic objects exist.
     */
    public void refreshUpdateTime() {
        if (topic.getUpdateTime().size() == 0) {
            uptimeText.setText("");
            uptimeText.setVisibility(View.INVISIBLE);
            return;
        }
        long max = 0L;
        // Iterates a copy, so changes to the clone's list during the loop do not affect it. For
        // rows with times 0, 1700 and 1500, max is 1700 and only that time is shown.
        for (MarketTopicInfo info : new ArrayList<>(clonedTopic.getMarketInfos())) {
            if (info.getUpdateTime() > max) {
                max = info.getUpdateTime();
            }
        }
        if (max != 0L) {
            String time = DateUtils.format(max, "yyyy-MM-dd HH:mm");
            uptimeText.setText(time);
            uptimeText.setVisibility(View.VISIBLE);
        } else {
            // When no row has a time, the text is hidden with INVISIBLE, so it keeps its space in
            // the layout.
            uptimeText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The rows were already subscribed in initViews, so this only sends channels missing from
        // subscribedChannels.
        subscribeAll();
    }

    @Override
    public void attachThemeStyle() {
        super.attachThemeStyle();
        // In the non-default state the text is white, with the white clock icon and a fixed dark
        // background. In the default state the text is dark, the same icon is tinted dark and the
        // background is white.
        if (options != null && !options.isDefaultState()) {
            uptimeText.setTextColor(Color.WHITE);
            Drawable drawable = getResources().getDrawable(R.mipmap.clock_white);
            uptimeText.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
            uptimeParent.setBackgroundColor(Color.parseColor("#800D1337"));
        } else {
            uptimeText.setTextColor(getResources().getColor(R.color.color_2B2B2B));
            Drawable drawable = DrawableTintUtils.tint(getContext(), ContextCompat.getDrawable(getContext(), R.mipmap.clock_white), Color.parseColor("#191919"));
            uptimeText.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
            uptimeParent.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public void onDestroyView() {
        // The adapter's refresh timer is stopped before the view is torn down.
        if (adapter != null) {
            adapter.stopRefreshTimer();
        }
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain the header, uptime and recycler ids looked up in initViews and
        // applyColumnLayout.
        return R.layout.fragment_market_over_list;
    }
}
