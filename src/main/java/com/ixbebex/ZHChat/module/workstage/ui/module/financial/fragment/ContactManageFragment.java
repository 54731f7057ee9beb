/*
 * Hosts two tabs in a ViewPager: charge contacts (ContactManageVerbFragment) and iDeal contacts
 * (ContactManageIdealFragment). The header filter and add icons are shown or hidden by the current
 * tab and by FinancialDefaults.contactType. They are updated once at start and again on every page
 * selection. A click on either icon is forwarded to whichever tab fragment is current. The
 * callback listener is copied into both tabs while initViews runs, so setListener has to be called
 * before that.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.android.material.tabs.TabLayout;
import com.ixbebex.ZHChat.adapter.TabPagerAdapter2;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialDefaults;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.presenter.InvoicePresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.CommonResultView;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.FinancialFragmentCallback;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;

public class ContactManageFragment
        extends WorkStageFragment2<CommonResultView, InvoicePresenter> {
    @BindView(R.id.contact_add)
    ImageView contact_add;
    @BindView(R.id.contact_filter)
    ImageView contact_filter;
    /**
     * initViews passes this reference to both tab fragments. Calling setListener again later does
     * not reach them.
     */
    private FinancialFragmentCallback listener;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    private TabPagerAdapter2 tabAdapter;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    public static ContactManageFragment newInstance(WorkStageApp app) {
        ContactManageFragment fragment = new ContactManageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("WorkStageApp", app);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 根据当前选中的 Tab 更新 contact_filter 和 contact_add 的可见性
     */
    private void updateFilterVisibility(int tabIndex) {
        // Looks up the tab fragment by index. If it is neither known type, the icon visibility is
        // left as it was.
        Fragment currentFragment = tabAdapter.getItem(tabIndex);

        // On the charge tab, both icons show for contactType 1, 6 or 2. A contactType of 4, for
        // example, hides both.
        if (currentFragment instanceof ContactManageVerbFragment) {
            int identifyStatus = FinancialDefaults.contactType;
            if (identifyStatus == 1 || identifyStatus == 6 || identifyStatus == 2) {
                contact_filter.setVisibility(View.VISIBLE);
                contact_add.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the icons' space in the header, so the layout does not shift
                // between tabs.
                contact_filter.setVisibility(View.INVISIBLE);
                contact_add.setVisibility(View.INVISIBLE);
            }
        } else if (currentFragment instanceof ContactManageIdealFragment) {
            // iDeal 联系人 Tab
            contact_add.setVisibility(View.INVISIBLE);

            // On the iDeal tab the add icon is always hidden. The filter shows for 1, 6 or 4, so a
            // contactType of 2 hides it.
            int defaultValue = FinancialDefaults.contactType;
            if (defaultValue == 1 || defaultValue == 6 || defaultValue == 4) {
                contact_filter.setVisibility(View.VISIBLE);
            } else {
                contact_filter.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected InvoicePresenter createPresenter() {
        return new InvoicePresenter();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The adapter is built on the child fragment manager and tied to this ViewPager.
        tabAdapter = new TabPagerAdapter2(this.getActivity(), this.getChildFragmentManager(), this.viewpager);
        // 创建 Fragment 实例并传递数据
        ContactManageVerbFragment fragment1 = ContactManageVerbFragment.newInstance(getWorkStageApp());
        // Each tab gets the listener as it stands at this point.
        fragment1.setListener(this.listener);
        ContactManageIdealFragment fragment2 = ContactManageIdealFragment.newInstance(getWorkStageApp());
        fragment2.setListener(this.listener);

        tabAdapter.addFragments(fragment1, fragment2);
        // The titles match the order in which the fragments were added: charge first, then iDeal.
        tabAdapter.setupTabs(new String[]{"收费联系人", "iDeal联系人"}, tabLayout);
        // The offscreen limit equals the page count (2), so both tab fragments stay alive when the
        // user switches tabs.
        viewpager.setOffscreenPageLimit(tabAdapter.getCount());


        // 监听 Tab 切换，动态更新 contact_filter 和 contact_add 的可见性
        this.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // onPageSelected does not fire for the page shown at start, so visibility is also
                // updated once directly for tab 0.
                updateFilterVisibility(position);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // 初始状态也需要更新一次
        updateFilterVisibility(0);


        // 点击 contact_filter 触发筛选逻辑
        contact_filter.setOnClickListener(v -> {
            int currentTabIndex = viewpager.getCurrentItem();
            // Opens the current tab's own filter popup, anchored on the filter icon.
            Fragment currentFragment = tabAdapter.getItem(viewpager.getCurrentItem());
            if (currentFragment instanceof ContactManageVerbFragment) {
                ((ContactManageVerbFragment) currentFragment).showFilterPopup(contact_filter);
            } else if (currentFragment instanceof ContactManageIdealFragment) {
                ((ContactManageIdealFragment) currentFragment).showFilterPopup(contact_filter);
            }
        });

        // 点击 contact_add 触发添加逻辑
        contact_add.setOnClickListener(v -> {
            int currentTabIndex = viewpager.getCurrentItem();
            Fragment currentFragment = tabAdapter.getItem(viewpager.getCurrentItem());

            // Adding works only on the charge tab, and only when a listener is set. It opens a new
            // ChargeContactDetailFragment through the listener.
            if (currentFragment instanceof ContactManageVerbFragment) {
                // 收费联系人 - 添加联系人
                if (listener != null) {
                    listener.attachFragment(ChargeContactDetailFragment.Companion.newInstance());
                }
            }
        });

    }

    /**
     * Must be called before initViews, because the value is copied into the tab fragments there.
     */
    public void setListener(FinancialFragmentCallback listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_financial_contact_manage;
    }
}
