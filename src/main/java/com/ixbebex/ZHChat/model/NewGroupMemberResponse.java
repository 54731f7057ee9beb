/*
 * Holds group member data: a member count kept as a string and a list of MemberInfo entries. Each
 * entry describes one member's account, name, organisation, role, online state, photo and medal
 * values. The outer response and MemberInfo are both Serializable. MemberInfo defines identity by
 * account alone, so lists and sets of members compare and de-duplicate by account, whatever the
 * other fields hold.
 */
package com.ixbebex.ZHChat.model;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class NewGroupMemberResponse implements Serializable {

    /**
     * The count is stored as text and never parsed here, so a caller that needs a number must
     * convert it and handle a null or non-numeric value itself.
     */
    private String memberConut;
    /**
     * Stored and returned by reference; no copy is made on set or get.
     */
    private List<MemberInfo> memberInfos;

    public String getMemberConut() {
        return memberConut;
    }

    public List<MemberInfo> getMemberInfos() {
        return memberInfos;
    }

    public void setMemberConut(String memberConut) {
        this.memberConut = memberConut;
    }

    public void setMemberInfos(List<MemberInfo> memberInfos) {
        this.memberInfos = memberInfos;

    }

    @Override
    public String toString() {
        return "NewGroupMemberResponse{" +
                "memberConut='" + memberConut + '\'' +
                ", memberInfos=" + memberInfos +
                '}';
    }

    /**
     * Static nested, so it can be built and deserialised without an outer response instance. The
     * int fields stay 0 when never set.
     */
    public static class MemberInfo implements Serializable {

        private String orgName;
        private String photoUrl;
        private String lglGrpNm;
        private String account;
        private String userName;
        private String orgCode;
        private int groupLeader;
        private int medalStatus;
        private String role;
        private String userOnline;
        private String createTime;
        private int medalType;
        private int photoType;

        public String getAccount() {
            return account;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getGroupLeader() {
            return groupLeader;
        }

        public String getLglGrpNm() {
            return lglGrpNm;
        }

        public int getMedalStatus() {
            return medalStatus;
        }

        public int getMedalType() {
            return medalType;
        }

        public String getOrgCode() {
            return orgCode;
        }

        public String getOrgName() {
            return orgName;
        }

        public int getPhotoType() {
            return photoType;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getRole() {
            return role;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserOnline() {
            return userOnline;
        }


        public void setAccount(String account) {
            this.account = account;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setGroupLeader(int groupLeader) {
            this.groupLeader = groupLeader;
        }

        public void setLglGrpNm(String lglGrpNm) {
            this.lglGrpNm = lglGrpNm;
        }

        public void setMedalStatus(int medalStatus) {
            this.medalStatus = medalStatus;
        }

        public void setMedalType(int medalType) {
            this.medalType = medalType;
        }

        public void setOrgCode(String orgCode) {
            this.orgCode = orgCode;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public void setPhotoType(int photoType) {
            this.photoType = photoType;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserOnline(String userOnline) {
            this.userOnline = userOnline;
        }

        /**
         * 判定相等,只判定账户是否相同
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Uses an exact class match rather than instanceof, so an instance of a subclass never
            // equals a MemberInfo, and equality stays symmetric.
            if (null != o && MemberInfo.class == o.getClass()) {
                MemberInfo memberInfo = (MemberInfo) o;
                // Objects.equals treats two null accounts as equal, so members with no account
                // match each other. For example, two entries with account "a1" but different
                // userName or role compare equal, and a HashSet keeps only the first one added.
                return Objects.equals(account, memberInfo.account);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Hashes the same field that equals compares. Objects.hashCode gives 0 for a null
            // account, which matches the null-equals-null case in equals.
            return Objects.hashCode(account);
        }

        @Override
        public String toString() {
            // Prints most fields for logging; photoType is left out.
            return "MemberInfo{" +
                    "userName='" + userName + '\'' +
                    ", userOnline='" + userOnline + '\'' +
                    ", account='" + account + '\'' +
                    ", photoUrl='" + photoUrl + '\'' +
                    ", orgName='" + orgName + '\'' +
                    ", orgCode='" + orgCode + '\'' +
                    ", lglGrpNm='" + lglGrpNm + '\'' +
                    ", role='" + role + '\'' +
                    ", groupLeader=" + groupLeader +
                    ", createTime='" + createTime + '\'' +
                    ", medalStatus=" + medalStatus +
                    ", medalType=" + medalType +
                    '}';
        }
    }

}
