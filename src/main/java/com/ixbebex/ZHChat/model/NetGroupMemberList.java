/*
 * Holds a list of group members as records, on top of what BaseResponse2 provides, and is
 * Serializable along with each GroupMember. Every member field is kept as a String, including
 * role, online state and the friend flag. Members count as equal by account alone through
 * TextUtils.equals, and hashCode uses the same account. Lists and sets therefore treat two records
 * for one account as duplicates, whatever their other fields hold.
 */
package com.ixbebex.ZHChat.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class NetGroupMemberList extends BaseResponse2 implements Serializable {

    private List<GroupMember> records;

    public List<GroupMember> getRecords() {
        return records;
    }

    /**
     * Stores the given list itself, so later changes to that list show through getRecords.
     */
    public void setRecords(List<GroupMember> content) {
        this.records = content;
    }

    @Override
    public String toString() {
        return "NetGroupMemberList{" +
                "records=" + records +
                '}';
    }

    public static class GroupMember implements Serializable {

        private String role; // 身份
        private String account; // 帐号
        private String loginname;
        private String username; // 用户英文名
        private String usernote; // 用户中文名
        private String deptfourcod; //部门编号
        private String userimg; // 头像地址
        private String userid;
        private String deptinfo; // 部门信息
        /**
         * These flags are strings rather than booleans, so their values are compared as text.
         */
        private String isfriend;
        private String grouprole;
        private String useronline;

        public String getAccount() {
            return account;
        }

        public String getLoginname() {
            return loginname;
        }

        public String getUserid() {
            return userid;
        }

        public String getRole() {
            return role;
        }

        public String getUserimg() {
            return userimg;
        }

        public String getDeptfourcod() {
            return deptfourcod;
        }

        public String getDeptinfo() {
            return deptinfo;
        }

        public String getIsfriend() {
            return isfriend;
        }

        public String getGrouprole() {
            return grouprole;
        }

        public String getUsername() {
            return username;
        }

        public String getUsernote() {
            return usernote;
        }

        public String getUseronline() {
            return useronline;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setLoginname(String loginname) {
            this.loginname = loginname;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setDeptfourcod(String deptfourcod) {
            this.deptfourcod = deptfourcod;
        }

        public void setDeptinfo(String deptinfo) {
            this.deptinfo = deptinfo;
        }

        public void setIsfriend(String isfriend) {
            this.isfriend = isfriend;
        }

        public void setGrouprole(String grouprole) {
            this.grouprole = grouprole;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public void setUserimg(String userimg) {
            this.userimg = userimg;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setUsernote(String usernote) {
            this.usernote = usernote;
        }

        public void setUseronline(String useronline) {
            this.useronline = useronline;
        }

        @Override
        public String toString() {
            return "GroupMember{" +
                    "role=" + role +
                    ", account='" + account + '\'' +
                    ", loginname='" + loginname + '\'' +
                    ", username='" + username + '\'' +
                    ", usernote='" + usernote + '\'' +
                    ", deptfourcod='" + deptfourcod + '\'' +
                    ", userimg='" + userimg + '\'' +
                    ", userid='" + userid + '\'' +
                    ", deptinfo='" + deptinfo + '\'' +
                    ", isfriend='" + isfriend + '\'' +
                    ", grouprole='" + grouprole + '\'' +
                    ", useronline='" + useronline + '\'' +
                    '}';
        }

        @Override
        public boolean equals(Object obj) {
            // instanceof also accepts subclasses of GroupMember.
            if (obj instanceof GroupMember) {
                GroupMember member = (GroupMember) obj;
                return TextUtils.equals(account, member.account);
            }

            // Reached for null or any non-GroupMember argument. Object.equals compares identity,
            // and this object can never be that argument, so the result is false.
            return super.equals(obj);
        }

        @Override
        public int hashCode() {
            return account == null ? 0 : account.hashCode();
        }
    }
}
