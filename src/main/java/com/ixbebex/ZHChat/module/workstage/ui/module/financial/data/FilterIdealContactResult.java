/*
 * Filter state for a contact search: search text, user type, admin type, contact type and business
 * scope. isChanged reports whether any field differs from its blank value, and reset writes those
 * blank values back. clone gives a copy that shares no mutable state, because every field is an
 * immutable String.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.data;

import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialFilterHelper;
import com.ixbebex.ZHChat.utils.LinkTextUtils;

import java.io.Serializable;

public class FilterIdealContactResult implements Serializable, Cloneable {
    /**
     * 输入框
     */
    private String searchParm;
    /**
     * 对手方分类
     */
    private String userType;
    private String adminType;
    private String contactType;

    /**
     * 业务范畴
     */
    private String businessScope = FinancialFilterHelper.memberType.TYPE_ALL.getDesc();

    public String getAdminType() {
        return adminType;
    }

    public String getBusinessScope() {
        return businessScope;
    }

    public String getContactType() {
        return contactType;
    }

    public String getSearchParm() {
        return searchParm;
    }

    public String getUserType() {
        return userType;
    }

    /**
     * Checks the fields in order and returns true at the first one set. businessScope counts as
     * changed unless it is exactly 全部, so a null scope also returns true.
     */
    public boolean isChanged() {
        if (!LinkTextUtils.isEmptyText(searchParm)) {
            return true;
        }
        if (!LinkTextUtils.isEmptyText(userType)) {
            return true;
        }
        if (!"全部".equals(businessScope)) {
            return true;
        }
        if (!LinkTextUtils.isEmptyText(adminType)) {
            return true;
        }
        if (!LinkTextUtils.isEmptyText(contactType)) {
            return true;
        }
        return false;
    }

    /**
     * Uses the literal 全部, the same value isChanged compares against. The text fields get empty
     * strings rather than null.
     */
    public void reset() {
        businessScope = "全部";
        searchParm = "";
        userType = "";
        adminType = "";
        contactType = "";
    }

    public void setAdminType(String adminType) {
        this.adminType = adminType;
    }

    public void setBusinessScope(String businessScope) {
        this.businessScope = businessScope;
    }

    public void setContactType(String contactType) {
        this.contactType = contactType;
    }

    public void setSearchParm(String searchParm) {
        this.searchParm = searchParm;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    @Override
    public String toString() {
        return "FilterIdealContactResult{" +
                "searchParm='" + searchParm + '\'' +
                ", userType='" + userType + '\'' +
                ", businessScope='" + businessScope + '\'' +
                ", adminType='" + adminType + '\'' +
                ", contactType='" + contactType + '\'' +
                '}';
    }

    @Override
    public FilterIdealContactResult clone() {
        try {
            return (FilterIdealContactResult) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
