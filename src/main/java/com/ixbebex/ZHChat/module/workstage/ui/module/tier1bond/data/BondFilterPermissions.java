/*
 * Serializable holder of nine int flags read by bond screens, five named bond* and four named
 * data*. Each field is a plain int with a getter and setter, and the class itself assigns no
 * meaning to particular values.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or removing a flag changes the computed one and
 * breaks deserialization of older instances.
 */
public class BondFilterPermissions implements Serializable {

    /**
     * These five fields are ints, not booleans, and default to 0 when never set. A missing
     * permission therefore reads as 0.
     */
    private int bondBatchSend ;
    private int bondManager ;
    private int bondSbscrptn;
    private int bondStopBids;
    private int bondTenderReview ;
    /**
     * The four data* fields follow the same rule: they are 0 unless a setter or deserialization
     * assigns another value.
     */
    private int dataLabelSum ;
    private int dataMySbscrptn;
    private int dataMyTender ;
    private int dataPublishTender;

    public int getBondBatchSend() {
        return bondBatchSend;
    }

    public int getBondManager() {
        return bondManager;
    }

    public int getBondSbscrptn() {
        return bondSbscrptn;
    }

    public int getBondStopBids() {
        return bondStopBids;
    }

    public int getBondTenderReview() {
        return bondTenderReview;
    }

    public int getDataLabelSum() {
        return dataLabelSum;
    }

    public int getDataMySbscrptn() {
        return dataMySbscrptn;
    }

    public int getDataMyTender() {
        return dataMyTender;
    }

    public int getDataPublishTender() {
        return dataPublishTender;
    }

    /**
     * Setters store the value as given with no range check, so negative or large values pass
     * through unchanged.
     */
    public void setBondBatchSend(int bondBatchSend) {
        this.bondBatchSend = bondBatchSend;
    }

    public void setBondManager(int bondManager) {
        this.bondManager = bondManager;
    }

    public void setBondSbscrptn(int bondSbscrptn) {
        this.bondSbscrptn = bondSbscrptn;
    }

    public void setBondStopBids(int bondStopBids) {
        this.bondStopBids = bondStopBids;
    }

    public void setBondTenderReview(int bondTenderReview) {
        this.bondTenderReview = bondTenderReview;
    }

    public void setDataLabelSum(int dataLabelSum) {
        this.dataLabelSum = dataLabelSum;
    }

    public void setDataMySbscrptn(int dataMySbscrptn) {
        this.dataMySbscrptn = dataMySbscrptn;
    }

    public void setDataMyTender(int dataMyTender) {
        this.dataMyTender = dataMyTender;
    }

    public void setDataPublishTender(int dataPublishTender) {
        this.dataPublishTender = dataPublishTender;
    }

}
