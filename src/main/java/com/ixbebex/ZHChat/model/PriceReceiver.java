/*
 * Server reply listing price receivers, each with an account, a user name and an instn_cn_shrt_nm
 * value. Through PopItemDescribable, each ReceiverBean also supplies a label for popup item lists.
 */
package com.ixbebex.ZHChat.model;

import android.text.TextUtils;

import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.PopItemDescribable;

import java.io.Serializable;
import java.util.List;

public class PriceReceiver extends BaseResponse {

    /**
     * Null until set; there is no empty-list default.
     */
    private List<ReceiverBean> result;

    public List<ReceiverBean> getResult() {
        return result;
    }

    public void setResult(List<ReceiverBean> result) {
        this.result = result;
    }

    public static class ReceiverBean implements Serializable, PopItemDescribable {
        @Override
        public String getPopItemDes() {
            // Example: userName "user" and instn_cn_shrt_nm "org" give "user@org". A null or empty
            // instn_cn_shrt_nm gives just "user", with no trailing "@". A null userName joined to
            // a non-empty value prints as "null@org" through string concatenation.
            if (TextUtils.isEmpty(instn_cn_shrt_nm)) {
                return userName;
            }
            return userName+"@"+instn_cn_shrt_nm;
        }

        private String account;
        private String instn_cn_shrt_nm;
        private String userName;




        public String getAccount() {
            return account;
        }

        public String getInstn_cn_shrt_nm() {
            return instn_cn_shrt_nm;
        }




        public String getUserName() {
            return userName;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setInstn_cn_shrt_nm(String instn_cn_shrt_nm) {
            this.instn_cn_shrt_nm = instn_cn_shrt_nm;
        }


        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
