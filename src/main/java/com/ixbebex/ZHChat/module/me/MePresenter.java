/*
 * Fetches data for the user's "me" screen and hands the results to the MeView or to the event bus.
 * Each load method stands alone and shares no ordering with the others. loadUserConfig uses a
 * Retrofit callback, and loadCachedUserInfo uses a cache listener. loadUserMedal and
 * loadUserIntegration each build an ApiSubscriber, store it in the inherited apiClient field and
 * send a map of login, token and user type taken from MyApplication. Both of those call
 * getUserType() on MyApplication's user info, so that info must be non-null when they run.
 */
package com.ixbebex.ZHChat.module.me;

import android.content.Context;
import android.util.Log;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.UserConfig;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.UserIntegrationResponse;
import com.ixbebex.ZHChat.model.UserMedal;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.UuidUtils;
import com.ixbebex.ZHChat.utils.cache.CacheLoadListener;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MePresenter extends BasePresenter<MeView> {

    public MePresenter() {
    }

    public void loadUserConfig(Context context) {
        // No request is made unless Constant.isFromLocal() returns true.
        if (!Constant.isFromLocal()) {
            return;
        }
        ApiClient.getInstance().getUserConfig(new Callback<UserConfig>() {
            @Override
            public void onFailure(Call<UserConfig> call, Throwable t) {
                AppLogger.log(t.getMessage());
            }

            @Override
            public void onResponse(Call<UserConfig> call, Response<UserConfig> response) {
                // A null or unsuccessful response is dropped without notice. On success the body
                // goes straight to the view, and a Retrofit body can itself be null.
                if (response == null || !response.isSuccessful()) {
                    return;
                }
                view.showAnnualInspectEntry(response.body());
            }
        });
    }


    public void loadCachedUserInfo(Context context) {
        // Whatever the cache loads is posted as an UPDATE_USER_INFOMATION_CODE event. Bus
        // subscribers receive it; this presenter's view is not called.
        UserInfoCache2.getInstance(context).loadRemoteUser(MyApplication.getInstance().getIdentifier2(), new CacheLoadListener<UserInfo>() {
            @Override
            public void onCacheLoader(UserInfo cache) {
                EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_USER_INFOMATION_CODE, cache));
            }
        });
    }

    public void loadUserMedal(String userlogin) {
        apiClient = new ApiSubscriber<UserMedal>(view, requestTag) {
            @Override
            public void onSuccess(UserMedal userMedal) {
                // Code 0 counts as success. The medal is shown only when the response is non-null,
                // its code is 0 and a view is attached.
                if (userMedal != null && userMedal.getCode() == 0 && view != null) {
                    view.showMedal(userMedal);
                }
            }

            @Override
            public void onError(String msg) {
                Log.e(getClass().getName(), msg);
            }
        };
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userlogin", userlogin);
        paramsMap.put("token", MyApplication.getInstance().getToken());
        paramsMap.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        // sShowProgressDialog is static, so clearing it here affects every ApiSubscriber, not only
        // this request.
        ApiSubscriber.sShowProgressDialog = false;
        ApiClient.getInstance().getUserMedal(paramsMap, apiClient);
    }

    public void loadUserIntegration() {
        // A fresh random tag is made for each call; it shadows the inherited requestTag that
        // loadUserMedal passes.
        String requestTag = UuidUtils.randomUuid();
        apiClient = new ApiSubscriber<UserIntegrationResponse>(requestTag) {

            // Failures are ignored, so the view keeps whatever points content it already shows.
            @Override
            public void onError(String msg) {

            }

            @Override
            public void onSuccess(UserIntegrationResponse userIntegrationResponse) {
                if (userIntegrationResponse == null || !userIntegrationResponse.isSucceed()) {
                    return;
                }
                view.showPointContent(userIntegrationResponse);
            }

        };
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userlogin", MyApplication.getInstance().getLoginName());
        paramsMap.put("token", MyApplication.getInstance().getToken());
        paramsMap.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        paramsMap.put("account", MyApplication.getInstance().getIdentifier2());
        ApiClient.getInstance().getUserIntegration(paramsMap, apiClient);

    }
}
