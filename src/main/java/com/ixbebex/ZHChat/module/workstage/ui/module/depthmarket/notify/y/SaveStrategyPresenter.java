/*
 * Deletes a saved strategy and submits strategy settings through ApiClient for a NotifyDarkView,
 * showing a loading state around each request. Both requests call showLoading first and
 * hideLoading in onSuccess and onError. A response that is present but unsuccessful shows its
 * message, while a transport error is only logged. The save parameters come from the view itself.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.y;

import android.util.Log;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.BaseResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.SaveOrModifyStrategyModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.view.NotifyDarkView;

import java.util.HashMap;
import java.util.Map;

public class SaveStrategyPresenter extends BasePresenter<NotifyDarkView> {

    /**
     * 删除策略
     */
    public void deleteStrategy(String id, int productType) {
        // Loading is hidden in both callbacks; a null response hides it without any other view
        // call.
        view.showLoading();
        ApiSubscriber deleteSetting = new ApiSubscriber<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse t) {
                view.hideLoading();
                if (t != null) {
                    if (t.isSucceed()) {
                        view.onDeleteSuccess();
                    } else {
                        view.showError(t.msg());
                    }
                }
            }

            @Override
            public void onError(String message) {
                view.hideLoading();
                Log.e("deleteSetting", message);
            }
        };
        Map<String, Object> params = new HashMap<>();
        String userlogin = MyApplication.getInstance().getLoginName();
        String token = MyApplication.getInstance().getToken();
        params.put("userlogin", userlogin);
        params.put("token", token);
        params.put("strategy_id", id);
        // Only product types 1 (SPOT) and 2 (SWAP) send an instrmnt value; any other type sends
        // the request without that key.
        if (productType == 1) {
            params.put("instrmnt", "SPOT");
        } else if (productType == 2) {
            params.put("instrmnt", "SWAP");
        }
        ApiClient.getInstance().deleteSetting(params, deleteSetting);
    }


    public void submitStrategy() {
        view.showLoading();
        ApiSubscriber saveSetting = new ApiSubscriber<SaveOrModifyStrategyModel>() {
            @Override
            public void onSuccess(SaveOrModifyStrategyModel t) {
                view.hideLoading();
                if (t != null) {
                    if (t.isSucceed()) {
                        view.onStrategySaved(t.getStrategy_id());
                    } else {
                        view.showError(t.msg());
                    }
                }
            }

            @Override
            public void onError(String message) {
                view.hideLoading();
                Log.e("saveSetting", message);
            }

            @Override
            public void onError2(SaveOrModifyStrategyModel t) {
                if (t != null && !t.isSucceed()) {
                    view.showError(t.msg());
                }
            }
        };
        // The request body is whatever the view returns from getStrategyParams.
        ApiClient.getInstance().addOrModifySetting(view.getStrategyParams(), saveSetting);
    }
}
