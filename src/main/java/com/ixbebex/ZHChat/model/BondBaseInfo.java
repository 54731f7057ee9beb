/*
 * Holds the reference data for one bond as a plain mutable bean filled through setters: codes, the
 * short name with its pinyin and initial-letter search keys, issuer, dates, rating data, and
 * classification tags typed by nested BondBrokerHeler types. Every getter except getLocalId
 * returns its field unchanged. getLocalId lazily derives a local key from bondId and caches it in
 * the field the first time it is read while localId is empty. Dates, rates and times are kept as
 * unparsed Strings, so formatting or comparing them is left to callers. clone makes a shallow
 * field-by-field copy, and toString prints the fields on one line except ncdType and termParam1.
 */
package com.ixbebex.ZHChat.model;

import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler;
import com.ixbebex.ZHChat.utils.LinkTextUtils;

/**
 * Implementing Cloneable is what lets Object.clone in clone() copy this object instead of
 * throwing. No field is final, so every value can change after construction through its setter.
 */
public class BondBaseInfo implements Cloneable {
    /**
     * 中文全拼大写智能搜索字段
     */
    private String bondShortNamePinyinSpe;

    /**
     * 中文全拼大写智能搜索字段
     */
    private String bondShortNamePinyin;

    /**
     * 中文缩写首字母智能搜索字段
     */
    private String bondShortNameFirLetter;

    /**
     * 区域标签
     */
    private String area;
    /**
     * 债券代码
     */
    private String bondCode;

    /**
     * 债券ID
     */
    private String bondId;

    /**
     * 债券指示标志
     */
    private String bondIndicator;

    /**
     * 债券简称
     */
    private String bondShortName;

    /**
     * 债券状态
     */
    private int bondState;


    /**
     * 债券类型标签类
     */
    private BondBrokerHeler.BonderType bondType;

    /**
     * 债券类型
     */
    private String bondTypeName;

    /**
     * 是否城投债
     */
    private BondBrokerHeler.CityCast cityCast;

    /**
     * 票面利率
     */
    private String couponRate;

    /**
     * 付息方式
     */
    private BondBrokerHeler.ParValue couponType;

    /**
     * 债务人
     */
    private String debt;

    /**
     * 债务类型
     */
    private BondBrokerHeler.Debt debtType;

    /**
     * 到期日
     */
    private String dueDate;

    /**
     * 企业性质
     */
    private BondBrokerHeler.CompanyKind enterprise;

    /**
     * 行权日期
     */
    private String exciseDate;

    /**
     * 基本信息生成时间
     */
    private String generateTime;
    /**
     * 上市标志
     */
    private BondBrokerHeler.GoPublic goPublic;

    /**
     * 债券担保标志
     */
    private BondBrokerHeler.Guarantee guaranteeFlag;

    /**
     * 所属行业
     */
    private BondBrokerHeler.Trade industry;

    /**
     * 信息更新时间
     */
    private String infoUpdateTime;

    /**
     * 发行日期
     */
    private String issueDate;

    /**
     * 发行人
     */
    private String issuer;

    /**
     * 起息日期
     */
    private String launchDate;

    /**
     * 本地主键
     */
    private String localId;
    /**
     * 市场类型
     */
    private String marketType;

    /**
     * 同业存单类型
     */
    private BondBrokerHeler.NCD ncdType;

    /**
     * 含权类型
     */
    private BondBrokerHeler.CumRights optionEmbdType;

    /**
     * 展望
     */
    private String outlook;

    /**
     * 展望类型
     */
    private BondBrokerHeler.Exception outlookType;

    /**
     * 扩展参数
     */
    private String param1;

    /**
     * 扩展参数
     */
    private String param2;

    /**
     * 扩展参数
     */
    private String param3;


    /**
     * 主体标识
     */
    private String subject;
    /**
     * 交易市场
     */
    private String tradeMarket;

    /**
     * 主体债务关系
     */
    private String subjectDebt;

    /**
     * 发行标志
     */
    private BondBrokerHeler.ToIssue publishFlag;

    /**
     * 评级机构
     */
    private String ratingInstn;

    /**
     * 债券展示代码
     */
    private String showCode;

    /**
     * 特殊条款类型标签类型
     */
    private BondBrokerHeler.Special special;

    /**
     * 主体类型标签类型
     */
    private BondBrokerHeler.MainPart subjectType;

    /**
     * 提供持续买卖服务的标签类型
     */
    private BondBrokerHeler.SustainedBond sustainedBond;

    /**
     * 期限
     */
    private BondBrokerHeler.Term term;

    /**
     * 期限天数
     */
    private int termDay;

    /**
     * 期限参数标志
     */
    private String termParam1;

    /**
     * 期限更新时间描述
     */
    private String termUpdateTime;

    public String getArea() {
        return area;
    }

    public String getBondCode() {
        return bondCode;
    }

    public String getBondId() {
        return bondId;
    }

    public String getBondIndicator() {
        return bondIndicator;
    }

    /**
     * The short name and its three search keys are independent fields. Setting the name does not
     * recompute the pinyin or initial-letter keys, so unless those are set too, they keep
     * describing the old name.
     */
    public String getBondShortName() {
        return bondShortName;
    }

    public String getBondShortNameFirLetter() {
        return bondShortNameFirLetter;
    }

    public String getBondShortNamePinyin() {
        return bondShortNamePinyin;
    }

    public String getBondShortNamePinyinSpe() {
        return bondShortNamePinyinSpe;
    }

    /**
     * A primitive int, so an instance never given a state reports 0 rather than null. Callers
     * can't tell an unset state from a real state of 0.
     */
    public int getBondState() {
        return bondState;
    }

    /**
     * Returns the same reference the setter stored. bondTypeName is a separate String, and nothing
     * here keeps the tag and the name in agreement.
     */
    public BondBrokerHeler.BonderType getBondType() {
        return bondType;
    }

    public String getBondTypeName() {
        return bondTypeName;
    }

    public BondBrokerHeler.CityCast getCityCast() {
        return cityCast;
    }

    /**
     * Kept as text exactly as supplied. No numeric parsing or rounding happens here, so an empty
     * or non-numeric rate passes through unchanged.
     */
    public String getCouponRate() {
        return couponRate;
    }

    public BondBrokerHeler.ParValue getCouponType() {
        return couponType;
    }

    public String getDebt() {
        return debt;
    }

    public BondBrokerHeler.Debt getDebtType() {
        return debtType;
    }

    public String getDueDate() {
        return dueDate;
    }

    public BondBrokerHeler.CompanyKind getEnterprise() {
        return enterprise;
    }

    public String getExciseDate() {
        return exciseDate;
    }

    public String getGenerateTime() {
        return generateTime;
    }

    public BondBrokerHeler.GoPublic getGoPublic() {
        return goPublic;
    }

    public BondBrokerHeler.Guarantee getGuaranteeFlag() {
        return guaranteeFlag;
    }

    public BondBrokerHeler.Trade getIndustry() {
        return industry;
    }

    public String getInfoUpdateTime() {
        return infoUpdateTime;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getLaunchDate() {
        return launchDate;
    }

    /**
     * Lazily derives the local key. When LinkTextUtils.isEmptyText reports localId as empty, the
     * key is built from bondId and written back into the field, so later calls return the cached
     * value. For bondId "12345" the result is "bond_broker_12345". If bondId is empty as well, the
     * method returns null and leaves localId as it was.
     */
    public String getLocalId() {
        if (LinkTextUtils.isEmptyText(localId)){
            if (LinkTextUtils.isEmptyText(bondId)){
                return null;
            }else {
                // Writing the field here means the first read fixes the key. A later setBondId
                // does not change it unless localId is first reset to an empty value through
                // setLocalId.
                localId = String.format("bond_broker_%s", bondId);
            }
        }
        return localId;
    }

    public String getMarketType() {
        return marketType;
    }

    public BondBrokerHeler.NCD getNcdType() {
        return ncdType;
    }

    public BondBrokerHeler.CumRights getOptionEmbdType() {
        return optionEmbdType;
    }

    public String getOutlook() {
        return outlook;
    }

    public BondBrokerHeler.Exception getOutlookType() {
        return outlookType;
    }

    /**
     * The three param fields are opaque extension slots that this class only stores, returns and
     * prints. Nothing here reads meaning from them.
     */
    public String getParam1() {
        return param1;
    }

    public String getParam2() {
        return param2;
    }

    public String getParam3() {
        return param3;
    }

    public BondBrokerHeler.ToIssue getPublishFlag() {
        return publishFlag;
    }

    public String getRatingInstn() {
        return ratingInstn;
    }

    /**
     * showCode and bondCode are stored separately, and neither is derived from the other here.
     */
    public String getShowCode() {
        return showCode;
    }

    public BondBrokerHeler.Special getSpecial() {
        return special;
    }

    public String getSubject() {
        return subject;
    }

    public String getSubjectDebt() {
        return subjectDebt;
    }

    public BondBrokerHeler.MainPart getSubjectType() {
        return subjectType;
    }

    public BondBrokerHeler.SustainedBond getSustainedBond() {
        return sustainedBond;
    }

    public BondBrokerHeler.Term getTerm() {
        return term;
    }

    /**
     * A primitive int like bondState, so it defaults to 0. It is held apart from the term tag and
     * is not computed from dueDate or any other field.
     */
    public int getTermDay() {
        return termDay;
    }

    public String getTermParam1() {
        return termParam1;
    }

    public String getTermUpdateTime() {
        return termUpdateTime;
    }

    public String getTradeMarket() {
        return tradeMarket;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBondCode(String bondCode) {
        this.bondCode = bondCode;
    }

    /**
     * Only stores the id. A localId already derived by getLocalId from an earlier bondId stays as
     * it was.
     */
    public void setBondId(String bondId) {
        this.bondId = bondId;
    }

    public void setBondIndicator(String bondIndicator) {
        this.bondIndicator = bondIndicator;
    }

    public void setBondShortName(String bondShortName) {
        this.bondShortName = bondShortName;
    }

    public void setBondShortNameFirLetter(String bondShortNameFirLetter) {
        this.bondShortNameFirLetter = bondShortNameFirLetter;
    }

    public void setBondShortNamePinyin(String bondShortNamePinyin) {
        this.bondShortNamePinyin = bondShortNamePinyin;
    }

    public void setBondShortNamePinyinSpe(String bondShortNamePinyinSpe) {
        this.bondShortNamePinyinSpe = bondShortNamePinyinSpe;
    }

    /**
     * Stored without validation, so any int, including negative values, is accepted.
     */
    public void setBondState(int bondState) {
        this.bondState = bondState;
    }

    public void setBondType(BondBrokerHeler.BonderType bondType) {
        this.bondType = bondType;
    }

    public void setBondTypeName(String bondTypeName) {
        this.bondTypeName = bondTypeName;
    }

    public void setCityCast(BondBrokerHeler.CityCast cityCast) {
        this.cityCast = cityCast;
    }

    public void setCouponRate(String couponRate) {
        this.couponRate = couponRate;
    }

    public void setCouponType(BondBrokerHeler.ParValue couponType) {
        this.couponType = couponType;
    }

    public void setDebt(String debt) {
        this.debt = debt;
    }

    public void setDebtType(BondBrokerHeler.Debt debtType) {
        this.debtType = debtType;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setEnterprise(BondBrokerHeler.CompanyKind enterprise) {
        this.enterprise = enterprise;
    }

    public void setExciseDate(String exciseDate) {
        this.exciseDate = exciseDate;
    }

    public void setGenerateTime(String generateTime) {
        this.generateTime = generateTime;
    }

    public void setGoPublic(BondBrokerHeler.GoPublic goPublic) {
        this.goPublic = goPublic;
    }

    public void setGuaranteeFlag(BondBrokerHeler.Guarantee guaranteeFlag) {
        this.guaranteeFlag = guaranteeFlag;
    }

    public void setIndustry(BondBrokerHeler.Trade industry) {
        this.industry = industry;
    }

    public void setInfoUpdateTime(String infoUpdateTime) {
        this.infoUpdateTime = infoUpdateTime;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public void setLaunchDate(String launchDate) {
        this.launchDate = launchDate;
    }

    /**
     * A non-empty value overrides the bondId-based key until it is replaced. An empty value lets
     * the next getLocalId call derive the key from bondId again.
     */
    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    public void setNcdType(BondBrokerHeler.NCD ncdType) {
        this.ncdType = ncdType;
    }

    public void setOptionEmbdType(BondBrokerHeler.CumRights optionEmbdType) {
        this.optionEmbdType = optionEmbdType;
    }

    public void setOutlook(String outlook) {
        this.outlook = outlook;
    }

    public void setOutlookType(BondBrokerHeler.Exception outlookType) {
        this.outlookType = outlookType;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public void setPublishFlag(BondBrokerHeler.ToIssue publishFlag) {
        this.publishFlag = publishFlag;
    }

    public void setRatingInstn(String ratingInstn) {
        this.ratingInstn = ratingInstn;
    }

    public void setShowCode(String showCode) {
        this.showCode = showCode;
    }

    public void setSpecial(BondBrokerHeler.Special special) {
        this.special = special;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSubjectDebt(String subjectDebt) {
        this.subjectDebt = subjectDebt;
    }

    public void setSubjectType(BondBrokerHeler.MainPart subjectType) {
        this.subjectType = subjectType;
    }

    public void setSustainedBond(BondBrokerHeler.SustainedBond sustainedBond) {
        this.sustainedBond = sustainedBond;
    }

    public void setTerm(BondBrokerHeler.Term term) {
        this.term = term;
    }

    /**
     * No range check is made, so zero or negative day counts are stored as given.
     */
    public void setTermDay(int termDay) {
        this.termDay = termDay;
    }

    public void setTermParam1(String termParam1) {
        this.termParam1 = termParam1;
    }

    public void setTermUpdateTime(String termUpdateTime) {
        this.termUpdateTime = termUpdateTime;
    }

    /**
     * tradeMarket and marketType are two separate String fields, and setting one leaves the other
     * untouched.
     */
    public void setTradeMarket(String tradeMarket) {
        this.tradeMarket = tradeMarket;
    }

    /**
     * Reads localId directly rather than through getLocalId, so before the first getLocalId call
     * it can print null even when a bondId is present. termDay is wrapped in quotes although it is
     * an int.
     */
    @Override
    public String toString() {
        return "BondBaseInfo{" +
                "localId='" + localId + '\'' +
                ", bondId='" + bondId + '\'' +
                ", bondCode='" + bondCode + '\'' +
                ", tradeMarket='" + tradeMarket + '\'' +
                ", showCode='" + showCode + '\'' +
                ", bondShortName='" + bondShortName + '\'' +
                ", bondShortNamePinyin='" + bondShortNamePinyin + '\'' +
                ", bondShortNameFirLetter='" + bondShortNameFirLetter + '\'' +
                ", bondShortNamePinyinSpe='" + bondShortNamePinyinSpe + '\'' +
                ", bondTypeName='" + bondTypeName + '\'' +
                ", bondType=" + bondType +
                ", term=" + term +
                ", termDay='" + termDay + '\'' +
                ", generateTime='" + generateTime + '\'' +
                ", termUpdateTime='" + termUpdateTime + '\'' +
                ", dueDate='" + dueDate + '\'' +
                ", issuer='" + issuer + '\'' +
                ", industry=" + industry +
                ", enterprise=" + enterprise +
                ", goPublic=" + goPublic +
                ", subject='" + subject + '\'' +
                ", subjectType=" + subjectType +
                ", debt='" + debt + '\'' +
                ", debtType=" + debtType +
                ", subjectDebt='" + subjectDebt + '\'' +
                ", outlookType=" + outlookType +
                ", outlook='" + outlook + '\'' +
                ", ratingInstn='" + ratingInstn + '\'' +
                ", optionEmbdType=" + optionEmbdType +
                ", exciseDate='" + exciseDate + '\'' +
                ", couponRate='" + couponRate + '\'' +
                ", bondIndicator='" + bondIndicator + '\'' +
                ", guaranteeFlag=" + guaranteeFlag +
                ", publishFlag=" + publishFlag +
                ", couponType=" + couponType +
                ", area='" + area + '\'' +
                ", issueDate='" + issueDate + '\'' +
                ", launchDate='" + launchDate + '\'' +
                ", sustainedBond=" + sustainedBond +
                ", cityCast=" + cityCast +
                ", special=" + special +
                ", marketType='" + marketType + '\'' +
                ", bondState=" + bondState +
                ", param1='" + param1 + '\'' +
                ", param2='" + param2 + '\'' +
                ", param3='" + param3 + '\'' +
                ", infoUpdateTime='" + infoUpdateTime + '\'' +
                '}';
    }

    /**
     * Object.clone copies each field reference, so the copy shares the objects held in the
     * BondBrokerHeler-typed fields with the original. A setter called on either instance replaces
     * only that instance's reference. Because the class implements Cloneable, Object.clone does
     * not throw here; if it did, the stack trace would be printed and null returned.
     */
    @Override
    public BondBaseInfo clone() {
        BondBaseInfo result = null;
        try {
            // A derived localId is copied too. A clone whose bondId is later changed still reports
            // the original's key until its localId is reset to an empty value.
            result = (BondBaseInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return result;
    }
}
