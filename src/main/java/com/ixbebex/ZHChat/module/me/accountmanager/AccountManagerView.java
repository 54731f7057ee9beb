/*
 * Contract between the account manager screen and its presenter: request parameters go out, and
 * loaded account info comes back.
 */
package com.ixbebex.ZHChat.module.me.accountmanager;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.AccountManagerInfo;

import java.util.HashMap;

public interface AccountManagerView extends BaseView2 {
    HashMap<String, Object> provideRequestParams();

    void onAccountInfoLoaded(AccountManagerInfo accountManagerInfo);
}
