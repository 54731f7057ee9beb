/*
 * Response model extending BaseResponse. It adds two long time fields, the string rls_tm, and
 * three lists of TermEntry. Each entry can become a chart point through its own toPoint.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model;

import com.ixbebex.ZHChat.model.BaseResponse;

import java.util.List;

public class FxCurveResponse extends BaseResponse {
    /**
     * These two times are primitive longs and read as 0 when they are never set, whereas rls_tm is
     * kept as text and stays null.
     */
    private long last_time;
    private long timestamp;
    private String rls_tm;

    public long getLast_time() {
        return last_time;
    }

    public void setLast_time(long last_time) {
        this.last_time = last_time;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getRls_tm() {
        return rls_tm;
    }

    public void setRls_tm(String rls_tm) {
        this.rls_tm = rls_tm;
    }

    /**
     * Each list is null until it is assigned. A setter stores the given list reference directly,
     * so later changes to that list show through the getter.
     */
    private List<TermEntry> ask_list;
    private List<TermEntry> bid_list;
    private List<TermEntry> crv_list;

    public List<TermEntry> getAsk_list() {
        return ask_list;
    }

    public void setAsk_list(List<TermEntry> ask_list) {
        this.ask_list = ask_list;
    }

    public List<TermEntry> getBid_list() {
        return bid_list;
    }

    public void setBid_list(List<TermEntry> bid_list) {
        this.bid_list = bid_list;
    }

    public List<TermEntry> getCrv_list() {
        return crv_list;
    }

    public void setCrv_list(List<TermEntry> crv_list) {
        this.crv_list = crv_list;
    }
}
