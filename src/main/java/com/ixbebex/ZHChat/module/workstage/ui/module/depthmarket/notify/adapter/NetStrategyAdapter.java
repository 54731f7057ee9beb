/*
 * Lists the alert strategies of one row, turning each model's coded fields into a strategy name, a
 * content sentence, a frequency label and an on/off switch state. In limited mode the visible
 * count is capped while collapsed, and the last visible row gets a bottom view type that hides its
 * spacer and divider. Taps on the content, the switch area and the delete area go to one
 * ItemActionListener with the bind-time position. removeAt deletes from the data and rebinds, so
 * those positions stay current.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.CommonViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_DIMENSION;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NetStrategyDetailModel;
import com.ixbebex.ZHChat.utils.AppContextHolder;
import com.ixbebex.ZHChat.utils.LinkTextUtils;

public class NetStrategyAdapter extends BaseRecyclerAdapter<NetStrategyDetailModel> {

    /**
     * Without the limited flag, getItemCount ignores collapsed and always returns the full list
     * size.
     */
    public NetStrategyAdapter(Context context) {
        super(context);
    }

    public NetStrategyAdapter(Context context, boolean limited) {
        super(context);
        this.limited = limited;
    }


    public NetStrategyDetailModel getStrategyAt(int pos){
        return mData.get(pos);
    }

    /**
     * The row before pos and the rows after it are rebound as well, because their click listeners
     * captured the old positions and the last row's bottom type may move. Example: 5 rows, remove
     * 1, then 4 rows from position 0 are refreshed.
     */
    public void removeAt(int pos) {
        int oldCount = getItemCount();
        mData.remove(pos);
        // When collapsed, a removal may not shrink the visible count: with 5 strategies and a cap
        // of 3, removing one leaves 4 and still shows 3, so no removal is announced and only the
        // range change below refreshes the rows.
        if (getItemCount() < oldCount)
            notifyItemRemoved(pos);
        int start = Math.max(pos - 1, 0);
        notifyItemRangeChanged(start, getItemCount() - start);
    }

    @Override
    protected void toBindViewHolder(CommonViewHolder holder, int position, NetStrategyDetailModel model) {

        final RelativeLayout mContent = (RelativeLayout) holder.getView(cn.bertsir.zbar.R.id.content);
        final LinearLayout mLlBilateralSwitch = (LinearLayout) holder.getView(R.id.ll_bilateral_switch);
        final ImageView mIvBilateralSwitch = (ImageView) holder.getView(R.id.iv_bilateral_switch);
        final RelativeLayout mRlDelete = (RelativeLayout) holder.getView(R.id.rl_delete_notify_item);
        final TextView mStrategyCodeTV = (TextView) holder.getView(R.id.tv_strategy_code);
        final TextView mStrategyContentTV = (TextView) holder.getView(R.id.tv_strategy_content);
        final TextView mRemindTypeTV = (TextView) holder.getView(R.id.tv_remind_type);
        final View mViewBottom = holder.getView(R.id.view_bottom);
        final View mLineDialogDeleteBottom = holder.getView(R.id.delete_bottom_line);


        // Each missing field becomes an empty string, so the formatted content never contains the
        // text null.
        String code = model.getCode() == null ? "" : model.getCode().getDec();
        String triggerExtendKey = model.getType() == null ? "" : model.getType().getDec();
        String expectRete = LinkTextUtils.isEmptyText(model.getTriggerCond()) ? "" : model.getTriggerCond();
        String expectUnit = model.getTriggerUnit() == null ? "" : model.getTriggerUnit().getDec();
        String frequence = model.getFrequence() == null ? "" : model.getFrequence().getDec();

        // Type 0 marks the last visible row, which hides its bottom spacer and its delete divider.
        if (getItemViewType(position) == 0) {
            mViewBottom.setVisibility(View.GONE);
            mLineDialogDeleteBottom.setVisibility(View.GONE);
        } else {
            mViewBottom.setVisibility(View.VISIBLE);
            mLineDialogDeleteBottom.setVisibility(View.VISIBLE);
        }

        if (model.getCode() == NOTIFY_DIMENSION.BASE_PRICE_NOTIFY){
            mStrategyContentTV.setText(String.format("%s%s",triggerExtendKey, AppContextHolder.getStringRes(R.string.notify_publish)));
        } else if (model.getCode() == NOTIFY_DIMENSION.STOP_PROFIT_TRACK) {
            String trend = "";
            //1 上涨，2 下跌
            if (model.getRd_tp_2() != null && model.getRd_tp_2().equals("1"))
                trend = AppContextHolder.getStringRes(R.string.notify_reach_profit_raising);
            else if (model.getRd_tp_2() != null && model.getRd_tp_2().equals("2"))
                trend = AppContextHolder.getStringRes(R.string.notify_reach_profit_loss);

            // The trigger key leads only when rd_tp_1 is nonzero; an rd_tp_2 of "1" or "2" picks
            // the rising or falling phrase, and any other value adds none, followed by the rate
            // and unit.
            mStrategyContentTV.setText(String.format("%s%s%s%s",model.getRd_tp_1() == 0 ? "" : model.getTriggerKey().dec, trend, expectRete, expectUnit));
        } else if (model.getCode() == NOTIFY_DIMENSION.UP_DOWN_TRACK) {
            String trend = "";
            if (model.getRd_tp_2() != null && model.getRd_tp_2().equals("1"))
                trend = AppContextHolder.getStringRes(R.string.notify_day_up_more);
            else if (model.getRd_tp_2() != null && model.getRd_tp_2().equals("2"))
                trend = AppContextHolder.getStringRes(R.string.notify_day_down_less);

            // The trend rule is the same as above but with the day up or down phrases, and no key
            // leads.
            mStrategyContentTV.setText(String.format("%s%s%s",trend, expectRete, expectUnit));
        } else
            mStrategyContentTV.setText(String.format("%s%s%s", triggerExtendKey, expectRete, expectUnit));

        mStrategyCodeTV.setText(code);
        mRemindTypeTV.setText(frequence);
        // The switch shows as on only when vld_indctr is 1.
        mIvBilateralSwitch.setSelected(model.getVld_indctr() == 1);

        mContent.setOnClickListener(v -> {
            if (listener != null)
                listener.onItemContentClick(v, position);
        });

        mLlBilateralSwitch.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemSwitchClick(v, position);
            }
        });

        mRlDelete.setOnClickListener(v -> {
            if (listener != null)
                listener.onItemDeleteClick(v, position);
        });


    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_swipe_notify;
    }


    private ItemActionListener listener;
    private boolean limited = false;
    /**
     * Starts collapsed, but this takes effect in getItemCount only when limited is true.
     */
    public  boolean collapsed = true;
    private int maxVisibleCount = 3;

    public interface ItemActionListener{
        void onItemDeleteClick(View view, int position);
        void onItemContentClick(View view, int position);
        void onItemSwitchClick(View view, int position);
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /** 自定义折叠的最大可见条目数 */
    public void setCollapsedWithCount(boolean collapsed, int maxVisibleCount) {
        // The whole list is redrawn because both the count and the row that is last can change.
        this.collapsed = collapsed;
        this.maxVisibleCount = maxVisibleCount;
        notifyDataSetChanged();
    }

    /** 默认 3 行 */
    public void setCollapsed(boolean collapsed) {
        setCollapsedWithCount(collapsed, 3);
    }

    private static final int ITEM_NORMAL = 1;
    private static final int ITEM_BOTTOM = 0;

    @Override
    public int getItemCount() {
        // Example: 5 strategies, limited and collapsed with a cap of 3, gives 3; expanded, or not
        // limited, gives 5.
        return limited && collapsed ? Math.min(maxVisibleCount, super.getItemCount()) : super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // This uses the possibly capped count, so when collapsed the third row is the bottom one
        // even if more exist.
        if (position == getItemCount() - 1){
            return ITEM_BOTTOM;
        }

        return ITEM_NORMAL;
    }




}
