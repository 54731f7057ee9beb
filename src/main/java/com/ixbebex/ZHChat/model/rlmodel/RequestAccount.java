/*
 * Carries a login, a token, a fixed userFrom value and an optional user-agent. It does not extend
 * ERSRequestHead, so its token and user-agent come from the caller rather than from MyApplication;
 * the two-argument constructor leaves useragent null.
 */
package com.ixbebex.ZHChat.model.rlmodel;

import com.ixbebex.ZHChat.model.Constant;

public class RequestAccount {
    private String token;
    /**
     * Set from Constant.USER_FROM on every construction, and this class has no getter or setter
     * for it.
     */
    private String userFrom = Constant.USER_FROM;
    private String userlogin;
    private String useragent;

    public RequestAccount(String userlogin, String token) {
        this.userlogin = userlogin;
        this.token = token;
    }

    public String getToken() {
        return this.token;
    }

    public String getUseragent() {
        return this.useragent;
    }

    public String getUserlogin() {
        return this.userlogin;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUseragent(String useragent) {
        this.useragent = useragent;
    }

    public void setUserlogin(String userlogin) {
        this.userlogin = userlogin;
    }

    public RequestAccount(String userlogin, String token, String useragent) {
        this.userlogin = userlogin;
        this.useragent = useragent;
        this.token = token;
    }
}
