/*
 * Serves a list of ready-made page views to a ViewPager, attaching a view when its page is
 * instantiated and detaching it on destroy, so each view is its own page key.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.health.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HealthPagerAdapter extends PagerAdapter {

    private List<View> pages = new ArrayList<>();

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and rebuild every page on notifyDataSetChanged,
        // so replacing the list with setPages and then notifying shows the new views.
        return POSITION_NONE;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        View subView = pages.get(position);
        container.addView(subView);
        // Tags the view with its index; the empty listener still marks the page clickable.
        subView.setTag(position);
        subView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return subView;
    }

    public List<View> getPages() {
        return pages;
    }

    public void setPages(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
