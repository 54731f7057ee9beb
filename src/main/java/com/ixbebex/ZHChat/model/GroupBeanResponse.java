/*
 * Describes one chat group as a Serializable bean: name, remark, id, photo, times, the
 * organisations it belongs to as nested GroupOrg pairs, type, member photo list, leader,
 * permission, mute and join-notice flags, introduction and labels. Identity is the group id alone:
 * equals and hashCode both use groupId, so two instances with the same id but different names or
 * members are equal and collapse to one entry in a HashSet or as one HashMap key. getJoinTime is
 * the one getter that rewrites its value, giving "0" in place of a missing join time.
 */
package com.ixbebex.ZHChat.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class GroupBeanResponse implements Serializable {

    private String groupName;       // 群名称
    private String groupRemark;        //群备注
    private String groupId;         // 群id
    private String groupPhoto;      // 群头像
    private String updateTime;      // 修改时间
    private String createTime;      // 创建时间
    private String joinTime;        // 入群时间
    /**
     * Null until set; the getter hands back this same list, so a caller that changes it changes
     * this bean.
     */
    private List<GroupOrg> groupOrg;
    /**
     * The int fields here default to 0 when the source supplies no value.
     */
    private int groupType;         // 群类型
    private List<String> memberPhotos;
    private String groupLeader;  //群组长
    private int permission;  //群权限
    private int forbid;  //是否禁言
    private int notice;  //入群通知
    private String introduce;   // 群简介
    private List<UserLabelInfo> labels;   // 群标签


    /**
     * Static, so it can be created without an enclosing GroupBeanResponse; it does not override
     * equals, so two GroupOrg objects with the same name and code are still distinct.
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

    public String getGroupId() {
        return groupId;
    }

    public String getGroupLeader() {
        return groupLeader;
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

    public int getGroupType() {
        return groupType;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getJoinTime() {
        // Empty strings are mapped to "0" as well as null, so a caller parsing the result as a
        // number gets 0 rather than a NumberFormatException.
        return TextUtils.isEmpty(joinTime) ? "0" : joinTime;//joinTime 可能null
    }

    public List<UserLabelInfo> getLabels() {
        return labels;
    }

    public List<String> getMemberPhotos() {
        return memberPhotos;
    }

    public int getNotice() {
        return notice;
    }

    public int getPermission() {
        return permission;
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

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupLeader(String groupLeader) {
        this.groupLeader = groupLeader;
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

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public void setLabels(List<UserLabelInfo> labels) {
        this.labels = labels;
    }

    public void setMemberPhotos(List<String> memberPhotos) {
        this.memberPhotos = memberPhotos;
    }

    public void setNotice(int notice) {
        this.notice = notice;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        // Exact class match rather than instanceof, so an instance of a subclass never equals a
        // GroupBeanResponse and equals stays symmetric.
        if (obj == null || GroupBeanResponse.class != obj.getClass())
            return false;

        GroupBeanResponse livingPositionEntity = (GroupBeanResponse) obj;
        // Objects.equals treats two null ids as equal, so two beans whose groupId was never set
        // compare equal to each other.
        return Objects.equals(groupId, livingPositionEntity.groupId);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null groupId, in line with equals treating null ids as
        // equal.
        return Objects.hashCode(groupId);
    }

    @Override
    public String toString() {
        // Prints every field except labels.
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
                ", introduce='" + introduce + '\'' +
                '}';
    }
}
