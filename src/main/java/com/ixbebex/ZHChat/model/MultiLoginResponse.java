/*
 * Models a login response whose header is read directly and whose data payload is held as an
 * untyped Object and read only when asked for. getData serializes that payload to JSON with
 * GsonUtils and parses it back as a list of InnerLoginInfo1 entries, each pairing its own Header
 * with an InnerMultiLoginInfo account record. getDoubleFactorVerify parses the same payload as a
 * single DoubleFactorVerify object instead. Each accessor keeps its first non-null result in its
 * own field, so the two readings do not depend on each other. InnerLoginInfo1 entries count as
 * equal by their header's userFrom alone, and InnerMultiLoginInfo remaps some level codes when
 * read.
 */
package com.ixbebex.ZHChat.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.ixbebex.ZHChat.utils.GsonUtils;

import java.util.List;
import java.util.Objects;

public class MultiLoginResponse extends BaseResponse3 {

    /**
     * Held untyped because the code reads it in two shapes, as a list of InnerLoginInfo1 or as one
     * DoubleFactorVerify; the caller picks the shape by choosing the accessor.
     */
    private Object        data;
    private Header        header; //请求头
    /**
     * Filled by the first getData call that parses a non-null result; setData does not clear it,
     * so data set after that leaves getData returning the earlier list.
     */
    private List<InnerLoginInfo1> mLoginInfo1s;
    /**
     * Filled by the first getDoubleFactorVerify call that parses a non-null result, with the same
     * rule as mLoginInfo1s: a later setData does not reset it.
     */
    private DoubleFactorVerify mDoubleFactorVerify;

    /**
     * Gets typed entries by writing whatever object data holds out to JSON and reading it back
     * with a list TypeToken, so the fields are matched by name. Returns null while data is null.
     * If parsing yields null, the cache stays empty and the next call tries again.
     */
    public List<InnerLoginInfo1> getData() {
        // A null payload skips parsing and leaves the cache empty, so a payload set later through
        // setData is still parsed.
        if (mLoginInfo1s == null&&data!=null) {
            // The TypeToken carries the generic element type, which a Class literal cannot
            // express, so each element is built as InnerLoginInfo1.
            mLoginInfo1s = (List<InnerLoginInfo1>) GsonUtils.fromJson(GsonUtils.toJson(data), new TypeToken<List<InnerLoginInfo1>>() {}.getType());
        }
        return mLoginInfo1s;
    }

    /**
     * Reads the same payload as one object with token, phone and email. It runs apart from
     * getData, so calling both parses data twice, once for each shape.
     */
    public DoubleFactorVerify getDoubleFactorVerify(){
        if (mDoubleFactorVerify==null&&data!=null){
            // Matches by the field names token, phone and email; any other keys in the payload
            // play no part in this reading.
            mDoubleFactorVerify = GsonUtils.fromJson(GsonUtils.toJson(data),DoubleFactorVerify.class);
        }
        return mDoubleFactorVerify;
    }

    /**
     * Top-level header, separate from the per-entry headers inside the list that getData returns.
     */
    public Header getHeader() {
        return header;
    }

    /**
     * Replaces only the raw payload; the results of getData and getDoubleFactorVerify stay as they
     * were if already cached.
     */
    public void setData(Object data) {
        this.data = data;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    @Override
    public String toString() {
        return "MultiLoginResponse{" +
                "data=" + data +
                ", header=" + header +
                '}';
    }

    /**
     * Status header found both at the top level of the response and inside each InnerLoginInfo1
     * entry.
     */
    public static class Header {

        private int    code; // 错误码
        private String message; // 错误信息
        /**
         * Also the only value that InnerLoginInfo1.equals and hashCode look at.
         */
        private int    userFrom; // 登陆用户的来源
        private String imuserid; //易信userid
        private String pwdRandom; //重置密码的随机数
        /**
         * Compared against "UUAS" by fromUserSource, while the raw string stays available through
         * getUserSource.
         */
        private String userSource; //用户来源
        private String loginUid;
        private        String    ndChgePwd;

        /**
         * Maps userSource to a number: exactly "UUAS" gives 1, and anything else gives 2,
         * including null, an empty string or "uuas" in a different case. TextUtils.equals accepts
         * null on either side without throwing.
         */
        public int fromUserSource(){
            return TextUtils.equals(userSource, "UUAS") ? 1 : 2;
        }

        public int getCode() {
            return code;
        }

        public String getImuserid() {
            return imuserid;
        }

        public String getLoginUid() {
            return loginUid;
        }

        public String getMessage() {
            return message;
        }

        public String getNdChgePwd() {
            return ndChgePwd;
        }

        public String getPwdRandom() {
            return pwdRandom;
        }

        public int getUserFrom() {
            return userFrom;
        }

        public String getUserSource() {
            return userSource;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setImuserid(String imuserid) {
            this.imuserid = imuserid;
        }

        public void setLoginUid(String loginUid) {
            this.loginUid = loginUid;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setNdChgePwd(String ndChgePwd) {
            this.ndChgePwd = ndChgePwd;
        }

        public void setPwdRandom(String pwdRandom) {
            this.pwdRandom = pwdRandom;
        }

        public void setUserFrom(int userFrom) {
            this.userFrom = userFrom;
        }

        public void setUserSource(String userSource) {
            this.userSource = userSource;
        }

        @Override
        public String toString() {
            return "Header{" +
                    "code=" + code +
                    ", message='" + message + '\'' +
                    ", userFrom=" + userFrom +
                    ", imuserid='" + imuserid + '\'' +
                    ", pwdRandom='" + pwdRandom + '\'' +
                    ", userSource='" + userSource + '\'' +
                    ", loginUid='" + loginUid + '\'' +
                    ", ndChgePwd='" + ndChgePwd + '\'' +
                    '}';
        }
    }

    /**
     * One element of the list form of the payload, pairing a header with the account record kept
     * in data.
     */
    public static class InnerLoginInfo1 {

        private InnerMultiLoginInfo data;
        private Header              header;

        public InnerMultiLoginInfo getData() {
            return data;
        }

        public Header getHeader() {
            return header;
        }

        public void setData(InnerMultiLoginInfo data) {
            this.data = data;
        }

        public void setHeader(Header header) {
            this.header = header;
        }

        @Override
        public String toString() {
            return "InnerLoginInfo1{" +
                    "data=" + data +
                    ", header=" + header +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Requires the exact class, so an instance of a subclass never equals an
            // InnerLoginInfo1.
            if (o == null || InnerLoginInfo1.class != o.getClass()) return false;
            InnerLoginInfo1 that = (InnerLoginInfo1) o;
            // Objects.equals boxes the two int values and compares them as Integers, which gives
            // the same result as == on the ints.
            return Objects.equals(header.getUserFrom(), that.header.getUserFrom());
        }

        @Override
        public int hashCode() {
            return Objects.hash(header.getUserFrom());
        }
    }

    /**
     * Account record of one login entry. It is a non-static inner class, so creating one with new
     * in Java needs an enclosing MultiLoginResponse instance.
     */
    public class InnerMultiLoginInfo {

        /**
         * Fields are filled by name from the payload; a key missing from it leaves the field at
         * its Java default: null for strings and lists, 0 for ints and false for booleans.
         */
        private String       account;//登录账号
        private String       annualInspectAuth; //年检管理权限
        private String       annualInspectOutTime;//到期时间
        private String       annualInspectUrl; //年检管理地址
        private String       appid;
        private String       apptoken;
        private String       authtag;
        private String       clientPwd;
        private String       companyid;
        private String       companyname;
        private String       confMap;
        private List<String> connector;
        private boolean      createIm;
        private String       depart_name;  //部门名称
        private String       depteninfo;
        private String       deptfourcode;//部门code
        private String       disabled; //是否可用
        private String       duty;
        private List<String> fileserver;
        private String       homeAddr;
        private int          istrader;   //是否交易员
        private List<String> lvs;
        private String       nickname; //昵称
        /**
         * Gson reads this value from either the "oaAccount" or the "userlogin" key and writes it
         * back as "oaAccount"; if a payload carries both keys, the one that comes later in the
         * JSON is kept.
         */
        @SerializedName(alternate = "userlogin", value = "oaAccount")
        private String       oaAccount;//OA帐号
        private String       orgLglGrpnm;
        private String       phonenum;
        private String       photomd5; //头像Md5 值
        private String       photourl; //头像url
        private String       refreshToken;
        private int          refstranmsgflag;
        private String       restHost;
        private String       sex;
        private String       signature;
        private String       staffNo;//员工工号
        private String       subaccount;
        private String       subtoken;
        private int          role;//权限
        private int          type;
        private String       uid;
        private String       userEmail;
        private String       user_initial; //用户英文名首字母
        private String       user_pinyin; //用户中文拼音
        private String       tel;
        private String       timestamp;
        private String       token;
        private int          userTypeOc;//入金用户类型
        private String       username;//用户名称
        private int          usertype;
        private String       voipaccount;
        private String       voippasswd;
        /**
         * Stored as received; getUserlevel translates some codes on read, while toString prints
         * this raw value.
         */
        private int          userlevel;//保证金等级
        private String       instnCnShrtNm;
        private boolean      checkNameOrganization;
        private String       broadcastAuthority;
        private String       verifiedMessage;//审核信息
        private String       fxReviewed;
        private String       rmbReviewed;
        private String       groupInviteSet;//加群设置
        private int          medalStatus;
        private int          medalType;

        public String getAccount() {
            return account;
        }

        public String getAnnualInspectAuth() {
            return annualInspectAuth;
        }

        public String getAnnualInspectOutTime() {
            return annualInspectOutTime;
        }

        public String getAnnualInspectUrl() {
            return annualInspectUrl;
        }

        public String getAppid() {
            return appid;
        }

        public String getApptoken() {
            return apptoken;
        }

        public String getAuthtag() {
            return authtag;
        }

        public String getBroadcastAuthority() {
            return broadcastAuthority;
        }

        public String getClientPwd() {
            return clientPwd;
        }

        public String getCompanyid() {
            return companyid;
        }

        public String getCompanyname() {
            return companyname;
        }

        public String getConfMap() {
            return confMap;
        }

        /**
         * Returns the stored list itself, so a caller that changes it changes this record.
         */
        public List<String> getConnector() {
            return connector;
        }

        public String getDepart_name() {
            return depart_name;
        }

        public String getDepteninfo() {
            return depteninfo;
        }

        public String getDeptfourcode() {
            return deptfourcode;
        }

        public String getDisabled() {
            return disabled;
        }

        public String getDuty() {
            return duty;
        }

        public List<String> getFileserver() {
            return fileserver;
        }

        public String getFxReviewed() {
            return fxReviewed;
        }

        public String getGroupInviteSet() {
            return groupInviteSet;
        }

        public String getHomeAddr() {
            return homeAddr;
        }

        public String getInstnCnShrtNm() {
            return instnCnShrtNm;
        }

        public int getIstrader() {
            return istrader;
        }

        public List<String> getLvs() {
            return lvs;
        }

        public int getMedalStatus() {
            return medalStatus;
        }

        public int getMedalType() {
            return medalType;
        }

        /**
         * Reads monitorAuth. Java lets this getter use that field even though it is declared
         * further down, next to its setter.
         */
        public String getMonitorAuth() {
            return monitorAuth;
        }

        public String getNickname() {
            return nickname;
        }

        public String getOaAccount() {
            return oaAccount;
        }

        public String getOrgLglGrpnm() {
            return orgLglGrpnm;
        }

        public String getPhonenum() {
            return phonenum;
        }

        public String getPhotomd5() {
            return photomd5;
        }

        public String getPhotourl() {
            return photourl;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public int getRefstranmsgflag() {
            return refstranmsgflag;
        }

        public String getRestHost() {
            return restHost;
        }

        public String getRmbReviewed() {
            return rmbReviewed;
        }

        public int getRole() {
            return role;
        }

        public String getSex() {
            return sex;
        }

        public String getSignature() {
            return signature;
        }

        public String getStaffNo() {
            return staffNo;
        }

        public String getSubaccount() {
            return subaccount;
        }

        public String getSubtoken() {
            return subtoken;
        }

        public String getTel() {
            return tel;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getToken() {
            return token;
        }

        public int getType() {
            return type;
        }

        public String getUid() {
            return uid;
        }

        public String getUserEmail() {
            return userEmail;
        }

        public int getUserTypeOc() {
            return userTypeOc;
        }

        public String getUser_initial() {
            return user_initial;
        }

        public String getUser_pinyin() {
            return user_pinyin;
        }

        /**
         * Translates the stored level on read: 1 becomes 0, 2 becomes 4, and any other value such
         * as 0, 3 or 5 passes through unchanged. As a result, stored values 0 and 1 both read as
         * 0, and stored 2 and 4 both read as 4. After setUserlevel(2), this returns 4.
         */
        public int getUserlevel() {
            if (userlevel == 1) {
                return 0;
            } else if (userlevel == 2) {
                return 4;
            }
            return userlevel;
        }

        public String getUsername() {
            return username;
        }

        public int getUsertype() {
            return usertype;
        }

        public String getVerifiedMessage() {
            return verifiedMessage;
        }

        public String getVoipaccount() {
            return voipaccount;
        }

        public String getVoippasswd() {
            return voippasswd;
        }

        public boolean isCheckNameOrganization() {
            return checkNameOrganization;
        }

        public boolean isCreateIm() {
            return createIm;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setAnnualInspectAuth(String annualInspectAuth) {
            this.annualInspectAuth = annualInspectAuth;
        }

        public void setAnnualInspectOutTime(String annualInspectOutTime) {
            this.annualInspectOutTime = annualInspectOutTime;
        }

        public void setAnnualInspectUrl(String annualInspectUrl) {
            this.annualInspectUrl = annualInspectUrl;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setApptoken(String apptoken) {
            this.apptoken = apptoken;
        }

        public void setAuthtag(String authtag) {
            this.authtag = authtag;
        }

        public void setBroadcastAuthority(String broadcastAuthority) {
            this.broadcastAuthority = broadcastAuthority;
        }

        public void setCheckNameOrganization(boolean checkNameOrganization) {
            this.checkNameOrganization = checkNameOrganization;
        }

        public void setClientPwd(String clientPwd) {
            this.clientPwd = clientPwd;
        }

        public void setCompanyid(String companyid) {
            this.companyid = companyid;
        }

        public void setCompanyname(String companyname) {
            this.companyname = companyname;
        }

        public void setConfMap(String confMap) {
            this.confMap = confMap;
        }

        public void setConnector(List<String> connector) {
            this.connector = connector;
        }

        public void setCreateIm(boolean createIm) {
            this.createIm = createIm;
        }

        public void setDepart_name(String depart_name) {
            this.depart_name = depart_name;
        }

        public void setDepteninfo(String depteninfo) {
            this.depteninfo = depteninfo;
        }

        public void setDeptfourcode(String deptfourcode) {
            this.deptfourcode = deptfourcode;
        }

        public void setDisabled(String disabled) {
            this.disabled = disabled;
        }

        public void setDuty(String duty) {
            this.duty = duty;
        }

        public void setFileserver(List<String> fileserver) {
            this.fileserver = fileserver;
        }

        public void setFxReviewed(String fxReviewed) {
            this.fxReviewed = fxReviewed;
        }

        public void setGroupInviteSet(String groupInviteSet) {
            this.groupInviteSet = groupInviteSet;
        }

        public void setHomeAddr(String homeAddr) {
            this.homeAddr = homeAddr;
        }

        public void setInstnCnShrtNm(String instnCnShrtNm) {
            this.instnCnShrtNm = instnCnShrtNm;
        }

        public void setIstrader(int istrader) {
            this.istrader = istrader;
        }

        public void setLvs(List<String> lvs) {
            this.lvs = lvs;
        }

        public void setMedalStatus(int medalStatus) {
            this.medalStatus = medalStatus;
        }

        public void setMedalType(int medalType) {
            this.medalType = medalType;
        }

        private String monitorAuth;
        /**
         * Unlike the other setters it returns this, so a call can be chained, for example
         * info.setMonitorAuth(a).setNickname(b).
         */
        public InnerMultiLoginInfo setMonitorAuth(String monitorAuth) {
            this.monitorAuth = monitorAuth;
            return this;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOaAccount(String oaAccount) {
            this.oaAccount = oaAccount;
        }

        public void setOrgLglGrpnm(String orgLglGrpnm) {
            this.orgLglGrpnm = orgLglGrpnm;
        }

        public void setPhonenum(String phonenum) {
            this.phonenum = phonenum;
        }

        public void setPhotomd5(String photomd5) {
            this.photomd5 = photomd5;
        }

        public void setPhotourl(String photourl) {
            this.photourl = photourl;
        }

        public void setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
        }

        public void setRefstranmsgflag(int refstranmsgflag) {
            this.refstranmsgflag = refstranmsgflag;
        }

        public void setRestHost(String restHost) {
            this.restHost = restHost;
        }

        public void setRmbReviewed(String rmbReviewed) {
            this.rmbReviewed = rmbReviewed;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setStaffNo(String staffNo) {
            this.staffNo = staffNo;
        }

        public void setSubaccount(String subaccount) {
            this.subaccount = subaccount;
        }

        public void setSubtoken(String subtoken) {
            this.subtoken = subtoken;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUserEmail(String userEmail) {
            this.userEmail = userEmail;
        }

        public void setUserTypeOc(int userTypeOc) {
            this.userTypeOc = userTypeOc;
        }

        public void setUser_initial(String user_initial) {
            this.user_initial = user_initial;
        }

        public void setUser_pinyin(String user_pinyin) {
            this.user_pinyin = user_pinyin;
        }

        public void setUserlevel(int userlevel) {
            this.userlevel = userlevel;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setUsertype(int usertype) {
            this.usertype = usertype;
        }

        public void setVerifiedMessage(String verifiedMessage) {
            this.verifiedMessage = verifiedMessage;
        }

        public void setVoipaccount(String voipaccount) {
            this.voipaccount = voipaccount;
        }

        public void setVoippasswd(String voippasswd) {
            this.voippasswd = voippasswd;
        }

        @Override
        public String toString() {
            return "InnerMultiLoginInfo{" +
                    "account='" + account + '\'' +
                    ", annualInspectAuth='" + annualInspectAuth + '\'' +
                    ", annualInspectOutTime='" + annualInspectOutTime + '\'' +
                    ", annualInspectUrl='" + annualInspectUrl + '\'' +
                    ", appid='" + appid + '\'' +
                    ", apptoken='" + apptoken + '\'' +
                    ", authtag='" + authtag + '\'' +
                    ", clientPwd='" + clientPwd + '\'' +
                    ", companyid='" + companyid + '\'' +
                    ", companyname='" + companyname + '\'' +
                    ", confMap='" + confMap + '\'' +
                    ", connector=" + connector +
                    ", createIm=" + createIm +
                    ", depart_name='" + depart_name + '\'' +
                    ", depteninfo='" + depteninfo + '\'' +
                    ", deptfourcode='" + deptfourcode + '\'' +
                    ", disabled='" + disabled + '\'' +
                    ", duty='" + duty + '\'' +
                    ", fileserver=" + fileserver +
                    ", homeAddr='" + homeAddr + '\'' +
                    ", istrader=" + istrader +
                    ", lvs=" + lvs +
                    ", nickname='" + nickname + '\'' +
                    ", oaAccount='" + oaAccount + '\'' +
                    ", orgLglGrpnm='" + orgLglGrpnm + '\'' +
                    ", phonenum='" + phonenum + '\'' +
                    ", photomd5='" + photomd5 + '\'' +
                    ", photourl='" + photourl + '\'' +
                    ", refreshToken='" + refreshToken + '\'' +
                    ", refstranmsgflag=" + refstranmsgflag +
                    ", restHost='" + restHost + '\'' +
                    ", role=" + role +
                    ", sex='" + sex + '\'' +
                    ", signature='" + signature + '\'' +
                    ", staffNo='" + staffNo + '\'' +
                    ", subaccount='" + subaccount + '\'' +
                    ", subtoken='" + subtoken + '\'' +
                    ", tel='" + tel + '\'' +
                    ", timestamp='" + timestamp + '\'' +
                    ", token='" + token + '\'' +
                    ", type=" + type +
                    ", uid='" + uid + '\'' +
                    ", userEmail='" + userEmail + '\'' +
                    ", userTypeOc=" + userTypeOc +
                    ", user_initial='" + user_initial + '\'' +
                    ", user_pinyin='" + user_pinyin + '\'' +
                    ", username='" + username + '\'' +
                    ", usertype=" + usertype +
                    ", voipaccount='" + voipaccount + '\'' +
                    ", voippasswd='" + voippasswd + '\'' +
                    ", userlevel=" + userlevel +
                    ", instnCnShrtNm='" + instnCnShrtNm + '\'' +
                    ", checkNameOrganization=" + checkNameOrganization +
                    ", broadcastAuthority='" + broadcastAuthority + '\'' +
                    ", verifiedMessage='" + verifiedMessage + '\'' +
                    ", fxReviewed='" + fxReviewed + '\'' +
                    ", rmbReviewed='" + rmbReviewed + '\'' +
                    ", groupInviteSet='" + groupInviteSet + '\'' +
                    '}';
        }
    }

    /**
     * The single-object reading of the payload, with a token, phone and email; in this file only
     * getDoubleFactorVerify builds it.
     */
    public static class DoubleFactorVerify{
        private String token;
        private String phone;
        private String email;

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }

        public String getToken() {
            return token;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

}
