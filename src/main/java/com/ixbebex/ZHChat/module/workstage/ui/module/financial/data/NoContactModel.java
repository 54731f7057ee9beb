/*
 * Describes one entry as six string values, all supplied together through the single constructor
 * and afterwards readable and replaceable through accessors. There is no no-argument constructor,
 * so code creating one must provide every value up front, though any of them may be null.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.data;

import java.io.Serializable;

public class NoContactModel implements Serializable {

    private String bsnsTp;
    private String instnCnFullNm;
    private String mgmtCnFullNm;
    private String agncyCnFullNm;
    private String cfetsInstnCd;
    private String acntNoOfBnkHskpr;

    /**
     * All six parameters are strings taken in field order, so the compiler cannot catch two
     * arguments passed in swapped positions. Keep call sites matching this order.
     */
    public NoContactModel(String bsnsTp, String instnCnFullNm, String mgmtCnFullNm, String agncyCnFullNm, String cfetsInstnCd, String acntNoOfBnkHskpr) {
        this.bsnsTp = bsnsTp;
        this.instnCnFullNm = instnCnFullNm;
        this.mgmtCnFullNm = mgmtCnFullNm;
        this.agncyCnFullNm = agncyCnFullNm;
        this.cfetsInstnCd = cfetsInstnCd;
        this.acntNoOfBnkHskpr = acntNoOfBnkHskpr;
    }

    public String getAcntNoOfBnkHskpr() {
        return acntNoOfBnkHskpr;
    }

    public String getAgncyCnFullNm() {
        return agncyCnFullNm;
    }

    public String getBsnsTp() {
        return bsnsTp;
    }

    public String getCfetsInstnCd() {
        return cfetsInstnCd;
    }

    public String getInstnCnFullNm() {
        return instnCnFullNm;
    }

    public String getMgmtCnFullNm() {
        return mgmtCnFullNm;
    }

    /**
     * The setters let any value change after construction, with no checks.
     */
    public void setAcntNoOfBnkHskpr(String acntNoOfBnkHskpr) {
        this.acntNoOfBnkHskpr = acntNoOfBnkHskpr;
    }

    public void setAgncyCnFullNm(String agncyCnFullNm) {
        this.agncyCnFullNm = agncyCnFullNm;
    }

    public void setBsnsTp(String bsnsTp) {
        this.bsnsTp = bsnsTp;
    }

    public void setCfetsInstnCd(String cfetsInstnCd) {
        this.cfetsInstnCd = cfetsInstnCd;
    }

    public void setInstnCnFullNm(String instnCnFullNm) {
        this.instnCnFullNm = instnCnFullNm;
    }

    public void setMgmtCnFullNm(String mgmtCnFullNm) {
        this.mgmtCnFullNm = mgmtCnFullNm;
    }

    @Override
    public String toString() {
        // Renders the six fields in the same order the constructor takes them.
        return "NoContactModel{" +
                "bsnsTp='" + bsnsTp + '\'' +
                ", instnCnFullNm='" + instnCnFullNm + '\'' +
                ", mgmtCnFullNm='" + mgmtCnFullNm + '\'' +
                ", agncyCnFullNm='" + agncyCnFullNm + '\'' +
                ", cfetsInstnCd='" + cfetsInstnCd + '\'' +
                ", acntNoOfBnkHskpr='" + acntNoOfBnkHskpr + '\'' +
                '}';
    }
}
