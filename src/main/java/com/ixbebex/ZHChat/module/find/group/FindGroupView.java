/*
 * Callbacks FindGroupPresenter uses to show pages of search results, the invitation-audit notice,
 * or a group's info.
 */
package com.ixbebex.ZHChat.module.find.group;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.search.GroupInfoDot;

import java.util.List;

public interface FindGroupView extends BaseView2 {

    void showSearchResult(List<GroupInfoDot> groupInfoDots, boolean isLoadMore);

    void showInvitationAudit();

    void showGroupInfo(Groupbean groupInfoDot);
}
