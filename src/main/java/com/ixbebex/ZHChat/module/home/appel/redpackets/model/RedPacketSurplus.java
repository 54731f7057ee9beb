/*
 * Serializable holder for three integer amounts (sent, surplus and total), the object
 * RedPacketView.showSurplus receives.
 */
package com.ixbebex.ZHChat.module.home.appel.redpackets.model;

import java.io.Serializable;

public final class RedPacketSurplus implements Serializable {
    /**
     * Boxed Integer fields stay null when unset, so unboxing one, e.g. int x = getSendIntegral(),
     * then throws NullPointerException. Nothing here ties the three values together.
     */
    private Integer sendIntegral;
    private Integer surplusIntegral;
    private Integer totalIntegral;

    public final Integer getSendIntegral() {
        return sendIntegral;
    }

    public final Integer getSurplusIntegral() {
        return surplusIntegral;
    }

    public final Integer getTotalIntegral() {
        return totalIntegral;
    }

    public final void setSendIntegral(Integer sendIntegral) {
        this.sendIntegral = sendIntegral;
    }

    public final void setSurplusIntegral(Integer surplusIntegral) {
        this.surplusIntegral = surplusIntegral;
    }

    public final void setTotalIntegral(Integer totalIntegral) {
        this.totalIntegral = totalIntegral;
    }
}
