/*
 * Represents a group-send entry: a named recipient set with avatar, member count, member names and
 * member list, status, type, start and end values, an operation time and reserved param fields.
 * newGroupHair fetches an entry by id from GroupHairCache instead of building one. Identity rests
 * on groupHairID through equals and hashCode, while compareTo orders by lastOperationTime, newest
 * first, so a sorted list puts the most recently used entry at the top. getGroupHairName returns
 * "Unnamed" in place of the name "未命名" outside a Chinese locale.
 */
package com.ixbebex.ZHChat.model;

import android.text.TextUtils;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.utils.cache.GroupHairCache;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

import java.io.Serializable;
import java.util.List;

public class GroupHairBean implements Serializable, Comparable<GroupHairBean> {
    /**
     * Looks the id up in the GroupHairCache obtained with MyApplication.appContext; no bean is
     * constructed here, so the result is whatever the cache returns for that id.
     */
    public static GroupHairBean newGroupHair(String groupHairID) {
        return GroupHairCache.getInstance(MyApplication.appContext).get(groupHairID);
    }

    private int count;//成员数量
    private String describe;
    private int end;
    private String groupHairID;//群发ID
    private String groupHairAvatar;//群发头像
    private String groupHairName;//群发名称
    private long lastOperationTime;//最后操作时间
    private String names;//群成员名
    private String param1;//预留字段1
    private String param2;//预留字段2
    private String param3;//预留字段3
    private int start;
    private int status;
    private int type;
    private String universalInfo;//通用信息
    private List<RelationshipBean> memberList;


    @Override
    public boolean equals(Object obj) {
        // Two GroupHairBeans are equal exactly when their non-null groupHairID strings match; a
        // bean without an id equals only itself. The other fields are ignored.
        if (obj instanceof GroupHairBean) {
            GroupHairBean groupHairBean = (GroupHairBean) obj;
            return groupHairID != null ? groupHairID.equals(groupHairBean.groupHairID) : this == groupHairBean;
        }
        // Anything that is not a GroupHairBean, null included, falls through to Object.equals,
        // which compares identity and so gives false.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Mirrors equals: with an id the hash is the id's hash, without one it is the identity
        // hash, so beans that are equal always hash alike.
        return groupHairID != null ? groupHairID.hashCode() : super.hashCode();
    }

    public int getCount() {
        return count;
    }

    public String getDescribe() {
        return describe;
    }

    public int getEnd() {
        return end;
    }

    public String getGroupHairAvatar() {
        return groupHairAvatar;
    }

    public String getGroupHairID() {
        return groupHairID;
    }

    public String getGroupHairName() {
        // Gives "Unnamed" only when the locale is not Chinese and the stored name is exactly
        // "未命名"; TextUtils.equals accepts null, so a null name is returned as null without
        // throwing.
        return LanguageHelper.isChineseLocale() || !TextUtils.equals("未命名", groupHairName) ? groupHairName : "Unnamed";
    }

    public long getLastOperationTime() {
        return lastOperationTime;
    }

    public List<RelationshipBean> getMemberList() {
        return memberList;
    }

    public String getNames() {
        return names;
    }

    public String getParam1() {
        return param1;
    }

    public String getParam2() {
        return param2;
    }

    public String getParam3() {
        return param3;
    }

    public int getStart() {
        return start;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getUniversalInfo() {
        return universalInfo;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setGroupHairAvatar(String groupHairAvatar) {
        this.groupHairAvatar = groupHairAvatar;
    }

    public void setGroupHairID(String groupHairID) {
        this.groupHairID = groupHairID;
    }

    public void setGroupHairName(String groupHairName) {
        this.groupHairName = groupHairName;
    }

    public void setLastOperationTime(long lastOperationTime) {
        this.lastOperationTime = lastOperationTime;
    }

    public void setMemberList(List<RelationshipBean> memberList) {
        this.memberList = memberList;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUniversalInfo(String universalInfo) {
        this.universalInfo = universalInfo;
    }

    @Override
    public String toString() {
        // count, names, start, end, type and memberList do not appear in this output.
        return "GroupHairBean{" +
                "groupHairID='" + groupHairID + '\'' +
                ", groupHairName='" + groupHairName + '\'' +
                ", groupHairAvatar='" + groupHairAvatar + '\'' +
                ", status=" + status +
                ", universalInfo='" + universalInfo + '\'' +
                ", lastOperationTime=" + lastOperationTime +
                ", param1='" + param1 + '\'' +
                ", param2='" + param2 + '\'' +
                ", param3='" + param3 + '\'' +
                ", describe='" + describe + '\'' +
                '}';
    }


    @Override
    public int compareTo(GroupHairBean o) {
        // Orders by descending lastOperationTime: with this at 200 and o at 100, result is 100, so
        // -1 is returned and this sorts before o; equal times give 0.
        long result = this.lastOperationTime - o.lastOperationTime;
        if (result > 0) {
            return -1;
        } else if (result == 0) {
            return 0;
        } else {
            return 1;
        }
    }
}
