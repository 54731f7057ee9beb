/*
 * Carries a response that extends BaseResponse with six strings: a current trade day, the next
 * one, three earlier ones and a current time. The class has getters only and no setters.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.model;

import com.ixbebex.ZHChat.model.BaseResponse;

/**
 * Title: 取前3个交易日请求响应数据
 */
public final class BrokerPreTrade extends BaseResponse {

    private String trade;
    private String nextTrade;
    private String preOneTrade;
    private String preTwoTrade;
    private String preThreeTrade;
    private String now;

    public final String getTrade() {
        return trade;
    }

    public final String getNextTrade() {
        return nextTrade;
    }

    public final String getPreOneTrade() {
        return preOneTrade;
    }

    public final String getPreTwoTrade() {
        return preTwoTrade;
    }

    public final String getPreThreeTrade() {
        return preThreeTrade;
    }

    public final String getNow() {
        return now;
    }

}
