package com.ixbebex.ZHChat.module.communicate.verify;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.verify.FriendNotification;

import java.util.HashMap;
import java.util.List;

/**
 * The friend-notice page as FriendNoticePresenter sees it. The presenter shows its own loading
 * dialog, so the page's loading callbacks do nothing.
 */
public interface FriendNoticeView extends BaseView2 {

    /** account, token, userFrom, current (page), size and type (filter) of the notice query. */
    HashMap<String, Object> buildRequestParams();

    void onNoticesLoaded(List<FriendNotification> notifications);

    void onfail(int errorCode, String errorMsg);

    void onLoadComplete();

    void onDataEmpty();

    @Override
    default void showLoading() {
    }

    @Override
    default void hideLoading() {
    }
}
