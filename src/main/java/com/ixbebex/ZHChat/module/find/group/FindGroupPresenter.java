/*
 * Presenter behind the group search screen. It builds request parameter maps from the signed-in
 * account and token held by MyApplication, sends them through ApiClient, and passes results to the
 * attached FindGroupView. searchGroups pages through matching groups by keyword and label ids.
 * checkGroupStatus sends a join request for one group, then loads its members to choose between an
 * audit notice and the group info. getGroupMembers reports a group's members to a plain callback
 * instead of the view. The first two keep their subscriber in the inherited apiClient field, tied
 * to the view and request tag.
 */
package com.ixbebex.ZHChat.module.find.group;

import android.text.TextUtils;
import android.util.Log;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.DataResponse;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.NewGroupMemberResponse;
import com.ixbebex.ZHChat.model.base.ERSResponse3;
import com.ixbebex.ZHChat.model.search.GroupInfoDot;
import com.ixbebex.ZHChat.model.search.GroupResult;
import com.ixbebex.ZHChat.model.user.LabelInfoSearch;
import com.ixbebex.ZHChat.module.home.creategroup.CreateGroupManager;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.UuidUtils;
import com.ixbebex.ZHChat.utils.cache.BeanConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindGroupPresenter extends BasePresenter<FindGroupView> {

    /**
     * Sends the join request for the group; the reply is handled in onNext, so onSuccess stays
     * empty. Codes 0 and 10105 both lead on to loading the members, and any other code shows the
     * server message as a toast.
     */
    public void checkGroupStatus(GroupInfoDot groupinfo) {
        apiClient = new ApiSubscriber<BaseResponse3>(view, requestTag) {
            @Override
            public void onSuccess(BaseResponse3 response) {
            }

            @Override
            public void onNext(BaseResponse3 response) {
                // The view may have detached while the request was in flight, and nothing is shown
                // then.
                if (response == null || view == null) {
                    return;
                }
                if (response.getCode() == 0 || response.getCode() == 10105) {
                    CreateGroupManager.getInstance().loadGroupMembers(groupinfo.getGroupId(), (response1) -> {
                        Groupbean groupbean = new BeanConverter().toGroupBean(response1);
                        // A member response that converts to null shows nothing. Otherwise a group
                        // with invitation audit switched on shows the audit notice instead of the
                        // group info.
                        if (groupbean != null) {
                            if (groupbean.isInvitationAudit()) {
                                view.showInvitationAudit();
                            } else {
                                view.showGroupInfo(groupbean);
                            }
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
        params.put("groupId", groupinfo.getGroupId());
        ApiClient.getInstance().applyJoinGroup(params, apiClient);
    }

    public void searchGroups(String searchStr, final int page, final List<LabelInfoSearch> labelInfoSearchList) {
        // A search with neither text nor labels is dropped before any request is made.
        if (TextUtils.isEmpty(searchStr) && labelInfoSearchList.size() == 0) {
            return;
        }
        // Only the first page shows the loading indicator; later pages load without it.
        if (page == 0) {
            view.showLoading();
        }
        apiClient = new ApiSubscriber<ERSResponse3<GroupResult>>(getView(), getRequestTag()) {
            @Override
            public void onSuccess(ERSResponse3<GroupResult> response) {
                if (view != null) {
                    view.hideLoading();
                }
                if (response.isSucceed()) {
                    if (view != null) {
                        // The load-more flag is page > 1, so pages 0 and 1 both give false and
                        // page 2 onward gives true.
                        view.showSearchResult(response.getBody().getGroupInfoDtos(), page > 1);
                    }
                } else {
                    ToastUtil.showShortToast(response.msg());
                }
            }

            @Override
            public void onError(String errorMessage) {
                // Log tag is the view's class name, read through getView(), or this presenter's
                // class name once the view is detached.
                Log.e(FindGroupPresenter.this.getView() != null
                        ? FindGroupPresenter.this.getView().getClass().getName()
                        : FindGroupPresenter.class.getName(), errorMessage);
                if (view != null) {
                    view.hideLoading();
                    // A failure still calls showSearchResult, with a null list and the same
                    // load-more flag a success would use.
                    view.showSearchResult(null, page > 1);
                }
            }
        };
        Map<String, Object> prams = new HashMap<>();
        prams.put("account", MyApplication.getInstance().getIdentifier2());
        prams.put("userFrom", Constant.USER_FROM);
        prams.put("token", MyApplication.getInstance().getToken());
        // All spaces are stripped from the keyword, so "team chat" is sent as "teamchat".
        prams.put("key", searchStr.replace(" ", ""));
        prams.put("isExistGroup", "2");
        // The page size is fixed at 50, and current carries the caller's page number unchanged.
        prams.put("size", 50);
        prams.put("current", page); // 页数
        List<String> labelInos = new ArrayList<>(); // 标签集合
        // Label ids are sent as strings in the order of the given list; an empty list sends an
        // empty labelIds entry.
        for (LabelInfoSearch infoSearch : labelInfoSearchList) {
            labelInos.add(String.valueOf(infoSearch.getId()));
        }
        prams.put("labelIds", labelInos);
        // Constant.isFromLocal() picks the local search endpoint over the regular one; both take
        // the same parameters and subscriber.
        if (Constant.isFromLocal()) {
            ApiClient.getInstance().searchGroupLocal(prams, apiClient);
        } else {
            ApiClient.getInstance().searchGroup(prams, apiClient);
        }
    }

    public void getGroupMembers(String groupId, final GroupMembersCallback callback) {
        // This subscriber gets a fresh random request tag and no view, so its result reaches only
        // the callback.
        ApiSubscriber<DataResponse<NewGroupMemberResponse>> getGroupMemberApi = new ApiSubscriber<DataResponse<NewGroupMemberResponse>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(DataResponse<NewGroupMemberResponse> pbBaseResponse) {
                // A nonzero error_code is reported through onFailure with the code as its message.
                if (pbBaseResponse.getError_code() == 0) {
                    NewGroupMemberResponse memberResponse = pbBaseResponse.getData();
                    callback.onMembersLoaded(memberResponse.getMemberInfos());
                } else {
                    callback.onFailure(String.valueOf(pbBaseResponse.getError_code()));
                }
            }

            @Override
            public void onError(String failMsg) {
                callback.onFailure(failMsg);
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("account", MyApplication.getInstance().getIdentifier2());
        // Unlike the other requests here, userFrom comes from the signed-in user's type and every
        // value is a string.
        params.put("userFrom", "" + MyApplication.getInstance().getUserInfo().getUserType());
        params.put("groupId", groupId);
        params.put("token", MyApplication.getInstance().getToken());
        params.put("deviceNo", "android");

        ApiClient.getInstance().getGroupMember(params, getGroupMemberApi);
    }

    /**
     * Receives getGroupMembers results: the member list when error_code is 0, otherwise a failure
     * message or the error code as text.
     */
    interface GroupMembersCallback {
        void onMembersLoaded(List<NewGroupMemberResponse.MemberInfo> members);
        void onFailure(String errorMessage);
    }
}
