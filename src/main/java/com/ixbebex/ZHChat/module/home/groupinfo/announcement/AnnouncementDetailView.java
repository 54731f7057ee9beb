/*
 * Contract through which the detail presenter reads its request parameters from the screen and
 * hands back the loaded announcement.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.announcement;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.GroupAnnounceResponse;

import java.util.Map;

interface AnnouncementDetailView extends BaseView2 {
  Map<String, Object> getRequestParams();
  void onAnnouncementLoaded(GroupAnnounceResponse announceResponse);
}
