/*
 * Shows a bottom sheet listing operation log entries for the member described by an
 * InvoiceInfoModel, twenty per page, with pull-to-refresh and load-more. initView wires the list
 * and refresh layout and then requests the first page. Refresh resets pageNum to 1, and load-more
 * increments it, before calling loadLogs. loadLogs builds the request map and picks an endpoint
 * from FinancialDefaults.adminType. Its callback replaces or appends the adapter data, toggles the
 * empty view and stops both refresh indicators.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsFooter;
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsHeader;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.adapter.OperationLogAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.CommonResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.InvoiceInfoModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.LogInfoModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.LogModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialDefaults;
import com.ixbebex.ZHChat.utils.UuidUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperationLogPopup extends BasePopupWindow {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private OperationLogAdapter adapter;
    /**
     * The page number of the latest request; it starts at 1 to match the first load.
     */
    private int pageNum = 1;
    private RelativeLayout noDataLayout;
    private TextView closeButton;

    /**
     * Must be non-null, because initView reads its member code and identity name for the first
     * request.
     */
    private InvoiceInfoModel invoiceInfo;

    public OperationLogPopup(Context context, InvoiceInfoModel invoiceInfo) {
        super(LayoutInflater.from(context).inflate(R.layout.operation_log_dialog_layout, null));
        this.invoiceInfo = invoiceInfo;
        initView(context);
    }

    private void initView(Context context) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.AnimBottom);
        setFocusable(true);

        View rootView = getContentView();
        refreshLayout = rootView.findViewById(R.id.smart_refresh);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        closeButton = rootView.findViewById(R.id.btn_close);
        noDataLayout = rootView.findViewById(R.id.rl_no_data);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new OperationLogAdapter();
        recyclerView.setAdapter(adapter);

        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setRefreshHeader(new NormalClassicsHeader(context));
        refreshLayout.setRefreshFooter(new NormalClassicsFooter(context));
        refreshLayout.setEnableOverScrollDrag(false);

        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Refresh goes back to page 1 and replaces the whole list.
            pageNum = 1;
            loadLogs(invoiceInfo.getMbrCd(), invoiceInfo.getInstitutionIdentityChineseName(), pageNum, false);
        });

        refreshLayout.setOnLoadmoreListener(refreshLayout -> {
            // Incremented before the request, so the first load-more asks for page 2.
            pageNum++;
            loadLogs(invoiceInfo.getMbrCd(), invoiceInfo.getInstitutionIdentityChineseName(), pageNum, true);
        });

        closeButton.setOnClickListener(v -> {
            dismiss();
        });

        // The first load uses page 1 directly, matching pageNum's starting value, and replaces the
        // list.
        loadLogs(invoiceInfo.getMbrCd(), invoiceInfo.getInstitutionIdentityChineseName(), 1, false);
    }

    private void setNoDataVisible(boolean visible) {
        noDataLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The first argument is sent as instnCfetsCd and the second as instnUserFrom; callers here
     * pass the member code and the identity name.
     */
    public void loadLogs(String instnCfetsCd, String instnUserFrom, int pageNum, boolean isLoadMore) {

        ApiSubscriber<CommonResponse<LogModel>> mApiSubscriber = new ApiSubscriber<CommonResponse<LogModel>>(UuidUtils.randomUuid()) {

            @Override
            public void onSuccess(CommonResponse<LogModel> model) {

                if (model != null && model.getData() != null) {

                    List<LogInfoModel> datas = model.getData().getList();

                    // A response with null data skips this block and leaves the list as it was.
                    if (isLoadMore) {
                        adapter.addData(datas);
                    } else {
                        adapter.setNewData(datas);
                    }

                    // The total arrives as a string and is parsed here. A total of 0 or less shows
                    // the empty view, even after a load-more.
                    setNoDataVisible(Integer.parseInt((model.getData().getTotal())) <= 0);
                    // Load-more stays on only when this page came back full. For example, 20
                    // entries keep it enabled, while 13 turn it off.
                    refreshLayout.setEnableLoadmore(datas.size() >= 20);
                }

                // Both finish calls run whichever gesture started the request, and they also run
                // when the response has no data.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(String errMsg) {

                // A failed request turns load-more off; a later refresh that returns a full page
                // turns it back on.
                refreshLayout.setEnableLoadmore(false);
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();

            }
        };

        Map<String, Object> params = new HashMap<>();

        params.put("instnCfetsCd", instnCfetsCd);
        params.put("pageNum", pageNum);
        // Must match the threshold of 20 used in the success callback to decide whether load-more
        // stays enabled.
        params.put("pageSize", 20);
        params.put("instnUserFrom", instnUserFrom);
        params.put("user_id", MyApplication.getInstance().getUserId2());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("user_from", Constant.USER_FROM);

        // The endpoint depends on the configured mode
        switch (FinancialDefaults.adminType) {
            // Any adminType other than 1, 2 or 3 sends no request, so the subscriber never runs
            // and any refresh indicator already started is not finished here.
            case 1:
                ApiClient.getInstance().queryOperationLogs(params, mApiSubscriber);
                break;
            case 2:
            case 3:
                ApiClient.getInstance().queryTestOperationLogs(params, mApiSubscriber);
                break;

        }
    }

}
