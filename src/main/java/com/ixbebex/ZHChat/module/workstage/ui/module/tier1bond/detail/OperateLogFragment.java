/*
 * Shows the operation log for one order in a list, and falls back to an empty view. initViews
 * reads orderId and bondCategory from the arguments built by newInstance, attaches a new adapter
 * to the list, and calls loadData. loadData either shows the empty view at once or fetches the log
 * and hands the entries to the adapter. getRecyclerHeight lets a container size the list from the
 * adapter's current row count.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixbebex.ZHChat.base.BaseFragment;
import com.ixbebex.ZHChat.common.ICommonListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.OperateLogAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.OperateLogResult;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.OrderHisOptList;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.utils.LinkTextUtils;

import java.util.List;

public class OperateLogFragment extends BaseFragment {

    @BindView(cn.com.chinamoney.ideal.rmb.R.id.page_layout)
    LinearLayout pageLayout;
    @BindView(cn.com.chinamoney.ideal.rmb.R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(cn.com.chinamoney.ideal.rmb.R.id.empty_view)
    TextView empty_view;

    OperateLogAdapter adapter;
    String orderId;
    String status;
    String bondCategory;

    public static OperateLogFragment newInstance(String orderId, String bondCategory) {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("bondCategory", bondCategory);
        OperateLogFragment fragment = new OperateLogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return cn.com.chinamoney.ideal.rmb.R.layout.operate_log_layout;
    }

    /**
     * 计算RecyclerView的高度
     */
    public int getRecyclerHeight() {
        // The height is one dip_100 per row, clamped so that zero rows, more than four rows or no
        // adapter all give four rows; with 3 rows it is 3 × dip_100. The int cast applies to the
        // dimension before the multiplication, so any fraction is dropped for each row, not once
        // for the total.
        if (adapter != null) {
            if (adapter.getItemCount() == 0) {
                return (int) getActivity().getResources().getDimension(cn.com.chinamoney.ideal.rmb.R.dimen.dip_100) * 4;
            } else if (adapter.getItemCount() > 4) {
                return (int) getActivity().getResources().getDimension(cn.com.chinamoney.ideal.rmb.R.dimen.dip_100) * 4;
            } else {
                return (int) getActivity().getResources().getDimension(cn.com.chinamoney.ideal.rmb.R.dimen.dip_100) * adapter.getItemCount();
            }
        }
        return (int) getActivity().getResources().getDimension(cn.com.chinamoney.ideal.rmb.R.dimen.dip_100) * 4;
    }


    /**
     * Only stores the id; the list is not refreshed until loadData runs again.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Returns this for chaining. loadData reads status, so it has to be set before initViews calls
     * loadData if it is to affect the first load.
     */
    public OperateLogFragment setStatus(String status) {
        this.status = status;
        return this;
    }

    public void loadData() {
        if (LinkTextUtils.isEmptyText(orderId)) {
            empty_view.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        // A status of "2" also skips the request and shows the empty view.
        if (TextUtils.equals(status, "2")) {
            empty_view.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        Tier1BondApi.fetchOperateLog(orderId, new ICommonListener() {

            @Override
            public void onSucceed(Object t) {
                // The callback may arrive after the views are gone, so it returns when the bound
                // list is null.
                if (recyclerView == null) {
                    return;
                }
                if (t != null && t instanceof OperateLogResult) {
                    OperateLogResult result = (OperateLogResult) t;
                    List<OrderHisOptList> orderHisOptList = result.getOrderHisOptList();
                    // Visibility changes only for a non-empty list; an empty or null list still
                    // reaches the adapter, while the empty view keeps its current state.
                    if (orderHisOptList != null && orderHisOptList.size() > 0) {
                        empty_view.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    adapter.setNewData(orderHisOptList);
                }
            }

            @Override
            public void onFailed(Object t) {

            }
        });
    }


    @Override
    protected void initViews() {
        orderId = getArguments().getString("orderId");
        bondCategory = getArguments().getString("bondCategory");
        adapter = new OperateLogAdapter();
        adapter.setTenderFlag(bondCategory);
        adapter.bindToRecyclerView(recyclerView);
        Tier1BondApi.scaleTextSizes(rootView);
        loadData();
    }

}
