/*
 * Shows a text tip inside a bubble frame, drawn above a given anchor view and centred on it
 * horizontally.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.commonview.BubbleCornerView;

public class CourseDetailPopup extends BasePopupWindow {

    public CourseDetailPopup(Context context, String detailInfo) {
        super(context);
        // 设置点击外部区域关闭弹窗
        setOutsideTouchable(true);
        setBackgroundDrawable(null);
        setFocusable(true);
        setShowMask(false);
        setAnimationStyle(R.style.AlphaScaleAnim);
        // The cast requires the inflated root to be a BubbleCornerView.
        View contentView = View.inflate(context, R.layout.work_academy_course_detail_text_tip, null);
        BubbleCornerView bcv = (BubbleCornerView) contentView;
        bcv.setStrokeColor(Color.parseColor("#73A8FF"));
        bcv.setShadowColor(Color.parseColor("#3474FF01"));
        bcv.setBlurMaskWidth(10f);
        setContentView(contentView);
        TextView textView = contentView.findViewById(R.id.course_info);
        textView.setText(detailInfo);
    }

    public void showAboveAnchor(View anchor) {
        // A null anchor shows nothing, since the position is computed from it.
        if (anchor == null)
            return;
        int[] location = new int[2];
        anchor.getLocationOnScreen(location); // 获取 anchor 在屏幕中的坐标

        if (getContentView() instanceof BubbleCornerView) {
            ((BubbleCornerView) getContentView()).setBubbleParams(BubbleCornerView.BubbleCornerOrientation.BOTTOM, anchor);
        }
        // showAtLocation takes screen coordinates, so x is the anchor's left edge plus this offset
        // and y is the anchor's top minus the popup height. For example, an anchor at (100, 800)
        // that is 200 px wide, with a 120×60 popup, gives (140, 740).
        int offsetX = (anchor.getWidth() - this.getMeasuredWidth()) / 2;
        // 在 anchor 上方显示
        this.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + offsetX, location[1] - this.getMeasureHeight());
    }
}
