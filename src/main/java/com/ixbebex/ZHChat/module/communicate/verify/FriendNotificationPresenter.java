package com.ixbebex.ZHChat.module.communicate.verify;

import android.view.View;

import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.DataResponse;
import com.ixbebex.ZHChat.model.verify.FriendNoticeDtoList;

/**
 * Loads one page of friend notifications, as the view's request params say.
 */
public class FriendNotificationPresenter extends BasePresenter<FriendNotificationView> {

    /** anchor is the list that shows the result. */
    public void loadData(View anchor) {
        if (view == null) {
            return;
        }
        view.showProgress();
        ApiClient.getInstance().getFriendNoticeList(view.getRequestParam(), new ApiSubscriber<DataResponse<FriendNoticeDtoList>>(requestTag) {
            @Override
            public void onSuccess(DataResponse<FriendNoticeDtoList> response) {
                if (view == null) {
                    return;
                }
                view.hideProgress();
                if (response.getCode() == 0) {
                    view.onSuccess(response.getData() == null ? null : response.getData().getFriendNoticeDtoList());
                } else {
                    view.onfail(response.getCode(), response.msg());
                }
            }

            @Override
            public void onError(String msg) {
                if (view != null) {
                    view.hideProgress();
                    view.onfail(-1, msg);
                }
            }
        });
    }
}
