/*
 * Plain request object holding a token, origin, user agent and login, filled by the constructor
 * and changeable afterwards through setters.
 */
package com.ixbebex.ZHChat.model;

public class GetUserConfigRequest {
    private String token;
    private String userFrom;
    private String useragent;
    private String userlogin;

    /**
     * All four parameters are Strings, so arguments passed in the wrong order still compile. The
     * order must be token, userFrom, useragent, userlogin.
     */
    public GetUserConfigRequest(String token, String userFrom, String useragent, String userlogin) {
        this.token = token;
        this.userFrom = userFrom;
        this.useragent = useragent;
        this.userlogin = userlogin;
    }

    public String getToken() {
        return token;
    }

    public String getUserFrom() {
        return userFrom;
    }

    public String getUseragent() {
        return useragent;
    }

    public String getUserlogin() {
        return userlogin;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserFrom(String userFrom) {
        this.userFrom = userFrom;
    }

    public void setUseragent(String useragent) {
        this.useragent = useragent;
    }

    public void setUserlogin(String userlogin) {
        this.userlogin = userlogin;
    }
}
