/*
 * Serializable record of one contact: nine String fields plus a boolean checked flag. Each has a
 * getter that returns it and a setter that stores the argument without checks.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * renaming members changes it, and earlier serialized copies then no longer read back.
 */
public class BondSnapShotContact implements Serializable {

    private String account;
    private String businesstype;
    /**
     * The only non-String field; it starts false and changes only through setChecked, independent
     * of the other fields.
     */
    private boolean checked;
    private String orgcode;
    private String orgname;
    private String roletype;
    private String state;
    private String userimg;
    /**
     * Unset String fields stay null, so getters such as getUserlogin return null rather than an
     * empty string.
     */
    private String userlogin;
    private String username;

    public String getAccount() {
        return account;
    }

    public String getBusinesstype() {
        return businesstype;
    }

    public String getOrgcode() {
        return orgcode;
    }

    public String getOrgname() {
        return orgname;
    }

    public String getRoletype() {
        return roletype;
    }

    public String getState() {
        return state;
    }

    public String getUserimg() {
        return userimg;
    }

    public String getUserlogin() {
        return userlogin;
    }

    public String getUsername() {
        return username;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBusinesstype(String businesstype) {
        this.businesstype = businesstype;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setOrgcode(String orgcode) {
        this.orgcode = orgcode;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public void setRoletype(String roletype) {
        this.roletype = roletype;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUserimg(String userimg) {
        this.userimg = userimg;
    }

    public void setUserlogin(String userlogin) {
        this.userlogin = userlogin;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
