/*
 * Holds a group-send ("hair") record read through Gson: a code, count and message, the group's id,
 * name and creation time, two lists of groups, and a list of member users. The id and name fields
 * accept either of two JSON keys, and the member list is exposed under accessor names that differ
 * from its field name. HairMember identifies a user by account, and equality and hashing rest on
 * that account alone. GroupDetail describes one group in either list.
 */
package com.ixbebex.ZHChat.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreateGroupHairBean extends BaseResponse {
    /**
     * Package-private, like count, message and the lists, so code in this package can read or
     * write it without the accessors.
     */
    int code;
    int count;
    private String createTime;
    // 群发中心的id
    @SerializedName(
            value = "groupId",
            alternate = "groupSendId"
    )
    private String groupId;
    // 群发中心名称
    @SerializedName(
            value = "groupName",
            alternate = "groupSendName"
    )
    private String groupName;
    List<GroupDetail> groupSendBaseList; // 群发的群列表
    /**
     * Held apart from groupSendBaseList. Both lists have the same element type, but their contents
     * are filled independently.
     */
    List<GroupDetail> groupSendList;

    String message;
    List<HairMember> queryUserInfoDTOList;

    public int getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<GroupDetail> getGroupSendBaseList() {
        return groupSendBaseList;
    }

    public List<GroupDetail> getGroupSendList() {
        return groupSendList;
    }

    /**
     * Returns the list held in queryUserInfoDTOList itself. It is null if that key was absent or
     * the setter was never called.
     */
    public List<HairMember> getMassHairMemberList() {
        return queryUserInfoDTOList;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupSendBaseList(List<GroupDetail> groupSendBaseList) {
        this.groupSendBaseList = groupSendBaseList;
    }

    public void setGroupSendList(List<GroupDetail> groupSendList) {
        this.groupSendList = groupSendList;
    }

    public void setMassHairMemberList(List<HairMember> massHairMemberList) {
        this.queryUserInfoDTOList = massHairMemberList;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Static nested member type. Because equality is by account only, collections treat two
     * entries with the same account as one user, whatever their other fields.
     */
    public static class HairMember {
        private String account;
        private String deptinfo;
        private String onAccount;
        private String orgCode;
        private String photoUrl;
        private String role;
        private String username;


        /**
         * TextUtils.equals treats two null accounts as equal, so members with no account all
         * compare equal to each other. For example, accounts "u1" and "u1" match even when the
         * usernames differ. A non-HairMember argument falls back to Object identity, which is
         * always false here.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof HairMember) {
                HairMember behavior = (HairMember) obj;
                return TextUtils.equals(account, behavior.account);
            } else {
                return super.equals(obj);
            }
        }

        /**
         * Kept consistent with equals: a null account hashes to 0, and equal accounts give equal
         * hashes, so HashSet and HashMap deduplicate by account.
         */
        @Override
        public int hashCode() {
            return account == null ? 0 : account.hashCode();
        }

        public String getAccount() {
            return account;
        }

        public String getDeptinfo() {
            return deptinfo;
        }

        public String getOnAccount() {
            return onAccount;
        }

        public String getOrgCode() {
            return orgCode;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getRole() {
            return role;
        }

        public String getUsername() {
            return username;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setDeptinfo(String deptinfo) {
            this.deptinfo = deptinfo;
        }

        public void setOnAccount(String onAccount) {
            this.onAccount = onAccount;
        }

        public void setOrgCode(String orgCode) {
            this.orgCode = orgCode;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    /**
     * A non-static inner class, so constructing one in Java code requires an enclosing
     * CreateGroupHairBean instance. Its groupType is a long and its times are kept as unparsed
     * strings.
     */
    public class GroupDetail {
        private String account;
        private String createTime;
        private String groupId;
        private String groupName;
        private long groupType;
        private String updateTime;
        private String userFrom;

        public String getAccount() {
            return account;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public long getGroupType() {
            return groupType;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getUserFrom() {
            return userFrom;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setGroupType(long groupType) {
            this.groupType = groupType;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserFrom(String userFrom) {
            this.userFrom = userFrom;
        }

        /**
         * Lists every field of the group. Unlike CreateGroupBean it prints no superclass part,
         * since GroupDetail extends only Object.
         */
        @Override
        public String toString() {
            return "GroupDetail{" +
                    "account='" + account + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", groupId='" + groupId + '\'' +
                    ", groupName='" + groupName + '\'' +
                    ", groupType=" + groupType +
                    ", updateTime='" + updateTime + '\'' +
                    ", userFrom='" + userFrom + '\'' +
                    '}';
        }
    }



}
