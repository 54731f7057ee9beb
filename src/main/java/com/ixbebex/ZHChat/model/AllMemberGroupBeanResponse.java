/*
 * Carries one group entry from a group list reply: names, photo, timestamps as strings, owning
 * organisations, member and permission settings, and labels. Identity is defined by groupId alone,
 * so equals and hashCode let lists or sets of these entries be deduplicated or searched by id
 * regardless of the other fields. getJoinTime substitutes "0" for a missing join time; every other
 * accessor returns the stored value unchanged, including null.
 */
package com.ixbebex.ZHChat.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 群队列表返回
 */

public class AllMemberGroupBeanResponse implements Serializable {
    //群名
    private String groupName;
    /**群备注*/
    private String groupRemark;
    //群ID
    private String groupId;
    //头像
    private String groupPhoto;
    /**
     * updateTime, createTime and joinTime are kept as raw strings. Nothing here parses them, so
     * their format is whatever the server sent.
     */
    private String updateTime;
    private String createTime;
    //加入时间
    private String joinTime;
    //所属分公司
    private List<GroupOrg> groupOrg;
    //是否有存续人
    private String isExist;
    /**
     * orgName is a single value kept separate from the groupOrg list; setting one does not update
     * the other.
     */
    private String orgName;

    //0:动态群 1:常规群
    private int groupType;
    //成员头像列表
    private List<String> memberPhotos;
    //群主
    private String groupLeader;
    //群主名
    private String groupLeaderName;
    //用户权限 1:成员 2:管理员 3:群主
    private int permission;
    //"禁言类型 1 开始禁言 2 解除禁言"
    private int forbid;
    //"公告免打扰 1开启 2免打扰
    private int notice;
    //"消息置顶 1 置顶 2 取消"
    private int groupTop;
    //简介
    private String introduce;
    // 群成员个数
    private int memberCount;
    //友成员
    private int friendCount;
    //我创建的群列表字段
    private String roleType;

    /**
     * The label list is null until set. getLabels returns the stored list itself, so changes made
     * through it affect this entry.
     */
    private List<UserLabelInfo> labels;

    /**
     * Requires the exact same class rather than instanceof, so a subclass instance never equals a
     * base instance even with the same groupId. Two entries whose groupId is null compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && AllMemberGroupBeanResponse.class == obj.getClass()) {
            AllMemberGroupBeanResponse groupBeanResponse = (AllMemberGroupBeanResponse) obj;
            // Only groupId is compared, so entries with the same id but different names, photos or
            // counts are treated as the same group.
            return Objects.equals(this.groupId, groupBeanResponse.groupId);
        } else {
            return false;
        }
    }

    /**
     * Hashes the same single field that equals compares, so the two stay consistent; a null
     * groupId hashes to 0. Changing groupId after the object has been placed in a HashSet, or used
     * as a HashMap key, leaves it under the old hash.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(groupId);
    }

    /**
     * Organisation pair with package-private fields and no equals override, so two GroupOrg
     * objects match only when they are the same instance.
     */
    public static class GroupOrg {
        String orgName;
        String orgCode;

        public String getOrgCode() {
            return orgCode;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgCode(String orgCode) {
            this.orgCode = orgCode;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        @Override
        public String toString() {
            return "GroupOrg{" +
                    "orgName='" + orgName + '\'' +
                    ", orgCode='" + orgCode + '\'' +
                    '}';
        }
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getForbid() {
        return forbid;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupLeader() {
        return groupLeader;
    }

    public String getGroupLeaderName() {
        return groupLeaderName;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<GroupOrg> getGroupOrg() {
        return groupOrg;
    }

    public String getGroupPhoto() {
        return groupPhoto;
    }

    public String getGroupRemark() {
        return groupRemark;
    }

    public int getGroupTop() {
        return groupTop;
    }

    public int getGroupType() {
        return groupType;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getIsExist() {
        return isExist;
    }

    public String getJoinTime() {
        // TextUtils.isEmpty treats both null and "" as empty, so after setJoinTime(null) or
        // setJoinTime("") this returns "0", while "123" is returned as is. toString still shows
        // the raw stored value.
        return TextUtils.isEmpty(joinTime) ? "0": joinTime;
    }

    public List<UserLabelInfo> getLabels() {
        return labels;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public List<String> getMemberPhotos() {
        return memberPhotos;
    }

    public int getNotice() {
        return notice;
    }

    public String getOrgName() {
        return orgName;
    }

    public int getPermission() {
        return permission;
    }

    public String getRoleType() {
        return roleType;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setForbid(int forbid) {
        this.forbid = forbid;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupLeader(String groupLeader) {
        this.groupLeader = groupLeader;
    }

    public void setGroupLeaderName(String groupLeaderName) {
        this.groupLeaderName = groupLeaderName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupOrg(List<GroupOrg> groupOrg) {
        this.groupOrg = groupOrg;
    }

    public void setGroupPhoto(String groupPhoto) {
        this.groupPhoto = groupPhoto;
    }

    public void setGroupRemark(String groupRemark) {
        this.groupRemark = groupRemark;
    }

    public void setGroupTop(int groupTop) {
        this.groupTop = groupTop;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIsExist(String exist) {
        isExist = exist;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public void setLabels(List<UserLabelInfo> labels) {
        this.labels = labels;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setMemberPhotos(List<String> memberPhotos) {
        this.memberPhotos = memberPhotos;
    }

    public void setNotice(int notice) {
        this.notice = notice;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Labels the output GroupBeanResponse and prints only a subset of the fields; orgName,
     * isExist, groupLeaderName, memberCount, friendCount, roleType and labels do not appear.
     */
    @Override
    public String toString() {
        return "GroupBeanResponse{" +
                "groupName='" + groupName + '\'' +
                ", groupRemark='" + groupRemark + '\'' +
                ", groupId='" + groupId + '\'' +
                ", groupPhoto='" + groupPhoto + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", createTime='" + createTime + '\'' +
                ", joinTime='" + joinTime + '\'' +
                ", groupOrg=" + groupOrg +
                ", groupType=" + groupType +
                ", memberPhotos=" + memberPhotos +
                ", groupLeader='" + groupLeader + '\'' +
                ", permission=" + permission +
                ", forbid=" + forbid +
                ", notice=" + notice +
                ", groupTop=" + groupTop +
                ", introduce='" + introduce + '\'' +
                '}';
    }
}
