/*
 * Shows a small styled speech-bubble popup beside an anchor view. The constructor styles a
 * BubbleCornerView as the content, inflating a default layout when none is given. Callers fill
 * texts with setItemText and set the anchor with setAnchorView, then call showPopup. showPopup
 * measures the bubble and decides from the anchor's screen position whether to open above or below
 * it. It then points the bubble's corner toward the anchor and centres the bubble horizontally.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.BubbleCornerView;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.ScreenAdapter;

public class BubblePopup extends PopupWindow {
    private Context context;
    private View bubbleView;
    private BubbleCornerView.BubbleCornerOrientation orientation = BubbleCornerView.BubbleCornerOrientation.BOTTOM;
    private View anchorView;

    /**
     * Only used when centered is false, in which case x becomes half the anchor width minus this
     * offset.
     */
    private float offset;
    private boolean centered = true;

    public BubblePopup(Context context) {
        this(context,null);
    }


    public BubblePopup(Context context, View bubbleView) {
        this.context = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(null);
        setAnimationStyle(R.style.AlphaScaleAnim); //这里定义popupwindow弹出动画
        if (bubbleView == null) {
            bubbleView = LayoutInflater.from(this.context).inflate(R.layout.broket_market_remark_popub_view, null);
        }
        // The content is cast to BubbleCornerView, so a passed view of any other type throws
        // ClassCastException.
        BubbleCornerView view = (BubbleCornerView) bubbleView;
        view.setStrokeColor(Color.TRANSPARENT);
        view.setShadowColor(Color.parseColor("#1A000000"));
        view.setBlurMaskWidth(DensityUtil2.dpToPx(7));
        view.setStrokeWidth(0);
        view.setPadding(DensityUtil2.dpToPx(6));
        view.setBubbleCornerSize(DensityUtil2.dpToPx(6));
        view.setCornerRadius(4);
        view.setFillColor(Color.parseColor("#354170"));
        this.bubbleView = bubbleView;
        setContentView(this.bubbleView);

    }

    public <T extends View> T findView(int id) {
        return bubbleView.findViewById(id);
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setItemText(int id, CharSequence text) {
        if (bubbleView != null) {
            TextView textView = findView(id);
            textView.setText(text);
            // Text views in the bubble layout become visible only when they are filled here.
            textView.setVisibility(View.VISIBLE);
        }
    }

    public void showPopup() {
        int[] location = new int[2];
        if (anchorView != null) {
            anchorView.getLocationOnScreen(location);
        }
        int screenHeight = ScreenAdapter.getInstance(context).getScreenHeight();
        int gravity;
        // Opens above the anchor when its top lies in the bottom quarter of the screen. With a
        // height of 2000, a top at 1600 leaves 400, which is below 500, so it opens above; a top
        // at 1400 leaves 600, so it opens below. The corner then faces the anchor: a bottom corner
        // when above, a top corner when below.
        if(screenHeight - location[1]<screenHeight/4){
            gravity = Gravity.TOP;
        }else{
            gravity = Gravity.BOTTOM;
        }
        if (gravity == Gravity.TOP) {
            orientation = BubbleCornerView.BubbleCornerOrientation.BOTTOM;
        } else if (gravity == Gravity.BOTTOM) {
            orientation = BubbleCornerView.BubbleCornerOrientation.TOP;
        }
        if (bubbleView instanceof BubbleCornerView) {
            ((BubbleCornerView) bubbleView).setBubbleParams(orientation, anchorView);
        }

        // Centres the bubble on the anchor: an anchor width of 300 and a bubble width of 200 give
        // x = 50.
        int x = (anchorView.getWidth() - getContentWidth()) / 2;
        if (!centered) {
            x = (int) (anchorView.getWidth() / 2 - offset);
        }
        int y = (anchorView.getHeight() - getContentHeight()) / 2;
        switch (gravity) {
            case Gravity.TOP:
                // Placed at absolute screen coordinates, with the bubble's bottom edge on the
                // anchor's top edge.
                showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0] + x, location[1] - getContentHeight());
                break;
            case Gravity.BOTTOM:
                showAsDropDown(anchorView, x, 0, Gravity.CENTER_HORIZONTAL);
                break;
        }
    }

    private int getContentHeight() {
        // Measuring with specs of 0 (unspecified, size 0) gives the bubble's natural size, and it
        // is measured again on each call.
        getContentView().measure(0, 0);
        return getContentView().getMeasuredHeight();
    }

    public int getContentWidth() {
        getContentView().measure(0, 0);
        return getContentView().getMeasuredWidth();
    }

}
