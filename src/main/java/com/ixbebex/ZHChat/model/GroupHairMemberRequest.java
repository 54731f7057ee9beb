/*
 * Response holding a list of users, built on BaseResponse, with its own code and message strings
 * and a list of UserInfoDTO entries. Each entry stores account, deptinfo, oaAccount, photoUrl,
 * role and username as strings, with plain getters and setters.
 */
package com.ixbebex.ZHChat.model;

import java.util.List;

public class GroupHairMemberRequest extends BaseResponse {

    private String code;
    private String message;
    private List<UserInfoDTO> queryUserInfoDTOList;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<UserInfoDTO> getQueryUserInfoDTOList() {
        return queryUserInfoDTOList;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setQueryUserInfoDTOList(List<UserInfoDTO> queryUserInfoDTOList) {
        this.queryUserInfoDTOList = queryUserInfoDTOList;
    }

    /**
     * Non-static inner class, so each UserInfoDTO holds a reference to an enclosing
     * GroupHairMemberRequest and from outside can only be created through an instance of it.
     */
    public class UserInfoDTO {

        private String account;
        private String deptinfo;
        private String oaAccount;
        private String photoUrl;
        /**
         * role is a String here, unlike the int role fields of the other beans.
         */
        private String role;
        private String username;

        public String getAccount() {
            return account;
        }

        public String getDeptinfo() {
            return deptinfo;
        }

        public String getOaAccount() {
            return oaAccount;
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

        public void setOaAccount(String oaAccount) {
            this.oaAccount = oaAccount;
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
}
