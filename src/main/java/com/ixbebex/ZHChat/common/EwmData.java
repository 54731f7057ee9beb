/*
 * Type-tagged holder for one data value; setters return this for chaining, typed as raw EwmData.
 */
package com.ixbebex.ZHChat.common;

public class EwmData<T> {
    private int type;
    private T data;

    public int getType() {
        return type;
    }

    public T getData() {
        return data;
    }

    public EwmData setType(int type) {
        this.type = type;
        return this;
    }

    public EwmData setData(T data) {
        this.data = data;
        return this;
    }
}
