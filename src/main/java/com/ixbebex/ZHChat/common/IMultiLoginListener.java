/*
 * Callback for login outcomes: a success response, token-login failure, an error code with a
 * message, or a weak password with hash values.
 */
package com.ixbebex.ZHChat.common;

import com.ixbebex.ZHChat.model.MultiLoginResponse;

public interface IMultiLoginListener {
    void onSuccess(MultiLoginResponse imResponse);

    void onTokenLoginFail(boolean isGuard);

    void onfail(int code, String msg);

    void onWeakPassword(String hashKey, String hashId);
}
