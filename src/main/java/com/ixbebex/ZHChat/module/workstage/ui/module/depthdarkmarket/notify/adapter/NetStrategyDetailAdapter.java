/*
 * Lists the strategies of one group and builds each row's alert text from its dimension code,
 * condition type, value, unit and frequency. Taps on the row body, its switch and its delete area
 * go through DetailActionListener with the position captured at bind time. When the adapter is
 * built with collapsed set to true, getItemCount caps the rows at maxCount while limited holds.
 * setCollapsed and updateLimit change limited and maxCount and then rebind everything.
 * getItemViewType depends on that visible count, so the row typed as last moves when the limit
 * changes.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bertsir.zbar.R;

import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.CommonViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_DIMENSION;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NetStrategyDetailModel;
import com.ixbebex.ZHChat.utils.AppContextHolder;
import com.ixbebex.ZHChat.utils.LinkTextUtils;

public class NetStrategyDetailAdapter extends BaseRecyclerAdapter<NetStrategyDetailModel> {

    public interface DetailActionListener {
        void onItemClick(View view, int position);

        void onSwitch(View view, int position);

        void onDelete(View view, int position);

    }

    /**
     * Set only by the two-argument constructor. It decides whether the limit can apply at all,
     * while setCollapsed changes limited.
     */
    private boolean collapsed = false;
    public boolean limited = true;
    private int maxCount = 3;
    private DetailActionListener listener;

    public NetStrategyDetailModel getItem(int position) {
        return mData.get(position);
    }

    /**
     * The row before pos and the rows after it are rebound, so the positions their click listeners
     * captured stay current and a new last row takes the last row's type. For example, removing
     * pos 1 of 5 rebinds the 4 rows now at 0 to 3.
     */
    public void removeItem(int pos) {
        mData.remove(pos);
        notifyItemRemoved(pos);
        // If the only remaining item is removed at pos 0, start is 0 and the rebind range is
        // empty.
        int start = Math.max(pos - 1, 0);
        notifyItemRangeChanged(start, mData.size() - start);
    }

    public void setListener(DetailActionListener listener) {
        this.listener = listener;
    }

    /**
     * A full rebind is needed because both the visible count and the row typed as last can change.
     */
    public void updateLimit(boolean limited, int maxCount) {
        this.limited = limited;
        this.maxCount = maxCount;
        notifyDataSetChanged();
    }

    /**
     * Passes the flag on as limited, with the cap reset to three. For example, setCollapsed(true)
     * on a collapsible adapter with seven items shows three.
     */
    public void setCollapsed(boolean collapsed) {
        updateLimit(collapsed, 3);
    }

    @Override
    public int getItemCount() {
        // A collapsible list shows at most maxCount items while limited
        if (collapsed && limited) {
            return Math.min(maxCount, super.getItemCount());
        }
        return super.getItemCount();
    }

    /**
     * Returns 0 for the last row of the current getItemCount and 1 for all other rows. With a cap
     * of three over seven items, position 2 is the row typed as 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return 0;
        } else {
            return 1;
        }
    }

    public NetStrategyDetailAdapter(Context context) {
        super(context);
    }

    public NetStrategyDetailAdapter(Context context, boolean collapsed) {
        super(context);
        this.collapsed = collapsed;
    }

    @Override
    protected void toBindViewHolder(CommonViewHolder holder, int position, NetStrategyDetailModel model) {
        // R here is the imported cn.bertsir.zbar.R, so this id resolves in that class, while the
        // other ids are written with the app's fully qualified R.
        RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.content);
        LinearLayout switchLayout = (LinearLayout) holder.getView(cn.com.chinamoney.ideal.rmb.R.id.ll_bilateral_switch);
        ImageView deleteImageView = (ImageView) holder.getView(cn.com.chinamoney.ideal.rmb.R.id.iv_bilateral_switch);
        RelativeLayout deleteLayout = (RelativeLayout) holder.getView(cn.com.chinamoney.ideal.rmb.R.id.rl_delete_notify_item);
        TextView codeTextView = (TextView) holder.getView(cn.com.chinamoney.ideal.rmb.R.id.tv_strategy_code);
        TextView contentTextView = (TextView) holder.getView(cn.com.chinamoney.ideal.rmb.R.id.tv_strategy_content);
        TextView timeTextView = (TextView) holder.getView(cn.com.chinamoney.ideal.rmb.R.id.tv_remind_type);
        holder.getView(cn.com.chinamoney.ideal.rmb.R.id.view_bottom);
        holder.getView(cn.com.chinamoney.ideal.rmb.R.id.delete_bottom_line);
        // Each missing part becomes "", so the formatted text never contains "null". A missing
        // unit just leaves the value without a suffix.
        String dec = model.getCode() == null ? "" : model.getCode().getDec();
        String conditionType = model.getType() == null ? "" : model.getType().getDec();
        String conditionValue = LinkTextUtils.isEmptyText(model.getTriggerCond()) ? "" : model.getTriggerCond();
        String conditionUnit = model.getTriggerUnit() == null ? "" : model.getTriggerUnit().getDec();
        String time = model.getFrequence() == null ? "" : model.getFrequence().getDec();
        // The text is chosen by dimension code. Base price uses the condition type plus a fixed
        // publish string. The two tracking codes build a direction phrase from rd_tp_2. Every
        // other code joins condition type, value and unit.
        if (model.getCode() == NOTIFY_DIMENSION.BASE_PRICE_NOTIFY) {
            contentTextView.setText(String.format("%s%s", conditionType, AppContextHolder.getStringRes(cn.com.chinamoney.ideal.rmb.R.string.notify_publish)));
        } else if (model.getCode() == NOTIFY_DIMENSION.STOP_PROFIT_TRACK) {
            // getTriggerKey is read only when rd_tp_1 is non-zero. A zero value leaves the key
            // text out.
            String keyDic = model.getRd_tp_1() == 0 ? "" : model.getTriggerKey().dec;
            String directionDes = "";
            // rd_tp_2 of "1" selects the raising phrase and "2" selects the loss phrase. Any other
            // value, or null, leaves the direction empty. For example, "2" with a value of "50"
            // gives the key, the loss phrase, "50" and the unit.
            if (model.getRd_tp_2() != null && model.getRd_tp_2().equals("1")) {
                directionDes = AppContextHolder.getStringRes(cn.com.chinamoney.ideal.rmb.R.string.notify_reach_profit_raising);
            } else if (model.getRd_tp_2() != null && model.getRd_tp_2().equals("2")) {
                directionDes = AppContextHolder.getStringRes(cn.com.chinamoney.ideal.rmb.R.string.notify_reach_profit_loss);
            }
            contentTextView.setText(String.format("%s%s%s%s", keyDic, directionDes, conditionValue, conditionUnit));
        } else if (model.getCode() == NOTIFY_DIMENSION.UP_DOWN_TRACK) {
            String directionDes = "";
            if (model.getRd_tp_2() != null && model.getRd_tp_2().equals("1")) {
                directionDes = AppContextHolder.getStringRes(cn.com.chinamoney.ideal.rmb.R.string.notify_day_up_more);
            } else if (model.getRd_tp_2() != null && model.getRd_tp_2().equals("2")) {
                directionDes = AppContextHolder.getStringRes(cn.com.chinamoney.ideal.rmb.R.string.notify_day_down_less);
            }
            contentTextView.setText(String.format("%s%s%s", directionDes, conditionValue, conditionUnit));
        } else {
            contentTextView.setText(String.format("%s%s%s", conditionType, conditionValue, conditionUnit));
        }

        codeTextView.setText(dec);
        timeTextView.setText(time);
        // Only a vld_indctr of exactly 1 shows the switch as selected.
        deleteImageView.setSelected(model.getVld_indctr() == 1 ? true : false);
        // Each of these listeners captures position at bind time. That is why removeItem rebinds
        // the rows that shift after a removal.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, position);
                }
            }
        });
        switchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSwitch(view, position);
                }
            }
        });
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDelete(view, position);
                }
            }
        });
    }

    @Override
    protected int attachLayoutRes() {
        return cn.com.chinamoney.ideal.rmb.R.layout.item_swipe_notify_dark;
    }
}
