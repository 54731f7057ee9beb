/*
 * Sends delete and rename requests for a broadcast group through ApiClient and reports each
 * outcome back through the view's methods, with each request tagged by a random UUID. A response
 * code of 0 means success; other codes go to showGroupHairDetail. Rename first hides the name
 * dialog and shows a loading dialog. On any failure it hides the loading dialog and re-shows the
 * name dialog.
 */
package com.ixbebex.ZHChat.module.home.groupinfo;

import android.text.TextUtils;

import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.GroupHairResponse;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.UuidUtils;

public class GroupDetailPresenter extends BasePresenter<GroupHairView> {
    /**
     * 删除群发
     */
    public void deleteGroup() {
        ApiSubscriber subscriber = new ApiSubscriber<GroupHairResponse>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(GroupHairResponse response) {
                if (response != null && response.getCode() == 0) {
                    view.showEmptyView();
                } else {
                    view.showGroupHairDetail(response);
                }

            }

            @Override
            public void onError(String error) {
                Logger.error(error);
            }
        };
        ApiClient.getInstance().deleteGroupHair(view.buildBaseParams(), subscriber);
    }

    /**
     * 修改群发名称
     */
    public void updateGroupName(String name) {
        view.hideProgress();
        view.showLoading();
        ApiSubscriber subscriber = new ApiSubscriber<GroupHairResponse>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(GroupHairResponse response) {
                view.hideLoading();
                if (response != null && response.getCode() == 0) {
                    // 更新本地群发资料
                    view.showProgress();
                } else {
                    // Re-shows the dialog before the error tip is written into it.
                    view.onLoadComplete();
                    // 更新失败给出提示
                    view.showGroupHairDetail(response);
                }

            }

            @Override
            public void onError(String error) {
                Logger.error(error);
                view.hideLoading();
                view.onLoadComplete();
            }
        };
        ApiClient.getInstance().updateGroupHairName(view.buildGroupParams(name), subscriber);
    }
}
