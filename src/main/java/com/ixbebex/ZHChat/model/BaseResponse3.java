package com.ixbebex.ZHChat.model;

/**
 * Response with a numeric code and a message; code 0 is success.
 */
public class BaseResponse3 extends BaseResponse {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public boolean isSucceed() {
        return code == 0;
    }

    @Override
    public String msg() {
        return message;
    }
}
