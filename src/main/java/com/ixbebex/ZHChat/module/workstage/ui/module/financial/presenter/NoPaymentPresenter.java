package com.ixbebex.ZHChat.module.workstage.ui.module.financial.presenter;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.CommonResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.NoPaymentModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialDefaults;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.NoPaymentView;
import com.ixbebex.ZHChat.utils.UuidUtils;

import java.util.HashMap;
import java.util.Map;

public class NoPaymentPresenter extends BasePresenter<NoPaymentView> {

    /**
     * Adds the auth fields to params in place and returns that same map, or a new one when params
     * is null. The caller's map is changed, and any existing user_id, token or user_from entries
     * are overwritten.
     */
    public static Map<String, Object> buildParams(Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<>();
        }

        params.put("user_id", MyApplication.getInstance().getUserId2());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("user_from", Constant.USER_FROM);

        return params;
    }

    public void queryNoPayments(boolean isRefresh, int page, Map<String, Object> params) {
        view.showLoading();
        apiClient = new ApiSubscriber<CommonResponse<NoPaymentModel>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(CommonResponse<NoPaymentModel> response) {
                view.hideLoading();
                view.onNoPaymentLoaded(response.getData(), isRefresh);
            }

            @Override
            public void onError(String error) {
                view.hideLoading();
                view.onRequestFailed();
            }
        };

        // Reassigned because buildParams returns a new map when the caller passed null.
        params = buildParams(params);
        // pageNo and pageSize go out as ints, with a fixed size of 20.
        params.put("pageNo", page);
        params.put("pageSize", 20);

        // Mode 1 adds screeing "2" and calls queryNoPayments. Modes 2 and 3 call
        // queryMemberNoPayments without it. Any other value sends no request.
        int mode = FinancialDefaults.adminType;
        if (mode == 1) {
            params.put("screeing", "2");
            ApiClient.getInstance().queryNoPayments(params, apiClient);
        } else if (mode == 2 || mode == 3) {
            ApiClient.getInstance().queryMemberNoPayments(params, apiClient);
        }
    }
}
