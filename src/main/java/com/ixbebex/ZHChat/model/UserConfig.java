/*
 * Holds a trace id, an error code and message, a costtime string, a list of auth strings and a
 * string-keyed config map as mutable fields, each with a plain getter and setter and no checks or
 * conversion.
 */
package com.ixbebex.ZHChat.model;

import java.util.List;
import java.util.Map;

/**
 * 用户配置信息
 */
public class UserConfig {

    private String traceId;
    private String error_code;
    private String error_msg;
    private String costtime;
    private List<String> auths;
    /**
     * Values are untyped Objects, so each reader must cast them; setConfig and setAuths store the
     * passed collection itself and not a copy, so later edits by the caller show through the
     * getters.
     */
    private Map<String, Object> config;

    public List<String> getAuths() {
        return auths;
    }

    public Map<String, Object> getConfig() {
        return config;
    }

    public String getCosttime() {
        return costtime;
    }

    public String getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setAuths(List<String> auths) {
        this.auths = auths;
    }

    public void setConfig(Map<String, Object> config) {
        this.config = config;
    }

    public void setCosttime(String costtime) {
        this.costtime = costtime;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
