/*
 * Response body carrying a count and two lists of BondReceiver entries, one for users and one for
 * traders, with getData choosing between them by an int type. Each BondReceiver holds the
 * subscription fields and the user fields of one entry. Three of its getters fall back from a
 * subscription field to a user field when StringUtils.isEmptyText reports the first one empty, so
 * callers can read the subscription getters whether or not the server filled them.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class BondReceiverResponse extends BaseResponse3 implements Serializable {
    /**
     * A primitive int, so it reads 0 when the response does not set it.
     */
    private int count;

    private List<BondReceiver> userList;

    private List<BondReceiver> traderList;

    public int getCount() {
        return count;
    }

    /**
     * Type 0 returns userList and any other value, such as 1 or -1, returns traderList; the result
     * is null if the chosen list was never set.
     */
    public List<BondReceiver> getData(int type) {
        if (type==0) {
            return getUserList();
        }
        return getTraderList();
    }

    public List<BondReceiver> getTraderList() {
        return this.traderList;
    }


    public List<BondReceiver> getUserList() {
        return this.userList;
    }

    public void setCount(int count) {
        this.count = count;
    }


    public void setTraderList(List<BondReceiver> traderList) {
        this.traderList = traderList;
    }


    public void setUserList(List<BondReceiver> userList) {
        this.userList = userList;
    }

    public static class BondReceiver implements Serializable {
        private String attention;

        private String bondId;

        private String bondStatus;

        private String isSubscribe;

        /**
         * A primitive int, so it defaults to 0 rather than null when never set.
         */
        private int rowId;

        private String subscId;

        private String subscInstnCd;

        private String subscOrgChShrtNm;

        private String subscUsrNm;

        private String subscribeStatus;

        private String underwriterList;

        private String updateTime;

        private String userDept;

        private String userEnDept;

        private String userId;

        private String userName;

        public String getAttention() {
            return this.attention;
        }


        public String getBondId() {
            return this.bondId;
        }

        public String getBondStatus() {
            return this.bondStatus;
        }

        public String getIsSubscribe() {
            return this.isSubscribe;
        }

        public int getRowId() {
            return this.rowId;
        }

        /**
         * Returns userId when StringUtils.isEmptyText reports subscId empty, so the getter can
         * differ from the stored field, which setSubscId still writes unchanged.
         */
        public String getSubscId() {
            if (StringUtils.isEmptyText(subscId)){
                return getUserId();
            }
            return this.subscId;
        }

        public String getSubscInstnCd() {
            return this.subscInstnCd;
        }

        /**
         * Falls back to userDept when the stored short name is reported empty by
         * StringUtils.isEmptyText.
         */
        public String getSubscOrgChShrtNm() {
            if (StringUtils.isEmptyText(subscOrgChShrtNm)){
                return getUserDept();
            }
            return this.subscOrgChShrtNm;
        }

        /**
         * Falls back to userName when the stored subscription user name is reported empty by
         * StringUtils.isEmptyText.
         */
        public String getSubscUsrNm() {
            if (StringUtils.isEmptyText(subscUsrNm)){
                return getUserName();
            }
            return this.subscUsrNm;
        }

        public String getSubscribeStatus() {
            return this.subscribeStatus;
        }

        public String getUnderwriterList() {
            return this.underwriterList;
        }

        public String getUpdateTime() {
            return this.updateTime;
        }

        public String getUserDept() {
            return this.userDept;
        }

        public String getUserEnDept() {
            return this.userEnDept;
        }

        public String getUserId() {
            return this.userId;
        }

        public String getUserName() {
            return this.userName;
        }

        public void setAttention(String attention) {
            this.attention = attention;
        }


        public void setBondId(String bondId) {
            this.bondId = bondId;
        }

        public void setBondStatus(String bondStatus) {
            this.bondStatus = bondStatus;
        }


        public void setIsSubscribe(String isSubscribe) {
            this.isSubscribe = isSubscribe;
        }

        public void setRowId(int rowId) {
            this.rowId = rowId;
        }

        public void setSubscId(String subscId) {
            this.subscId = subscId;
        }

        public void setSubscInstnCd(String subscInstnCd) {
            this.subscInstnCd = subscInstnCd;
        }


        public void setSubscOrgChShrtNm(String subscOrgChShrtNm) {
            this.subscOrgChShrtNm = subscOrgChShrtNm;
        }


        public void setSubscUsrNm(String subscUsrNm) {
            this.subscUsrNm = subscUsrNm;
        }

        public void setSubscribeStatus(String subscribeStatus) {
            this.subscribeStatus = subscribeStatus;
        }


        public void setUnderwriterList(String underwriterList) {
            this.underwriterList = underwriterList;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserDept(String userDept) {
            this.userDept = userDept;
        }

        public void setUserEnDept(String userEnDept) {
            this.userEnDept = userEnDept;
        }


        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
