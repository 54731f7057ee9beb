package com.ixbebex.ZHChat.module.me.myinfo;

import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.BaseResponse3;

import rx.Subscriber;

/**
 * Saves the one edited profile field: the signature through the signature endpoint, any other
 * field with the whole profile (resetInfo). Success saves the value on the page, failure shows the
 * failure dialog.
 */
public class InformationChangePresenter extends BasePresenter<InformationChangeView> {

    public void updateSignature() {
        view.showLoading();
        ApiClient.getInstance().updateSignature(view.getQueryParams(), resultSubscriber(true));
    }

    public void updateInfo() {
        view.showLoading();
        ApiClient.getInstance().getSynchoInfo(view.getUpdateParams(), resultSubscriber(false));
    }

    private Subscriber<BaseResponse3> resultSubscriber(final boolean signature) {
        return new ApiSubscriber<BaseResponse3>() {
            @Override
            public void onSuccess(BaseResponse3 response) {
                if (view == null) return;
                view.hideLoading();
                if (response.getCode() == 0 && signature) {
                    view.onConfirm();
                } else if (response.getCode() == 0) {
                    view.onSaveClick();
                } else {
                    view.onError();
                }
            }

            @Override
            public void onError(String msg) {
                if (view == null) return;
                view.hideLoading();
                view.onError();
            }
        };
    }
}
