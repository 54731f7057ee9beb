/*
 * Serializable bean of nineteen string fields with their getters and setters, and no logic of its
 * own. Every value, numeric-looking ones included, is kept as a String, so callers must do any
 * parsing and handle null or unparseable text themselves. Each setter returns this, so a bean can
 * be built in one chained expression. Fields that are never set stay null.
 */
package com.ixbebex.ZHChat.module.workstage.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class's shape. Adding, removing or
 * retyping a field changes that value, and objects serialized before the change can no longer be
 * read back. No equals or hashCode is defined either, so two beans with equal values still compare
 * by identity in collections.
 */
public class ValueAssessmentBean implements Serializable {

    /**
     * Fields keep the source's names as they stand. Default Java serialization matches fields by
     * name, so a renamed field reads back as null from older data.
     */
    private String allPrcCny;
    private String bndsCd;
    private String bndsNm;
    private String bndsTp;
    private String bndsVltnUpdDt;
    private String bssPntVl;
    private String ccy;
    private String cpnTp;
    /**
     * crtTm is a String here, whereas the time fields of ShiborBean and UsdCirorBean are longs.
     */
    private String crtTm;
    private String mdfdDrtn;
    private String netPrcCny;
    private String rateCnvxty;
    private String rateDrtn;
    private String sprdCnvxty;
    private String sprdDrtn;
    private String vltnCnvxty;
    private String vltnFullPrc;
    private String vltnNetPrc;
    private String vltnYld;

    public String getAllPrcCny() {
        return allPrcCny;
    }

    public String getBndsCd() {
        return bndsCd;
    }

    public String getBndsNm() {
        return bndsNm;
    }

    public String getBndsTp() {
        return bndsTp;
    }

    public String getBndsVltnUpdDt() {
        return bndsVltnUpdDt;
    }

    public String getBssPntVl() {
        return bssPntVl;
    }

    public String getCcy() {
        return ccy;
    }

    public String getCpnTp() {
        return cpnTp;
    }

    public String getCrtTm() {
        return crtTm;
    }

    public String getMdfdDrtn() {
        return mdfdDrtn;
    }

    public String getNetPrcCny() {
        return netPrcCny;
    }

    public String getRateCnvxty() {
        return rateCnvxty;
    }

    public String getRateDrtn() {
        return rateDrtn;
    }

    public String getSprdCnvxty() {
        return sprdCnvxty;
    }

    public String getSprdDrtn() {
        return sprdDrtn;
    }

    public String getVltnCnvxty() {
        return vltnCnvxty;
    }

    public String getVltnFullPrc() {
        return vltnFullPrc;
    }

    public String getVltnNetPrc() {
        return vltnNetPrc;
    }

    public String getVltnYld() {
        return vltnYld;
    }

    /**
     * Returns this rather than void; code that chains these calls breaks if a setter is changed to
     * return void.
     */
    public ValueAssessmentBean setAllPrcCny(String allPrcCny) {
        this.allPrcCny = allPrcCny;
        return this;
    }

    public ValueAssessmentBean setBndsCd(String bndsCd) {
        this.bndsCd = bndsCd;
        return this;
    }

    public ValueAssessmentBean setBndsNm(String bndsNm) {
        this.bndsNm = bndsNm;
        return this;
    }

    public ValueAssessmentBean setBndsTp(String bndsTp) {
        this.bndsTp = bndsTp;
        return this;
    }

    public ValueAssessmentBean setBndsVltnUpdDt(String bndsVltnUpdDt) {
        this.bndsVltnUpdDt = bndsVltnUpdDt;
        return this;
    }

    public ValueAssessmentBean setBssPntVl(String bssPntVl) {
        this.bssPntVl = bssPntVl;
        return this;
    }

    public ValueAssessmentBean setCcy(String ccy) {
        this.ccy = ccy;
        return this;
    }

    public ValueAssessmentBean setCpnTp(String cpnTp) {
        this.cpnTp = cpnTp;
        return this;
    }

    public ValueAssessmentBean setCrtTm(String crtTm) {
        this.crtTm = crtTm;
        return this;
    }

    public ValueAssessmentBean setMdfdDrtn(String mdfdDrtn) {
        this.mdfdDrtn = mdfdDrtn;
        return this;
    }

    public ValueAssessmentBean setNetPrcCny(String netPrcCny) {
        this.netPrcCny = netPrcCny;
        return this;
    }

    public ValueAssessmentBean setRateCnvxty(String rateCnvxty) {
        this.rateCnvxty = rateCnvxty;
        return this;
    }

    public ValueAssessmentBean setRateDrtn(String rateDrtn) {
        this.rateDrtn = rateDrtn;
        return this;
    }

    public ValueAssessmentBean setSprdCnvxty(String sprdCnvxty) {
        this.sprdCnvxty = sprdCnvxty;
        return this;
    }

    public ValueAssessmentBean setSprdDrtn(String sprdDrtn) {
        this.sprdDrtn = sprdDrtn;
        return this;
    }

    public ValueAssessmentBean setVltnCnvxty(String vltnCnvxty) {
        this.vltnCnvxty = vltnCnvxty;
        return this;
    }

    public ValueAssessmentBean setVltnFullPrc(String vltnFullPrc) {
        this.vltnFullPrc = vltnFullPrc;
        return this;
    }

    public ValueAssessmentBean setVltnNetPrc(String vltnNetPrc) {
        this.vltnNetPrc = vltnNetPrc;
        return this;
    }

    public ValueAssessmentBean setVltnYld(String vltnYld) {
        this.vltnYld = vltnYld;
        return this;
    }
}
