/*
 * Response body that adds a timestamp, a list of strings and a list of FriendRequests to
 * BaseResponse, with plain getters and setters for each.
 */
package com.ixbebex.ZHChat.model;

import java.util.List;

public class FriendRequestList extends BaseResponse {

    /**
     * Stored as an int, while the timestamps in FriendRequests are longs.
     */
    private int timestamp;
    private List<String> result;
    private List<FriendRequests> friendRequestsList;

    public List<FriendRequests> getFriendRequestsList() {
        return friendRequestsList;
    }

    public List<String> getResult() {
        return result;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setFriendRequestsList(List<FriendRequests> friendRequestsList) {
        this.friendRequestsList = friendRequestsList;
    }

    public void setResult(List<String> result) {
        this.result = result;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }
}
