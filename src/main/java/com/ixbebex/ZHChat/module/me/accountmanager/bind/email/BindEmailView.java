/*
 * Contract between BindEmailPresenter and its screen. The show* and on* methods receive request
 * outcomes, and the get*Params maps supply the request bodies the presenter reads at the moment
 * each call is made.
 */
package com.ixbebex.ZHChat.module.me.accountmanager.bind.email;

import com.ixbebex.ZHChat.base.BaseView2;

import java.util.Map;

public interface BindEmailView extends BaseView2 {
    void showCodeError(String message);

    void showCodeResult(int code, String message);

    void showBindError(String message);

    void showBindResult(int code, String message);

    void showUnbindError(String message);

    void showUnbindResult(int code, String message);

    void showCreateIPassportError(int code, String message);

    void onIPassportCreated(String ipassport);

    Map<String, Object> getSendCodeParams();

    Map<String, Object> getEmailParams();

    Map<String, Object> getUnbindParams();

    Map<String, Object> getIPassportParams();
}
