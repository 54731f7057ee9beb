/*
 * Converts server response beans (group list entries, group details, group members, full user
 * details and friend-group members) into the locally stored Groupbean, UserInfo, OrganizationBean
 * and RelationshipBean records. Each converter returns null for null input, fills unused param and
 * universal fields with empty strings, and stamps records with the current time and, for most of
 * them, the logged-in identifier from MyApplication. The group converters pack display extras into
 * JSON in param1 and attach a Setting keyed per conversation. The user converters derive user type
 * from the account prefix and derive pinyin, initials and spaced pinyin from the nickname.
 * beanToUserInfo also builds the organisation through toOrganizationBean and the extra JSON
 * through buildExtraJson.
 */
package com.ixbebex.ZHChat.utils.cache;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.AllMemberGroupBeanResponse;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.NewGroupMemberResponse;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.model.Setting;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.UserInfoBean;
import com.ixbebex.ZHChat.model.newgrouphair.GroupHariMemberList;
import com.ixbebex.ZHChat.model.search.GroupInfoDot;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.GsonUtils;
import com.ixbebex.ZHChat.utils.SettingFlagUtils;

import com.github.promeg.pinyinhelper.Pinyin;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no fields, so UserInfoCache2 creates a fresh instance for each conversion.
 */
public class BeanConverter {


    /**
     * Builds the extra-attribute JSON kept in UserInfo param3. Every value but the labels list is a string, and
     * numeric fields go through String.valueOf, so 0 is stored as "0". Gson leaves out map entries
     * whose value is null, so absent text fields are dropped rather than written as null.
     */
    private String buildExtraJson (UserInfoBean userInfoBean){
        // A HashMap gives no fixed key order in the JSON, so readers must look values up by key.
        Map<String, Object> map = new HashMap<>();
        map.put("ename", userInfoBean.getEname());
        map.put("ipassport",userInfoBean.getIpassport());
        map.put("dprtmnt",userInfoBean.getDprtmnt());
        map.put("medalStatus",String.valueOf(userInfoBean.getMedalStatus()));
        map.put("medalType",String.valueOf(userInfoBean.getMedalType()));
        map.put("photoType",String.valueOf(userInfoBean.getPhotoType()));
        map.put("instnCnFullNm",userInfoBean.getInstnCnFullNm());
        // Labels keep their own type, so Gson writes them as a nested JSON value rather than a
        // string.
        map.put("labels",userInfoBean.getLabels());

        return new Gson().toJson(map);
    }

    /**
     * Maps one entry of the all-groups response to a Groupbean with its Setting, or returns null
     * for null input.
     */
    public Groupbean toGroupBean(AllMemberGroupBeanResponse member) {
        if (member == null) {
            return null;
        }

        Groupbean group = new Groupbean();
        group.setMultiChatID(member.getGroupId()); // multichatid
        group.setMultiChatName(member.getGroupName());
        group.setMultiChatAvatar(member.getGroupPhoto()); // multicharavatar

        // All four text fields start empty, and param1 is overwritten with the JSON built below.
        group.setUniversalInfo("");
        group.setParam3("");
        group.setParam2("");
        group.setParam1("");

        group.setStatus(0);
        // Long.parseLong throws NumberFormatException for a null or non-numeric join time, and
        // nothing here catches it, so the exception reaches the caller.
        group.setLastOperationTime(Long.parseLong(member.getJoinTime()));

        group.setInvitationAudit(member.getPermission() == 2); // 群邀请是否需要验证

        // 是否禁言，1：否，2：是
        group.setWordsProhibited(member.getForbid() == 2);

        // groupRemark：群公告
        // introduce: 群简介
        // memberPhotos：成员头像数组
        // groupOrg: 群备注机构名称
        // groupType: 群组类型
        Map<String, Object> param = new HashMap<>();
        param.put("groupRemark", member.getGroupRemark());
        param.put("introduce", member.getIntroduce());
        param.put("memberPhotos", member.getMemberPhotos());
        param.put("groupOrg", member.getGroupOrg());
        param.put("labels",member.getLabels());

        // Only group type 56 writes the groupType key and marks the group as double. Other types
        // leave groupType out of the JSON and doubleGroup at the Groupbean default.
        if (member.getGroupType() == 56) {
            param.put("groupType", member.getGroupType());
            group.setDoubleGroup(true);
        }
        group.setParam1(new Gson().toJson(param));

        Setting setting = new Setting();
        // The key combines the logged-in identifier with the group ID, which must already be set
        // on the group at this point.
        setting.setSettingkey(AesUtil.buildGroupConversationKey(MyApplication.getInstance().getIdentifier2(), group.getMultiChatID()));
        // setting1 starts at 1. Each compute call is given the setting holding the previous value,
        // and its result replaces setting1, so the two flag steps build on each other in this
        // order.
        setting.setSetting1(1);

        // A notice value of 2 passes true for flag 2, and a group-top value of 1 passes true for
        // flag 4. Any other values pass false.
        setting.setSetting1(SettingFlagUtils.computeFlag2((member.getNotice() == 2), setting));
        setting.setSetting1(SettingFlagUtils.computeFlag4((member.getGroupTop() == 1), setting));

        setting.setSetting2("");
        setting.setParam3("");
        group.setSetting(setting);

        return group;
    }

    /**
     * 群组详情bean转本地存储的Groupbean类
     */
    public Groupbean dotToGroupBean(GroupInfoDot member) {
        if (member == null) {
            return null;
        }

        Groupbean group = new Groupbean();
        group.setMultiChatID(member.getGroupId()); // multichatid
        group.setMultiChatName(member.getGroupName());
        group.setMultiChatAvatar(member.getGroupPhoto()); // multicharavatar

        group.setUniversalInfo("");
        group.setParam3("");
        group.setParam2("");
        group.setParam1("");

        // Unlike toGroupBean, no last-operation time, invitation-audit flag or words-prohibited
        // flag is set here, so these keep the Groupbean defaults.
        group.setStatus(0);

        // groupRemark：群公告
        // introduce: 群简介
        // memberPhotos：成员头像数组
        // groupOrg: 群备注机构名称
        // groupType: 群组类型
        Map<String, Object> param = new HashMap<>();
        // The announcement and introduction are written as empty strings rather than left out, so
        // the JSON always carries both keys.
        param.put("groupRemark", "");
        param.put("introduce", "");
        param.put("memberPhotos", member.getMemberPhotos());
        param.put("groupOrg", member.getGroupOrg());
        param.put("groupOrg", member.getGroupOrg());

        if (member.getGroupType() == 56) {
            param.put("groupType", member.getGroupType());
            group.setDoubleGroup(true);
        }
        group.setParam1(new Gson().toJson(param));

        Setting setting = new Setting();
        setting.setSettingkey(AesUtil.buildGroupConversationKey(MyApplication.getInstance().getIdentifier2(), group.getMultiChatID()));
        // setting1 stays at 1 because no notice or top flags are computed from the detail bean.
        setting.setSetting1(1);

        setting.setSetting2("");
        setting.setParam3("");
        group.setSetting(setting);

        return group;
    }

    /**
     * 群成员，转UserInfo
     */
    public UserInfo memberToUserInfo(Context context, NewGroupMemberResponse.MemberInfo member) {
        if (member == null) {
            return null;
        }

        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(member.getAccount());
        // A null or empty photo URL is stored as an empty string, never as null.
        userInfo.setAvatar(TextUtils.isEmpty(member.getPhotoUrl()) ? "" : member.getPhotoUrl());
        userInfo.setNickName(member.getUserName());
        userInfo.setUniversalInfo("");
        userInfo.setSign("");
        userInfo.setOwner(MyApplication.getInstance().getIdentifier2());
        // 复制当前登录用户的年检信息
        UserInfo current = MyApplication.getInstance().getUserInfo();
        // The inspection fields are copied only when a logged-in user is loaded; otherwise they
        // keep the UserInfo defaults.
        if (current != null) {
            userInfo.setAnnualInspectAuth(current.getAnnualInspectAuth());
            userInfo.setAnnualInspectUrl(current.getAnnualInspectUrl());
            userInfo.setTimestamp(current.getTimestamp());
            userInfo.setAnnualInspectOutTime(current.getAnnualInspectOutTime());
        }
        // 时间
        userInfo.setLastOperationTime(System.currentTimeMillis());
        // 角色字段
        userInfo.setRole(TextUtils.isEmpty(member.getRole()) ? 0 : Integer.parseInt(member.getRole()));
        userInfo.setParam1("");
        userInfo.setParam2("");
        // 扩充属性
        Map<String, String> map = new HashMap<>();
        map.put("medalStatus",String.valueOf(member.getMedalStatus()));
        map.put("medalType",String.valueOf(member.getMedalType()));
        map.put("photoType",String.valueOf(member.getPhotoType()));

        // param3 holds only these three keys, and each numeric value is stored as a string, for
        // example 0 becomes "0".
        userInfo.setParam3(GsonUtils.toJson(map));
        userInfo.setIdentifier(member.getAccount());
        // The account is lower-cased and then tested in order: the first prefix gives type 1,
        // "im_" gives 3, and anything else gives 2. For example, "IM_abc" gives 3. A null account
        // throws NullPointerException.
        userInfo.setUserType(member.getAccount().toLowerCase().startsWith("ideal_fx") ? 1 : member.getAccount().toLowerCase().startsWith("im_") ? 3 : 2);
        userInfo.setOrganizationId(member.getOrgCode());

        // The three name fields derive from the nickname. Initials take the first character of
        // each non-empty per-character result from Pinyin.toPinyin, and pinyin concatenates every result.
        String py = Pinyin.toPinyin(userInfo.getNickName(), "#");
        StringBuilder sb = new StringBuilder();
        StringBuilder allPy = new StringBuilder();
        String sname = userInfo.getNickName();
        // A null nickname leaves initials and pinyin as empty strings.
        if (sname != null) {
            for (int i = 0; i < sname.length(); i++) {
                String allPys = Pinyin.toPinyin(sname.charAt(i));
                if (!TextUtils.isEmpty(allPys)) {
                    sb.append(allPys.charAt(0));
                }
                allPy.append(allPys);
            }
        }
        userInfo.setPinyinWithSpace(py);
        userInfo.setInitials(sb.toString());
        userInfo.setPinyin(allPy.toString());
        return userInfo;
    }


    /**
     * Builds the full UserInfo from a user-detail bean. The cache uses it for every server hit.
     */
    public UserInfo beanToUserInfo(Context context, UserInfoBean rb) {
        if (rb == null) {
            return null;
        }

        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(rb.getUserid());
        userInfo.setAvatar(TextUtils.isEmpty(rb.getUserimg()) ? "" : rb.getUserimg());
        userInfo.setNickName(rb.getUsername());
        userInfo.setLoginname(rb.getLoginname());
        userInfo.setSex(rb.getSex());

        userInfo.setUniversalInfo("");
        // 备注
        userInfo.setSign(rb.getNote());

        // If no logged-in user is loaded, the NullPointerException is caught after the owner is
        // set, so the inspection fields and role keep their defaults. A non-numeric role is caught
        // the same way.
        try {
            userInfo.setOwner(MyApplication.getInstance().getIdentifier2());
            userInfo.setAnnualInspectAuth(MyApplication.getInstance().getUserInfo().getAnnualInspectAuth());
            userInfo.setAnnualInspectUrl(MyApplication.getInstance().getUserInfo().getAnnualInspectUrl());
            userInfo.setTimestamp(MyApplication.getInstance().getUserInfo().getTimestamp());
            userInfo.setAnnualInspectOutTime(MyApplication.getInstance().getUserInfo().getAnnualInspectOutTime());

            // 角色字段
            userInfo.setRole(TextUtils.isEmpty(rb.getRole()) ? 0 : Integer.parseInt(rb.getRole()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 时间
        userInfo.setLastOperationTime(System.currentTimeMillis());
        // user role type区分
        userInfo.setParam1(rb.getUsertype());
        userInfo.setParam2("");
        // 扩充属性
        userInfo.setParam3(buildExtraJson(rb));
        // 英文名
        userInfo.setEname(rb.getEname());
        // 手机号
        userInfo.setPhone(rb.getMobile());
        // 邮箱
        userInfo.setEmail(rb.getEmail());
        // 地址
        userInfo.setAddress(rb.getAddress());
        // 固定电话
        userInfo.setFixedPhone(rb.getPhone());
        // 存组织机构类型
        userInfo.setGrouptype(rb.getGrouptype());

        // Same prefix rule as memberToUserInfo, but it runs outside the try, so a null account
        // throws to the caller.
        userInfo.setUserType(rb.getAccount().toLowerCase().startsWith("ideal_fx") ? 1 : rb.getAccount().toLowerCase().startsWith("im_") ? 3 : 2);

        // In source mode "3", an empty org code is replaced by the account on the input bean
        // itself. Because of this, toOrganizationBean and setOrganizationId further down both see
        // the account as the organisation ID. Login name becomes the passport value and role is
        // forced to 0.
        if (Constant.USER_FROM.equals(String.valueOf(3))) {
            if (TextUtils.isEmpty(rb.getOrg_cd())) {
                rb.setOrg_cd(rb.getAccount());
            }
            userInfo.setLoginname(rb.getIpassport());
            userInfo.setRole(0);
        }
        // 所属机构
        userInfo.setOrganizationBean(toOrganizationBean(rb));
        userInfo.setIdentifier(rb.getAccount());

        // State rules: 0 gives 1, nonzero on the blacklist gives 100, and any other nonzero value
        // is kept. For example, state 2 with isBlack "1" gives 100.
        if (rb.getUserState() != 0) {
            if ("1".equals(rb.getIsBlack())) {
                userInfo.setState(100);
            } else {
                userInfo.setState(rb.getUserState());
            }
        } else {
            // 未获取到状态时默认为1
            userInfo.setState(1);
        }
        // This runs after the rule above, so state 4 with isBlack "1" is first set to 100 and then
        // restored to 4.
        if (rb.getUserState() == 4 && "1".equals(rb.getIsBlack())) {
            userInfo.setState(rb.getUserState());//在黑名单中但为离开状态时，依旧标记为离开
        }
        userInfo.setOrganizationId(rb.getOrg_cd());

        // Same pinyin derivation as in memberToUserInfo.
        String py = Pinyin.toPinyin(userInfo.getNickName(), "#");
        StringBuilder sb = new StringBuilder();
        StringBuilder allPy = new StringBuilder();
        String sname = userInfo.getNickName();
        if (sname != null) {
            for (int i = 0; i < sname.length(); i++) {
                String allPys = Pinyin.toPinyin(sname.charAt(i));
                if (!TextUtils.isEmpty(allPys)) {
                    sb.append(allPys.charAt(0));
                }
                allPy.append(allPys);
            }
        }
        userInfo.setPinyinWithSpace(py);
        userInfo.setInitials(sb.toString());
        userInfo.setPinyin(allPy.toString());
        userInfo.setCfetsInstnCd(rb.getCfetsInstnCd());

        return userInfo;
    }

    /**
     * 好友群组查询获取好友，转UserInfo
     */
    public UserInfo friendBeanToUserInfo(Context context, GroupHariMemberList.GHFriendBean member) {
        if (member == null) {
            return null;
        }

        UserInfo userInfo = new UserInfo();
        // No userId is set here, and the user name doubles as the login name.
        userInfo.setAvatar(TextUtils.isEmpty(member.getUserImage()) ? "" : member.getUserImage());
        userInfo.setNickName(member.getUserName());
        userInfo.setLoginname(member.getUserName());
        userInfo.setUniversalInfo("");
        userInfo.setOwner(MyApplication.getInstance().getIdentifier2());
        // 复制当前登录用户的年检信息
        UserInfo current = MyApplication.getInstance().getUserInfo();
        if (current != null) {
            userInfo.setAnnualInspectAuth(current.getAnnualInspectAuth());
            userInfo.setAnnualInspectUrl(current.getAnnualInspectUrl());
            userInfo.setTimestamp(current.getTimestamp());
            userInfo.setAnnualInspectOutTime(current.getAnnualInspectOutTime());
        }
        // 时间
        userInfo.setLastOperationTime(System.currentTimeMillis());
        // 角色字段
        userInfo.setRole(Integer.parseInt(TextUtils.isEmpty(member.getUserRole()) ? "0" : member.getUserRole()));
        userInfo.setParam1("");
        userInfo.setParam2("");
        // param3 stays empty here rather than holding extra-attribute JSON.
        userInfo.setParam3("");
        userInfo.setIdentifier(member.getAccount());
        userInfo.setUserType(member.getAccount().toLowerCase().startsWith("ideal_fx") ? 1 : member.getAccount().toLowerCase().startsWith("im_") ? 3 : 2);
        userInfo.setOrganizationId(member.getOrgCode());

        String py = Pinyin.toPinyin(userInfo.getNickName(), "#");
        StringBuilder sb = new StringBuilder();
        StringBuilder allPy = new StringBuilder();
        String sname = userInfo.getNickName();
        if (sname != null) {
            for (int i = 0; i < sname.length(); i++) {
                String allPys = Pinyin.toPinyin(sname.charAt(i));
                if (!TextUtils.isEmpty(allPys)) {
                    sb.append(allPys.charAt(0));
                }
                allPy.append(allPys);
            }
        }
        userInfo.setPinyinWithSpace(py);
        userInfo.setInitials(sb.toString());
        userInfo.setPinyin(allPy.toString());
        return userInfo;
    }


    /* UserInfoBean转OrganizationBean */
    public OrganizationBean toOrganizationBean(UserInfoBean rb) {
        if (rb == null) {
            return null;
        }

        OrganizationBean item = new OrganizationBean();
        // 机构
        item.setOrganizationID(rb.getOrg_cd());
        // 机构中文简称
        item.setName(rb.getDeptinfo());
        // 机构中文全称
        item.setFullName(rb.getDeptinfoespell());
        // 法人代码
        item.setCode(rb.getOrgLglGrpnm());

        item.setNamePinyin(rb.getOrgPnynFullName());
        item.setNameSimple(rb.getOrgPnynInitial());

        // 拥有者
        item.setOwner(rb.getAccount());

        // 更新时间
        item.setLastOperationTime(System.currentTimeMillis());

        item.setParam1("");
        item.setParam2("");
        item.setParam3("");
        item.setUniversalInfo("");

        return item;
    }

    /**
     * Returns null only when both party IDs are empty, so a relationship with one empty side is
     * still built. The id itself is not checked.
     */
    public RelationshipBean createRelationship(String id, String mainId, String subId, int relationship) {
        if (TextUtils.isEmpty(mainId) && TextUtils.isEmpty(subId)) {
            return null;
        }

        RelationshipBean item = new RelationshipBean();
        // id
        item.setRelationShipID(id);
        // 主动关系人
        item.setMainID(mainId);
        // 被动关系人
        item.setSubID(subId);
        // 关系
        item.setRelationShip(relationship);
        // 所属人
        item.setOwner(MyApplication.getInstance().getIdentifier2());
        // 更新时间
        item.setLastOperationTime(System.currentTimeMillis());
        item.setParam1("");
        item.setParam2("");
        item.setParam3("");
        item.setUniversalInfo("");

        return item;
    }


}
