package com.ixbebex.ZHChat.module.communicate.verify;

import com.ixbebex.ZHChat.model.verify.FriendNotification;

import java.util.HashMap;
import java.util.List;

/**
 * The friend-verification list as FriendNotificationPresenter sees it.
 */
public interface FriendNotificationView {

    void showProgress();

    void hideProgress();

    /** account, token, userFrom, current (page), size and type (filter) of the notice query. */
    HashMap<String, Object> getRequestParam();

    /** One page of notifications. */
    void onSuccess(List<FriendNotification> list);

    void onfail(int code, String msg);

    void verifySuccess(int operateState);

    void verifyFail(int code, String msg);
}
