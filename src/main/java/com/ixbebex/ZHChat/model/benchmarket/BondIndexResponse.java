/*
 * Flat row for the interbank bond index screen, with ten String fields from indxCtgry to
 * prvsClsngPrc and a getter and setter for each. Because every value is held as text, nothing here
 * parses, rounds or checks it. A field that is never set stays null and toString prints it as
 * null.
 */
package com.ixbebex.ZHChat.model.benchmarket;

/**
 * 市场行情-》市场行情-》银行间债券指数
 */

public class BondIndexResponse {
    private String indxCtgry;
    private String indxTp;
    private String mktDataUpdDt;
    private String opngPrc;
    private String clsngPrc;
    private String hghstPrc;
    private String lwstPrc;
    private String trdQnty;
    private String listDltRate;
    private String prvsClsngPrc;

    /**
     * Accessors are sorted by name rather than following the field order above; each returns the
     * stored text unchanged, including null.
     */
    public String getClsngPrc() {
        return clsngPrc;
    }

    public String getHghstPrc() {
        return hghstPrc;
    }

    public String getIndxCtgry() {
        return indxCtgry;
    }

    public String getIndxTp() {
        return indxTp;
    }

    public String getListDltRate() {
        return listDltRate;
    }

    public String getLwstPrc() {
        return lwstPrc;
    }

    public String getMktDataUpdDt() {
        return mktDataUpdDt;
    }

    public String getOpngPrc() {
        return opngPrc;
    }

    public String getPrvsClsngPrc() {
        return prvsClsngPrc;
    }

    public String getTrdQnty() {
        return trdQnty;
    }

    /**
     * Setters store the reference exactly as given, with no trimming or format check, so null and
     * badly formed values pass straight through.
     */
    public void setClsngPrc(String clsngPrc) {
        this.clsngPrc = clsngPrc;
    }

    public void setHghstPrc(String hghstPrc) {
        this.hghstPrc = hghstPrc;
    }

    public void setIndxCtgry(String indxCtgry) {
        this.indxCtgry = indxCtgry;
    }

    public void setIndxTp(String indxTp) {
        this.indxTp = indxTp;
    }

    public void setListDltRate(String listDltRate) {
        this.listDltRate = listDltRate;
    }

    public void setLwstPrc(String lwstPrc) {
        this.lwstPrc = lwstPrc;
    }

    public void setMktDataUpdDt(String mktDataUpdDt) {
        this.mktDataUpdDt = mktDataUpdDt;
    }

    public void setOpngPrc(String opngPrc) {
        this.opngPrc = opngPrc;
    }

    public void setPrvsClsngPrc(String prvsClsngPrc) {
        this.prvsClsngPrc = prvsClsngPrc;
    }

    public void setTrdQnty(String trdQnty) {
        this.trdQnty = trdQnty;
    }

    /**
     * Writes all ten fields in declaration order, each value wrapped in single quotes, so a field
     * that was never set appears as 'null'.
     */
    @Override
    public String toString() {
        return "BondIndexResponse{" +
                "indxCtgry='" + indxCtgry + '\'' +
                ", indxTp='" + indxTp + '\'' +
                ", mktDataUpdDt='" + mktDataUpdDt + '\'' +
                ", openPrc='" + opngPrc + '\'' +
                ", clsngPrc='" + clsngPrc + '\'' +
                ", hghstPrc='" + hghstPrc + '\'' +
                ", lwstPrc='" + lwstPrc + '\'' +
                ", trdQnty='" + trdQnty + '\'' +
                ", listDltRate='" + listDltRate + '\'' +
                ", prvsClsngPrc='" + prvsClsngPrc + '\'' +
                '}';
    }
}
