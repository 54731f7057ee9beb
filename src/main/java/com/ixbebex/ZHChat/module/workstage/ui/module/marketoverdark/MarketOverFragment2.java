/*
 * Shows one market type's quote list, named by the "topic_name" argument and handled here as SPOT,
 * FCL, SWAP or OPTION, in a RecyclerView, and keeps depth-market channel subscriptions in step
 * with the rows shown. initViews looks up the source topic and clones it into a display topic that
 * feeds the adapter. It then calls applyMarketInfos to filter rows and work out channel
 * subscriptions, which are tracked in subscribedChannels. Pushes arrive through handlePushMessage,
 * which parses them into both topics and redraws the changed rows. EventBus status events in
 * receiveData store updateStatus and then reset price-change flags or clear data, and
 * refreshUpdateTime turns updateStatus and row timestamps into the header hint.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.comet.DepthMarketManager;
import com.ixbebex.ZHChat.comet.MessageSequence;
import com.ixbebex.ZHChat.comet.TradeDateCache;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.module.workstage.recycler.manager.RecyclerViewLinearLayoutManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.DepthDarkMarketFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.adapter.MarketTopicAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.chart.AbstractGraphCache;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.chart.MarketDataManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.chart.SimulatedGraphCache;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.detail.MarketOverDetailFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.filter.MarketTopicRepository;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.model.MarketTopic;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.model.MarketTopicInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.view.MarketFilterPopup;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.Logger;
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

/**
 * Child page shown inside a WorkStageFragment2 parent. sourceTopic keeps every row of the market
 * type. displayTopic is a clone whose rows are cut down to the current filter selection, and only
 * displayTopic feeds the adapter.
 */
public class MarketOverFragment2 extends WorkStageFragment2 {
    private TextView updateTimeView;
    private ImageView brokerImage;
    private MarketTopicAdapter adapter;
    public String marketType;
    private RecyclerView recyclerView;
    private MarketTopic displayTopic;
    private MarketTopic sourceTopic;
    /**
     * Channels this fragment counts as subscribed. applyMarketInfos and subscribeAll add to it,
     * and unsubscribeAll empties it. It decides which channels are sent again as new subscriptions
     * and which are dropped.
     */
    private final HashSet<String> subscribedChannels = new HashSet<>();
    /**
     * Stays -1 until the first status event. getUpdateHint maps -1 to an empty string, so no hint
     * text appears before then.
     */
    private int updateStatus = -1;
    private MarketFilterPopup filterPopup;

    /**
     * Filters sourceTopic's rows against the three selector key lists; a null list counts as
     * empty. For SPOT and FCL, a row is kept and its channel subscribed when its primary key is in
     * keys1 or keys2. For SWAP and OPTION, the channel is subscribed when the topic is in keys1 or
     * keys3, but the row is shown only if its primary key is also in keys1 or keys2. Any other
     * type keeps no rows.
     */
    private void applyMarketInfos(List<String> keys1, List<String> keys2, List<String> keys3, boolean subscribeNeeded) {
        if (keys1 == null) {
            keys1 = new ArrayList<>();
        }
        if (keys2 == null) {
            keys2 = new ArrayList<>();
        }
        if (keys3 == null) {
            keys3 = new ArrayList<>();
        }
        HashSet needSubscribe = new HashSet<>();
        HashSet needUnsubscribe = new HashSet<>();
        List<MarketTopicInfo> newInfos = new ArrayList<>();
        List<MarketTopicInfo> marketInfos = sourceTopic.getMarketInfos();
        if (sourceTopic.getMarketTypeName().equals("SPOT")
                || sourceTopic.getMarketTypeName().equals("FCL")) {
            for (MarketTopicInfo info : marketInfos) {
                String primaryKey = info.getPrimaryKey();
                // Matching uses the 100JPY/CNY spelling for the JPY/CNY row. Only the local copy
                // of the key changes, not the row's own key.
                if (primaryKey.equals("JPY/CNY")) {
                    primaryKey = "100JPY/CNY";
                }
                if (keys1.contains(primaryKey) || keys2.contains(primaryKey)) {
                    needSubscribe.add(info.getChannelName());
                    newInfos.add(info);
                    // A kept row's related channel is subscribed as well. When the row is dropped,
                    // only its main channel goes into the unsubscribe set.
                    if (info.getRelateChannel() != null) {
                        needSubscribe.add(info.getRelateChannel().getRelateChannelName());
                    }
                } else {
                    needUnsubscribe.add(info.getChannelName());
                }
            }
        } else if (sourceTopic.getMarketTypeName().equals("SWAP")
                || sourceTopic.getMarketTypeName().equals("OPTION")) {
            for (MarketTopicInfo info : marketInfos) {
                if (keys1.contains(info.getTopic()) || keys3.contains(info.getTopic())) {
                    needSubscribe.add(info.getChannelName());
                    if (keys2.contains(info.getPrimaryKey())
                            || keys1.contains(info.getPrimaryKey())) {
                        newInfos.add(info);
                    }
                } else {
                    needUnsubscribe.add(info.getChannelName());
                }
            }
        }
        // Subscription changes are sent when subscribeNeeded is false, as in filter popup
        // callbacks, or when Constant.isFromLocal() holds. The first call from initViews passes
        // true, so outside the local case it only updates the display.
        if (!subscribeNeeded || Constant.isFromLocal()) {
            // A channel that a kept row still needs is taken out of the unsubscribe set so it
            // stays live. Every other dropped channel is removed from subscribedChannels.
            Iterator<String> unSubIterator = needUnsubscribe.iterator();
            while (unSubIterator.hasNext()) {
                String channel = unSubIterator.next();
                if (!needSubscribe.contains(channel)) {
                    subscribedChannels.remove(channel);
                } else {
                    unSubIterator.remove();
                }
            }
            // Channels already tracked are taken out of needSubscribe, so addSubscriptions gets
            // only new ones. For example, if A and B are needed and A is already tracked, only B
            // is sent.
            Iterator<String> subIterator = needSubscribe.iterator();
            while (subIterator.hasNext()) {
                // 添加订阅
                String channel = subIterator.next();
                if (!subscribedChannels.contains(channel)) {
                    subscribedChannels.add(channel);
                } else {
                    subIterator.remove();
                }
            }
            // After the loops above the two sets share no channel, so sending the clears after the
            // adds cannot undo an add made in this call.
            DepthMarketManager.getInstance().addSubscriptions((String[]) needSubscribe.toArray(new String[0]));
            DepthMarketManager.getInstance().clearSubscriptions((String[])needUnsubscribe.toArray(new String[0]));
            Logger.d("ZHChat.MarketOverFragment", "needSubscribe :" + Arrays.toString(needSubscribe.toArray(new String[0])));
            Logger.d("ZHChat.MarketOverFragment", "needUnSubscribe :" + Arrays.toString(needUnsubscribe.toArray(new String[0])));
        }
        // initViews creates the adapter before its first call here, so a missing adapter means
        // there was no topic, and then displayTopic is left untouched.
        if (adapter != null) {
            displayTopic.setMarketInfos(newInfos);
            adapter.setNewData(displayTopic.getMarketInfos());
            refreshUpdateTime();
        }
    }

    private MarketDataManager subscriptionManager;//行情订阅接收管理类
    private SimulatedGraphCache dataCallback;//折线图数据缓存，管理类
    /**
     * Called from onDestroyView. It has no effect on non-SPOT pages, because only
     * initSubscriptionManager builds the manager.
     */
    private void stopManager() {
        if (subscriptionManager != null) {
            subscriptionManager.unsubscribe();
        }
    }

    /**
     * Maps a status to the prefix that refreshUpdateTime checks. 700, 900 and 1930 give "Updated
     * ". Status 1 or 2 gives either "Updated " or a "Closed <date> <time>" text. Every other
     * value, including the starting -1, gives "".
     */
    private String getUpdateHint(int status) {
        if (status != 700 && status != 900 && status != 1930) {
            if (status == 1 || status == 2) {
                String updateTime = "";
                boolean valid = true;
                // Every type except SPOT keeps valid true. SPOT takes the 03:00 path only when a
                // displayed row's primary key or topic contains CNY. Example: a SPOT page with
                // only USD/JPY rows and status 1 shows "Closed <date> 23:30", not "Updated ".
                if ("SPOT".equals(marketType)) {
                    valid = false;
                    MarketTopic topic = displayTopic;
                    if (topic != null) {
                        for (MarketTopicInfo item : topic.getMarketInfos()) {
                            if (item != null && (item.getPrimaryKey().contains("CNY") || item.getTopic().contains("CNY"))) {
                                valid = true;
                                break;
                            }
                        }
                    }
                } else if("FCL".equals(marketType)){
                    valid = true;
                }
                if (valid) {
                    if (status == 1) {
                        return "Updated ";
                    } else {
                        updateTime = TradeDateCache.Companion.getDisplayDate(true);
                        // An empty trade date yields "". refreshUpdateTime then shows that empty
                        // text, or hides the label when sourceTopic has no update times.
                        if (TextUtils.isEmpty(updateTime)) {
                            return "";
                        }
                        return "Closed " + updateTime + " 03:00";
                    }
                } else {
                    updateTime = TradeDateCache.Companion.getDisplayDate(false);
                    if (TextUtils.isEmpty(updateTime)) {
                        return "";
                    }
                    return "Closed " + updateTime + " 23:30";
                }
            }
        } else {
            return "Updated ";
        }
        return "";
    }

    /**
     * Runs only for SPOT, after the adapter exists, so the adapter gets the chart cache as its
     * chart listener. The manager is built with hashCode() - 1, is given the spot currency list
     * from MarketTopicRepository, and feeds the same cache.
     */
    private void initSubscriptionManager() {
        dataCallback = new SimulatedGraphCache();
        if (adapter != null) {
            adapter.setChartListener(dataCallback);
        }
        // 初始化折线图数据管理器，设置数据回调监听
        subscriptionManager = new MarketDataManager(hashCode() - 1);
        String[] topics = MarketTopicRepository.getSpotCurrencies();
        subscriptionManager.setCoinGroup(new ArrayList<>(Arrays.asList(topics)));
        subscriptionManager.setChartDataManager(dataCallback);
    }

    /**
     * Writes sourceTopic's titles into the header children and sets per-type column weights and
     * margins. For SPOT, header child 1 is skipped, so titles a, b and c land in children 0, 2 and
     * 3. Any cast or index failure is caught and printed, which can leave the header only partly
     * set.
     */
    private void applyColumnLayout() {
        if (sourceTopic == null) {
            return;
        }
        try {
            ViewGroup headerParent = (ViewGroup) findView(R.id.market_head_parent);
            final List<String> heads = sourceTopic.getTitles();
            int len = heads.size();
            for (int i = 0; i < len; i++) {
                String s = heads.get(i);
                if ("SPOT".equals(marketType)) {
                    if (i < 1) {
                        ((TextView) headerParent.getChildAt(i)).setText(s);
                    } else {
                        ((TextView) headerParent.getChildAt(i + 1)).setText(s);
                    }
                } else {
                    ((TextView) headerParent.getChildAt(i)).setText(s);
                }
            }
            if ("SPOT".equals(marketType)) {
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) findView(R.id.column1).getLayoutParams();
                params1.weight = 1.3f;
                View view = findView(R.id.column2);
                // INVISIBLE rather than GONE, so column2 still takes its weight-1 share of the
                // width.
                view.setVisibility(View.INVISIBLE);
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) view.getLayoutParams();
                params2.setMarginEnd(DensityUtil2.dpToPx(12));
                params2.setMarginStart(DensityUtil2.dpToPx(8));
                params2.weight = 1f;

                LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) findView(R.id.column3).getLayoutParams();
                params3.weight = 1f;
                params3.setMarginEnd(DensityUtil2.dpToPx(8));

                LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) findView(R.id.column4).getLayoutParams();
                params4.setMarginEnd(DensityUtil2.dpToPx(15));
                params4.weight = 1f;

            } else if ("SWAP".equals(marketType)) {
                TextView column1 = (TextView) findView(R.id.column1);
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) column1.getLayoutParams();
                params1.weight = 1.5f;

                TextView column2View = (TextView) findView(R.id.column2);
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) column2View.getLayoutParams();
                params2.weight = 0.6f;
                column2View.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

                LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) ((TextView) findView(R.id.column3)).getLayoutParams();
                params3.weight = 1f;
                params3.setMarginEnd(DensityUtil2.dpToPx(8));

                LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) ((TextView) findView(R.id.column4)).getLayoutParams();
                params4.weight = 1f;
                params4.setMarginEnd(DensityUtil2.dpToPx(8));

            } else if ("OPTION".equals(marketType)) {
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) ((TextView) findView(R.id.column1)).getLayoutParams();
                params1.weight = 1f;

                TextView column2View = (TextView) findView(R.id.column2);
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) column2View.getLayoutParams();
                params2.weight = 0.8f;
                column2View.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

                LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) ((TextView) findView(R.id.column3)).getLayoutParams();
                params3.weight = 1f;
                params3.setMarginEnd(DensityUtil2.dpToPx(8));

                LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) ((TextView) findView(R.id.column4)).getLayoutParams();
                params4.weight = 1f;
                params4.setMarginEnd(DensityUtil2.dpToPx(8));
            } else if ("FCL".equals(marketType)) {
                // FCL changes only the first and fourth weights and keeps the layout's values for
                // the middle columns.
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) findView(R.id.column1).getLayoutParams();
                params1.weight = 0.5f;

                LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) findView(R.id.column4).getLayoutParams();
                params4.weight = 1.1f;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 重置匹配条目的买卖价变动标记
    private void setPriceFlags(boolean status, MarketTopic data) {
        if (data == null) {
            return;
        }
        if (data == null) {
            return;
        }
        final List<MarketTopicInfo> dataList = data.getMarketInfos();
        if (dataList == null) {
            return;
        }
        // Builds a match key per row. OPTION appends the topic's first title to the primary key,
        // SWAP appends the channel name, and the other types use the primary key alone. A row
        // counts as CNY-paired when that key contains "cny" in any letter case, or, for SPOT, when
        // DepthMarketHelper lists it as a special pair. Status true changes only CNY-paired rows
        // and status false only the others; for example, false resets a USD/JPY row and leaves
        // USD/CNY as is.
        for (MarketTopicInfo mark : dataList) {
            String pKey = "";
            if ("OPTION".equals(data.getMarketTypeName())) {
                pKey = mark.getPrimaryKey() + data.getTitles().get(0);
            } else if ("SWAP".equals(data.getMarketTypeName())) {
                pKey = mark.getPrimaryKey() + mark.getChannelName();
            } else {
                pKey = mark.getPrimaryKey();
            }
            final boolean isSpot = "SPOT".equals(data.getMarketTypeName());
            final String marketPrimaryKey = pKey;
            boolean isPairedWithCNY = marketPrimaryKey.toLowerCase().contains("cny") || (isSpot && DepthMarketHelper.getSpecialPairNames().contains(marketPrimaryKey));
            boolean shouldChangeFlag = (status && isPairedWithCNY) || (!status && !isPairedWithCNY);
            if (shouldChangeFlag) {
                // Rows whose data does not parse as JSON are skipped. Only flags already present
                // are overwritten with "3", and the row's data string is then replaced with the
                // re-serialised object.
                JSONObject dataJson = null;
                try {
                    dataJson = new JSONObject(mark.getData());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(dataJson == null) {
                    continue;
                }
                if (dataJson.has("bidPrcChngF")) {
                    try {
                        dataJson.put("bidPrcChngF", "3");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (dataJson.has("askPrcChngF")) {
                    try {
                        dataJson.put("askPrcChngF", "3");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mark.setData(dataJson.toString());
            }
        }
    }

    /**
     * Stores the market type under "topic_name"; initViews reads it back with getString, which
     * works because the value passed is a String.
     */
    public static MarketOverFragment2 newInstance(String marketTopicName) {
        MarketOverFragment2 fragment = new MarketOverFragment2();
        Bundle bundle = new Bundle();
        bundle.putSerializable("topic_name", marketTopicName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** Closes the filter popup when the page is left. */
    public void showFilterPopupHide() {
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
        }
    }

    /**
     * The popup is built once with the marketType current at that moment. Each selection it
     * reports is applied with subscribeNeeded false, so subscriptions change at once, not only the
     * rows shown.
     */
    public void showFilterPopup(View parent, TextView rightTextView, View arrowView) {
        if (filterPopup == null) {
            filterPopup = new MarketFilterPopup(getActivity(), marketType);
            filterPopup.setListener(selectorMap -> applyMarketInfos(selectorMap.get(1), selectorMap.get(2), selectorMap.get(3), false));
        }
        filterPopup.showAt(parent, rightTextView, arrowView);
    }

    /**
     * Subscribes every displayed row's channel and related channel that is not yet tracked, then
     * adds all sent channels to subscribedChannels so unsubscribeAll removes them later. It
     * returns early when initViews found no topic.
     */
    public void subscribeAll() {
        if (displayTopic == null) {
            return;
        }
        final List<MarketTopicInfo> infos = displayTopic.getMarketInfos();
        HashSet newSubChannels = new HashSet();
        for (MarketTopicInfo item : infos) {
            if (!subscribedChannels.contains(item.getChannelName())) {
                newSubChannels.add(item.getChannelName());
            }
            if (item.getRelateChannel() != null && !subscribedChannels.contains(item.getRelateChannel().getRelateChannelName())) {
                newSubChannels.add(item.getRelateChannel().getRelateChannelName());
            }
        }
        // These two fixed SPOT channels are added without checking subscribedChannels, so every
        // call sends them again.
        if ("SPOT".equals(displayTopic.getMarketTypeName())) {
            newSubChannels.add("/DEPTHMKT/DTLS/SPOT/MXD/DL/USD/CNY");
            newSubChannels.add("/DEPTHMKT/SPOT/DL/WITHDRAW");
        }
        Logger.d("ZHChat.MarketOverFragment", "subscribeAllChannel :" + Arrays.toString(newSubChannels.toArray(new String[0])));
        DepthMarketManager.getInstance().addSubscriptions((String[])newSubChannels.toArray(new String[0]));
        subscribedChannels.addAll(newSubChannels);
        // The chart data manager exists only for SPOT pages, so other types subscribe channels
        // only.
        if (subscriptionManager != null) {
            subscriptionManager.subscribe();
        }
    }

    /**
     * Subscribes on lazy load only when Constant.isFromLocal() holds; in other setups subscribeAll
     * must be called from outside.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        if (Constant.isFromLocal()) {
            subscribeAll();
        }
    }

    /**
     * Removes every tracked channel, including related and fixed SPOT channels. It then empties
     * the set, so the next subscribeAll sends all of them again.
     */
    public void unsubscribeAll() {
        Logger.d("ZHChat.MarketOverFragment", "unsubscribeAllChannel :" + Arrays.toString(subscribedChannels.toArray(new String[0])));
        DepthMarketManager.getInstance().removeSubscriptions(subscribedChannels.toArray(new String[0]));
        subscribedChannels.clear();
        if (subscriptionManager != null) {
            subscriptionManager.unsubscribe();
        }
    }

    /**
     * Shows a Closed hint as it is. Otherwise the label is hidden when sourceTopic has no update
     * times. An Updated hint gets the newest displayed row time appended in yyyy-MM-dd HH:mm.
     * Example: rows at t1 < t2 with status 700 show "Updated " followed by t2, and if every time
     * is 0 the label is hidden.
     */
    public void refreshUpdateTime() {
        String preStr = getUpdateHint(updateStatus);
        if (preStr.startsWith("Closed")) {
            updateTimeView.setText(preStr);
            updateTimeView.setVisibility(View.VISIBLE);
        } else if (sourceTopic.getUpdateTime().size() == 0) {
            updateTimeView.setText("");
            updateTimeView.setVisibility(View.INVISIBLE);
        } else {
            ArrayList<MarketTopicInfo> marks = new ArrayList<>(displayTopic.getMarketInfos());
            long bigUpdateTime = 0;
            for (MarketTopicInfo item : marks) {
                if (item.getUpdateTime() > bigUpdateTime) {
                    bigUpdateTime = item.getUpdateTime();
                }
            }
            if (preStr.startsWith("Updated")) {
                if (bigUpdateTime != 0) {
                    String upDateTimeStr = DateUtils.format(bigUpdateTime, "yyyy-MM-dd HH:mm");
                    updateTimeView.setText(String.format("%s%s", preStr, upDateTimeStr));
                    updateTimeView.setVisibility(View.VISIBLE);
                } else {
                    updateTimeView.setVisibility(View.INVISIBLE);
                }
            } else {
                updateTimeView.setText(preStr);
                updateTimeView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stops the chart manager, unregisters the EventBus subscriber that initViews registered, and
     * cancels the adapter's timer before the base class tears the view down. Tracked channels are
     * released only through unsubscribeAll.
     */
    @Override
    public void onDestroyView() {
        stopManager();
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.cancelTimer();
        }
        super.onDestroyView();
    }

    @Override
    public void attachThemeStyle() {
        super.attachThemeStyle();
        if (options == null || options.isDefaultState()) {
            updateTimeView.setTextColor(Color.parseColor("#535870"));
        } else {
            updateTimeView.setTextColor(Color.parseColor("#535870"));
        }
    }

    /**
     * Clears one channel's data in both topics; receiveData passes "ALL". The full-list redraw and
     * the header refresh are posted to recyclerView so they run on the UI thread.
     */
    public void clearTopicData(String channel) {
        if (sourceTopic == null || displayTopic == null) {
            return;
        }
        sourceTopic.clearData(channel);
        displayTopic.clearData(channel);
        if (adapter != null && recyclerView != null) {
            recyclerView.post(() -> {
                adapter.notifyDataSetChanged();
                refreshUpdateTime();
            });
        }
    }

    /**
     * Only 1001 and 1002 have an effect. 1001 resets the change flags of CNY-paired rows, and 1002
     * resets those of all other rows, in both topics. Other values are ignored. adapter must be
     * non-null; receiveData checks this before calling.
     */
    public void handleStatusChange(int status) {
        if (status == 1001) {
            setPriceFlags(true, sourceTopic);
            setPriceFlags(true, displayTopic);
            adapter.notifyDataSetChanged();
        } else if (status == 1002) {
            setPriceFlags(false, sourceTopic);
            setPriceFlags(false, displayTopic);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the market type, finds its topic and fills the header. Without a topic, no adapter,
     * display topic or click handler is created, and the later handlers return early. With a
     * topic, it binds an adapter over an empty list, applies the default selector map with
     * subscribeNeeded true, and builds the chart manager for SPOT.
     */
    @Override
    protected void initViews() {
        super.initViews();
        marketType = getArguments().getString("topic_name");
        updateTimeView = (TextView) findView(R.id.market_uptime);
        brokerImage = (ImageView) findView(R.id.fragment_depth_broker_img);
        View timeLayout = findView(R.id.market_uptime_parent);
        recyclerView = (RecyclerView) findView(R.id.market_recycler_view);
        recyclerView.setLayoutManager(new RecyclerViewLinearLayoutManager(getContext()));
        sourceTopic = MarketTopicRepository.getInstance().findMarketTopic(marketType);
        applyColumnLayout();
        if (sourceTopic != null) {
            displayTopic = sourceTopic.clone();
            // With no item animator, the frequent notifyItemChanged calls from pushes rebind rows
            // without change animations.
            recyclerView.setItemAnimator(null);
            adapter = new MarketTopicAdapter(R.layout.work_market_over_item_dark, new ArrayList(), displayTopic);
            SkinUtils.skinAdapterView(getActivity(), adapter);
            SkinUtils.skinBaseActivity(this);
            adapter.bindToRecyclerView(recyclerView);
            // 初始化默认关注币对
            HashMap<Integer, List<String>> pairs = MarketTopicRepository.buildSelectorMap(marketType);
            applyMarketInfos(pairs.get(1), pairs.get(2), pairs.get(3), true);
            if ("SPOT".equals(marketType)) {
                initSubscriptionManager();
            }
            // Opens a detail page whose mode number and keys depend on the type. SPOT passes 1 and
            // the primary key, SWAP passes 2 with topic and primary key, and OPTION passes 5 with
            // USD/CNY, primary key and topic. FCL rows open nothing. The page is shown only when
            // the parent is a WorkStageFragment2.
            adapter.setOnItemClickListener((adapter2, view, position) -> {
                MarketTopicInfo item = (MarketTopicInfo) adapter.getData().get(position);
                MarketOverDetailFragment detailFragment = null;
                if ("SPOT".equals(marketType)) {
                    detailFragment = new MarketOverDetailFragment();
                    MarketOverDetailFragment.attachArguments(detailFragment, getWorkStageApp(), 1, item.getPrimaryKey(), "", "", updateStatus);
                } else if (marketType.equals("SWAP")) {
                    detailFragment = new MarketOverDetailFragment();
                    MarketOverDetailFragment.attachArguments(detailFragment, getWorkStageApp(), 2, item.getTopic(), item.getPrimaryKey(),"",updateStatus);
                } else if (marketType.equals("OPTION")) {
                    detailFragment = new MarketOverDetailFragment();
                    MarketOverDetailFragment.attachArguments(detailFragment, getWorkStageApp(), 5, "USD/CNY", item.getPrimaryKey(), item.getTopic(), updateStatus);
                }
                if (detailFragment != null && getParentFragment() instanceof WorkStageFragment2) {
                    ((WorkStageFragment2) getParentFragment()).showChildFragment(detailFragment);
                }
            });
        }
        // Registration also happens when no topic was found, which is why receiveData checks for a
        // missing topic or adapter.
        EventBus.getDefault().register(this);
        // In the foreign setup, SWAP and OPTION pages inside a DepthDarkMarketFragment show the
        // broker icon. Tapping it selects the parent's tab 0 for SWAP or tab 2 for OPTION.
        if (Constant.isFromForeign() && ("SWAP".equals(marketType) || "OPTION".equals(marketType))) {
            Fragment fragment = getParentFragment();
            if (fragment instanceof DepthDarkMarketFragment) {
                brokerImage.setVisibility(View.VISIBLE);
                brokerImage.setOnClickListener(view -> {
                    int index = "SWAP".equals(marketType) ? 0 : 2;
                    ((DepthDarkMarketFragment) fragment).onTabSelected(index);
                });
            }
        }
    }

    /**
     * Reacts only to MKT_ST_CMD_CHANNEL_NOTIFY events, on the main thread. The sequence becomes
     * updateStatus and the header is refreshed before the switch, so values other than 1, 2 and 3
     * still change the hint but nothing else.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveData(MessageEvent messageEvent) {
        if (messageEvent == null || messageEvent.code != MessageEvent.MKT_ST_CMD_CHANNEL_NOTIFY) {
            return;
        }
        MessageSequence moduleEntity2 = (MessageSequence) messageEvent.message;
        if (moduleEntity2 == null || sourceTopic == null || adapter == null) {
            return;
        }
        updateStatus = moduleEntity2.getSequence();
        refreshUpdateTime();
        int i = moduleEntity2.getSequence();
        // 行情状态 1、2 分别对应停止和推送处理，3 为初始化
        switch (i) {
            case 1:
                handleStatusChange(1002);
                break;
            case 2:
                handleStatusChange(1001);
                break;
            // Clears every channel's data and, for SPOT, every cached chart line, so charts
            // restart from the next pushes.
            case 3:
                clearTopicData("ALL");
                if ("SPOT".equals(marketType)) {
                    AbstractGraphCache graphCache = dataCallback;
                    if (graphCache != null) {
                        graphCache.clearAllGraphs();
                    }
                }
                break;
        }
    }

    /**
     * Parses a push into both topics, the source with the extra true flag. If the source then
     * reports isClear, that channel is cleared instead of redrawn. All view work is posted to
     * recyclerView, so it runs on the UI thread whatever thread delivers the push.
     */
    public void handlePushMessage(Object data, String multicastChannel) {
        if (sourceTopic == null || displayTopic == null || recyclerView == null) {
            return;
        }
        sourceTopic.parseMessage(data, multicastChannel, true);
        displayTopic.parseMessage(data, multicastChannel);
        if (sourceTopic.isClear()) {
            clearTopicData(multicastChannel);
            return;
        }
        final MarketTopic topic = displayTopic;
        List<MarketTopicInfo> needUpdateList = topic.marketTopicInfoList;
        boolean refreshPartial = false;
        if (!topic.isFullPush() && needUpdateList != null && needUpdateList.size() > 0) {
            for (MarketTopicInfo item : needUpdateList) {
                // indexOf relies on MarketTopicInfo equality. The index is taken before posting,
                // so the posted redraw uses the position as it was at push time, and the header is
                // refreshed once per matched row.
                int index = adapter.getData().indexOf(item);
                if (index != -1) {
                    recyclerView.post(() -> {
                        adapter.notifyItemChanged(index);
                        refreshUpdateTime();
                    });
                    refreshPartial = true;
                }
            }
            if (refreshPartial) {
                return;
            }
        }
        // Reached for full pushes, pushes that list no changed rows, or partial pushes where no
        // listed row is in the adapter; the whole list is then redrawn.
        recyclerView.post(() -> {
            adapter.notifyDataSetChanged();
            refreshUpdateTime();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_over_list_dark;
    }
}
