/*
 * Response model that adds an account, six String auth values and an int instnCode to the fields
 * of BaseResponse. Each getter returns its field and each setter stores its argument unchanged.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model;

import com.ixbebex.ZHChat.model.BaseResponse;

public class BondBrokerUserAuthResponse extends BaseResponse {

    private String account;
    /**
     * The auth values are plain Strings, and nothing in this class parses or compares them, so any
     * reading of their content happens in the callers.
     */
    private String authCBBJ;
    private String authOne;
    private String authTJXT;
    private String authTPSC;
    private String authTwo;
    private String authUYMB;
    /**
     * As a primitive, this defaults to 0 when never set, while the String fields stay null.
     */
    private int instnCode;

    public String getAccount() {
        return account;
    }

    public String getAuthCBBJ() {
        return authCBBJ;
    }

    public String getAuthOne() {
        return authOne;
    }

    public String getAuthTJXT() {
        return authTJXT;
    }

    public String getAuthTPSC() {
        return authTPSC;
    }

    public String getAuthTwo() {
        return authTwo;
    }

    public String getAuthUYMB() {
        return authUYMB;
    }

    public int getInstnCode() {
        return instnCode;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAuthCBBJ(String authCBBJ) {
        this.authCBBJ = authCBBJ;
    }

    public void setAuthOne(String authOne) {
        this.authOne = authOne;
    }

    public void setAuthTJXT(String authTJXT) {
        this.authTJXT = authTJXT;
    }

    public void setAuthTPSC(String authTPSC) {
        this.authTPSC = authTPSC;
    }

    public void setAuthTwo(String authTwo) {
        this.authTwo = authTwo;
    }

    public void setAuthUYMB(String authUYMB) {
        this.authUYMB = authUYMB;
    }

    public void setInstnCode(int instnCode) {
        this.instnCode = instnCode;
    }
}
