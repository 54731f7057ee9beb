/*
 * View contract for a CDR order screen. Callers read request fields from the view as parameter
 * maps, check isFormValid, and push order and CDR info back. Toast, dismiss and refresh callbacks
 * report the outcome.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.cdr;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.CdrInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.CdrOrderInfo;

import java.util.HashMap;

public interface CdrOrderView extends BaseView2 {

    public void showOrderInfo(CdrOrderInfo info);
    public void showCdrInfo(CdrInfo info);
    public boolean isFormValid();
    public void showToast(String var);
    public void dismissDialog();
    public void showResultAndRefresh();
    /**
     * Each of these returns request fields as a HashMap of String keys to Object values. That lets
     * one screen supply a different field set for confirm, submit, cancel, CDR lookup, refresh,
     * bond query and tender calls.
     */
    public HashMap<String, Object> getConfirmParams();
    public HashMap<String, Object> getSubmitParams();
    public HashMap<String, Object> getCancelParams();
    public HashMap<String, Object> getCdrRequestParams();
    public HashMap<String, Object> getRefreshParams();
    public HashMap<String, Object> getBondQueryParams();
    public HashMap<String, Object> getTenderParams();

}
