/*
 * Callbacks that a write-off registration screen receives: a list with a count, the outcome of
 * registering one entry together with its request parameters, an overall result with its response,
 * and a load failure.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.register;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeWriteOffRegistration;
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.RegistrationResponse;

import java.util.HashMap;
import java.util.List;

public interface WriteOffRegistrationView extends BaseView2 {
    void showRegistrationList(List<PostTradeWriteOffRegistration> registrations, int count);

    void onWriteOffRegistered(PostTradeWriteOffRegistration registration, boolean success, HashMap<String, Object> params);

    void onRegistrationResult(boolean success, RegistrationResponse response);

    void onLoadError();
}
