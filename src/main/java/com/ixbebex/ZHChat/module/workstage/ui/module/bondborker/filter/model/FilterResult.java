/*
 * Serializable holder for one set of bond filter choices. String fields hold underscore-separated
 * values, int fields hold per-group check states, and the lists and sets hold issuer, area, years
 * and bond entries. isDefault, isBasicInfoDefault and isDefaultTerm compare fixed subsets of these
 * fields against literal defaults, and isDefault builds on isBasicInfoDefault. The class only
 * stores values, so whatever fills it must write those exact literals for the checks to report a
 * default state. Any non-transient field whose runtime value is not serializable makes Java
 * serialization of the whole object fail.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model;

import com.ixbebex.ZHChat.model.LssuerModel;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Every field starts at null or 0. A freshly built instance therefore fails isDefault (a null
 * bilateral is not "0__") until its fields are set to the default literals.
 */
public class FilterResult implements Serializable {
    /**
     * Kept at 1L: changing it makes instances serialized under the old value fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    // =====双边/单边===================
    private String account;
    /**
     * Default is "0__". Objects.equals treats null as a mismatch, so an unset value counts as
     * non-default.
     */
    private String bilateral;
    /**
     * Default is "1_".
     */
    private String valid;
    //=========报价=================
    private String bidValue;
    /**
     * bidValue, ofrValue and both assess values share the default " _ _". That literal must match
     * exactly, spaces included.
     */
    private String ofrValue;
    private String bidAssessValue;
    private String ofrAssessValue;
    /**
     * Unlike the int check flags, this is a String. Its default "0_" is tested by both
     * isBasicInfoDefault and isDefaultTerm.
     */
    private String item2CheckedAll;
    // =====关注债券===================
    private Set<String> attentionBond;
    /**
     * Only this object counts for isDefault, which needs it null and ignores the attentionBond
     * set. A non-empty set with null info therefore still counts as default.
     */
    private BondAttentionGroupInfo attentionBondInfo;
    /**
     * Public, with no accessors. toString leaves it out, and isBasicInfoDefault ignores it,
     * checking only that subjectBondInfo is null.
     */
    public Set<String> subjectBond;
    public BondSubjectGroupInfo subjectBondInfo;

    /**
     * Each int item flag below defaults to 0. All of them must be 0 for isBasicInfoDefault to
     * hold; Objects.equals boxes both sides, so each test is a plain value comparison.
     */
    private int item1CheckedAll;
    // ======剩余期限===================
    private String expiryDate;
    private int item3CheckedAll;
    private int item4CheckedAll;
    /**
     * These two flags are not part of isBasicInfoDefault; only isDefault requires them to be 0. A
     * nonzero value here leaves basic info default while the whole filter is non-default.
     */
    private int itemSettlementSpeed;
    private int itemPriceMethod;
    private int item5CheckedAll;
    private int item6CheckedAll;
    private int item7CheckedAll;
    private int item8Checked;
    private int item9Checked;
    private int item10Checked;
    private int item11Checked;
    private int item12Checked;
    private int item13CheckedAll;
    private int item14Checked;
    // ======发行主体===================
    private String lssuer;
    /**
     * No default check compares the issuer, area or years model lists. Only their string
     * counterparts are compared: lssuer against "_", and area and years against "不限_".
     */
    private List<LssuerModel> lssuerModels;
    // =========地区===================
    private String area;
    private List<CheckBoxModel> areaModels;
    // =========年限===================
    private String years;
    private List<CheckBoxModel> yearsModels;
    // =========是否上市===================
    private int itemListedCheckedAll;
    private int item15CheckedAll;
    // =========是否有存量NCD===================
    private int itemNcdCheckedAll;

    /**
     * - 默认状态
     */
    public boolean isDefault() {
        // Joins the bilateral, valid and four price strings, a null attentionBondInfo,
        // isBasicInfoDefault, and zero settlement-speed and price-method flags; account,
        // attentionBond and filterPlan are not consulted. Example: all fields at default except
        // itemPriceMethod = 1 returns false.
        if (Objects.equals(bilateral, "0__") && Objects.equals(valid, "1_") && Objects.equals(bidValue, " _ _") &&
                Objects.equals(ofrValue, " _ _") &&
                Objects.equals(bidAssessValue, " _ _") && Objects.equals(ofrAssessValue, " _ _") &&
                // 关注债券
                attentionBondInfo == null && isBasicInfoDefault() && Objects.equals(itemSettlementSpeed, 0) && Objects.equals(itemPriceMethod, 0)) {
            return true;
        }
        return false;
    }

    public boolean isBasicInfoDefault() {
        // Every int item flag except settlement speed and price method must be 0, the strings must
        // hold their literal defaults, and subjectBondInfo must be null. Example: area "不限_"
        // passes, but area "不限" fails because the trailing underscore is part of the literal.
        if (Objects.equals(item1CheckedAll, 0) && Objects.equals(item2CheckedAll, "0_") && Objects.equals(expiryDate, "__") &&
                Objects.equals(item3CheckedAll, 0) && Objects.equals(item4CheckedAll, 0) &&
                // 发行主体
                Objects.equals(lssuer, "_") &&
                Objects.equals(item5CheckedAll, 0) && Objects.equals(item6CheckedAll, 0) && Objects.equals(item7CheckedAll, 0) && Objects.equals(item8Checked, 0) &&
                Objects.equals(item9Checked, 0) && Objects.equals(item10Checked, 0) && Objects.equals(item11Checked, 0) && Objects.equals(item12Checked, 0) &&
                Objects.equals(item13CheckedAll, 0) && Objects.equals(item14Checked, 0) &&
                // 地区、年限、是否上市、是否有存量NCD
                Objects.equals(area, "不限_") && Objects.equals(years, "不限_") &&
                Objects.equals(itemListedCheckedAll, 0) && Objects.equals(item15CheckedAll, 0) && Objects.equals(itemNcdCheckedAll, 0) &&
                // 专题债券
                subjectBondInfo == null) {
            return true;
        }
        return false;
    }

    public boolean isDefaultTerm() {
        // Only item2CheckedAll is checked, so this returns true even while other filters are
        // active.
        if (Objects.equals(item2CheckedAll, "0_")) {
            return true;
        }
        return false;
    }

    /**
     * Public, and read by neither toString nor any of the default checks.
     */
    public int filterPlan;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getBilateral() {
        return bilateral;
    }

    public void setBilateral(String bilateral) {
        this.bilateral = bilateral;
    }

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public String getBidValue() {
        return bidValue;
    }

    public void setBidValue(String bidValue) {
        this.bidValue = bidValue;
    }

    public String getOfrValue() {
        return ofrValue;
    }

    public void setOfrValue(String ofrValue) {
        this.ofrValue = ofrValue;
    }

    public String getBidAssessValue() {
        return bidAssessValue;
    }

    public void setBidAssessValue(String bidAssessValue) {
        this.bidAssessValue = bidAssessValue;
    }

    public String getOfrAssessValue() {
        return ofrAssessValue;
    }

    public void setOfrAssessValue(String ofrAssessValue) {
        this.ofrAssessValue = ofrAssessValue;
    }

    public int getItem1CheckedAll() {
        return item1CheckedAll;
    }

    public void setItem1CheckedAll(int item1CheckedAll) {
        this.item1CheckedAll = item1CheckedAll;
    }

    public String getItem2CheckedAll() {
        return item2CheckedAll;
    }

    public void setItem2CheckedAll(String item2CheckedAll) {
        this.item2CheckedAll = item2CheckedAll;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public int getItem3CheckedAll() {
        return item3CheckedAll;
    }

    public void setItem3CheckedAll(int item3CheckedAll) {
        this.item3CheckedAll = item3CheckedAll;
    }

    public int getItem4CheckedAll() {
        return item4CheckedAll;
    }

    public void setItem4CheckedAll(int item4CheckedAll) {
        this.item4CheckedAll = item4CheckedAll;
    }

    public int getItemSettlementSpeed() {
        return itemSettlementSpeed;
    }

    public void setItemSettlementSpeed(int itemSettlementSpeed) {
        this.itemSettlementSpeed = itemSettlementSpeed;
    }

    public int getItemPriceMethod() {
        return itemPriceMethod;
    }

    public void setItemPriceMethod(int itemPriceMethod) {
        this.itemPriceMethod = itemPriceMethod;
    }

    public String getLssuer() {
        return lssuer;
    }

    public void setLssuer(String lssuer) {
        this.lssuer = lssuer;
    }

    public List<LssuerModel> getLssuerModels() {
        return lssuerModels;
    }

    public void setLssuerModels(List<LssuerModel> lssuerModels) {
        this.lssuerModels = lssuerModels;
    }

    public int getItem5CheckedAll() {
        return item5CheckedAll;
    }

    public void setItem5CheckedAll(int item5CheckedAll) {
        this.item5CheckedAll = item5CheckedAll;
    }

    public int getItem6CheckedAll() {
        return item6CheckedAll;
    }

    public void setItem6CheckedAll(int item6CheckedAll) {
        this.item6CheckedAll = item6CheckedAll;
    }

    public int getItem7CheckedAll() {
        return item7CheckedAll;
    }

    public void setItem7CheckedAll(int item7CheckedAll) {
        this.item7CheckedAll = item7CheckedAll;
    }

    public int getItem8Checked() {
        return item8Checked;
    }

    public void setItem8Checked(int item8Checked) {
        this.item8Checked = item8Checked;
    }

    public int getItem9Checked() {
        return item9Checked;
    }

    public void setItem9Checked(int item9Checked) {
        this.item9Checked = item9Checked;
    }

    public int getItem10Checked() {
        return item10Checked;
    }

    public void setItem10Checked(int item10Checked) {
        this.item10Checked = item10Checked;
    }

    public int getItem11Checked() {
        return item11Checked;
    }

    public void setItem11Checked(int item11Checked) {
        this.item11Checked = item11Checked;
    }

    public int getItem12Checked() {
        return item12Checked;
    }

    public void setItem12Checked(int item12Checked) {
        this.item12Checked = item12Checked;
    }

    public int getItem13CheckedAll() {
        return item13CheckedAll;
    }

    public void setItem13CheckedAll(int item13CheckedAll) {
        this.item13CheckedAll = item13CheckedAll;
    }

    public int getItem14Checked() {
        return item14Checked;
    }

    public void setItem14Checked(int item14Checked) {
        this.item14Checked = item14Checked;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public List<CheckBoxModel> getAreaModels() {
        return areaModels;
    }

    public void setAreaModels(List<CheckBoxModel> areaModels) {
        this.areaModels = areaModels;
    }

    public String getYears() {
        return years;
    }

    public void setYears(String years) {
        this.years = years;
    }

    public int getItemListedCheckedAll() {
        return itemListedCheckedAll;
    }

    public void setItemListedCheckedAll(int itemListedCheckedAll) {
        this.itemListedCheckedAll = itemListedCheckedAll;
    }

    public int getItem15CheckedAll() {
        return item15CheckedAll;
    }

    public void setItem15CheckedAll(int item15CheckedAll) {
        this.item15CheckedAll = item15CheckedAll;
    }

    public int getItemNcdCheckedAll() {
        return itemNcdCheckedAll;
    }

    public void setItemNcdCheckedAll(int itemNcdCheckedAll) {
        this.itemNcdCheckedAll = itemNcdCheckedAll;
    }

    public Set<String> getAttentionBond() {
        return attentionBond;
    }

    public void setAttentionBond(Set<String> attentionBond) {
        this.attentionBond = attentionBond;
    }

    public BondAttentionGroupInfo getAttentionBondInfo() {
        return attentionBondInfo;
    }

    public void setAttentionBondInfo(BondAttentionGroupInfo attentionBondInfo) {
        this.attentionBondInfo = attentionBondInfo;
    }

    public List<CheckBoxModel> getYearsModels() {
        return yearsModels;
    }

    public void setYearsModels(List<CheckBoxModel> yearsModels) {
        this.yearsModels = yearsModels;
    }

    /**
     * Lists most fields for logging, but omits attentionBondInfo, subjectBond, subjectBondInfo,
     * areaModels, yearsModels and filterPlan.
     */
    @Override
    public String toString() {
        return "FilterResult{" +
                "account='" + account + '\'' +
                ", bilateral='" + bilateral + '\'' +
                ", valid='" + valid + '\'' +
                ", bidValue='" + bidValue + '\'' +
                ", ofrValue='" + ofrValue + '\'' +
                ", bidAssessValue='" + bidAssessValue + '\'' +
                ", ofrAssessValue='" + ofrAssessValue + '\'' +
                ", item1CheckedAll=" + item1CheckedAll +
                ", item2CheckedAll='" + item2CheckedAll + '\'' +
                ", expiryDate='" + expiryDate + '\'' +
                ", item3CheckedAll=" + item3CheckedAll +
                ", item4CheckedAll=" + item4CheckedAll +
                ", itemSettlementSpeed=" + itemSettlementSpeed +
                ", itemPriceMethod=" + itemPriceMethod +
                ", lssuer='" + lssuer + '\'' +
                ", lssuerModels=" + lssuerModels +
                ", item5CheckedAll=" + item5CheckedAll +
                ", item6CheckedAll=" + item6CheckedAll +
                ", item7CheckedAll=" + item7CheckedAll +
                ", item8Checked=" + item8Checked +
                ", item9Checked=" + item9Checked +
                ", item10Checked=" + item10Checked +
                ", item11Checked=" + item11Checked +
                ", item12Checked=" + item12Checked +
                ", item13CheckedAll=" + item13CheckedAll +
                ", item14Checked=" + item14Checked +
                ", area='" + area + '\'' +
                ", years='" + years + '\'' +
                ", itemListedCheckedAll=" + itemListedCheckedAll +
                ", item15CheckedAll=" + item15CheckedAll +
                ", itemNcdCheckedAll=" + itemNcdCheckedAll +
                ", attentionBond=" + attentionBond +
                '}';
    }
}
