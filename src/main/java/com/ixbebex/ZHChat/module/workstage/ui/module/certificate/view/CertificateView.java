/*
 * Callbacks the certificate presenter uses to hand the view user data, error messages and submit
 * results.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.certificate.view;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.UserInfo;

public interface CertificateView extends BaseView2 {

    void showUserInfo(UserInfo userInfo);

    void showError(String message);

    void showSubmitResult(boolean isSubmit);
}
