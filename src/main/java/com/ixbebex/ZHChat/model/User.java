/*
 * A plain user record with fifteen string fields and a getter and setter for each, doing no
 * conversion or checks. Several fields look like duplicates but are independent: userName and
 * username, orgName and org_name, and photoUrl and pic_url are separate values. Setting one never
 * fills the other, so a reader must pick the one that was populated.
 */
package com.ixbebex.ZHChat.model;

public class User {
    private String org_cd;
    private String org_name;

    private String col_id;
    private String pic_url;

    /**
     * Differs from username below only by case, and their getters are getUserName and getUsername,
     * so a one-letter slip in either call reads the other field.
     */
    private String userName;
    private String photoUrl;
    /**
     * Stored as text, so code testing this flag must compare strings, not numbers.
     */
    private String trader;//0是 1否
    private String online;//0是 1否
    private String loginname;

    private String sex;

    private String account;
    private String role;
    private String orgName;
    /**
     * Kept as a raw string with no boolean helper, so callers decide themselves which text means a
     * friend.
     */
    private String isFriend;
    private String username;

    public String getAccount() {
        return account;
    }

    public String getCol_id() {
        return col_id;
    }

    public String getIsFriend() {
        return isFriend;
    }

    public String getLoginname() {
        return loginname;
    }

    public String getOnline() {
        return online;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getOrg_cd() {
        return org_cd;
    }

    public String getOrg_name() {
        return org_name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getRole() {
        return role;
    }

    public String getSex() {
        return sex;
    }
    public String getTrader() {
        return trader;
    }

    public String getUserName() {
        return userName;
    }

    public String getUsername() {
        return username;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCol_id(String col_id) {
        this.col_id = col_id;
    }

    public void setIsFriend(String isFriend) {
        this.isFriend = isFriend;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setOrg_cd(String org_cd) {
        this.org_cd = org_cd;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
    public void setTrader(String trader) {
        this.trader = trader;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
