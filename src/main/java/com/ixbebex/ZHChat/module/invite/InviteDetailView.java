package com.ixbebex.ZHChat.module.invite;

import com.ixbebex.ZHChat.base.BaseView2;

/**
 * The invitation detail page: told whether agreeing to the invitation or application worked.
 */
public interface InviteDetailView extends BaseView2 {

    void onAddResult(boolean result);
}
