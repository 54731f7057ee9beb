/*
 * Backs the delete-member screen. Each of its three methods builds a fresh subscriber, stores it
 * in the inherited apiClient, and sends a request whose parameters come from the
 * CreateGroupApiView. The reply's code then selects one of the view's callbacks.
 */
package com.ixbebex.ZHChat.module.home.creategroup;

import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.CreateGroupHairBean;

public class DeleteGroupHairMemberPresenter extends BasePresenter<CreateGroupApiView> {

    /**
     * Code 0 passes the member bean to submitHairBean; a nonzero code is only toasted, while a
     * transport error reaches showHairError.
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
     * Sends through submitGroupHair with getHairParams; success goes to showHairBean, and a
     * nonzero code and a transport error both go to showHairError.
     */
    public void deleteMembers() {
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
     * Loads group info from getExtraParams; code 0 reaches onHairCreated, and both kinds of
     * failure report through showGroupError rather than showHairError.
     */
    public void loadMemberList() {
        apiClient = new ApiSubscriber<CreateGroupHairBean>(view,requestTag) {
            @Override
            public void onSuccess(CreateGroupHairBean createGroupHairBean) {
                if (createGroupHairBean.getCode() == 0) {
                    view.onHairCreated(createGroupHairBean);
                } else {
                    view.showGroupError(createGroupHairBean.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                view.showGroupError(msg);
            }
        };
        ApiClient.getInstance().loadGroupHairInfo(view.getExtraParams(), apiClient);
    }
}
