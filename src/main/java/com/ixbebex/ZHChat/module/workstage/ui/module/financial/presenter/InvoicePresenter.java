package com.ixbebex.ZHChat.module.workstage.ui.module.financial.presenter;

import android.text.TextUtils;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.CommonResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.InvoiceModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialDefaults;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.CommonResultView;
import com.ixbebex.ZHChat.utils.UuidUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter for the invoice list. The endpoint and filter fields depend on
 * FinancialDefaults.adminType.
 */
public class InvoicePresenter extends BasePresenter<CommonResultView> {

    public static Map<String, Object> getBaseParams() {
        Map<String, Object> params = new HashMap<>();

        params.put("user_id", MyApplication.getInstance().getUserId2());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("user_from", Constant.USER_FROM);

        return params;
    }

    public void queryInvoices(boolean isRefresh, int page, String account,
                              String invoiceFlag, String invoiceType, String keyWord) {
        // showLoading runs before the request, and both callbacks hide it.
        view.showLoading();
        apiClient = new ApiSubscriber<CommonResponse<InvoiceModel>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(CommonResponse<InvoiceModel> response) {
                view.hideLoading();
                view.onCommonResult(response, isRefresh);
            }

            @Override
            public void onError(String error) {
                view.hideLoading();
                view.onRequestFailed();
            }
        };

        Map<String, Object> params = getBaseParams();
        params.put("institutionIdentityChineseName", account);
        // invoiceFlag is left out when it is null or "2", and invoiceType when it is null or "0".
        // In those cases no such key is sent.
        if (invoiceFlag != null && !TextUtils.equals(invoiceFlag, "2")) {
            params.put("invoiceFlag", invoiceFlag);
        }
        if (invoiceType != null && !TextUtils.equals(invoiceType, "0")) {
            params.put("invoiceType", invoiceType);
        }

        // Paging values go out as strings, e.g. page 2 becomes "2".
        params.put("pageIndex", String.valueOf(page));
        params.put("pageSize", "20");

        // Mode 1 filters by keyWord as mbrNm, which is omitted when null. Modes 2 and 3 ignore
        // keyWord and send mbrCd from FinancialDefaults.instnCfetsCd instead. Any other value
        // sends no request.
        int mode = FinancialDefaults.adminType;
        if (mode == 1) {
            if (keyWord != null) {
                params.put("mbrNm", keyWord);
            }
            ApiClient.getInstance().queryInvoices(params, apiClient);
        } else if (mode == 2 || mode == 3) {
            params.put("mbrCd", FinancialDefaults.instnCfetsCd);
            ApiClient.getInstance().queryMemberInvoices(params, apiClient);
        }
    }
}
