/*
 * Holds refPrcVl, dataTm and ccyPairCd; only dataTm and refPrcVl have getters.
 */
package com.ixbebex.ZHChat.module.workstage.model;

public class RefPriceQuote {

    private long dataTm;
    private String refPrcVl;
    private String ccyPairCd;

    public long getDataTm() {
        return dataTm;
    }

    public String getRefPrcVl() {
        return refPrcVl;
    }
}
