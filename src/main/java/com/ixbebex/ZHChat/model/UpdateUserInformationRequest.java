/*
 * A deprecated request object that holds a user's profile fields together with token, userFrom,
 * useragent and userlogin strings. It can be built from ten explicit values or from a string map.
 * The map form also fills userName, instnCnShrtNm and dprtmnt, which the other constructor leaves
 * null. Only the first ten fields have getters and setters.
 */
package com.ixbebex.ZHChat.model;

import java.util.Map;

@Deprecated
public class UpdateUserInformationRequest {
    private String address;
    private String email;
    private String ename;
    private String mobilephone;
    private String sex;
    private String telephone;
    private String token;
    private String userFrom;
    private String useragent;
    private String userlogin;
    private String userName;
    private String instnCnShrtNm;

    private String dprtmnt;

    /**
     * Takes the values in declaration order; since all are strings, swapping two arguments
     * compiles without error, and userName, instnCnShrtNm and dprtmnt stay null.
     */
    public UpdateUserInformationRequest(String address, String email, String ename, String mobilephone, String sex, String telephone, String token, String userFrom, String useragent, String userlogin) {
        this.address = address;
        this.email = email;
        this.ename = ename;
        this.mobilephone = mobilephone;
        this.sex = sex;
        this.telephone = telephone;
        this.token = token;
        this.userFrom = userFrom;
        this.useragent = useragent;
        this.userlogin = userlogin;
    }

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public String getEname() {
        return ename;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public String getSex() {
        return sex;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getToken() {
        return token;
    }

    public String getUserFrom() {
        return userFrom;
    }

    public String getUseragent() {
        return useragent;
    }

    public String getUserlogin() {
        return userlogin;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserFrom(String userFrom) {
        this.userFrom = userFrom;
    }

    public void setUseragent(String useragent) {
        this.useragent = useragent;
    }

    public void setUserlogin(String userlogin) {
        this.userlogin = userlogin;
    }

    /**
     * Reads all thirteen fields by exact key, case included, so userName and userFrom are separate
     * keys; absent keys give null, and a null map throws NullPointerException.
     */
    public UpdateUserInformationRequest(Map<String, String> params) {
        this.address = params.get("address");
        this.email = params.get("email");
        this.ename = params.get("ename");
        this.mobilephone = params.get("mobilephone");
        this.sex = params.get("sex");
        this.telephone = params.get("telephone");
        this.token = params.get("token");
        this.userFrom = params.get("userFrom");
        this.useragent = params.get("useragent");
        this.userlogin = params.get("userlogin");
        this.userName = params.get("userName");
        this.instnCnShrtNm = params.get("instnCnShrtNm");
        this.dprtmnt = params.get("dprtmnt");

    }
}
