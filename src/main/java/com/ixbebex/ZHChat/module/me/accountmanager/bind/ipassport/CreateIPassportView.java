/*
 * Callbacks and parameter sources used by CreateIPassportPresenter: two failure callbacks, two
 * success callbacks, and one parameter map per request.
 */
package com.ixbebex.ZHChat.module.me.accountmanager.bind.ipassport;

import com.ixbebex.ZHChat.base.BaseView2;

import java.util.Map;

public interface CreateIPassportView extends BaseView2 {
    void showCreateError(int code, String message);

    void showCreateFailure(int code, String message);

    void onIPassportCreated(String ipassport);

    void onCreateSuccess();

    Map<String, Object> getCreateIPassportParams();

    Map<String, Object> getCheckParams();
}
