package com.ixbebex.ZHChat.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pager adapter over a list of fragments, one page each in list order. The list given is held,
 * not copied, so the page count follows it.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private ViewPager viewPager;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments != null ? fragments : new ArrayList<Fragment>();
    }

    /** Starts empty and sets itself on viewPager; pages come with setFragments. */
    public TabPagerAdapter(Activity activity, FragmentManager fm, ViewPager viewPager) {
        this(fm, new ArrayList<Fragment>());
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.setAdapter(this);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /** The fragment of page position, or null outside the pages. */
    public Fragment getFragment(int position) {
        return position >= 0 && position < fragments.size() ? fragments.get(position) : null;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public void setFragments(Fragment... fragments) {
        this.fragments.clear();
        if (fragments != null) {
            this.fragments.addAll(Arrays.asList(fragments));
        }
        notifyDataSetChanged();
    }

    /** Puts leftDip and rightDip of room beside each tab of tabLayout. */
    public void setupTabLayout(final TabLayout tabLayout, final int leftDip, final int rightDip) {
        if (tabLayout == null) {
            return;
        }
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                if (tabLayout.getChildCount() == 0 || !(tabLayout.getChildAt(0) instanceof LinearLayout)) {
                    return;
                }
                LinearLayout strip = (LinearLayout) tabLayout.getChildAt(0);
                int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
                int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
                for (int i = 0; i < strip.getChildCount(); i++) {
                    View child = strip.getChildAt(i);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.leftMargin = left;
                    params.rightMargin = right;
                    child.setLayoutParams(params);
                }
            }
        });
    }
}
