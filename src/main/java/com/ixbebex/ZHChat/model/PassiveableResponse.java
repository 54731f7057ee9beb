/*
 * Wraps a BaseResponse3 reply with an isPassive flag and a list of PassiveBean rows. Each row
 * pairs an account with a passive account and a type string.
 */
package com.ixbebex.ZHChat.model;

import java.util.List;

public class PassiveableResponse extends BaseResponse3 {

    private boolean isPassive;
    private List<PassiveBean> data;

    public List<PassiveBean> getData() {
        return data;
    }

    public boolean isPassive() {
        return isPassive;
    }

    public void setData(List<PassiveBean> data) {
        this.data = data;
    }

    /**
     * The setter name drops the "is" prefix while the field keeps it, which follows the bean
     * convention of pairing isPassive() with setPassive.
     */
    public void setPassive(boolean passive) {
        isPassive = passive;
    }

    @Override
    public String toString() {
        return "PassiveableResponse{" +
                "isPassive=" + isPassive +
                ", data=" + data +
                '}';
    }

    /**
     * Non-static inner class, so building one directly in Java needs a PassiveableResponse
     * instance. id and createTime have no getters or setters here, and toString leaves them out.
     */
    public class PassiveBean {

        private String account;
        private String passiveAccount;
        private String type;
        private int id;
        private String createTime;


        public String getAccount() {
            return account;
        }

        public String getPassiveAccount() {
            return passiveAccount;
        }

        public String getType() {
            return type;
        }


        public void setAccount(String account) {
            this.account = account;
        }

        public void setPassiveAccount(String passiveAccount) {
            this.passiveAccount = passiveAccount;
        }

        public void setType(String type) {
            this.type = type;
        }


        @Override
        public String toString() {
            return "PassiveBean{" +
                    "account='" + account + '\'' +
                    ", passiveAccount='" + passiveAccount + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }
}
