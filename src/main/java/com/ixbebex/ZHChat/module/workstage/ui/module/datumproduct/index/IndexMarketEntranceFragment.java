/*
 * Hosts two index tabs in a ViewPager, with matching header tabs, an underline for the selected
 * tab and a filter button that acts only on the second tab. selectTab is the one path for changing
 * tabs: header clicks, page swipes and the starting argument all go through it. It syncs the
 * pager, the selected text and underline, and the filter icon, then tells the tab fragment to
 * reload. currentIndex is shared by selectTab, the filter popup and the reload path.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.index;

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
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchlist.BuyBackFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.dialog.BondIndexDialog;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curvedialog.base.FilterPopupWindow;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.ui.toast.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class IndexMarketEntranceFragment extends WorkStageFragment2 {

    @BindView(R.id.head_container_view)
    View mHeadContainerView;

    @BindView(R.id.tab1_view)
    View tab1View;

    @BindView(R.id.tab2_view)
    View tab2View;

    @BindView(R.id.tab1_line_view)
    View tab1LineView;

    @BindView(R.id.tab1_tv_view)
    TextView tab1Tv;

    @BindView(R.id.tab2_tv_view)
    TextView tab2Tv;

    @BindView(R.id.tab2_line_view)
    View tab2LineView;

    @BindView(R.id.ViewPager)
    ViewPager mViewPager;

    @BindView(R.id.select_img)
    ImageView mSelectImg;

    @BindView(R.id.tab_scrollview)
    MyHorizontalScrollView scrollView;


    private List<Fragment> fragments;
    private TabPagerAdapter pagerAdapter;
    /**
     * Index of the selected tab. It is 0 until initViews reads the subDex argument.
     */
    private int currentIndex;
    /**
     * tabTexts, tabLines and tabViews are filled in the same order as fragments, so one index
     * addresses a tab's text, underline, view and page.
     */
    private List<TextView> tabTexts = new ArrayList<>();
    private List<View> tabLines = new ArrayList<>();
    private List<View> tabViews = new ArrayList<>();
    /**
     * Created on first use and then reused, so the same dialog instance is shown every time.
     */
    private BondIndexDialog filterPopup;

    /**
     * Fills the arguments of the given fragment rather than creating a new one, replacing any set
     * before. subDex picks the starting tab and workStageApp is stored under work_app.
     */
    public static WorkStageFragment2 newInstance(IndexMarketEntranceFragment fragment,int subIndex,WorkStageApp workStageApp)
    {
        Bundle args = new Bundle();
        args.putInt("subDex",subIndex);
        args.putParcelable("work_app",workStageApp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_datum_index_entrance;
    }



    @OnClick
    protected void onClickView(View view){
        switch (view.getId()) {
            case R.id.tab1_view:
                selectTab(0);
                break;
            case R.id.tab2_view:
                selectTab(1);
                break;
            // Filtering is offered only on the second tab; on the first tab a toast is shown
            // instead.
            case R.id.select_view:
                if (currentIndex==0){
                    CustomToast.showAppToast("该指数无筛选项");
                }else {
                    showFilterPopup();
                }
                break;
        }
        }

    /**
     * Empty override, so the base class's onVisible is not run for this screen.
     */
    @Override
    protected void onVisible() {

    }

    @Override
    protected void initViews() {
        super.initViews();

        tabTexts.add(tab1Tv);
        tabTexts.add(tab2Tv);

        tabLines.add(tab1LineView);
        tabLines.add(tab2LineView);

        tabViews.add(tab1View);
        tabViews.add(tab2View);

        fragments = new ArrayList<>();
        // CfetsBocTabFragment is page 0 and BondIndexTabFragment is page 1. This order must match
        // the header tabs and the tab lists.
        CfetsBocTabFragment cfetsBocTabFragment = new CfetsBocTabFragment();
        withWorkApp(cfetsBocTabFragment, getWorkStageApp());
        fragments.add(0, cfetsBocTabFragment);
        BondIndexTabFragment bondIndexTabFragment = new BondIndexTabFragment();
        withWorkApp(bondIndexTabFragment, getWorkStageApp());
        fragments.add(1, bondIndexTabFragment);

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so both tab fragments stay created while switching.
        mViewPager.setOffscreenPageLimit(fragments.size());

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page swipes go through selectTab, so the header and the pager stay in step.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        Bundle bundle =getArguments();
        // Without arguments, the first tab is shown.
        if (bundle!=null){
            currentIndex = bundle.getInt("subDex",0);
        }

        // This first call sets the pager, the highlight and the icon for the starting tab.
        selectTab(currentIndex);
    }


    public void selectTab(int pos){
        // Returns early when the tab is already highlighted, so a repeated click on the current
        // tab does not reload it.
        if (tabTexts.get(pos).isSelected()) {
            return;
        }
        currentIndex = pos;
        mViewPager.setCurrentItem(currentIndex);
        // Exactly one tab gets selected text and a visible underline. The others use INVISIBLE
        // rather than GONE, so the header keeps its height.
        for (int i = 0; i < tabTexts.size(); i++) {
            if (i == pos) {
                tabTexts.get(i).setSelected(true);
                tabLines.get(i).setVisibility(View.VISIBLE);
            } else {
                tabTexts.get(i).setSelected(false);
                tabLines.get(i).setVisibility(View.INVISIBLE);
            }
        }
        updateSelectIcon();
        notifyCurrentFragment();

    }


    private void updateSelectIcon() {
        // Tab 0 and tab 1 each get their own icon. Any other index leaves the icon unchanged.
        if (currentIndex==0){
            mSelectImg.setImageResource(R.mipmap.icon_select_ban);
        }else if (currentIndex==1){
            mSelectImg.setImageResource(R.mipmap.icon_selected);
        }
    }

    @Override
    public void reloadData() {
        // After the base reload runs, the reload is forwarded to the current tab only.
        super.reloadData();
        notifyCurrentFragment();
    }

    private void notifyCurrentFragment() {
        if (currentIndex!=-1)
        {
            Fragment fragment=fragments.get(currentIndex);
            if (fragment instanceof CfetsBocTabFragment){
                ((CfetsBocTabFragment) fragment).reloadData();
            }else if (fragment instanceof BuyBackFragment){
                ((BuyBackFragment) fragment).reloadData();
            }
        }
    }

    public void showFilterPopup() {
        // Only the second tab opens the popup; on tab 0 the call does nothing.
        if(currentIndex == 1){
            if (filterPopup == null) {
                filterPopup = new BondIndexDialog(getActivity(), new FilterPopupWindow.OnFilterConfirmListener() {
                    @Override
                    public void onConfirm(String result) {
                        // Closes the dialog first, then passes the confirmed result to the current
                        // page, but only if it is a BondIndexTabFragment; the filter icon is
                        // refreshed in that case only.
                        filterPopup.dismiss();
                        Fragment fragment = fragments.get(currentIndex);
                        if (fragment instanceof BondIndexTabFragment) {
                            ((BondIndexTabFragment) fragment).onFilterChanged(result);

                            updateSelectIcon();
                        }

                    }
                });
            }
            // The cast requires getParentFragment() to return a DatumProductEntranceFragment, otherwise a
            // ClassCastException is thrown. The popup drops down below that fragment's title bar.
            DatumProductEntranceFragment fragment = (DatumProductEntranceFragment) getParentFragment();
            filterPopup.showAsDropDown(fragment.getTitleBar());
        }



    }
}
