/*
 * BaseResponse variant for replies that report errors as err_code and err_msg instead of the
 * inherited fields.
 */
package com.ixbebex.ZHChat.model;

import java.io.Serializable;

public class BaseResponse2 extends BaseResponse implements Serializable{

    private int err_code;
    private String err_msg;

    public int getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    /**
     * Ignores the inherited error_code: with error_code 5 and err_code 0, this still returns true.
     * msg likewise returns err_msg.
     */
    @Override
    public boolean isSucceed() {
        return err_code == 0;
    }

    @Override
    public String msg() {
        return err_msg;
    }

    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    @Override
    public String toString() {
        return "BaseResponse2{" +
                "err_code=" + err_code +
                ", err_msg='" + err_msg + '\'' +
                '}';
    }
}
