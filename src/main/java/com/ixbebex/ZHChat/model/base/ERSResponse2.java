/*
 * Generic response built on BaseResponse that carries two payloads of the same type T, data and
 * result. data is written through setData but read back through getBody, and each getter returns
 * null until its setter is called.
 */
package com.ixbebex.ZHChat.model.base;

import com.ixbebex.ZHChat.model.BaseResponse;

/**
 * 自定义的响应数据类
 *
 */

public class ERSResponse2<T> extends BaseResponse {
    private T data;
    private T result;

    public T getBody() {
        return data;
    }

    public T getResult() {
        return result;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setResult(T result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "ERSResponse{" +
                ", data=" + data +
                ", result=" + result +
                '}';
    }
}
