/*
 * Carries a view id and login, plus the token and user-agent inherited from ERSRequestHead.
 */
package com.ixbebex.ZHChat.model.rlmodel;

public class DelGroupingRequest extends ERSRequestHead {
    private String userlogin;
    private String viewId;

    public DelGroupingRequest(String viewId, String userlogin) {
        this.viewId = viewId;
        this.userlogin = userlogin;
    }
}
