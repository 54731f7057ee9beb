/*
 * Shows one row per MarketTopicInfo, with columns set by the MarketTopic's market type name, keys
 * and titles. convert sizes the columns for the market type and starts a shared one-second timer;
 * bindSkinItem sets the theme colours, parses the row's JSON and passes each key's value to
 * bindCell. bindCell puts the value into a child of market_head_parent, colours bid and ask values
 * by their change flags inside the 07:00:00–23:31:00 window, and calls flashNewData to tint
 * freshly updated cells for about two seconds. headerTextColor is written by bindSkinItem and read
 * by bindCell and the timer, which runs until stopRefreshTimer cancels it.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketover.filter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketover.helper.MarketOverHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketover.model.MarketTopic;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketover.model.MarketTopicInfo;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.LinkTextUtils;
import com.ixbebex.ZHChat.utils.skin.SkinQuickAdapter;
import com.ixbebex.ZHChat.utils.skin.THEMESTYLE;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行情总览热点行情板块展示
 */
public class MarketTopicAdapter extends SkinQuickAdapter<MarketTopicInfo, BaseViewHolder> {

    /**
     * Assigned per theme in bindSkinItem before any cell is bound. Themes other than the two handled
     * keep the previous value, which is null at first.
     */
    private ColorStateList headerTextColor = null;
    /**
     * May be null, in which case convert and bindSkinItem return without binding anything. Its
     * market type name picks the column layout and value format, and its keys and titles bound how
     * many cells are filled.
     */
    private final MarketTopic marketTopic;

    /**
     * Null until the first convert call, and again after stopRefreshTimer.
     */
    Timer refreshTimer;

    public MarketTopicAdapter(int layoutResId, List<MarketTopicInfo> data, MarketTopic marketTopic) {
        super(layoutResId, data);
        this.marketTopic = marketTopic;
    }

    /**
     * Later calls do nothing while the timer exists. Every second, outside the trading window, the
     * texts of every row on screen are reset to headerTextColor. The check runs on the Timer's own
     * thread and the views are updated on the main thread.
     */
    private void startRefreshTimer() {
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            refreshTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    if (!DepthMarketHelper.isNowBetween("07:00:00", "23:31:00")) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            // getRecyclerView() is checked on each pass because it may be null
                            // when the post runs; every child row must contain market_head_parent.
                            for (int j = 0; getRecyclerView() != null && j < getRecyclerView().getChildCount(); j++) {
                                ViewGroup vg = getRecyclerView().getChildAt(j).findViewById(R.id.market_head_parent);
                                // Every child of market_head_parent is cast to TextView, so the
                                // header container may only hold text views.
                                for (int i = 0; i < vg.getChildCount(); i++) {
                                    ((TextView) vg.getChildAt(i)).setTextColor(headerTextColor);
                                }
                            }
                        });
                    }
                }
            }, 1000, 1000);
        }
    }

    private boolean isTradingTime() {
        // Uses the same window the refresh timer checks; outside it, price cells are drawn in the
        // neutral colour.
        return DepthMarketHelper.isNowBetween("07:00:00", "23:31:00");
    }

    private void bindColumnWeights(BaseViewHolder helper) {
        // All rows of one adapter share this market type, so every recycled row gets the same
        // weights. Names other than the four handled leave the layout's own weights.
        String marketName = marketTopic.getMarketTypeName();
        if ("SPOT".equals(marketName)) {
            LinearLayout.LayoutParams lpLeft = (LinearLayout.LayoutParams) helper.getView(R.id.column1).getLayoutParams();
            // Weights share out the row width: here column1 gets 1.2 parts against 1.0 each for
            // column2 and column3, with column4 hidden.
            lpLeft.weight = 1.2f;

            LinearLayout.LayoutParams lpCenterLeft = (LinearLayout.LayoutParams) helper.getView(R.id.column2).getLayoutParams();
            lpCenterLeft.setMarginEnd(DensityUtil2.dpToPx(20.0f));
            lpCenterLeft.setMarginStart(DensityUtil2.dpToPx(8.0f));
            lpCenterLeft.weight = 1.0f;

            LinearLayout.LayoutParams lpCenterRight = (LinearLayout.LayoutParams) helper.getView(R.id.column3).getLayoutParams();
            lpCenterRight.setMarginEnd(DensityUtil2.dpToPx(12.0f));
            lpCenterRight.setMarginStart(DensityUtil2.dpToPx(16.0f));
            lpCenterRight.weight = 1.0f;

            helper.setVisible(R.id.column4, false);
        } else if ("SWAP".equals(marketName)) {
            LinearLayout.LayoutParams lpLeft = (LinearLayout.LayoutParams) ((TextView) helper.getView(R.id.column1)).getLayoutParams();
            lpLeft.weight = 1.5f;

            TextView tvCenterLeft = helper.getView(R.id.column2);
            LinearLayout.LayoutParams lpCenterLeft = (LinearLayout.LayoutParams) tvCenterLeft.getLayoutParams();
            lpCenterLeft.weight = 0.6f;
            tvCenterLeft.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

            LinearLayout.LayoutParams lpCenterRight = (LinearLayout.LayoutParams) ((TextView) helper.getView(R.id.column3)).getLayoutParams();
            lpCenterRight.weight = 1.0f;
            lpCenterRight.setMarginEnd(DensityUtil2.dpToPx(8.0f));

            LinearLayout.LayoutParams lpRight = (LinearLayout.LayoutParams) ((TextView) helper.getView(R.id.column4)).getLayoutParams();
            lpRight.weight = 1.0f;
            lpRight.setMarginEnd(DensityUtil2.dpToPx(8.0f));
        } else if ("OPTION".equals(marketName)) {
            LinearLayout.LayoutParams lpLeft = (LinearLayout.LayoutParams) ((TextView) helper.getView(R.id.column1)).getLayoutParams();
            lpLeft.weight = 1.0f;

            TextView tvCenterLeft = helper.getView(R.id.column2);
            LinearLayout.LayoutParams lpCenterLeft = (LinearLayout.LayoutParams) tvCenterLeft.getLayoutParams();
            lpCenterLeft.weight = 0.8f;
            tvCenterLeft.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

            LinearLayout.LayoutParams lpCenterRight = (LinearLayout.LayoutParams) ((TextView) helper.getView(R.id.column3)).getLayoutParams();
            lpCenterRight.weight = 1.0f;
            lpCenterRight.setMarginEnd(DensityUtil2.dpToPx(8.0f));

            LinearLayout.LayoutParams lpRight = (LinearLayout.LayoutParams) ((TextView) helper.getView(R.id.column4)).getLayoutParams();
            lpRight.weight = 1.0f;
            lpRight.setMarginEnd(DensityUtil2.dpToPx(8.0f));
        } else if ("FCL".equals(marketName)) {
            LinearLayout.LayoutParams lpLeft = (LinearLayout.LayoutParams) helper.getView(R.id.column1).getLayoutParams();
            // Only column1 and column4 change for FCL; column2 and column3 keep their layout
            // weights.
            lpLeft.weight = 0.5f;
            LinearLayout.LayoutParams lpRight = (LinearLayout.LayoutParams) helper.getView(R.id.column4).getLayoutParams();
            lpRight.weight = 1.1f;
        }
    }

    private int getItemBackground(THEMESTYLE theme, String priceChange) {
        // Flags "1" and "2" map to a tinted background per theme; any other flag or theme returns
        // 0, which setBackgroundResource treats as no background.
        if ("1".equals(priceChange)) {
            switch (theme) {

                case STYLE_DEFAULT:
                    return R.drawable.bg_color_ffe0e6_r4;
                case STYLE_DEPTH_BLACK:
                    return R.drawable.bg_color_b8444f_r4;
            }
        } else if ("2".equals(priceChange)) {
            switch (theme) {

                case STYLE_DEFAULT:
                    return R.drawable.bg_color_d4f5dc_r4;
                case STYLE_DEPTH_BLACK:
                    return R.drawable.bg_color_217e3d_r4;
            }
        }
        return 0;
    }

    private int getPriceColor(THEMESTYLE theme, String priceChange) {
        // "1" and "2" each get their own colour per theme. Any other flag, including the empty
        // string optString returns for a missing field, gets the neutral colour. Unlisted themes
        // fall back to the default theme's neutral colour.
        switch (theme) {
            case STYLE_DEFAULT:
                if ("1".equals(priceChange)) {
                    return R.color.color_EA4949;
                } else if ("2".equals(priceChange)) {
                    return R.color.color_219730;
                } else {
                    return R.color.color_2B2B2B;
                }
            case STYLE_DEPTH_BLACK:
                if ("1".equals(priceChange)) {
                    return R.color.color_E74A4A;
                } else if ("2".equals(priceChange)) {
                    return R.color.color_2EB048;
                } else {
                    return R.color.white;
                }
            default:
                return R.color.color_2B2B2B;
        }
    }

    private String formatValue(String value) {
        // Empty values show as "- -" instead of a blank cell.
        return LinkTextUtils.isEmptyText(value) ? "- -" : value;
    }

    /**
     * 绑定单个数值单元格
     */
    private void bindCell(BaseViewHolder helper, int position, String tenor, MarketTopicInfo entity, THEMESTYLE theme, JSONObject jsObject, String key) {
        // tenor carries this key's value from the row JSON and position is the key's index; index,
        // below, becomes the child of market_head_parent that receives the value.
        ViewGroup vg = helper.getView(R.id.market_head_parent);
        int index = position;

        // SWAP: the topic text fills child 0 and key i goes to child i + 1, so the third key (i =
        // 2) lands in child 3.
        if ("SWAP".equals(marketTopic.getMarketTypeName())) {
            if (index == 0) {
                ((TextView) vg.getChildAt(0)).setText(formatValue(entity.getTopic()));
                ((TextView) vg.getChildAt(0)).setTextColor(headerTextColor);
            }
            index += 1;
        } else if ("OPTION".equals(marketTopic.getMarketTypeName())) {
            // OPTION: for i = 0 the topic goes to child 1 and child 0 gets the entity's own tenor
            // instead of the JSON value; keys from i = 1 shift by one, so i = 1 lands in child 2.
            if (index == 0) {
                ((TextView) vg.getChildAt(1)).setText(formatValue(entity.getTopic()));
                ((TextView) vg.getChildAt(1)).setTextColor(headerTextColor);
                tenor = entity.getTenor();
            } else if (index > 0) {
                index += 1;
            }
        }

        // The value "JPY/CNY" is displayed as "100JPY/CNY".
        if ("JPY/CNY".equals(tenor)) {
            tenor = "100JPY/CNY";
        }

        TextView targetView = (TextView) vg.getChildAt(index);
        TextPaint textPaint = targetView.getPaint();
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setStrokeWidth(0.7f);
        // The header colour is set first; for bid_rate and ask_rate it is replaced below by the
        // change-flag colour.
        targetView.setTextColor(headerTextColor);
        // For these markets the value is plain text with the "- -" placeholder; other markets get
        // MarketOverHelper.formatPriceSpannable.
        if ("OPTION".equals(marketTopic.getMarketTypeName())
                || "SWAP".equals(marketTopic.getMarketTypeName())
                || "FCL".equals(marketTopic.getMarketTypeName())) {
            targetView.setText(formatValue(tenor));
        } else {
            targetView.setText(MarketOverHelper.formatPriceSpannable(tenor));
        }

        // Keys other than bid_rate and ask_rate keep the header colour.
        String priceChange = "3";
        if (key.equals("bid_rate")) {
            priceChange = jsObject.optString("bidPrcChngF");
            // Outside trading time the flag is ignored, and "3" forces the neutral colour.
            if (!isTradingTime()) { // 非交易时段使用默认颜色
                targetView.setTextColor(mContext.getResources().getColor(getPriceColor(theme, "3")));
            } else {
                targetView.setTextColor(mContext.getResources().getColor(getPriceColor(theme, priceChange)));
            }
        } else if (key.equals("ask_rate")) {
            priceChange = jsObject.optString("askPrcChngF");
            if (!isTradingTime()) { // 非交易时段使用默认颜色
                targetView.setTextColor(mContext.getResources().getColor(getPriceColor(theme, "3")));
            } else {
                targetView.setTextColor(mContext.getResources().getColor(getPriceColor(theme, priceChange)));
            }
        }

        // Flashing needs the row marked as new and this key among its update keys, and only SPOT,
        // SWAP and OPTION rows flash. Without new data the background is cleared, which is how a
        // rebind removes an earlier tint.
        if (entity.isHasNewData() && entity.getUpdateKey().contains(key)) {
            if ("SPOT".equals(marketTopic.getMarketTypeName())
                    || "SWAP".equals(marketTopic.getMarketTypeName())
                    || "OPTION".equals(marketTopic.getMarketTypeName())) {
                if (key.equals("bid_rate")) {
                    priceChange = jsObject.optString("bidPrcChngF");
                    if (!isTradingTime()) {
                        flashNewData(targetView, theme, "3", helper.getAdapterPosition());
                    } else {
                        flashNewData(targetView, theme, priceChange, helper.getAdapterPosition());
                    }
                } else if (key.equals("ask_rate")) {
                    priceChange = jsObject.optString("askPrcChngF");
                    if (!isTradingTime()) {
                        flashNewData(targetView, theme, "3", helper.getAdapterPosition());
                    } else {
                        flashNewData(targetView, theme, priceChange, helper.getAdapterPosition());
                    }
                }
            }
        } else {
            targetView.setBackground(null);
        }
    }

    /**
     * 处理数据更新时闪烁动画
     */
    private void flashNewData(TextView view, THEMESTYLE theme, String priceChange, int position) {
        if (view == null) {
            return;
        }

        // Both delayed tasks compare against this stamp and do nothing if the row's newDataTime is
        // later, that is, if newer data arrived after this call.
        long newDataTime = System.currentTimeMillis();
        view.setBackground(null);
        // A neutral flag gets no tint: the text colour is set at once and nothing is scheduled.
        if ("3".equals(priceChange)) {
            view.setTextColor(mContext.getResources().getColor(getPriceColor(theme, priceChange)));
        } else {
            long finalNewDataTime = newDataTime;
            // After 20 ms, if position is still in range and no newer update arrived, the flag's
            // tint is applied, with white text in the dark theme.
            view.postDelayed(() -> {
                if (view != null && mData != null && mData.size() > position
                        && mData.get(position).getNewDataTime() <= finalNewDataTime) {
                    if (theme == THEMESTYLE.STYLE_DEPTH_BLACK) {
                        view.setTextColor(Color.WHITE);
                    }
                    view.setBackgroundResource(getItemBackground(theme, priceChange));
                }
            }, 20);
            // The rebind ends the flash. bindSkinItem has already cleared the new-data flag, so
            // bindCell takes the else branch and removes the background. The tint shows for about
            // 2060 ms (2080 − 20).
            view.postDelayed(() -> {
                if (view != null && mData != null && mData.size() > position
                        && mData.get(position).getNewDataTime() <= finalNewDataTime) {
                    notifyItemChanged(position);
                }
            }, 2080);
        }
    }

    public void stopRefreshTimer() {
        // Cancelling and clearing the field lets a later convert call start a new timer.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MarketTopicInfo item) {
        if (marketTopic == null) {
            return;
        }
        // Only layout and the timer are handled here. Values and colours are bound in bindSkinItem.
        bindColumnWeights(helper);
        // Called on every bind, but a timer is created only when none is running.
        startRefreshTimer();
    }

    @Override
    protected void bindSkinItem(BaseViewHolder helper, MarketTopicInfo item, THEMESTYLE theme) {
        if (marketTopic == null || mContext == null) {
            return;
        }

        // Themes other than these two keep the headerTextColor set earlier and leave the row
        // background unchanged.
        switch (theme) {

            case STYLE_DEFAULT:
                headerTextColor = mContext.getResources().getColorStateList(R.color.color_2B2B2B);
                helper.getView(R.id.market_head_parent).setBackgroundResource(R.color.transparent);
                break;
            case STYLE_DEPTH_BLACK:
                headerTextColor = mContext.getResources().getColorStateList(R.color.white);
                helper.getView(R.id.market_head_parent).setBackgroundResource(R.color.color_25345F);
                break;
        }

        JSONObject data = null;
        try {
            // item.getData() must hold the row's values as a JSON object string; a parse failure
            // prints the stack trace and leaves data null.
            data = new JSONObject(item.getData());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (data == null) {
            // Returning here skips the new-data reset, so the row stays marked until a later bind
            // parses successfully.
            return;
        }

        // 根据 keys 动态绑定各列数值
        for (int i = 0; i < marketTopic.getKeys().size(); i++) {
            String key = marketTopic.getKeys().get(i);
            // Keys beyond the number of titles are not bound: with five keys and four titles, only
            // keys 0 to 3 get cells.
            if (i >= marketTopic.getTitles().size()) break;
            String value = data.optString(key);
            bindCell(helper, i, value, item, theme, data, key);
        }

        // 标记已处理新数据
        item.setHasNewData(false);
        // The reset runs after the loop, so every key of this update is checked against the same
        // update keys before they are emptied.
        item.getUpdateKey().clear();
    }
}
