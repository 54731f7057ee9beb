/*
 * Fetches one page of a group's announcements and routes the outcome to the list view. Parameters,
 * including the page number, are read from the view at call time, so the screen must update its
 * page index before calling. A code-0 reply passes its announcement list on, while any other code,
 * a null reply or a request error shows the empty state.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.announcement;

import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.DataResponse;
import com.ixbebex.ZHChat.model.GroupAnnounceResponse;
import com.ixbebex.ZHChat.model.groupannounce.GroupAnnounceListResponse;
import com.ixbebex.ZHChat.utils.AppLogger;

import java.util.List;

class AnnouncementListPresenter extends BasePresenter<AnnouncementListView> {
  public void fetchAnnouncementList() {
    ApiSubscriber<DataResponse<GroupAnnounceListResponse>> subscriber =
        new ApiSubscriber<DataResponse<GroupAnnounceListResponse>>(view, requestTag) {
          @Override public void onSuccess(DataResponse<GroupAnnounceListResponse> res) {
            if (res != null && res.getCode() == 0) {
              // getData() is dereferenced directly whenever the code is 0.
              List<GroupAnnounceResponse> responseList = res.getData().getAnnounceInfos();
              view.showAnnouncements(responseList);
            }else {
                view.showEmptyState();
            }
          }

          @Override public void onError(String msg) {
            AppLogger.error(msg);
            view.showEmptyState();
          }
        };
    ApiClient.getInstance().requestGroupAnnouncementList(view.getRequestParams(), subscriber);
  }
}
