/*
 * Holds the result of a delete-friend request as a list of Result entries, each pairing a login
 * name with a status string, together with the token, user agent and several user identifiers.
 * Each field only stores a value through a plain getter and setter.
 */
package com.ixbebex.ZHChat.model.rlmodel.delfriend;

import java.util.List;

public class DelFriend {
    private List<Result> result;
    private String token;
    private String userFrom;
    /**
     * user_id and userid are separate fields, so setting one leaves the other unchanged.
     */
    private String user_id;
    private String useragent;
    private String userid;
    private String userlogin;

    public List<Result> getResult() {
        return result;
    }

    public String getToken() {
        return token;
    }

    public String getUserFrom() {
        return userFrom;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUseragent() {
        return useragent;
    }

    public String getUserid() {
        return userid;
    }

    public String getUserlogin() {
        return userlogin;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserFrom(String userFrom) {
        this.userFrom = userFrom;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUseragent(String useragent) {
        this.useragent = useragent;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUserlogin(String userlogin) {
        this.userlogin = userlogin;
    }

    /**
     * A non-static inner class, so creating a Result with new needs an enclosing DelFriend
     * instance.
     */
    public class Result {
        private String loginname;
        private String status;

        public String getLoginname() {
            return loginname;
        }

        /**
         * Returned as stored text; nothing here limits the allowed values.
         */
        public String getStatus() {
            return status;
        }

        public void setLoginname(String loginname) {
            this.loginname = loginname;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
