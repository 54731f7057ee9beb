/*
 * Carries one row of dataTm, ccyPairCd, refExchngRate and refRateTp as strings, with getters and
 * setters only.
 */
package com.ixbebex.ZHChat.model.benchmarket;

/**
 * Declares no toString, so logging an instance prints the default Object form of class name and
 * hash code instead of its fields.
 */
public class RMBReferRateModel {
    private String dataTm;
    private String ccyPairCd;
    private String refExchngRate;
    private String refRateTp;

    public String getCcyPairCd() {
        return ccyPairCd;
    }

    public String getDataTm() {
        return dataTm;
    }

    public String getRefExchngRate() {
        return refExchngRate;
    }

    public String getRefRateTp() {
        return refRateTp;
    }

    public void setCcyPairCd(String ccyPairCd) {
        this.ccyPairCd = ccyPairCd;
    }

    public void setDataTm(String dataTm) {
        this.dataTm = dataTm;
    }

    public void setRefExchngRate(String refExchngRate) {
        this.refExchngRate = refExchngRate;
    }

    public void setRefRateTp(String refRateTp) {
        this.refRateTp = refRateTp;
    }
}
