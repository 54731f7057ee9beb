/*
 * Hosts nine benchmark-data pages in a ViewPager under a horizontally scrolling tab strip. It
 * keeps three parallel lists of tab text, underline and container views, whose positions match the
 * page list built in initViews. Tab clicks and page swipes both go through selectTab, which
 * records selectedIndex and calls selectTabIndex to highlight one tab, scroll it into view and
 * move the pager. Scrolling the strip re-runs scrollTabIntoView to show or hide the left and right
 * arrows. The shared selectedIndex also decides whether the select button opens a filter dialog
 * (positions 4 and 6) and which page onVisible reloads.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchlist;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.TabPagerAdapter;
import com.ixbebex.ZHChat.commonview.MyHorizontalScrollView;
import com.ixbebex.ZHChat.model.CacheBean;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.DatumProductEntranceFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.BaseCurveFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.dialog.BankFclWeightDialog;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.dialog.CurrencyPairDialog;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.database.CacheHelper;

import java.util.ArrayList;
import java.util.List;

public class BenchEntranceFragment extends WorkStageFragment2 {
    @BindView(R.id.ViewPager)
    ViewPager mViewPager;
    @BindView(R.id.select_img)
    ImageView mSelectImg;
    @BindView(R.id.tab1_left_icon)
    View leftView;
    @BindView(R.id.tab1_right_icon)
    View rightView;
    @BindView(R.id.tab_scrollview)
    MyHorizontalScrollView scrollView;
    private List<Fragment> fragments;
    private TabPagerAdapter pagerAdapter;
    @BindView(R.id.head_container_view)
    View mHeadContainerView;

    /**
     * Parallel lists filled in initViews: position i in each holds the text, underline and
     * container of the tab that shows fragments.get(i), so all three must stay in the same order
     * as the page list.
     */
    private List<TextView> tabTextViews = new ArrayList<>();
    private List<View> tabLineViews = new ArrayList<>();
    private List<View> tabViews = new ArrayList<>();
    /**
     * Both dialogs are created on first use of the select button and reused afterwards.
     */
    private BankFclWeightDialog dropDownFilterPopup;
    private CurrencyPairDialog dropDownRatePopup;
    /**
     * Stays -1 until a tab is chosen or read from the arguments; onVisible skips reloading while
     * it is -1.
     */
    private int selectedIndex = -1;
    private CacheBean filterBean;

    /**
     * Brings a tab fully into the strip's viewport. With isSelect false it also recomputes arrow
     * visibility, which is how the scroll callback, passing a null tab, refreshes only the arrows.
     */
    private void scrollTabIntoView(View selectedTabView, boolean isSelect) {
        if (scrollView == null) return;

        if (selectedTabView != null) {
            Rect hitRect = new Rect();
            Rect globalVisibleRect = new Rect();
            Point selectedTabGlobalOffset = new Point();
            // The offset receives the tab's global position; its sign tells which side clips a
            // partly shown tab.
            selectedTabView.getGlobalVisibleRect(globalVisibleRect, selectedTabGlobalOffset);
            // getLocalVisibleRect is true when some of the tab is visible. A visible width smaller
            // than the full width means the tab is clipped, so the strip shifts by one tab width
            // toward that side.
            if (selectedTabView.getLocalVisibleRect(hitRect)) {
                if (selectedTabGlobalOffset.x < 0 && (hitRect.width() < selectedTabView.getWidth())) {
                    int scrollX = scrollView.getScrollX();
                    scrollView.scrollTo(scrollX - selectedTabView.getWidth(), 0);
                } else if (selectedTabGlobalOffset.x > 0 && (hitRect.width() < selectedTabView.getWidth())) {
                    int scrollX = scrollView.getScrollX();
                    scrollView.scrollTo(scrollX + selectedTabView.getWidth(), 0);
                }
            } else {
                // A tab that is not visible at all is positioned after layout, from its right edge
                // within the scroll content.
                selectedTabView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (scrollView == null) return;

                        int tabRight = selectedTabView.getRight();
                        int scrollX = scrollView.getScrollX();
                        int viewPortWidth = mHeadContainerView.getRight() - mHeadContainerView.getLeft();
                        // Places the tab's right edge one tab width inside the viewport's right
                        // edge; e.g. tabRight 900, tab left 780, scrollX 0, viewport 720 gives 900
                        // - 0 - 720 + 120 = 300, leaving the right edge at 600.
                        int scrollTo = tabRight - scrollX - viewPortWidth + (tabRight - selectedTabView.getLeft());

                        scrollView.scrollBy(scrollTo, 0);
                    }
                });
            }
        }

        //根据首尾tab是否完整显示，切换左右箭头视图
        if (!isSelect && scrollView != null) {
            Rect firstTabHitRect = new Rect();
            Rect firstTabViewGlobalVisibleRect = new Rect();
            Point firstTabViewGlobalOffset = new Point();
            // The hit rect is overwritten by getLocalVisibleRect below and only serves as its
            // output buffer.
            scrollView.getHitRect(firstTabHitRect);
            View firstTabView = tabViews.get(0);
            firstTabView.getGlobalVisibleRect(firstTabViewGlobalVisibleRect, firstTabViewGlobalOffset);
            // The left arrow stays visible when the first tab is hidden or clipped with a nonzero
            // offset, and is hidden otherwise, such as when the first tab is fully shown.
            if (firstTabView.getLocalVisibleRect(firstTabHitRect)) {
                leftView.setVisibility(View.VISIBLE);
                if ((firstTabViewGlobalOffset.x < 0 && (firstTabHitRect.width() < firstTabView.getWidth())) || (firstTabViewGlobalOffset.x > 0 && (firstTabHitRect.width() < firstTabView.getWidth()))) {

                } else {
                    leftView.setVisibility(View.INVISIBLE);
                }
            } else {
                leftView.setVisibility(View.VISIBLE);
            }

            Rect lastTabHitRect = new Rect();
            Rect lastTabViewGlobalVisibleRect = new Rect();
            Point lastTabViewGlobalOffset = new Point();
            scrollView.getHitRect(lastTabHitRect);
            // The same test on the last tab drives the right arrow.
            View lastTabView = tabViews.get(tabViews.size() - 1);
            lastTabView.getGlobalVisibleRect(lastTabViewGlobalVisibleRect, lastTabViewGlobalOffset);
            if (lastTabView.getLocalVisibleRect(lastTabHitRect)) {
                rightView.setVisibility(View.VISIBLE);
                if ((lastTabViewGlobalOffset.x < 0 && (lastTabHitRect.width() < lastTabView.getWidth())) || (lastTabViewGlobalOffset.x > 0 && (lastTabHitRect.width() < lastTabView.getWidth()))) {

                } else {
                    rightView.setVisibility(View.INVISIBLE);
                }

            } else {
                rightView.setVisibility(View.VISIBLE);
            }

        }

    }


    /**
     * Sets the initial right-arrow state from layout by comparing the last tab's right edge in the
     * strip content with the header width; e.g. a right edge of 700 in a 720-wide header means
     * every tab fits and the arrow is hidden. Posting waits until the tab has been laid out.
     */
    private void updateRightArrow() {
        //最后一个tab的视图
        View selectedTabView = tabViews.get(tabViews.size() - 1);
        //在tab视图布局完成后执行，若最后一个tab显示在视窗内，则隐藏右箭头视图
        selectedTabView.post(new Runnable() {
            @Override
            public void run() {
                int tabRight = selectedTabView.getRight();
                int tableft = selectedTabView.getLeft();
                int viewPortWidth = mHeadContainerView.getRight() - mHeadContainerView.getLeft();

                if (tabRight <= viewPortWidth) {
                    rightView.setVisibility(View.INVISIBLE);
                } else {
                    rightView.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Stores the page position, app and filter bean as arguments of the passed-in instance and
     * returns that same instance; initViews reads subDex and filter back.
     */
    public static WorkStageFragment2 newInstanceWithFilter(BenchEntranceFragment fragmentTabList, int subDex, CacheBean filterBean, WorkStageApp workStageApp) {
        Bundle bundle = new Bundle();
        bundle.putInt("subDex", subDex);
        bundle.putParcelable("work_app", workStageApp);
        bundle.putSerializable("filter", filterBean);
        fragmentTabList.setArguments(bundle);
        return fragmentTabList;
    }


    /**
     * Like newInstanceWithFilter but without a filter, so initViews leaves filterBean null and
     * skips the cache step.
     */
    public static WorkStageFragment2 newInstance(BenchEntranceFragment fragmentTabList, int subDex, WorkStageApp app) {
        Bundle bundle = new Bundle();
        bundle.putInt("subDex", subDex);
        bundle.putParcelable("work_app", app);
        fragmentTabList.setArguments(bundle);
        return fragmentTabList;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bench_entrance_list;
    }

    @OnClick
    protected void onClickView(View v) {
        // View ids map to list positions, not to the numbers in their names: tab6_view is position
        // 0, and tab4 and tab5 are the last two, matching the order used in initViews.
        switch (v.getId()) {
            case R.id.tab1_view:
                selectTab(1);
                break;
            case R.id.tab2_view:
                selectTab(2);
                break;
            case R.id.tab3_view:
                selectTab(3);
                break;
            case R.id.tab4_view:
                selectTab(7);
                break;
            case R.id.tab5_view:
                selectTab(8);
                break;
            case R.id.tab6_view:
                selectTab(0);
                break;
            case R.id.tab7_view:
                selectTab(4);
                break;
            case R.id.tab8_view:
                selectTab(5);
                break;
            case R.id.tab9_view:
                selectTab(6);
                break;
            case R.id.select_view:
                // Only positions 4 (RMBReferRateFragment) and 6 (BankFclWeightFragment) have a
                // filter; any other page gets a toast instead.
                if (selectedIndex == 6 || selectedIndex == 4) {
                    showFilterPopup();
                } else {
                    CustomToast.showAppToast("该模块无筛选项");
                }
                break;
        }
    }

    private void showFilterPopup() {
        if (selectedIndex == 6) {
            if (dropDownFilterPopup == null) {
                // The listener reads selectedIndex when a value is chosen and forwards the value
                // only if that page is a BankFclWeightFragment.
                dropDownFilterPopup = new BankFclWeightDialog(getActivity(), null, new BankFclWeightDialog.SelectListener() {
                    @Override
                    public void onSelected(String value) {
                        dropDownFilterPopup.dismiss();
                        Fragment fragment = fragments.get(selectedIndex);
                        if (fragment instanceof BankFclWeightFragment) {
                            ((BankFclWeightFragment) fragment).onCurrencySelected(value);
                        }
                    }
                });
            }

            // Throws ClassCastException unless getParentFragment() returns a DatumProductEntranceFragment.
            DatumProductEntranceFragment productEntranceFragment = (DatumProductEntranceFragment) getParentFragment();
            dropDownFilterPopup.showAsDropDown(productEntranceFragment.getTitleBar());
        } else if (selectedIndex == 4) {
            if (dropDownRatePopup == null) {
                // Reuses BankFclWeightDialog's listener type; the chosen pair goes to
                // RMBReferRateFragment.setSelectedPair.
                dropDownRatePopup = new CurrencyPairDialog(getActivity(), null, new BankFclWeightDialog.SelectListener() {
                    @Override
                    public void onSelected(String value) {
                        dropDownRatePopup.dismiss();
                        Fragment fragment = fragments.get(selectedIndex);
                        if (fragment instanceof RMBReferRateFragment) {
                            ((RMBReferRateFragment) fragment).setSelectedPair(value);
                        }
                    }
                });
            }

            DatumProductEntranceFragment productEntranceFragment = (DatumProductEntranceFragment) getParentFragment();
            dropDownRatePopup.showAsDropDown(productEntranceFragment.getTitleBar());
        }
    }

    /**
     * Shared entry for clicks and swipes; selectedIndex is set before selectTabIndex, so
     * updateSelectIcon sees the new position.
     */
    private void selectTab(int index) {
        selectedIndex = index;
        selectTabIndex(index, true);
    }

    @Override
    protected void initViews() {
        // The insertion order here defines positions 0 to 8 and must match the fragment order
        // below and the ids in onClickView.
        tabTextViews.add(tab6Tv);
        tabTextViews.add(tab1Tv);
        tabTextViews.add(tab2Tv);
        tabTextViews.add(tab3Tv);
        tabTextViews.add(tab7Tv);
        tabTextViews.add(tab8Tv);
        tabTextViews.add(tab9Tv);
        tabTextViews.add(tab4Tv);
        tabTextViews.add(tab5Tv);

        tabLineViews.add(tab6LineView);
        tabLineViews.add(tab1LineView);
        tabLineViews.add(tab2LineView);
        tabLineViews.add(tab3LineView);
        tabLineViews.add(tab7LineView);
        tabLineViews.add(tab8LineView);
        tabLineViews.add(tab9LineView);
        tabLineViews.add(tab4LineView);
        tabLineViews.add(tab5LineView);

        tabViews.add(tab6View);
        tabViews.add(tab1View);
        tabViews.add(tab2View);
        tabViews.add(tab3View);
        tabViews.add(tab7View);
        tabViews.add(tab8View);
        tabViews.add(tab9View);
        tabViews.add(tab4View);
        tabViews.add(tab5View);


        // Pages 0 to 8 are RMBCentralParity, BuyBack, LPRInner, Shibor, RMBReferRate, USDCiror,
        // BankFclWeight, SDDSER and SDDSIR.
        fragments = new ArrayList();
        RMBCentralParityFragment rmbCentralParityFragment = new RMBCentralParityFragment();
        withWorkApp(rmbCentralParityFragment, this.getWorkStageApp());
        fragments.add(rmbCentralParityFragment);

        BuyBackFragment buyBackFragment = new BuyBackFragment();
        withWorkApp(buyBackFragment, this.getWorkStageApp());
        fragments.add(buyBackFragment);

        LPRInnerFragment lprInnerFragment = new LPRInnerFragment();
        withWorkApp(lprInnerFragment, this.getWorkStageApp());
        fragments.add(lprInnerFragment);

        ShiborFragment shiborFragment = new ShiborFragment();
        withWorkApp(shiborFragment, this.getWorkStageApp());
        fragments.add(shiborFragment);

        RMBReferRateFragment referRateFragment = new RMBReferRateFragment();
        withWorkApp(referRateFragment, this.getWorkStageApp());
        fragments.add(referRateFragment);

        USDCirorFragment usdCirorFragment = new USDCirorFragment();
        // These two pages receive the app through BaseCurveFragment.withWorkApp; the others use
        // the inherited withWorkApp.
        BaseCurveFragment.withWorkApp(usdCirorFragment, this.getWorkStageApp());
        fragments.add(usdCirorFragment);

        BankFclWeightFragment bankFclWeightFragment = new BankFclWeightFragment();
        BaseCurveFragment.withWorkApp(bankFclWeightFragment, this.getWorkStageApp());
        fragments.add(bankFclWeightFragment);

        SDDSERFragment sdddserFragment = new SDDSERFragment();
        withWorkApp(sdddserFragment, this.getWorkStageApp());
        fragments.add(sdddserFragment);

        SDDSIRFragment sdddsirFragment = new SDDSIRFragment();
        withWorkApp(sdddsirFragment, this.getWorkStageApp());
        fragments.add(sdddsirFragment);

        pagerAdapter = new TabPagerAdapter(this.getChildFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps every page attached when it is off screen, so
        // fragments.get(i) in onVisible and in the dialog listeners refers to a live page.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Swipes also go through selectTab. When the change came from a tab click, that
                // tab is already selected and selectTabIndex returns at once, so the click and
                // swipe paths do not keep calling each other.
                selectTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });


        Bundle arg = getArguments();
        if (arg != null) {
            // Defaults to 0 when arguments exist but hold no subDex.
            selectedIndex = arg.getInt("subDex", 0);
            filterBean = (CacheBean) arg.getSerializable("filter");
        }

        if (filterBean != null) {
            // Only a filter whose cache id is the bank-weight key for the current identifier is
            // persisted. It is saved when nothing is cached under that id or when the cached data1
            // is not == the incoming one.
            if (TextUtils.equals(filterBean.getCacheId(),"bankFclWeightSelect"+MyApplication.getInstance().getIdentifier2())){
                CacheBean bean = CacheHelper.findCacheBean(getContext(), "bankFclWeightSelect" + MyApplication.getInstance().getIdentifier2());
                if (bean==null||bean.getData1()!=filterBean.getData1()) {
                    CacheHelper.saveCacheBean(getContext(), filterBean);
                }
            }
        }
        // Position 0 goes through selectTab. Other positions call selectTabIndex with isSelect
        // false, so the arrows are also recomputed for the starting tab.
        if (selectedIndex == 0) {
            selectTab(selectedIndex);
        } else {
            selectTabIndex(selectedIndex, false);
        }
        // The position-0 path above skips the arrow update, so the right arrow is set here after
        // layout in either case.
        updateRightArrow();
        scrollView.setOnCustomScrollChangeListener(new MyHorizontalScrollView.CustomScrollChangeListener() {
            @Override
            public void onCustomScrollChange(MyHorizontalScrollView scrollView, int x, int y, int oldX, int oldY) {
                // A null tab with isSelect false only refreshes arrow visibility for the new
                // scroll position.
                scrollTabIntoView(null, false);
            }
        });
    }


    public void selectTabIndex(int index, boolean isSelect) {

        // A second call for an already selected tab leaves the tabs and the pager untouched.
        if (tabTextViews.get(index).isSelected()) {
            return;
        }
        for (int i = 0; i < tabTextViews.size(); i++) {
            if (i == index) {
                tabTextViews.get(i).setSelected(true);
                tabLineViews.get(i).setVisibility(View.VISIBLE);

                scrollTabIntoView(tabViews.get(index), isSelect);
            } else {
                tabTextViews.get(i).setSelected(false);
                tabLineViews.get(i).setVisibility(View.INVISIBLE);
            }
        }
        // Reads selectedIndex, not index, so a caller must set selectedIndex first or the icon
        // follows the old position.
        updateSelectIcon();

        // When the page changes this fires onPageSelected, which re-enters selectTab and stops at
        // the isSelected check.
        mViewPager.setCurrentItem(index);
    }


    /**
     * The enabled filter icon is shown only for positions 4 and 6, matching showFilterPopup.
     */
    private void updateSelectIcon() {
        if (selectedIndex == 6 || selectedIndex == 4) {
            mSelectImg.setImageResource(R.mipmap.icon_selected);
        } else {

            mSelectImg.setImageResource(R.mipmap.icon_select_ban);
        }
    }

    /**
     * Each bound view is added to the parallel lists in initViews at its list position, which
     * differs from its numeric suffix.
     */
    @BindView(R.id.tab6_line_view)
    View tab6LineView;
    @BindView(R.id.tab1_line_view)
    View tab1LineView;
    @BindView(R.id.tab2_line_view)
    View tab2LineView;
    @BindView(R.id.tab3_line_view)
    View tab3LineView;
    @BindView(R.id.tab7_line_view)
    View tab7LineView;
    @BindView(R.id.tab8_line_view)
    View tab8LineView;
    @BindView(R.id.tab9_line_view)
    View tab9LineView;
    @BindView(R.id.tab4_line_view)
    View tab4LineView;
    @BindView(R.id.tab5_line_view)
    View tab5LineView;
    @BindView(R.id.tab6_tv_view)
    TextView tab6Tv;
    @BindView(R.id.tab1_tv_view)
    TextView tab1Tv;
    @BindView(R.id.tab2_tv_view)
    TextView tab2Tv;
    @BindView(R.id.tab7_tv_view)
    TextView tab7Tv;
    @BindView(R.id.tab3_tv_view)
    TextView tab3Tv;
    @BindView(R.id.tab5_tv_view)
    TextView tab5Tv;
    @BindView(R.id.tab4_tv_view)
    TextView tab4Tv;
    @BindView(R.id.tab9_tv_view)
    TextView tab9Tv;
    @BindView(R.id.tab8_tv_view)
    TextView tab8Tv;
    @BindView(R.id.tab6_view)
    View tab6View;
    @BindView(R.id.tab1_view)
    View tab1View;
    @BindView(R.id.tab2_view)
    View tab2View;
    @BindView(R.id.tab3_view)
    View tab3View;
    @BindView(R.id.tab7_view)
    View tab7View;
    @BindView(R.id.tab8_view)
    View tab8View;
    @BindView(R.id.tab9_view)
    View tab9View;
    @BindView(R.id.tab4_view)
    View tab4View;
    @BindView(R.id.tab5_view)
    View tab5View;

    @Override
    protected void onVisible() {
        // Reloads only the current page; the type chain dispatches to each page class's own
        // reloadData.
        if (selectedIndex != -1) {
            Fragment fragment = fragments.get(selectedIndex);
            if (fragment instanceof ShiborFragment) {
                ((ShiborFragment) fragment).reloadData();
            } else if (fragment instanceof BuyBackFragment) {
                ((BuyBackFragment) fragment).reloadData();
            } else if (fragment instanceof LPRInnerFragment) {
                ((LPRInnerFragment) fragment).reloadData();
            } else if (fragment instanceof SDDSIRFragment) {
                ((SDDSIRFragment) fragment).reloadData();
            } else if (fragment instanceof SDDSERFragment) {
                ((SDDSERFragment) fragment).reloadData();
            } else if (fragment instanceof RMBReferRateFragment) {
                ((RMBReferRateFragment) fragment).reloadData();
            } else if (fragment instanceof RMBCentralParityFragment) {
                ((RMBCentralParityFragment) fragment).reloadData();
            } else if (fragment instanceof USDCirorFragment) {
                ((USDCirorFragment) fragment).reloadData();
            } else if (fragment instanceof BankFclWeightFragment) {
                ((BankFclWeightFragment) fragment).reloadData();

            }
        }
    }
}
