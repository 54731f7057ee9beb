/*
 * Holds a bond's reference data as plain string fields, filled by Gson from a JSON string through
 * objectFromData and read back through getters. Every field is a String, so values keep whatever
 * text the JSON carried, and nothing here parses, validates or formats them. Setters let callers
 * fill or overwrite fields one at a time, after deserializing or instead of it. Gson matches JSON
 * keys to field names, so each field name is also the key it is read from.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Implements Serializable so an instance can be passed whole through Java serialization. No
 * explicit serialVersionUID is declared, so the JVM computes one from the class shape, and adding
 * or removing a field changes it.
 */
public class BondMarketBasicInfo implements Serializable {

    private String advancedRepayDate;
    private String baseRate;
    /**
     * The field name must match its JSON key exactly as spelled here. Changing the name on its own
     * leaves this field unfilled after deserialization.
     */
    private String benmarkSpread;
    private String bondCode;
    private String bondShortName;
    private String bondType;
    private String cfetsValue;
    private String coupon;
    private String couponRate;
    private String couponType;
    private String currentBaseRate;
    private String currentInterestRate;
    /**
     * Dates are held as text with no parsing. This class enforces no format, and any comparison of
     * these values would be textual.
     */
    private String delistingDate;
    private String expireDate;
    private String firstInterestPayDate;
    private String industry;
    private String interestBasis;
    private String issueDate;
    /**
     * Prices and rates are likewise text, so arithmetic needs callers to parse them first. An
     * absent value arrives as null rather than zero.
     */
    private String issuePrice;
    private String issuer;
    private String outlook;
    private String payInterestFrequency;
    private String prod;
    private String ratingInstn;
    private String recentExerciseDate;
    private String recentExercisePrice;
    private String settlementSpeed;
    private String subjectDebt;
    private String term;
    private String totalCirculation;
    private String valuationDate;
    private String valuationNetPrice;
    private String valuationRate;
    private String valueDate;
    private String weightedType;

    /**
     * Creates a new Gson per call and maps the JSON object's keys onto the fields of the same
     * name. Keys with no matching field are ignored, and fields with no key stay null. Gson's
     * string adapter also accepts JSON numbers, so {"coupon": 3.5} makes getCoupon() return "3.5".
     * A null argument gives null. Text that is not valid JSON, or a top-level array, makes Gson
     * throw JsonSyntaxException, which is not caught here.
     */
    public static BondMarketBasicInfo objectFromData(String str) {

        return new Gson().fromJson(str, BondMarketBasicInfo.class);
    }

    /**
     * Getters return the stored text unchanged, including null when the JSON lacked the key.
     * Callers must handle null before display or parsing.
     */
    public String getAdvancedRepayDate() {
        return advancedRepayDate;
    }

    public String getBaseRate() {
        return baseRate;
    }

    public String getBenmarkSpread() {
        return benmarkSpread;
    }

    public String getBondCode() {
        return bondCode;
    }

    public String getBondShortName() {
        return bondShortName;
    }

    public String getBondType() {
        return bondType;
    }

    public String getCfetsValue() {
        return cfetsValue;
    }

    public String getCoupon() {
        return coupon;
    }

    public String getCouponRate() {
        return couponRate;
    }

    public String getCouponType() {
        return couponType;
    }

    public String getCurrentBaseRate() {
        return currentBaseRate;
    }

    public String getCurrentInterestRate() {
        return currentInterestRate;
    }

    public String getDelistingDate() {
        return delistingDate;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getFirstInterestPayDate() {
        return firstInterestPayDate;
    }

    public String getIndustry() {
        return industry;
    }

    public String getInterestBasis() {
        return interestBasis;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getIssuePrice() {
        return issuePrice;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getOutlook() {
        return outlook;
    }

    public String getPayInterestFrequency() {
        return payInterestFrequency;
    }

    public String getProd() {
        return prod;
    }

    public String getRatingInstn() {
        return ratingInstn;
    }

    public String getRecentExerciseDate() {
        return recentExerciseDate;
    }

    public String getRecentExercisePrice() {
        return recentExercisePrice;
    }

    public String getSettlementSpeed() {
        return settlementSpeed;
    }

    public String getSubjectDebt() {
        return subjectDebt;
    }

    public String getTerm() {
        return term;
    }

    public String getTotalCirculation() {
        return totalCirculation;
    }

    public String getValuationDate() {
        return valuationDate;
    }

    public String getValuationNetPrice() {
        return valuationNetPrice;
    }

    public String getValuationRate() {
        return valuationRate;
    }

    public String getValueDate() {
        return valueDate;
    }

    public String getWeightedType() {
        return weightedType;
    }

    /**
     * Setters store the argument as given, with no trimming or null check, and overwrite any value
     * Gson set earlier.
     */
    public void setAdvancedRepayDate(String advancedRepayDate) {
        this.advancedRepayDate = advancedRepayDate;
    }

    public void setBaseRate(String baseRate) {
        this.baseRate = baseRate;
    }

    public void setBenmarkSpread(String benmarkSpread) {
        this.benmarkSpread = benmarkSpread;
    }

    public void setBondCode(String bondCode) {
        this.bondCode = bondCode;
    }

    public void setBondShortName(String bondShortName) {
        this.bondShortName = bondShortName;
    }

    public void setBondType(String bondType) {
        this.bondType = bondType;
    }

    public void setCfetsValue(String cfetsValue) {
        this.cfetsValue = cfetsValue;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public void setCouponRate(String couponRate) {
        this.couponRate = couponRate;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public void setCurrentBaseRate(String currentBaseRate) {
        this.currentBaseRate = currentBaseRate;
    }

    public void setCurrentInterestRate(String currentInterestRate) {
        this.currentInterestRate = currentInterestRate;
    }

    public void setDelistingDate(String delistingDate) {
        this.delistingDate = delistingDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setFirstInterestPayDate(String firstInterestPayDate) {
        this.firstInterestPayDate = firstInterestPayDate;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setInterestBasis(String interestBasis) {
        this.interestBasis = interestBasis;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setIssuePrice(String issuePrice) {
        this.issuePrice = issuePrice;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public void setOutlook(String outlook) {
        this.outlook = outlook;
    }

    public void setPayInterestFrequency(String payInterestFrequency) {
        this.payInterestFrequency = payInterestFrequency;
    }

    public void setProd(String prod) {
        this.prod = prod;
    }

    public void setRatingInstn(String ratingInstn) {
        this.ratingInstn = ratingInstn;
    }

    public void setRecentExerciseDate(String recentExerciseDate) {
        this.recentExerciseDate = recentExerciseDate;
    }

    public void setRecentExercisePrice(String recentExercisePrice) {
        this.recentExercisePrice = recentExercisePrice;
    }

    public void setSettlementSpeed(String settlementSpeed) {
        this.settlementSpeed = settlementSpeed;
    }

    public void setSubjectDebt(String subjectDebt) {
        this.subjectDebt = subjectDebt;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setTotalCirculation(String totalCirculation) {
        this.totalCirculation = totalCirculation;
    }

    public void setValuationDate(String valuationDate) {
        this.valuationDate = valuationDate;
    }

    public void setValuationNetPrice(String valuationNetPrice) {
        this.valuationNetPrice = valuationNetPrice;
    }

    public void setValuationRate(String valuationRate) {
        this.valuationRate = valuationRate;
    }

    public void setValueDate(String valueDate) {
        this.valueDate = valueDate;
    }

    public void setWeightedType(String weightedType) {
        this.weightedType = weightedType;
    }

}
