/*
 * Holds one user's profile, account, organisation and authorisation details as plain fields with
 * getters and setters, and lets the object be passed between Android components through
 * Parcelable. writeToParcel flattens the fields into a Parcel in a fixed sequence, and the
 * protected Parcel constructor, reached through CREATOR, reads them back in that same sequence, so
 * the two lists must stay aligned field for field. Strings go through writeString and readString,
 * ints through writeInt and readInt, and the two booleans travel as single bytes. toString renders
 * every field into one line.
 */
package com.ixbebex.ZHChat.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 返回结果——详细信息
 */
public class IMUserinfoBean implements Parcelable {

    /**
     * String fields start as null and int or boolean fields as 0 or false until a setter or the
     * Parcel constructor fills them.
     */
    private String sex; //	用户性别
    private String mobile;  //	手机号
    private String phone;	//电话号
    private String email;	//邮箱
    private String address;	//地址
    private String username;	//用户姓名
    /**
     * photoUrl and userimg are separate fields with their own accessors and Parcel slots; nothing
     * here keeps them in step, so setting one leaves the other unchanged.
     */
    private String photoUrl;	//头像地址
    private String userimg;    //头像地址
    private String note;
    private String appId;
    private String signature;	//个性签名
    private String refreshToken;	//刷新Token
    private String userFrom;	//用户来源
    /**
     * type is a primitive int, so an unset value reads as 0 rather than null, and a caller cannot
     * tell an absent type from a real 0.
     */
    private int type;    //	通信账号的类型
    private String sig;
    private String timestamp;	//时间戳
    private String authtag; //	认证标识码
    private String managerAuth; //	管理员授权
    private String managerUrl;  //	管理员授权邀请链接
    private String annualInspectAuth;   //	年检授权
    private String annualInspectUrl;    //年检授权邀请链接
    private String annualInspectOutTime;
    /**
     * createIm and istrader are the only boolean fields, and they are the only ones written to the
     * Parcel as single bytes.
     */
    private boolean createIm;   //	是否创建IM用户
    /**
     * The underscore in this name carries through to getOrg_cd and setOrg_cd, so renaming the
     * field also means renaming both accessors and their callers.
     */
    private String org_cd;    //机构代码
    private String orgLgGrpnm;  //机构名称
    private int userid; //	用户ID
    private int userlevel;  //	用户级别
    private String userlogin;   //用户登录名
    private String account; //	账户
    private String companyname; //	机构注册名称
    private String pic;
    private String deptfourcode;
    private String deptinfo;
    private String depteninfo;
    /**
     * disabled is held as a String, not a boolean, so any check on it is a string comparison that
     * the caller makes.
     */
    private String disabled;	//是否可用
    private String refstramnmsgflag;
    private int role;   //角色类型
    private int usertype;  //用户类型
    private boolean istrader;    //是否为交易员
    private String token;   //	用户token
    private String ipassport;


    /**
     * Sets nothing and leaves the defaults above. Because the Parcel constructor is protected,
     * outside code builds an instance either this way and then calls the setters, or from a Parcel
     * through CREATOR.
     */
    public IMUserinfoBean() {

    }

    /**
     * Every accessor below reads or assigns its field directly, with no validation, trimming or
     * null check, so a null goes in and comes out unchanged.
     */
    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getUserimg() {
        return userimg;
    }

    public void setUserimg(String userimg) {
        this.userimg = userimg;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getUserFrom() {
        return userFrom;
    }

    public void setUserFrom(String userFrom) {
        this.userFrom = userFrom;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getAuthtag() {
        return authtag;
    }

    public void setAuthtag(String authtag) {
        this.authtag = authtag;
    }

    public String getManagerAuth() {
        return managerAuth;
    }

    public void setManagerAuth(String managerAuth) {
        this.managerAuth = managerAuth;
    }

    public String getManagerUrl() {
        return managerUrl;
    }

    public void setManagerUrl(String managerUrl) {
        this.managerUrl = managerUrl;
    }

    public String getAnnualInspectAuth() {
        return annualInspectAuth;
    }

    public void setAnnualInspectAuth(String annualInspectAuth) {
        this.annualInspectAuth = annualInspectAuth;
    }

    public String getAnnualInspectUrl() {
        return annualInspectUrl;
    }

    public void setAnnualInspectUrl(String annualInspectUrl) {
        this.annualInspectUrl = annualInspectUrl;
    }

    public String getAnnualInspectOutTime() {
        return annualInspectOutTime;
    }

    public void setAnnualInspectOutTime(String annualInspectOutTime) {
        this.annualInspectOutTime = annualInspectOutTime;
    }

    public boolean isCreateIm() {
        return createIm;
    }

    public void setCreateIm(boolean createIm) {
        this.createIm = createIm;
    }

    public String getOrg_cd() {
        return org_cd;
    }

    public void setOrg_cd(String org_cd) {
        this.org_cd = org_cd;
    }

    public String getOrgLgGrpnm() {
        return orgLgGrpnm;
    }

    public void setOrgLgGrpnm(String orgLgGrpnm) {
        this.orgLgGrpnm = orgLgGrpnm;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getUserlevel() {
        return userlevel;
    }

    public void setUserlevel(int userlevel) {
        this.userlevel = userlevel;
    }

    public String getUserlogin() {
        return userlogin;
    }

    public void setUserlogin(String userlogin) {
        this.userlogin = userlogin;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getDeptfourcode() {
        return deptfourcode;
    }

    public void setDeptfourcode(String deptfourcode) {
        this.deptfourcode = deptfourcode;
    }

    public String getDeptinfo() {
        return deptinfo;
    }

    public void setDeptinfo(String deptinfo) {
        this.deptinfo = deptinfo;
    }

    public String getDepteninfo() {
        return depteninfo;
    }

    public void setDepteninfo(String depteninfo) {
        this.depteninfo = depteninfo;
    }

    public String getDisabled() {
        return disabled;
    }

    public void setDisabled(String disabled) {
        this.disabled = disabled;
    }

    public String getRefstramnmsgflag() {
        return refstramnmsgflag;
    }

    public void setRefstramnmsgflag(String refstramnmsgflag) {
        this.refstramnmsgflag = refstramnmsgflag;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getUsertype() {
        return usertype;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    public boolean isIstrader() {
        return istrader;
    }

    public void setIstrader(boolean istrader) {
        this.istrader = istrader;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIpassport() {
        return ipassport;
    }

    public void setIpassport(String ipassport) {
        this.ipassport = ipassport;
    }

    /**
     * Concatenates every field in declaration order into one line; unset strings print as null,
     * ints as 0 and booleans as false.
     */
    @Override
    public String toString() {
        return "IMUserinfoBean{" +
                "sex=" + sex +
                ", mobile='" + mobile + '\'' +
                ", phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                ", address='" + address + '\'' +
                ", username='" + username + '\'' +
                ", photoUrl='" + photoUrl + '\'' +
                ", userimg='" + userimg + '\'' +
                ", note='" + note + '\'' +
                ", appId='" + appId + '\'' +
                ", signature='" + signature + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", userFrom='" + userFrom + '\'' +
                ", type=" + type +
                ", sig='" + sig + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", authtag='" + authtag + '\'' +
                ", managerAuth='" + managerAuth + '\'' +
                ", managerUrl='" + managerUrl + '\'' +
                ", annualInspectAuth='" + annualInspectAuth + '\'' +
                ", annualInspectUrl='" + annualInspectUrl + '\'' +
                ", annualInspectOutTime='" + annualInspectOutTime + '\'' +
                ", createIm=" + createIm +
                ", org_cd='" + org_cd + '\'' +
                ", orgLgGrpnm='" + orgLgGrpnm + '\'' +
                ", userid=" + userid +
                ", userlevel=" + userlevel +
                ", userlogin='" + userlogin + '\'' +
                ", account='" + account + '\'' +
                ", companyname='" + companyname + '\'' +
                ", pic='" + pic + '\'' +
                ", deptfourcode='" + deptfourcode + '\'' +
                ", deptinfo='" + deptinfo + '\'' +
                ", depteninfo='" + depteninfo + '\'' +
                ", disabled='" + disabled + '\'' +
                ", refstramnmsgflag='" + refstramnmsgflag + '\'' +
                ", role=" + role +
                ", usertype=" + usertype +
                ", istrader=" + istrader +
                ", token='" + token + '\'' +
                ", ipassport='" + ipassport + '\'' +
                '}';
    }

    /**
     * Returns 0, declaring that the flattened form holds no file descriptors or other special
     * objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in exactly the order the Parcel constructor reads them, because a Parcel
     * carries no field names. Inserting, removing or reordering a write without the matching read
     * shifts every later value into the wrong field. flags is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sex);
        dest.writeString(this.mobile);
        dest.writeString(this.phone);
        dest.writeString(this.email);
        dest.writeString(this.address);
        dest.writeString(this.username);
        dest.writeString(this.photoUrl);
        dest.writeString(this.userimg);
        dest.writeString(this.note);
        dest.writeString(this.appId);
        dest.writeString(this.signature);
        dest.writeString(this.refreshToken);
        dest.writeString(this.userFrom);
        // type is the first int in the sequence and follows thirteen strings; the reader must call
        // readInt at this same position, or it reads string data as an int.
        dest.writeInt(this.type);
        dest.writeString(this.sig);
        dest.writeString(this.timestamp);
        dest.writeString(this.authtag);
        dest.writeString(this.managerAuth);
        dest.writeString(this.managerUrl);
        dest.writeString(this.annualInspectAuth);
        dest.writeString(this.annualInspectUrl);
        dest.writeString(this.annualInspectOutTime);
        // Each boolean becomes one byte, 1 for true and 0 for false; the reader turns any nonzero
        // byte back into true, so createIm set to true writes 1 and reads back as true.
        dest.writeByte(this.createIm ? (byte) 1 : (byte) 0);
        dest.writeString(this.org_cd);
        dest.writeString(this.orgLgGrpnm);
        dest.writeInt(this.userid);
        dest.writeInt(this.userlevel);
        dest.writeString(this.userlogin);
        dest.writeString(this.account);
        dest.writeString(this.companyname);
        dest.writeString(this.pic);
        dest.writeString(this.deptfourcode);
        dest.writeString(this.deptinfo);
        dest.writeString(this.depteninfo);
        dest.writeString(this.disabled);
        dest.writeString(this.refstramnmsgflag);
        dest.writeInt(this.role);
        dest.writeInt(this.usertype);
        // istrader uses the same one-byte encoding as createIm.
        dest.writeByte(this.istrader ? (byte) 1 : (byte) 0);
        dest.writeString(this.token);
        // ipassport is the last value written; appending a new write here and the matching read at
        // the end of the Parcel constructor keeps the two sequences aligned.
        dest.writeString(this.ipassport);
    }

    /**
     * Rebuilds an instance by reading values in the order writeToParcel wrote them. It expects the
     * Parcel to be positioned at the start of this object's data and consumes exactly 41 values,
     * leaving the position just past them.
     */
    protected IMUserinfoBean(Parcel in) {
        // readString gives back null for a string that was written as null, so unset fields
        // survive the round trip as null.
        this.sex = in.readString();
        this.mobile = in.readString();
        this.phone = in.readString();
        this.email = in.readString();
        this.address = in.readString();
        this.username = in.readString();
        this.photoUrl = in.readString();
        this.userimg = in.readString();
        this.note = in.readString();
        this.appId = in.readString();
        this.signature = in.readString();
        this.refreshToken = in.readString();
        this.userFrom = in.readString();
        this.type = in.readInt();
        this.sig = in.readString();
        this.timestamp = in.readString();
        this.authtag = in.readString();
        this.managerAuth = in.readString();
        this.managerUrl = in.readString();
        this.annualInspectAuth = in.readString();
        this.annualInspectUrl = in.readString();
        this.annualInspectOutTime = in.readString();
        // Any nonzero byte maps to true, which mirrors the 1 or 0 that writeToParcel wrote for
        // createIm.
        this.createIm = in.readByte() != 0;
        this.org_cd = in.readString();
        this.orgLgGrpnm = in.readString();
        this.userid = in.readInt();
        this.userlevel = in.readInt();
        this.userlogin = in.readString();
        this.account = in.readString();
        this.companyname = in.readString();
        this.pic = in.readString();
        this.deptfourcode = in.readString();
        this.deptinfo = in.readString();
        this.depteninfo = in.readString();
        this.disabled = in.readString();
        this.refstramnmsgflag = in.readString();
        this.role = in.readInt();
        this.usertype = in.readInt();
        this.istrader = in.readByte() != 0;
        this.token = in.readString();
        this.ipassport = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR to unflatten the type, so its
     * name, modifiers and visibility must stay as they are.
     */
    public static final Parcelable.Creator<IMUserinfoBean> CREATOR = new Parcelable.Creator<IMUserinfoBean>() {
        @Override
        public IMUserinfoBean createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, which reads the fields back in write
            // order.
            return new IMUserinfoBean(source);
        }

        @Override
        public IMUserinfoBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null, used when an array of
            // these beans is unflattened.
            return new IMUserinfoBean[size];
        }
    };
}
