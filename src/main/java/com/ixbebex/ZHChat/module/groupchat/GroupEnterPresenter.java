/*
 * Presenter for the join-group screen. loadGroupDetail fetches the group's member data for
 * display, and applyToJoinGroup sends the join request with the account, token and group id.
 * isMemberOfGroup searches the locally stored member relations of the group for an account. Once a
 * join request is answered, membership is checked before the response code, so an existing member
 * goes straight to the chat.
 */
package com.ixbebex.ZHChat.module.groupchat;

import android.content.Context;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.module.home.creategroup.CreateGroupManager;
import com.ixbebex.ZHChat.utils.cache.BeanConverter;
import com.ixbebex.ZHChat.utils.database.GroupDataUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupEnterPresenter extends BasePresenter<GroupEnterView> {

    public void applyToJoinGroup(String groupId) {
        // Loading is shown before the request; hideLoading is called once the members have loaded
        // after an accepted response.
        view.showLoading();
        apiClient = new ApiSubscriber<BaseResponse3>(view, requestTag) {
            @Override
            public void onSuccess(BaseResponse3 response) {
            }

            @Override
            public void onNext(BaseResponse3 response) {
                if (response == null || view == null) {
                    return;
                }
                // The local membership check comes before the response code, so an account already
                // in the group goes to the chat whatever code came back.
                if (isMemberOfGroup(MyApplication.getInstance(), MyApplication.getInstance().getIdentifier2(), groupId)) {
                    view.joinGroupChat();
                    return;
                }
                // Codes 0 and 10105 both count as accepted. The fresh member data is converted and
                // passed to onGroupInfoLoaded unless conversion gives null.
                if (response.getCode() == 0 || response.getCode() == 10105) {
                    CreateGroupManager.getInstance().loadGroupMembers(groupId, (response1) -> {
                        Groupbean groupbean = new BeanConverter().toGroupBean(response1);
                        view.hideLoading();
                        if (groupbean != null) {
                            view.onGroupInfoLoaded(groupbean);
                        }
                    });
                } else {
                    CustomToast.showAppToast(response.getMessage());
                }
            }

            @Override
            public void onError(String failMsg) {
                CustomToast.showAppToast(failMsg);
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("account", MyApplication.getInstance().getIdentifier2());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", Constant.USER_FROM);
        params.put("deviceNo", "android");
        params.put("groupId", groupId);
        ApiClient.getInstance().applyJoinGroup(params, apiClient);
    }

    public void loadGroupDetail(Context activity, String groupId) {
        CreateGroupManager.getInstance().loadGroupMembers(groupId, response -> {
            // The raw member response is passed to showGroupDetail without conversion.
            view.showGroupDetail(response);
        });
    }

    public boolean isMemberOfGroup(Context activity, String accountId, String groupId) {
        // Scans the stored relations for this group one by one, matching SubID exactly against the
        // account id; an empty list gives false.
        List<RelationshipBean> memberInfos = GroupDataUtil.getGroupMemberRelations(activity, groupId);
        for (RelationshipBean member : memberInfos) {
            if (member.getSubID().equals(accountId))
                return true;
        }
        return false;
    }
}
