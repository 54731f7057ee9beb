/*
 * Plain mutable holder of eight string fields, each read and written through its own getter and
 * setter. There is no parsing or validation, so any text set is returned unchanged, and a field
 * never set reads as null.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model;

public class BALData {

    private String bid;
    private String latest;
    private String bp;
    private String volume;
    private String ask;
    /**
     * The three status fields are tied to bid, latest and ask by name only; nothing in this class
     * links them or checks their values.
     */
    private String bidStatus;
    private String latestStatus;
    private String askStatus;

    /**
     * This is the only constructor, and it leaves every field null, so instances are filled field
     * by field through the setters.
     */
    public BALData() {

    }


    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getLatest() {
        return latest;
    }

    public void setLatest(String latest) {
        this.latest = latest;
    }

    public String getBp() {
        return bp;
    }

    public void setBp(String bp) {
        this.bp = bp;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getAsk() {
        return ask;
    }

    public void setAsk(String ask) {
        this.ask = ask;
    }

    public String getBidStatus() {
        return bidStatus;
    }

    public void setBidStatus(String bidStatus) {
        this.bidStatus = bidStatus;
    }

    public String getLatestStatus() {
        return latestStatus;
    }

    public void setLatestStatus(String latestStatus) {
        this.latestStatus = latestStatus;
    }

    public String getAskStatus() {
        return askStatus;
    }

    public void setAskStatus(String askStatus) {
        this.askStatus = askStatus;
    }
}
