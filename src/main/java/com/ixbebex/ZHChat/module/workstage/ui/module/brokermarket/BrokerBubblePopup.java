/*
 * Places a popup window beside an anchor view that is set through setAnchorView. The popup goes
 * above the anchor when the anchor's top lies in the bottom quarter of the screen, and below it
 * otherwise. The constructor sets up a wrap-content, focusable, outside-touchable window and
 * inflates a default layout when no content is given. When the content is a BubbleCornerView, it
 * is given the arrow side and the anchor before the window is shown. Content sizes are measured on
 * demand to centre the popup on the anchor.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.BubbleCornerView;
import com.ixbebex.ZHChat.utils.ScreenAdapter;

public class BrokerBubblePopup extends PopupWindow {
    private View contentView;
    private Context context;
    private View anchorView;
    /**
     * This is recomputed on each show, and the arrow side is the opposite of the side the popup is
     * placed on.
     */
    private BubbleCornerView.BubbleCornerOrientation arrowOrientation = BubbleCornerView.BubbleCornerOrientation.BOTTOM;
    public BrokerBubblePopup(Context context) {
        this(context, null);
    }

    private int getContentHeight() {
        // measure(0, 0) passes UNSPECIFIED specs, so this is the content's natural height, not a
        // laid-out size.
        getContentView().measure(0, 0);
        return getContentView().getMeasuredHeight();
    }

    public BrokerBubblePopup(Context context, View contentView) {
        this.context = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(null);
        setFocusable(true);
        setAnimationStyle(R.style.AlphaScaleAnim);
        // Null content falls back to the default bubble layout, inflated without a parent.
        if(contentView == null) {
            contentView = LayoutInflater.from(this.context).inflate(R.layout.market_broket_popub_view, null);
        }
        this.contentView = contentView;
        setContentView(this.contentView);
    }

    public int getContentWidth() {
        getContentView().measure(0, 0);
        return getContentView().getMeasuredWidth();
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void showAtAnchor() {
        showAtAnchorWithOffset(0);
    }

    /**
     * anchorView must be set before calling, since its width and height are read for the offsets.
     * offsetP moves the popup further away from the anchor.
     */
    public void showAtAnchorWithOffset(int offsetP) {
        int[] markLoc = new int[2];
        if (this.anchorView != null) {
            this.anchorView.getLocationOnScreen(markLoc);
        }
        int parentHeight = ScreenAdapter.getInstance(context).getScreenHeight();
        int screenY = markLoc[1];
        int gravity;
        //锚点靠近屏幕底部时显示在上方，否则显示在下方
        if(parentHeight - screenY < parentHeight/4){
            gravity = Gravity.TOP;
        }else{
            gravity = Gravity.BOTTOM;
        }

        switch (gravity) {
            case Gravity.BOTTOM:
                arrowOrientation = BubbleCornerView.BubbleCornerOrientation.TOP;
                break;
            case Gravity.LEFT:
                arrowOrientation = BubbleCornerView.BubbleCornerOrientation.RIGHT;
                break;
            case Gravity.RIGHT:
                arrowOrientation = BubbleCornerView.BubbleCornerOrientation.LEFT;
                break;
            case Gravity.TOP:
                arrowOrientation = BubbleCornerView.BubbleCornerOrientation.BOTTOM;
                break;
        }
        if(contentView instanceof BubbleCornerView) {
            ((BubbleCornerView) contentView).setBubbleParams(arrowOrientation, anchorView);
        }
        // Centres the popup on the anchor. An anchor 100 wide and content 300 wide give (100 -
        // 300) / 2 = -100.
        int xOffset = (anchorView.getWidth() - getContentWidth()) / 2;
        int yOffset = (anchorView.getHeight() - getContentHeight()) / 2;
        switch (gravity) {
            case Gravity.BOTTOM:
                // Below the anchor, x is relative to the anchor and offsetP is the vertical gap.
                showAsDropDown(anchorView, xOffset, offsetP, 1);
                break;
            case Gravity.LEFT:
                showAtLocation(anchorView, Gravity.NO_GRAVITY, markLoc[0] - getContentWidth(), markLoc[1] + yOffset + offsetP);
                break;
            case Gravity.RIGHT:
                showAtLocation(anchorView, Gravity.NO_GRAVITY, markLoc[0] + anchorView.getWidth(), markLoc[1] + yOffset + offsetP);
                break;
            case Gravity.TOP:
                // Above the anchor, screen coordinates are used, so the popup's bottom edge lands
                // offsetP pixels above the anchor's top.
                showAtLocation(anchorView, Gravity.NO_GRAVITY, markLoc[0]+ xOffset, markLoc[1] - getContentHeight() - offsetP);
                break;
        }
    }
}
