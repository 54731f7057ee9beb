package com.ixbebex.ZHChat.commonview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A strip at the top of a screen drawn under a translucent status bar: its height is the status
 * bar's (when asked for) plus an extra height, and its background is set by the screen shown below
 * it.
 */
public class ImmersiveStatusBarView extends View {

    public ImmersiveStatusBarView(Context context) {
        super(context);
    }

    public ImmersiveStatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImmersiveStatusBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Height of the system status bar in pixels, 0 when the system gives none. */
    public int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /** Sets the height to extraHeight, plus the status bar's height when withStatusBar is true. */
    public void setImmersiveViewHeight(int extraHeight, boolean withStatusBar) {
        int height = extraHeight + (withStatusBar ? getStatusBarHeight() : 0);
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            lp.height = height;
        }
        setLayoutParams(lp);
    }

    /** Sets the height to the given bar's laid-out height, plus the status bar's when withStatusBar is true. */
    public void setImmersiveViewHeight(View bar, boolean withStatusBar) {
        setImmersiveViewHeight(bar.getHeight() > 0 ? bar.getHeight() : bar.getMeasuredHeight(), withStatusBar);
    }

    public void setImmersiveViewBgColor(int color) {
        setBackgroundColor(color);
    }

    public void setImmersiveViewBgDrawable(Drawable drawable) {
        setBackground(drawable);
    }

    public void setImmersiveViewBgResource(int resId) {
        setBackgroundResource(resId);
    }
}
