/*
 * Holds a response with a list of group-member records and a remark, on top of whatever
 * BaseResponse carries. Each record is a LocalGroupMemeberBean. Its parseNGroupMember method
 * copies the record's fields into a new NetGroupMemberList.GroupMember, so members read from this
 * response come out as that shared type. The records list is stored and returned as given, with no
 * copying, so a caller's change to the list shows through both the getter and the setter.
 */
package com.ixbebex.ZHChat.model;

import java.util.List;

public class LocalGroupMemberResponse extends BaseResponse{

    /**
     * Null until setRecords is called; getRecords returns it unchanged, so callers must check for
     * null before iterating.
     */
    private List<LocalGroupMemeberBean> records;
    private String remark;

    public List<LocalGroupMemeberBean> getRecords() {
        return records;
    }

    public String getRemark() {
        return remark;
    }

    public void setRecords(List<LocalGroupMemeberBean> records) {
        this.records = records;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Inner class, not static, so each instance can only be created through an enclosing
     * LocalGroupMemberResponse instance.
     */
    public class LocalGroupMemeberBean {
        private String account;
        private String costtime;
        private String deptfourcod;
        private String deptinfo;
        private String remark;
        private String roletype;
        private String state;
        private String traceId;
        private String userid;
        private String userimg;
        private String userlogin;
        private String username;

        public String getAccount() {
            return account;
        }

        public String getCosttime() {
            return costtime;
        }

        public String getDeptfourcod() {
            return deptfourcod;
        }

        public String getDeptinfo() {
            return deptinfo;
        }

        public String getRemark() {
            return remark;
        }

        public String getRoletype() {
            return roletype;
        }

        public String getState() {
            return state;
        }

        public String getTraceId() {
            return traceId;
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

        /**
         * Builds a fresh GroupMember on every call. It maps roletype to role, userlogin to
         * loginname and state to useronline. It sets usernote, isfriend and grouprole to empty
         * strings because the record has no source for them, and it does not carry over costtime,
         * remark or traceId. Any field still null here is passed through as null.
         */
        public NetGroupMemberList.GroupMember parseNGroupMember(){
            NetGroupMemberList.GroupMember groupMember = new NetGroupMemberList.GroupMember();
            groupMember.setAccount(account);
            groupMember.setRole(roletype);
            groupMember.setLoginname(userlogin);
            groupMember.setUsername(username);
            groupMember.setUsernote("");
            groupMember.setDeptfourcod(deptfourcod);
            groupMember.setUserimg(userimg);
            groupMember.setUserid(userid);
            groupMember.setDeptinfo(deptinfo);
            groupMember.setIsfriend("");
            groupMember.setGrouprole("");
            groupMember.setUseronline(state);
            return groupMember;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setCosttime(String costtime) {
            this.costtime = costtime;
        }

        public void setDeptfourcod(String deptfourcod) {
            this.deptfourcod = deptfourcod;
        }

        public void setDeptinfo(String deptinfo) {
            this.deptinfo = deptinfo;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setRoletype(String roletype) {
            this.roletype = roletype;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setTraceId(String traceId) {
            this.traceId = traceId;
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
    }
}
