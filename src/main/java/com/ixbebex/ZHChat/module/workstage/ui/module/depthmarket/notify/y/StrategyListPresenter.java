/*
 * Saves, deletes and lists strategies through ApiClient for a NotifyView. Each request gets a
 * subscriber tagged with a fresh random UUID from UuidUtils. Save and delete report a failed
 * response or a transport error through showError. A failed list query is only logged, so the view
 * is not told about it.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.y;

import android.util.Log;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.BaseResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.AllNetStrategyDetailModelResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.view.NotifyView;
import com.ixbebex.ZHChat.utils.UuidUtils;

import java.util.HashMap;
import java.util.Map;

public class StrategyListPresenter extends BasePresenter<NotifyView> {


    /**
     * 保存
     */
    public void saveStrategy(Map<String, Object> params) {
        // The caller's params map is sent unchanged; a null response ends with no view call.
        ApiSubscriber addOrModifySetting = new ApiSubscriber<BaseResponse>(UuidUtils.randomUuid()){
            @Override
            public void onSuccess(BaseResponse t) {
                if (t != null) {
                    if (t.isSucceed()) {
                        view.onSaveSuccess();
                    } else {
                        view.showError(t.msg());
                    }
                }
            }

            @Override
            public void onError(String message) {
                view.showError(message);
                Log.e("addOrModifySetting", message);
            }
        };
        ApiClient.getInstance().addOrModifySetting(params, addOrModifySetting);
    }

    /**
     * 删除
     */
    public void deleteStrategy(String id, int productType) {
        // Same result handling as saving, except a successful response calls onDeleteSuccess.
        ApiSubscriber deleteSetting = new ApiSubscriber<BaseResponse>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(BaseResponse t) {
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
                view.showError(message);
                Log.e("deleteSetting", message);
            }
        };
        Map<String, Object> params = new HashMap<>();
        String userlogin = MyApplication.getInstance().getLoginName();
        String token = MyApplication.getInstance().getToken();
        params.put("userlogin", userlogin);
        params.put("token", token);
        params.put("strategy_id", id);
        // Only product types 1 (SPOT) and 2 (SWAP) send an instrmnt value; any other type omits
        // the key.
        if (productType == 1) {
            params.put("instrmnt", "SPOT");
        } else if (productType == 2) {
            params.put("instrmnt", "SWAP");
        }
        ApiClient.getInstance().deleteSetting(params, deleteSetting);
    }

    public void queryStrategies(Map<String, Object> params, int productType, boolean isLoad) {
        // The subscriber is kept in the inherited apiClient field, and isLoad is passed back to
        // showStrategies together with the response data.
        apiClient = new ApiSubscriber<AllNetStrategyDetailModelResponse>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(AllNetStrategyDetailModelResponse t) {
                view.showStrategies(t.getData(), isLoad);
            }

            @Override
            public void onError(String message) {
                Log.e("queryAllNotify", message);
            }
        };
        // The productType argument is sent as the pageStart value in text form, for example 2
        // becomes "2", written into the caller's map.
        params.put("pageStart", String.valueOf(productType));
        ApiClient.getInstance().queryAllStrategies(params, apiClient);
    }

}
