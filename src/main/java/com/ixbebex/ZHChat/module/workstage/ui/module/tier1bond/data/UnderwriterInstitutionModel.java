/*
 * Holds one bond together with an institution's details and subscription data, all as strings
 * except traderModels, which is a list of TraderModel records for the subscribed users. Unlike
 * TenderResultModel, the name getters here return bondName and bondShortName as stored, with no
 * reissue label appended, even though reissueIndicator, reissueTimes and bondType are kept here
 * too. The nested DepartResponse extends BaseResponse3 and carries a list of these models as
 * underInstnList. Values are set through plain setters with no checks, so any field is null if it
 * was never set.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import com.ixbebex.ZHChat.model.BaseResponse3;

import java.io.Serializable;
import java.util.List;

/**
 * 机构实体
 */
public class UnderwriterInstitutionModel implements Serializable {

    private String attention;
    private String bondCategory;
    private String bondCode;
    private String bondID;
    private String bondName;
    private String bondShortName;
    private String bondStatus;
    private String bondType; //债券类型
    private String closeTime;//发行结束时间
    private String instnCd;
    private String instnCnShortName;
    private String instnEnShortName;
    /**
     * Kept as a string, as in TraderModel, and this class does not interpret its value.
     */
    private String isSubscribe;

    /**
     * These are stored and returned exactly as received. Nothing in this class combines them with
     * the names, so a caller that wants the label must build it from these getters.
     */
    private String reissueIndicator;
    private String reissueTimes;

    //订阅状态
    private String subscribeStatus;

    //竞标量区间
    private String tenderRange;
    //竞标量单位
    private String tenderUnit;
    //订阅人员列表
    private List<TraderModel> traderModels;

    public String getAttention() {
        return attention;
    }

    public String getBondCategory() {
        return bondCategory;
    }

    public String getBondCode() {
        return bondCode;
    }

    public String getBondID() {
        return bondID;
    }

    /**
     * Returns the bare stored name; no label is added here.
     */
    public String getBondName() {
        return bondName;
    }

    public String getBondShortName() {
        return bondShortName;
    }

    public String getBondStatus() {
        return bondStatus;
    }

    public String getBondType() {
        return bondType;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public String getInstnCd() {
        return instnCd;
    }

    public String getInstnCnShortName() {
        return instnCnShortName;
    }

    public String getInstnEnShortName() {
        return instnEnShortName;
    }

    public String getIsSubscribe() {
        return isSubscribe;
    }

    public String getReissueIndicator() {
        return reissueIndicator;
    }

    public String getReissueTimes() {
        return reissueTimes;
    }

    public String getSubscribeStatus() {
        return subscribeStatus;
    }

    public String getTenderRange() {
        return tenderRange;
    }

    public String getTenderUnit() {
        return tenderUnit;
    }

    /**
     * Returns the held list itself, so changes made through the returned reference also change
     * this model's list. The value is null until setTraderModels is called.
     */
    public List<TraderModel> getTraderModels() {
        return traderModels;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public void setBondCategory(String bondCategory) {
        this.bondCategory = bondCategory;
    }

    public void setBondCode(String bondCode) {
        this.bondCode = bondCode;
    }

    public void setBondID(String bondID) {
        this.bondID = bondID;
    }

    public void setBondName(String bondName) {
        this.bondName = bondName;
    }

    public void setBondShortName(String bondShortName) {
        this.bondShortName = bondShortName;
    }

    public void setBondStatus(String bondStatus) {
        this.bondStatus = bondStatus;
    }

    public void setBondType(String bondType) {
        this.bondType = bondType;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public void setInstnCd(String instnCd) {
        this.instnCd = instnCd;
    }

    public void setInstnCnShortName(String instnCnShortName) {
        this.instnCnShortName = instnCnShortName;
    }

    public void setInstnEnShortName(String instnEnShortName) {
        this.instnEnShortName = instnEnShortName;
    }

    public void setIsSubscribe(String isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public void setReissueIndicator(String reissueIndicator) {
        this.reissueIndicator = reissueIndicator;
    }

    public void setReissueTimes(String reissueTimes) {
        this.reissueTimes = reissueTimes;
    }

    public void setSubscribeStatus(String subscribeStatus) {
        this.subscribeStatus = subscribeStatus;
    }

    public void setTenderRange(String tenderRange) {
        this.tenderRange = tenderRange;
    }

    public void setTenderUnit(String tenderUnit) {
        this.tenderUnit = tenderUnit;
    }

    /**
     * Keeps the passed list reference rather than a copy.
     */
    public void setTraderModels(List<TraderModel> traderModels) {
        this.traderModels = traderModels;
    }

    /**
     * Response wrapper whose list of models is null until set. The getter and setter expose it
     * under the name underInstnList.
     */
    public static class DepartResponse extends BaseResponse3 {
        private List<UnderwriterInstitutionModel> underInstnList;

        public List<UnderwriterInstitutionModel> getUnderInstnList() {
            return underInstnList;
        }

        public void setUnderInstnList(List<UnderwriterInstitutionModel> underInstnList) {
            this.underInstnList = underInstnList;
        }
    }

}
