/*
 * Carries three int codes that describe a banner's action; each setter returns this, so a caller
 * can build one in a single chained expression such as new
 * BrokerAction().setBrokeCode(1).setMarketType(2).
 */
package com.ixbebex.ZHChat.model;

import java.io.Serializable;

/**
 * @class describe banner操作行为
 */
public class BrokerAction implements Serializable {

    public int getBrokeCode() {
        return brokeCode;
    }

    public int getMarketType() {
        return marketType;
    }

    public int getTitleClassy() {
        return titleClassy;
    }

    /**
     * eg1 ： 大宗点进入行情
     */
    private int brokeCode;//分布和普通banner
    private int marketType;
    private int titleClassy;

    public BrokerAction setTitleClassy(int titleClassy) {
        this.titleClassy = titleClassy;
        return this;
    }

    public BrokerAction setBrokeCode(int brokeCode) {
        this.brokeCode = brokeCode;
        return this;
    }

    public BrokerAction setMarketType(int marketType) {
        this.marketType = marketType;
        return this;
    }
}
