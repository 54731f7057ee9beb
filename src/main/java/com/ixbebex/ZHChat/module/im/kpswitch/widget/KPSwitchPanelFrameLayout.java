/*
 * A FrameLayout panel that hands nearly all of its state to a PanelController built from the view
 * and its layout attributes. Keyboard state, the showing and visibility queries, reset, height and
 * hiding all pass straight to the controller. show() calls FrameLayout's setVisibility directly
 * and so skips the override below. During measuring the controller may replace both measure specs,
 * and it can drop any setVisibility call.
 */
package com.ixbebex.ZHChat.module.im.kpswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ixbebex.ZHChat.im.chat.panel.PanelListener;
import com.ixbebex.ZHChat.im.kit.kpswitch.PanelView;
import com.ixbebex.ZHChat.im.kit.kpswitch.handler.PanelController;

public class KPSwitchPanelFrameLayout extends FrameLayout implements PanelView, PanelListener {

    /**
     * Every constructor creates this controller before any other method can run; the one-argument
     * constructor passes null attributes.
     */
    private PanelController helper;

    public KPSwitchPanelFrameLayout(Context context) {
        super(context);
        initHelper(null);
    }

    public KPSwitchPanelFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper(attrs);
    }

    public KPSwitchPanelFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHelper(attrs);
    }

    private void initHelper(AttributeSet attrs) {
        helper = new PanelController(this, attrs);
    }

    @Override
    public void setKeyboardShowing(boolean showing) {
        helper.setKeyboardShowing(showing);
    }

    @Override
    public boolean isShowing() {
        return helper.isShowing();
    }

    @Override
    public void reset() {
        helper.reset();
    }

    @Override
    public void setPanelHeight(int panelHeight) {
        helper.setPanelHeight(panelHeight);
    }

    @Override
    public void show() {
        // Calling super directly bypasses the filterSetVisibility check in this class's
        // setVisibility.
        super.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        helper.hide();
    }

    @Override
    public boolean isVisible() {
        return helper.isVisible();
    }

    @Override
    public boolean isKeyboardVisible() {
        return helper.isKeyboardShowing();
    }

    @Override
    public void hidePanel() {
        // hidePanel from PanelListener and hide from PanelView take the same path through the
        // controller.
        hide();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The controller returns an array of width then height specs, and these replace the
        // incoming ones.
        int[] sizes = helper.processOnMeasure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(sizes[0], sizes[1]);
    }

    /**
     * Optionally if you wanna ignore the recommend height
     *
     * @param ifIgnoreRecommendHeight if ignore the recommend height
     */
    public void setIgnoreRecommendHeight(boolean ifIgnoreRecommendHeight) {
        helper.setIgnoreRecommendHeight(ifIgnoreRecommendHeight);
    }

    @Override
    public void setVisibility(int visibility) {
        // When the controller returns true, the change is dropped and the view keeps its current
        // visibility.
        if (helper.filterSetVisibility(visibility)) {
            return;
        }
        super.setVisibility(visibility);
    }

}
