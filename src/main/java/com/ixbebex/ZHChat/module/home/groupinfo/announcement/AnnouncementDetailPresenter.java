/*
 * Requests one group announcement from the server and passes it to the detail view. The view
 * supplies the request parameters. A reply with code 0 reaches the view through
 * onAnnouncementLoaded, while any other code or a null reply is dropped and the screen stays as it
 * was.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.announcement;

import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.DataResponse;
import com.ixbebex.ZHChat.model.GroupAnnounceResponse;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.UuidUtils;

class AnnouncementDetailPresenter extends BasePresenter<AnnouncementDetailView> {
  public void fetchAnnouncement() {
    ApiSubscriber<DataResponse<GroupAnnounceResponse>> subscriber =
        new ApiSubscriber<DataResponse<GroupAnnounceResponse>>(UuidUtils.randomUuid()) {
          @Override public void onSuccess(DataResponse<GroupAnnounceResponse> announceResponse) {
            if (announceResponse != null && announceResponse.getCode() == 0) {
              if (announceResponse != null) {
                view.onAnnouncementLoaded(announceResponse.getData());
              }
            }
          }

          // Failures are only logged; nothing is shown to the user.
          @Override public void onError(String msg) {
            AppLogger.error(msg);
          }
        };
    ApiClient.getInstance().requestGroupAnnouncement(view.getRequestParams(), subscriber);
  }
}
