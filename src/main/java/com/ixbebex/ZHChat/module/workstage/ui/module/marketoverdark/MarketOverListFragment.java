/*
 * Shows one market type's quote list (the code handles "SPOT", "SWAP", "OPTION" and "FCL"
 * specially) and keeps channel subscriptions in DepthMarketManager in step with the user's filter
 * selections. The fragment holds two MarketTopic copies. sourceTopic comes from
 * MarketTopicRepository and keeps every entry. topic is its clone, whose entry list is narrowed to
 * the filtered rows the adapter shows. initViews builds the header, adapter and initial filter,
 * lazyLoad subscribes the shown channels, and the public onTopicUpdate/onTopicCleared push
 * incoming data into both copies. EventBus channel-notify messages set the "Updated/Closed" label
 * and reset price-change flags.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark;

import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.comet.DepthMarketManager;
import com.ixbebex.ZHChat.comet.MessageSequence;
import com.ixbebex.ZHChat.comet.TradeDateCache;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.manager.RecyclerViewLinearLayoutManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.adapter.MarketTopicAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.filter.MarketTopicRepository;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.listener.MarketHeadClickListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.model.MarketTopic;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.model.MarketTopicInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.view.MarketFilterPopup;
import com.ixbebex.ZHChat.module.workstage.ui.view.BaseWorkFragment;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketOverListFragment extends BaseWorkFragment {
    protected static final String TAG = "ZHChat.MarketOverFragment";
    private RecyclerView recyclerView;

    private MarketTopicAdapter adapter;
    private MarketTopic topic;

    //记录已订阅的频道
    private final HashSet<String> subscribedChannels = new HashSet<>();
    /**
     * Last sequence number received in receiveData. It stays -1 until the first notify arrives,
     * and buildUptimeText returns "" for -1.
     */
    private int updateState = -1;
    private TextView uptimeText;
    private View uptimeParent;

    /**
     * Picks the label prefix for the uptime row from the notify sequence. States 700, 900 and 1930
     * give "Updated ". States 1 and 2 depend on whether the list counts as RMB. SPOT counts as RMB
     * only if some entry's primary key or topic contains "CNY". FCL never counts as RMB. Every
     * other type always does. For example, FCL with state 1 gives "Closed <date> 23:30", and SPOT
     * with a CNY entry and state 2 gives "Closed <date> 03:00". Any other state, or an empty
     * cached date, gives "".
     */
    private String buildUptimeText(int state) {
        if (state == 700 || state == 900 || state == 1930) {
            return "Updated ";

        } else if (state == 1 || state == 2) {
            boolean isRMBMarket = false;
            if ("SPOT".equals(topicName)) {
                // 是否人民币即期现货
                if (topic != null) {
                    for (MarketTopicInfo info : topic.getMarketInfos()) {
                        if (info != null && (info.getPrimaryKey().contains("CNY") || info.getTopic().contains("CNY"))) {
                            isRMBMarket = true;
                            break;
                        }
                    }
                }
            } else if (!"FCL".equals(topicName)) {
                isRMBMarket = true;
            }

            if (isRMBMarket) {
                if (state == 1) {
                    return "Updated ";
                } else {
                    String friday = TradeDateCache.Companion.getDisplayDate(true);
                    if (TextUtils.isEmpty(friday)) return "";
                    return "Closed " + friday + " 03:00";
                }
            } else {
                String friday = TradeDateCache.Companion.getDisplayDate(false);
                if (TextUtils.isEmpty(friday)) return "";
                return "Closed " + friday + " 23:30";
            }
        }
        return "";

    }

    /**
     * Writes the repository's column titles into the header row and adjusts the LinearLayout
     * weights and margins per market type. It returns at once when sourceTopic is null, which is
     * the case when initViews calls it before the null check. Any cast, null or index failure is
     * caught and printed, so the header can end up only partly set.
     */
    private void applyColumnLayout() {
        if (sourceTopic == null) {
            return;
        }
        try {
            ViewGroup headViewGroup = (ViewGroup) findView(R.id.market_head_parent);
            List<String> titles = sourceTopic.getTitles();
            int length = titles.size();
            for (int i = 0; i < length; i++) {
                String s = titles.get(i);
                // For SPOT, title 0 goes to child 0 and title i (i ≥ 1) goes to child i+1, so
                // header child 1 never gets a title from this loop.
                if ("SPOT".equals(topicName)) {
                    int index = i >= 1 ? i + 1 : i;
                    TextView childAt = ((TextView) headViewGroup.getChildAt(index));
                    childAt.setText(s);
                } else {
                    TextView childAt = ((TextView) headViewGroup.getChildAt(i));
                    childAt.setText(s);
                }
            }
            if ("SPOT".equals(topicName)) {
                //现货字段特殊
                View column1 = findView(R.id.column1);
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) column1.getLayoutParams();
                params1.weight = 1.3f;
                View column2 = findView(R.id.column2);
                column2.setVisibility(View.INVISIBLE);
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) column2.getLayoutParams();
                params2.setMarginEnd(DensityUtils2.dp2px(12.0f));
                params2.setMarginStart(DensityUtils2.dp2px(8.0f));
                params2.weight = 1.0f;
                View column3 = findView(R.id.column3);
                LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) column3.getLayoutParams();
                params3.weight = 1f;
                params3.setMarginEnd(DensityUtils2.dp2px(8.0f));
                View column4 = findView(R.id.column4);
                LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) column4.getLayoutParams();
                params4.setMarginEnd(DensityUtils2.dp2px(15.0f));
                params4.weight = 1f;
            } else if ("SWAP".equals(topicName)) {
                //掉期字段特殊
                TextView column1 = (TextView) findView(R.id.column1);
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) column1.getLayoutParams();
                params1.weight = 1.5f;
                TextView column2 = (TextView) findView(R.id.column2);
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) column2.getLayoutParams();
                params2.weight = 0.6f;
                column2.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                TextView column3 = (TextView) findView(R.id.column3);
                LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) column3.getLayoutParams();
                params3.weight = 1f;
                params3.setMarginEnd(DensityUtils2.dp2px(8.0f));
                TextView column4 = (TextView) findView(R.id.column4);
                LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) column4.getLayoutParams();
                params4.weight = 1f;
                params4.setMarginEnd(DensityUtils2.dp2px(8.0f));
            } else if ("OPTION".equals(topicName)) {
                //期权字段特殊
                TextView column1 = (TextView) findView(R.id.column1);
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) column1.getLayoutParams();
                params1.weight = 1f;
                TextView column2 = (TextView) findView(R.id.column2);
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) column2.getLayoutParams();
                params2.weight = 0.8f;
                column2.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                TextView column3 = (TextView) findView(R.id.column3);
                LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) column3.getLayoutParams();
                params3.weight = 1f;
                params3.setMarginEnd(DensityUtils2.dp2px(8.0f));
                TextView column4 = (TextView) findView(R.id.column4);
                LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) column4.getLayoutParams();
                params4.weight = 1f;
                params4.setMarginEnd(DensityUtils2.dp2px(8.0f));
            } else if ("FCL".equals(topicName)) {
                //FCL字段特殊
                View column1 = findView(R.id.column1);
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) column1.getLayoutParams();
                params1.weight = 0.5f;
                View column4 = findView(R.id.column4);
                LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) column4.getLayoutParams();
                params4.weight = 1.1f;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //重置买卖价变动标记
    private void resetPriceChangeFlags(boolean rmbSwitch, MarketTopic topic) {
        if (topic == null) {
            return;
        }
        if (topic == null) {
            return;
        }
        List<MarketTopicInfo> marketInfos = topic.getMarketInfos();
        if (marketInfos == null) {
            return;
        }
        for (MarketTopicInfo info : marketInfos) {
            // The key that is tested for "cny" is the primary key plus the first title for OPTION,
            // or plus the channel name for SWAP. For example, a SWAP entry whose channel name
            // contains "CNY" counts as RMB even if its primary key does not.
            String topicOrChannelName = info.getPrimaryKey();
            if ("OPTION".equals(topic.getMarketTypeName())) {
                String selectedItem = topic.getTitles().get(0);
                topicOrChannelName = topicOrChannelName + selectedItem;
            } else if ("SWAP".equals(topic.getMarketTypeName())) {
                String channelName = info.getChannelName();
                topicOrChannelName = topicOrChannelName + channelName;
            }
            topicOrChannelName = topicOrChannelName.toLowerCase();
            boolean cnyRate = topicOrChannelName.contains("cny");
            if (cnyRate != rmbSwitch) {
                continue;
            }
            JSONObject priceInfo = null;
            try {
                priceInfo = new JSONObject(info.getData());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (priceInfo == null) {
                continue;
            }
            if (priceInfo.has("bidPrcChngF")) {
                try {
                    priceInfo.put("bidPrcChngF", "3");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (priceInfo.has("askPrcChngF")) {
                try {
                    priceInfo.put("askPrcChngF", "3");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The entry keeps its data only as a string, so the edited object has to be written
            // back.
            info.setData(priceInfo.toString());
        }
    }


    private MarketHeadClickListener headClickListener;
    private MarketHeadClickListener headClickListener2;

    /**
     * Stores the market type name under "topic_name", which initViews reads back with getString.
     */
    public static MarketOverListFragment newInstance(String topicName) {
        MarketOverListFragment fragment = new MarketOverListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("topic_name", topicName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Turns the three filter lists into a display list for topic and a minimal set of
     * subscribe/unsubscribe calls, diffed against subscribedChannels. A null list is treated as
     * empty. Market types other than the four handled here yield an empty display list and send no
     * unsubscribes.
     */
    private void updateSubscriptions(List<String> subscribeList, List<String> allList, List<String> filterList) {
        if (subscribeList == null) {
            subscribeList = new ArrayList<>();
        }
        if (allList == null) {
            allList = new ArrayList<>();
        }
        if (filterList == null) {
            filterList = new ArrayList<>();
        }
        HashSet<String> subscribe = new HashSet<>();
        HashSet<String> unsubscribe = new HashSet<>();
        List<MarketTopicInfo> resList = new ArrayList<>();
        List<MarketTopicInfo> infoList = sourceTopic.getMarketInfos();
        // SPOT and FCL match on primary key. A matched entry subscribes both its channel and its
        // related channel, and it is shown.
        if (sourceTopic.getMarketTypeName().equals("SPOT") || sourceTopic.getMarketTypeName().equals("FCL")) {// 现货根据主键值匹配
            for (MarketTopicInfo info : infoList) {
                String key;
                // "JPY/CNY" entries are looked up in the lists as "100JPY/CNY", so a selection
                // saved under the plain key will not match.
                if (info.getPrimaryKey().equals("JPY/CNY")) {// 只有日元特殊处理一下
                    key = "100JPY/CNY";
                } else {
                    key = info.getPrimaryKey();
                }
                if (subscribeList.contains(key) || allList.contains(key)) {   // 筛选列表满足的频道-->订阅
                    subscribe.add(info.getChannelName());
                    resList.add(info);
                    if (info.getRelateChannel() != null) {
                        subscribe.add(info.getRelateChannel().getRelateChannelName());
                    }
                } else {
                    unsubscribe.add(info.getChannelName());   // 不满足的频道-->取消订阅
                }
            }
        } else if (sourceTopic.getMarketTypeName().equals("SWAP") || sourceTopic.getMarketTypeName().equals("OPTION")) {   // 掉期和期权根据topic匹配
            for (MarketTopicInfo info : infoList) {
                if (subscribeList.contains(info.getTopic()) || filterList.contains(info.getTopic())) {
                    subscribe.add(info.getChannelName());
                    if (subscribeList.contains(info.getPrimaryKey()) || allList.contains(info.getPrimaryKey())) {   // 筛选列表满足的频道-->订阅
                        resList.add(info);
                    }
                } else {
                    unsubscribe.add(info.getChannelName());   // 筛选列表不满足的频道-->取消订阅
                }
            }
        }

        // 筛选出真正需要取消订阅的channel
        Iterator<String> it = unsubscribe.iterator();
        while (it.hasNext()) {
            String channel = it.next();
            if (subscribe.contains(channel)) {
                it.remove();
            } else {
                subscribedChannels.remove(channel);
            }
        }

        // 筛选出真正需要订阅的channel
        Iterator<String> it2 = subscribe.iterator();
        while (it2.hasNext()) {
            String channel = it2.next();
            if (subscribedChannels.contains(channel)) {
                it2.remove();
            } else {
                subscribedChannels.add(channel);
            }
        }

        DepthMarketManager.getInstance().addSubscriptions(subscribe.toArray(new String[]{}));   // 订阅比较后的频道
        DepthMarketManager.getInstance().clearSubscriptions(unsubscribe.toArray(new String[]{}));   // 取消订阅比较后的频道

        // Only topic's list is replaced, so sourceTopic keeps every entry and can still parse
        // pushes for rows that are hidden.
        if (adapter != null) {
            topic.setMarketInfos(resList);
            adapter.setNewData(topic.getMarketInfos());
            refreshUptimeText();
        }


    }

    /**
     * Subscribes the channels and related channels of the rows currently in topic that
     * subscribedChannels does not yet contain, then records them there. After updateSubscriptions
     * has run, this covers only the filtered rows.
     */
    private void subscribeAllChannel() {
        if (topic == null) {
            return;
        }
        List<MarketTopicInfo> list = topic.getMarketInfos();
        HashSet<String> subscribe = new HashSet<>();
        for (MarketTopicInfo info : list) {
            if (!subscribedChannels.contains(info.getChannelName())) {
                subscribe.add(info.getChannelName());
            }
            if (info.getRelateChannel() != null && !subscribedChannels.contains(info.getRelateChannel().getRelateChannelName())) {
                subscribe.add(info.getRelateChannel().getRelateChannelName());
            }
        }
        LogUtils.log(TAG, "subscribeAllChannel :" + Arrays.toString(subscribe.toArray(new String[]{})));
        DepthMarketManager.getInstance().addSubscriptions(subscribe.toArray(new String[]{}));
        subscribedChannels.addAll(subscribe);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_over_list_dark;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // topicName must be set first, because applyColumnLayout, the repository lookup and the
        // saved filter map all depend on it.
        topicName = getArguments().getString("topic_name");
        uptimeText = (TextView) findView(R.id.market_uptime);
        uptimeParent = findView(R.id.market_uptime_parent);
        recyclerView = (RecyclerView) findView(R.id.market_recycler_view);
        recyclerView.setLayoutManager(new RecyclerViewLinearLayoutManager(getContext()));
        sourceTopic = MarketTopicRepository.getInstance().findMarketTopic(this.topicName);
        applyColumnLayout();
        if (sourceTopic != null) {
            // The adapter works on a clone, so narrowing its entry list in updateSubscriptions
            // leaves sourceTopic's full list untouched.
            topic = sourceTopic.clone();
            // Without an item animator, the frequent notifyItemChanged calls from onTopicUpdate
            // redraw rows without change animations.
            recyclerView.setItemAnimator(null);
            adapter = new MarketTopicAdapter(R.layout.work_market_over_item_dark, new ArrayList<MarketTopicInfo>(), topic);
            // Head listeners reach the adapter only here, so setHeadClickListeners has to be
            // called before the view is created.
            adapter.setHeadClickListeners(headClickListener, headClickListener2);
            SkinUtils.skinAdapterView(getActivity(), adapter);
            SkinUtils.skinBaseActivity(this);

            adapter.bindToRecyclerView(recyclerView);
            // Map keys 1, 2 and 3 are passed positionally, as updateSubscriptions' subscribeList,
            // allList and filterList. The filter popup's listener uses the same order.
            HashMap<Integer, List<String>> map = MarketTopicRepository.loadSelectorMap(this.topicName);
            List<String> allList = map.get(1);
            List<String> subscribeList = map.get(2);
            List<String> filterList = map.get(3);

            updateSubscriptions(allList, subscribeList, filterList);

            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {// 点击事件
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(adapter, view, position);
                    }
                }
            });
        }
        // Registration happens even when sourceTopic is null, and onDestroyView balances it.
        EventBus.getDefault().register(this);
    }

    /**
     * Empties the given topic's data in both copies. The adapter refresh is posted through the
     * RecyclerView so it runs on the UI thread. Nothing happens when either copy is missing.
     */
    public void onTopicCleared(String topic) {
        if (sourceTopic == null || this.topic == null) {
            return;
        }
        sourceTopic.clearData(topic);
        this.topic.clearData(topic);

        if (adapter != null && recyclerView != null) {
            recyclerView.post(() -> {
                adapter.notifyDataSetChanged();
                refreshUptimeText();

            });

        }
    }


    /**
     * Parses a pushed message into both copies, passing true only for sourceTopic. If sourceTopic
     * reports itself cleared, the clear path is used instead. On a partial push, each entry in
     * topic's marketTopicInfoList that is found in the adapter data (indexOf, so by equals) gets a
     * posted notifyItemChanged. If none is found, or the push is full, the whole list is
     * refreshed.
     */
    public void onTopicUpdate(Object delay, String topic) {
        if (sourceTopic == null || this.topic == null || recyclerView == null) {
            return;
        }
        sourceTopic.parseMessage(delay, topic, true);
        this.topic.parseMessage(delay, topic);

        if (sourceTopic.isClear()) {
            onTopicCleared(topic);
            return;
        }

        MarketTopic filterTopic = this.topic;
        List<MarketTopicInfo> list = filterTopic.marketTopicInfoList;
        boolean isFindPos = false;
        if (!filterTopic.isFullPush() && list != null && list.size() > 0) {
            for (MarketTopicInfo info : list) {
                // index is effectively final within each iteration, so every posted lambda
                // captures its own row position.
                int index = adapter.getData().indexOf(info);
                if (index != -1) {
                    recyclerView.post(() -> {
                        adapter.notifyItemChanged(index);
                        refreshUptimeText();
                    });
                    isFindPos = true;
                }
            }
        }
        if (isFindPos) {
            return;
        }
        recyclerView.post(() -> {
            adapter.notifyDataSetChanged();
            refreshUptimeText();
        });
    }


    private MarketFilterPopup filterPopup;

    /**
     * Creates the filter popup on first use and reuses it afterwards. Its callback applies a new
     * selection through the same path as initViews, so subscriptions and visible rows change
     * together.
     */
    public void showFilterPopup(View anchor, TextView textView, View arrowView) {
        if (filterPopup == null) {
            filterPopup = new MarketFilterPopup(getActivity(), topicName);
            filterPopup.setListener(listListMap -> {
                List<String> allList = listListMap.get(1);
                List<String> subscribeList = listListMap.get(2);
                List<String> filterList = listListMap.get(3);
                updateSubscriptions(allList, subscribeList, filterList);
            });
        }
        filterPopup.showAt(anchor, textView, arrowView);
    }

    public void setHeadClickListeners(MarketHeadClickListener headClickListener, MarketHeadClickListener headClickListener2) {
        this.headClickListener = headClickListener;
        this.headClickListener2 = headClickListener2;
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener;

    public void setItemClickListener(@Nullable BaseQuickAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private MarketTopic sourceTopic;
    public String topicName;

    /**
     * Shows the uptime row. "Closed" text is shown as it is. Otherwise the row shows "Updated "
     * plus the latest updateTime among topic's displayed entries, formatted to minutes. The row is
     * made INVISIBLE when sourceTopic has no update times or every displayed time is 0, so the
     * space stays reserved.
     */
    public void refreshUptimeText() {
        String text = buildUptimeText(updateState);
        if (text.startsWith("Closed")) { // 【交易、休市 时间切换】
            uptimeText.setText(text);
            uptimeText.setVisibility(View.VISIBLE);
        } else {
            if (sourceTopic == null || sourceTopic.getUpdateTime().size() == 0) {
                uptimeText.setText("");
                uptimeText.setVisibility(View.INVISIBLE);  // 【空白占位】
                return;
            } else {
                long maxValue = 0;
                // Iterates over a copy of topic's entry list rather than the list itself.
                List<MarketTopicInfo> data = new ArrayList<>(topic.getMarketInfos());
                for (MarketTopicInfo marketTopicInfo : data) {
                    if (marketTopicInfo.getUpdateTime() > maxValue) {
                        maxValue = marketTopicInfo.getUpdateTime();
                    }
                }
                if (text.startsWith("Updated")) {
                    if (maxValue != 0) {
                        uptimeText.setText(String.format("%s%s", text, DateUtils.format(maxValue, "yyyy-MM-dd HH:mm")));
                        uptimeText.setVisibility(View.VISIBLE);
                    } else {
                        uptimeText.setVisibility(View.INVISIBLE);  // 【空白占位】
                    }
                } else {
                    // Reached when buildUptimeText returned "", which shows an empty but visible
                    // label.
                    uptimeText.setText(text);
                    uptimeText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Subscriptions are sent once the fragment's lazy load fires, not in initViews, and they
        // cover whatever rows the filter left in topic.
        subscribeAllChannel();
    }

    @Override
    public void attachThemeStyle() {
        super.attachThemeStyle();
        if (this.options == null || this.options.isDefaultState()) {
            uptimeText.setTextColor(Color.parseColor("#535870"));
        } else {
            uptimeText.setTextColor(Color.parseColor("#535870"));
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops receiveData from touching views after they are gone. The
        // adapter's timer is cancelled for the same reason.
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.cancelTimer();
        }
        super.onDestroyView();
    }

    /**
     * Delivered on the main thread, so it can touch views directly. Only MKT_ST_CMD_CHANNEL_NOTIFY
     * events carrying a MessageSequence are handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveData(MessageEvent messageEvent) {
        if (messageEvent == null) {
            return;
        }
        if (messageEvent.code != MessageEvent.MKT_ST_CMD_CHANNEL_NOTIFY) {
            return;
        }
        MessageSequence message = (MessageSequence) messageEvent.message;
        if (message == null) {
            return;
        }
        // The sequence is stored before refreshUptimeText so that the label reflects this notify.
        updateState = message.getSequence();
        refreshUptimeText();

        switch (message.getSequence()) {
            // Sequence 1 resets the non-CNY entries' flags through code 1002, and sequence 2
            // resets the CNY entries' flags through 1001.
            case 1:
                onPriceFlagToggle(1002);
                break;
            case 3: //清屏
                // Sequence 3 empties all data. Only SPOT also tells the head listener to clear.
                onTopicCleared("ALL");
                if ("SPOT".equals(topicName)) {
                    if (headClickListener != null) {
                        headClickListener.onClearScreen();
                    }
                }
                break;
            case 2:
                onPriceFlagToggle(1001);
                break;
            default:
                break;
        }
    }

    /**
     * 1001 resets flags on CNY entries and 1002 on non-CNY entries, in both copies, followed by a
     * full adapter refresh. Any other value does nothing.
     */
    public void onPriceFlagToggle(int value) {
        if (value == 1001) {
            resetPriceChangeFlags(true, sourceTopic);
            resetPriceChangeFlags(true, topic);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }


        } else if (value == 1002) {
            resetPriceChangeFlags(false, sourceTopic);
            resetPriceChangeFlags(false, topic);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
