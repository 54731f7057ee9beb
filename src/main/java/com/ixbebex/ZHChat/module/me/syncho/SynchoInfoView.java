/*
 * Sets the contract the presenter calls: it reads the login parameters for its request and pushes
 * either the fetched info or an error message back.
 */
package com.ixbebex.ZHChat.module.me.syncho;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.SynchoInfoBean;

import java.util.Map;

public interface SynchoInfoView extends BaseView2 {

    Map<String, Object> getLoginParams();

    void showError(String errorMsg);

    void showSyncInfo(SynchoInfoBean syncinfo);
}
