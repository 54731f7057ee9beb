/*
 * Holds one user's or contact's profile and session data as a mutable bean, with accessors for
 * each field and a few derived reads. Identity rests on identifier alone: equals and hashCode use
 * only that string, and itemId exposes it to contact lists, while nickName feeds chinese, itemName
 * and itemMarkName. The JSON string in param3 is parsed afresh on every call to getDprtmnt,
 * getMedalType and getLabels, so nothing parsed is cached and edits to param3 show on the next
 * call. Status code 9 is folded into 4 on both write and read. Copies made by clone share every
 * reference-typed field with the source.
 */
package com.ixbebex.ZHChat.model;

import android.content.Context;
import android.text.TextUtils;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbebex.ZHChat.common.AppPagePresenter;
import com.ixbebex.ZHChat.module.communicate.cn.CN;
import com.ixbebex.ZHChat.module.home.creategroup.adapter.ContactItem;
import com.ixbebex.ZHChat.module.workstage.ui.module.certificate.data.FxUserInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.certificate.data.RmbUserInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.certificate.data.TrialUserInfo;
import com.ixbebex.ZHChat.utils.GsonUtils;
import com.ixbebex.ZHChat.utils.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserInfo implements CN, Serializable, Cloneable, ContactItem {
    // The value the class had before hashCode was added, so a UserInfo saved by PreferenceUtils.putObject still reads back.
    private static final long serialVersionUID = 8207488124204569746L;
    /**
     * userId and identifier are separate fields; equality, hashing and itemId go by identifier,
     * not by this one.
     */
    private String userId;//用户标识
    private String avatar; //用户头像
    private String nickName;  //名字
    private String universalInfo;
    private String address;
    private String sign;
    private String owner;
    private long lastOperationTime;//上次操作时间
    private String loginname;
    private String sex;
    private int role;
    private String phone;
    private String fixedPhone;
    private String email;
    private String passport;
    /** Certificate filings of the user, one per market, as the certificate query returns them. */
    private RmbUserInfo rmbUserInfo;
    private FxUserInfo fxUserInfo;
    private TrialUserInfo trialUserInfo;
    private String grouptype;
    private String groupId;
    private String groupName;
    //群创建时间
    private String groupCreateData;
    private int usertype;
    private String identifier;//用户的登陆账号
    private String annualInspectAuth;//年检权限信息
    private String annualInspectUrl;//对应年检图片地址
    private String annualInspectOutTime;//年检截止日期
    private String timestamp;
    private String asePWd;
    private String param1;//扩展字段1
    private String param2;
    /**
     * 扩展字段三：JSON，包括各种控制字段
     */
    private String param3;
    private String appid;
    private String apptoken;
    private OrganizationBean organizationBean;
    /**
     * These three lists are kept by reference: setters store the caller's list and getters return
     * that same instance, so changes on either side are shared, and clone shares them as well.
     */
    private List<String> connector;
    private List<String> fileserver;
    private List<String> lvs;
    /**
     * 拼音
     */
    private String pinyin;
    /**
     * 拼音+空格
     */
    private String pinyinWithSpace;
    /**
     * 拼音首字母
     */
    private String initials;

    private String organizationId;

    private int state;//用户认证状态 0 没有认证  1 通过认证 2 认证中 3 认证驳回  4 封禁账号

    public String getCfetsInstnCd() {
        return cfetsInstnCd;
    }

    public void setCfetsInstnCd(String cfetsInstnCd) {
        this.cfetsInstnCd = cfetsInstnCd;
    }

    private String cfetsInstnCd;

    public String getVerifiedMessage() {
        return verifiedMessage;
    }

    public void setVerifiedMessage(String verifiedMessage) {
        this.verifiedMessage = verifiedMessage;
    }

    private String verifiedMessage;//用户认证失败信息

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    private String ename;//用户英文名字

    /**
     * Only setDprtmnt writes this field; getDprtmnt takes the department from param3 and does not
     * read it.
     */
    private String dprtmnt;//部门代码

    private String compareTime;

    private String authtag;

    /**
     * 用户类型
     */
    public int getUserType() {
        return usertype;
    }

    /**
     * 用户类型
     */
    public void setUserType(int userType) {
        this.usertype = userType;
    }


    public String getIdentifier() {
        return identifier;
    }

    public UserInfo() {
    }

    /**
     * Sets only the seven given fields; identifier stays null, so until setIdentifier is called
     * this instance equals any other UserInfo whose identifier is also null.
     */
    public UserInfo(String userId, String avatar, String nickName, String universalInfo, String sign, String owner,
            long lastOperationTime) {
        this.userId = userId;
        this.avatar = avatar;
        this.nickName = nickName;
        this.universalInfo = universalInfo;
        this.sign = sign;
        this.owner = owner;
        this.lastOperationTime = lastOperationTime;
    }

    @Override
    public String chinese() {
        // Returns nickName as is, so the result is null when no nick name was set.
        return nickName;
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two null identifiers as equal. For null or any non-UserInfo
        // argument control reaches Object.equals, which is true only for the same reference and so
        // yields false here.
        if (o instanceof UserInfo) {
            UserInfo info = (UserInfo) o;
            return TextUtils.equals(identifier, info.identifier);
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Kept in step with equals: equal identifiers give equal hashes, and a null identifier
        // hashes to 0, so hash-based sets and maps find instances the way equals matches them.
        return identifier == null ? 0 : identifier.hashCode();
    }

    public String getUserId() {
        return userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUniversalInfo() {
        return universalInfo;
    }

    public String getSign() {
        return sign;
    }

    public String getOwner() {
        return owner;
    }

    public long getLastOperationTime() {
        return lastOperationTime;
    }

    /**
     * Because of this mapping the getter never returns 9, even when the field holds 9 through a
     * path other than setState.
     */
    public int getState() {
        // 状态 9 按 4（封禁账号）处理
        return state == 9 ? 4 : state;
    }

    public void setState(int state) {
        // 状态 9 按 4（封禁账号）保存
        if (state == 9) {
            this.state = 4;
        } else {
            this.state = state;
        }

    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUniversalInfo(String universalInfo) {
        this.universalInfo = universalInfo;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setLastOperationTime(long lastOperationTime) {
        this.lastOperationTime = lastOperationTime;
    }


    public String getLoginname() {
        return loginname;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    /**
     * Accepts both numeric codes and Chinese words: "1" or 女 gives the female string, "0" or 男 the
     * male string, "2" or 保密 the secret string. A null sex or null context yields null, while any
     * other value, including an empty string, yields "" instead. For example, sex "0" returns
     * R.string.str_male resolved through the given context.
     */
    public String getGender(Context context) {
        if (sex == null) {
            return null;
        }
        if (context == null) {
            return null;
        }
        Logger.debug("ceshixingbie", sex);
        if ("1".equals(sex) || "女".equals(sex)) {
            return context.getString(R.string.str_female);
        } else if ("0".equals(sex) || "男".equals(sex)) {
            return context.getString(R.string.str_male);
        } else if ("2".equals(sex) || "保密".equals(sex)) {
            return context.getString(R.string.str_secret);
        } else {
            return "";
        }
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFixedPhone() {
        return fixedPhone;
    }


    public void setFixedPhone(String fixedPhone) {
        this.fixedPhone = fixedPhone;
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

    public String getGrouptype() {
        return grouptype;
    }

    public void setGrouptype(String grouptype) {
        this.grouptype = grouptype;
    }

    /**
     * 群创建时间
     */
    public String getGroupCreateData() {
        return groupCreateData;
    }

    /**
     * 群创建时间
     */
    public void setGroupCreateData(String groupCreateData) {
        this.groupCreateData = groupCreateData;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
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

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getAsePWd() {
        return asePWd;
    }

    public void setAsePWd(String asePWd) {
        this.asePWd = asePWd;
    }

    public String getParam1() {
        return param1;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public String getParam2() {
        return param2;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public String getParam3() {
        return param3;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getApptoken() {
        return apptoken;
    }

    public void setApptoken(String apptoken) {
        this.apptoken = apptoken;
    }

    public List<String> getConnector() {
        return connector;
    }

    public void setConnector(List<String> connector) {
        this.connector = connector;
    }

    public List<String> getFileserver() {
        return fileserver;
    }

    public List<String> getLvs() {
        return lvs;
    }

    public void setLvs(List<String> lvs) {
        this.lvs = lvs;
    }

    public void setFileserver(List<String> fileserver) {
        this.fileserver = fileserver;
    }

    /**
     * Builds a new Gson on each call, parses all of param3 into UserInfoBean and returns its
     * department; a null or empty param3 gives "". Unlike getMedalType and getLabels nothing here
     * catches exceptions, so a param3 that Gson cannot parse makes this call throw.
     */
    public String getDprtmnt() {
        if (param3 == null || param3.isEmpty()) {
            return "";
        }

        Gson gson = new Gson();
        UserInfoBean bean = gson.fromJson(param3, UserInfoBean.class);
        return bean.getDprtmnt();
    }

    public void setDprtmnt(String dprtmnt) {
        this.dprtmnt = dprtmnt;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPinyinWithSpace() {
        return pinyinWithSpace;
    }

    public void setPinyinWithSpace(String pinyinWithSpace) {
        this.pinyinWithSpace = pinyinWithSpace;
    }

    public String getInitials() {
        return initials;
    }

    public String getGroupContactSizes() {
        return groupContactSizes;
    }

    public void setGroupContactSizes(String groupContactSizes) {
        this.groupContactSizes = groupContactSizes;
    }

    private String groupContactSizes;

    public void setInitials(String initials) {
        this.initials = initials;
    }

    /**
     * Returns the first character of initials, e.g. initials "zs" gives "z"; null or empty
     * initials give null, not "".
     */
    public String getFirstChar() {
        if (!TextUtils.isEmpty(initials)) {
            return initials.substring(0, 1);
        }
        return null;
    }

    @Override
    public String itemId() {
        return getIdentifier();
    }

    @Override
    public String itemName() {
        return getNickName();
    }

    /**
     * No separate mark name is stored, so this returns the same nickName as itemName.
     */
    @Override
    public String itemMarkName() {
        return getNickName();
    }

    @Override
    public String itemPhotoUrl() {
        return getAvatar();
    }

    @Override
    public String itemLocalPath() {
        // No local file path is kept for a user, so this is null for every instance.
        return null;
    }

    @Override
    public int getItemType() {
        // Every UserInfo reports the same item type, 1, whatever its fields hold.
        return 1;
    }

    @Override
    public UserInfo clone() {//浅拷贝
        UserInfo bean = null;
        try {
            bean = (UserInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return bean;
    }

    @Override
    public String toString() {
        // New fields must be added here by hand; passport, the three certificate objects,
        // cfetsInstnCd, verifiedMessage, dprtmnt, authtag, groupContactSizes, fxReviewed and
        // rmbReviewed are not printed.
        return "UserInfo{" +
                "userId='" + userId + '\'' +
                ", avatar='" + avatar + '\'' +
                ", nickName='" + nickName + '\'' +
                ", universalInfo='" + universalInfo + '\'' +
                ", sign='" + sign + '\'' +
                ", owner='" + owner + '\'' +
                ", lastOperationTime=" + lastOperationTime +
                ", loginname='" + loginname + '\'' +
                ", sex='" + sex + '\'' +
                ", role=" + role +
                ", phone='" + phone + '\'' +
                ", fixedPhone='" + fixedPhone + '\'' +
                ", email='" + email + '\'' +
                ", address='" + address + '\'' +
                ", grouptype='" + grouptype + '\'' +
                ", groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", groupCreateData='" + groupCreateData + '\'' +
                ", usertype=" + usertype +
                ", identifier='" + identifier + '\'' +
                ", annualInspectAuth='" + annualInspectAuth + '\'' +
                ", annualInspectUrl='" + annualInspectUrl + '\'' +
                ", annualInspectOutTime='" + annualInspectOutTime + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", asePWd='" + asePWd + '\'' +
                ", param1='" + param1 + '\'' +
                ", param2='" + param2 + '\'' +
                ", param3='" + param3 + '\'' +
                ", appid='" + appid + '\'' +
                ", apptoken='" + apptoken + '\'' +
                ", organizationBean=" + organizationBean +
                ", connector=" + connector +
                ", fileserver=" + fileserver +
                ", lvs=" + lvs +
                ", pinyin='" + pinyin + '\'' +
                ", pinyinWithSpace='" + pinyinWithSpace + '\'' +
                ", initials='" + initials + '\'' +
                ", organizationId='" + organizationId + '\'' +
                ", state=" + state +
                ", ename='" + ename + '\'' +
                ", compareTime='" + compareTime + '\'' +
                '}';
    }

    /**
     * 是否展示用户勋章
     *
     * @return true 显示勋章，false 不显示勋章
     */
    public boolean showInfoMedal() {
        // Gender text from AppPagePresenter.getGender, phone, fixedPhone, address and email must
        // all be non-empty, and the gender text must not be 保密; getGender is called twice with the
        // same sex. For example, a user with every field filled but an empty address gets false.
        // When Constant.USER_FROM is "3" a non-empty organization name is also required, while for
        // any other source organizationBean is not checked.
        if (!TextUtils.isEmpty(AppPagePresenter.getGender(sex))
                && !"保密".equals(AppPagePresenter.getGender(sex))
                && !TextUtils.isEmpty(phone)
                && !TextUtils.isEmpty(fixedPhone)
                && !TextUtils.isEmpty(address)
                && !TextUtils.isEmpty(email)) {
            //用户来源为 3 时，还需所属机构有名称
            if (Constant.USER_FROM.equals(String.valueOf(3))) {
                if (organizationBean == null || TextUtils.isEmpty(organizationBean.getName())) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public OrganizationBean getOrganizationBean() {
        return organizationBean;
    }

    public void setOrganizationBean(OrganizationBean organizationBean) {
        this.organizationBean = organizationBean;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getFxReviewed() {
        return fxReviewed;
    }

    public void setFxReviewed(String fxReviewed) {
        this.fxReviewed = fxReviewed;
    }

    public String getRmbReviewed() {
        return rmbReviewed;
    }

    public void setRmbReviewed(String rmbReviewed) {
        this.rmbReviewed = rmbReviewed;
    }

    private String fxReviewed;
    private String rmbReviewed;

    public String getCompareTime() {
        return compareTime;
    }

    public void setCompareTime(String compareTime) {
        this.compareTime = compareTime;
    }

    public String getAuthtag() {
        return authtag;
    }

    public void setAuthtag(String authtag) {
        this.authtag = authtag;
    }

    /**
     * Parses param3 and enables a medal only when medalStatus is 1; the type then comes from
     * photoType when Constant.isFromLocal() is true and from medalType otherwise, each defaulting
     * to 0 when absent. For example, {"medalStatus":1,"medalType":2} gives 2 when not local, but 0
     * when local unless photoType is present. A null, empty or unparsable param3, or any other
     * medalStatus, gives 0.
     */
    public int getMedalType() {
        if (param3 == null || param3.isEmpty()) {
            return 0;
        }
        try {
            JSONObject param3Json = new JSONObject(param3);
            int medalStatus = param3Json.optInt("medalStatus", 0);
            if (medalStatus == 1) {
                if (Constant.isFromLocal()) {
                    return param3Json.optInt("photoType", 0);
                } else {
                    return param3Json.optInt("medalType", 0);
                }
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Never returns null: an empty or missing param3, no labels key, a null parse result or any
     * exception each yield a new empty list. The labels value is read as a string with optString
     * and parsed by GsonUtils into UserLabelInfo objects, so each call builds fresh objects and
     * editing the returned list leaves param3 unchanged.
     */
    public List<UserLabelInfo> getLabels() {
        if (param3 == null || param3.isEmpty()) {
            return new ArrayList<>();
        }

        try {
            JSONObject param3Json = new JSONObject(param3);
            if (param3Json.has("labels")) {
                List<UserLabelInfo> list = GsonUtils.fromJson(param3Json.optString("labels"), new TypeToken<List<UserLabelInfo>>() {
                }.getType());
                return list == null ? new ArrayList<>() : list;
            } else {
                return new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
