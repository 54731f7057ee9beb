/*
 * Shows one market topic, chosen by the name passed in the arguments, as a list and manages the
 * depth-market channel subscriptions behind its rows. initViews looks up the full topic, lays out
 * the header, clones the topic into a filtered copy that feeds the adapter, and applies the
 * default selection through filterAndSubscribe. That method and the filter popup both compare the
 * selected rows with subscribedChannels to decide which channels to add or clear. Pushed messages
 * go through onTopicMessage into both topic copies, and UI refreshes are posted to the
 * RecyclerView. onLazyLoad re-adds any row channels not yet recorded.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketover;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.comet.DepthMarketManager;
import com.ixbebex.ZHChat.module.workstage.recycler.manager.RecyclerViewLinearLayoutManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketover.filter.MarketTopicAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketover.model.MarketTopic;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketover.model.MarketTopicInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketover.helper.MarketOverHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketover.view.MarketOverFilterPopup;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.DensityUtil2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class MarketOverFragment2 extends WorkStageFragment2 {

    /**
     * Created on the first showTopicPopup call and reused afterwards, so its result listener is
     * set only once.
     */
    private MarketOverFilterPopup topicPopup;
    private RecyclerView recyclerView;

    private TextView uptimeText;
    private View uptimeParent;

    private MarketTopicAdapter adapter;

    /**
     * Full topic from MarketOverHelper, null when the name is unknown. It parses every message
     * with the extra true flag, and its update-time collection decides whether the time label can
     * show at all.
     */
    private MarketTopic topic;

    /**
     * Clone of topic whose market infos are replaced by the selected rows in filterAndSubscribe.
     * The adapter is built over this copy and displays its list.
     */
    private MarketTopic filteredTopic;

    /**
     * Read from the arguments in initViews and compared with "SPOT", "SWAP", "OPTION" and "FCL" to
     * choose the header layout and filtering rules.
     */
    public String topicName;

    /**
     * Channel names this fragment has passed to DepthMarketManager.addSubscriptions and not yet
     * cleared. It prevents repeat subscriptions and limits which channels are dropped.
     */
    private final HashSet<String> subscribedChannels = new HashSet<>();

    /**
     * Writes the titles into the header children by index, so the header needs at least as many
     * TextView children as there are titles. Then it adjusts column weights and margins per market
     * type: SPOT gets three columns, SWAP and OPTION narrow column 2, and FCL shrinks column 1 and
     * widens column 4.
     */
    private void initHeaderColumns() {
        MarketTopic topic = this.topic;
        if (topic == null) {
            return;
        }

        try {
            ViewGroup headParent = (ViewGroup)this.findView(R.id.market_head_parent);
            List<String> titles = topic.getTitles();

            for(int i = 0; i < titles.size(); ++i) {
                ((TextView)headParent.getChildAt(i)).setText(titles.get(i));
            }

            // SPOT hides column 4 and widens column 1 to a weight of 1.2, so three columns share
            // the row.
            if ("SPOT".equals(this.topicName)) {
                ((LinearLayout.LayoutParams)this.findView(R.id.column1).getLayoutParams()).weight = 1.2F;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)this.findView(R.id.column2).getLayoutParams();
                params.setMarginEnd(DensityUtil2.dp2px(20.0F));
                params.setMarginStart(DensityUtil2.dp2px(8.0F));
                params.weight = 1.0F;
                params = (LinearLayout.LayoutParams)this.findView(R.id.column3).getLayoutParams();
                params.setMarginEnd(DensityUtil2.dp2px(12.0F));
                params.setMarginStart(DensityUtil2.dp2px(16.0F));
                params.weight = 1.0F;
                this.findView(R.id.column4).setVisibility(View.GONE);
            } else if ("SWAP".equals(this.topicName)) {
                ((LinearLayout.LayoutParams)((TextView)this.findView(R.id.column1)).getLayoutParams()).weight = 1.5F;
                // SWAP and OPTION use the same layout except for the weights of columns 1 and 2.
                // Column 2 is left-aligned in both.
                TextView column2 = (TextView)this.findView(R.id.column2);
                ((LinearLayout.LayoutParams)column2.getLayoutParams()).weight = 0.6F;
                column2.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)((TextView)this.findView(R.id.column3)).getLayoutParams();
                params.weight = 1.0F;
                params.setMarginEnd(DensityUtil2.dp2px(8.0F));
                params = (LinearLayout.LayoutParams)((TextView)this.findView(R.id.column4)).getLayoutParams();
                params.weight = 1.0F;
                params.setMarginEnd(DensityUtil2.dp2px(8.0F));
            } else if ("OPTION".equals(this.topicName)) {
                ((LinearLayout.LayoutParams)((TextView)this.findView(R.id.column1)).getLayoutParams()).weight = 1.0F;
                TextView column2 = (TextView)this.findView(R.id.column2);
                ((LinearLayout.LayoutParams)column2.getLayoutParams()).weight = 0.8F;
                column2.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)((TextView)this.findView(R.id.column3)).getLayoutParams();
                params.weight = 1.0F;
                params.setMarginEnd(DensityUtil2.dp2px(8.0F));
                params = (LinearLayout.LayoutParams)((TextView)this.findView(R.id.column4)).getLayoutParams();
                params.weight = 1.0F;
                params.setMarginEnd(DensityUtil2.dp2px(8.0F));
            } else if ("FCL".equals(this.topicName)) {
                ((LinearLayout.LayoutParams)this.findView(R.id.column1).getLayoutParams()).weight = 0.5F;
                ((LinearLayout.LayoutParams)this.findView(R.id.column4).getLayoutParams()).weight = 1.1F;
            }
        } catch (Exception e) {
            // A missing view or a failed cast is only printed here, so the header can be left
            // partly configured.
            e.printStackTrace();
        }
    }

    /**
     * initViews reads the name back from the "topic_name" key, so the two keys must match.
     */
    public static MarketOverFragment2 newInstance(String topicName) {
        MarketOverFragment2 fragment = new MarketOverFragment2();
        Bundle bundle = new Bundle();
        bundle.putSerializable("topic_name", topicName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The three lists are the selector map's keys 1, 2 and 3: contracts, parties and pairs. A null
     * list counts as an empty one, so with no selection every row's channel goes to the
     * unsubscribe set and the list shows nothing. topic must be non-null because it is
     * dereferenced unconditionally.
     */
    private void filterAndSubscribe(List<String> contracts, List<String> parties, List<String> pairs) {
        if (contracts == null) {
            contracts = new ArrayList<>();
        }

        if (parties == null) {
            parties = new ArrayList<>();
        }

        if (pairs == null) {
            pairs = new ArrayList<>();
        }

        HashSet<String> subscribeChannels = new HashSet<>();
        HashSet<String> unsubscribeChannels = new HashSet<>();
        List<MarketTopicInfo> infos = new ArrayList<>();
        List<MarketTopicInfo> marketInfos = this.topic.getMarketInfos();
        String channel;
        Iterator iterator;
        // SPOT and FCL rows match on their primary key. SWAP and OPTION rows are subscribed by
        // topic and shown by primary key. Any other type name subscribes nothing, clears nothing
        // and empties the list.
        if (!this.topic.getMarketTypeName().equals("SPOT") && !this.topic.getMarketTypeName().equals("FCL")) {
            if (this.topic.getMarketTypeName().equals("SWAP") || this.topic.getMarketTypeName().equals("OPTION")) {
                for (MarketTopicInfo info : marketInfos) {
                    // A row whose topic is in neither contracts nor pairs is dropped. A kept row
                    // is subscribed but shown only if its primary key is also in parties or
                    // contracts, so a channel can be subscribed without a visible row.
                    if (!contracts.contains(info.getTopic()) && !pairs.contains(info.getTopic())) {
                        unsubscribeChannels.add(info.getChannelName());
                        continue;
                    }

                    subscribeChannels.add(info.getChannelName());
                    if (parties.contains(info.getPrimaryKey()) || contracts.contains(info.getPrimaryKey())) {
                        infos.add(info);
                    }
                }
            }
        } else {
            iterator = marketInfos.iterator();

            while (iterator.hasNext()) {
                MarketTopicInfo info = (MarketTopicInfo) iterator.next();
                String primaryKey = info.getPrimaryKey();
                // The selection lists hold the yen pair under its 100-unit key
                if (primaryKey.equals("JPY/CNY")) {
                    primaryKey = "100JPY/CNY";
                }

                if (contracts.contains(primaryKey) || parties.contains(primaryKey)) {
                    subscribeChannels.add(info.getChannelName());
                    infos.add(info);
                    // The related channel is subscribed together with its row but is never added
                    // to the unsubscribe set here.
                    if (info.getRelateChannel() != null) {
                        subscribeChannels.add(info.getRelateChannel().getRelateChannelName());
                    }

                } else {
                    unsubscribeChannels.add(info.getChannelName());
                }
            }
        }

        // Keep channels that are still needed; forget the ones being dropped
        iterator = unsubscribeChannels.iterator();

        // Two rows can share a channel, with one selected and one not. In that case the channel
        // lands in both sets and is removed from the unsubscribe set so it stays subscribed. After
        // this loop the two sets are disjoint.
        while (iterator.hasNext()) {
            channel = (String) iterator.next();
            if (subscribeChannels.contains(channel)) {
                iterator.remove();
            } else {
                this.subscribedChannels.remove(channel);
            }
        }

        // Only subscribe to channels not already subscribed
        iterator = subscribeChannels.iterator();

        // With the same selection applied twice, the second call finds every channel already
        // recorded and sends an empty add array.
        while (iterator.hasNext()) {
            channel = (String) iterator.next();
            if (this.subscribedChannels.contains(channel)) {
                iterator.remove();
            } else {
                this.subscribedChannels.add(channel);
            }
        }

        // The sets no longer overlap, so the order of these two calls cannot undo an addition.
        DepthMarketManager.getInstance().addSubscriptions((String[])subscribeChannels.toArray(new String[0]));
        DepthMarketManager.getInstance().clearSubscriptions((String[])unsubscribeChannels.toArray(new String[0]));
        // adapter exists only when initViews found a topic. The filtered copy's rows are replaced
        // first, and then the adapter is given that same list.
        if (this.adapter != null) {
            this.filteredTopic.setMarketInfos(infos);
            this.adapter.setNewData(this.filteredTopic.getMarketInfos());
            this.refreshUpdateTime();
        }
    }

    /**
     * Collects every row channel and related channel in the filtered list that is not yet
     * recorded, subscribes to them in one call and records them. Channels already in
     * subscribedChannels are skipped even if they were subscribed elsewhere.
     */
    private void subscribeAllChannels() {
        MarketTopic filteredTopic = this.filteredTopic;
        if (filteredTopic == null) {
            return;
        }

        List<MarketTopicInfo> infos = filteredTopic.getMarketInfos();
        HashSet<String> channels = new HashSet<>();
        for(MarketTopicInfo info : infos) {
            if (!subscribedChannels.contains(info.getChannelName())) {
                channels.add(info.getChannelName());
            }

            if (info.getRelateChannel() != null && !subscribedChannels.contains(info.getRelateChannel().getRelateChannelName())) {
                channels.add(info.getRelateChannel().getRelateChannelName());
            }
        }
        Logger.debug("ZHChat.MarketOverFragment", "subscribeAllChannel :" + Arrays.toString(channels.toArray(new String[0])));
        DepthMarketManager.getInstance().addSubscriptions((String[])channels.toArray(new String[0]));
        this.subscribedChannels.addAll(channels);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Runs after the base lazy-load hook, so subscriptions are restored whenever the fragment
        // lazily loads.
        this.subscribeAllChannels();
    }

    @Override
    public void onDestroyView() {
        if (this.adapter != null) {
            // Stops the adapter's timer while the views it refreshes still exist.
            this.adapter.stopRefreshTimer();
        }
        super.onDestroyView();
    }

    @Override
    public void attachThemeStyle() {
        super.attachThemeStyle();
        // When options are present and not in the default state, the bar uses white text, a white
        // clock and a translucent dark background. Otherwise it uses dark text, a clock tinted
        // dark and a white background. uptimeText must already be set by initViews.
        if (this.options != null && !this.options.isDefaultState()) {
            this.uptimeText.setTextColor(Color.WHITE);
            Drawable clockDrawable = this.getResources().getDrawable(R.mipmap.clock_white);
            this.uptimeText.setCompoundDrawablesRelativeWithIntrinsicBounds(clockDrawable, null, null, null);
            this.uptimeParent.setBackgroundColor(Color.parseColor("#800D1337"));
        } else {
            this.uptimeText.setTextColor(this.getResources().getColor(R.color.color_2B2B2B));
            Drawable tintedClock = DrawableUtils.tintDrawable(this.getContext(), ContextCompat.getDrawable(this.getContext(), R.mipmap.clock_white), Color.parseColor("#191919"));
            this.uptimeText.setCompoundDrawablesRelativeWithIntrinsicBounds(tintedClock, null, null, null);
            this.uptimeParent.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Clears the pair in both topic copies at once so the full and filtered data stay consistent.
     * The full redraw is posted to the RecyclerView so it runs on the view's thread after the data
     * change.
     */
    public void clearTopicData(String pair) {
        if (this.topic != null && this.filteredTopic != null) {
            this.topic.clearData(pair);
            this.filteredTopic.clearData(pair);
            if (this.adapter != null && this.recyclerView != null) {
                this.recyclerView.post(() -> {
                    MarketOverFragment2.this.adapter.notifyDataSetChanged();
                    MarketOverFragment2.this.refreshUpdateTime();
                });
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.topicName = this.getArguments().getString("topic_name");
        this.uptimeText = (TextView)this.findView(R.id.market_uptime);
        this.uptimeParent = this.findView(R.id.market_uptime_parent);
        this.recyclerView = (RecyclerView)this.findView(R.id.market_recycler_view);
        this.recyclerView.setLayoutManager(new RecyclerViewLinearLayoutManager(this.getContext()));
        // When the name is unknown, topic stays null: no adapter is created, and onTopicMessage
        // and clearTopicData become no-ops.
        this.topic = MarketOverHelper.getInstance().findMarketTopic(this.topicName);
        // Safe to call before the null check because initHeaderColumns returns early when topic is
        // null.
        this.initHeaderColumns();
        if (this.topic != null) {
            this.filteredTopic = this.topic.clone();
            // Without an item animator, the frequent notifyItemChanged calls redraw rows without
            // change animations.
            this.recyclerView.setItemAnimator(null);
            // The adapter starts empty, and its rows come from filterAndSubscribe on the next line
            // but three.
            this.adapter = new MarketTopicAdapter(R.layout.work_market_over_item, new ArrayList<>(), this.filteredTopic);
            SkinUtils.skinAdapterView(this.getActivity(), this.adapter);
            SkinUtils.skinBaseActivity(this);
            this.adapter.bindToRecyclerView(this.recyclerView);
            HashMap<Integer, List<String>> selectorMap = MarketOverHelper.getSelectorMapWithDefaults(this.topicName);
            this.filterAndSubscribe(selectorMap.get(1), selectorMap.get(2), selectorMap.get(3));
        }
    }

    /**
     * Both copies parse every message, so the full topic keeps complete data while the filtered
     * one feeds the list. A topic reporting clear triggers clearTopicData for the pair. Otherwise
     * rows are refreshed one by one or in full.
     */
    public void onTopicMessage(Object body, String pair) {
        if (this.topic != null && this.filteredTopic != null && this.recyclerView != null) {
            this.topic.parseMessage(body, pair, true);
            this.filteredTopic.parseMessage(body, pair);
            if (this.topic.isClear()) {
                this.clearTopicData(pair);
            } else {
                MarketTopic filteredTopic = this.filteredTopic;
                // After an incremental parse, this list holds the rows the message touched. They
                // are looked up in the adapter data with indexOf.
                List<MarketTopicInfo> infos = filteredTopic.marketTopicInfoList;
                boolean refreshed = false;
                // Incremental push: refresh only the rows that changed
                if (!filteredTopic.isFullPush() && infos != null && infos.size() > 0) {
                    for(MarketTopicInfo info : infos) {
                        // Each matched row gets its own posted notifyItemChanged. The index is
                        // captured now, so it refers to the list position at the time of the
                        // message.
                        int index = this.adapter.getData().indexOf(info);
                        if (index != -1) {
                            this.recyclerView.post(() -> {
                                MarketOverFragment2.this.adapter.notifyItemChanged(index);
                                MarketOverFragment2.this.refreshUpdateTime();
                            });
                            refreshed = true;
                        }
                    }

                    if (refreshed) {
                        return;
                    }
                }

                // The full redraw is used for a full push, when no rows were touched, or when none
                // of the touched rows is in the adapter's list.
                this.recyclerView.post(() -> {
                    MarketOverFragment2.this.adapter.notifyDataSetChanged();
                    MarketOverFragment2.this.refreshUpdateTime();
                });
            }
        }
    }

    public void showTopicPopup(View view, TextView marketArrow, View marketMask) {
        if (this.topicPopup == null) {
            this.topicPopup = new MarketOverFilterPopup(this.getActivity(), this.topicName);
            // Popup results use the same key order as initViews (1 contracts, 2 parties, 3 pairs)
            // and go through the same diffing of subscriptions.
            this.topicPopup.setResultListener(selectorMap -> MarketOverFragment2.this.filterAndSubscribe(selectorMap.get(1), selectorMap.get(2), selectorMap.get(3)));
        }

        this.topicPopup.showAt(view, marketArrow, marketMask);
    }

    /**
     * Shows the newest update time among the filtered rows. For rows at 1000, 5000 and 0 the label
     * shows 5000 formatted as yyyy-MM-dd HH:mm. When the full topic has no update times the text
     * is cleared and hidden. When every filtered row is 0 the label is hidden but keeps its old
     * text.
     */
    public void refreshUpdateTime() {
        if (this.topic.getUpdateTime().size() == 0) {
            this.uptimeText.setText("");
            this.uptimeText.setVisibility(View.INVISIBLE);
        } else {
            long updateTime = 0L;
            // Iterates a copy of the filtered rows rather than the topic's own list.
            Iterator iterator = (new ArrayList<>(this.filteredTopic.getMarketInfos())).iterator();

            while(iterator.hasNext()) {
                MarketTopicInfo info = (MarketTopicInfo)iterator.next();
                if (info.getUpdateTime() > updateTime) {
                    updateTime = info.getUpdateTime();
                }
            }

            if (updateTime != 0L) {
                this.uptimeText.setText(DateUtils.formatTime(updateTime, "yyyy-MM-dd HH:mm"));
                this.uptimeText.setVisibility(View.VISIBLE);
            } else {
                this.uptimeText.setVisibility(View.INVISIBLE);
            }

        }
    }

    @Override
    protected int getLayoutId() {
        // Layout that supplies the header columns, the update-time bar and the RecyclerView looked
        // up in initViews.
        return R.layout.fragment_market_over_list;
    }
}
