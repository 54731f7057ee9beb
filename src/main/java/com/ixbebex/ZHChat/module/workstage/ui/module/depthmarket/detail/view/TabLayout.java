/*
 * Builds a row of up to three text tabs over a CustomViewPager of fragments, with a settings icon
 * tinted from the theme. The constructors inflate nothing; setupTabs inflates the layout and wires
 * everything. Until setupTabs succeeds, the view fields stay null, updateSettingIcon and
 * setSettingClickListener do nothing, and getmVpFragment returns null. Tab clicks move the pager,
 * and the page listener copies the current page back into the tabs' selected states. With two
 * pages the middle tab group is hidden, and the first and third tabs are used.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.ViewUtils;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.skin.ThemeAware;

import java.util.List;

public class TabLayout extends RelativeLayout implements View.OnClickListener, ThemeAware {

    private TextView tab1View;
    private TextView tab2View;
    private TextView tab3View;
    private ImageView settingIcon;
    private CustomViewPager viewPager;
    private LinearLayout centerTabParent;
    private LinearLayout rightTabParent;
    private TabPagerAdapter pagerAdapter;
    /**
     * Holds the theme options from setOptions; null means the default icon color.
     */
    private Options options;
    /**
     * Holds the fragment count set by setupTabs; the page listener uses it to decide which tab
     * owns page 1.
     */
    private int pageCount;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Tints icon_graph_setting afresh on each call. Without options, the default
     * market_graph_setting_icon color is used. With options, the result of options.getColor is
     * passed to ContextCompat.getColor, so it must be a color resource id.
     */
    private void updateSettingIcon() {
        if (null != settingIcon) {
            if (options == null) {
                Drawable d = DrawableUtils.tintDrawable(getContext(),
                        ContextCompat.getDrawable(getContext(), R.mipmap.icon_graph_setting),
                        ContextCompat.getColor(getContext(),  R.color.market_graph_setting_icon));

                settingIcon.setImageDrawable(d);
            } else {
                Drawable d = DrawableUtils.tintDrawable(getContext(),
                        ContextCompat.getDrawable(getContext(), R.mipmap.icon_graph_setting),
                        ContextCompat.getColor(getContext(),  options.getColor(getContext(), R.color.market_graph_setting_icon)));

                settingIcon.setImageDrawable(d);
            }
        }

    }

    @Override
    public void attachThemeStyle() {
        updateSettingIcon();
    }

    @Override
    public void setOptions(Options options) {
        // Only stores the options; the icon picks them up on the next attachThemeStyle or
        // setupTabs call.
        this.options = options;
    }

    /**
     * @param fragments 1~3
     */
    public void setupTabs(List<String> tabs, FragmentManager fragmentManager, List<Fragment> fragments) {
        // Rejects null or empty lists and more than three fragments. tabs is indexed up to
        // fragments.size() - 1, so it needs at least as many labels as there are fragments.
        if (null == tabs || tabs.isEmpty() || null == fragments || fragments.isEmpty() ||
                fragments.size() < 1 || fragments.size() > 3) {
            return;
        }

        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_tab_layout_view, this, true);
        tab1View = view.findViewById(R.id.tv_tab1);
        tab2View = view.findViewById(R.id.tv_tab2);
        tab3View = view.findViewById(R.id.tv_tab3);
        settingIcon = view.findViewById(R.id.iv_setting);
        centerTabParent = view.findViewById(R.id.ll_center_tab_parent);
        rightTabParent = view.findViewById(R.id.ll_right_tab_parent);
        viewPager = view.findViewById(R.id.vp_fragment);

        // View.setNestedScrollingEnabled exists only from Lollipop (API 21), hence the version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewPager.setNestedScrollingEnabled(false);
        }
        updateSettingIcon();

        pageCount = fragments.size();
        // One fragment shows only tab1, with a circle_blue_shape background and both other groups
        // gone. Two fragments show tab1 and tab3 with the center group gone. Three fragments show
        // all three tabs.
        if (pageCount == 1) {
            centerTabParent.setVisibility(GONE);
            rightTabParent.setVisibility(GONE);
            tab1View.setBackgroundResource(R.drawable.circle_blue_shape);
            tab1View.setText(tabs.get(0));

        } else if (pageCount == 2) {
            centerTabParent.setVisibility(GONE);
            tab1View.setText(tabs.get(0));
            tab3View.setText(tabs.get(1));

        } else {
            centerTabParent.setVisibility(VISIBLE);
            tab1View.setText(tabs.get(0));
            tab2View.setText(tabs.get(1));
            tab3View.setText(tabs.get(2));
        }

        // All three tabs get the click listener, even when their group is hidden.
        tab1View.setOnClickListener(this);
        tab2View.setOnClickListener(this);
        tab3View.setOnClickListener(this);
        pagerAdapter = new TabPagerAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setNoScroll(true);
        // tab1 is marked by hand because the page listener is added afterwards and only reports
        // later page changes.
        tab1View.setSelected(true);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    public void setSettingClickListener(OnClickListener listener) {
        if (settingIcon != null) {
            // bringToFront raises the icon above its siblings in drawing order, so the pager or
            // the tabs cannot cover it.
            settingIcon.bringToFront();
            settingIcon.setVisibility(VISIBLE);
            settingIcon.setOnClickListener(listener);
            ViewUtils.animateIn(settingIcon);
        }
    }

    public CustomViewPager getmVpFragment() {
        return viewPager;
    }

    @Override
    public void onClick(View v) {
        // Tab ids map to fixed pager indices 0, 1 and 2; tab3 requests index 2 even when only two
        // pages exist.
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

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        // Keeps exactly one tab selected per page. Only page 1 depends on pageCount, because with
        // two pages tab3 stands for it.
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    tab1View.setSelected(true);
                    tab2View.setSelected(false);
                    tab3View.setSelected(false);
                    break;

                case 1:
                    // with two pages the second page is shown by the third tab
                    if (pageCount == 2) {
                        tab3View.setSelected(true);
                        tab1View.setSelected(false);
                        tab2View.setSelected(false);

                    } else {
                        tab2View.setSelected(true);
                        tab1View.setSelected(false);
                        tab3View.setSelected(false);
                    }
                    break;

                case 2:
                    tab3View.setSelected(true);
                    tab1View.setSelected(false);
                    tab2View.setSelected(false);
                    break;
            }
        }
    };

    /*******************************Adapter**************************/

    private class TabPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment at the pager position from the list handed over by setupTabs.
            return fragments == null ? null : fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }
    }
}
