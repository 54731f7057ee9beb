/*
 * Shows a list of deal rows, each with currency, trading venue, deadline, option type, latest
 * price and latest change, and colours the price cells by the sign of the change. toBindViewHolder
 * does the full render, and the payload overload of onBindViewHolder redraws only the price cells
 * when a row is refreshed with a payload. updateItem and flushPending share the touching flag and
 * the pendingBeans queue. While a finger is on a row, updates are only queued; the touch listener
 * set in toBindViewHolder replays them on release or cancel, so rows do not redraw under the
 * user's finger.
 */
package com.ixbebex.ZHChat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.DepthMarketBean;

import java.util.ArrayList;
import java.util.List;

public class DepthDealAdapter extends BaseRecyclerAdapter<DepthMarketBean> {

    public DepthDealAdapter(Context context) {
        super(context);
    }

    /**
     * Colours the latest price and change cells by the sign of getLatestdp(), using the theme in
     * options unless options is null or in its default state. Both toBindViewHolder and the
     * payload bind call it, so both paths colour the cells the same way.
     */
    private void applyPriceColor(final DepthMarketBean item, TextView tvLastUp, TextView tvLatestDown) {
        // An empty change stays 0 and falls to the neutral branch. Any other value must parse as a
        // double. For example, "-0.35" gives the green branch, "0.12" the red branch, and "0" or
        // "" the neutral branch.
        double ld = 0;
        if (!TextUtils.isEmpty(item.getLatestdp())) {
            ld = Double.parseDouble(item.getLatestdp());
        }
        if (ld < 0) {
            // Only a falling price clears the bean's show-last flag. After that, a payload bind of
            // this row returns early and leaves the price cells as they are until a full bind.
            item.setSHowLast(false);
            int lUp;
            int lDown;
            if (options == null || options.isDefaultState()) {
                tvLastUp.setBackgroundResource(R.drawable.bg_color_d4f5dc_r4);
                lUp = Color.parseColor("#219730");
                lDown = Color.parseColor("#219730");
            } else {
                tvLastUp.setBackground(options.getDrawable(mContext, R.drawable.depth_home_down_bg));
                lUp = options.getColor(mContext, R.color.depth_home_down_last_up_color);
                lDown = options.getColor(mContext, R.color.depth_home_down_last_option_down_color);
            }
            tvLastUp.setTextColor(lUp);
            tvLatestDown.setTextColor(lDown);
            tvLastUp.setActivated(false);
        } else if (ld > 0) {
            int lUp;
            int lDown;
            if (options == null || options.isDefaultState()) {
                tvLastUp.setBackgroundResource(R.drawable.bg_color_ffe0e6_r4);
                lUp = Color.parseColor("#EA4949");
            } else {
                tvLastUp.setBackground(options.getDrawable(mContext, R.drawable.depth_home_up_bg));
                lUp = options.getColor(mContext, R.color.depth_home_up_last_up_color);
            }
            // The change text is red in every theme; only the price cell's colour and background
            // follow the theme.
            lDown = Color.parseColor("#EA4949");
            tvLastUp.setTextColor(lUp);
            tvLatestDown.setTextColor(lDown);
            tvLastUp.setActivated(false);
        } else {
            // An unchanged price removes any background left from an earlier rise or fall, because
            // the view may be showing a previous bind.
            tvLastUp.setBackground(null);
            int defColor;
            if (options == null || options.isDefaultState()) {
                defColor = Color.parseColor("#2B2B2B");
            } else {
                defColor = options.getColor(mContext, R.color.depth_home_normal_color);
            }
            tvLastUp.setTextColor(defColor);
            tvLatestDown.setTextColor(defColor);
        }
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_depth_option_deal;
    }

    @Override
    protected void toBindViewHolder(CommonViewHolder holder, final int position, final DepthMarketBean item) {
        TextView ccy = (TextView) holder.getView(R.id.item_depth_market_item1_up);
        TextView trading = (TextView) holder.getView(R.id.item_depth_market_item1_down);
        TextView deadline = (TextView) holder.getView(R.id.item_depth_market_item2);
        TextView optionType = (TextView) holder.getView(R.id.item_depth_market_item3);
        holder.getView(R.id.item_depth_market_item4_layout);
        TextView tvLastUp = (TextView) holder.getView(R.id.item_depth_market_item4_up);
        TextView tvLatestDown = (TextView) holder.getView(R.id.item_depth_market_item4_down);

        ccy.setText(item.getCcy());
        // "Custom Strategy" rows show "--" instead of a deadline.
        deadline.setText(TextUtils.equals(item.getOptionType(), "Custom Strategy")?"--":item.getDeadline());
        optionType.setText(item.getOptionType());
        String tradingStr = TextUtils.isEmpty(item.getTrading()) ? "" : item.getTrading();
        trading.setText(tradingStr);
        // The venue badge is styled only when there is venue text. An empty venue clears the
        // background so a reused view does not keep an old badge.
        if (!TextUtils.isEmpty(item.getTrading())) {
            item.getTrading();
            if (options != null && !options.isDefaultState()) {
                trading.setBackground(options.getDrawable(mContext, R.drawable.depth_home_list_option_bil_trade));
                trading.setTextColor(options.getColor(mContext, R.color.depth_home_list_option_bil_color));
            } else {
                trading.setTextColor(mContext.getResources().getColor(R.color.color_43A5F7));
                trading.setBackgroundResource(R.drawable.bg_stroke_43a5f7);
            }
        } else {
            trading.setBackground(null);
        }
        // "- -" is shown in place of a missing price or change.
        tvLastUp.setText(TextUtils.isEmpty(item.getLatest()) ? "- -" : item.getLatest());
        tvLatestDown.setText(TextUtils.isEmpty(item.getLatestdp()) ? "- -" : item.getLatestdp());
        tvLastUp.setTag(position);

        applyPriceColor(item, tvLastUp, tvLatestDown);

        // The item and position are the ones captured at this bind. They reach the listener only
        // if a listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setOnClickListener != null) {
                    setOnClickListener.onItemClick(item, position);
                }
            }
        });

        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tracks whether a finger is down so updateItem can defer notifications. Queued
                // updates are replayed on ACTION_UP or ACTION_CANCEL.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touching = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        touching = false;
                        flushPending();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        touching = false;
                        flushPending();
                        break;
                }
                // Returning false lets the row still receive its click after the touch state has
                // been recorded.
                return false;
            }
        });
    }

    /**
     * 局部刷新：payload 非空时只刷新最新价。
     */
    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload, or after notifyItemChanged(index) with no payload, the whole row is
        // rebound.
        if (payloads.isEmpty()) {
            toBindViewHolder(holder, position, mData.get(position));
            return;
        }
        // payloads 非空：仅刷最新价相关文本（省掉 trading/ccy/deadline 等静态字段渲染）
        DepthMarketBean item = mData.get(position);
        // Only the price cells are redrawn, and only while the bean's show-last flag is set.
        if (!item.isSHowLast()) {
            return;
        }
        View priceLayout = holder.getView(R.id.item_depth_market_item4_layout);
        TextView tvLastUp = (TextView) holder.getView(R.id.item_depth_market_item4_up);
        TextView tvLatestDown = (TextView) holder.getView(R.id.item_depth_market_item4_down);
        tvLastUp.setText(TextUtils.isEmpty(item.getLatest()) ? "- -" : item.getLatest());
        tvLatestDown.setText(TextUtils.isEmpty(item.getLatestdp()) ? "- -" : item.getLatestdp());
        priceLayout.setTag(position);
        applyPriceColor(item, tvLastUp, tvLatestDown);
    }

    /**
     * Set by each row's touch listener; true between ACTION_DOWN and the matching ACTION_UP or
     * ACTION_CANCEL.
     */
    boolean touching;

    /**
     * Beans whose notification was held back during a touch, in arrival order; created lazily by
     * updateItem.
     */
    private List<DepthMarketBean> pendingBeans;

    /**
     * 刷新单个 item，触摸中则延后刷新
     */
    public void updateItem(DepthMarketBean add) {
        // Creates the queue before the early returns so flushPending can use it once any update
        // has arrived.
        if (pendingBeans == null) {
            pendingBeans = new ArrayList<>();
        }
        // Null beans, an empty list and beans not found by indexOf (and so by equals) are ignored.
        if (add == null || mData.size() == 0)
            return;
        int index = mData.indexOf(add);
        if (index < 0) {
            return;
        }
        // The incoming bean replaces the stored one even during a touch; only the notification
        // waits.
        mData.set(index, add);
        // If any flash flag is set, the row gets the "data" payload so only the prices redraw.
        // Otherwise it is fully rebound.
        if (add.isSHowLast() || add.isShowTab4() || add.isShowTab3()) {
            if (!touching) {
                notifyItemChanged(index, "data");
            } else {
                pendingBeans.add(add);
            }
        } else {
            if (!touching) {
                notifyItemChanged(index);
            } else {
                pendingBeans.add(add);
            }
        }
    }

    /**
     * Replays queued beans in arrival order with the same payload rule as updateItem, and skips
     * beans no longer in the list. A bean queued twice is notified twice. The queue is emptied
     * afterwards.
     */
    private void flushPending() {
        if (pendingBeans != null && pendingBeans.size() > 0) {
            for (DepthMarketBean beans : pendingBeans) {
                int index = mData.indexOf(beans);
                if (index < 0) continue;
                mData.set(index, beans);
                if (beans.isSHowLast() || beans.isShowTab4() || beans.isShowTab3()) {
                    notifyItemChanged(index, "data");
                } else {
                    notifyItemChanged(index);
                }
            }
            pendingBeans.clear();
        }
    }

    /**
     * 刷当前可见 item
     */
    public void notifyVisibleRange(RecyclerView rv) {
        // Rebinds only the rows on screen. For example, first 3 and last 7 give
        // notifyItemRangeChanged(3, 5).
        if (rv == null) return;
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager llm = (LinearLayoutManager) lm;
        int first = llm.findFirstVisibleItemPosition();
        int last = llm.findLastVisibleItemPosition();
        notifyItemRangeChanged(first, last - first + 1);
    }
}
