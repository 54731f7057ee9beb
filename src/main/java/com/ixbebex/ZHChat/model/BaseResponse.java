/*
 * Common reply base holding a numeric error code and a message. Subclasses may redefine success
 * and the message through isSucceed and msg.
 */
package com.ixbebex.ZHChat.model;

import java.io.Serializable;

public class BaseResponse implements Serializable {

    private int error_code;
    private String error_msg;

    public int getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    /**
     * Success means error_code is 0, which is also the default, so a reply that never sets the
     * code counts as successful.
     */
    public boolean isSucceed() {
        return error_code == 0;
    }

    public String msg() {
        return error_msg;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "error_code=" + error_code +
                ", error_msg='" + error_msg + '\'' +
                '}';
    }
}
