/*
 * Callbacks the delete-member presenter uses: removal success or error, plus the request
 * parameters and results for createGroupHair.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.deletemember;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.BaseResponse2;
import com.ixbebex.ZHChat.model.CreateGroupHairBean;

import java.util.Map;

public interface DeleteMemberView extends BaseView2 {
    void onRemoveMembersSuccess(BaseResponse2 baseResponse);
    void showError(String error);
    /**
     * 创建群聊请求参数
     */
    Map<String, Object> getRequestParams();
    void showMessage(String message);
    void showCreateGroupHair(CreateGroupHairBean bean);
}
