/*
 * Hosts eight curve pages in a ViewPager under a horizontally scrolling tab strip, and opens a
 * filter popup tailored to the current page. initViews fills three view lists and the fragment
 * list in the same index order, so index i means the same tab everywhere. Tab clicks and page
 * swipes go through selectTab, which highlights the tab, scrolls it into view, moves the pager and
 * reloads that page. currentTab is the shared state that the popups, reloads and icon updates
 * read. The argument "subDex" picks the starting tab and "intParam" is passed on to the currency
 * swap page.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.TabPagerAdapter;
import com.ixbebex.ZHChat.commonview.MyHorizontalScrollView;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.DatumProductEntranceFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curvedialog.base.FilterPopupWindow;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.fragments.ClosingCurveFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.fragments.CurrencySwapCurveFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.fragments.ForeignOptionCurveFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.fragments.ForeignSwapCurveFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.fragments.ImpliedRateCurveFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.fragments.ImpliedVolatilityCurveFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.fragments.InterestRateSwapCurveFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.fragments.ProductCurveFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.dialog.BenchCurveFilterDialog;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.dialog.ClosingIncomeDialog;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.dialog.CurrencySwapsDialog;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.dialog.ForeignCurrencySwapFilterDialog;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.dialog.ImpliedRateFilterDialog;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.dialog.ImpliedVolatilityFilterDialog;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.dialog.MeasureParameterDialog;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.dialog.RateSwapDialog;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;

import java.util.ArrayList;
import java.util.List;

/**
 * Des 基准商品曲线
 */

public class DatumCurveFragement extends WorkStageFragment2 {

    @BindView(R.id.tab1_view)
    View tab1View;
    @BindView(R.id.tab1_tv)
    TextView tab1Tv;
    @BindView(R.id.tab1_line_view)
    View tab1LineView;
    @BindView(R.id.tab2_view)
    View tab2View;
    @BindView(R.id.tab2_tv)
    TextView tab2Tv;
    @BindView(R.id.tab2_line_view)
    View tab2LineView;
    @BindView(R.id.tab3_view)
    View tab3View;
    @BindView(R.id.tab3_tv)
    TextView tab3Tv;
    @BindView(R.id.tab3_line_view)
    View tab3LineView;
    @BindView(R.id.tab4_view)
    View tab4View;
    @BindView(R.id.tab4_tv)
    TextView tab4Tv;
    @BindView(R.id.tab4_line_view)
    View tab4LineView;
    @BindView(R.id.select_img)
    ImageView mSelectImg;
    @BindView(R.id.head_container_view)
    View mHeadContainerView;
    @BindView(R.id.tab5_view)
    View tab5View;
    @BindView(R.id.tab5_tv)
    TextView tab5Tv;
    @BindView(R.id.tab5_line_view)
    View tab5LineView;
    @BindView(R.id.tab6_view)
    View tab6View;
    @BindView(R.id.tab6_tv)
    TextView tab6Tv;
    @BindView(R.id.tab6_line_view)
    View tab6LineView;
    @BindView(R.id.tab7_view)
    View tab7View;
    @BindView(R.id.tab7_tv)
    TextView tab7Tv;
    @BindView(R.id.tab7_line_view)
    View tab7LineView;
    @BindView(R.id.tab8_view)
    View tab8View;
    @BindView(R.id.tab8_tv)
    TextView tab8Tv;
    @BindView(R.id.tab8_line_view)
    View tab8LineView;
    @BindView(R.id.scrollView)
    MyHorizontalScrollView scrollView;
    @BindView(R.id.left_view)
    View leftView;
    @BindView(R.id.right_view)
    View rightView;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Pages in tab order, index 0 to 7. It is built in initViews, so any method that reads it must
     * run after initViews.
     */
    private List<Fragment> fragments;
    private TabPagerAdapter tabAdapter;
    /**
     * The title, underline and container lists run parallel to fragments. The order of the add
     * calls in initViews sets which index each tab has.
     */
    private List<TextView> tabTitleViews = new ArrayList<>();
    private List<View> tabLineViews = new ArrayList<>();
    private List<View> tabContentViews = new ArrayList<>();
    /**
     * -1 means no tab is chosen yet; notifyCurrentFragment returns early on it. The popup
     * listeners read this field when the user confirms, not when the popup is built.
     */
    private int currentTab = -1;
    /**
     * Each popup below is built the first time the filter icon is tapped on its tab, then kept and
     * shown again on later taps.
     */
    private BenchCurveFilterDialog filterPopup;
    private ClosingIncomeDialog sortPopup;
    private RateSwapDialog rangePopup;
    private ForeignCurrencySwapFilterDialog periodPopup;
    private ImpliedRateFilterDialog typePopup;
    private ImpliedVolatilityFilterDialog gradePopup;
    private MeasureParameterDialog ratingPopup;
    private CurrencySwapsDialog sourcePopup;

    /**
     * Writes subDex, work_app and intParam into a new Bundle on the instance the caller passes in,
     * and returns that same instance. initViews later reads subDex and intParam back.
     */
    public static WorkStageFragment2 newInstance(DatumCurveFragement ft, int subdex, WorkStageApp app, int param) {
        Bundle bundle = new Bundle();
        bundle.putInt("subDex", subdex);
        bundle.putParcelable("work_app", app);
        bundle.putInt("intParam", param);
        ft.setArguments(bundle);
        return ft;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragement_datum_curve;
    }

    @Override
    protected void onVisible() {
    }

    /**
     * Every branch from 0 to 7 sets the same icon. Any other value, such as -1, leaves the image
     * as it is.
     */
    private void updateSelectIcon() {
        if (currentTab == 0) {
            mSelectImg.setImageResource(R.mipmap.icon_selected);
        } else if (currentTab == 1) {
            mSelectImg.setImageResource(R.mipmap.icon_selected);
        } else if (currentTab == 2) {
            mSelectImg.setImageResource(R.mipmap.icon_selected);
        } else if (currentTab == 3) {
            mSelectImg.setImageResource(R.mipmap.icon_selected);
        } else if (currentTab == 4) {
            mSelectImg.setImageResource(R.mipmap.icon_selected);
        } else if (currentTab == 5) {
            mSelectImg.setImageResource(R.mipmap.icon_selected);
        } else if (currentTab == 6) {
            mSelectImg.setImageResource(R.mipmap.icon_selected);
        } else if (currentTab == 7) {
            mSelectImg.setImageResource(R.mipmap.icon_selected);
        }
    }



    /**
     * tab页切换时通知访问接口
     */
    private void notifyCurrentFragment() {
        // Without this guard, fragments.get(-1) would throw.
        if (currentTab == -1) {
            return;
        }
        // Each branch casts to a concrete page type and calls its reloadData. A new page type
        // needs its own branch here or it will not be refreshed.
        Fragment fragment = fragments.get(currentTab);
        // 基准产品
        if (fragment instanceof ProductCurveFragment) {
            ((ProductCurveFragment) fragment).reloadData();
        }
        // 收盘收益
        else if (fragment instanceof ClosingCurveFragment) {
            ((ClosingCurveFragment) fragment).reloadData();
        }
        // 利率互换
        else if (fragment instanceof InterestRateSwapCurveFragment) {
            ((InterestRateSwapCurveFragment) fragment).reloadData();
        }
        // 外汇远锁
        else if (fragment instanceof ForeignSwapCurveFragment) {
            ((ForeignSwapCurveFragment) fragment).reloadData();
        }
        // 隐含利率
        else if (fragment instanceof ImpliedRateCurveFragment) {
            ((ImpliedRateCurveFragment) fragment).reloadData();
        }
        // 隐含波动率
        else if (fragment instanceof ImpliedVolatilityCurveFragment) {
            ((ImpliedVolatilityCurveFragment) fragment).reloadData();
        }

        else if (fragment instanceof ForeignOptionCurveFragment) {
            ((ForeignOptionCurveFragment) fragment).reloadData();
        }
        // 货币互换
        else if (fragment instanceof CurrencySwapCurveFragment) {
            ((CurrencySwapCurveFragment) fragment).reloadData();
        }
    }

    /**
     * currentTab is set here as well as in setTabSelected, because setTabSelected returns early
     * when the title is already selected. Example: tapping tab 2 while it is shown skips
     * setTabSelected's work, but notifyCurrentFragment still reloads page 2.
     */
    public void selectTab(int index) {
        currentTab = index;
        setTabSelected(index, true);
        notifyCurrentFragment();
    }

    /**
     * select is passed to updateTabScroll; when it is false, the arrow indicators are also
     * recomputed.
     */
    public void setTabSelected(int index, boolean select) {
        // This early return stops recursion. setCurrentItem below fires onPageSelected, which
        // calls selectTab, which comes back here. By then the title is already selected, so the
        // second pass stops at this line.
        if (tabTitleViews.get(index).isSelected())
            return;
        for (int i = 0; i < tabTitleViews.size(); i++) {
            if (i == index) {
                tabTitleViews.get(i).setSelected(true);
                tabLineViews.get(i).setVisibility(View.VISIBLE);
                // Only the chosen tab is scrolled into view.
                updateTabScroll(tabContentViews.get(index), select);
            } else {
                tabTitleViews.get(i).setSelected(false);
                tabLineViews.get(i).setVisibility(View.INVISIBLE);
            }
        }
        // Keeps currentTab in step for callers that come here directly, such as initViews with a
        // non-zero subDex.
        currentTab = index;
        mViewPager.setCurrentItem(index);
    }

    /**
     * The dialog is chosen by currentTab. Each one is anchored under the title bar of the parent
     * fragment. That parent must be a DatumProductEntranceFragment, or the cast fails.
     */
    public void showFilterPopup() {
        // 基准产品曲线
        if (currentTab == 0) {
            if (filterPopup == null)
                filterPopup = new BenchCurveFilterDialog(getActivity(), new FilterPopupWindow.OnFilterConfirmListener() {
                    @Override
                    public void onConfirm(String market) {
                        filterPopup.dismiss();
                        // The page is looked up at confirm time using currentTab. The instanceof
                        // check skips the call if that index holds a different page type.
                        Fragment fragment = fragments.get(currentTab);
                        if (fragment instanceof ProductCurveFragment) {
                            ((ProductCurveFragment) fragment).onFilterChanged(market);
                        }
                    }
                });

            // The popup is positioned as a drop-down under the parent's title bar.
            DatumProductEntranceFragment fragment = (DatumProductEntranceFragment) getParentFragment();
            filterPopup.showAsDropDown(fragment.getTitleBar());
        }
        // 收盘收益曲线
        else if (currentTab == 1) {
            if (sortPopup == null)
                sortPopup = new ClosingIncomeDialog(getActivity(), new FilterPopupWindow.OnFilterConfirmListener() {
                    @Override
                    public void onConfirm(String currency) {
                        sortPopup.dismiss();
                        Fragment fragment = fragments.get(currentTab);
                        if (fragment instanceof ClosingCurveFragment) {
                            ((ClosingCurveFragment) fragment).onFilterChanged(currency);
                        }
                    }
                });

            DatumProductEntranceFragment fragment = (DatumProductEntranceFragment) getParentFragment();
            sortPopup.showAsDropDown(fragment.getTitleBar());
        }
        // 利率互换
        else if (currentTab == 2) {
            // Tab 2 is built the same way as the others, except that its listener passes the
            // chosen value on through onMarketChanged.
            if (rangePopup == null) {
                rangePopup = new RateSwapDialog(getActivity(), new FilterPopupWindow.OnFilterConfirmListener() {
                    @Override
                    public void onConfirm(String market) {
                        rangePopup.dismiss();
                        Fragment fragment = fragments.get(currentTab);
                        // Here the value goes to onMarketChanged, where the other tabs use
                        // onFilterChanged.
                        if (fragment instanceof InterestRateSwapCurveFragment) {
                            ((InterestRateSwapCurveFragment) fragment).onMarketChanged(market);
                        }
                    }
                });
            }

            DatumProductEntranceFragment fragment = (DatumProductEntranceFragment) getParentFragment();
            rangePopup.showAsDropDown(fragment.getTitleBar());
        }
        // 外汇远锁
        else if (currentTab == 3) {
            if (periodPopup == null) {
                periodPopup = new ForeignCurrencySwapFilterDialog(getActivity(), new FilterPopupWindow.OnFilterConfirmListener() {
                    @Override
                    public void onConfirm(String period) {
                        periodPopup.dismiss();
                        Fragment fragment = fragments.get(currentTab);
                        if (fragment instanceof ForeignSwapCurveFragment) {
                            ((ForeignSwapCurveFragment) fragment).onFilterChanged(period);
                        }
                    }
                });
            }

            DatumProductEntranceFragment fragment = (DatumProductEntranceFragment) getParentFragment();
            periodPopup.showAsDropDown(fragment.getTitleBar());
        }
        // 隐含利率
        else if (currentTab == 4) {
            if (typePopup == null) {
                typePopup = new ImpliedRateFilterDialog(getActivity(), new FilterPopupWindow.OnFilterConfirmListener() {
                    @Override
                    public void onConfirm(String type) {
                        typePopup.dismiss();
                        Fragment fragment = fragments.get(currentTab);
                        if (fragment instanceof ImpliedRateCurveFragment) {
                            ((ImpliedRateCurveFragment) fragment).onFilterChanged(type);
                        }
                    }
                });
            }

            DatumProductEntranceFragment fragment = (DatumProductEntranceFragment) getParentFragment();
            typePopup.showAsDropDown(fragment.getTitleBar());
        }
        // 隐含波动率
        else if (currentTab == 5) {
            if (gradePopup == null) {
                gradePopup = new ImpliedVolatilityFilterDialog(getActivity(), new FilterPopupWindow.OnFilterConfirmListener() {
                    @Override
                    public void onConfirm(String grade) {
                        gradePopup.dismiss();
                        Fragment fragment = fragments.get(currentTab);
                        if (fragment instanceof ImpliedVolatilityCurveFragment) {
                            ((ImpliedVolatilityCurveFragment) fragment).onFilterChanged(grade);
                        }
                    }
                });
            }

            DatumProductEntranceFragment fragment = (DatumProductEntranceFragment) getParentFragment();
            gradePopup.showAsDropDown(fragment.getTitleBar());
        }
        //外汇期权曲线
        else if (currentTab == 6) {
            // For tab 6, the confirmed string is passed on to the foreign option page's
            // onFilterChanged.
            if (ratingPopup == null) {
                ratingPopup = new MeasureParameterDialog(getActivity(), new FilterPopupWindow.OnFilterConfirmListener() {
                    @Override
                    public void onConfirm(String rating) {
                        ratingPopup.dismiss();
                        Fragment fragment = fragments.get(currentTab);
                        if (fragment instanceof ForeignOptionCurveFragment) {
                            ((ForeignOptionCurveFragment) fragment).onFilterChanged(rating);
                        }
                    }
                });
            }

            DatumProductEntranceFragment fragment = (DatumProductEntranceFragment) getParentFragment();
            ratingPopup.showAsDropDown(fragment.getTitleBar());
        }
        // 货币互换
        else if (currentTab == 7) {
            // For tab 7, the confirmed string is passed on to the currency swap page's
            // onFilterChanged.
            if (sourcePopup == null) {
                sourcePopup = new CurrencySwapsDialog(getActivity(), new FilterPopupWindow.OnFilterConfirmListener() {
                    @Override
                    public void onConfirm(String currency) {
                        sourcePopup.dismiss();
                        Fragment fragment = fragments.get(currentTab);
                        if (fragment instanceof CurrencySwapCurveFragment) {
                            ((CurrencySwapCurveFragment) fragment).onFilterChanged(currency);
                        }
                    }
                });
            }

            DatumProductEntranceFragment fragment = (DatumProductEntranceFragment) getParentFragment();
            sourcePopup.showAsDropDown(fragment.getTitleBar());
        }
    }

    /**
     * The base reload runs first, then only the visible page is told to reload. Pages that are not
     * shown are not refreshed here.
     */
    @Override
    public void reloadData() {
        super.reloadData();
        notifyCurrentFragment();
    }

    /**
     * Has two jobs. If target is non-null, it scrolls the strip so the target tab is visible. If
     * select is false, it recomputes the left and right arrows from how much of the first and last
     * tabs can be seen. The scroll listener passes null to refresh only the arrows.
     */
    private void updateTabScroll(View target, boolean select) {
            if (scrollView == null) return;
            if (target != null) {
                Rect scrollBounds = new Rect();
                Rect location = new Rect();
                Point p = new Point();

                // p receives the global offset of the target. Its x coordinate is negative when
                // the tab's left edge is past the left side of the window.
                target.getGlobalVisibleRect(location, p);

                if (target.getLocalVisibleRect(scrollBounds)) {
                    // When the tab is only partly visible, the strip moves one tab width toward
                    // the cut-off side. Example: width 120, cut off on the left, scrollX 300 gives
                    // scrollTo(180).
                    if (p.x < 0 && scrollBounds.width() < target.getWidth()) {
                        int scrollx = scrollView.getScrollX();
                        scrollView.scrollTo(scrollx - target.getWidth(), 0);
                    } else if (p.x > 0 && scrollBounds.width() < target.getWidth()) {
                        int scrollx = scrollView.getScrollX();
                        scrollView.scrollTo(scrollx + target.getWidth(), 0);
                    }
                } else {
                    // A tab that cannot be seen at all is handled in a posted task, so that the
                    // strip's positions are read after layout.
                    target.post(new Runnable() {
                        @Override
                        public void run() {
                            // Skips the scroll if scrollView has been cleared before the posted
                            // task runs.
                            if (scrollView == null) {
                                return;
                            }
                            // 选中项的右端x坐标
                            int rightx = target.getRight();
                            int scrollX = scrollView.getScrollX();
                            int headW = mHeadContainerView.getRight() - mHeadContainerView.getLeft();
                            // Example: right 900, scrollX 0, head width 600, tab left 750 (width
                            // 150) gives a distance of 900 - 0 - 600 + 150 = 450, so the strip
                            // scrolls 450 pixels right.
                            int distance = rightx - scrollX - headW + (rightx - target.getLeft());
                            scrollView.scrollBy(distance, 0);
                        }
                    });
                }
            }

            // The arrows are only recomputed on paths that pass select false: scroll events and
            // the initial non-zero selection.
            if (!select && scrollView != null) {
                // 左箭头判断，实时刷新
                Rect scrollBounds = new Rect();
                Rect location = new Rect();
                Point p = new Point();

                // getLocalVisibleRect on the next lines overwrites scrollBounds with the first
                // tab's visible part.
                scrollView.getHitRect(scrollBounds);
                View view1 = tabContentViews.get(0);
                view1.getGlobalVisibleRect(location, p);

                if (view1.getLocalVisibleRect(scrollBounds)) {
                    leftView.setVisibility(View.VISIBLE);
                    // The condition reduces to "tab fully visible, or p.x equals 0". The left
                    // arrow is hidden only in that case. It stays visible when the first tab is
                    // partly cut off or cannot be seen at all.
                    if ((p.x >= 0 || scrollBounds.width() >= view1.getWidth())
                            && (p.x <= 0 || scrollBounds.width() >= view1.getWidth())) {
                        leftView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    leftView.setVisibility(View.VISIBLE);
                }

                // 右箭头判断，实时刷新
                Rect boundsRight = new Rect();
                Rect locationRight = new Rect();
                Point pRight = new Point();

                scrollView.getHitRect(boundsRight);
                // The same test as for the left arrow, applied to the last tab to decide the right
                // arrow.
                View view2 = tabContentViews.get(tabContentViews.size() - 1);
                view2.getGlobalVisibleRect(locationRight, pRight);

                if (view2.getLocalVisibleRect(boundsRight)) {
                    rightView.setVisibility(View.VISIBLE);
                    if ((pRight.x >= 0 || boundsRight.width() >= view2.getWidth())
                            && (pRight.x <= 0 || boundsRight.width() >= view2.getWidth())) {
                        rightView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    rightView.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Runs after layout through post. The right arrow is hidden when the last tab's right edge
         * fits within the head container's width. Example: right 700 and container width 720 hides
         * it; right 800 shows it.
         */
        private void updateRightArrow () {
            final View lastView = tabContentViews.get(tabContentViews.size() - 1);
            lastView.post(new Runnable() {
                @Override
                public void run() {
                    int rightx = lastView.getRight();
                    int x = lastView.getLeft();

                    if (rightx <= mHeadContainerView.getRight() - mHeadContainerView.getLeft()) {
                        rightView.setVisibility(View.INVISIBLE);
                    } else {
                        rightView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        /**
         * Maps the eight tab containers to indices 0 to 7. select_view has no bound field; it only
         * receives clicks, which open the filter popup for currentTab.
         */
        @OnClick({R.id.tab1_view, R.id.tab2_view, R.id.tab3_view, R.id.tab4_view, R.id.select_view, R.id.tab5_view, R.id.tab6_view, R.id.tab7_view, R.id.tab8_view})
        protected void onClickView (View v){
            switch (v.getId()) {
                case R.id.tab1_view:
                    selectTab(0);
                    break;
                case R.id.tab2_view:
                    selectTab(1);
                    break;
                case R.id.tab3_view:
                    selectTab(2);
                    break;
                case R.id.tab4_view:
                    selectTab(3);
                    break;
                case R.id.tab5_view:
                    selectTab(4);
                    break;
                case R.id.tab6_view:
                    selectTab(5);
                    break;
                case R.id.tab7_view:
                    selectTab(6);
                    break;
                case R.id.tab8_view:
                    selectTab(7);
                    break;
                case R.id.select_view://筛选图标icon
                    showFilterPopup();
                    break;

            }

        }


        @Override
        protected void initViews () {
            // The lists must be filled before selectTab or setTabSelected runs below, because both
            // index into them.
            super.initViews();
            tabTitleViews.add(tab1Tv);
            tabTitleViews.add(tab2Tv);
            tabTitleViews.add(tab3Tv);
            tabTitleViews.add(tab4Tv);
            tabTitleViews.add(tab5Tv);
            tabTitleViews.add(tab6Tv);
            tabTitleViews.add(tab7Tv);
            tabTitleViews.add(tab8Tv);

            tabLineViews.add(tab1LineView);
            tabLineViews.add(tab2LineView);
            tabLineViews.add(tab3LineView);
            tabLineViews.add(tab4LineView);
            tabLineViews.add(tab5LineView);
            tabLineViews.add(tab6LineView);
            tabLineViews.add(tab7LineView);
            tabLineViews.add(tab8LineView);

            tabContentViews.add(tab1View);
            tabContentViews.add(tab2View);
            tabContentViews.add(tab3View);
            tabContentViews.add(tab4View);
            tabContentViews.add(tab5View);
            tabContentViews.add(tab6View);
            tabContentViews.add(tab7View);
            tabContentViews.add(tab8View);

            fragments = new ArrayList<>();

            // 初始化基准产品曲线
            ProductCurveFragment productCurveFragment = new ProductCurveFragment();
            // Each page gets the host's work app before it is added at its fixed index.
            BaseCurveFragment.withWorkApp(productCurveFragment, getWorkStageApp());
            fragments.add(0, productCurveFragment);

            // 初始化收盘收益率曲线
            ClosingCurveFragment closingCurveFragment = new ClosingCurveFragment();
            BaseCurveFragment.withWorkApp(closingCurveFragment, getWorkStageApp());
            fragments.add(1, closingCurveFragment);

            // 初始化利率互换
            InterestRateSwapCurveFragment interestRateSwapCurveFragment = new InterestRateSwapCurveFragment();
            BaseCurveFragment.withWorkApp(interestRateSwapCurveFragment, getWorkStageApp());
            fragments.add(2, interestRateSwapCurveFragment);

            // 初始化外汇远锁
            ForeignSwapCurveFragment foreignSwapCurveFragment = new ForeignSwapCurveFragment();
            BaseCurveFragment.withWorkApp(foreignSwapCurveFragment, getWorkStageApp());
            fragments.add(3, foreignSwapCurveFragment);

            // 初始化隐含利率
            ImpliedRateCurveFragment impliedRateCurveFragment = new ImpliedRateCurveFragment();
            BaseCurveFragment.withWorkApp(impliedRateCurveFragment, getWorkStageApp());
            fragments.add(4, impliedRateCurveFragment);

            // 初始化隐含波动率
            ImpliedVolatilityCurveFragment impliedVolatilityCurveFragment = new ImpliedVolatilityCurveFragment();
            BaseCurveFragment.withWorkApp(impliedVolatilityCurveFragment, getWorkStageApp());
            fragments.add(5, impliedVolatilityCurveFragment);

            //初始化外汇期权曲线
            ForeignOptionCurveFragment foreignOptionFragment = new ForeignOptionCurveFragment();
            BaseCurveFragment.withWorkApp(foreignOptionFragment, getWorkStageApp());
            fragments.add(6, foreignOptionFragment);

            // 初始化货币互换
            CurrencySwapCurveFragment currencySwapFragement = new CurrencySwapCurveFragment();
            // The currency swap page gets the work app plus intParam, or -1 if the key is missing.
            // This call needs getArguments() to be non-null, unlike the checked read further down.
            CurrencySwapCurveFragment.putSelectionArgs(currencySwapFragement, getWorkStageApp(), getArguments().getInt("intParam", -1));
            fragments.add(7, currencySwapFragement);

            tabAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
            mViewPager.setAdapter(tabAdapter);
            // A limit equal to the page count keeps all eight pages alive. Switching tabs does not
            // recreate them, and reloadData reaches a live page.
            mViewPager.setOffscreenPageLimit(fragments.size());
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Swipes take the same path as tab clicks, so the highlight, scroll and reload
                    // stay in sync.
                    selectTab(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            scrollView.setOnCustomScrollChangeListener(new MyHorizontalScrollView.CustomScrollChangeListener() {
                @Override
                public void onCustomScrollChange(MyHorizontalScrollView view, int l, int t, int oldl, int oldt) {
                    // Scrolling the strip refreshes only the arrows; null skips the
                    // scroll-into-view step.
                    updateTabScroll(null, false);
                }
            });

            Bundle b = getArguments();
            if (b != null) {
                // The starting tab comes from subDex, defaulting to 0 when the key is absent.
                currentTab = b.getInt("subDex", 0);
            }
            // Tab 0 goes through selectTab, which reloads it directly. Other tabs use
            // setTabSelected with false, which moves the pager and recomputes the arrows but does
            // not call notifyCurrentFragment itself.
            if (currentTab == 0) {
                selectTab(currentTab);
            } else {
                setTabSelected(currentTab, false);
            }

            // Runs after the initial selection. updateRightArrow posts its check so it reads
            // laid-out positions.
            updateSelectIcon();
            updateRightArrow();
        }

    }
