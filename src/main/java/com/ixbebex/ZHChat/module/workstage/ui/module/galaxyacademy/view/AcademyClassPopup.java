/*
 * Shows a drop-down popup holding a four-column, non-scrolling grid of class names, with the name
 * equal to selectedItem highlighted. Tapping a chip moves the highlight, passes the chip's
 * position to the listener set through setSelectListener, then dismisses the popup. If no listener
 * is set, a tap only moves the highlight and dismisses. showBelowAnchor points the bubble frame up
 * at the anchor and centres the popup horizontally beneath it.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.commonview.BubbleCornerView;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;
import com.ixbebex.ZHChat.view.GridSpacingItemDecoration;

import java.util.List;

public class AcademyClassPopup extends BasePopupWindow {
    private final View contentView;
    private OnClassSelectListener selectListener;

    public AcademyClassPopup(Context context, List<String> classList, String selectedItem) {
        super(context);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置点击外部区域关闭弹窗
        setOutsideTouchable(true);
        setBackgroundDrawable(null);
        setFocusable(true);
        setShowMask(false);
        setAnimationStyle(R.style.AlphaScaleAnim);
        // A null root means the layout's own root layout params are dropped, so the popup's size
        // comes from the width and height set above.
        contentView = LayoutInflater.from(context).inflate(R.layout.work_academy_class_popub_view, null);
        // The cast requires the layout's root to be a BubbleCornerView, otherwise construction
        // throws ClassCastException.
        BubbleCornerView bcv = (BubbleCornerView) contentView;
        bcv.setStrokeColor(Color.parseColor("#73A8FF"));
        bcv.setShadowColor(Color.parseColor("#3474FF01"));
        bcv.setBlurMaskWidth(10f);
        setContentView(contentView);

        // 初始化 RecyclerView
        RecyclerView recyclerView = contentView.findViewById(R.id.academy_class_radio);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, 0, 0));
        // 设置 GridLayoutManager，列数为 4
        ClassAdapter adapter = new ClassAdapter(classList, selectedItem);
        adapter.bindToRecyclerView(recyclerView);
        // With vertical scrolling disabled, every row has to fit inside the popup to be reachable.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;  // 禁止滚动
            }
        });
        // The listener receives the position, not the string, so callers must index into the same
        // list passed to the constructor.
        adapter.setOnItemClickListener((quickAdapter, itemView, position) -> {
            final String item = ((ClassAdapter) quickAdapter).getItem(position);
            adapter.setSelectedItem(item);
            // A full refresh is needed so the previously highlighted chip is rebound and loses its
            // highlight.
            adapter.notifyDataSetChanged();
            if (selectListener != null)
                selectListener.onClassSelected(position);
            dismiss();
        });
    }

    public void setSelectListener(OnClassSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void showBelowAnchor(View anchor) {
        int[] location = new int[2];
        if (anchor != null)
            anchor.getLocationOnScreen(location);// 获取anchor在屏幕中的坐标

        if (contentView instanceof BubbleCornerView)
            ((BubbleCornerView) contentView).setBubbleParams(BubbleCornerView.BubbleCornerOrientation.TOP, anchor);
        // 偏移 X 值，使 PopupWindow 与 anchor 水平居中
        int offsetX = anchor != null ? (anchor.getWidth() - this.getMeasuredWidth()) / 2 : 0;
        this.showAsDropDown(anchor, offsetX, 0, Gravity.CENTER_HORIZONTAL);
    }

    private static class ClassAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        private String selectedItem;

        public ClassAdapter(List<String> data, String selectItem) {
            // Each cell is the platform's single TextView row layout, restyled in convert on every
            // bind.
            super(android.R.layout.simple_list_item_1, data);
            selectedItem = selectItem;
        }

        public void setSelectedItem(String selectedItem) {
            this.selectedItem = selectedItem;
        }

        @Override
        protected void convert(BaseViewHolder holder, String item) {
            holder.setText(android.R.id.text1, item);
            TextView tv = (TextView) holder.getView(android.R.id.text1);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv.setGravity(Gravity.CENTER);
            tv.setMaxLines(1);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setPadding(DensityUtil2.dpToPx(2), 0, DensityUtil2.dpToPx(2), 0);
            tv.setMinHeight(DensityUtil2.dpToPx(21));
            // Fixed 21 dp height plus 6 dp margins on every side makes each row 21 + 6 + 6 = 33 dp
            // tall.
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) tv.getLayoutParams();
            int margin = DensityUtil2.dpToPx(6);
            layoutParams.setMargins(margin, margin, margin, margin);
            layoutParams.height = DensityUtil2.dpToPx(21);
            // Equality is by string, so duplicate names are all highlighted, a null selectedItem
            // highlights nothing, and a null item throws. Both branches set text colour and
            // background because recycled holders keep the previous item's styling.
            if (item.equals(selectedItem)) {
                tv.setTextColor(Color.WHITE);
                ViewDrawableHelper.setStrokedBackground(tv, 0, DensityUtil2.dpToPx(6), 0,
                        Color.parseColor("#3798F2"));
            } else {
                tv.setTextColor(Color.parseColor("#3798F2"));
                ViewDrawableHelper.setStrokedBackground(tv, DensityUtil2.dpToPx(1), DensityUtil2.dpToPx(6),
                        Color.parseColor("#3798F2"), Color.WHITE);
            }
        }
    }

    public interface OnClassSelectListener {
        void onClassSelected(int position);
    }
}
