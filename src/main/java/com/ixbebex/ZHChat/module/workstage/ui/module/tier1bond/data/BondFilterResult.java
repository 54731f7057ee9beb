/*
 * Holds the filter choices for one tab of the first-tier bond screen and turns them into request
 * parameters. Callers set tabCode and tabType together with the filter fields. getParams then
 * branches on tabCode to pick which fields go into a fresh HashMap and under which server keys,
 * turning some UI codes (send method, coupon source, quick filter, date field) into request
 * values. checkNullCondition reads the same tabCode and fields to record in isNullCondition
 * whether the filter is left at its defaults. For some tabs, the partyType value depends on the
 * static permission objects in Tier1BondFragment, so those must be loaded before getParams is
 * called.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import android.text.TextUtils;

import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.Tier1BondFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter.BondFilterHelper;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BondFilterResult implements Serializable {
    /**
     * Sent only by the NEW_COUPON_CALENDAR branch of getParams, under "filterDate".
     */
    public String filterDate;
    /**
     * Raw visibility code; getAllVisible maps the ALL code to "", and checkNullCondition treats
     * null or "2" as the default.
     */
    public String allVisible;
    /**
     * Sent unchanged by the coupon-list, summary, winning-bid, calendar and statistics branches.
     */
    private int bondBookMark;
    private List<String> bondTypeList = new ArrayList<>();
    private List<String> corporateRateList = new ArrayList<>();
    /**
     * Sent as "status" on the issuer tabs and as "bondStatusList" on the coupon, summary and
     * statistics tabs.
     */
    private List<String> bondStatusList = new ArrayList<>();
    private List<String> termList = new ArrayList<>();
    private List<String> orderSourceList = new ArrayList<>();
    private List<String> couponSourceList = new ArrayList<>();
    /**
     * Sent as "ncdsStatus" on the issuer tabs and as "statusList" on the summary and statistics
     * tabs.
     */
    private List<String> statusList = new ArrayList<>();
    /**
     * Codes that packetQuickFilter expands into today's date range and a date field.
     */
    private List<String> quickFilterList = new ArrayList<>();
    /**
     * getParams never sends this list; only checkNullCondition reads it.
     */
    private List<String> issuedDateList = new ArrayList<>();

    private List<String> sendMethodList = new ArrayList<>();
    /**
     * The summary, statistics and institution-coupon branches pass this through Integer.parseInt,
     * so there it must hold a numeric code. The winning-bid and calendar branches send it as is.
     */
    private String filterDateField;
    private String endDate;
    private String startDate;
    private String onlyShowMySend;
    private String key;
    private String bondSource;
    private String issueEndDate;
    private String issueStartDate;
    private String sendMethod;
    /**
     * Neither getParams, checkNullCondition nor toString reads this field or secondOperateTime.
     */
    private long firstOperateTime = 0;
    private long secondOperateTime = 0;
    private UnderwriterInstitution underwriterInstitution;


    /**
     * Compared against SUB_TAB codes to choose a branch in getParams and checkNullCondition; it
     * stays 0 until set.
     */
    private int tabCode;
    /**
     * In the issuer tabs, 0 sends the key as orgName and 1 sends it as searchKey. In the
     * coupon-list tabs, 0 also adds corporateRateList.
     */
    private int tabType;

    /**
     * Returns the same list object as getTermList.
     */
    public List<String> getBondTermList() {
        return termList;
    }

    public void setBondTermList(List<String> bondTermList) {
    }

    /**
     * Returns corporateRateList itself, so it is the same as getCorporateRateList.
     */
    public List<String> getBondLevelList() {
        return corporateRateList;
    }

    public void setBondLevelList(List<String> bondLevelList) {
    }

    public List<String> getCorporateRateList() {
        return corporateRateList;
    }

    public void setCorporateRateList(List<String> corporateRateList) {
        this.corporateRateList = corporateRateList;
    }

    public List<String> getBondStatusList() {
        return bondStatusList;
    }

    public void setBondStatusList(List<String> bondStatusList) {
    }

    public List<String> getBondTypeList() {
        return bondTypeList;
    }

    public void setBondTypeList(List<String> bondTypeList) {
    }

    public List<String> getTermList() {
        return termList;
    }

    public void setTermList(List<String> termList) {
        this.termList = termList;
    }

    public List<String> getOrderSourceList() {
        return orderSourceList;
    }

    public void setOrderSourceList(List<String> orderSourceList) {
        this.orderSourceList = orderSourceList;
    }

    public List<String> getCouponSourceList() {
        return couponSourceList;
    }

    public void setCouponSourceList(List<String> couponSourceList) {
        this.couponSourceList = couponSourceList;
    }

    public List<String> getStatusList() {
        return statusList;
    }

    public void setStatusList(List<String> statusList) {
        this.statusList = statusList;
    }

    public List<String> getQuickFilterList() {
        return quickFilterList;
    }

    public void setQuickFilterList(List<String> quickFilterList) {
        this.quickFilterList = quickFilterList;
    }

    public String getAllVisible() {

        // An ALL selection comes back as "", so callers treat "all" the same as no choice. Any
        // other value, null included, is returned unchanged.
        return TextUtils.equals(allVisible, String.valueOf(BondFilterHelper.all_visible.ALL.getCode())) ? "" : allVisible;
    }

    public void setAllVisible(String allVisible) {
        this.allVisible = allVisible;
    }

    public List<String> getIssuedDateList() {
        return issuedDateList;
    }

    public void setIssuedDateList(List<String> issuedDateList) {
        this.issuedDateList = issuedDateList;
    }

    public void setOnlyShowMySend(String onlyShowMySend) {
        this.onlyShowMySend = onlyShowMySend;
    }

    public int getBondBookMark() {
        return bondBookMark;
    }

    public void setBondBookMark(int bondBookMark) {
        this.bondBookMark = bondBookMark;
    }

    public String getFilterDateField() {
        return filterDateField;
    }

    public void setFilterDateField(String filterDateField) {
        this.filterDateField = filterDateField;
    }

    public String getSendMethod() {
        return sendMethod;
    }

    public void setSendMethod(String sendMethod) {
        this.sendMethod = sendMethod;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getOnlyShowMySend() {
        return onlyShowMySend;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getBondSource() {
        return bondSource;
    }

    public void setBondSource(String bondSource) {
        this.bondSource = bondSource;
    }

    public List<String> getSendMethodList() {
        return sendMethodList;
    }

    public void setSendMethodList(List<String> sendMethodList) {
        this.sendMethodList = sendMethodList;
    }

    public String getIssueEndDate() {
        return issueEndDate;
    }

    public void setIssueEndDate(String issueEndDate) {
        this.issueEndDate = issueEndDate;
    }

    public String getIssueStartDate() {
        return issueStartDate;
    }

    public void setIssueStartDate(String issueStartDate) {
        this.issueStartDate = issueStartDate;
    }

    public UnderwriterInstitution getUnderwriterInstitution() {
        return underwriterInstitution;
    }

    public void setUnderwriterInstitution(UnderwriterInstitution underwriterInstitution) {
        this.underwriterInstitution = underwriterInstitution;
    }

    /**
     * Builds a new map on each call. Both issuer tabs return early, so they never get the trailing
     * "key" entry. Every other tab falls through to the end, where "key" is added.
     */
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        //根据一级tab筛选条件来设置参数
        if (tabCode == SUB_TAB.CDR_LEVEL_LIST.code) {

            //发行日期 （包含范围以前）
            params.put("issueDate", startDate);

            // A tabType other than 0 or 1 leaves only issueDate in the map.
            if (tabType == 0) {
                //一级发图-发行商
                params.put("orgName", key);
            } else if (tabType == 1) {
                //一级发图-品种
                params.put("searchKey", key);
                if (termList != null && !termList.isEmpty()) {
                    //期限
                    params.put("timeLimits", termList);
                }

                if (statusList != null && !statusList.isEmpty()) {
                    //状态
                    params.put("ncdsStatus", statusList);
                }

                if (bondStatusList != null && !bondStatusList.isEmpty()) {
                    //执行状态
                    params.put("status", bondStatusList);
                }
            }
            // The return here skips the shared "key" entry, because these tabs already sent the
            // key as orgName or searchKey.
            return params;
        } else if (tabCode == SUB_TAB.NULL_ISSUER.code) {
            //无发行商
            params.put("issueDate", startDate);
            if (termList != null && !termList.isEmpty()) {
                //期限
                for (int i = 0; i < termList.size(); i++) {
                }
                // Here timeLimits is sent for any tabType, while the issuer-level tab sends it
                // only for tabType 1.
                params.put("timeLimits", termList);
            }
            if (tabType == 1) {
                //品种简称
                params.put("searchKey", key);

                if (statusList != null && !statusList.isEmpty()) {
                    //状态
                    params.put("ncdsStatus", statusList);
                }

                if (bondStatusList != null && !bondStatusList.isEmpty()) {
                    //执行状态
                    params.put("status", bondStatusList);
                }
            }
            return params;
        } else if (
                tabCode == SUB_TAB.NEW_COUPON_LIST.code || tabCode == SUB_TAB.INSTITUTION_COUPONS.code
                        || tabCode == SUB_TAB.RELEASE_RESULT.code || tabCode == SUB_TAB.PUBLISH_RESULTS.code
        ) {

            if (tabCode == SUB_TAB.INSTITUTION_COUPONS.code) {

                params.put("onlyShowMySend", onlyShowMySend);
                // The local variable shadows the field, so the ALL code arrives here already
                // turned into "".
                String allVisible = getAllVisible();
                if (TextUtils.isEmpty(allVisible)) {
                    // An empty array is sent instead of leaving the key out, so the request always
                    // carries allVisibleList.
                    params.put("allVisibleList", new String[]{});
                } else {
                    params.put("allVisibleList", new String[]{allVisible});
                }


                //快捷筛选
                packetQuickFilter(params);

                //填充筛选日期
                if (!TextUtils.isEmpty(startDate)) {
                    // This runs after packetQuickFilter, so an explicit non-empty start or end
                    // date replaces the quick-filter date. If both are set, filterDateField is
                    // written twice with the same value.
                    params.put("startDate", startDate);
                    params.put("filterDateField", BondFilterHelper.date.getDate(Integer.parseInt(filterDateField)).getParam());
                }
                if (!TextUtils.isEmpty(endDate)) {
                    params.put("endDate", endDate);
                    params.put("filterDateField", BondFilterHelper.date.getDate(Integer.parseInt(filterDateField)).getParam());
                }

                //推荐来源
                String[] floors = new String[couponSourceList.size()];
                // Each entry in the array lines up with one entry in the list. The
                // NEW_COUPON_INFORMATION code becomes "1" and the WHOLE_MARKET code becomes "2".
                // Any other entry stays null, so a list of one unknown code sends [null].
                for (int i = 0; i < couponSourceList.size(); i++) {
                    if (String.valueOf(BondFilterHelper.bond_source.NEW_COUPON_INFORMATION.getCode()).equals(couponSourceList.get(i))) {
                        floors[i] = "1";
                        continue;
                    }
                    if (String.valueOf(BondFilterHelper.send_method.WHOLE_MARKET.getCode()).equals(couponSourceList.get(i))) {
                        floors[i] = "2";
                        continue;
                    }
                }
                params.put("bondSourceList", floors);

                //发送方式，选中全部时清空
                String s1 = "";
                // Only one string is sent, and the last matching entry wins. For example,
                // [ORIENTATION, WHOLE_MARKET] gives "0", and a trailing ALL gives "".
                for (String s : sendMethodList) {
                    if (String.valueOf(BondFilterHelper.send_method.ALL.getCode()).equals(s)) {
                        s1 = "";
                        continue;
                    }
                    if (String.valueOf(BondFilterHelper.send_method.ORIENTATION.getCode()).equals(s)) {
                        s1 = "1";
                        continue;
                    }
                    if (String.valueOf(BondFilterHelper.send_method.WHOLE_MARKET.getCode()).equals(s)) {
                        s1 = "0";
                    }
                }
                params.put("sendMethodList", s1);
            } else if (tabCode == SUB_TAB.NEW_COUPON_LIST.code) {
                // Both date ranges go out with no parsing, and unset dates are stored as null
                // values.
                params.put("issueEndDate", issueEndDate);
                params.put("issueStartDate", issueStartDate);
                params.put("listingEndDate", endDate);
                params.put("listingStartDate", startDate);
                // The institution code is added only when an underwriter has been chosen.
                if (underwriterInstitution != null) {
                    params.put("cfetsInstnCode", underwriterInstitution.getCfetsInstnCode());
                }

                //发送方式，选中全部时清空
                String s1 = "";
                for (String s : sendMethodList) {
                    if (String.valueOf(BondFilterHelper.send_method.ALL.getCode()).equals(s)) {
                        s1 = "";
                        continue;
                    }
                    if (String.valueOf(BondFilterHelper.send_method.ORIENTATION.getCode()).equals(s)) {
                        s1 = "1";
                        continue;
                    }
                    if (String.valueOf(BondFilterHelper.send_method.WHOLE_MARKET.getCode()).equals(s)) {
                        s1 = "0";
                    }
                }
                params.put("sendMethodList", s1);
            }


            // INSTITUTION_COUPONS already added onlyShowMySend above, so only PUBLISH_RESULTS
            // needs it here.
            if (tabCode == SUB_TAB.PUBLISH_RESULTS.code) {
                //只看我发的
                params.put("onlyShowMySend", onlyShowMySend);
            }

            //我的藏券
            params.put("bondBookMark", bondBookMark);
            //品种类型
            params.put("bondTypeList", bondTypeList);
            //执行状态
            params.put("bondStatusList", bondStatusList);
            //债券来源
            params.put("bondSource", bondSource);
            //期限
            params.put("termList", termList);
            if (tabType == 0) {
                //一级发图-发行商
                //企业评级
                params.put("corporateRateList", corporateRateList);

            }

        }
        if (
                tabCode == SUB_TAB.COUPON_SUMMARY.code
                        || tabCode == SUB_TAB.MY_SUBSCRIPTION.code
        ) {
            //我的藏券
            params.put("bondBookMark", bondBookMark);
            //阶段
            params.put("statusList", statusList);
            //推荐来源
            params.put("orderSourceList", orderSourceList);

            // partyType is "1" only when the tab's permission flag equals 1 and onlyShowMySend is
            // not "1". Every other case, including a null permission object, sends "0". For
            // example, flag 1 with onlyShowMySend null gives "1".
            boolean isDataLabelMySubscription = false;
            if (tabCode == SUB_TAB.COUPON_SUMMARY.code) {
                BondFilterPermissions bidPermissions = Tier1BondFragment.bidPermissions;
                if (bidPermissions != null && bidPermissions.getDataLabelSum() == 1) {
                    isDataLabelMySubscription = true;
                }
            } else {
                BondFilterPermissions bondPermissions = Tier1BondFragment.bondPermissions;
                if (bondPermissions != null && bondPermissions.getDataMySbscrptn() == 1) {
                    isDataLabelMySubscription = true;
                }
            }
            if (isDataLabelMySubscription) {
                if ("1".equals(onlyShowMySend)) {
                    //只看我发的
                    params.put("partyType", "0");
                } else {
                    params.put("partyType", "1");
                }
            } else {
                params.put("partyType", "0");
            }


            if (tabCode == SUB_TAB.COUPON_SUMMARY.code) {

                // MY_SUBSCRIPTION does not send bondStatusList; only COUPON_SUMMARY does.
                params.put("bondStatusList", bondStatusList);

                //快捷筛选
                packetQuickFilter(params);

                // An explicit start or end date again overrides the dates set by
                // packetQuickFilter, and filterDateField must be numeric for parseInt.
                if (!TextUtils.isEmpty(startDate)) {
                    params.put("startDate", startDate);
                    params.put("filterDateField", BondFilterHelper.date.getDate(Integer.parseInt(filterDateField)).getParam());
                }
                if (!TextUtils.isEmpty(endDate)) {
                    params.put("endDate", endDate);
                    params.put("filterDateField", BondFilterHelper.date.getDate(Integer.parseInt(filterDateField)).getParam());
                }

            }


        }

        if (tabCode == SUB_TAB.MY_WINNING_BID.code || tabCode == SUB_TAB.WINNING_BID_LIST.code) {

            //我的藏券
            params.put("bondBookMark", bondBookMark);
            //品种类型
            params.put("bondTypeList", bondTypeList);
            // Unlike the summary tabs, these values go out raw, and a null start or end date is
            // still put into the map.
            params.put("filterDateField", filterDateField);
            params.put("endDate", endDate);
            params.put("startDate", startDate);

            // Same partyType rule as above, but using the publish-tender flag for WINNING_BID_LIST
            // and the my-tender flag for MY_WINNING_BID.
            boolean isDataWinningPermission = false;

            if (tabCode == SUB_TAB.WINNING_BID_LIST.code) {
                BondFilterPermissions bidPermissions = Tier1BondFragment.bidPermissions;
                if (bidPermissions != null && bidPermissions.getDataPublishTender() == 1) {
                    isDataWinningPermission = true;
                }
            } else {
                BondFilterPermissions bondPermissions = Tier1BondFragment.bondPermissions;
                if (bondPermissions != null && bondPermissions.getDataMyTender() == 1) {
                    isDataWinningPermission = true;
                }
            }
            if (isDataWinningPermission) {
                if ("1".equals(onlyShowMySend)) {
                    //只看我发的
                    params.put("partyType", "0");
                } else {
                    params.put("partyType", "1");
                }
            } else {
                params.put("partyType", "0");
            }

        }

        if (tabCode == SUB_TAB.NEW_COUPON_CALENDAR.code) {
            //我的藏券
            params.put("bondBookMark", bondBookMark);
            //品种类型
            params.put("bondTypeList", bondTypeList);
            //期限
            params.put("termList", termList);
            //企业评级
            params.put("corporateRateList", corporateRateList);
            //日期
            params.put("filterDate", filterDate);
            // A null field falls back to "issueDate", so the calendar always sends a date field.
            if (filterDateField != null) {
                params.put("filterDateField", filterDateField);
            } else {
                params.put("filterDateField", "issueDate");
            }
        }

        if (tabCode == SUB_TAB.COUPON_STATISTICS.code) {

            //我的藏券
            params.put("bondBookMark", bondBookMark);
            //阶段
            params.put("statusList", statusList);
            //我的申购阶段
            params.put("bondStatusList", bondStatusList);

            //快捷筛选
            packetQuickFilter(params);

            // As in the summary tab, an explicit date overrides the quick filter, and a non-empty
            // date requires a numeric filterDateField.
            if (!TextUtils.isEmpty(startDate)) {
                params.put("startDate", startDate);
                params.put("filterDateField", BondFilterHelper.date.getDate(Integer.parseInt(filterDateField)).getParam());
            }
            if (!TextUtils.isEmpty(endDate)) {
                params.put("endDate", endDate);
                params.put("filterDateField", BondFilterHelper.date.getDate(Integer.parseInt(filterDateField)).getParam());
            }


        }
        //关键字
        params.put("key", key);
        return params;
    }

    public long getFirstOperateTime() {
        return firstOperateTime;
    }

    public void setFirstOperateTime(long firstOperateTime) {
        this.firstOperateTime = firstOperateTime;
    }

    public long getSecondOperateTime() {
        return secondOperateTime;
    }

    public void setSecondOperateTime(long secondOperateTime) {
        this.secondOperateTime = secondOperateTime;
    }

    /**
     * Set by checkNullCondition, or directly through setNullCondition.
     */
    boolean isNullCondition;

    public boolean isNullCondition() {
        return isNullCondition;
    }

    public void setNullCondition(boolean nullCondition) {
        isNullCondition = nullCondition;
    }

    /**
     * Must be called again after the fields change, because isNullCondition keeps its last
     * computed value. key must not be null, since key.equals would throw.
     */
    public void checkNullCondition() {

        if (
                tabCode == SUB_TAB.CDR_LEVEL_LIST.code
                        || tabCode == SUB_TAB.NULL_ISSUER.code
        ) {
            boolean isEmeptyList = true;

            if (!key.equals("")) {
                isEmeptyList = false;
            } else {
                // A startDate equal to Tier1BondFragment.issuerInfo counts as the default, just
                // like null or "".
                if (startDate != null && !TextUtils.equals(startDate, "") && !TextUtils.equals(startDate, Tier1BondFragment.issuerInfo)) {
                    isEmeptyList = false;
                } else {
                    if (!termList.isEmpty() || !statusList.isEmpty() || !bondStatusList.isEmpty()) {
                        isEmeptyList = false;
                    }
                }
            }


            isNullCondition = isEmeptyList;
            return;

        }

        boolean isNewCouponTab = false;
        if (tabCode == SUB_TAB.NEW_COUPON_LIST.code) {
            isNewCouponTab = true;
        }
        // An empty list counts as all dates. On NEW_COUPON_LIST, a list holding only "3" counts
        // the same way.
        boolean isAllDate = issuedDateList.isEmpty()
                || (isNewCouponTab && issuedDateList.size() == 1 && issuedDateList.get(0).equals("3"));
        // A source, send-method or quick-filter list holding only "0" counts as unset.
        int quickType = 0;

        // The filter is empty only when every list is unset and no underwriter is chosen. Both
        // dates must be null or "", onlyShowMySend must be null or "0", and allVisible must be
        // null or "2". The date field must be null, on the new-coupon tab, or equal to
        // ISSUE_DATE's code or param, and key must be "".
        if (bondTypeList.isEmpty()
                && corporateRateList.isEmpty()
                && bondStatusList.isEmpty()
                && statusList.isEmpty()
                && termList.isEmpty()
                && underwriterInstitution == null
                && ((issuedDateList.isEmpty() && TextUtils.isEmpty(issueEndDate) && TextUtils.isEmpty(issueStartDate)) || isAllDate)
                && (couponSourceList.isEmpty() || (couponSourceList.size() == 1 && couponSourceList.get(0).equals(String.valueOf(quickType))))
                && (sendMethodList.isEmpty() || (sendMethodList.size() == 1 && sendMethodList.get(0).equals(String.valueOf(quickType))))
                &&
                (quickFilterList.isEmpty() || (quickFilterList.size() == 1 && quickFilterList.get(0).equals(String.valueOf(quickType))))

                &&
                (endDate == null || TextUtils.equals(endDate, ""))
                &&
                (startDate == null || TextUtils.equals(startDate, ""))
                && (onlyShowMySend == null || onlyShowMySend.equals("0"))
                && (allVisible == null || TextUtils.equals(allVisible, "2"))
                && ((filterDateField == null || isNewCouponTab || TextUtils.equals(filterDateField, String.valueOf(BondFilterHelper.date.ISSUE_DATE.getCode())) || TextUtils.equals(filterDateField, BondFilterHelper.date.ISSUE_DATE.getParam())) && key.equals(""))
        ) {
            isNullCondition = true;
        } else {
            isNullCondition = false;
        }

    }

    @Override
    public String toString() {
        // Leaves out sendMethodList, filterDate, the issue dates, the underwriter and both operate
        // times.
        return "BondFilterResult{" +
                "allVisible='" + allVisible + '\'' +
                ", bondBookMark=" + bondBookMark +
                ", bondTypeList=" + bondTypeList +
                ", corporateRateList=" + corporateRateList +
                ", bondStatusList=" + bondStatusList +
                ", statusList=" + statusList +
                ", termList=" + termList +
                ", orderSourceList=" + orderSourceList +
                ", quickFilterList=" + quickFilterList +
                ", issuedDateList=" + issuedDateList +
                ", couponSourceList=" + couponSourceList +
                ", filterDateField='" + filterDateField + '\'' +
                ", endDate='" + endDate + '\'' +
                ", startDate='" + startDate + '\'' +
                ", onlyShowMySend='" + onlyShowMySend + '\'' +
                ", key='" + key + '\'' +
                ", bondSource='" + bondSource + '\'' +
                ", tabCode=" + tabCode +
                ", tabType=" + tabType +
                ", isNullCondition=" + isNullCondition +
                '}';
    }

    public int getTabCode() {
        return tabCode;
    }

    public void setTabCode(int tabCode) {
        this.tabCode = tabCode;
    }

    public int getTabType() {
        return tabType;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }


    /**
     * Each entry overwrites the result of the one before it. ALL clears both dates to "". Any
     * other code sets both dates to today through DateUtils.DATE_FORMAT, and the three "today"
     * codes also set filterDateField. For example, [PAY_TODAY] gives today to today on the
     * PAY_DATE param.
     */
    private void packetQuickFilter(HashMap<String, Object> params) {
        //快捷筛选
        for (String s : quickFilterList) {
            if (String.valueOf(BondFilterHelper.quick_filter.ALL.getCode()).equals(s)) {
                params.put("endDate", "");
                params.put("startDate", "");
                continue;
            } else {
                params.put("endDate", DateUtils.DATE_FORMAT.get().format(System.currentTimeMillis()));
                params.put("startDate", DateUtils.DATE_FORMAT.get().format(System.currentTimeMillis()));
            }

            if (String.valueOf(BondFilterHelper.quick_filter.ISSUED_TODAY.getCode()).equals(s)) {
                params.put("filterDateField", BondFilterHelper.date.ISSUE_DATE.getParam());
                continue;
            }
            if (String.valueOf(BondFilterHelper.quick_filter.LISTED_TODAY.getCode()).equals(s)) {
                params.put("filterDateField", BondFilterHelper.date.LISTING_DATE.getParam());
                continue;
            }
            if (String.valueOf(BondFilterHelper.quick_filter.PAY_TODAY.getCode()).equals(s)) {
                params.put("filterDateField", BondFilterHelper.date.PAY_DATE.getParam());
                continue;
            }

        }
    }
}
