/*
 * Wraps a typed payload together with an ERSResponseHead that holds status and error fields, on
 * top of BaseResponse.
 */
package com.ixbebex.ZHChat.model.rlmodel;

import com.ixbebex.ZHChat.model.BaseResponse;

public class ERSResponse<T> extends BaseResponse {
    /**
     * Read through getBody but written through setData, so the getter and setter use different
     * names for this field.
     */
    private T data;
    private ERSResponseHead header;

    public T getBody() {
        return this.data;
    }

    public ERSResponseHead getHeader() {
        return this.header;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setHeader(ERSResponseHead header) {
        this.header = header;
    }

    /**
     * A null header or payload prints as the text null, because StringBuilder.append turns a null
     * reference into that word.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ERSResponse{");
        stringBuilder.append("header=");
        stringBuilder.append(this.header);
        stringBuilder.append(", data=");
        stringBuilder.append(this.data);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
