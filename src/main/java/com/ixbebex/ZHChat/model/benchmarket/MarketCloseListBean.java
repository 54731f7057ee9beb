/*
 * Pairs a curveName string with one MarketCloseResponse.MarketCloseBean so a single point can
 * carry the name of its curve.
 */
package com.ixbebex.ZHChat.model.benchmarket;

public class MarketCloseListBean {
    private String curveName;
    /**
     * Held by reference; the setter does not copy it, so edits to that bean show through here.
     */
    private MarketCloseResponse.MarketCloseBean bean;

    public MarketCloseResponse.MarketCloseBean getBean() {
        return bean;
    }

    public String getCurveName() {
        return curveName;
    }

    public void setBean(MarketCloseResponse.MarketCloseBean bean) {
        this.bean = bean;
    }

    public void setCurveName(String curveName) {
        this.curveName = curveName;
    }

    @Override
    public String toString() {
        return "MarketCloseListBean{" +
                "curveName='" + curveName + '\'' +
                ", bean=" + bean +
                '}';
    }
}
