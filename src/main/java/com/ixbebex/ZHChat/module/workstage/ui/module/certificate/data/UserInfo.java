package com.ixbebex.ZHChat.module.workstage.ui.module.certificate.data;

import java.io.Serializable;

/**
 * The certificate filings of a user, one per market.
 */
public class UserInfo implements Serializable {
    private String userId;
    private String email;
    private String phone;
    private String passport;
    private RmbUserInfo rmbUserInfo;
    private FxUserInfo fxUserInfo;
    private TrialUserInfo trialUserInfo;

    public String getUserId() {
        return userId;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassport() {
        return passport;
    }

    public RmbUserInfo getRmbUserInfo() {
        return rmbUserInfo;
    }

    public FxUserInfo getFxUserInfo() {
        return fxUserInfo;
    }

    public TrialUserInfo getTrialUserInfo() {
        return trialUserInfo;
    }
}
