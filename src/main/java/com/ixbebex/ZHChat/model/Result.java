/*
 * Splits users found by a search into friends and strangers, as carried inside SearchUserInfos;
 * either list is null until set.
 */
package com.ixbebex.ZHChat.model;

import java.util.List;

public class Result {

    private List<User> friend;

    private List<User> stranger;


    public List<User> getFriend() {
        return friend;
    }

    public List<User> getStranger() {
        return stranger;
    }

    public void setFriend(List<User> friend) {
        this.friend = friend;
    }

    public void setStranger(List<User> stranger) {
        this.stranger = stranger;
    }
}
