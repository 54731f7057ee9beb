/*
 * Hosts the area finance page and routes its list clicks to detail screens. initViews sets the
 * title bar, adds the tabbed page fragment into the child container and asks for the user's
 * rights. The rights response is kept in a static field and handed to the page either at once, if
 * the page is already resumed, or by a lifecycle callback when the page resumes. Clicks on list
 * items come back through onItemAction, which picks a detail fragment by flag. onDestroyView
 * clears the static response and releases the push helper.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.ApplyInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.AreaUserAuthResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingDeal;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingOfferBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.detail.ApplyPriceDetail;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.detail.CapitalTransactionDetailFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.detail.FundingOfferDetailFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.detail.RepurcharseQuotationFragment;
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.BondItemActionListener;
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.push.BondQuoteUtils;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.BondTierBaseFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.TierBondPushHelper;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageCallback;

public class AreaFinanceFragment extends BondTierBaseFragment implements BondItemActionListener {

    /**
     * Null until addPageFragment runs, so the rights callback checks it before use.
     */
    private AreaFinancePageFragment pageFragment;

    /**
     * Static, so it is shared by every instance; null until the rights request answers and reset
     * in onDestroyView, and read by the page's lifecycle callback.
     */
    public static AreaUserAuthResponse authResponse;

    private void addPageFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        pageFragment = AreaFinancePageFragment.newInstance();
        pageFragment.setParentListener(this);
        // Registered before the commit so the page's first resume is seen; false limits it to this
        // manager's direct children.
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(FragmentManager fm, Fragment f) {
                // If the response has not arrived yet, the callback stays registered and a later
                // resume delivers it; it unregisters itself after its first delivery.
                if (f == pageFragment && authResponse != null) {
                    fm.unregisterFragmentLifecycleCallbacks(this);
                    pageFragment.setAuthResponse(authResponse);
                }
            }
        }, false);
        transaction.add(R.id.h_content, pageFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Also adds the page fragment, so the title bar is set before the page goes into the
     * container.
     */
    private void initTitleBar(){
        TitleBarConfigBuilder builder = new TitleBarConfigBuilder()
                .setTitle("区域金融服务")
                .setLeftClick(v -> {
                    WorkStageCallback callback = getCallBack2();
                    if (callback!=null){
                        callback.handleBack(1);
                    }});
        setTitleBar(builder.builder());
        addPageFragment();
    }

    @Override
    protected void initViews() {
        super.initViews();
        initTitleBar();
        // Runs after the title bar is built so its views are scaled as well.
        Tier1BondApi.scaleTextSizes(rootView);

        // This page belongs to no association group, so the rights are asked without one.
        BondQuoteUtils.Companion.requestUserAuth(null, new CommonListener<AreaUserAuthResponse>() {
            @Override
            public void onBack(AreaUserAuthResponse response) {
                authResponse = response;
                // If the page is not resumed yet, the response is kept in the static field
                // and passed on when the page resumes.
                if (pageFragment != null && pageFragment.isResumed()) {
                    pageFragment.setAuthResponse(authResponse);
                }
            }
        });
    }

    @Override
    public int getPageLayoutRes() {
        return R.layout.area_finance_entrance_fragment;
    }

    /**
     * Flag 0 carries FundingOfferBean rows, 1 FundingDeal rows and 2 ApplyInfo rows; each cast
     * relies on the adapter's data matching the flag, and other flags are ignored. For flag 0,
     * when the login name equals the quote's originator code, the quote is the user's own and
     * opens RepurcharseQuotationFragment with its group and quote ids; otherwise the offer detail
     * opens with the child tab as well.
     */
    @Override
    public void onItemAction(int flag, int childTab, BaseQuickAdapter adapter, View view, int position) {
        if (flag == 0) {
            FundingOfferBean bean = (FundingOfferBean) adapter.getData().get(position);
            if (TextUtils.equals(MyApplication.getInstance().getLoginName(), bean.getOriginatorTkrTrdrCd())) {
                startFragment(RepurcharseQuotationFragment.Companion.newInstance(bean.getGroupId(), bean.getQuoteId()));
            } else {
                startFragment(FundingOfferDetailFragment.BundleFactory.newInstance(childTab, bean.getGroupId(), bean.getQuoteId()));
            }
        } else if (flag == 1) {//成交信息列表
            FundingDeal deal = (FundingDeal) adapter.getData().get(position);
            startFragment(CapitalTransactionDetailFragment.Companion.getInstance(childTab, deal.getPledgeNo()));
        } else if (flag == 2) {//申报信息列表
            ApplyInfo info = (ApplyInfo) adapter.getData().get(position);
            startFragment(ApplyPriceDetail.Companion.newInstance(info));
        }
    }

    @Override
    public void onHeaderClick() {
        // This page's lists have no header.
    }

    @Override
    public void onDestroyView() {
        // Cleared first so a later instance cannot hand a stale response to its new page.
        authResponse = null;
        TierBondPushHelper.getInstance().release();
        super.onDestroyView();
    }
}
