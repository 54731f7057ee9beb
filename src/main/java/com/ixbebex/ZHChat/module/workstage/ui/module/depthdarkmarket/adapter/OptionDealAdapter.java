/*
 * Binds option deal rows to item_depth_dark_option_deal: currency and trading type, the deadline
 * (or "--" for a custom strategy), the option type, and a latest-price column coloured by the sign
 * of its change. updateItem writes the new bean into mData at once. While a touch on any row is in
 * progress, it queues the RecyclerView notification in pendingBeans instead of sending it. The row
 * touch listener toggles batching, and flushPending replays the queued notifications. Flagged rows
 * get a "data" payload, which repaints only the price column when isSHowLast is set.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.CommonViewHolder;
import com.ixbebex.ZHChat.model.DepthMarketBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Option deal rows. While a finger is down on a row, updates are held in pendingBeans and sent
 * when the finger lifts or the touch is cancelled, so rows are not rebound under the touch.
 */
public class OptionDealAdapter extends BaseRecyclerAdapter<DepthMarketBean> {


    public OptionDealAdapter(Context context) {
        super(context);
    }

    /**
     * An empty latestdp counts as 0. A negative change gives a down arrow and a green background,
     * a positive one gives an up arrow and red. Zero removes the background, hides the arrow while
     * keeping its space, and picks the label background by whether a latest price exists.
     */
    private void bindDpColor(DepthMarketBean item, TextView tvUp, TextView tvDown, View itemLayout, ImageView ivPs, TextView latestUp) {
        double priceDp = 0;
        if (!TextUtils.isEmpty(item.getLatestdp())) {
            priceDp = Double.parseDouble(item.getLatestdp());
        }
        latestUp.setVisibility(View.VISIBLE);
        if (priceDp < 0) {
            ivPs.setVisibility(View.VISIBLE);
            ivPs.setImageResource(R.mipmap.icon_triangle_white_down);
            itemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_279a3e));
            latestUp.setBackgroundResource(R.drawable.bg_r2_5_solide_279a3e);
        } else if (priceDp > 0) {
            ivPs.setVisibility(View.VISIBLE);
            ivPs.setImageResource(R.mipmap.icon_triangle_white_up);
            itemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_a72d36));
            latestUp.setBackgroundResource(R.drawable.bg_r2_5_solide_a72d36);
        } else {
            ivPs.setVisibility(View.INVISIBLE);
            itemLayout.setBackground(null);
            latestUp.setBackgroundResource(R.drawable.bg_r2_5_solide_abafc1);

            if (TextUtils.isEmpty(item.getLatest())) {
                latestUp.setBackgroundResource(R.drawable.bg_r2_5_solide_545d84);
            } else {
                latestUp.setBackgroundResource(R.drawable.bg_r2_5_solide_abafc1);
            }

        }
    }


    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL on any row; one flag serves the whole
     * adapter.
     */
    boolean batching;
    /**
     * Created on the first updateItem call. The same bean can be queued more than once, and each
     * entry is notified on flush.
     */
    private List<DepthMarketBean> pendingBeans;

    /**
     * The index is looked up again at flush time, and beans no longer in mData are skipped. The
     * payload-or-full choice follows the same flag rule as updateItem, and the list is emptied
     * afterwards.
     */
    private void flushPending() {
        if (pendingBeans != null && pendingBeans.size() > 0) {
            for (DepthMarketBean item : pendingBeans) {
                int indexOf = mData.indexOf(item);
                if (indexOf >= 0) {
                    mData.set(indexOf, item);
                    if (item.isSHowLast() || item.isShowTab4() || item.isShowTab3()) {
                        notifyItemChanged(indexOf, "data");
                    } else {
                        notifyItemChanged(indexOf);
                    }
                }
            }
            pendingBeans.clear();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A payload with isSHowLast set repaints only the price column; any other payload falls
        // back to a full bind.
        if (payloads.isEmpty()) {
            toBindViewHolder(holder, position, mData.get(position));
        } else {
            DepthMarketBean item = mData.get(position);
            if (item.isSHowLast()) {
                View item4Layout = holder.getView(R.id.item_depth_market_item4_layout);
                TextView tvUp = holder.getView(R.id.item_depth_market_item4_up);
                TextView tvDown = holder.getView(R.id.item_depth_market_item4_down);
                ImageView ivPs = holder.getView(R.id.item_depth_market_item4_dp_img);
                TextView latestUp = holder.getView(R.id.item_depth_market_latest_up);
                tvUp.setText(TextUtils.isEmpty(item.getLatest()) ? "- -" : item.getLatest());
                // The change is parsed and shown as an absolute value, so "-0.25" shows "0.25" and
                // "-1" shows "1.0" because of Double's string form.
                tvDown.setText(TextUtils.isEmpty(item.getLatestdp()) ? "- -" : "" + (Math.abs(Double.parseDouble(item.getLatestdp()))));
                item4Layout.setTag(position);
                bindDpColor(item, tvUp, tvDown, item4Layout, ivPs, latestUp);
            } else {
                toBindViewHolder(holder, position, item);
            }
        }
    }

    @Override
    protected void toBindViewHolder(CommonViewHolder holder, int position, DepthMarketBean item) {
        TextView item1Up = holder.getView(R.id.item_depth_market_item1_up);
        TextView item1Down = holder.getView(R.id.item_depth_market_item1_down);
        TextView item2 = holder.getView(R.id.item_depth_market_item2);
        TextView item3 = holder.getView(R.id.item_depth_market_item3);

        View item4Layout = holder.getView(R.id.item_depth_market_item4_layout);
        TextView tvUp = holder.getView(R.id.item_depth_market_item4_up);
        TextView tvDown = holder.getView(R.id.item_depth_market_item4_down);
        ImageView ivPs = holder.getView(R.id.item_depth_market_item4_dp_img);
        TextView latestUp = holder.getView(R.id.item_depth_market_latest_up);

        item1Up.setText(item.getCcy());
        // For the "Custom Strategy" option type the deadline column shows "--".
        item2.setText(TextUtils.equals(item.getOptionType(), "Custom Strategy") ? "--" : item.getDeadline());
        item3.setText(item.getOptionType());
        // An empty trading shows blank, and the styling helper receives the raw value.
        item1Down.setText(TextUtils.isEmpty(item.getTrading()) ? "" : item.getTrading());
        DepthMarketHelper.applyMarketTypeStyle(mContext,item1Down,item.getTrading());
        tvUp.setText(TextUtils.isEmpty(item.getLatest()) ? "- -" : item.getLatest());
        tvDown.setText(TextUtils.isEmpty(item.getLatestdp()) ? "- -" : "" + (Math.abs(Double.parseDouble(item.getLatestdp()))));
        tvUp.setTag(position);
        bindDpColor(item, tvUp, tvDown, item4Layout, ivPs, latestUp);

        // The click handler captures item and position as they were at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setOnClickListener != null) {
                    setOnClickListener.onItemClick(item, position);
                }
            }
        });

        // Returning false lets the event carry on, so the click listener above still fires; this
        // listener only drives batching.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        batching = true;
                        break;
                    // CANCEL is handled like UP, so queued updates still go out when the parent
                    // takes over the gesture, for example to scroll.
                    case MotionEvent.ACTION_CANCEL:
                        batching = false;
                        flushPending();
                        break;
                    case MotionEvent.ACTION_UP:
                        batching = false;
                        flushPending();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Null, an empty list or a bean not in mData is ignored.
     */
    public void updateItem(DepthMarketBean item) {
        if (pendingBeans == null)
            pendingBeans = new ArrayList<>();

        if (item == null || mData.size() <= 0) {
            return;
        }
        int indexOf = mData.indexOf(item);
        if (indexOf >= 0) {
            // mData is updated even while batching, so any rebind during the touch already shows
            // the new values; only the notification waits.
            mData.set(indexOf, item);
            if (item.isSHowLast() || item.isShowTab4() || item.isShowTab3()) {
                if (!batching) {
                    notifyItemChanged(indexOf, "data");
                } else {
                    pendingBeans.add(item);
                }
            } else {
                if (!batching) {
                    notifyItemChanged(indexOf);
                } else {
                    pendingBeans.add(item);
                }
            }
        }
    }

    /**
     * Rebinds the visible rows from the first to the last visible position inclusive, for
     * LinearLayoutManager only.
     */
    public void notifyVisibleRange(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager l = (LinearLayoutManager) layoutManager;
            int start = l.findFirstVisibleItemPosition();
            int count = l.findLastVisibleItemPosition() - start + 1;
            notifyItemRangeChanged(start, count);
        }
    }

    @Override
    protected int attachLayoutRes() {
        // Row layout resource handed to BaseRecyclerAdapter.
        return R.layout.item_depth_dark_option_deal;
    }

}
