/*
 * Maps each notify dimension to its numeric code and a display label that is read from string
 * resources. getDimensionFromCode converts a code back to its constant.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.utils.AppContextHolder;

// 通知维度
public enum NOTIFY_DIMENSION {
    // 交易追踪
    DEAL_TRACK(2, AppContextHolder.getStringRes(R.string.notify_business_track)),

    // 涨跌追踪
    UP_DOWN_TRACK(4, AppContextHolder.getStringRes(R.string.notify_up_down_track)),

    // 报价追踪
    QUOTATION_TRACK(1, AppContextHolder.getStringRes(R.string.notify_price_track)),

    // 止盈止损追踪
    STOP_PROFIT_TRACK(5, AppContextHolder.getStringRes(R.string.notify_raising_loss_track)),

    // 基准价提醒
    BASE_PRICE_NOTIFY(3, AppContextHolder.getStringRes(R.string.notify_standard_price));


    /**
     * The five codes 1 to 5 are each used once, so a lookup matches at most one constant.
     */
    public int code;
    public String dec;

    /**
     * The label is fetched once, when the enum class is initialised, and then stays fixed.
     */
    NOTIFY_DIMENSION(int code, String dec) {
        this.code = code;
        this.dec = dec;
    }

    /**
     * Returns null for any code outside 1 to 5, for example 0 or 6, so callers must check for
     * null.
     */
    public static NOTIFY_DIMENSION getDimensionFromCode(int code) {
        for (NOTIFY_DIMENSION type: NOTIFY_DIMENSION.values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }

    public String getDec() {
        return dec;
    }
}
