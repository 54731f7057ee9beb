/*
 * Holds two FriendViewInfoResponse lists, defaultList and groupList, with getters only, so the
 * private fields stay null unless set by reflection.
 */
package com.ixbebex.ZHChat.model.friendview;

import java.io.Serializable;
import java.util.List;

public final class FriendViewResponseV3 implements Serializable {
    private List<FriendViewInfoResponse> defaultList;
    private List<FriendViewInfoResponse> groupList;

    public final List<FriendViewInfoResponse> getDefaultList() {
        return defaultList;
    }

    public final List<FriendViewInfoResponse> getGroupList() {
        return groupList;
    }
}
