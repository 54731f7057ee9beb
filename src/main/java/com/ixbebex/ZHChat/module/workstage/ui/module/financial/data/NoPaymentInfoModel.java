/*
 * Holds one record of sixteen string fields, filled through setters and read back through getters,
 * with toString rendering them all. The dates, the amount and the status-like fields are all text,
 * so this class does no parsing, comparison or validation and leaves those to its callers. It
 * defines no equals or hashCode of its own, so two records with the same id are still distinct
 * objects.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.data;

import java.io.Serializable;

public class NoPaymentInfoModel implements Serializable {
    /**
     * Identity is by object reference, not by this id, since equals is not overridden.
     * Deduplicating records by id needs an explicit comparison of getId values.
     */
    private String id;
    private String bsnsTp;
    private String tpOfExpns;
    private String instnCnFullNm;
    /**
     * The start and end dates are plain strings, so their format is whatever the sender supplied,
     * and ordering them requires parsing first.
     */
    private String crntBtchStrtDt;
    private String crntBtchEndDt;
    /**
     * The amount is kept as text exactly as received, and nothing here converts it to a number.
     */
    private String srplsAmnt;
    private String cfetsInstnCd;
    private String acntNoOfBnkHskpr;
    /**
     * Each code field has a matching name field below, but they are set independently, so nothing
     * here keeps a code and its name in agreement.
     */
    private String astMgmtInstnCfetsCd;
    private String agncyInstnCfetsCd;
    private String astMgmtInstnCfetsNm;
    private String agncyInstnCfetsNm;
    /**
     * screeing, isLocked and status are strings rather than booleans or enums, so tests against
     * them must compare text and handle null.
     */
    private String screeing;
    private String isLocked;
    private String status;

    public String getAcntNoOfBnkHskpr() {
        return acntNoOfBnkHskpr;
    }

    public String getAgncyInstnCfetsCd() {
        return agncyInstnCfetsCd;
    }

    public String getAgncyInstnCfetsNm() {
        return agncyInstnCfetsNm;
    }

    public String getAstMgmtInstnCfetsCd() {
        return astMgmtInstnCfetsCd;
    }

    public String getAstMgmtInstnCfetsNm() {
        return astMgmtInstnCfetsNm;
    }

    public String getBsnsTp() {
        return bsnsTp;
    }

    public String getCfetsInstnCd() {
        return cfetsInstnCd;
    }

    public String getCrntBtchEndDt() {
        return crntBtchEndDt;
    }

    public String getCrntBtchStrtDt() {
        return crntBtchStrtDt;
    }

    public String getId() {
        return id;
    }

    public String getInstnCnFullNm() {
        return instnCnFullNm;
    }

    /**
     * Named getIsLocked because the field itself is isLocked, so JavaBeans-style introspection
     * sees a property called isLocked.
     */
    public String getIsLocked() {
        return isLocked;
    }

    public String getScreeing() {
        return screeing;
    }

    public String getSrplsAmnt() {
        return srplsAmnt;
    }

    public String getStatus() {
        return status;
    }

    public String getTpOfExpns() {
        return tpOfExpns;
    }

    public void setAcntNoOfBnkHskpr(String acntNoOfBnkHskpr) {
        this.acntNoOfBnkHskpr = acntNoOfBnkHskpr;
    }

    public void setAgncyInstnCfetsCd(String agncyInstnCfetsCd) {
        this.agncyInstnCfetsCd = agncyInstnCfetsCd;
    }

    public void setAgncyInstnCfetsNm(String agncyInstnCfetsNm) {
        this.agncyInstnCfetsNm = agncyInstnCfetsNm;
    }

    public void setAstMgmtInstnCfetsCd(String astMgmtInstnCfetsCd) {
        this.astMgmtInstnCfetsCd = astMgmtInstnCfetsCd;
    }

    public void setAstMgmtInstnCfetsNm(String astMgmtInstnCfetsNm) {
        this.astMgmtInstnCfetsNm = astMgmtInstnCfetsNm;
    }

    public void setBsnsTp(String bsnsTp) {
        this.bsnsTp = bsnsTp;
    }

    public void setCfetsInstnCd(String cfetsInstnCd) {
        this.cfetsInstnCd = cfetsInstnCd;
    }

    public void setCrntBtchEndDt(String crntBtchEndDt) {
        this.crntBtchEndDt = crntBtchEndDt;
    }

    public void setCrntBtchStrtDt(String crntBtchStrtDt) {
        this.crntBtchStrtDt = crntBtchStrtDt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInstnCnFullNm(String instnCnFullNm) {
        this.instnCnFullNm = instnCnFullNm;
    }

    public void setIsLocked(String isLocked) {
        this.isLocked = isLocked;
    }

    public void setScreeing(String screeing) {
        this.screeing = screeing;
    }

    public void setSrplsAmnt(String srplsAmnt) {
        this.srplsAmnt = srplsAmnt;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTpOfExpns(String tpOfExpns) {
        this.tpOfExpns = tpOfExpns;
    }

    @Override
    public String toString() {
        // Lists all sixteen fields in declaration order.
        return "NoPaymentInfoModel{" +
                "id='" + id + '\'' +
                ", bsnsTp='" + bsnsTp + '\'' +
                ", tpOfExpns='" + tpOfExpns + '\'' +
                ", instnCnFullNm='" + instnCnFullNm + '\'' +
                ", crntBtchStrtDt='" + crntBtchStrtDt + '\'' +
                ", crntBtchEndDt='" + crntBtchEndDt + '\'' +
                ", srplsAmnt='" + srplsAmnt + '\'' +
                ", cfetsInstnCd='" + cfetsInstnCd + '\'' +
                ", acntNoOfBnkHskpr='" + acntNoOfBnkHskpr + '\'' +
                ", astMgmtInstnCfetsCd='" + astMgmtInstnCfetsCd + '\'' +
                ", agncyInstnCfetsCd='" + agncyInstnCfetsCd + '\'' +
                ", astMgmtInstnCfetsNm='" + astMgmtInstnCfetsNm + '\'' +
                ", agncyInstnCfetsNm='" + agncyInstnCfetsNm + '\'' +
                ", screeing='" + screeing + '\'' +
                ", isLocked='" + isLocked + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
