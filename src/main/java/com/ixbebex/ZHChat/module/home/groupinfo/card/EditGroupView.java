/*
 * Callbacks through which the presenter reports a failure message or a successful rename response.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.card;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.BaseResponse3;

public interface EditGroupView extends BaseView2 {
    void showError(String message);
    void onGroupNameUpdated(BaseResponse3 response);
}
