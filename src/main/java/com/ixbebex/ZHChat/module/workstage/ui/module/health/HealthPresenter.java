/*
 * Presenter for the health activity screen that fetches the welfare total and the energy records,
 * using the request map from the attached HealthView. Each load sends that map to ApiClient and,
 * on a zero code, passes the result to the matching show method on the view. Transport errors
 * become a toast.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.health;

import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.EnergyRecord;
import com.ixbebex.ZHChat.model.HealthBaseResponse;
import com.ixbebex.ZHChat.model.HealthBaseResponse2;
import com.ixbebex.ZHChat.model.Welfare;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.ui.toast.CustomToast;

/**
 * 健康活动Presenter
 */
public class HealthPresenter extends BasePresenter<HealthView> {

    /**
     * 请求礼包积分数
     */
    public void loadWelfare() {
        // A non-zero code shows a toast, like a transport error.
        ApiSubscriber<HealthBaseResponse2<Welfare>> callback = new ApiSubscriber<HealthBaseResponse2<Welfare>>() {
            @Override
            public void onSuccess(HealthBaseResponse2<Welfare> data) {
                // Only code 0 reaches the view; any other code ends here with no toast and no view
                // update.
                if (data.getCode() == 0) {
                    String sumWelfare = data.getDatas().getSumWelfare();
                    view.showWelfare(sumWelfare);
                }
            }

            @Override
            public void onError(String message) {
                ToastUtil.showShortToast(message);
            }
        };

        // The view supplies the request map, so account and token come from
        // HealthView.getRequestParams and not from this presenter.
        ApiClient.getInstance().queryWelfare(view.getRequestParams(), callback);
    }

    /**
     * 加载能量记录
     */
    public void loadEnergyRecords(){
        ApiSubscriber<HealthBaseResponse<EnergyRecord>> callback = new ApiSubscriber<HealthBaseResponse<EnergyRecord>>() {
            @Override
            public void onSuccess(HealthBaseResponse<EnergyRecord> data) {
                // As in loadWelfare, a non-zero code leaves the view unchanged, but transport
                // errors here show through CustomToast instead of ToastUtil.
                if (data.getCode() == 0) {
                    view.showEnergyRecords(data.getDatas());
                }
            }

            @Override
            public void onError(String message) {
                CustomToast.showAppToast(message);
            }
        };

        ApiClient.getInstance().queryEnergyRecords(view.getRequestParams(), callback);
    }

}
