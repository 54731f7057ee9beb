package com.ixbebex.ZHChat.module.invite;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.common.OnCommonListener;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.GroupOrgCodeResponse;
import com.ixbebex.ZHChat.module.home.creategroup.CreateGroupManager;

import java.util.HashMap;

/**
 * Agrees to a group invitation (the inviter's invitees join) or to a join application (the
 * applicant joins). Both report to InviteDetailView.onAddResult.
 */
public class InviteDetailPresenter extends BasePresenter<InviteDetailView> {

    public void queryGroupOrgCode(String groupId, OnCommonListener<GroupOrgCodeResponse> listener) {
        CreateGroupManager.getInstance().queryGroupOrgCodes(groupId, listener);
    }

    /** Adds inviteeIds, invited by inviteId, to the group; ext is the invitation's encoded extension. */
    public void inviteMembers(String groupId, String inviteId, String[] inviteeIds, String ext) {
        HashMap<String, Object> params = buildParams(groupId, inviteId, ext);
        params.put("groupMembers", inviteeIds);
        view.showLoading();
        ApiClient.getInstance().addGroupMembers(params, resultSubscriber());
    }

    /** Lets the applicant inviteId join the group. */
    public void applyJoin(String groupId, String inviteId, String ext) {
        view.showLoading();
        ApiClient.getInstance().applyJoinGroup(buildParams(groupId, inviteId, ext), resultSubscriber());
    }

    private HashMap<String, Object> buildParams(String groupId, String inviteId, String ext) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("account", MyApplication.getInstance().getIdentifier2());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", Constant.USER_FROM);
        params.put("deviceNo", "android");
        params.put("groupId", groupId);
        params.put("inviter", inviteId);
        params.put("ext", ext);
        return params;
    }

    private ApiSubscriber<BaseResponse3> resultSubscriber() {
        return new ApiSubscriber<BaseResponse3>() {
            @Override
            public void onSuccess(BaseResponse3 response) {
                if (view == null) return;
                view.hideLoading();
                view.onAddResult(response.getCode() == 0);
            }

            @Override
            public void onError(String msg) {
                if (view == null) return;
                view.hideLoading();
                view.onAddResult(false);
            }
        };
    }
}
