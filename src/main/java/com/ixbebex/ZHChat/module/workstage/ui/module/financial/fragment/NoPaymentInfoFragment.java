/*
 * Shows unpaid-fee records in a paged pull-to-refresh list, with a filter popup, per-row detail
 * and call actions, and multi-select for a bulk call. requestData and the load-more listener call
 * presenter.queryNoPayments, and results return through onNoPaymentLoaded, hideLoading and
 * onRequestFailed. pageIndex, filterResult, totalCount, selectedList and isAllSelected are shared
 * between those callbacks and the adapter's check listener. Selection works in two modes: when
 * isAllSelected is false, selectedList holds the chosen member codes, and when it is true, it
 * holds the excluded ones. initViews must create the adapter before bindListeners, which attaches
 * the check listener to it.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.FinancialManagementFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.adapter.NoPaymentInfoAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.FilterResult;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.NoPaymentInfoModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.NoPaymentModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialDefaults;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialFilterHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.presenter.NoPaymentPresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.FinancialBulkCallPopup;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.FinancialFragmentCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.NoPaySearchPopup;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.NoPaymentView;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.DialogUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 未缴款信息页面
 */
public class NoPaymentInfoFragment extends WorkStageFragment2<NoPaymentView, NoPaymentPresenter> implements NoPaymentView {
    /**
     * One-based page number. requestData resets it to 1, load-more adds 1, and onRequestFailed
     * takes 1 away while it is above 1.
     */
    private int pageIndex;
    /**
     * Stays null until the filter popup returns a result, and a null value sends the query with no
     * params.
     */
    private FilterResult filterResult;
    private NoPaymentInfoAdapter adapter;
    /**
     * Chooses how selectedList is read: true means every record except those listed, and false
     * means only those listed.
     */
    private boolean isAllSelected = false;
    /**
     * Record total from the last response, used for the counter labels and to spot when every
     * record has been picked or excluded.
     */
    private int totalCount;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.rl_no_data)
    RelativeLayout rl_no_data;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rl_push_hint)
    RelativeLayout rl_push_hint;
    @BindView(R.id.tv_hint_click)
    TextView tv_hint_click;
    @BindView(R.id.tv_filter)
    TextView tv_filter;
    @BindView(R.id.tv_total_num)
    TextView tv_total_num;
    @BindView(R.id.checkBox)
    CheckBox checkBox;
    @BindView(R.id.bulkCall)
    Button bulkCall;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.bulk_call_parent)
    RelativeLayout bulk_call_parent;
    private List<String> selectedList = new ArrayList<>();
    NoPaySearchPopup filterPopup;


    /**
     * Stores the app under the "WorkStageApp" argument key so it travels with the fragment across
     * recreation.
     */
    public static NoPaymentInfoFragment newInstance(WorkStageApp app) {
        NoPaymentInfoFragment fragment = new NoPaymentInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable("WorkStageApp", app);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Restarts at page 1 and clears the selection before querying, so the checkbox label and bulk
     * button already show an empty selection while the first page replaces the list.
     */
    private void requestData() {
        pageIndex = 1;
        selectedList.clear();
        isAllSelected = false;
        updateCheckBoxState();
        if (filterResult == null){
            presenter.queryNoPayments(false,pageIndex,null);
        }else{
            presenter.queryNoPayments(false,pageIndex,buildFilterParams());
        }
    }

    /**
     * The bulk-call row and its divider are only toggled when adminType is 1; otherwise
     * bindListeners keeps them hidden.
     */
    private void updateEmptyState(boolean noData) {
        rl_no_data.setVisibility(noData ? View.VISIBLE : View.GONE);
        if (FinancialDefaults.adminType == 1) {
            //批量呼叫区域
            line1.setVisibility(noData ? View.GONE : View.VISIBLE);
            bulk_call_parent.setVisibility(noData ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Returns early while views are unbound. Example with totalCount 50: in all-mode with 3
     * exclusions the label reads "全选(47)", the bulk button is enabled and the text is grey. In
     * normal mode with 2 picks it reads "全选(2)", enabled and highlighted.
     */
    private void updateCheckBoxState() {
        if (bulkCall == null) return;
        if (isAllSelected) {
            bulkCall.setEnabled(true);
            checkBox.setText(String.format("全选(%s)", totalCount - selectedList.size()));
            // The box is ticked only when nothing is excluded. Otherwise its checked state is left
            // as onCheckedChanged set it.
            if (selectedList.size() == 0) {
                checkBox.setChecked(true);
                checkBox.setTextColor(getResources().getColor(R.color.ytx_color_normal));
            } else {
                checkBox.setTextColor(getResources().getColor(R.color.color_787878));
            }
        } else {
            bulkCall.setEnabled(selectedList.size() > 0);
            checkBox.setTextColor(selectedList.size() > 0?getResources().getColor(R.color.ytx_color_normal):getResources().getColor(R.color.color_787878));
            checkBox.setText(String.format("全选(%s)",selectedList.size()));
            checkBox.setChecked(false);
        }
    }

    /**
     * Reads adminType once to show or hide the bulk-call row. Calls adapter.setListener, so the
     * adapter must already exist.
     */
    private void bindListeners() {
        bulk_call_parent.setVisibility(FinancialDefaults.adminType == 1 ? View.VISIBLE : View.GONE);

        line1.setVisibility(FinancialDefaults.adminType == 1 ? View.VISIBLE : View.GONE);
        //批量呼叫
        bulkCall.setOnClickListener(v -> {
            FinancialBulkCallPopup bulkCallPopup = new FinancialBulkCallPopup(getActivity(), rootView, filterResult, isAllSelected, selectedList);
            bulkCallPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        });
        //全选按钮
        checkBox.setOnClickListener(v -> {
            selectedList.clear();
            isAllSelected = checkBox.isChecked();
            adapter.notifyDataSetChanged();
            updateCheckBoxState();
        });
        //回调事件
        adapter.setListener(new NoPaymentInfoAdapter.OnItemCheckListener() {
            @Override
            public void onCheckedChanged(String memberCode, boolean checked) {
                // The first row change while all-mode shows a ticked box unticks it. isAllSelected
                // stays true, so the row is then recorded as an exclusion.
                if (isAllSelected && checkBox.isChecked()) {
                    selectedList.clear();
                    checkBox.toggle();
                }
                if (isAllSelected) {
                    if (!checked) {
                        selectedList.add(memberCode);
                    } else {
                        selectedList.remove(memberCode);
                    }
                } else {
                    if (checked) {
                        selectedList.add(memberCode);
                    } else {
                        selectedList.remove(memberCode);
                    }
                }
                // When the list covers every record, the mode is flipped and the list emptied.
                // Example with totalCount 3: three exclusions in all-mode become normal mode with
                // nothing picked, and three picks in normal mode become all-mode with none
                // excluded.
                if (selectedList.size() == totalCount) {
                    if (isAllSelected) {
                        isAllSelected = false;
                        selectedList.clear();
                    } else {
                        isAllSelected = true;
                        selectedList.clear();
                    }

                }
                updateCheckBoxState();
            }

            @Override
            public boolean isChecked(String memberCode) {
                if (isAllSelected) {
                    return !selectedList.contains(memberCode);
                } else {
                    return selectedList.contains(memberCode);
                }
            }
        });
    }

    /**
     * Null, empty and "all" values are left out, so an untouched filter sends an empty map. The
     * member code goes under a different key depending on adminType.
     */
    private Map<String, Object> buildFilterParams() {
        Map<String, Object> params = new HashMap<>();
        if (filterResult != null) {
            if (filterResult.getBsnsTp() != null && !filterResult.getBsnsTp().equals(FinancialFilterHelper.memberType.TYPE_ALL.getCode()))
                params.put("bsnsTp", filterResult.getBsnsTp());
            if (filterResult.getMbrNm() != null && !filterResult.getMbrNm().equals("")) {
                // With adminType 1 the member code is sent as "cfetsInstnCd", and otherwise as
                // "instnCfetsCd".
                if (FinancialDefaults.adminType == 1) {
                    params.put("cfetsInstnCd", filterResult.getMbrNm());
                } else {
                    params.put("instnCfetsCd", filterResult.getMbrNm());
                }
            }
            if (filterResult.getSrplsAmnt() != null && !filterResult.getSrplsAmnt().equals(""))
                params.put("srplsAmnt", filterResult.getSrplsAmnt());
            if (filterResult.getStartDate() != null && !filterResult.getStartDate().equals(""))
                params.put("startDate", filterResult.getStartDate());
            if (filterResult.getEndDate() != null && !filterResult.getEndDate().equals(""))
                params.put("endDate", filterResult.getEndDate());
            if (filterResult.getTpOfExpns() != null && !filterResult.getTpOfExpns().equals(FinancialFilterHelper.costType.TYPE_ALL.getCode()))
                params.put("tpOfExpns", filterResult.getTpOfExpns());
            if (filterResult.getAgncyInstnCfetsCd() != null && !filterResult.getAgncyInstnCfetsCd().equals(""))
                params.put("agncyInstnCfetsCd", filterResult.getAgncyInstnCfetsCd());
            if (filterResult.getAstMgmtInstnCfetsCd() != null && !filterResult.getAstMgmtInstnCfetsCd().equals(""))
                params.put("astMgmtInstnCfetsCd", filterResult.getAstMgmtInstnCfetsCd());
        }
        return params;
    }

    /**
     * 弹出未缴款筛选条件
     */
    private void showFilterPopup() {
        filterPopup = new NoPaySearchPopup(getActivity(), filterResult);
        filterPopup.setListener(new NoPaySearchPopup.FilterResultListener() {
            @Override
            public void onFilterResult(FilterResult result) {
                NoPaymentInfoFragment.this.filterResult = result;
                requestData();
            }
        });
        int mPopupOffsetX = (int) getActivity().getResources().getDimension(R.dimen.dip_50);
        int mPopupOffsetY = StatusBarUtils.getStatusBarHeight(getActivity());
        // The vertical offset is the dip_50 dimension plus the status-bar height minus 4 px. For
        // example, 150 px and 72 px give 218.
        int yOff = mPopupOffsetX + mPopupOffsetY - 4;
        filterPopup.showAtLocation(tv_filter, Gravity.TOP, 0, yOff);
    }
    @Override
    public void onNoPaymentLoaded(NoPaymentModel paymentModel,boolean isLoadMore) {
        if (paymentModel == null)
            return;
        List<NoPaymentInfoModel> list = paymentModel.getList();
        if (list == null) return;
        totalCount = Integer.parseInt(paymentModel.getTotal());
        updateEmptyState(totalCount <= 0);
        refreshLayout.setEnableLoadmore(totalCount>=20);
        NumberFormat numberInstance = NumberFormat.getNumberInstance();
        // The total is shown with locale digit grouping, for example 12345 becomes "12,345" in an
        // English locale.
        String total = numberInstance.format(totalCount);
        tv_total_num.setText(String.format("共查询到%s条未付款记录",total));
        // Load-more pages are appended, and any other response replaces the list.
        if (isLoadMore){
            adapter.addData(list);
        }else{
            adapter.setNewData(list);
        }
        rl_push_hint.setVisibility(View.GONE);
    }

    @Override
    protected void onInvisible() {
        rl_push_hint.setVisibility(View.GONE);
        super.onInvisible();
    }

    /**
     * 外部调用,刷新list
     */
    public void refresh(){
        requestData();
    }

    /**
     * Used only by row clicks to open the detail page. While it is null, row clicks do nothing.
     */
    private FinancialFragmentCallback listener;
    public void setListener(FinancialFragmentCallback listener) {
        this.listener = listener;
    }
    @Override
    protected void initViews() {
        super.initViews();
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        requestData();
        tv_hint.setVisibility(FinancialDefaults.adminType == 1 ? View.GONE : View.VISIBLE);
        tv_hint_click.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_hint_click.getPaint().setAntiAlias(true);
        tv_hint_click.setOnClickListener(l->{
            rl_push_hint.setVisibility(View.GONE);
            requestData();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new NoPaymentInfoAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter,view,position)->{
            if (listener != null){
                NoPaymentInfoModel item = (NoPaymentInfoModel) adapter.getData().get(position);
                listener.attachFragment(NoPaymentDetailFragment.newInstance(item));
            }
        });
        // A child click on a row opens a call popup for that single record instead of the
        // selection.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            NoPaymentInfoModel item = (NoPaymentInfoModel) NoPaymentInfoFragment.this.adapter.getData().get(position);
            FinancialBulkCallPopup bulkCallPopup = new FinancialBulkCallPopup(getActivity(), rootView, item);
            bulkCallPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        });
        tv_hint.setOnClickListener(l->{
            String msg = "* “外汇交易手续费”中含“CSTP费”，“外汇终端费”中含“做市商终端费”。\n" +
                    "*会员缴款3个工作日后更新会员未缴款消息，若有疑问，请联系021-00000000。";
            DialogUtils.showCloseAlertDialog(getActivity(), "", msg, view -> {
            });
        });
        //点击搜索icon弹出搜索框
        tv_filter.setOnClickListener(l->showFilterPopup());
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setRefreshHeader(new NormalClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new NormalClassicsFooter(getActivity()));
        refreshLayout.setEnableOverScrollDrag(false);//禁止越界拖动
        // A pull-down refresh reloads page 1 and hides the new-data hint if it is showing.
        refreshLayout.setOnRefreshListener(refreshlayout -> {//刷新
            requestData();
            if(rl_push_hint.getVisibility() == View.VISIBLE)rl_push_hint.setVisibility(View.GONE);
        });
        refreshLayout.setOnLoadmoreListener(refreshlayout ->{ //加载更多
            // The page number is advanced before the request and is rolled back in onRequestFailed
            // if the request fails.
            pageIndex = pageIndex+1;
            if (filterResult == null){
                presenter.queryNoPayments(true,pageIndex,null);
            }else{
                presenter.queryNoPayments(true,pageIndex,buildFilterParams());
            }
        });
        //获取对应父类
        ((FinancialManagementFragment)getParentFragment()).setRefreshListener(() -> getActivity().runOnUiThread(() ->rl_push_hint.setVisibility(View.VISIBLE)));

        // Must run after the adapter is created above. updateCheckBoxState then sets the initial
        // label.
        bindListeners();
        updateCheckBoxState();
    }

    @Override
    protected NoPaymentPresenter createPresenter() {
        return new NoPaymentPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_no_payment_info;
    }

    @Override
    public void showLoading() {

    }

    /**
     * Ends whichever refresh or load-more animation is running once a request completes.
     */
    @Override
    public void hideLoading() {
        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing())
                refreshLayout.finishRefresh();
            if (refreshLayout.isLoading())
                refreshLayout.finishLoadmore();
        }


    }

    @Override
    public void onRequestFailed() {
        if (pageIndex > 1) pageIndex--;
    }

}
