/*
 * A RelativeLayout, marked deprecated, that holds a fixed-mode TabLayout bound to a custom
 * ViewPager showing the given fragments. The constructors inflate nothing. setupTabsAndPages
 * inflates the child views, attaches an inner FragmentPagerAdapter and calls
 * TabLayout.setupWithViewPager so there is one tab per fragment. It then sets a minimum tab width
 * by reflection and gives each tab a circular text view showing its title. Until setup has run,
 * tabLayout and viewPager are null, so getmVpFragment returns null. Theme support only stores the
 * Options; attachThemeStyle does nothing.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarket.detail;

import android.content.Context;
import android.os.Build;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.commonview.MyViewPager;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.skin.ThemeAware;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Description: tab+viewpager
 */
@Deprecated
public class TabAndViewPagerLayout extends RelativeLayout implements View.OnClickListener, ThemeAware {
    /**
     * Name of a private TabLayout field written by reflection. If the library has no field by this
     * name, setTabMinWidth logs the exception and the library default stays.
     */
    private final static String TAB_MIN_WIDTH_FIELD = "mScrollableTabMinWidth";

    private TabLayout tabLayout;
    private MyViewPager viewPager;

    private Options options;

    private TabPagerAdapter pagerAdapter;
    /**
     * Set from fragments.size() during setup; setTabMinWidth reads it to size the tabs.
     */
    private int pageCount;

    public TabAndViewPagerLayout(Context context) {
        this(context, null);
    }

    public TabAndViewPagerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabAndViewPagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置Tab的最小宽度
     */
    private void setTabMinWidth() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        // Splits the screen width into pageCount + 1 parts using integer division. For example,
        // 1080 px and 3 pages gives 1080 / 4 = 270 px.
        int tabWidth = width / (pageCount + 1);

        try {
            // getDeclaredField searches only TabLayout itself, not its superclasses.
            Field mTabMinWidth = TabLayout.class.getDeclaredField(TAB_MIN_WIDTH_FIELD);
            mTabMinWidth.setAccessible(true);
            mTabMinWidth.set(tabLayout, tabWidth);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化tab和viewpager
     * @param fragments 此处和titles应对应
     */
    public void setupTabsAndPages(List<String> titles, FragmentManager fm, List<Fragment> fragments) {
        // Empty or null input returns early, before anything is inflated, so the layout stays
        // empty.
        if (titles == null || titles.isEmpty() || fragments == null || fragments.isEmpty()) {
            return;
        }
        // With attachToRoot set to true, the inflated children are added to this layout, and
        // respView is this layout itself.
        View respView = LayoutInflater.from(getContext()).inflate(R.layout.layout_tab_and_view_pager_layout_view, this, true);
        tabLayout = (TabLayout) respView.findViewById(cn.com.chinamoney.ideal.rmb.R.id.tabLayout);
        viewPager = (MyViewPager) respView.findViewById(R.id.vp_fragment);
        pageCount = fragments.size();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //当前版本大于等于21
            viewPager.setNestedScrollingEnabled(false);
        }

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        pagerAdapter = new TabPagerAdapter(fm, fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setNoScroll(true);
        // setupWithViewPager creates one tab for each adapter page. The adapter gives no page
        // titles, so the loop below sets the text.
        tabLayout.setupWithViewPager(viewPager);

        // Called after pageCount is set, because the width is computed from it.
        setTabMinWidth();

        // The tab count equals fragments.size(), so titles must have at least that many entries or
        // titles.get(i) throws.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(R.layout.simple_circle_tabcontentview_item3);
            // The cast requires the root of the custom tab layout to be a TextView.
            TextView textView = (TextView) tabLayout.getTabAt(i).getCustomView();
            textView.setBackgroundResource(R.drawable.circle_dot_bg_selector);
            textView.setText(titles.get(i));
        }
    }


    public MyViewPager getmVpFragment() {
        return viewPager;
    }

    @Override
    public void onClick(View v) {
        // Maps three tab ids to pages 0, 1 and 2 and ignores any other id. viewPager must already
        // be set up.
        switch (v.getId()) {
            case R.id.tv_tab1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_tab2:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_tab3:
                viewPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Serves pages straight from the caller's list, whose reference it stores.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        // 返回指定位置的Fragment
        @Override
        public Fragment getItem(int i) {
            // The null checks keep a null list from failing; getCount then reports 0 pages.
            return fragments == null ? null : fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }
    }


    @Override
    public void setOptions(Options options) {
        this.options = options;
    }

    @Override
    public void attachThemeStyle() {

    }
}
