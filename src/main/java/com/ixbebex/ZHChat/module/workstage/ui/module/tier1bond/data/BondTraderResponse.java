/*
 * Carries a list of traders tied to one bond id, as a response type built on BaseResponse3. Each
 * BondTrader row bundles a send time, sender names and sender id, and the subscribing institution
 * and user. Both levels are Serializable plain holders with no logic, so values come back exactly
 * as they were set.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import com.ixbebex.ZHChat.model.BaseResponse3;

import java.io.Serializable;
import java.util.List;

//历史认购人
public class BondTraderResponse extends BaseResponse3 implements Serializable {

    private String bondId;
    /**
     * Null until set; the list reference is kept and returned as is.
     */
    private List<BondTrader> traderList;

    public String getBondId() {
        return bondId;
    }

    public List<BondTrader> getTraderList() {
        return traderList;
    }


    public void setBondId(String bondId) {
        this.bondId = bondId;
    }

    public void setTraderList(List<BondTrader> traderList) {
        this.traderList = traderList;
    }

    /**
     * One row of the trader list; every field except sndId starts as null.
     */
    public static class BondTrader implements Serializable {
        private String sendTm;              //订阅时间
        /**
         * The array is stored and handed back by reference, so writing into the returned array
         * alters this row.
         */
        private String[] sendUsrNames;      //发送用户的名称
        /**
         * Primitive int, so a row whose sender id was never set reads as 0 rather than null.
         */
        private int sndId;                  //发送人ID
        private String subscId;
        private String subscInstnCd;        //订阅机构CD
        private String subscOrgChShrtNm;    //订阅机构中文简称
        private String subscUsrNm;          //订阅用户名称

        public String getSendTm() {
            return sendTm;
        }

        public String[] getSendUsrNames() {
            return sendUsrNames;
        }

        public int getSndId() {
            return sndId;
        }

        public String getSubscId() {
            return subscId;
        }

        public String getSubscInstnCd() {
            return subscInstnCd;
        }

        public String getSubscOrgChShrtNm() {
            return subscOrgChShrtNm;
        }

        public String getSubscUsrNm() {
            return subscUsrNm;
        }


        public void setSendTm(String sendTm) {
            this.sendTm = sendTm;
        }

        public void setSendUsrNames(String[] sendUsrNames) {
            this.sendUsrNames = sendUsrNames;
        }

        public void setSndId(int sndId) {
            this.sndId = sndId;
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

    }
}
