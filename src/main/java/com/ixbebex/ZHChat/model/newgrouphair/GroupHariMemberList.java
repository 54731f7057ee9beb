/*
 * Models a response that carries a code, a message and a GroupHairObject grouping GHFriendBean
 * entries with GHGroupBean entries. Each bean defines equality by a single id, account for friends
 * and groupId for groups, so sets and contains checks collapse entries that share that id.
 * GHGroupBean also accepts an alternate JSON key for its creation time through Gson's
 * SerializedName, and the outer toString nests the text of data.
 */
package com.ixbebex.ZHChat.model.newgrouphair;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ixbebex.ZHChat.model.BaseResponse;

import java.util.List;

public class GroupHariMemberList extends BaseResponse {

    int code;
    GroupHairObject data;
    String message;

    public int getCode() {
        return code;
    }

    public GroupHairObject getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(GroupHairObject data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "GroupHariMemberList{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Declared as a non-static inner class, so code outside must create it through a
     * GroupHariMemberList instance, as in outer.new GroupHairObject(); either list may be null.
     */
    public class GroupHairObject {
        List<GHFriendBean> friend;
        List<GHGroupBean> group;

        public List<GHFriendBean> getFriend() {
            return friend;
        }

        public List<GHGroupBean> getGroup() {
            return group;
        }

        public void setFriend(List<GHFriendBean> friend) {
            this.friend = friend;
        }

        public void setGroup(List<GHGroupBean> group) {
            this.group = group;
        }

        @Override
        public String toString() {
            // Prints both lists through List.toString, so friends show their GHFriendBean text
            // while groups, which have no override, show the default class-and-hash form.
            return "GroupHairObject{" +
                    "friend=" + friend +
                    ", group=" + group +
                    '}';
        }
    }

    public static class GHGroupBean {
        /**
         * Gson fills this field from either the key groupCreateTime or userCreateTime and always
         * writes it back as groupCreateTime, so {"userCreateTime":"x"} still sets groupCreateTime
         * to x.
         */
        @SerializedName(alternate = {"userCreateTime"}, value = "groupCreateTime")
        private String groupCreateTime;
        private String groupId;
        private String groupName;

        /**
         * Two group beans match when their groupIds match under TextUtils.equals, which also
         * treats two null ids as equal; the name and creation time are ignored.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof GHGroupBean) {
                return TextUtils.equals(groupId, ((GHGroupBean) obj).groupId);
            }
            // Any argument that is not a GHGroupBean, including null, falls back to an identity
            // comparison and so gives false.
            return super.equals(obj);
        }

        @Override
        public int hashCode() {
            // Kept in step with equals: the hash depends only on groupId, and null gives 0.
            return groupId == null ? 0 : groupId.hashCode();
        }

        public String getGroupCreateTime() {
            return groupCreateTime;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupCreateTime(String groupCreateTime) {
            this.groupCreateTime = groupCreateTime;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }
    }

    /**
     * A friend entry keyed by account: equals and hashCode read nothing else, so two beans for the
     * same account with different names or roles compare equal.
     */
    public static class GHFriendBean {
        private String account;
        private String userImage;
        private String userName;
        private String orgName;
        private String userRole;
        private String orgCode;
        private String lglGrpNm;
        private String userCreateTime;

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof GHFriendBean) {
                // TextUtils.equals also makes two null accounts equal.
                return TextUtils.equals(account, ((GHFriendBean) obj).account);
            }
            return super.equals(obj);
        }

        @Override
        public int hashCode() {
            // A null account hashes to 0, consistent with two null accounts being equal.
            return account == null ? 0 : account.hashCode();
        }

        public String getAccount() {
            return account;
        }

        public String getLglGrpNm() {
            return lglGrpNm;
        }

        public String getOrgCode() {
            return orgCode;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getUserCreateTime() {
            return userCreateTime;
        }

        public String getUserImage() {
            return userImage;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserRole() {
            return userRole;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setLglGrpNm(String lglGrpNm) {
            this.lglGrpNm = lglGrpNm;
        }

        public void setOrgCode(String orgCode) {
            this.orgCode = orgCode;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public void setUserCreateTime(String userCreateTime) {
            this.userCreateTime = userCreateTime;
        }

        public void setUserImage(String userImage) {
            this.userImage = userImage;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserRole(String userRole) {
            this.userRole = userRole;
        }

        @Override
        public String toString() {
            // Lists all eight fields, each in single quotes, so a null field shows as 'null'.
            return "GHFriendBean{" +
                    "account='" + account + '\'' +
                    ", userImage='" + userImage + '\'' +
                    ", userName='" + userName + '\'' +
                    ", orgName='" + orgName + '\'' +
                    ", userRole='" + userRole + '\'' +
                    ", orgCode='" + orgCode + '\'' +
                    ", lglGrpNm='" + lglGrpNm + '\'' +
                    ", userCreateTime='" + userCreateTime + '\'' +
                    '}';
        }
    }
}
