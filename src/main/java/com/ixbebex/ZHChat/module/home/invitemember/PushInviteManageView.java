package com.ixbebex.ZHChat.module.home.invitemember;

import com.ixbebex.ZHChat.base.BaseView2;

/** The pushed invitation screen shows only loading states. */
public interface PushInviteManageView extends BaseView2 {
}
