/*
 * Adds one permission flag to the fields inherited from BaseResponse4; it stays false until
 * setAuth is called.
 */
package com.ixbebex.ZHChat.model;

import java.io.Serializable;

/**
 * 是否具有某些权限
 */

public class ComStarAuthResponse extends BaseResponse4 implements Serializable{

    //true:具有权限     false:不具有权限
    private boolean isAuth;

    public boolean isAuth() {
        return isAuth;
    }

    public void setAuth(boolean auth) {
        isAuth = auth;
    }
}
