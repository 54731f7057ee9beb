/*
 * Filter state holding only search text and a business scope. isChanged is true when the text is
 * set or the scope is anything other than 全部, and reset restores both.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.data;

import com.ixbebex.ZHChat.utils.LinkTextUtils;

import java.io.Serializable;

public class FilterVerbContactResult implements Serializable,Cloneable {
    /**
     * 输入框
     */
    private String searchParm;
    /**
     * 业务范畴
     */
    private String businessScope = "全部";

    public FilterVerbContactResult() {
    }

    public String getBusinessScope() {
        return businessScope;
    }

    public String getSearchParm() {
        return searchParm;
    }

    /**
     * A null businessScope also counts as changed, because only the exact string 全部 passes.
     */
    public boolean isChanged() {
        if (!LinkTextUtils.isEmptyText(searchParm)){
            return true;
        }
        if (!"全部".equals(businessScope)){
            return true;
        }
        return false;
    }

    public void reset() {
        businessScope = "全部";
        searchParm = "";
    }

    public void setBusinessScope(String businessScope) {
        this.businessScope = businessScope;
    }

    public void setSearchParm(String searchParm) {
        this.searchParm = searchParm;
    }

    @Override
    public FilterVerbContactResult clone() {
        try {
            return (FilterVerbContactResult) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
