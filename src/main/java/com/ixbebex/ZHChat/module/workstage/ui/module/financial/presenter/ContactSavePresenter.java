package com.ixbebex.ZHChat.module.workstage.ui.module.financial.presenter;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.base.ERSResponse3;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.FinancialDetailView;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.UuidUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter for the contact detail page. The view, not this class, supplies the request fields
 * beyond the auth ones.
 */
public class ContactSavePresenter extends BasePresenter<FinancialDetailView> {

    public static Map<String, Object> getBaseParams() {
        Map<String, Object> params = new HashMap<>();

        params.put("user_id", MyApplication.getInstance().getUserId2());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("user_from", Constant.USER_FROM);

        return params;
    }

    public void submitContact() {
        apiClient = new ApiSubscriber<ERSResponse3<String>>(UuidUtils.randomUuid()) {

            @Override
            public void onSuccess(ERSResponse3<String> response) {
                view.hideLoading();
            }

            @Override
            public void onError2(ERSResponse3<String> response) {
                super.onError2(response);
                view.hideLoading();
                // On code 200 a confirmation toast is shown and then onDetailEmpty is called.
                // Other codes only show the server message.
                if (response.getCode() == 200) {
                    CustomToast.showAppToast("已保存");
                    view.onDetailEmpty();
                } else {
                    CustomToast.showAppToast(response.getMessage());
                }
            }

            @Override
            public void onError(String errorMsg) {
            }
        };

        Map<String, Object> params = getBaseParams();
        // The same map object is handed to the view before sending, so whatever the view adds in
        // onDetailLoaded goes into the request. The flag is false here and true in fetchContacts.
        view.onDetailLoaded(params, false);

        ApiClient.getInstance().saveContactDetail(params, apiClient);
    }


    public void fetchContacts() {
        apiClient = new ApiSubscriber<ERSResponse3<String>>(UuidUtils.randomUuid()) {

            @Override
            public void onSuccess(ERSResponse3<String> response) {

            }

            @Override
            public void onError(String errorMsg) {
            }
        };

        Map<String, Object> params = getBaseParams();
        // The hand-off works the same way as in submitContact. The response is not read, and
        // loading is not touched here.
        view.onDetailLoaded(params, true);

        ApiClient.getInstance().syncContactDetail(params, apiClient);
    }
}
