/*
 * Holds one user's profile as a serializable bean: contact details, organisation codes and names,
 * flags such as friend, online, trader and blacklist, medal fields and a list of labels, all
 * filled through setters and read back through getters. Identity rests on the account field alone:
 * equals compares account strings and hashCode hashes that same string, so beans in hash sets or
 * map keys collapse by account. The employee state is normalised so that 9 is stored and returned
 * as 4. toString prints most of the fields in one line.
 */
package com.ixbebex.ZHChat.model;

import java.io.Serializable;
import java.util.List;

/**
 * Every field is a String or an int apart from labels, whose UserLabelInfo items and list
 * implementation must also be serializable for a bean to serialize together with its labels.
 */
public class UserInfoBean implements Serializable {
    private String address; // 住址
    private String deptfourcode;//四级机构
    private String deptinfo;   //三级组织机构
    private String deptinfoespell;
    private String email;
    private String fax;
    private String firstspell;
    private String friend;  //是否是好友
    private String groupid;
    private String grouptype;
    private String issupper;
    private String itemindex;
    private String jobtitle;
    private String loginname;   //登录名
    private int markettype; //市场类型
    private String mobile;  //手机
    private String nameplate;
    private String note;
    private String online;  //是否在线
    private String org_cd;  //机构代码
    private String phone;   //电话
    private String pic;
    private String posidx;
    private String refstranmsgflag;
    private String role;
    private String sex;
    private String trader;//是否为交易员
    private String userid;// 用户id
    private String userimg; //用户头像
    private String userlogin;
    private String username;
    private String usertype;
    private String userfrom;
    private String account;// 用户账码
    private String compName;//公司名称
    private String orgPnynFullName;//组织机构名字全拼
    private String orgPnynInitial;//组织机构名字缩写
    private String orgLglGrpnm;//集团机构名称
    private String photoType;//头像类型
    private int userState;  //员工状态，9 按 4 保存
    private String isBlack; //是否在黑名单里
    private String ename;  //员工英文名
    /**
     * Not part of toString, so a printed bean never shows its labels.
     */
    private List<UserLabelInfo> labels;
    private String cfetsInstnCd;  //机构识别码
    //勋章分类
    private String medalType;//勋章类型
    /**
     * Like medalType above, this is a plain String here, unlike the int flags of UserMedal;
     * neither medal field appears in toString.
     */
    private String medalStatus;//勋章是否佩戴
    /**
     * Starts as "1" rather than null, as does instnCnFullNm below, so a bean whose setter is never
     * called still returns "1"; neither field is printed by toString.
     */
    private String idealLogin = "1";

    //机构全称
    private String instnCnFullNm = "1";

    /**
     * Two beans are equal when their account strings match, whatever their other fields hold; the
     * receiver's own account is dereferenced directly, so it has to be set before comparing
     * against another bean. Null and objects of any other type fall through to Object.equals,
     * which is identity and so returns false for them.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof UserInfoBean) {
            UserInfoBean bean = (UserInfoBean) o;
            return this.account.equals(bean.account);
        }
        return super.equals(o);
    }

    /**
     * Hashes the same account string that equals compares, so equal beans share a hash code; with
     * no account set it falls back to the identity hash, so two account-less beans usually land in
     * different buckets.
     */
    @Override
    public int hashCode() {
        return account == null ? super.hashCode() : account.hashCode();
    }



    public String getAccount() {
        return account;
    }

    public String getAddress() {
        return address;
    }

    public String getCfetsInstnCd() {
        return cfetsInstnCd;
    }

    public String getCompName() {
        return compName;
    }

    public String getDeptfourcode() {
        return deptfourcode;
    }

    public String getDeptinfo() {
        return deptinfo;
    }

    public String getDeptinfoespell() {
        return deptinfoespell;
    }

    /**
     * Reads the dprtmnt field declared near the end of the class; apart from its setter, no other
     * method here touches it, and toString leaves it out.
     */
    public String getDprtmnt(){
        return dprtmnt;
    }

    public String getEmail() {
        return email;
    }

    public String getEname() {
        return ename;
    }

    public String getFax() {
        return fax;
    }

    public String getFirstspell() {
        return firstspell;
    }

    public String getFriend() {
        return friend;
    }

    public String getGroupid() {
        return groupid;
    }

    public String getGrouptype() {
        return grouptype;
    }

    public String getIdealLogin() {
        return idealLogin;
    }

    public String getInstnCnFullNm() {
        return instnCnFullNm;
    }

    /**
     * Reads the ipassport field declared at the end of the class, which toString does print.
     */
    public String getIpassport() {
        return ipassport;
    }

    public String getIsBlack() {
        return isBlack;
    }

    public String getIssupper() {
        return issupper;
    }

    public String getItemindex() {
        return itemindex;
    }

    public String getJobtitle() {
        return jobtitle;
    }

    /**
     * Returns the stored list itself, not a copy, and null until setLabels has been called.
     */
    public List<UserLabelInfo> getLabels() {
        return labels;
    }

    public String getLoginname() {
        return loginname;
    }

    /**
     * An int field, so it reads 0 when never set, not null like the String fields.
     */
    public int getMarkettype() {
        return markettype;
    }

    public String getMedalStatus() {return medalStatus; }

    public String getMedalType() {return medalType; }

    public String getMobile() {
        return mobile;
    }

    public String getNameplate() {
        return nameplate;
    }

    public String getNote() {
        return note;
    }

    public String getOnline() {
        return online;
    }

    public String getOrgLglGrpnm() {
        return orgLglGrpnm;
    }

    public String getOrgPnynFullName() { return orgPnynFullName; }

    public String getOrgPnynInitial() { return orgPnynInitial; }

    public String getOrg_cd() {
        return org_cd;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhotoType() { return photoType; }

    public String getPic() {
        return pic;
    }

    public String getPosidx() {
        return posidx;
    }

    public String getRefstranmsgflag() {
        return refstranmsgflag;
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

    /**
     * Because setUserState already turns 9 into 4, this mapping only changes a 9 that reached the
     * field without going through the setter; any other value, say 3, comes back unchanged.
     */
    public int getUserState() {
        //状态 9 按 4 返回
        return userState == 9 ? 4 : userState;
    }

    public String getUserfrom() {
        return userfrom;
    }

    public String getUserid() {
        return userid;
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

    public String getUsertype() {
        return usertype;
    }

    /**
     * Changing the account changes equals and hashCode, so a bean should not be given a new
     * account while it sits in a HashSet or serves as a HashMap key, or lookups can no longer find
     * it.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCfetsInstnCd(String cfetsInstnCd) {
        this.cfetsInstnCd = cfetsInstnCd;
    }

    public void setCompName(String compName) { this.compName = compName; }

    public void setDeptfourcode(String deptfourcode) {
        this.deptfourcode = deptfourcode;
    }

    public void setDeptinfo(String deptinfo) {
        this.deptinfo = deptinfo;
    }

    public void setDeptinfoespell(String deptinfoespell) {
        this.deptinfoespell = deptinfoespell;
    }

    public void setDprtmnt(String dprtmnt) {
        this.dprtmnt = dprtmnt;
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

    public void setIdealLogin(String idealLogin) {
        this.idealLogin = idealLogin;
    }

    /**
     * Passing null replaces the "1" default, so later reads return null.
     */
    public void setInstnCnFullNm(String instnCnFullNm) {
        this.instnCnFullNm = instnCnFullNm;
    }

    public void setIpassport(String ipassport) {
        this.ipassport = ipassport;
    }

    public void setIsBlack(String isBlack) {
        this.isBlack = isBlack;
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

    /**
     * Stores the caller's list by reference, so later changes made through that list show up in
     * this bean and in getLabels.
     */
    public void setLabels(List<UserLabelInfo> labels) {
        this.labels = labels;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public void setMarkettype(int markettype) {
        this.markettype = markettype;
    }

    public void setMedalStatus(String medalStatus) {this.medalStatus = medalStatus; }

    public void setMedalType(String medalType) {this.medalType = medalType;  }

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

    public void setOrgLglGrpnm(String orgLglGrpnm) {
        this.orgLglGrpnm = orgLglGrpnm;
    }

    public void setOrgPnynFullName(String orgPnynFullName) { this.orgPnynFullName = orgPnynFullName; }

    public void setOrgPnynInitial(String orgPnynInitial) { this.orgPnynInitial = orgPnynInitial; }

    public void setOrg_cd(String org_cd) {
        this.org_cd = org_cd;
    }

    public void setPhone(String phone) {this.phone = phone; }

    public void setPhotoType(String photoType) { this.photoType = photoType; }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPosidx(String posidx) {
        this.posidx = posidx;
    }

    public void setRefstranmsgflag(String refstranmsgflag) {
        this.refstranmsgflag = refstranmsgflag;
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

    /**
     * Only 9 is rewritten; every other value, including 0 or a negative number, is stored as
     * given, e.g. setUserState(9) followed by getUserState() yields 4, while setUserState(2)
     * yields 2.
     */
    public void setUserState(int userState) {
        //收到状态 9 时按 4 保存
        if(userState == 9){
            this.userState = 4;
        }
        else this.userState = userState;
    }

    public void setUserfrom(String userfrom) {
        this.userfrom = userfrom;
    }

    public void setUserid(String userid) {
        this.userid = userid;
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

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    @Override
    public String toString() {
        // Builds one line with String fields in single quotes and the two int fields bare; a null
        // field prints as the word null. userState shows the stored value, which the setter has
        // already mapped from 9 to 4. labels, photoType, medalType, medalStatus, idealLogin,
        // instnCnFullNm and dprtmnt are not included.
        return "UserInfoBean{" +
                "address='" + address + '\'' +
                ", deptfourcode='" + deptfourcode + '\'' +
                ", deptinfo='" + deptinfo + '\'' +
                ", deptinfoespell='" + deptinfoespell + '\'' +
                ", email='" + email + '\'' +
                ", fax='" + fax + '\'' +
                ", firstspell='" + firstspell + '\'' +
                ", friend='" + friend + '\'' +
                ", groupid='" + groupid + '\'' +
                ", grouptype='" + grouptype + '\'' +
                ", issupper='" + issupper + '\'' +
                ", itemindex='" + itemindex + '\'' +
                ", jobtitle='" + jobtitle + '\'' +
                ", loginname='" + loginname + '\'' +
                ", markettype=" + markettype +
                ", mobile='" + mobile + '\'' +
                ", nameplate='" + nameplate + '\'' +
                ", note='" + note + '\'' +
                ", online='" + online + '\'' +
                ", org_cd='" + org_cd + '\'' +
                ", phone='" + phone + '\'' +
                ", pic='" + pic + '\'' +
                ", posidx='" + posidx + '\'' +
                ", refstranmsgflag='" + refstranmsgflag + '\'' +
                ", role='" + role + '\'' +
                ", sex='" + sex + '\'' +
                ", trader='" + trader + '\'' +
                ", userid='" + userid + '\'' +
                ", userimg='" + userimg + '\'' +
                ", userlogin='" + userlogin + '\'' +
                ", username='" + username + '\'' +
                ", usertype='" + usertype + '\'' +
                ", userfrom='" + userfrom + '\'' +
                ", account='" + account + '\'' +
                ", compName='" + compName + '\'' +
                ", orgPnynFullName='" + orgPnynFullName + '\'' +
                ", orgPnynInitial='" + orgPnynInitial + '\'' +
                ", orgLglGrpnm='" + orgLglGrpnm + '\'' +
                ", userState=" + userState +
                ", isBlack='" + isBlack + '\'' +
                ", ename='" + ename + '\'' +
                ", cfetsInstnCd='" + cfetsInstnCd + '\'' +
                ", ipassport='" + ipassport + '\'' +
                '}';
    }
    /**
     * Declared after the methods but still ordinary instance fields, serialized with the rest of
     * the bean.
     */
    private String dprtmnt;
    private String ipassport; //护照号
}
