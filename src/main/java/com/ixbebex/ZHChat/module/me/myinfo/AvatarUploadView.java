/*
 * Callbacks through which the avatar presenter reports loading, errors, uploaded file ids, missing
 * login and updated avatars.
 */
package com.ixbebex.ZHChat.module.me.myinfo;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.UpLoadUserAvatarBean;

public interface AvatarUploadView extends BaseView2 {

    void showUploadError(String msg);

    void onUploadSucceeded(String fileId);

    void onNotLoggedIn();

    void onAvatarUpdated(UpLoadUserAvatarBean bean);
}
