package com.ixbebex.ZHChat.model.base;

import com.ixbebex.ZHChat.model.BaseResponse3;

/**
 * Response with a code, both error fields (error_code/error_msg and err_code/err_msg) and one T in body,
 * data or result.
 */
public class ERSSingleResponse<T> extends BaseResponse3 {
    private String err_code;
    private String err_msg;
    private T body;
    private T data;
    private T result;

    public String getErr_code() {
        return err_code;
    }

    public void setErr_code(String err_code) {
        this.err_code = err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
