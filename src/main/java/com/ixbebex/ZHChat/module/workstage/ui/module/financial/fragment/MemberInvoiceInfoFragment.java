/*
 * Lists member invoice records in pages, with pull-to-refresh and load-more, and opens detail or
 * edit screens through a FinancialFragmentCallback. Every request goes through
 * InvoicePresenter.queryInvoices. It sends either a default institution argument with no other
 * filters, or the fields of the FilterResult confirmed in FilterPopup. onCommonResult handles each
 * response: a first page replaces the rows, a load-more result appends them and advances pageNo,
 * and load-more is switched off once the rows reach the server total. Any InvoiceInfoModel posted
 * on EventBus reloads page 1.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixbebex.ZHChat.utils.StatusBarUtils;
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsFooter;
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsHeader;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.adapter.MemberInvoiceAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.CommonResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.FilterResult;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.InvoiceInfoModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.InvoiceModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialDefaults;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.presenter.InvoicePresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.CommonResultView;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.FilterPopup;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.FinancialFragmentCallback;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.ui.toast.CustomToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会员发票信息
 */
public class MemberInvoiceInfoFragment extends WorkStageFragment2<CommonResultView, InvoicePresenter> implements CommonResultView {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.smart_refresh)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.rl_no_data)
    RelativeLayout rl_no_data;

    @BindView(R.id.filter_parent)
    RelativeLayout filter_parent;

    @BindView(R.id.tv_filter)
    TextView tv_filter;

    private MemberInvoiceAdapter adapter;

    public static MemberInvoiceInfoFragment newInstance(WorkStageApp item) {
        Bundle args = new Bundle();
        args.putParcelable("WorkStageApp", item);
        MemberInvoiceInfoFragment fragment = new MemberInvoiceInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private FinancialFragmentCallback listener;

    @Override
    protected InvoicePresenter createPresenter() {
        return new InvoicePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_member_invoice_info;
    }

    /**
     * Last page shown. requestFirstPage sets it to 1, and it is raised only when a load-more
     * result arrives.
     */
    private int pageNo;

    /**
     * Null until the popup is first confirmed, and while null every request uses the default
     * arguments.
     */
    private FilterResult filterResult;

    FilterPopup filterPopup;

    @Override
    protected void initViews() {
        super.initViews();
        // Registered here and unregistered in onDestroy, not in onDestroyView.
        EventBus.getDefault().register(this);

        // Changes the soft-input mode of the host activity's window, so the hidden-keyboard and
        // pan behaviour applies to the whole activity.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The filter bar is only offered at permission level 1
        if (FinancialDefaults.adminType == 1) {
            filter_parent.setVisibility(View.VISIBLE);
        } else filter_parent.setVisibility(View.GONE);

        // Page 1 is requested as soon as the views are set up, with no lazy-load step.
        requestFirstPage();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MemberInvoiceAdapter();
        // Only taps on edit_invoice are handled, and the row at position is cast to
        // InvoiceInfoModel.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.edit_invoice) {
                // When rememberType is 0, edit taps only show a toast and no edit screen opens.
                if (FinancialDefaults.rememberType == 0) {
                    CustomToast.showAppToast("当前用户无“会员发票信息编辑”权限，如需开通权限请联系所属机构的系统管理员");
                } else {
                    if (listener != null) {
                        // The callback is handed to the edit fragment through onEvent before the
                        // fragment is attached.
                        MemberInvoiceEditFragment editFragment = MemberInvoiceEditFragment.newInstance((InvoiceInfoModel) this.adapter.getData().get(position));
                        editFragment.onEvent(listener);
                        listener.attachFragment(editFragment);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // A row tap opens MemberInvoiceDetailFragment with the same row and gives it the callback
        // through setUpdateListener.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (listener != null) {
                MemberInvoiceDetailFragment detailFragment = MemberInvoiceDetailFragment.newInstance((InvoiceInfoModel) adapter.getData().get(position));
                detailFragment.setUpdateListener(listener);
                listener.attachFragment(detailFragment);
            }
        });

        tv_filter.setOnClickListener(view -> showFilterPopup());
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setRefreshHeader(new NormalClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new NormalClassicsFooter(getActivity()));
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setOnRefreshListener(refreshLayout1 -> requestFirstPage());
        // Asks for pageNo + 1 with the same arguments requestFirstPage would send, so all pages
        // share one filter until the popup changes it.
        refreshLayout.setOnLoadmoreListener(refreshLayout12 -> {

            if (filterResult == null) {
                presenter.queryInvoices(true, pageNo + 1, "9", null, null, null);
            } else {
                presenter.queryInvoices(true, pageNo + 1, filterResult.getInstitutionIdentityChineseName(), filterResult.getInvoiceFlag(), filterResult.getInvoiceType(), filterResult.getMbrNm());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCommonResult(CommonResponse response, boolean isLoadmore) {
        if (response == null) {
            return;
        }
        InvoiceModel invoiceModel = (InvoiceModel) response.getData();
        if (invoiceModel == null || invoiceModel.getInvoiceInfo() == null) {
            return;
        }

        showNoData(Integer.parseInt(invoiceModel.getTotalNum()) <= 0);
        // Load-more stays on only when the total is 20 or more, and the check below switches it
        // off once the adapter holds the total. With a total of 35, page one of 20 keeps it on,
        // and page two of 15 brings the rows to 35 and turns it off. A total of 12 turns it off at
        // once.
        refreshLayout.setEnableLoadmore(Integer.parseInt(invoiceModel.getTotalNum()) >= 20);

        if (isLoadmore) {
            pageNo++;
            adapter.addData(invoiceModel.getInvoiceInfo());
        } else {
            adapter.setNewData(invoiceModel.getInvoiceInfo());
        }
        if (adapter.getData().size() >= Integer.parseInt(invoiceModel.getTotalNum())) {
            refreshLayout.setEnableLoadmore(false);
        }
    }

    /**
     * Sets pageNo to 1 and asks for page 1 as a replacing load. With no filter it sends "9" and
     * three nulls. Otherwise it sends the institution name, invoice flag, invoice type and
     * getMbrNm, in that order.
     */
    private void requestFirstPage() {
        pageNo = 1;
        if (filterResult == null) {
            presenter.queryInvoices(false, 1, "9",  null, null, null);
        } else {
            presenter.queryInvoices(false, 1, filterResult.getInstitutionIdentityChineseName(), filterResult.getInvoiceFlag(), filterResult.getInvoiceType(), filterResult.getMbrNm());
        }

    }

    /**
     * Does nothing when rl_no_data is null.
     */
    private void showNoData(boolean isNoData) {
        if (rl_no_data != null) {
            rl_no_data.setVisibility(isNoData ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Dismisses any open popup, then builds a new one from the current filterResult, which may be
     * null. Confirming stores the result and reloads page 1.
     */
    private void showFilterPopup() {
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
        }
        filterPopup = new FilterPopup(getActivity(), filterResult);
        filterPopup.setOnFilterListener(new FilterPopup.OnFilterConfirmListener() {
            @Override
            public void onConfirm(FilterResult result) {
                filterResult = result;
                requestFirstPage();
            }
        });
        int offsetPx = (int) getActivity().getResources().getDimension(R.dimen.dip_50);
        int statusHeightPx = StatusBarUtils.getStatusBarHeight(getActivity());
        // Anchored on tv_filter at the top. The y offset is the dip_50 dimension plus the status
        // bar height, minus 4 px.
        filterPopup.showAtLocation(tv_filter, Gravity.TOP, 0, offsetPx + statusHeightPx - 4);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateInvoiceInfo(InvoiceInfoModel invoiceInfoModel) {
        if (invoiceInfoModel == null || adapter == null) {
            return;
        }
        requestFirstPage();
    }

    /**
     * Until this is set, row and edit taps open nothing, because both paths check listener for
     * null.
     */
    public void setListener(FinancialFragmentCallback listener) {
        this.listener = listener;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore();
            }
        }
    }

    @Override
    public void onRequestFailed() {

    }


}
