/*
 * Sends reminder create and update requests through ApiClient and shows the view's loading state
 * until the subscriber answers. Each request map carries the session's token, login name, account
 * and nickname from MyApplication, followed by the reminder fields; updates also carry the
 * reminder id. Replies are judged by error code: 0 reaches onSuccess and other codes only end
 * loading, except 109 on create, which goes to onFail with the server message.
 */
package com.ixbebex.ZHChat.calendar.remind;

import android.util.Log;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.BaseResponse4;

import java.util.HashMap;
import java.util.Map;

public class RemindPresenter extends BasePresenter<RemindView> {

    public void addRemind(String remind,String remindTime,String isPush){
        view.showLoading();
        ApiSubscriber apiClient =new ApiSubscriber<BaseResponse4>(getView(),getRequestTag()) {
            @Override
            public void onError(String e) {
                view.hideLoading();
                // Request errors only end loading and are logged; the view gets no failure
                // callback.
                Log.e(getView().getClass().getName(), e);
            }

            @Override
            public void onSuccess(BaseResponse4 data) {
                String errorCode = data.getErrorCode();
                if (errorCode.equals("109")) {
                    view.onFail(errorCode,data.getErrorMsg());
                }else if(errorCode.equals("0")){
                    view.onSuccess(errorCode);
                }
                // Loading ends after the result callback, for every error code.
                view.hideLoading();
            }
        };
        Map<String, Object> map =new HashMap<>();
        map.put("token", MyApplication.getInstance().getToken());
        map.put("userlogin", MyApplication.getInstance().getLoginName());
        map.put("account", MyApplication.getInstance().getIdentifier2());
        map.put("username", MyApplication.getInstance().getUserInfo().getNickName());
        map.put("remind", remind);
        map.put("remindTime", remindTime);
        map.put("isPush", isPush);
        ApiClient.getInstance().addRemind( map,apiClient);
    }

    public void updateRemind(int id,String remind, String remindTime, String isPush) {
        view.showLoading();
        apiClient =new ApiSubscriber<BaseResponse4>(getView(),getRequestTag()) {
            @Override
            public void onError(String e) {
                view.hideLoading();
                Log.e(getView().getClass().getName(), e);
            }

            @Override
            public void onSuccess(BaseResponse4 data) {
                String errorCode = data.getErrorCode();
                // Unlike addRemind, no code is routed to onFail here; a 109 reply only ends
                // loading.
                if(errorCode.equals("0")){
                    view.onSuccess(errorCode);
                }
                view.hideLoading();
            }
        };
        Map<String, Object> map =new HashMap<>();
        map.put("token", MyApplication.getInstance().getToken());
        map.put("userlogin", MyApplication.getInstance().getLoginName());
        map.put("account", MyApplication.getInstance().getIdentifier2());
        map.put("username", MyApplication.getInstance().getUserInfo().getNickName());
        map.put("id", id);
        map.put("remind", remind);
        map.put("remindTime", remindTime);
        map.put("isPush", isPush);
        ApiClient.getInstance().updateRemind( map,apiClient);

    }

}
