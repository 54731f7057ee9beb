/*
 * Contract through which the list presenter reads paging parameters from the screen and reports
 * either a page of announcements or the empty state.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.announcement;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.GroupAnnounceResponse;

import java.util.HashMap;
import java.util.List;

interface AnnouncementListView extends BaseView2 {
    HashMap<String, Object> getRequestParams();

    void showAnnouncements(List<GroupAnnounceResponse> responseList);

    void showEmptyState();
}
