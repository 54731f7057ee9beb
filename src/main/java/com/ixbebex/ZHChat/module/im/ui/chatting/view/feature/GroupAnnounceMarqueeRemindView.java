/*
 * A LinearLayout that relays its visibility changes to an optional MarqueeScroller callback:
 * becoming visible calls onVisible, and any other visibility calls onHidden.
 */
package com.ixbebex.ZHChat.module.im.ui.chatting.view.feature;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ixbebex.ZHChat.utils.DensityUtil2;

public class GroupAnnounceMarqueeRemindView extends LinearLayout {
    private MarqueeScroller callback;

    public GroupAnnounceMarqueeRemindView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DensityUtil2.getScreenWidth();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // With no callback set, a visibility change only reaches the superclass.
        if (callback == null)
            return;
        // INVISIBLE and GONE both count as hidden, so either one calls onHidden.
        if (visibility == View.VISIBLE) {
            callback.onVisible();
        } else {
            callback.onHidden();
        }
    }

    public GroupAnnounceMarqueeRemindView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupAnnounceMarqueeRemindView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A horizontal scroll view that is also a Runnable; subclasses must supply what happens when
     * the host view is hidden or shown.
     */
    private abstract static class MarqueeScroller extends HorizontalScrollView implements Runnable {
        protected MarqueeScroller() {
            super(null);
        }

        public abstract void onHidden();

        public abstract void onVisible();
    }
}
