/*
 * Base ViewPager adapter whose page count is set from outside and whose page views come from
 * subclasses through createPageView.
 */
package com.ixbebex.ZHChat.calendar.k;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class CalendarPagerAdapter extends PagerAdapter {
    private int count;
    abstract View createPageView(int page);
    private SparseArray<View> views = new SparseArray<>();
    public SparseArray<View> getViews() {
        return views;
    }

    public void setCount(int cnt) {
        count = cnt;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * Each position's view is cached in views and reused on later instantiation, because
     * destroyItem only detaches it from the container. The view itself serves as the page key,
     * which is why isViewFromObject compares by identity.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Page views are created once and cached
        if(null == views.get(position)) {
            views.put(position, createPageView(position));
        }
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
