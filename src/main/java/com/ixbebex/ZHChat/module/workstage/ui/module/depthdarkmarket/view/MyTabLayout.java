/*
 * A relative layout that, once setupTabs succeeds, inflates a tab strip, a pager and a setting
 * icon, and binds one to three fragments to fixed-mode tabs that use custom title views. Before
 * that call the child fields are null, so getmVpFragment returns null and setSettingClickListener
 * does nothing. The icon's tint comes from the theme Options when setOptions has supplied them,
 * and from the default colour resource otherwise. attachThemeStyle reapplies the tint, so
 * setOptions must come first for a theme change to show.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.android.material.tabs.TabLayout;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.view.CustomViewPager;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.ViewUtils;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.skin.ThemeAware;

import java.util.List;

public class MyTabLayout extends RelativeLayout implements ThemeAware {

    private TabLayout tabLayout;
    private CustomViewPager viewPager;
    private ImageView settingIcon;
    private int pageCount;
    private Options options;

    private DarkTabAdapter adapter;

    public MyTabLayout(Context context) {
        this(context, null);
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only non-empty name and fragment lists with one to three fragments are accepted; any other
     * input leaves the layout empty and raises no error. tabNames needs at least as many entries
     * as there are tabs, because each tab index reads a name.
     */
    public void setupTabs(List<String> tabNames, FragmentManager fragmentManager, List<Fragment> fragments) {
        if (tabNames != null && !tabNames.isEmpty() && fragments != null && !fragments.isEmpty() && fragments.size()
            >= 1 && fragments.size() <= 3) {
            // The inflated children are attached to this layout, so a second successful call adds
            // a second copy of them.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_dark_tab_layout_view, this, true);
            settingIcon = view.findViewById(R.id.iv_setting);
            // The icon is tinted right after lookup, so it has a colour before any
            // attachThemeStyle call.
            updateSettingIcon();
            tabLayout = view.findViewById(R.id.tabLayout);
            viewPager = view.findViewById(R.id.vp_fragment);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                viewPager.setNestedScrollingEnabled(false);
            }
            adapter = new DarkTabAdapter(fragmentManager, fragments);
            viewPager.setAdapter(adapter);
            viewPager.setNoScroll(true);
            pageCount = fragments.size();
            tabLayout.setTabMode(TabLayout.MODE_FIXED);//设置tab模式
            // setupWithViewPager creates one tab per adapter page, so the loop below runs once per
            // fragment.
            tabLayout.setupWithViewPager(viewPager);
            for (int i = 0; i < tabLayout.getTabCount(); i++) {//设置tab内容
                tabLayout.getTabAt(i).setCustomView(R.layout.simple_tabcontentview_item4);
                // The custom view is cast straight to TextView, so the item layout's root must be
                // a TextView.
                TextView tvTabTitle = (TextView)tabLayout.getTabAt(i).getCustomView();
                tvTabTitle.setText(tabNames.get(i));
                // A lone tab gets the 30dp value as side padding and a quarter of it top and
                // bottom; if the conversion gives 60px, the sides get 60 and top and bottom get
                // 15.
                if (pageCount == 1) {
                    int dp = ScreenAdapter.dpToPxWithContext(getContext(), 30.0F);
                    tvTabTitle.setPadding(dp, dp / 4, dp, dp / 4);
                }
            }
        }
    }

    @Override
    public void attachThemeStyle() {
        updateSettingIcon();
    }

    /**
     * Does nothing until setupTabs has found the icon. With options set, the colour resource goes
     * through options.getColor and that result is resolved again by ContextCompat.getColor, so
     * getColor must return a colour resource id.
     */
    private void updateSettingIcon() {
        if (settingIcon != null) {
            if (options == null) {
                settingIcon.setImageDrawable(DrawableUtils.tintDrawable(getContext(), ContextCompat
                    .getDrawable(getContext(), R.mipmap.icon_graph_setting), ContextCompat.getColor(getContext(),
                    R.color.market_graph_setting_icon)));
            } else {
                settingIcon.setImageDrawable(DrawableUtils.tintDrawable(getContext(), ContextCompat
                    .getDrawable(getContext(), R.mipmap.icon_graph_setting), ContextCompat.getColor(getContext(),
                    options.getColor(getContext(), R.color.market_graph_setting_icon))));
            }
        }
    }

    /**
     * Serves the list passed to setupTabs by position; it keeps a reference to the caller's list,
     * so changes to that list show up in getItem and getCount.
     */
    private class DarkTabAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public DarkTabAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            if (fragments == null) {
                return null;
            }
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }
    }

    public CustomViewPager getmVpFragment() {
        return viewPager;
    }

    @Override
    public void setOptions(Options options) {
        this.options = options;
    }

    /**
     * Before setupTabs the listener is silently dropped. bringToFront moves the icon to the top of
     * its parent's drawing order before it is shown and wired up.
     */
    public void setSettingClickListener(OnClickListener onClickListener) {
        if (settingIcon != null) {
            settingIcon.bringToFront();
            settingIcon.setVisibility(VISIBLE);
            settingIcon.setOnClickListener(onClickListener);
            ViewUtils.applyClickStyle(settingIcon);
        }
    }
}
