/*
 * Serializable holder for one entry of the strategy list response. It carries string fields for
 * the pair, product, user and quote type, plus the list of detail models for that entry. Each
 * field has a plain getter and setter.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 提醒服务列表返回的数据Model
 */
public class AllNetStrategyModel implements Serializable {
    public AllNetStrategyModel() {
    }

    private String ccy_pair_cd; //币对
    private String create_time;
    private String prd;
    /**
     * A boxed Boolean that starts as true; setClose(null) would make getClose return null.
     */
    private Boolean isClose = true; //是否闭合
    private String userlogin; //用户账号
    private String qt_tp; //报价方式
    private String instrmnt;
    /**
     * Starts as an empty list, so getStrategys returns a non-null list unless setStrategys is
     * given null.
     */
    private List<NetStrategyDetailModel> strategys = new ArrayList<>();


    public String getCcy_pair_cd() {
        return ccy_pair_cd;
    }

    public Boolean getClose() {
        return isClose;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getInstrmnt() {
        return instrmnt;
    }

    public String getPrd() {
        return prd;
    }

    public String getQt_tp() {
        return qt_tp;
    }

    public List<NetStrategyDetailModel> getStrategys() {
        return strategys;
    }

    public String getUserlogin() {
        return userlogin;
    }

    public void setCcy_pair_cd(String ccy_pair_cd) {
        this.ccy_pair_cd = ccy_pair_cd;
    }

    public void setClose(Boolean close) {
        isClose = close;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setInstrmnt(String instrmnt) {
        this.instrmnt = instrmnt;
    }

    public void setPrd(String prd) {
        this.prd = prd;
    }

    public void setQt_tp(String qt_tp) {
        this.qt_tp = qt_tp;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up here.
     */
    public void setStrategys(List<NetStrategyDetailModel> strategysv2) {
        this.strategys = strategysv2;
    }

    public void setUserlogin(String userlogin) {
        this.userlogin = userlogin;
    }
}
