/*
 * Drives the create-group screens. Three methods each send a request through the shared ApiClient
 * and turn its reply into calls on the CreateGroupHairView. The invite, org-code and title methods
 * work against a CreateGroupActivity attached with attachPage. Each request method replaces the
 * inherited apiClient with a fresh subscriber before handing it to ApiClient, so the presenter
 * holds only the latest one. attachPage must run before inviteMembers or setTitleText, since both
 * dereference page.
 */
package com.ixbebex.ZHChat.module.home.creategroup;

import android.util.Log;

import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.common.OnCommonListener;
import com.ixbebex.ZHChat.model.GroupOrgCodeResponse;
import com.ixbebex.ZHChat.ronglian.util.ToastUtils;
import com.ixbebex.ZHChat.model.CreateGroupHairBean;
import com.ixbebex.ZHChat.model.Result;
import com.ixbebex.ZHChat.model.base.ERSResponse3;

public class CreateGroupPresenter extends BasePresenter<CreateGroupHairView> {

    /**
     * A code of 0 hands the whole bean to submitHairBean; any other code only toasts the server
     * message, while a transport error goes to showHairError, so the view has two different
     * failure paths here.
     */
    public void loadGroupMembers() {
        apiClient = new ApiSubscriber<CreateGroupHairBean>(view,requestTag) {
            @Override
            public void onSuccess(CreateGroupHairBean createGroupHairBean) {
                if (createGroupHairBean.getCode() == 0) {
                    view.submitHairBean(createGroupHairBean);
                } else {
                    view.showToast(createGroupHairBean.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                view.showHairError(msg);
            }
        };
        ApiClient.getInstance().loadGroupHairMembers(view.getSignParams(), apiClient);
    }

    /**
     * Unlike loadGroupMembers, a nonzero code and a transport error both end in showHairError; the
     * request body comes from getHairParams.
     */
    public void createGroup() {
        apiClient = new ApiSubscriber<CreateGroupHairBean>(view,requestTag) {
            @Override
            public void onSuccess(CreateGroupHairBean createGroupHairBean) {
                if (createGroupHairBean.getCode() == 0) {
                    view.showHairBean(createGroupHairBean);
                } else {
                    view.showHairError(createGroupHairBean.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                view.showHairError(msg);
            }
        };
        ApiClient.getInstance().submitGroupHair(view.getHairParams(), apiClient);
    }

    /**
     * 失败时以 null 结果回调视图
     */
    public void loadRecentContacts(final boolean flags) {
        // flags is not part of the request; the closure carries it and passes it back unchanged
        // with every showHairResult call, so the view knows which load the result belongs to.
        apiClient = new ApiSubscriber<ERSResponse3<Result>>(getView(),getRequestTag()) {
            @Override
            public void onSuccess(ERSResponse3<Result> result) {
                // A nonzero error_code is handed to showHairResult as a null result, like a
                // transport error.
                if (result.getError_code() == 0) {
                    if (view != null) {
                        view.showHairResult(result.getBody(), flags);
                    }
                } else if (view != null) {
                    view.showHairResult(null, flags);
                }
            }

            @Override
            public void onError(String msg) {
                // The log tag is the view's class name while a view is attached, otherwise this
                // presenter's class name.
                Log.e(getView() != null ? getView().getClass().getName() : CreateGroupPresenter.class.getName(), msg);
                if (view != null) {
                    view.showHairResult(null, flags);
                }
            }
        };
        ApiClient.getInstance().loadRecentContacts( view.getBaseParams(), apiClient);
    }

    /** The select-member page (CreateGroupActivity) that the invite and title calls act on. */
    private CreateGroupActivity page;

    /**
     * Returns this so the call can be chained onto the presenter's construction.
     */
    public CreateGroupPresenter attachPage(CreateGroupActivity page) {
        this.page = page;
        return this;
    }

    /**
     * Adds the page's selected members to the group, through an invite request when
     * isInviteAudit; the page closes when the helper says so. extraFlag has no field in that
     * request and is not sent.
     */
    public void inviteMembers(String groupId, boolean isInviteAudit, boolean isCreateGroup, String extraFlag) {
        // memberIdentifiers is read from the page at the moment of the call; when no user is
        // logged in, addMemberIfLoggedIn returns without invoking either callback method, so the
        // page stays open and shows nothing.
        GroupMemberHelper.getInstance().addMemberIfLoggedIn(groupId, isInviteAudit, isCreateGroup, page.memberIdentifiers,
                new GroupMemberHelper.GroupMemberCallback() {
                    @Override
                    public void onResult(String groupId, boolean closePage) {
                        if (closePage) {
                            page.finish();
                        }
                    }

                    @Override
                    public void onError5(String error) {
                        ToastUtils.show(error);
                    }
                });
    }

    /**
     * Delegates straight to CreateGroupManager; the listener receives the result and this
     * presenter keeps nothing from it.
     */
    public void queryOrgCodes(String groupId, OnCommonListener<GroupOrgCodeResponse> listener) {
        CreateGroupManager.getInstance().queryGroupOrgCodes(groupId, listener);
    }

    /** Shows the select page's title; this page has one title, whatever its flag. */
    public void setTitleText(String title, int flag) {
        page.showPageTitle(title);
    }
}
