/*
 * Popup window showing a BubbleCornerView whose leg points at an anchor view. Callers set the
 * anchor, optionally place the leg with setLegOffset, and then call showAtAnchor. That method puts
 * the bubble below the anchor, or above it when the anchor sits in the bottom quarter of the
 * screen. It either centers the bubble or lines its leg up with the anchor.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.BubbleCornerView;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;
import com.ixbebex.ZHChat.utils.skin.ThemeAware;

public class BubblePopupWindow extends PopupWindow implements ThemeAware {
    private float legOffset;
    private boolean centered = true;
    private View bubbleView;
    public View anchorView;
    private Context context;
    private BubbleCornerView.BubbleCornerOrientation orientation = BubbleCornerView.BubbleCornerOrientation.BOTTOM;

    public BubblePopupWindow(Context context) {
        this(context, null);
    }

    public BubblePopupWindow(Context context, View contentView) {
        super();
        this.context = context;
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setOutsideTouchable(true);
        setBackgroundDrawable(null);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AlphaScaleAnim);
        if (contentView == null) {
            contentView = LayoutInflater.from(this.context).inflate(R.layout.market_broket_dark_popub_view, null);
        }
        SkinUtils.skinThemeAware(context, this);
        // The content view, given or inflated, must be a BubbleCornerView, or this cast throws
        // ClassCastException.
        BubbleCornerView bv = (BubbleCornerView) contentView;
        bv.setStrokeColor(Color.TRANSPARENT);
        bv.setShadowColor(Color.TRANSPARENT);
        bv.setBlurMaskWidth(0);
        bv.setStrokeWidth(0f);
        bv.setPadding(0);
        bv.setBubbleCornerSize(0);
        // The fill color depends on the skin's default state; with no options set, the second
        // color is used.
        if (options != null && options.isDefaultState()) {
            bv.setFillColor(Color.parseColor("#F2DEEAF7"));
        } else {
            bv.setFillColor(Color.parseColor("#E6101427"));
        }
        this.bubbleView = contentView;
        setContentView(contentView);
    }

    private int measureHeight() {
        // A spec of 0 is UNSPECIFIED, so the content reports its natural size. It is re-measured
        // on every call.
        getContentView().measure(0, 0);
        return getContentView().getMeasuredHeight();
    }

    public int measureWidth() {
        getContentView().measure(0, 0);
        return getContentView().getMeasuredWidth();
    }

    public void setAnchorView(View v) {
        this.anchorView = v;
    }

    /**
     * This is an unchecked cast, so the type the caller asks for decides. A mismatch fails with
     * ClassCastException at the call site.
     */
    public <T extends View> T findView(int id) {
        return (T) bubbleView.findViewById(id);
    }

    public void setTextById(int viewId, CharSequence text) {
        if (bubbleView != null) {
            TextView textView = findView(viewId);
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param legOffset offset of the bubble leg
     * @param centered  if false, the popup is also shifted horizontally so that
     *                  the leg at legOffset points at the anchor's center.
     */
    public void setLegOffset(float legOffset, boolean centered) {
        this.legOffset = legOffset;
        this.centered = centered;
        ((BubbleCornerView) bubbleView).setBubbleLegOffset(legOffset, centered);
    }

    public void showAtAnchor() {
        // anchorView must be set before this call, because its width and height are read below
        // without a null check.
        View view = anchorView;
        int[] location = new int[2];
        if (view != null) {
            view.getLocationOnScreen(location);
        }

        int screenHeight = ScreenAdapter.getInstance(this.context).getScreenHeight();
        int gravity = Gravity.BOTTOM;
        int y = location[1];
        // Example with a 2000px screen: an anchor top at 1600 leaves 400, under 500, so the bubble
        // goes above. At 1400 it leaves 600 and goes below.
        if ((screenHeight - y) < screenHeight / 4) {
            gravity = Gravity.TOP;
        }

        // The leg points toward the anchor: a bottom leg when shown above, a top leg when shown
        // below.
        switch (gravity) {
            case Gravity.TOP:
                this.orientation = BubbleCornerView.BubbleCornerOrientation.BOTTOM;
                break;
            case Gravity.BOTTOM:
                this.orientation = BubbleCornerView.BubbleCornerOrientation.TOP;
                break;
        }

        if (bubbleView instanceof BubbleCornerView) {
            ((BubbleCornerView) bubbleView).setBubbleParams(orientation, anchorView);
        }

        // Centered, an anchor 200 wide and a bubble 300 wide give -50. Otherwise the shift puts
        // the leg at legOffset under the anchor's middle, e.g. 200/2 - 40 = 60.
        int xOff = (anchorView.getWidth() - measureWidth()) / 2;
        if (!centered) {
            xOff = (int) (anchorView.getWidth() / 2 - legOffset);
        }

        int yOff = (anchorView.getHeight() - measureHeight()) / 2;
        switch (gravity) {
            case Gravity.TOP:
                // Above the anchor, the bubble's bottom edge meets the anchor's top in screen
                // coordinates.
                showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0] + xOff, location[1] - measureHeight());
                break;
            case Gravity.BOTTOM:
                showAsDropDown(anchorView, xOff, 0, Gravity.CENTER_HORIZONTAL);
                break;
        }
    }

    /**
     * Set through ThemeAware. It has no initializer, so a value stored while the constructor runs
     * is not reset.
     */
    private Options options;
    @Override
    public void setOptions(Options options) {
        this.options = options;
    }

    @Override
    public void attachThemeStyle() {

    }
}
