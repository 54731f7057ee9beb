package com.ixbebex.ZHChat.module.contact;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.BaseResponse;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.UserMedal;
import com.ixbebex.ZHChat.model.rlmodel.delfriend.DelFriend;

import java.util.HashMap;

/**
 * A contact's detail page as ContactUserInfoPresenter sees it. ContactUserInfoActivity and
 * ContactUserInfoMoreActivity name some callbacks differently; the presenter calls the first
 * name, which hands on to the second unless the page takes it itself.
 */
public interface ContactUserInfoView extends BaseView2 {

    /** userlogin, token, useragent and settingname: a list holding the contact's identifier. */
    HashMap<String, Object> buildSettingParams();

    void onPassportIdLoaded(String passportId);

    void onFriendRequestHandled(BaseResponse response, boolean agree);

    void onDeleteFriendResult(DelFriend response);

    default void onUserInfoLoaded(UserInfo userInfo) {
    }

    default HashMap<String, String> buildAgreeParams(boolean agree) {
        return buildFriendRequestParams(agree);
    }

    default HashMap<String, String> buildFriendRequestParams(boolean agree) {
        return new HashMap<>();
    }

    default void onBlacklistChanged(boolean blacklisted) {
        onBlacklistStateChanged(blacklisted);
    }

    default void onBlacklistStateChanged(boolean blacklisted) {
    }

    default void onMedalLoaded(UserMedal medal) {
        updateMedal(medal);
    }

    default void updateMedal(UserMedal medal) {
    }

    default void bindMedalClicks(UserMedal medal) {
        updateMedalIcons(medal);
    }

    default void updateMedalIcons(UserMedal medal) {
    }

    default void showError(String msg) {
        logError(msg);
    }

    default void logError(String msg) {
    }

    default void hideProgress() {
        hideLoading();
    }

    default void stopRefresh() {
    }

    @Override
    default void showLoading() {
    }

    @Override
    default void hideLoading() {
    }
}
