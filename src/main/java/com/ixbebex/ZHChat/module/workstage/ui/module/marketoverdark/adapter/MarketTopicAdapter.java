/*
 * Shows rows of market quotes for four market types (SPOT, SWAP, OPTION, FCL) and keeps their bid
 * and ask colours in step with the trading session. convert stores each row's holder in holderMap
 * under a row key and starts one shared one-second timer. bindSkinItem parses the row's JSON data
 * and fills the columns for the market type through bindColumn, which colours bid and ask by their
 * change flags and flashes the cell background when the row has new data. On its background
 * thread, the timer checks every stored key and, for keys outside their session, resets the four
 * column texts to the plain theme colour on the UI thread. The timer and isTradingTime apply the
 * same session rules, and cancelTimer stops the timer.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.calendar.CalendarUtils;
import com.ixbebex.ZHChat.commonview.BoldTextView;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.chart.SimulatedGraphCache;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.listener.MarketHeadClickListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.filter.MarketTopicRepository;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.model.MarketTopic;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.model.MarketTopicInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.view.MiniLineChartView;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.StringUtils;
import com.ixbebex.ZHChat.utils.skin.THEMESTYLE;
import com.ixbebex.ZHChat.utils.skin.SkinQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketTopicAdapter extends SkinQuickAdapter<MarketTopicInfo, BaseViewHolder> {
    /**
     * Supplies the market type name, the JSON keys for each column and the titles; when it is
     * null, convert and bindSkinItem return without binding anything.
     */
    private final MarketTopic marketTopic;
    /**
     * Plain theme text colour, picked in bindSkinItem and reused by bindColumn and by the timer's
     * clearTextColor; a theme other than the two handled keeps the previous value.
     */
    private ColorStateList textColors = null;
    /**
     * When null, bindChart still tags the chart view but binds no data path to it.
     */
    private SimulatedGraphCache chartListener;

    /**
     * One timer for the whole adapter, created on the first convert call and cleared by
     * cancelTimer.
     */
    Timer timer;

    private static String cnyPathPrefix = "/marketdata/fxspt_cny/";

    private static String g10PathPrefix = "/marketdata/fxspt_g10/";

    private Typeface typeface;

    /**
     * Maps each row key to the holder last bound for it, so a duplicate key overwrites the earlier
     * holder; reads and writes synchronize on the map because the timer thread reads it.
     */
    private HashMap<String, BaseViewHolder> holderMap = new HashMap<>();

    /**
     * Pair names that, in the SPOT market, use the extended session (07:00 to 03:00 next day) even
     * without "cny" in the key.
     */
    private final List<String> whitelistKeys;

    public MarketTopicAdapter(int layoutResId, List<MarketTopicInfo> data, MarketTopic marketTopic) {
        super(layoutResId, data);
        this.marketTopic = marketTopic;
        whitelistKeys = DepthMarketHelper.getSpecialPairNames();
    }

    /**
     * 定时更新文字颜色
     */
    private void scheduleRefresh(String key, BaseViewHolder holder) {
        // Only the first call creates the timer, and later calls do nothing; the task runs after a
        // 1000 ms delay and then every 1000 ms on the Timer's own thread, not the UI thread.
        if (timer == null) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new TimerTask() {
                public void run() {
                    List<String> keys;
                    synchronized (holderMap) {
                        // Copies the keys under the lock so the loop below does not hold it while
                        // it works out times or calls clearTextColor.
                        keys = new ArrayList<>(holderMap.keySet());
                    }
                    boolean spot = "SPOT".equals(marketTopic.getMarketTypeName());
                    for (String key : keys) {
                    // && binds tighter than ||, so this means a "cny" key, or a SPOT key in the
                    // whitelist; e.g. "USD/CNY" takes the extended session in any market, while
                    // "EUR/USD" takes it only in SPOT when it is whitelisted.
                    if (key.toLowerCase().contains("cny") || spot && whitelistKeys.contains(key)) {
                        long now = System.currentTimeMillis();
                        long today = CalendarUtils.getTradeDateMillis();
                        long startTime = CalendarUtils.getDateAt(today, 7, 0, 0);
                        // The end is 03:00 on the day after the trade date (86,400,000 ms is 24
                        // hours); e.g. for trade date D, 02:59 on D+1 is inside and 03:00 is
                        // outside, because both bounds are strict.
                        long endTime = CalendarUtils.getDateAt(today + 86400000L, 3, 0, 0);

                        boolean isTradingTime = (now > startTime && now < endTime);
                        // Inside the session nothing is done, so the red or green colours set by
                        // bindColumn stay on screen.
                        if (!isTradingTime) {
                            clearTextColor(key);
                        }
                    } else if (!DepthMarketHelper.isNowBetween("07:00:00", "23:31:00")) {
                        /**
                         * 按 07:00-23:31 交易时段处理颜色显示
                         */
                        clearTextColor(key);
                    }
                    }
                }
            }, 1000, 1000);
        }
    }

    /**
     * Uses the same rules as the timer task; bindColumn calls it with its primaryKey, which is
     * built the same way as the convert key, so both give the same answer for a row.
     */
    private boolean isTradingTime(String key) {
        boolean spot = "SPOT".equals(marketTopic.getMarketTypeName());
        if (key.toLowerCase().contains("cny") || spot && whitelistKeys.contains(key)) {
            long now = System.currentTimeMillis();
            long today = CalendarUtils.getTradeDateMillis();
            long startTime = CalendarUtils.getDateAt(today, 7, 0, 0);
            long endTime = CalendarUtils.getDateAt(today + 86400000L, 3, 0, 0);

            boolean isTradingTime = (now > startTime && now < endTime);
            return isTradingTime;
        } else {

            /**
             * 按 07:00-23:31 交易时段处理颜色显示
             */
            return DepthMarketHelper.isNowBetween("07:00:00", "23:31:00");
        }
    }


    /**
     * The key here is the value of the first SPOT column (the pair name), not the row key; the
     * latest-price column view is stored on the chart under the item1 tag.
     */
    private void bindChart(BaseViewHolder holder, String key) {
        final MiniLineChartView chartView = holder.getView(R.id.ml_mini_line_chartview);
        final View parent = holder.getView(R.id.column1_latest);
        chartView.setCoin(key);
        chartView.setTag(R.id.item1, parent);
        if (chartListener != null) {
            chartListener.bindView(
                    buildChartPath(key),
                    chartView);
        }
    }

    /**
     * Changes the layout params of the four columns in place for each market type; for any other
     * type the weights from the layout stay as they are.
     */
    private void adjustColumnWeights(BaseViewHolder holder) {
        String type = marketTopic.getMarketTypeName();
        if ("SPOT".equals(type)) {
            LinearLayout.LayoutParams column1Param = (LinearLayout.LayoutParams) holder.getView(R.id.column1).getLayoutParams();
            // SPOT weights are 1.3 : 1 : 1 : 1, so column 1 gets 1.3/4.3, about 30%, of the space
            // shared out by weight.
            column1Param.weight = 1.3f;

            LinearLayout.LayoutParams column2Param = (LinearLayout.LayoutParams) holder.getView(R.id.column2).getLayoutParams();
            column2Param.setMarginEnd(DensityUtil2.dp2px(12.0f));
            column2Param.setMarginStart(DensityUtil2.dp2px(8.0f));
            column2Param.weight = 1.0f;

            LinearLayout.LayoutParams column3Param = (LinearLayout.LayoutParams) holder.getView(R.id.column3).getLayoutParams();
            column3Param.weight = 1.0f;
            column3Param.setMarginEnd(DensityUtil2.dp2px(8.0f));

            LinearLayout.LayoutParams column4Param = (LinearLayout.LayoutParams) holder.getView(R.id.column4).getLayoutParams();
            column4Param.weight = 1.0f;
        } else if ("SWAP".equals(type)) {
            LinearLayout.LayoutParams column1Param = (LinearLayout.LayoutParams) holder.getView(R.id.column1).getLayoutParams();
            // SWAP weights are 1.5 : 0.6 : 1 : 1, so column 1 gets 1.5/4.1, about 37%, and the
            // narrow column 2 text is aligned to the start.
            column1Param.weight = 1.5f;

            LinearLayout.LayoutParams column2Param = (LinearLayout.LayoutParams) holder.getView(R.id.column2).getLayoutParams();
            column2Param.weight = 0.6f;

            TextView column2Text = holder.getView(R.id.column2_text);
            column2Text.setGravity(Gravity.START | Gravity.CENTER);

            LinearLayout.LayoutParams column3Param = (LinearLayout.LayoutParams) holder.getView(R.id.column3).getLayoutParams();
            column3Param.weight = 1.0f;
            column3Param.setMarginEnd(DensityUtil2.dp2px(8.0f));

            LinearLayout.LayoutParams column4Param = (LinearLayout.LayoutParams) holder.getView(R.id.column4).getLayoutParams();
            column4Param.weight = 1.0f;
            column4Param.setMarginEnd(DensityUtil2.dp2px(8.0f));
        } else if ("OPTION".equals(type)) {
            LinearLayout.LayoutParams column1Param = (LinearLayout.LayoutParams) holder.getView(R.id.column1).getLayoutParams();
            column1Param.weight = 1.0f;

            LinearLayout.LayoutParams column2Param = (LinearLayout.LayoutParams) holder.getView(R.id.column2).getLayoutParams();
            column2Param.weight = 0.8f;

            TextView column2Text = holder.getView(R.id.column2_text);
            column2Text.setGravity(Gravity.START | Gravity.CENTER);

            LinearLayout.LayoutParams column3Param = (LinearLayout.LayoutParams) holder.getView(R.id.column3).getLayoutParams();
            column3Param.weight = 1.0f;
            column3Param.setMarginEnd(DensityUtil2.dp2px(8.0f));

            LinearLayout.LayoutParams column4Param = (LinearLayout.LayoutParams) holder.getView(R.id.column4).getLayoutParams();
            column4Param.weight = 1.0f;
            column4Param.setMarginEnd(DensityUtil2.dp2px(8.0f));
        } else if ("FCL".equals(type)) {
            LinearLayout.LayoutParams column1Param = (LinearLayout.LayoutParams) holder.getView(R.id.column1).getLayoutParams();
            column1Param.weight = 0.5f;

            LinearLayout.LayoutParams column4Param = (LinearLayout.LayoutParams) holder.getView(R.id.column4).getLayoutParams();
            column4Param.weight = 1.1f;
        }
    }

    /**
     * Returns a colour resource id: red for flag "1" and green for flag "2" in the two handled
     * themes; any other flag, including "3", or any other theme, gives transparent.
     */
    private int getChangeBgColor(THEMESTYLE themestyle, String attr) {
        int color = R.color.transparent;
        if ("1".equals(attr)) {
            switch (themestyle) {
                case STYLE_DEFAULT:
                case STYLE_DEPTH_BLACK:
                    return R.color.color_FE2F3E;
            }
        } else if ("2".equals(attr)) {
            switch (themestyle) {
                case STYLE_DEFAULT:
                case STYLE_DEPTH_BLACK:
                    return R.color.color_34C451;
            }
        }

        return color;
    }

    /**
     * Flag "1" gives red and "2" gives green; anything else, such as the "3" used for
     * out-of-session rows, gives the neutral colour: dark grey by default, white in the dark
     * theme.
     */
    private int getChangeTextColor(THEMESTYLE themestyle, String attr) {
        int color = R.color.color_2B2B2B;
        switch (themestyle) {
            case STYLE_DEFAULT:
                if ("1".equals(attr)) {
                    color = R.color.color_FE2F3E;
                } else if ("2".equals(attr)) {
                    color = R.color.color_34C451;
                } else {
                    color = R.color.color_2B2B2B;
                }
                break;
            case STYLE_DEPTH_BLACK:
                if ("1".equals(attr)) {
                    color = R.color.color_FE2F3E;
                } else if ("2".equals(attr)) {
                    color = R.color.color_34C451;
                } else {
                    color = R.color.white;
                }
                break;
            default:
                color = R.color.color_2B2B2B;
                break;
        }
        return color;
    }


    @Override
    protected void convert(BaseViewHolder helper, MarketTopicInfo item) {
        // Stops RecyclerView from reusing this holder for another row, so the holder saved in
        // holderMap keeps pointing at this row's views while the timer may still write to it.
        helper.setIsRecyclable(false);
        if (marketTopic == null) {
            return;
        }
        if (typeface == null) {
            typeface = ResourcesCompat.getFont(mContext, R.font.sora_light);
        }

        String type = marketTopic.getMarketTypeName();
        String key;
        if ("OPTION".equals(type)) {
            // Row keys must match the primaryKey built in bindColumn: OPTION adds the first title
            // to the primary key, SWAP adds the channel name, and other types use the primary key
            // alone.
            key = item.getPrimaryKey() + marketTopic.getTitles().get(0);
        } else if ("SWAP".equals(type)) {
            key = item.getPrimaryKey() + item.getChannelName();
        } else {
            key = item.getPrimaryKey();
        }

        synchronized (holderMap) {
            holderMap.put(key, helper);
        }

        // Starts the shared timer on the first bind; the key and holder passed in are not read by
        // scheduleRefresh.
        scheduleRefresh(key, helper);

        adjustColumnWeights(helper);
    }

    @Override
    protected void bindSkinItem(BaseViewHolder helper, MarketTopicInfo item, THEMESTYLE themestyle) {
        if (marketTopic == null || mContext == null) {
            return;
        }

        switch (themestyle) {
            case STYLE_DEFAULT:
                textColors = mContext.getResources().getColorStateList(R.color.color_2B2B2B);
                break;
            case STYLE_DEPTH_BLACK:
                textColors = mContext.getResources().getColorStateList(R.color.white);
                break;
        }

        // If the data does not parse, the row keeps whatever its views showed before, and the flag
        // and highlight steps below are skipped.
        JSONObject dataJson = null;
        try {
            dataJson = new JSONObject(item.getData());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (dataJson == null) {
            return;
        }
        // The column keys are read by index: SPOT and SWAP use entries 0 to 2, OPTION uses 1 and
        // 2, and FCL uses 0 to 3.
        List<String> keys = marketTopic.getKeys();
        if ("SPOT".equals(marketTopic.getMarketTypeName())) {
            helper.setVisible(R.id.ml_mini_line_chartview, true);
            helper.setVisible(R.id.column2_text, false);
            ((BoldTextView) helper.getView(R.id.column1_text)).setTextWidth(0.3f);
            bindColumn(helper, helper.getView(R.id.column1_text), item, themestyle, dataJson, keys.get(0));
            bindColumn(helper, helper.getView(R.id.column3_text), item, themestyle, dataJson, keys.get(1));
            bindColumn(helper, helper.getView(R.id.column4_text), item, themestyle, dataJson, keys.get(2));
            // The chart gets the raw first-column value, so a "JPY/CNY" pair reaches
            // buildChartPath without the "100" prefix that bindColumn adds for display.
            bindChart(helper, dataJson.optString(keys.get(0)));
        } else if ("SWAP".equals(marketTopic.getMarketTypeName())) {
            helper.setVisible(R.id.ml_mini_line_chartview, false);
            helper.setText(R.id.column1_text, formatOrDash(item.getTopic()));
            ((TextView) helper.getView(R.id.column1_text)).setTextColor(textColors);
            bindColumn(helper, helper.getView(R.id.column2_text), item, themestyle, dataJson, keys.get(0));
            bindColumn(helper, helper.getView(R.id.column3_text), item, themestyle, dataJson, keys.get(1));
            bindColumn(helper, helper.getView(R.id.column4_text), item, themestyle, dataJson, keys.get(2));
        } else if ("OPTION".equals(marketTopic.getMarketTypeName())) {
            helper.setVisible(R.id.ml_mini_line_chartview, false);
            helper.setText(R.id.column1_text, item.getTenor());
            ((TextView) helper.getView(R.id.column1_text)).setTextColor(textColors);

            helper.setText(R.id.column2_text, formatOrDash(item.getTopic()));
            ((TextView) helper.getView(R.id.column2_text)).setTextColor(textColors);
            bindColumn(helper, helper.getView(R.id.column3_text), item, themestyle, dataJson, keys.get(1));
            bindColumn(helper, helper.getView(R.id.column4_text), item, themestyle, dataJson, keys.get(2));
        } else if ("FCL".equals(marketTopic.getMarketTypeName())) {
            helper.setVisible(R.id.ml_mini_line_chartview, false);
            bindColumn(helper, helper.getView(R.id.column1_text), item, themestyle, dataJson, keys.get(0));
            TextView column2 = helper.getView(R.id.column2_text);
            column2.setTypeface(typeface);
            bindColumn(helper, helper.getView(R.id.column2_text), item, themestyle, dataJson, keys.get(1));
            bindColumn(helper, helper.getView(R.id.column3_text), item, themestyle, dataJson, keys.get(2));
            bindColumn(helper, helper.getView(R.id.column4_text), item, themestyle, dataJson, keys.get(3));
        }
        // These run after every bindColumn call because bindColumn reads the flag and the update
        // keys to decide whether to flash; the next rebind, such as the delayed notifyItemChanged,
        // then clears the flash background.
        item.setHasNewData(false);
        item.getUpdateKey().clear();
        View view = helper.getView(R.id.line);
        // Only the last row gets 46 dp of bottom margin under its divider; every other row is set
        // back to 0.
        if (getItemPosition(item) == getData().size() - 1) {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) view.getLayoutParams();
            param.bottomMargin = DensityUtil2.dp2px(46.0f);

        } else {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) view.getLayoutParams();
            param.bottomMargin = 0;
        }
    }

    private void bindColumn(BaseViewHolder helper, TextView view, MarketTopicInfo item, THEMESTYLE themestyle, JSONObject dataJson, String key) {
        // Built the same way as the convert key so that isTradingTime sees the same row key as the
        // timer.
        String primaryKey = null;
        String type = marketTopic.getMarketTypeName();
        if ("OPTION".equals(type)) {
            primaryKey = item.getPrimaryKey() + marketTopic.getTitles().get(0);
        } else if ("SWAP".equals(type)) {
            primaryKey = item.getPrimaryKey() + item.getChannelName();
        } else {
            primaryKey = item.getPrimaryKey();
        }

        // optString returns "" for a missing key, which the non-SPOT columns show as "- -".
        String data = dataJson.optString(key);
        if ("JPY/CNY".equals(data)) {
            data = "100JPY/CNY";
        }
        view.setTextColor(textColors);
        // SPOT values go through MarketTopicRepository.formatRate. The other types show the raw value,
        // or "- -" when it is empty.
        if ("OPTION".equals(marketTopic.getMarketTypeName()) || "SWAP".equals(marketTopic.getMarketTypeName()) || "FCL".equals(marketTopic.getMarketTypeName())) {
            view.setText(formatOrDash(data));
        } else {
            view.setText(MarketTopicRepository.formatRate(data));
        }
        // Bid sits in column 3 and ask in column 4; outside the session the flag is forced to "3",
        // which gives the neutral text colour, and the cell background is reset to transparent.
        if (key.equals("bid_rate")) {
            String bidattr = dataJson.optString("bidPrcChngF");
            if (!isTradingTime(primaryKey)) {
                view.setTextColor(mContext.getResources().getColor(getChangeTextColor(themestyle, "3")));
            } else {
                view.setTextColor(mContext.getResources().getColor(getChangeTextColor(themestyle, bidattr)));
            }
            helper.getView(R.id.column3).setBackgroundColor(mContext.getResources().getColor(getChangeBgColor(themestyle, "3")));
        } else if (key.equals("ask_rate")) {
            String askattr = dataJson.optString("askPrcChngF");
            if (!isTradingTime(primaryKey)) {
                view.setTextColor(mContext.getResources().getColor(getChangeTextColor(themestyle, "3")));
            } else {
                view.setTextColor(mContext.getResources().getColor(getChangeTextColor(themestyle, askattr)));
            }
            helper.getView(R.id.column4).setBackgroundColor(mContext.getResources().getColor(getChangeBgColor(themestyle, "3")));
        }

        // The cell flashes only when the row has new data and this key is among the updated keys,
        // and only for SPOT, SWAP and OPTION; otherwise the bid or ask cell loses its background.
        if (item.isHasNewData() && item.getUpdateKey().contains(key)) {
            if ("SPOT".equals(marketTopic.getMarketTypeName()) || "SWAP".equals(marketTopic.getMarketTypeName()) || "OPTION".equals(marketTopic.getMarketTypeName())) {
                if (key.equals("bid_rate")) {
                    String bidattr = dataJson.optString("bidPrcChngF");
                    if (!isTradingTime(primaryKey)) {
                        highlightNewData(helper.getView(R.id.column3), view, themestyle, "3", helper.getAdapterPosition());
                    } else {
                        highlightNewData(helper.getView(R.id.column3), view, themestyle, bidattr, helper.getAdapterPosition());
                    }
                } else if (key.equals("ask_rate")) {
                    String askattr = dataJson.optString("askPrcChngF");
                    if (!isTradingTime(primaryKey)) {
                        highlightNewData(helper.getView(R.id.column4), view, themestyle, "3", helper.getAdapterPosition());
                    } else {
                        highlightNewData(helper.getView(R.id.column4), view, themestyle, askattr, helper.getAdapterPosition());
                    }
                }
            }
        } else {
            if (key.equals("bid_rate")) {
                helper.getView(R.id.column3).setBackground(null);
            } else if (key.equals("ask_rate")) {
                helper.getView(R.id.column4).setBackground(null);
            }
        }
    }

    //有新数据时闪烁背景色，2080ms 后刷新条目
    private void highlightNewData(View parent, TextView view, THEMESTYLE themestyle, String attr, int position) {
        // With flag "3" the cell turns neutral right away; otherwise the flag colour is applied 20
        // ms later, and 2080 ms later the row is rebound, which clears the flash because
        // bindSkinItem has already reset hasNewData.
        if(view == null)
            return;
        // Both delayed callbacks check that the position is still in range and that the row's
        // newDataTime is not later than this stamp, so callbacks from an older update do nothing
        // once a newer update has set a later time.
        long dateTimeStamp = System.currentTimeMillis();
        parent.setBackground(null);
        if ("3".equals(attr)) {
            view.setTextColor(mContext.getResources().getColor(getChangeTextColor(themestyle, attr)));
            parent.setBackgroundColor(mContext.getResources().getColor(getChangeBgColor(themestyle, attr)));
        } else{
            view.postDelayed(() -> {
                if (mData != null && mData.size() > position && mData.get(position).getNewDataTime() <= dateTimeStamp) {
                    if (themestyle == THEMESTYLE.STYLE_DEPTH_BLACK) {
                        // In the dark theme the text turns white while the red or green background
                        // shows.
                        view.setTextColor(Color.WHITE);
                    }
                    parent.setBackgroundColor(mContext.getResources().getColor(getChangeBgColor(themestyle, attr)));
                }
            },20);

            view.postDelayed(() -> {
                if (mData != null && mData.size() > position && mData.get(position).getNewDataTime() <= dateTimeStamp) {
                    notifyItemChanged(position);
                }
            },2080);
        }

    }

    private String formatOrDash(String s) {
        // Empty values are shown as "- -", spaced the same way as elsewhere in the list.
        return StringUtils.isEmpty(s) ? "- -" : s;
    }

    /**
     * Set it before rows are bound, because bindChart passes a data path only when this is
     * non-null.
     */
    public void setChartListener(SimulatedGraphCache chartListener) {
        this.chartListener = chartListener;
    }

    private MarketHeadClickListener headClickListener;
    private MarketHeadClickListener headClickListener2;

    public void setHeadClickListeners(MarketHeadClickListener headClickListener, MarketHeadClickListener headClickListener2) {
        this.headClickListener = headClickListener;
        this.headClickListener2 = headClickListener2;
    }

    /**
     * The CNY check is case-sensitive, unlike the lowercase "cny" test used for sessions; e.g.
     * "EUR/USD" gives "/marketdata/fxspt_g10/EUR/USD", and replace removes every "100" in the key,
     * not only the first.
     */
    private String buildChartPath(String key) {
        String path;
        if (key.contains("CNY")) {
            // JPY/CNY 展示：100JPY/CNY，路径：/marketdata/fxspt_cny/JPY/CNY
            if (key.startsWith("100JPY")) {
                path = cnyPathPrefix + key.replace("100", "");
            } else {
                path = cnyPathPrefix + key;
            }
        } else {
            path = g10PathPrefix + key;
        }
        return path;
    }

    /**
     * Runs on the timer thread once a second for each out-of-session key; it reads the holder
     * under the lock and then posts the view changes to the UI thread, which requires mContext to
     * be an Activity.
     */
    private void clearTextColor(String key) {
        BaseViewHolder holder;
        synchronized (holderMap) {
            holder = holderMap.get(key);
        }
        if (holder != null && mContext != null) {
            AppLogger.log(BaseQuickAdapter.TAG, "cccccc:" + key);
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((TextView) holder.getView(R.id.column1_text)).setTextColor(textColors);
                    ((TextView) holder.getView(R.id.column2_text)).setTextColor(textColors);
                    ((TextView) holder.getView(R.id.column3_text)).setTextColor(textColors);
                    ((TextView) holder.getView(R.id.column4_text)).setTextColor(textColors);
                }
            });

        }
    }

    /**
     * 清理任务
     */
    public void cancelTimer() {
        // cancel stops any later runs, and setting the field to null lets the next convert call
        // create a new timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
