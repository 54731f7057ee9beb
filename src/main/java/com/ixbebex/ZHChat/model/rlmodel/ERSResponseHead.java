/*
 * Holds the status part of a server response: a code, two separate error-code fields, two message
 * fields, a trace id and a cost time, all kept as strings. String constants give a success code,
 * two failure codes and a client name for comparison with these values. Only the two error-code
 * getters replace null with an empty string; every other getter returns its field as stored.
 */
package com.ixbebex.ZHChat.model.rlmodel;

public class ERSResponseHead {
    public static final String ACCESSTOKEN_FAILURE_CODE = "900376";
    public static final String CLIENT_NAME = "Android";
    /**
     * Because code is a String, compare it with these constants using equals, not ==, since ==
     * tests reference identity.
     */
    public static final String SUCCESS_CODE = "0";
    public static final String TOKEN_FAILURE_CODE = "900375";
    private String code;
    private String costtime;
    private String err_code;
    private String error_code;
    private String error_msg;
    private String msg;
    private String traceId;

    public String getCode() {
        return this.code;
    }

    public String getCosttime() {
        return this.costtime;
    }

    /**
     * Returns an empty string instead of null, so callers can call equals or length on the result
     * without a null check; getError_code behaves the same way.
     */
    public String getErr_code() {
        String errCode = this.err_code;
        return errCode == null ? "" : errCode;
    }

    public String getError_code() {
        String errorCode = this.error_code;
        return errorCode == null ? "" : errorCode;
    }

    public String getError_msg() {
        return this.error_msg;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getTraceId() {
        return this.traceId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCosttime(String costtime) {
        this.costtime = costtime;
    }

    public void setErr_code(String errCode) {
        this.err_code = errCode;
    }

    public void setError_code(String errorCode) {
        this.error_code = errorCode;
    }

    public void setError_msg(String errorMsg) {
        this.error_msg = errorMsg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * Fields are quoted and listed in a fixed order, so a null value shows as 'null'; for the
     * error codes this differs from the getters, which would return an empty string.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ERSResponseHead{");
        stringBuilder.append("code='");
        stringBuilder.append(this.code);
        stringBuilder.append('\'');
        stringBuilder.append(", err_code='");
        stringBuilder.append(this.err_code);
        stringBuilder.append('\'');
        stringBuilder.append(", error_code='");
        stringBuilder.append(this.error_code);
        stringBuilder.append('\'');
        stringBuilder.append(", msg='");
        stringBuilder.append(this.msg);
        stringBuilder.append('\'');
        stringBuilder.append(", error_msg='");
        stringBuilder.append(this.error_msg);
        stringBuilder.append('\'');
        stringBuilder.append(", traceId='");
        stringBuilder.append(this.traceId);
        stringBuilder.append('\'');
        stringBuilder.append(", costtime='");
        stringBuilder.append(this.costtime);
        stringBuilder.append('\'');
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
