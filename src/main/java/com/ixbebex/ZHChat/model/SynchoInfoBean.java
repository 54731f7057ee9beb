package com.ixbebex.ZHChat.model;

/**
 * Profile details synchronised from the server.
 */
public class SynchoInfoBean extends BaseResponse3 {
    private String sex;
    private String email;
    private String mobilePhone;
    private String tel;
    private String address;

    public String getSex() {
        return sex;
    }

    public String getEmail() {
        return email;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getTel() {
        return tel;
    }

    public String getAddress() {
        return address;
    }
}
