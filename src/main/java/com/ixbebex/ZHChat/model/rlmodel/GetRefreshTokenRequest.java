/*
 * Holds a refresh token and a login. It does not extend ERSRequestHead, so it carries no
 * application token or user-agent field.
 */
package com.ixbebex.ZHChat.model.rlmodel;

public class GetRefreshTokenRequest {
    private String refreshToken;
    private String userlogin;

    public GetRefreshTokenRequest(String refreshToken, String userlogin) {
        this.refreshToken = refreshToken;
        this.userlogin = userlogin;
    }

    public String getRefreshToken() {
        return this.refreshToken;
    }

    public String getUserlogin() {
        return this.userlogin;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setUserlogin(String userlogin) {
        this.userlogin = userlogin;
    }
}
