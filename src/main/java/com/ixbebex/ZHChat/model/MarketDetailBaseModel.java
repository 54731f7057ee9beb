/*
 * Generic wrapper pairing a payload of type D with update_time, full_push and clear values.
 * toString embeds the payload's own toString.
 */
package com.ixbebex.ZHChat.model;

public class MarketDetailBaseModel<D> {

    private long update_time;
    /**
     * Ints default to 0 when unset, and so does clear.
     */
    private  int full_push;
    private int clear;
    /**
     * Payload of the caller-chosen type D; it is null when unset, and toString then prints it as
     * "null".
     */
    private D d;

    public int getClear() {
        return clear;
    }

    public D getD() {
        return d;
    }

    public int getFull_push() {
        return full_push;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setClear(int clear) {
        this.clear = clear;
    }

    public void setD(D d) {
        this.d = d;
    }

    public void setFull_push(int full_push) {
        this.full_push = full_push;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    @Override
    public String toString() {
        return "MarketDetailBaseModel{" +
                "update_time=" + update_time +
                ", full_push=" + full_push +
                ", clear=" + clear +
                ", d=" + d +
                '}';
    }
}
