/*
 * Callbacks the contacts presenter calls after successful requests, plus getContactParams, which
 * supplies the parameters for the permission request.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.MarketContacts;
import com.ixbebex.ZHChat.model.PermissionResult;

import java.util.HashMap;

public interface MarketContactsView extends BaseView2 {
    void showContacts(MarketContacts contacts, int qryAction);
    void onApplySuccess(String tip);
    void showPermission(PermissionResult data);

    HashMap<String, Object> getContactParams();

}
