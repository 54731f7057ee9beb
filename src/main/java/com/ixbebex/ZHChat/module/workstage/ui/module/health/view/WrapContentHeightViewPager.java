/*
 * Sizes the pager's height to the page that is currently selected. Callers register page views by
 * position with setViewForPosition. A page-change listener tracks the selected position and
 * requests layout, and onMeasure measures that page with unbounded height and then forces the
 * pager to exactly that height.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.health.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class WrapContentHeightViewPager extends ViewPager {

    private int pageHeight = 0;
    private HashMap<Integer, View> pageViews = new LinkedHashMap<>();
    private int position;

    {
        // Follows the selected page, swiped or set, and measures again for its height.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int selected) {
                position = selected;
                requestLayout();
            }
        });
    }

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size check guards get(position), so pages should be registered at consecutive
        // positions starting from 0.
        if (pageViews.size() > position) {
            View view = pageViews.get(position);
            // An UNSPECIFIED height spec lets the page report its full natural height.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pageHeight = view.getMeasuredHeight();
        }

        // Once any page is registered, the pager height is fixed to pageHeight. If the current
        // position isn't covered, the last measured height (initially 0) is kept.
        if (pageViews.size() != 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Registering again at the same position replaces the earlier view. The new view's height
     * applies from the next measure pass.
     */
    public void setViewForPosition(View view, int position) {
        pageViews.put(position, view);
    }
}
