package com.ixbebex.ZHChat.model;

import java.io.Serializable;

/**
 * Result of leaving a group.
 */
public class QuiteGroupBean extends BaseResponse2 {
    private String group_id;
    private int err_code;
    private String err_msg;

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public int getErr_code() {
        return err_code;
    }

    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }
}
