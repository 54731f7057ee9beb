/*
 * A FrameLayout that serves as a keyboard-switch panel. Each constructor builds a PanelHelper
 * bound to this view, and keyboard visibility changes are passed to that helper. Height changes
 * skip the helper and go through PanelUtils.refreshHeight on this view.
 */
package com.ixbebex.ZHChat.module.im.kpswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ixbebex.ZHChat.im.kit.kpswitch.PanelView;
import com.ixbebex.ZHChat.im.kit.kpswitch.handler.PanelHelper;
import com.ixbebex.ZHChat.im.kit.kpswitch.util.PanelUtils;

public class KPSwitchFSPanelFrameLayout extends FrameLayout implements PanelView {

    /**
     * Every constructor creates this helper, so it is never null once construction has finished.
     */
    private PanelHelper helper;

    public KPSwitchFSPanelFrameLayout(Context context) {
        super(context);
        initHelper();
    }

    public KPSwitchFSPanelFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper();
    }

    public KPSwitchFSPanelFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHelper();
    }

    private void initHelper() {
        helper = new PanelHelper(this);
    }

    @Override
    public void setKeyboardShowing(boolean showing) {
        helper.setKeyboardShowing(showing);
    }

    @Override
    public void setPanelHeight(int panelHeight) {
        PanelUtils.refreshHeight(this, panelHeight);
    }

}
