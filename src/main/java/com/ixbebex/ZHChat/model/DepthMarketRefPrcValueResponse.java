/*
 * Plain holder of two strings, create_time and ref_prc_vl, with getters, setters and a toString
 * that prints both. Neither value is parsed here, so any conversion is left to callers.
 */
package com.ixbebex.ZHChat.model;

public class DepthMarketRefPrcValueResponse {

    private String create_time;
    private String ref_prc_vl;

    public String getCreate_time() {
        return create_time;
    }

    public String getRef_prc_vl() {
        return ref_prc_vl;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setRef_prc_vl(String ref_prc_vl) {
        this.ref_prc_vl = ref_prc_vl;
    }

    @Override
    public String toString() {
        return "DepthMarketRefPrcValueResponse{" +
                "create_time='" + create_time + '\'' +
                ", ref_prc_vl='" + ref_prc_vl + '\'' +
                '}';
    }
}
