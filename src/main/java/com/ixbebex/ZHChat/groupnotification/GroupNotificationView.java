/*
 * Contract for a group notification screen: it receives loaded notifications, failures and
 * messages carrying a code, and an unread count, and it builds the request parameters.
 */
package com.ixbebex.ZHChat.groupnotification;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.groupnotifation.GroupNotificationModel;

import java.util.HashMap;
import java.util.List;

public interface GroupNotificationView extends BaseView2 {

    void showGroupNotifications(List<? extends GroupNotificationModel> notificationModelList);

    void onfail(int code,String msg);

    void showMessage(int code,String msg);

    void onCountLoaded(int count);

    HashMap<String, Object> buildRequestParams();
}
