/*
 * Callbacks GroupEnterPresenter uses to drive the join screen: group detail, entering the chat,
 * and group info after joining.
 */
package com.ixbebex.ZHChat.module.groupchat;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.AllMemberGroupBeanResponse;
import com.ixbebex.ZHChat.model.Groupbean;

public interface GroupEnterView extends BaseView2 {

    void showGroupDetail(AllMemberGroupBeanResponse detail);

    void joinGroupChat();

    void onGroupInfoLoaded(Groupbean groupbean);
}
