/*
 * Holds a password and a login. It sits outside the ERSRequestHead hierarchy, so building it never
 * reads the current token from MyApplication.
 */
package com.ixbebex.ZHChat.model.rlmodel;

public class GetTokenRequest {
    private String password;
    private String userlogin;

    public GetTokenRequest(String password, String userlogin) {
        this.password = password;
        this.userlogin = userlogin;
    }

    public String getPassword() {
        return this.password;
    }

    public String getUserlogin() {
        return this.userlogin;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserlogin(String userlogin) {
        this.userlogin = userlogin;
    }
}
