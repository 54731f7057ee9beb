/*
 * Holds the list of friend-add requests under result, each a Message carrying both accounts, the
 * request id, the approval status, the validation and refusal texts, and the creation and update
 * times. Both classes only store values through plain getters and setters and check nothing.
 */
package com.ixbebex.ZHChat.model.rlmodel.addfriend;

import java.util.List;

public class AddFriendRequestMsgs {
    /**
     * Null until setResult is called.
     */
    private List<Message> result;

    public List<Message> getResult() {
        return result;
    }

    public void setResult(List<Message> result) {
        this.result = result;
    }

    /**
     * A non-static inner class, so new Message() needs an enclosing AddFriendRequestMsgs instance.
     */
    public class Message {
        /**
         * 账号
         */
        private String account;

        /**
         * 添加时间
         */
        private String createTime;

        /**
         * 整形
         * 状态
         * 对方同意状态: 0 申请中 1 已添加 2 拒绝
         */
        private int agreeStatus;
        /**
         * 朋友的账号
         */
        private String friendAccount;
        /**
         * id
         */
        private int friendAddId;
        /**
         * 客户端点击拒绝后传递
         */
        private String refusedMsg;
        /**
         * 操作时间
         */
        private String updateTime;
        /**
         * 验证信息
         */
        private String validMsg;

        public String getAccount() {
            return account;
        }

        /**
         * Returns the raw status code described on the field; an unset status reads as 0, the same
         * value as 申请中.
         */
        public int getAgreeStatus() {
            return agreeStatus;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getFriendAccount() {
            return friendAccount;
        }

        /**
         * An unset id reads as 0, because the field is a primitive int.
         */
        public int getFriendAddId() {
            return friendAddId;
        }

        public String getRefusedMsg() {
            return refusedMsg;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getValidMsg() {
            return validMsg;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setAgreeStatus(int agreeStatus) {
            this.agreeStatus = agreeStatus;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setFriendAccount(String friendAccount) {
            this.friendAccount = friendAccount;
        }

        public void setFriendAddId(int friendAddId) {
            this.friendAddId = friendAddId;
        }

        public void setRefusedMsg(String refusedMsg) {
            this.refusedMsg = refusedMsg;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setValidMsg(String validMsg) {
            this.validMsg = validMsg;
        }
    }
}
