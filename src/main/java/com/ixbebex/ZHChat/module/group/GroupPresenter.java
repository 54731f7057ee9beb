package com.ixbebex.ZHChat.module.group;

import com.ixbebex.ZHChat.base.BasePresenter;

/**
 * The presenter of the friend-groups page, which reads its groups from the local store itself.
 */
public class GroupPresenter extends BasePresenter<GroupView> {
}
