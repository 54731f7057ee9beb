package com.ixbebex.ZHChat.module.workstage.ui.module.financial.presenter;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.base.ERSResponse3;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.ContactVerb;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.FinancialParamsProvider;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.UuidUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter for editing one contact. Every request starts from the auth fields in getBaseParams,
 * and the outcome reaches the caller through listener.onBack from onError2, not from onSuccess.
 */
public class ContactEditPresenter extends BasePresenter<FinancialParamsProvider> {

    public static Map<String, Object> getBaseParams() {
        Map<String, Object> map = new HashMap<>();

        map.put("user_id", MyApplication.getInstance().getUserId2());
        map.put("token", MyApplication.getInstance().getToken());
        map.put("user_from", Constant.USER_FROM);
        // The key is put with a null value. HashMap accepts null values, so "userFrom" is always
        // present in the returned map.
        map.put("userFrom", null);

        return map;
    }

    public void submitContactInfo(CommonListener<Boolean> listener) {

        ApiSubscriber apiClient = new ApiSubscriber<BaseResponse3>(UuidUtils.randomUuid()) {

            @Override
            public void onSuccess(BaseResponse3 response) {
                view.hideLoading();
            }

            @Override
            public void onError2(BaseResponse3 response) {
                super.onError2(response);
                // Code 200 is the only success signal. Any other code reports false and shows the
                // server message.
                if (response.getCode() == 200) {
                    listener.onBack(true);
                } else {
                    listener.onBack(false);
                    CustomToast.showAppToast(response.getMessage());
                }
            }

            @Override
            public void onError(String errorMsg) {
                view.hideLoading();
            }

        };

        Map<String, Object> params = getBaseParams();
        // putAll runs after the base fields, so a view entry with the same key (for example
        // "token") replaces the base value.
        params.putAll(view.getParams());

        ApiClient.getInstance().submitContactInfo(params, apiClient);
    }


    public void deleteContact(ContactVerb contactVerb, final CommonListener<Boolean> listener) {
        apiClient = new ApiSubscriber<ERSResponse3<String>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(ERSResponse3<String> response) {
                view.hideLoading();
            }

            @Override
            public void onError2(ERSResponse3<String> response) {
                super.onError2(response);
                if (response.getCode() == 200) {
                    listener.onBack(true);
                } else {
                    listener.onBack(false);
                    CustomToast.showAppToast(response.getMessage());
                }
            }

            @Override
            public void onError(String errorMsg) {
                view.hideLoading();
            }
        };

        // Only defaultContact, id and instnCfetsCd from contactVerb are sent on top of the auth
        // fields.
        Map<String, Object> params = getBaseParams();
        params.put("defaultContact", contactVerb.getDefaultContact());
        params.put("id", contactVerb.getId());
        params.put("instnCfetsCd", contactVerb.getInstnCfetsCd());

        ApiClient.getInstance().updateDefaultContact(params, apiClient);
    }

    /**
     * Sends the view's params through saveContactInfo. The caller learns the result only through
     * listener.onBack.
     */
    public void updateContact(CommonListener<Boolean> listener) {
        ApiSubscriber apiClient = new ApiSubscriber<BaseResponse3>(UuidUtils.randomUuid()) {

            @Override
            public void onSuccess(BaseResponse3 response) {
                view.hideLoading();
            }

            @Override
            public void onError2(BaseResponse3 response) {
                super.onError2(response);
                if (response.getCode() == 200) {
                    listener.onBack(true);
                } else {
                    listener.onBack(false);
                    CustomToast.showAppToast(response.getMessage());

                    // the user no longer exists: broadcast a contact marked for deletion
                    if ("保存失败，该用户已被删除".equals(response.getMessage())) {
                        ContactVerb contactVerb = new ContactVerb();
                        // The new ContactVerb carries only DELETE_TAG as its id. No other field is
                        // set.
                        contactVerb.setId(contactVerb.DELETE_TAG);
                        org.greenrobot.eventbus.EventBus.getDefault().post(contactVerb);
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                view.hideLoading();
            }

        };

        Map<String, Object> params = getBaseParams();
        params.putAll(view.getParams());

        ApiClient.getInstance().saveContactInfo(params, apiClient);
    }

}
