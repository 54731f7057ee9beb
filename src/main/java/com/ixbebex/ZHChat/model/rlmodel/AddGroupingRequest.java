/*
 * Carries a grouping name, login and friend list, plus the token and user-agent set up by
 * ERSRequestHead; the list is stored by reference.
 */
package com.ixbebex.ZHChat.model.rlmodel;

import java.util.List;

public class AddGroupingRequest extends ERSRequestHead {
    private List<String> friends;
    private String name;
    private String userlogin;

    public AddGroupingRequest(String name, String userlogin, List<String> friends) {
        this.name = name;
        this.userlogin = userlogin;
        this.friends = friends;
    }
}
