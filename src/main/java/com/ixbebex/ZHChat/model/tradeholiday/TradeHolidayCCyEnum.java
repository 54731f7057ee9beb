/*
 * Enumerates the currencies, each carrying its code string, an ordering value and two flag image
 * resource IDs. A code string is turned into a constant through getEnumByCCY, which needs an exact
 * match, and queryList returns every constant in declaration order. Through BondInfo, the code
 * string serves as bondString and the ordering value as code, while bondType is fixed at 0 for all
 * of them. Because the sort values rise with declaration order, from 1 for CNY and then in steps
 * of 10, declaration order and sort order are the same.
 */
package com.ixbebex.ZHChat.model.tradeholiday;

import android.text.TextUtils;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.calendar.BondInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * description ： 币种枚举
 */

public enum  TradeHolidayCCyEnum implements BondInfo {
    /**
     * Each constant passes the same resource as both flag and smallFlag, so getFlag and
     * getSmallFlag return the same ID.
     */
    CNY("CNY", 1, R.mipmap.icon_flag_cny, R.mipmap.icon_flag_cny),
    USD("USD", 10, R.mipmap.icon_flag_usd, R.mipmap.icon_flag_usd),
    EUR("EUR", 20, R.mipmap.icon_flag_eur, R.mipmap.icon_flag_eur),
    JPY("JPY", 30, R.mipmap.icon_flag_jpy, R.mipmap.icon_flag_jpy),
    HKD("HKD", 40, R.mipmap.icon_flag_hkd, R.mipmap.icon_flag_hkd),
    GBP("GBP", 50, R.mipmap.icon_flag_gbp, R.mipmap.icon_flag_gbp),
    AUD("AUD", 60, R.mipmap.icon_flag_aud, R.mipmap.icon_flag_aud),
    NZD("NZD", 70, R.mipmap.icon_flag_nzd, R.mipmap.icon_flag_nzd),
    SGD("SGD", 80, R.mipmap.icon_flag_sgd, R.mipmap.icon_flag_sgd),
    CHF("CHF", 90, R.mipmap.icon_flag_chf, R.mipmap.icon_flag_chf),
    CAD("CAD", 100, R.mipmap.icon_flag_cad, R.mipmap.icon_flag_cad),
    MYR("MYR", 110, R.mipmap.icon_flag_myr, R.mipmap.icon_flag_myr),
    RUB("RUB", 120, R.mipmap.icon_flag_rub, R.mipmap.icon_flag_rub),
    ZAR("ZAR", 130, R.mipmap.icon_flag_zar, R.mipmap.icon_flag_zar),
    KRW("KRW", 140, R.mipmap.icon_flag_krw, R.mipmap.icon_flag_krw),
    AED("AED", 150, R.mipmap.icon_flag_aed, R.mipmap.icon_flag_aed),
    SAR("SAR", 160, R.mipmap.icon_flag_sar, R.mipmap.icon_flag_sar),
    HUF("HUF", 170, R.mipmap.icon_flag_huf, R.mipmap.icon_flag_huf),
    PLN("PLN", 180, R.mipmap.icon_flag_pln, R.mipmap.icon_flag_pln),
    DKK("DKK", 190, R.mipmap.icon_flag_dkk, R.mipmap.icon_flag_dkk),
    SEK("SEK", 200, R.mipmap.icon_flag_sek, R.mipmap.icon_flag_sek),
    NOK("NOK", 210, R.mipmap.icon_flag_nok, R.mipmap.icon_flag_nok),
    TRY("TRY", 220, R.mipmap.icon_flag_try, R.mipmap.icon_flag_try),
    MXN("MXN", 230, R.mipmap.icon_flag_mxn, R.mipmap.icon_flag_mxn),
    THB("THB", 240, R.mipmap.icon_flag_thb, R.mipmap.icon_flag_thb),
    KHR("KHR", 250, R.mipmap.icon_flag_khr, R.mipmap.icon_flag_khr),
    KZT("KZT", 260, R.mipmap.icon_flag_kzt, R.mipmap.icon_flag_kzt),
    MNT("MNT", 270, R.mipmap.icon_flag_mnt, R.mipmap.icon_flag_mnt),
    IDR("IDR", 280, R.mipmap.icon_flag_idr, R.mipmap.icon_flag_idr),
    MOP("MOP", 290, R.mipmap.icon_flag_mop, R.mipmap.icon_flag_mop),
    VND("VND", 300, R.mipmap.icon_flag_vnd, R.mipmap.icon_flag_vnd),
    INR("INR", 310, R.mipmap.icon_flag_inr, R.mipmap.icon_flag_inr),
    BRL("BRL", 320, R.mipmap.icon_flag_brl, R.mipmap.icon_flag_brl);

    private String ccyName;
    private int flag;
    private int smallFlag;
    private int sort;

    /**
     * 构造
     * @param ccyName
     * @param flag
     */
    TradeHolidayCCyEnum(String ccyName, int sort, int flag, int smallFlag) {
        // Arguments come in the order name, sort, flag, smallFlag, which is not the field
        // declaration order. Each constant passes its sort value second, for example 10 for USD.
        this.ccyName = ccyName;
        this.sort = sort;
        this.flag = flag;
        this.smallFlag = smallFlag;
    }

    /**
     * 通过CCy获取枚举
     * @param ccy 币种名字
     * @return  枚举
     */
    public static TradeHolidayCCyEnum getEnumByCCY(String ccy) {
        // Scans all 33 constants in order. The comparison is case-sensitive, so "usd" finds
        // nothing. No constant has a null name, so a null or unknown code returns null.
        for (TradeHolidayCCyEnum thce : TradeHolidayCCyEnum.values()) {
            if (TextUtils.equals(ccy, thce.getCcyName())) {
                return thce;
            }
        }
        return null;
    }

    public static List<TradeHolidayCCyEnum> queryList() {
        // Builds a new mutable list on each call, so callers may sort or trim it without affecting
        // the enum.
        List<TradeHolidayCCyEnum> bondList = new ArrayList<>();
        Collections.addAll(bondList, TradeHolidayCCyEnum.values());
        return bondList;
    }

    @Override
    public String bondString() {
        return ccyName;
    }

    @Override
    public int bondType() {
        // The same type, 0, for every currency.
        return 0;
    }

    @Override
    public int code() {
        // The sort value serves as the BondInfo code, for example 10 for USD and 1 for CNY.
        return sort;
    }

    public String getCcyName() {
        return ccyName;
    }

    public int getFlag() {
        return flag;
    }

    public int getSmallFlag() {
        return smallFlag;
    }

    public int getSort() {
        return sort;
    }
}
