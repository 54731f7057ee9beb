/*
 * Hosts the benchmark product area as four swipeable tabs (benchmarks, valuation, curves and
 * indices), each a child fragment in a ViewPager. An optional BenchMarketAction in the arguments
 * picks the starting tab and the sub-tab, which is handed only to that tab's fragment. The same
 * action can carry a cache, which switches the benchmark page to its filtered constructor, and a
 * curve index. The fragment also drives the host's immersive status bar, giving it a 48 dp image
 * background after lazy load and collapsing it when isLoading finds current content. reloadData
 * forwards to the benchmark and valuation pages.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.android.material.tabs.TabLayout;
import com.ixbebex.ZHChat.adapter.TabPagerAdapter;
import com.ixbebex.ZHChat.commonview.ImmersiveStatusBarView;
import com.ixbebex.ZHChat.commonview.MyViewPager;
import com.ixbebex.ZHChat.model.BenchMarketAction;
import com.ixbebex.ZHChat.model.CacheBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchlist.BenchEntranceFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.DatumCurveFragement;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.index.IndexMarketEntranceFragment;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.ScreenAdapter;

import java.util.ArrayList;
import java.util.List;

public class DatumProductEntranceFragment extends WorkStageFragment2 {
    private List<String> tabTitles;
    private List<Fragment> fragments;

    private TabPagerAdapter pagerAdapter;
    @BindView(R.id.title_bar_parent)
    RelativeLayout titleBarParent;
    @BindView(R.id.leftPane)
    View leftPane;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.viewpager)
    MyViewPager mViewPager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    /**
     * Both default to 0 when no action is passed, so the first tab opens with sub-tab 0.
     */
    int initialTab;
    int initialSubTab;
    CacheBean cacheBean;


    /**
     * Builds the argument object that readJumpArguments reads; benchTabType is later used as the
     * ViewPager index, 0 to 3.
     */
    public static BenchMarketAction newAction(int benchTabType, int subTab) {
        BenchMarketAction action = new BenchMarketAction();
        action.setBenchTabType(benchTabType);
        action.setSubTab(subTab);
        return action;
    }

    /**
     * Same as newAction, but the cache makes initViews build the benchmark page with
     * newInstanceWithFilter.
     */
    public static BenchMarketAction newActionWithCache(int benchTabType, int subTab, CacheBean cacheBean) {
        BenchMarketAction action = new BenchMarketAction();
        action.setBenchTabType(benchTabType);
        action.setSubTab(subTab);
        action.setCacheBean(cacheBean);
        return action;
    }


    private void bindLeftPaneClick() {
        leftPane.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes section 1 on to the host callback; this fragment's own isSectionVisible
                // acts only on section 0.
                getCallBackHandle().isSectionVisible(1);
            }
        });

    }

    private void readJumpArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key must match the one the caller put in the bundle. A missing bundle or action
            // leaves every default in place.
            BenchMarketAction action = (BenchMarketAction) bundle.getSerializable("depth_jumpto_bench_data");
            if (action != null) {
                initialTab = action.getBenchTabType();
                initialSubTab = action.getSubTab();
                cacheBean = action.getCacheBean();

                // The curve index is taken only for tab 2, sub-tab 7, and only when the action
                // carries a value other than -1. For example, tab 2, sub 7, param 4 sets
                // curveIndex to 4, while tab 2, sub 3, param 4 leaves it at -1.
                if (action.getIntParam1() != -1 &&
                        initialTab == 2 && initialSubTab == 7) {
                    curveIndex = action.getIntParam1();
                }
            }
        }
    }

    /**
     * Skips the work when there is no callback handle or when isAdded() is false. Otherwise the bar is
     * made 48 dp tall with the title background image.
     */
    private void updateImmersiveBar(boolean needRefreshHeader) {
        if (getCallBackHandle() == null || !isAdded()) {
            return;
        }
        ImmersiveStatusBarView immersiveView = getCallBackHandle().getImmersiveStatusBarView();
        if (immersiveView != null && getActivity() != null) {
            requireView().setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
            immersiveView.setImmersiveViewHeight(ScreenAdapter.dpToPxWithContext(getActivity(), 48.0F), true);
            immersiveView.setImmersiveViewBgResource(R.mipmap.datum_title_bg);
        }
    }

    @Override
    public boolean isSectionVisible(int section) {
        // Section 0 with floatingEnabled set removes this fragment and reports the event as
        // handled; every other case returns false.
        if (section == 0 && floatingEnabled) {
            this.removeFragmentSelf();
            return true;
        }
        return false;
    }

    @Override
    public boolean isLoading() {
        // Both branches first apply the 48 dp image bar. When content is showing, the bar is then
        // set to zero height with a flat FAFAFA fill. The method returns true in every case.
        if(getCurrentContent() == null){
            updateImmersiveBar(false);
        } else {
            updateImmersiveBar(false);
            if (getCallBackHandle() != null) {
                ImmersiveStatusBarView immersiveView = getCallBackHandle().getImmersiveStatusBarView();
                if (immersiveView != null) {
                    immersiveView.setImmersiveViewHeight(0, true);
                    immersiveView.setImmersiveViewBgColor(getActivity().getResources().getColor(R.color.color_FAFAFA));
                }
            }
        }
        return true;
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The Runnable runs on the current thread's looper after 20 ms. rootView is checked again
        // because the view can be gone by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rootView != null) {
                    updateImmersiveBar(true);
                }
            }
        }, 20);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void reloadData() {
        super.reloadData();
        // Child reloads happen only while this fragment is attached.
        if (!isAdded()) {
            return;
        }
        if (fragments != null && fragments.size() > 0) {
            // Indexes 1 and 0 rely on the fixed page order built in initViews, and the casts hold
            // only for that order.
            ValueAssessmentNewFragment valueFragment = (ValueAssessmentNewFragment) fragments.get(1);
            if (valueFragment != null) {
                valueFragment.reloadData();
            }
            WorkStageFragment2 benchFragment = (BenchEntranceFragment) fragments.get(0);
            if (benchFragment != null) {
                benchFragment.reloadData();
            }
        }
    }


    @Override
    public View getTitleBar() {
        return titleBarParent;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // ivLeft is looked up from rootView directly rather than bound, and its back icon is
        // tinted white.
        ImageView iv = rootView.findViewById(R.id.ivLeft);
        Drawable d = ContextCompat.getDrawable(getActivity(), R.mipmap.icon_title_back);
        d = DrawableUtils.tint(getActivity(), d, ContextCompat.getColor(getActivity(), R.color.white));
        iv.setImageDrawable(d);

        // Must run before the child fragments are built, since they take initialTab,
        // initialSubTab, cacheBean and curveIndex.
        readJumpArguments();
        tvTitle.setText(getString(R.string.work_app_Benchmarks));

        tabTitles = new ArrayList<>();
        fragments = new ArrayList<>();
        Fragment fragment;
        if (cacheBean != null) {
            fragment = new BenchEntranceFragment();
            // Each child gets initialSubTab only when initialTab equals its own index, otherwise
            // 0. For example, initialTab 3 with sub 2 gives the index page sub-tab 2 and every
            // other page 0.
            BenchEntranceFragment.newInstanceWithFilter((BenchEntranceFragment) fragment, initialTab == 0 ? initialSubTab : 0, cacheBean, this.getWorkStageApp());
        } else {
            fragment = new BenchEntranceFragment();
            BenchEntranceFragment.newInstance((BenchEntranceFragment) fragment, initialTab == 0 ? initialSubTab : 0, this.getWorkStageApp());
        }
        // Positions 0 to 3 set here define the page order that tabTitles, setCurrentItem and
        // reloadData all depend on.
        fragments.add(0, fragment);
        ValueAssessmentNewFragment valueFragment = new ValueAssessmentNewFragment();
        WorkStageFragment2.withWorkApp(valueFragment, this.getWorkStageApp());
        fragments.add(1, valueFragment);
        fragment = new DatumCurveFragement();
        DatumCurveFragement.newInstance((DatumCurveFragement) fragment, initialTab == 2 ? initialSubTab : 0, this.getWorkStageApp(), this.curveIndex);
        fragments.add(2, fragment);
        fragment = new IndexMarketEntranceFragment();
        IndexMarketEntranceFragment.newInstance((IndexMarketEntranceFragment) fragment, initialTab == 3 ? initialSubTab : 0, this.getWorkStageApp());
        fragments.add(3, fragment);

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setNoScroll(false); //可以滑动
        // The limit equals the page count, so all four pages stay created once loaded and are not
        // destroyed when swiped away.
        mViewPager.setOffscreenPageLimit(fragments.size());//预加载全部 分屏
        // 设置页面切换监听器


        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabTitles.add("基准");
        tabTitles.add("估值");
        tabTitles.add("曲线");
        tabTitles.add("指数");

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        //设置Tab被选择后
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
        // setupWithViewPager rebuilds the tabs from the adapter, so custom tab views have to be
        // set after it, as the loop below does.
        tabLayout.setupWithViewPager(mViewPager);

        // Opens on the requested page, which must be an index from 0 to 3.
        mViewPager.setCurrentItem(initialTab);

        // 绑定
        for (int i = 0, j = tabLayout.getTabCount(); i < j; i++) {
            // Each tab's text comes from tabTitles by position, so this expects no more tabs than
            // the four titles.
            tabLayout.getTabAt(i).setCustomView(R.layout.simple_datum_tabcontentview_item);
            ((TextView) tabLayout.getTabAt(i).getCustomView()).setText(tabTitles.get(i));
        }

        bindLeftPaneClick();

    }

    public View getLeftPane() {
        return leftPane;
    }

    public TextView getTitleTextView() {
        return tvTitle;
    }

    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }

    /**
     * -1 means no curve was requested, and it is passed to DatumCurveFragement as is.
     */
    private int curveIndex = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_datum_product_entrance;
    }
}
