/*
 * Builds a tab strip over a fragment pager for a set of titled pages. setupTabs inflates the
 * layout into this view and attaches a FragmentPagerAdapter of the given fragments to the pager.
 * It then links the TabLayout to the pager, sizes the strip's margins from the screen width, and
 * gives each tab a custom text view coloured for the skin. setOptions must run before setupTabs
 * because the initial colours are chosen there; the selection listener reads options again on
 * every change. The pager is put in no-scroll mode.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.detail;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.android.material.tabs.TabLayout;
import com.ixbebex.ZHChat.commonview.MyViewPager;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.skin.ThemeAware;

import java.util.List;

public class TabAndViewPagerLayout extends RelativeLayout implements View.OnClickListener, ThemeAware {
    /**
     * Skin options; wherever they are read, null counts as the default skin.
     */
    private Options options;
    private TabLayout tabLayout;
    private MyViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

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
     * Returns before inflating anything if either list is null or empty. titles needs at least as
     * many entries as fragments, because each tab created from a fragment reads titles.get(i).
     */
    public void setupTabs(List<String> titles, FragmentManager fragmentManager, List<Fragment> fragments) {

        if (titles == null || titles.isEmpty() || fragments == null || fragments.isEmpty())
            return;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_tab_and_view_pager_layout_view, this, true);

        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.vp_fragment);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // View.setNestedScrollingEnabled only exists from API 21 (Lollipop), hence the version
            // check.
            viewPager.setNestedScrollingEnabled(false);
        }
        int tabCount = fragments.size();
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        pagerAdapter = new TabPagerAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setNoScroll(true);
        // setupWithViewPager makes one tab per adapter page, so the tab count equals
        // fragments.size().
        tabLayout.setupWithViewPager(viewPager);
        //调整tab的间距
        int numTab = tabLayout.getTabCount();
        int margin = ScreenAdapter.dpToPxWithContext(getContext(), 16);
        int marginOffset = getResources().getDisplayMetrics().widthPixels;
        marginOffset -= ScreenAdapter.dpToPxWithContext(getContext(), 30) * numTab;
        margin = margin - (marginOffset / (2 * numTab));
        margin = margin * 2 * numTab / (2 * numTab + 1);
        // The cast needs the TabLayout's parent in the inflated layout to be a LinearLayout.
        LinearLayout.LayoutParams paramsTab = (LinearLayout.LayoutParams)
                tabLayout.getLayoutParams();
        paramsTab.setMarginStart(margin);
        paramsTab.setMarginEnd(margin);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                //tab 的自定义view
                tab.setCustomView(R.layout.simple_circle_tabcontentview_item3);
                //拿到tab的自定义view
                TextView tv = (TextView) tab.getCustomView();
                //设置显示文本内容
                tv.setText(titles.get(i));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                if (options != null && !options.isDefaultState()) {
                    tv.setTextColor(getResources().getColor(R.color.selector_tab_title_text7));
                    tv.setBackgroundResource(R.drawable.circle_dot_bg_selector);
                } else {
                    tv.setTextColor(getResources().getColor(R.color.selector_tab_title_text14));
                    tv.setBackgroundResource(R.drawable.circle_dot_bg_selector2);

                }
                //tab被点击时修改颜色，这里是初始化界面默认选中的tab
                if (tab.isSelected()) {
                    if (options != null && !options.isDefaultState()) {
                        tv.setTextColor(getResources().getColor(R.color.color_1B2340));
                    } else {
                        tv.setTextColor(Color.WHITE);
                    }
                }
            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            //这里是用户选中指定tab的回调
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    TextView tv = (TextView) tab.getCustomView();
                    if (options != null && !options.isDefaultState()) {
                        tv.setTextColor(getResources().getColor(R.color.color_1B2340));
                    } else {
                        tv.setTextColor(Color.WHITE);
                    }
                }
            }

            //恢复tab未选中时的文字颜色
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    TextView tv = (TextView) tab.getCustomView();
                    if (options != null && !options.isDefaultState()) {
                        tv.setTextColor(getResources().getColor(R.color.color_A2A4B1));
                    } else {
                        tv.setTextColor(getResources().getColor(R.color.color_3C474C));
                    }
                }


            }
        });
    }

    @Override
    public void onClick(View v) {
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
            default:
                break;
        }
    }

    @Override
    public void setOptions(Options options) {
        this.options = options;
    }

    @Override
    public void attachThemeStyle() {

    }

    /**
     * Serves pages straight from the list it was given; a null list yields zero pages and a null
     * item.
     */
    private static class TabPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments == null ? null : fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }
    }
}
