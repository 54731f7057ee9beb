/*
 * Holds the header of a server reply as plain strings: a main code, several other code and message
 * fields under different names, the elapsed time and a trace id. Each getter returns only its own
 * field, with no fallback between the alternative names.
 */
package com.ixbebex.ZHChat.model.rlmodel.addfriend;

/**
 * 请求返回头部信息
 */
public class ResponseHead {

    /**
     * These constants are strings, so a code counts as a match only when its text is exactly
     * equal; the names mark success and the token and access-token failures.
     */
    public static final String SUCCESS_CODE = "0";
    public static final String ACCESSTOKEN_FAILURE_CODE = "900376";
    public static final String TOKEN_FAILURE_CODE = "900375";

    /**
     * 返回码
     * code（0成功）
     */
    private String code;
    /**
     * rep_code
     */
    private String rep_code;
    /**
     * 异常错误
     * error_code
     */
    private String error_code;
    /**
     * 错误信息
     * err_code
     */
    private String err_code;
    /**
     * msg
     */
    private String msg;
    /**
     * 返回信息
     * rep_message
     */
    private String rep_message;
    /**
     * error_msg
     */
    private String error_msg;
    /**
     * 错误信息
     * error_message
     */
    private String error_message;
    /**
     * err_msg
     */
    private String err_msg;

    /**
     * Kept as text, like every other field here, so any numeric use must parse it first.
     */
    private String costtime;
    private String traceId;

    /**
     * Null until set; it is not filled from rep_code, error_code or err_code.
     */
    public String getCode() {
        return code;
    }

    public String getCosttime() {
        return costtime;
    }

    public String getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public String getError_code() {
        return error_code;
    }

    public String getError_message() {
        return error_message;
    }

    public String getError_msg() {
        return error_msg;
    }

    public String getMsg() {
        return msg;
    }

    public String getRep_code() {
        return rep_code;
    }

    public String getRep_message() {
        return rep_message;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCosttime(String costtime) {
        this.costtime = costtime;
    }

    public void setErr_code(String err_code) {
        this.err_code = err_code;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRep_code(String rep_code) {
        this.rep_code = rep_code;
    }

    public void setRep_message(String rep_message) {
        this.rep_message = rep_message;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

}
