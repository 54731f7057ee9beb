/*
 * Serves a ViewPager with fragments kept in a SparseArray keyed 0, 1, 2 in the order they were
 * added, with the page count equal to how many were added. Each constructor attaches the adapter
 * to the given pager at once, so fragments added afterwards reach the pager only when
 * notifyDataSetChanged runs, which addFragments does once per call and addFragment does only on
 * request. setupTabs ties a TabLayout to that pager and supplies an optional array of tab titles,
 * while setTabMargins adjusts tab spacing by reaching a private field through reflection.
 */
package com.ixbebex.ZHChat.adapter;

import android.content.res.Resources;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

public class TabPagerAdapter2 extends FragmentStatePagerAdapter {

    private static final String TAG = "k0";
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private SparseArray<Fragment> fragments = new SparseArray<>();
    private String[] titles;

    public TabPagerAdapter2(FragmentActivity activity, ViewPager viewPager) {
        super(activity.getSupportFragmentManager());
        activity.getBaseContext();
        this.viewPager = viewPager;
        if (null != viewPager) {
            viewPager.setAdapter(this);
        }
    }

    @Override
    public Fragment getItem(int position) {

        return fragments.get(position);
    }


    public void addFragment(Fragment fragment) {
        addFragment(fragment, false);
    }

    public void addFragment(Fragment fragment, boolean notifyManual) {
        // The key is the current size, so keys stay contiguous from zero and match pager
        // positions; for example, after two adds the third fragment goes under key 2 and getCount
        // becomes 3.
        int key = fragments.size();
        Log.d(TAG, "addFragment key " + key);
        fragments.put(fragments.size(), fragment);

        if (notifyManual) {
            notifyDataSetChanged();
        }
    }

    /**
     * 添加任意数量的Fragment
     * @param fragments
     */
    public void addFragments(Fragment... fragments) {
        // A null or empty argument returns before notifyDataSetChanged, so the pager is not
        // refreshed.
        if (fragments == null) {
            return;
        }
        if (fragments.length <= 0) {
            return;
        }
        for (Fragment fragment : fragments) {
            addFragment(fragment, false);
        }
        notifyDataSetChanged();
    }

    public SparseArray<Fragment> getFragments() {
        return fragments;
    }

    /**
     * 设置Tab Indicator的左右间距
     * @param tabLayout
     * @param leftDip
     * @param rightDip
     */
    @Deprecated
    public void setTabMargins(final TabLayout tabLayout, final int leftDip, final int rightDip) {
        // The work is posted so it runs after the TabLayout's tab strip children exist;
        // getDeclaredField searches only the runtime class itself, so if the field is not declared
        // there the exception is printed and the method returns without changing anything.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                Class clazz = tabLayout.getClass();
                Field tabStrip = null;
                try {
                    tabStrip = clazz.getDeclaredField("mTabStrip");
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
                if (tabStrip == null) {
                    return;
                }
                tabStrip.setAccessible(true);
                LinearLayout llTab = null;
                try {
                    llTab = (LinearLayout) tabStrip.get(tabLayout);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                if (llTab == null) {
                    return;
                }
                // Dip values become pixels through the system display metrics; for example, 8 dip
                // at a density of 2.0 gives 16 px, truncated by the int cast.
                int leftP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
                int rightP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
                for (int i = 0; i < llTab.getChildCount(); i++) {
                    View child = llTab.getChildAt(i);
                    // Each tab gets fresh layout params of wrap-content width and match-parent
                    // height, replacing whatever params it had, so only the margins set here
                    // remain.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.leftMargin = leftP;
                    params.rightMargin = rightP;
                    child.setLayoutParams(params);
                    child.invalidate();
                }
            }
        });
    }
    /**
     * 设置TabIndicator
     * @param titles
     * @param tabLayout
     */
    public void setupTabs(String[] titles, TabLayout tabLayout) {
        this.titles = titles;
        this.tabLayout = tabLayout;
        if (null != this.tabLayout) {
            if (null != viewPager) {
                tabLayout.setupWithViewPager(viewPager);
            }
        }
    }



    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are optional: a null or empty array, or a position past its end, leaves that tab
        // with a null title.
        if (null != titles && titles.length > 0) {
            if (position < titles.length) {
                return titles[position];
            }
        }
        return null;
    }

    public TabPagerAdapter2(FragmentActivity activity, FragmentManager fm, ViewPager viewPager) {
        super(fm);
        activity.getBaseContext();
        this.viewPager = viewPager;
        if (null != viewPager) {
            viewPager.setAdapter(this);
        }
    }
}
