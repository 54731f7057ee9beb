package com.ixbebex.ZHChat.model;

/**
 * The passport id of an IM user, in data.
 */
public class IMUserInfoPassport extends BaseResponse3 {
    private String data;

    public String getData() {
        return data;
    }
}
