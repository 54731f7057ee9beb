/*
 * Carries a K-line reply on top of BaseResponse: a timestamp, a list of DepthMarketKLineBean
 * candles and a list of reference price values. Each is filled only through its setter and stays
 * null until set.
 */
package com.ixbebex.ZHChat.model;

import java.util.List;

public class DepthMarketKLineResponse extends BaseResponse{
    private String timestamp; //时间值
    /**
     * Getters return this list itself, without copying; each element can be turned into a chart
     * candle with transtoKPointModel.
     */
    private List<DepthMarketKLineBean> ltsl_prcs;
    private List<DepthMarketRefPrcValueResponse> ref_prc_vls;

    public List<DepthMarketRefPrcValueResponse> getRef_prc_vls() {
        return ref_prc_vls;
    }

    public void setRef_prc_vls(List<DepthMarketRefPrcValueResponse> ref_prc_vls) {
        this.ref_prc_vls = ref_prc_vls;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public List<DepthMarketKLineBean> getLtsl_prcs() {
        return ltsl_prcs;
    }

    public void setLtsl_prcs(List<DepthMarketKLineBean> ltsl_prcs) {
        this.ltsl_prcs = ltsl_prcs;
    }

    @Override public String toString() {
        return "DepthMarketKLineResponse{" +
                "timestamp='" + timestamp + '\'' +
                ", ltsl_prcs=" + ltsl_prcs +
                ", ref_prc_vls=" + ref_prc_vls +
                '}';
    }
}
