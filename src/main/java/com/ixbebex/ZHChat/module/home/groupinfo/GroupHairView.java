/*
 * Declares the callbacks a screen implements to receive group-hair list and detail responses and
 * loading, empty and completion states, plus the request parameter maps it must build.
 */
package com.ixbebex.ZHChat.module.home.groupinfo;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.GroupHairResponse;

import java.util.HashMap;

interface GroupHairView extends BaseView2 {
    void showProgress();

    void hideProgress();

    void showEmptyView();

    void onLoadComplete();

    void showGroupHairList(GroupHairResponse response);

    void showGroupHairDetail(GroupHairResponse response);

    HashMap<String, Object> buildBaseParams();

    HashMap<String, Object> buildGroupParams(String multiChatId);
}
