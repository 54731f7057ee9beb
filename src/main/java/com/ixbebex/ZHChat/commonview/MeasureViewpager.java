package com.ixbebex.ZHChat.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pager without swiping control of its own ({@link MyViewPager}) that, when its height is
 * wrap_content, takes the height of its tallest page.
 */
public class MeasureViewpager extends MyViewPager {

    public MeasureViewpager(Context context) {
        super(context);
    }

    public MeasureViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            if (height > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
