/*
 * Carries one row of prd, lprRate and mktTm, all kept as strings with no parsing or checks.
 */
package com.ixbebex.ZHChat.model.benchmarket;

public class LPRModel {
    private String prd;
    private String lprRate;
    private String mktTm;

    public String getLprRate() {
        return lprRate;
    }

    public String getMktTm() {
        return mktTm;
    }

    public String getPrd() {
        return prd;
    }

    public void setLprRate(String lprRate) {
        this.lprRate = lprRate;
    }

    public void setMktTm(String mktTm) {
        this.mktTm = mktTm;
    }

    public void setPrd(String prd) {
        this.prd = prd;
    }

    @Override
    public String toString() {
        // The output is labelled LPRBean rather than with the class name, so a log search must use
        // that text.
        return "LPRBean{" +
                "prd='" + prd + '\'' +
                ", lprRate='" + lprRate + '\'' +
                ", mktTm='" + mktTm + '\'' +
                '}';
    }
}
