/*
 * Serializable holder for one red packet's summary: claimed and total counts kept as strings, a
 * status and time string, and the list of per-record entries. Every field is a plain getter/setter
 * pair with no checks, so values are stored exactly as set, including null.
 */
package com.ixbebex.ZHChat.module.home.appel.redpackets.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also writes the record list; its element class is Serializable, and the
 * list object itself must be too for that to succeed.
 */
public final class RedPacketInfo implements Serializable {
    /**
     * The amounts are strings, so any arithmetic or comparison on them needs parsing by the
     * caller; nothing here validates their format.
     */
    private String claimedIntegral;
    private String claimedPacket;
    private String integral;
    /**
     * The list reference is stored and returned as given, so callers share it, and a null list
     * stays null rather than becoming empty.
     */
    private List<RedPacketRecordInfo> redPacketRecordList;
    /**
     * status is free text here; no set of allowed values is enforced.
     */
    private String status;
    private String time;
    private String totalIntegral;
    private String totalPacket;

    public final String getClaimedIntegral() {
        return claimedIntegral;
    }

    public final String getClaimedPacket() {
        return claimedPacket;
    }

    public final String getIntegral() {
        return integral;
    }

    public final List<RedPacketRecordInfo> getRedPacketRecordList() {
        return redPacketRecordList;
    }

    public final String getStatus() {
        return status;
    }

    public final String getTime() {
        return time;
    }

    public final String getTotalIntegral() {
        return totalIntegral;
    }

    public final String getTotalPacket() {
        return totalPacket;
    }

    public final void setClaimedIntegral(String claimedIntegral) {
        this.claimedIntegral = claimedIntegral;
    }

    public final void setClaimedPacket(String claimedPacket) {
        this.claimedPacket = claimedPacket;
    }

    public final void setIntegral(String integral) {
        this.integral = integral;
    }

    public final void setRedPacketRecordList(List<RedPacketRecordInfo> redPacketRecordList) {
        this.redPacketRecordList = redPacketRecordList;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    public final void setTotalIntegral(String totalIntegral) {
        this.totalIntegral = totalIntegral;
    }

    public final void setTotalPacket(String totalPacket) {
        this.totalPacket = totalPacket;
    }
}
