/*
 * Response extending BaseResponse that carries a list of NotifyNetBean entries, each holding the
 * strings ccy_pair_cd, qt_tp and prd with getters and setters. The list stays null until setData
 * is called, and toString prints it through each entry's own toString.
 */
package com.ixbebex.ZHChat.model;

import java.util.List;

public class DepthNotifyResponse extends BaseResponse{
    private  List<NotifyNetBean> data;


    public List<NotifyNetBean> getData() {
        return data;
    }

    public void setData(List<NotifyNetBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DepthNotifyResponse{" +
                "data=" + data +
                '}';
    }

    /**
     * An inner, non-static class, so creating one with new needs an enclosing DepthNotifyResponse
     * instance, as in response.new NotifyNetBean().
     */
    public class NotifyNetBean{
        private String ccy_pair_cd;
        private String qt_tp;
        private String prd;

        public String getCcy_pair_cd() {
            return ccy_pair_cd;
        }

        public String getPrd() {
            return prd;
        }

        public String getQt_tp() {
            return qt_tp;
        }

        public void setCcy_pair_cd(String ccy_pair_cd) {
            this.ccy_pair_cd = ccy_pair_cd;
        }

        public void setPrd(String prd) {
            this.prd = prd;
        }

        public void setQt_tp(String qt_tp) {
            this.qt_tp = qt_tp;
        }

        @Override
        public String toString() {
            return "NotifyNetBean{" +
                    "ccy_pair_cd='" + ccy_pair_cd + '\'' +
                    ", qt_tp='" + qt_tp + '\'' +
                    ", prd='" + prd + '\'' +
                    '}';
        }
    }
}
