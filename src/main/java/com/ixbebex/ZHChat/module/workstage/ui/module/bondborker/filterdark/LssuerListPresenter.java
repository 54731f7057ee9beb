/*
 * Asks the server for issuers matching a filter text and forwards the outcome to its
 * LssuerListView: the list on success, the error text otherwise.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.LssuerModel;
import com.ixbebex.ZHChat.model.base.ERSResponseList3;

import java.util.HashMap;

public class LssuerListPresenter extends BasePresenter<LssuerListView> {

    /**
     * Sends the login name, token and filter as key. error_code 0 delivers getResult to
     * onLssuersLoaded; any other code or a request error goes to onLoadError. The subscriber is
     * stored in the inherited apiClient field.
     */
    public void loadLssuers(String filter) {
        apiClient = new ApiSubscriber<ERSResponseList3<LssuerModel>>(getView(),getRequestTag()) {
            @Override
            public void onSuccess(ERSResponseList3<LssuerModel> erResponseList3) {
                if (erResponseList3.getError_code() == 0 && erResponseList3 != null) {
                    view.onLssuersLoaded(erResponseList3.getResult());
                } else {
                    view.onLoadError(erResponseList3.getError_msg());
                }
            }

            @Override
            public void onError(String errorMsg) {
                view.onLoadError(errorMsg);
            }
        };
        HashMap<String, Object> map = new HashMap<>();
        map.put("userlogin", MyApplication.getInstance().getLoginName());
        map.put("token", MyApplication.getInstance().getToken());
        map.put("key", filter);
        ApiClient.getInstance().postRequest(map, apiClient);
    }
}
