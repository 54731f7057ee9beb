/*
 * Shows a bubble-style popup window listing chart options and lets the user pick exactly one of
 * them. The caller supplies the items with setItems and the anchor view with setAnchorView, then
 * calls show(). show() places the popup below the anchor, or above it when the anchor sits low on
 * the screen, and points the bubble arrow at the anchor. A tap on an unselected row marks it
 * selected (state 1) and marks the old selection -1. It then refreshes the list, closes the popup
 * and reports the position and item to the OnItemSelectListener.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.BubbleCornerView;
import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.utils.ScreenAdapter;

import java.util.List;

/**
 * 图表选择popup（气泡弹窗）
 */
public class ChartSelectPopup extends BasePopupWindow {
    /**
     * popup 非居中时的水平偏移量
     */
    private float offset;
    /**
     * Reset on every show(): BOTTOM when the popup opens above the anchor, TOP when it opens
     * below.
     */
    private BubbleCornerView.BubbleCornerOrientation arrowOrientation = BubbleCornerView.BubbleCornerOrientation.BOTTOM;
    /**
     * When true, the popup is centred on the anchor; when false, show() uses offset to place it.
     */
    private boolean centered = true;

    /**
     * 设置选项改变回调
     */
    public void setOnItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    /**
     * 选项改变回调 外部获取点击的位置和对应的 ChartItem 对象 ，可以外部修改对应 item 的状态
     */
    public interface OnItemSelectListener {
        void onItemSelected(int position, ChartItem item);
    }

    private Context context;
    private View anchorView;
    private ChartSelectAdapter adapter;
    private RecyclerView recyclerView;
    View contentView;
    /**
     * The same list object the caller passed in, so the state changes made on click land in the
     * caller's own ChartItem objects.
     */
    private List<? extends ChartItem> items;
    private OnItemSelectListener itemSelectListener;

    public ChartSelectPopup(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        contentView = View.inflate(context, R.layout.chart_select_pop_layout, null);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        adapter = new ChartSelectAdapter();
        adapter.bindToRecyclerView(recyclerView);
        // Only taps on R.id.ll_top are handled; the adapter registers that child id in convert().
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (items == null) return;
                // 已选中的项不再处理
                if (items.get(position).state() == 1) return;
                switch (view.getId()) {
                    case R.id.ll_top:
                        // Only the tapped row and the previous selection change; other states,
                        // including -2, are left as they are. Example: states [1, 0, -2] with
                        // position 1 tapped become [-1, 1, -2].
                        for (int i = 0; i < items.size(); i++) {
                            ChartItem item = items.get(i);
                            int state = item.state();
                            if (i == position) {
                                item.setState(1);
                            } else {
                                // 取消原先选中的项
                                if (state == 1) item.setState(-1);
                            }
                        }
                        // The states are updated before the listener runs, so the listener sees
                        // the new selection and can still change item states itself.
                        adapter.notifyDataSetChanged();
                        dismiss();
                        if (itemSelectListener != null)
                            itemSelectListener.onItemSelected(position, items.get(position));
                        break;
                }
            }
        });
        setContentView(contentView);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(null);
        setFocusable(true);
        setAnimationStyle(R.style.AlphaScaleAnim);
    }

    @Override
    public int getMeasureHeight() {
        // measure(0, 0) passes UNSPECIFIED specs, so the result is the content's natural
        // wrap-content size, measured again on each call.
        getContentView().measure(0, 0);
        return getContentView().getMeasuredHeight();
    }

    @Override
    public int getMeasuredWidth() {
        getContentView().measure(0, 0);
        return getContentView().getMeasuredWidth();
    }

    public BubbleCornerView getBubbleContentView() {
        // Assumes the root of chart_select_pop_layout is a BubbleCornerView; show() checks this
        // with instanceof, but this method casts without checking.
        return (BubbleCornerView) contentView;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setItems(List<? extends ChartItem> items) {
        this.items = items;
        // The wildcard list is cast so the adapter can take it; the adapter only reads the items
        // through the ChartItem interface.
        adapter.setNewData((List<ChartItem>) this.items);
    }

    private class ChartSelectAdapter extends BaseQuickAdapter<ChartItem, BaseViewHolder> {

        public ChartSelectAdapter() {
            super(R.layout.chart_select_pop_item_drak);
        }

        @Override
        protected void convert(BaseViewHolder holder, ChartItem item) {
            // 状态 1 为选中，-2 为不可点击
            holder.getView(R.id.iv_state).setSelected(item.state() == 1);
            // State -2 disables both the icon and the row container, so a disabled row shows as
            // disabled and takes no clicks.
            boolean enabled = item.state() != -2;
            holder.getView(R.id.iv_state).setEnabled(enabled);
            holder.getView(R.id.ll_top).setEnabled(enabled);
            // The divider is hidden only on the last row, so no line appears below the final
            // option.
            holder
                    .setText(R.id.tv_content, item.getLabel())
                    .setVisible(R.id.bottom_line, holder.getAdapterPosition() != getItemCount() - 1)
                    .addOnClickListener(R.id.ll_top);
        }
    }

    /**
     * ChartItem 的简单实现
     */
    public static class SimpleChartItem implements ChartItem {
        private int state;
        private String label;
        private int id;

        public SimpleChartItem(int state, String label, int id) {
            this.state = state;
            this.label = label;
            this.id = id;
        }

        @Override
        public void setState(int state) {
            this.state = state;
        }

        @Override
        public String getLabel() {
            return label;
        }

        @Override
        public int id() {
            return id;
        }

        @Override
        public int state() {
            return state;
        }
    }

    /**
     * State values used by this popup: 1 means selected, -1 is set on a deselected item, and -2
     * means the item cannot be picked.
     */
    public interface ChartItem {
        void setState(int state);

        String getLabel();

        int id();

        int state();
    }

    public void show() {
        // Without an anchor, loc stays at (0, 0), but the width and height reads below still need
        // an anchor, so setAnchorView must be called before show().
        int[] loc = new int[]{0, 0};
        if (anchorView != null) {
            anchorView.getLocationOnScreen(loc);
        }
        int screenHeight = ScreenAdapter.getInstance(context).getScreenHeight();
        int diffHeight = screenHeight - loc[1];
        // True when the anchor's top edge is in the bottom quarter of the screen. Example: screen
        // height 2000 and anchor y 1600 give diffHeight 400 < 500, so the popup opens above; at y
        // 1000, diffHeight is 1000 and it drops down below.
        boolean isInAbove = diffHeight < screenHeight / 4;
        int gravity = isInAbove ? Gravity.TOP : Gravity.BOTTOM;
        switch (gravity) {
            case Gravity.TOP:
                arrowOrientation = BubbleCornerView.BubbleCornerOrientation.BOTTOM;
                break;
            case Gravity.BOTTOM:
                arrowOrientation = BubbleCornerView.BubbleCornerOrientation.TOP;
                break;
        }
        // The arrow direction and anchor are passed to the bubble before showing, so the arrow
        // points back at the anchor.
        if (contentView instanceof BubbleCornerView) {
            ((BubbleCornerView) contentView).setBubbleParams(arrowOrientation, anchorView);
        }
        // The centred offset is half the width difference. Example: a 200 px anchor and a 300 px
        // popup give (200 - 300) / 2 = -50.
        int xOffset = (anchorView.getWidth() - getMeasuredWidth()) / 2;
        if (!centered) {
            xOffset = (int) (anchorView.getWidth() / 2 - offset);
        }
        int yOffset = (anchorView.getHeight() - getMeasureHeight()) / 2;
        switch (gravity) {
            case Gravity.BOTTOM:
                // Below the anchor, the window manager places the popup as a drop-down, shifted by
                // xOffset.
                showAsDropDown(anchorView, xOffset, 0, Gravity.CENTER_HORIZONTAL);
                break;
            case Gravity.TOP:
                // Above the anchor, the popup is placed in screen coordinates with its bottom edge
                // at the anchor's top: y is the anchor's y minus the popup's measured height.
                showAtLocation(anchorView, Gravity.NO_GRAVITY, loc[0] + xOffset, loc[1] - getMeasureHeight());
                break;
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Only this one-argument overload dims the background to 0.7 before showing; show() calls
        // other overloads.
        setLightOffAlpha(0.7f);
        super.showAsDropDown(anchor);
    }
}
