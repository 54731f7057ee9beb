/*
 * Shows a wrap-content popup that lists SelectableItem rows in a RecyclerView and handles single
 * selection. Tapping a row's ll_top sets that item to 1, demotes any other item at 1 to -1,
 * redraws the list, dismisses the popup and then calls the OnItemSelectListener. setItems must
 * supply the list before any row can be tapped, and setAnchorView must run before show, which
 * reads the anchor's screen position and size. show places the bubble below the anchor, or above
 * it when the anchor sits in the bottom quarter of the screen, and points the bubble's arrow
 * toward the anchor.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.commonview.BubbleCornerView;
import com.ixbebex.ZHChat.commonview.BubbleCornerView.BubbleCornerOrientation;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.utils.ScreenAdapter;

import java.util.List;

public class ChartSelectPopup extends BasePopupWindow {
    private Context context;
    View contentView;
    private OnItemSelectListener selectListener;
    private SelectAdapter adapter;
    private RecyclerView recyclerView;
    private BubbleCornerOrientation arrowOrientation = BubbleCornerOrientation.BOTTOM;
    /**
     * The same list is handed to the adapter in setItems, and the click handler reads and changes
     * states through it by adapter position.
     */
    private List<? extends SelectableItem> items;
    /**
     * Only read by show: true centres the popup horizontally on the anchor, and false switches to
     * the anchorOffset formula.
     */
    private boolean alignToCenter = true;
    private View anchorView;
    /**
     * Used only when alignToCenter is false, where the x offset becomes half the anchor width
     * minus this value.
     */
    private float anchorOffset;

    public ChartSelectPopup(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        contentView = View.inflate(context, R.layout.chart_select_pop_layout, null);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        adapter = new SelectAdapter();
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter1, View view, int position) {
                // Clicks that arrive before setItems has run are ignored.
                if (null == items) {
                    return;
                }

                SelectableItem currentItem = items.get(position);
                // Tapping the row that is already selected does nothing: no redraw, no dismiss and
                // no callback. The handler has no -2 test of its own; convert disables ll_top for
                // those rows instead.
                if (currentItem.state() == 1) return;

                if (view.getId() == R.id.ll_top) {
                    // Leaves exactly one item at 1. For example, states [1, -1, -2] and a tap on
                    // position 1 give [-1, 1, -2]; -2 entries are never changed.
                    for (int i = 0; i < items.size(); i++) {
                        SelectableItem item = items.get(i);
                        int state = item.state();
                        if (i == position) {
                            item.setState(1);
                        } else {
                            if (state == 1) {
                                item.setState(-1);
                            }
                        }
                    }

                    // The redraw happens before dismiss and the callback, so the listener receives
                    // the item already set to 1.
                    adapter1.notifyDataSetChanged();
                    dismiss();
                    if (selectListener != null) {
                        selectListener.onItemSelected(position, items.get(position));
                    }
                }
            }
        });
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(null);
        setFocusable(true);
        setAnimationStyle(R.style.AlphaScaleAnim);
    }

    @Override
    public int getMeasureHeight() {
        // measure(0, 0) passes UNSPECIFIED specs with no size limit, so the result is the
        // content's natural size. The view is remeasured on every call.
        getContentView().measure(0, 0);
        return getContentView().getMeasuredHeight();
    }

    @Override
    public int getMeasuredWidth() {
        getContentView().measure(0, 0);
        return getContentView().getMeasuredWidth();
    }

    public BubbleCornerView getBubbleView() {
        // Assumes the root of chart_select_pop_layout is a BubbleCornerView; any other root makes
        // this cast throw ClassCastException.
        return (BubbleCornerView) contentView;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.selectListener = listener;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setItems(List<? extends SelectableItem> items) {
        this.items = items;
        // This is an unchecked cast: the adapter is typed on SelectableItem, while the field keeps
        // the wildcard list.
        adapter.setNewData((List<SelectableItem>) items);
    }

    public interface OnItemSelectListener {
        void onItemSelected(int position, SelectableItem item);
    }

    public interface SelectableItem {
        /**
         * 唯一标志
         */
        int id();

        /**
         * 标识状态 1：已选择 -1：可选状态  -2：不可选状态，不能点击
         */
        int state();

        void setState(int state);

        String getLabel();

    }

    public static class SelectItem implements SelectableItem {
        private int state;
        private String label;
        private int itemId;

        public SelectItem(int state, String label, int itemId) {
            this.state = state;
            this.label = label;
            this.itemId = itemId;
        }

        @Override
        public int id() {
            return itemId;
        }

        @Override
        public int state() {
            return state;
        }

        @Override
        public void setState(int state) {
            this.state = state;
        }

        @Override
        public String getLabel() {
            return label;
        }
    }

    public void show() {
        int[] locationAnchor = new int[2];
        if (anchorView != null) {
            anchorView.getLocationOnScreen(locationAnchor);
        }
        int xOffset;
        int yOffset;
        int gravity = Gravity.BOTTOM;
        int height = ScreenAdapter.getInstance(context).getScreenHeight();
        // This is the distance from the anchor's top edge to the screen bottom. For example, a
        // screen height of 2000 and an anchor top at 1600 give 400, which is below 2000 / 4 = 500,
        // so the popup opens above.
        int spacespaceBottom = height - locationAnchor[1];
        // 靠近屏幕底部时在锚点上方显示
        if (spacespaceBottom < height / 4) {
            gravity = Gravity.TOP;
        }
        // The arrow points toward the anchor: a popup placed above gets a bottom arrow, and one
        // placed below gets a top arrow.
        switch (gravity) {
            case Gravity.TOP:
                arrowOrientation = BubbleCornerOrientation.BOTTOM;
                break;
            case Gravity.BOTTOM:
                arrowOrientation = BubbleCornerOrientation.TOP;
                break;
        }

        if (contentView instanceof BubbleCornerView) {
            ((BubbleCornerView) contentView).setBubbleParams(arrowOrientation, anchorView);
        }

        // For example, an anchor 300 px wide and a popup 200 px wide give xOffset = 50 (integer
        // division).
        xOffset = (anchorView.getWidth() - getMeasuredWidth()) / 2;//把箭头与条目一起居中
        if (!alignToCenter) {
            xOffset = (int) ((anchorView.getWidth() / 2) - anchorOffset);
        }

        yOffset = (anchorView.getHeight() - getMeasureHeight()) / 2;
        switch (gravity) {
            case Gravity.TOP:
                // Absolute screen coordinates. y is the anchor top minus the popup
                // height, so the bubble's bottom edge meets the anchor's top.
                showAtLocation(anchorView, Gravity.NO_GRAVITY, locationAnchor[0] + xOffset, locationAnchor[1] - getMeasureHeight());
                break;
            case Gravity.BOTTOM:
                // Drops the popup below the anchor using the computed x offset and no vertical
                // offset, so the bubble starts at the anchor's bottom edge.
                showAsDropDown(anchorView, xOffset, 0, Gravity.CENTER_HORIZONTAL);
                break;
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Only this one-argument overload applies setLightOffAlpha(0.7f) before showing; show()
        // itself calls the four-argument overload.
        setLightOffAlpha(0.7f);
        super.showAsDropDown(anchor);
    }

    private class SelectAdapter extends BaseQuickAdapter<SelectableItem, BaseViewHolder> {
        public SelectAdapter() {
            super(R.layout.chart_select_pop_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, SelectableItem item) {
            // iv_state reflects all three states: it is selected for 1 and disabled for -2.
            helper.getView(R.id.iv_state).setSelected(item.state() == 1);
            boolean itemEnabled = true;
            if (item.state() == -2) {
                itemEnabled = false;
            }
            helper.getView(R.id.iv_state).setEnabled(itemEnabled);
            helper.getView(R.id.ll_top).setEnabled(itemEnabled);
            helper.setText(R.id.tv_content, item.getLabel());
            // Hides the separator under the last row only.
            helper.setVisible(R.id.bottom_line, helper.getAdapterPosition() != getItemCount() - 1);
            // Routes ll_top clicks to the onItemChildClick handler set in initView.
            helper.addOnClickListener(R.id.ll_top);
        }
    }
}
