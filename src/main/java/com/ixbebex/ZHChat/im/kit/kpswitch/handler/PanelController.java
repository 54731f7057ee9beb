package com.ixbebex.ZHChat.im.kit.kpswitch.handler;

import android.util.AttributeSet;
import android.view.View;

import com.ixbebex.ZHChat.im.kit.kpswitch.util.PanelUtils;

/**
 * The state behind KPSwitchPanelFrameLayout. While the keyboard shows, a request to show the
 * panel is held back (the keyboard keeps its place); hide() closes the panel and it measures to
 * no height until it is shown again.
 */
public class PanelController {
    private final View panel;
    private boolean keyboardShowing;
    private boolean hidden;
    private boolean ignoreRecommendHeight;

    public PanelController(View panel, AttributeSet attrs) {
        this.panel = panel;
        this.hidden = panel.getVisibility() != View.VISIBLE;
    }

    /**
     * @return true when the requested visibility is not to be applied
     */
    public boolean filterSetVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            hidden = false;
        }
        if (visibility == panel.getVisibility()) {
            return true;
        }
        return keyboardShowing && visibility == View.VISIBLE;
    }

    public int[] processOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The panel's show() sets it visible past the filter: it is shown again.
        if (panel.getVisibility() == View.VISIBLE) {
            hidden = false;
        }
        if (hidden) {
            int zero = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
            return new int[]{zero, zero};
        }
        return new int[]{widthMeasureSpec, heightMeasureSpec};
    }

    public void setKeyboardShowing(boolean showing) {
        keyboardShowing = showing;
    }

    public boolean isKeyboardShowing() {
        return keyboardShowing;
    }

    public boolean isShowing() {
        return !hidden && panel.getVisibility() == View.VISIBLE;
    }

    public boolean isVisible() {
        return !hidden;
    }

    public void hide() {
        hidden = true;
        panel.setVisibility(View.GONE);
    }

    /**
     * Back to the closed state, as after hide().
     */
    public void reset() {
        hide();
    }

    public void setPanelHeight(int panelHeight) {
        if (!ignoreRecommendHeight) {
            PanelUtils.refreshHeight(panel, panelHeight);
        }
    }

    public void setIgnoreRecommendHeight(boolean ignore) {
        this.ignoreRecommendHeight = ignore;
    }
}
