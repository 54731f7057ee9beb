/*
 * Carries one row of bid and ask values for a market, with every amount and rate held as a string,
 * plus an int position. Equality and hashing rest on position alone, so a hash set or map keeps at
 * most one setting per position.
 */
package com.ixbebex.ZHChat.model.depthmarket;

import java.io.Serializable;

public final class DepthGearMarketSetting implements Serializable {

    private String askQtAmnt;
    private String askRate;
    private String bidQtAmnt;
    private String bidRate;
    private String market;
    private String mattem;
    /**
     * This is the only field read by equals and hashCode, so two settings at the same position but
     * with different rates still count as equal.
     */
    private int position;

    @Override
    public boolean equals(Object obj) {
        DepthGearMarketSetting depthGearMarketSetting = (DepthGearMarketSetting) obj;
        // A null argument gives false; otherwise only the positions are compared, so positions 3
        // and 3 match whatever the string fields hold.
        return (depthGearMarketSetting != null) && (depthGearMarketSetting.position == position);
    }

    @Override
    public int hashCode() {
        return position;
    }

    public final String getAskQtAmnt() {
        return askQtAmnt;
    }

    public final String getAskRate() {
        return askRate;
    }

    public final String getBidQtAmnt() {
        return bidQtAmnt;
    }

    public final String getBidRate() {
        return bidRate;
    }

    public final String getMarket() {
        return market;
    }

    public final String getMattem() {
        return mattem;
    }

    public final int getPosition() {
        return position;
    }

    public final void setAskQtAmnt(String askQtAmnt) {
        this.askQtAmnt = askQtAmnt;
    }

    public final void setAskRate(String askRate) {
        this.askRate = askRate;
    }

    public final void setBidQtAmnt(String bidQtAmnt) {
        this.bidQtAmnt = bidQtAmnt;
    }

    public final void setBidRate(String bidRate) {
        this.bidRate = bidRate;
    }

    public final void setMarket(String market) {
        this.market = market;
    }

    public final void setMattem(String mattem) {
        this.mattem = mattem;
    }

    public final void setPosition(int position) {
        this.position = position;
    }
}
