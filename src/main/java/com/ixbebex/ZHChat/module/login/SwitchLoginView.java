package com.ixbebex.ZHChat.module.login;

import com.ixbebex.ZHChat.base.BaseView2;

/**
 * What ActivitySwitchLogin offers its rows: log in as the cached bb (type 2) or wb (type 1)
 * account, and show each account's unread count.
 */
public interface SwitchLoginView extends BaseView2 {
    void switchToBbAccount();

    void switchToWbAccount();

    void setBbBadgeCount(int count);

    void setWbBadgeCount(int count);
}
