/*
 * Describes one member of a contact grouping: several identifier fields, names and spellings,
 * organization and department data, contact details, and status strings such as online and
 * userState. The constructor sets only account, username, group id and group type; every other
 * reference field starts null, and refstrangerflag starts at zero, until setters fill them. Every
 * getter except getUserimg returns its field unchanged; getUserimg strips a single leading slash.
 */
package com.ixbebex.ZHChat.model.rlmodel;

import java.io.Serializable;

/**
 * Serializable, and every field is a String or an int, so a whole instance can be written with
 * Java serialization without extra handling.
 */
public class RXGroupingMember implements Serializable {
    /**
     * One of several identifier fields, along with userlogin, loginname and userid; the
     * constructor fills only this one, so the others can be null on a member built in code.
     */
    private String account;
    private String address;
    private String deptfourcode;
    private String deptinfo;
    private String deptinfoespell;
    private String email;
    private String ename;
    private String fax;
    private String firstspell;
    /**
     * Stored as text rather than a boolean, so checks on it must compare strings.
     */
    private String friend;
    private String groupid;
    private String grouptype;
    private String issupper;
    /**
     * Stored as a String, so ordering by it compares text: "10" sorts before "9".
     */
    private String itemindex;
    private String jobtitle;
    private String loginname;
    private String mobile;
    private String nameplate;
    private String note;
    private String online;
    private String orgPnynFullName;
    private String orgPnynInitial;
    private String org_cd;
    private String phone;
    private String pic;
    private String pnynFullName;
    private String pnynInitial;
    /**
     * Also text, so the same string ordering applies if members are sorted by it.
     */
    private String posidx;
    /**
     * The only numeric field; as an int it has no null state, so an unset value reads as 0 and
     * cannot be told apart from an explicit zero.
     */
    private int refstrangerflag;
    private String role;
    private String sex;
    private String trader;
    private String userState;
    private String userid;
    /**
     * Stored as given; getUserimg removes one leading slash on read, so the field and the getter
     * can differ.
     */
    private String userimg;
    private String userlogin;
    private String username;
    private String usertype;

    /**
     * new RXGroupingMember(a, n, g, t) leaves email, mobile, userimg and userlogin null, so
     * getUserimg then returns null.
     */
    public RXGroupingMember(String account, String username, String groupid, String grouptype) {
        this.account = account;
        this.username = username;
        this.groupid = groupid;
        this.grouptype = grouptype;
    }

    public String getAccount() {
        return this.account;
    }

    public String getAddress() {
        return this.address;
    }

    public String getDeptfourcode() {
        return this.deptfourcode;
    }

    public String getDeptinfo() {
        return this.deptinfo;
    }

    public String getDeptinfoespell() {
        return this.deptinfoespell;
    }

    public String getEmail() {
        return this.email;
    }

    public String getEname() {
        return this.ename;
    }

    public String getFax() {
        return this.fax;
    }

    public String getFirstspell() {
        return this.firstspell;
    }

    public String getFriend() {
        return this.friend;
    }

    public String getGroupid() {
        return this.groupid;
    }

    public String getGrouptype() {
        return this.grouptype;
    }

    public String getIssupper() {
        return this.issupper;
    }

    public String getItemindex() {
        return this.itemindex;
    }

    public String getJobtitle() {
        return this.jobtitle;
    }

    public String getLoginname() {
        return this.loginname;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getNameplate() {
        return this.nameplate;
    }

    public String getNote() {
        return this.note;
    }

    public String getOnline() {
        return this.online;
    }

    public String getOrgPnynFullName() {
        return this.orgPnynFullName;
    }

    public String getOrgPnynInitial() {
        return this.orgPnynInitial;
    }

    public String getOrg_cd() {
        return this.org_cd;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getPic() {
        return this.pic;
    }

    public String getPnynFullName() {
        return this.pnynFullName;
    }

    public String getPnynInitial() {
        return this.pnynInitial;
    }

    public String getPosidx() {
        return this.posidx;
    }

    public int getRefstrangerflag() {
        return this.refstrangerflag;
    }

    public String getRole() {
        return this.role;
    }

    public String getSex() {
        return this.sex;
    }

    public String getTrader() {
        return this.trader;
    }

    public String getUserState() {
        return this.userState;
    }

    public String getUserid() {
        return this.userid;
    }

    /**
     * Removes exactly one leading slash: "/img/a.png" becomes "img/a.png", "//x" becomes "/x", and
     * "/" alone becomes an empty string. A null value, or one that does not start with a slash, is
     * returned unchanged.
     */
    public String getUserimg() {
        if (this.userimg != null && this.userimg.startsWith("/")) {
            return this.userimg.substring(1, this.userimg.length());
        }
        return this.userimg;
    }

    public String getUserlogin() {
        return this.userlogin;
    }

    public String getUsername() {
        return this.username;
    }

    public String getUsertype() {
        return this.usertype;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDeptfourcode(String deptfourcode) {
        this.deptfourcode = deptfourcode;
    }

    public void setDeptinfo(String deptinfo) {
        this.deptinfo = deptinfo;
    }

    public void setDeptinfoespell(String deptinfoespell) {
        this.deptinfoespell = deptinfoespell;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setFirstspell(String firstspell) {
        this.firstspell = firstspell;
    }

    public void setFriend(String friend) {
        this.friend = friend;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setGrouptype(String grouptype) {
        this.grouptype = grouptype;
    }

    public void setIssupper(String issupper) {
        this.issupper = issupper;
    }

    public void setItemindex(String itemindex) {
        this.itemindex = itemindex;
    }

    public void setJobtitle(String jobtitle) {
        this.jobtitle = jobtitle;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNameplate(String nameplate) {
        this.nameplate = nameplate;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public void setOrgPnynFullName(String orgPnynFullName) {
        this.orgPnynFullName = orgPnynFullName;
    }

    public void setOrgPnynInitial(String orgPnynInitial) {
        this.orgPnynInitial = orgPnynInitial;
    }

    public void setOrg_cd(String orgCd) {
        this.org_cd = orgCd;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPnynFullName(String pnynFullName) {
        this.pnynFullName = pnynFullName;
    }

    public void setPnynInitial(String pnynInitial) {
        this.pnynInitial = pnynInitial;
    }

    public void setPosidx(String posidx) {
        this.posidx = posidx;
    }

    public void setRefstrangerflag(int refstrangerflag) {
        this.refstrangerflag = refstrangerflag;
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

    public void setUserState(String userState) {
        this.userState = userState;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Stores the raw value with any leading slash; only the getter trims it.
     */
    public void setUserimg(String userimg) {
        this.userimg = userimg;
    }

    public void setUserlogin(String userlogin) {
        this.userlogin = userlogin;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }
}
