/*
 * Saves, deletes and queries strategy details through ApiClient for a NotifyView2. Each request
 * gets its own subscriber tagged with a fresh random UUID from UuidUtils. An unsuccessful response
 * or a transport error is shown through showError. No loading state is driven here.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.y;

import android.util.Log;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.BaseResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NetStrategyDetailModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NetStrategyDetailModelResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.view.NotifyView2;
import com.ixbebex.ZHChat.utils.UuidUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StrategyDetailPresenter extends BasePresenter<NotifyView2> {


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
        // Built the same way as the save request: a successful response calls onDeleteSuccess, and
        // an error message or a failed response's msg goes to showError.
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

    public void queryStrategyDetail(Map<String, Object> params, long createTime) {
        // The subscriber is kept in the inherited apiClient field, so each query replaces the
        // previous reference.
        apiClient = new ApiSubscriber<NetStrategyDetailModelResponse>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(NetStrategyDetailModelResponse t) {
                // The response data is cast to a list of detail models and passed on with the same
                // createTime that was sent.
                view.showStrategyDetail((List<NetStrategyDetailModel>) t.getData(), createTime);
            }

            @Override
            public void onError(String message) {
                view.showError(message);
                Log.e("queryAllNotify", message);
            }
        };
        // A createTime of 0 is sent as an empty create_time string; any other value is sent as the
        // number. The caller's map is modified in place.
        if (createTime == 0) {
            params.put("create_time", "");
        } else {
            params.put("create_time", createTime);
        }
        ApiClient.getInstance().queryStrategyDetail(params, apiClient);
    }

}
