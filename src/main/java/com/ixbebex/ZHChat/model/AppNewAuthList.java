/*
 * Reply listing app ids along with a trace id and a cost time string; success is judged by the
 * error fields inherited from BaseResponse.
 */
package com.ixbebex.ZHChat.model;

import java.util.List;

public class AppNewAuthList extends BaseResponse{

    private List<String> appIds;
    private String costtime;
    private String traceId;

    public List<String> getAppIds() {
        return appIds;
    }

    public String getCosttime() {
        return costtime;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setAppIds(List<String> appIds) {
        this.appIds = appIds;
    }

    public void setCosttime(String costtime) {
        this.costtime = costtime;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * Prints only the three fields declared here; the inherited error_code and error_msg are not
     * included.
     */
    @Override
    public String toString() {
        return "AppNewAuthList{" +
                "appIds=" + appIds +
                ", costtime='" + costtime + '\'' +
                ", traceId='" + traceId + '\'' +
                '}';
    }
}
