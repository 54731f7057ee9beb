package com.ixbebex.ZHChat.module.newfriend;

import android.content.Context;

import com.ixbebex.ZHChat.model.FriendRequests;

import java.util.Comparator;

/**
 * Orders the new-friends list: the newest request (largest createTime) first.
 */
public class RequestSortComparator implements Comparator<FriendRequests> {

    public RequestSortComparator(Context context) {
    }

    @Override
    public int compare(FriendRequests lhs, FriendRequests rhs) {
        return Long.compare(rhs.getCreateTime(), lhs.getCreateTime());
    }
}
