/*
 * Shows a bubble-shaped popup beside an anchor view, placed above or below the anchor depending on
 * where the anchor sits on screen. The constructor sets the window behaviour and styles the
 * content view, which must be a BubbleCornerView. showAtAnchor reads the anchor's screen position
 * and picks a side. It then tells the bubble which edge gets the pointer, measures the content to
 * work out the offsets, and shows the window. setAnchorView must be called before showAtAnchor,
 * because the offset maths reads the anchor's size.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.BubbleCornerView;
import com.ixbebex.ZHChat.utils.ScreenAdapter;

public class BondBrokerBubblePopup extends PopupWindow {
    private final Context context;
    private View bubbleView;
    /**
     * 气泡方向
     */
    private BubbleCornerView.BubbleCornerOrientation orientation = BubbleCornerView.BubbleCornerOrientation.BOTTOM;
    /**
     * When true, the bubble is centred horizontally on the anchor; when false, offsetX is half the
     * anchor width minus offset.
     */
    private boolean centered = true;

    /**
     * 锚点view
     */
    private View anchorView;

    /**
     * 横向偏移
     */
    private float offset;

    public BondBrokerBubblePopup(Context context) {
        // Passing null makes the other constructor inflate the default layout.
        this(context,null);
    }

    public BondBrokerBubblePopup(Context context, View bubbleView) {
        this.context = context;
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(null);
        setFocusable(true);
        setAnimationStyle(R.style.AlphaScaleAnim);
        if (bubbleView == null) {
            bubbleView = LayoutInflater.from(this.context).inflate(R.layout.market_broket_popub_view, null);
        }
        // The cast needs the given or inflated view to be a BubbleCornerView; any other view
        // throws ClassCastException here.
        BubbleCornerView bubbleDrawable = (BubbleCornerView) bubbleView;
        bubbleDrawable.setStrokeColor(Color.parseColor("#73A8FF"));
        bubbleDrawable.setShadowColor(Color.parseColor("#3474FF01"));
        bubbleDrawable.setBlurMaskWidth(10.0F);
        this.bubbleView = bubbleView;
        setContentView(this.bubbleView);
    }

    /**
     * 获取内容高度
     * @return 内容高度px
     */
    private int measureContentHeight() {
        // measure(0, 0) passes an UNSPECIFIED spec of size 0 on both axes, so the view reports its
        // natural size and is not limited by a parent.
        getContentView().measure(0, 0);
        return getContentView().getMeasuredHeight();
    }

    /**
     * 获取内容宽度
     * @return 内容宽度
     */
    public int measureContentWidth() {
        getContentView().measure(0, 0);
        return getContentView().getMeasuredWidth();
    }

    /**
     * 设置气泡圆角大小
     * @param size 圆角大小
     */
    public void setCornerSize(int size) {
        ((BubbleCornerView) bubbleView).setBubbleCornerSize(size);
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }


    public void showAtAnchor() {
        int gravity;
        int[] location = new int[2];
        if (anchorView != null) {
            anchorView.getLocationOnScreen(location);
        }
        int screenHeight = ScreenAdapter.getInstance(context).getScreenHeight();
        // 锚点靠近屏幕底部时显示在上方，否则显示在下方
        if (screenHeight - location[1] < screenHeight / 4) {
            gravity = Gravity.TOP;
        } else {
            gravity = Gravity.BOTTOM;
        }
        // The pointer sits on the edge facing the anchor, so it is opposite to where the popup is
        // placed.
        switch (gravity){
            case Gravity.TOP:
                orientation = BubbleCornerView.BubbleCornerOrientation.BOTTOM;
                break;
            case Gravity.BOTTOM:
                orientation = BubbleCornerView.BubbleCornerOrientation.TOP;
                break;
        }

        // 设置气泡方向
        if(bubbleView instanceof BubbleCornerView) {
            ((BubbleCornerView) bubbleView).setBubbleParams(orientation, anchorView);
        }

        // 设置气泡x偏移量
        int offsetX = (anchorView.getWidth() - measureContentWidth()) / 2;
        // Example: an anchor 300 px wide and content 200 px wide give (300-200)/2 = 50, so the
        // popup is centred on the anchor.
        if(!centered) {
            offsetX = (int) (anchorView.getWidth() / 2 - offset);
        }

        // 设置气泡y偏移量
        int offsetY = (anchorView.getHeight() - measureContentHeight()) / 2;

        switch (gravity){
            case Gravity.TOP:
                // Subtracting the measured content height lines up the popup's bottom edge with
                // the anchor's top.
                showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0] + offsetX, location[1]-measureContentHeight());
                break;
            case Gravity.BOTTOM:
                // Below the anchor, the popup is placed relative to the anchor by the window
                // itself, with offsetX applied as the x offset and no vertical gap.
                showAsDropDown(anchorView, offsetX, 0, Gravity.CENTER_HORIZONTAL);
                break;
        }
    }
}
