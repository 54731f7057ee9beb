/*
 * Sends a group-hair bean to the server and routes the outcome back to the attached view.
 * sendGroupHair asks the view to turn the bean into request parameters and posts them through the
 * shared ApiClient. The subscriber then maps the reply onto showSendSuccess or showSendError. The
 * view field comes from BasePresenter and must be set before a send, since buildParams is called
 * on it directly.
 */
package com.ixbebex.ZHChat.module.grouphair.presenter;

import android.text.TextUtils;

import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.GroupHairBean;
import com.ixbebex.ZHChat.model.GroupHairResponse;
import com.ixbebex.ZHChat.module.grouphair.presenter.view.GroupHairView;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.UuidUtils;

import java.util.HashMap;

public class GroupHairPresenter extends BasePresenter<GroupHairView> {

    public GroupHairPresenter() {
        AppLogger.getSimpleClassName(GroupHairPresenter.class);
    }

    public void sendGroupHair(GroupHairBean groupHairBean) {
        // A new tag is drawn on every call, so each request's subscriber is created with its own
        // tag.
        String subTag = UuidUtils.randomUuid();
        ApiSubscriber<GroupHairResponse> apiSubscriber = new ApiSubscriber<GroupHairResponse>(subTag) {
            @Override
            public void onSuccess(GroupHairResponse data) {
                // Success needs both a non-null body and code 0. Any other code, e.g. 1, passes
                // the body itself to showSendError so the view can read it, while a missing body
                // arrives there as null.
                if (data != null) {
                    if (data.getCode() == 0) {
                        view.showSendSuccess();
                    }else {
                        view.showSendError(data);
                    }
                }else {
                    view.showSendError(data);
                }
            }

            @Override
            public void onError(String msg) {
                // Transport failures are logged and reported to the view with a null response.
                AppLogger.error(msg);
                view.showSendError(null);
            }
        };
        // The view builds the parameters, so it decides the request body's keys. The subscriber is
        // created first but only fires once post has sent the request.
        HashMap<String, Object> params = view.buildParams(groupHairBean);
        ApiClient.getInstance().post(params, apiSubscriber);
    }
}
