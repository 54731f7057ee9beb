/*
 * Base subscriber that turns each response into onSuccess or onError(String) and drives the
 * loading box of an optional BaseView2. onStart shows the box when the shared static flag allows
 * it, and onCompleted and onError(ApiException) hide it and reset the flag. A subscriber built
 * with a view is registered under its key in SubscriptionManager, so that cancelAll(key) can
 * unsubscribe it later.
 */
package com.ixbebex.ZHChat.api;

import android.text.TextUtils;

import com.ixbebex.ZHChat.api.exception.ApiErrorSubscriber;
import com.ixbebex.ZHChat.api.exception.ApiException;
import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.BaseResponse;
import com.ixbebex.ZHChat.model.BaseResponse4;
import com.ixbebex.ZHChat.model.BaseResponse5;
import com.ixbebex.ZHChat.model.BaseResponse6;
import com.ixbebex.ZHChat.model.rlmodel.ERSResponse;
import com.ixbebex.ZHChat.utils.UuidUtils;

/**
 * 请求回调：根据响应结果分发到 onSuccess 或 onError，并控制绑定 View 的加载框。
 */
public abstract class ApiSubscriber<T extends BaseResponse> extends ApiErrorSubscriber<T> {

    private BaseView2 iBaseView;
    /**
     * 请求开始时是否显示加载框；请求结束或出错后恢复为 true
     */
    public static boolean sShowProgressDialog = true;

    public ApiSubscriber() {
        // Key-only and no-argument subscribers have no view, so they are never registered and
        // cannot be cancelled by key.
        this(UuidUtils.randomUuid());
    }

    public ApiSubscriber(String key) {
        this(null, key);
    }

    public abstract void onSuccess(T response);

    public ApiSubscriber(BaseView2 view, String key) {
        this.iBaseView = view;
        if (view != null) {
            // 绑定了 View 时按 key 登记，以便之后统一取消
            SubscriptionManager.getInstance().register(key, this);
        }
    }

    @Override
    public void onCompleted() {
        // The flag is static and shared by every subscriber, so resetting it here means a false
        // set before a request suppresses the box for that request only.
        sShowProgressDialog = true;
        if (iBaseView != null) {
            iBaseView.hideLoading();
        }
    }

    @Override
    protected void onError(ApiException apiex) {
        sShowProgressDialog = true;
        if (iBaseView != null) {
            iBaseView.hideLoading();
        }
        String message = apiex.message;
        if (!TextUtils.isEmpty(message)) {
            onError(message);
        } else {
            onError(message);
        }
    }

    //请求中展示
    @Override
    public void onStart() {
        if (sShowProgressDialog) {

            if (iBaseView != null) {
                iBaseView.showLoading();
            }
        }
    }

    public abstract void onError(String msg);

    public void onError2(T t) {
    }

    @Override
    public void onNext(T response) {
        // An ERSResponse succeeds only when its header code is the string "0". BaseResponse4, 5
        // and 6 always go to onSuccess, and any other type is judged by isSucceed().
        if (response instanceof ERSResponse) {
            if ("0".equals(((ERSResponse) response).getHeader().getCode())) {
                onSuccess(response);
            } else {
                onError(response.getError_msg());
            }
        } else if(response instanceof BaseResponse4) {
            onSuccess(response);
        } else if(response instanceof BaseResponse5) {
            onSuccess(response);
        } else if(response instanceof BaseResponse6) {
            onSuccess(response);
        } else {
            if (response.isSucceed()) {
                onSuccess(response);
            } else {
                // On failure the message goes to onError first, then onError2 receives the whole
                // response; the default onError2 does nothing.
                onError(response.msg());
                onError2(response);
            }
        }

    }
}
