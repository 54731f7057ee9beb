/*
 * Wraps the reply to a password-change confirmation: a data bean carrying the user id and a random
 * password value, plus a header object of the same BaseResponse3 type that this class also
 * extends.
 */
package com.ixbebex.ZHChat.model;

public class ConfirmchangepwdRespone extends BaseResponse3{

    private ConfirmchangepwdBean data;
    /**
     * This header is a separate object from the fields this instance inherits, and nothing here
     * syncs the two.
     */
    private BaseResponse3 header;


    public ConfirmchangepwdBean getData() {
        return data;
    }

    public BaseResponse3 getHeader() {
        return header;
    }

    public void setData(ConfirmchangepwdBean data) {
        this.data = data;
    }

    public void setHeader(BaseResponse3 header) {
        this.header = header;
    }

    @Override
    public String toString() {
        return "ConfirmchangepwdRespone{" +
                "data=" + data +
                ", header=" + header +
                '}';
    }

    /**
     * Being a non-static inner class, each bean needs an enclosing ConfirmchangepwdRespone
     * instance to be created.
     */
    public class ConfirmchangepwdBean {

        private String userId;
        private String pwdRandom;

        public String getPwdRandom() {
            return pwdRandom;
        }

        public String getUserId() {

            return userId;
        }

        public void setPwdRandom(String pwdRandom) {
            this.pwdRandom = pwdRandom;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * pwdRandom is printed as plain text.
         */
        @Override
        public String toString() {
            return "ConfirmchangepwdBean{" +
                    "userId='" + userId + '\'' +
                    ", pwdRandom='" + pwdRandom + '\'' +
                    '}';
        }
    }




}
