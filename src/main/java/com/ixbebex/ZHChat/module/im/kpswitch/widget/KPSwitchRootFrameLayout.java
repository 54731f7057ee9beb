/*
 * A root FrameLayout that passes the size it is offered to a RootLayoutHelper before each measure
 * pass, then measures as a normal FrameLayout. Layout is plain FrameLayout behaviour.
 */
package com.ixbebex.ZHChat.module.im.kpswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.transition.ChangeBounds;

import com.ixbebex.ZHChat.im.kit.kpswitch.handler.RootLayoutHelper;

public class KPSwitchRootFrameLayout extends FrameLayout {

    private RootLayoutHelper helper;

    public KPSwitchRootFrameLayout(Context context) {
        super(context);
        new ChangeBounds();
        initHelper();
    }

    public KPSwitchRootFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ChangeBounds();
        initHelper();
    }

    public KPSwitchRootFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new ChangeBounds();
        initHelper();
    }

    private void initHelper() {
        helper = new RootLayoutHelper(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size parts of the two specs are passed. The helper runs before super.onMeasure,
        // so it sees the new width and height before any child is measured.
        helper.handleBeforeMeasure(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
