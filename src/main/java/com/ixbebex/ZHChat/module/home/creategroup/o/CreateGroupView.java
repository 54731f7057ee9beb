/*
 * Callbacks the create-group presenter drives: an error code to show, or the created group
 * together with a list of Stranger entries.
 */
package com.ixbebex.ZHChat.module.home.creategroup.o;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.creategroup.Stranger;

import java.util.List;

public interface CreateGroupView extends BaseView2 {

    void showError(String errorCode);

    void onGroupCreated(Groupbean group, List<Stranger> blackMembers);

}
