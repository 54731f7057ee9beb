package com.ixbebex.ZHChat.module.home.invitemember;

import com.ixbebex.ZHChat.base.BasePresenter;

/** The pushed invitation screen reads everything from its intent and the caches. */
public class PushInviteManagePresenter extends BasePresenter<PushInviteManageView> {
}
