/*
 * Removes members from a group through the ECDevice group manager and separately requests
 * createGroupHair from the API, reporting both outcomes to DeleteMemberView. Removal copies the
 * member list into an array, hands it to deleteGroupMembers, and in the asynchronous listener
 * turns error code 200 into a locally built success response. createGroupHair stores a new
 * ApiSubscriber in apiClient and routes code 0 to showCreateGroupHair and anything else to
 * showMessage.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.deletemember;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.BaseResponse2;
import com.ixbebex.ZHChat.model.CreateGroupHairBean;
import com.ixbebex.ZHChat.model.QuiteGroupBean;

import java.util.List;

//删除群成员
public class DeleteMemberPresenter extends BasePresenter<DeleteMemberView> {

    /**
     * 执行删除成员操作
     */
    public void removeMembers(final String groupId, List<String> memberList) {
        String[] removeGroupMembers = new String[memberList.size()];
        memberList.toArray(removeGroupMembers);
        ECGroupManager groupManager = ECDevice.getECGroupManager();
        // Without a group manager the method returns silently, so the view gets neither
        // onRemoveMembersSuccess nor showError.
        if (groupManager == null) {
            return;
        }
        groupManager.deleteGroupMembers(groupId, removeGroupMembers, new ECGroupManager.OnDeleteGroupMembersListener() {

            @Override
            public void onDeleteGroupMembersComplete(ECError error, String groupId, String members) {

                // Only code 200 counts as success; the view then receives a QuiteGroupBean with
                // err_code 0 and "success" built here, not data from the server.
                if (error.errorCode == 200) {
                    BaseResponse2 bean = new QuiteGroupBean();
                    bean.setErr_code(0);
                    bean.setErr_msg("success");
                    view.onRemoveMembersSuccess(bean);
                } else {
                    // The SDK error code is shown in brackets, e.g. a code 171139 gives
                    // "移除成员失败[171139]".
                    view.showError("移除成员失败[" + error.errorCode + "]");
                }
            }
        });
    }
    public void createGroupHair()
    {
        // Each call replaces apiClient with a fresh subscriber tied to the current view and
        // requestTag.
        apiClient = new ApiSubscriber<CreateGroupHairBean>(view, requestTag) {
            @Override
            public void onSuccess(CreateGroupHairBean bean) {
                if (bean.getCode() == 0)
                {
                    DeleteMemberPresenter.this.view.showCreateGroupHair(bean);
                }else{
                    DeleteMemberPresenter.this.view.showMessage(bean.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                DeleteMemberPresenter.this.view.showMessage(message);
            }
        };
        // Parameters come from the view at call time, so getRequestParams must be ready before
        // this is called.
        ApiClient.getInstance().requestCreateGroupHair(view.getRequestParams(), apiClient);
    }
}
