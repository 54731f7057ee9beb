/*
 * Holds mutable per-channel request state. type and extra are set only by the constructors, while
 * callers change seq, the timestamps, sid, the counters and the tags as data is pulled.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model;

import java.io.Serializable;

public class BondChannelReqParam implements Serializable {
    private int type;
    public int seq;
    public long ets;
    public long sts;
    public String sid;
    private int retryCount;
    private String extra;
    /**
     * No constructor touches these flags, so every new instance starts with pullDataTag and
     * firstPullDataTag false, dealDataTag true and pullCount 0.
     */
    public boolean pullDataTag=false;
    public boolean firstPullDataTag=false;
    public boolean dealDataTag=true;
    public int pullCount=0;
    public boolean exceptionConnect=false;

    @Override
    public String toString() {
        return "BondChannelReqParam{" +
                "type=" + type +
                ", seq=" + seq +
                ", ets=" + ets +
                ", sts=" + sts +
                ", sid='" + sid + '\'' +
                ", retryCount=" + retryCount +
                ", extra='" + extra + '\'' +
                ", pullDataTag=" + pullDataTag +
                ", firstPullDataTag=" + firstPullDataTag +
                ", dealDataTag=" + dealDataTag +
                ", pullCount=" + pullCount +
                ", exceptionConnect=" + exceptionConnect +
                '}';
    }

    public BondChannelReqParam(int type) {
        this(type, null);
    }

    /**
     * Chains to the six-argument form with seq, ets and sts at 0 and sid "0"; the one-argument
     * form also passes through here, with a null extra.
     */
    public BondChannelReqParam(int type, String extra) {
        this(type, 0, 0, 0, "0", extra);
    }

    /**
     * Leaves extra null, so getExtra returns null for entries built this way.
     */
    public BondChannelReqParam(int type, int seq, long ets, long sts, String sid) {
        this.type=type;
        this.seq = seq;
        this.ets = ets;
        this.sts = sts;
        this.sid = sid;
    }

    public BondChannelReqParam(int type, int seq, long ets, long sts, String sid, String extra) {
        this.type=type;
        this.seq = seq;
        this.ets = ets;
        this.sts = sts;
        this.sid = sid;
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public int getType() {
        return type;
    }

    /**
     * Adds one to seq and returns nothing; past Integer.MAX_VALUE the int wraps to a negative
     * value.
     */
    public void incrementAndGet(){
        this.seq++;
    }

    public void incrementPullCount(){
        this.pullCount++;
    }

    public void incrementRetryCount() {
        retryCount++;
    }

    public boolean isPullDataTag() {
        return pullDataTag;
    }

    /**
     * Starting from 0, three incrementRetryCount calls make this true, and setRetryCount(0) makes
     * it false again.
     */
    public boolean isRetryMaxCount() {
        return retryCount >= 3;
    }

    public void setFirstPullDataTag() {
        this.firstPullDataTag = true;
    }

    public void setPullDataTag(){
        pullDataTag=true;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSts(long sts) {
        this.sts = sts;
    }
}
