/*
 * Built on BaseResponse3, with two payloads of type T: data, which is written by setData and read
 * by getBody, and result, which has a matching getter and setter.
 */
package com.ixbebex.ZHChat.model.base;

import com.ixbebex.ZHChat.model.BaseResponse3;

public class ERSResponse3<T> extends BaseResponse3 {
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

    /**
     * The string shows only the two payloads and none of the fields inherited from BaseResponse3.
     */
    @Override
    public String toString() {
        return "ERSResponse{" +
                ", data=" + data +
                ", result=" + result +
                '}';
    }
}
