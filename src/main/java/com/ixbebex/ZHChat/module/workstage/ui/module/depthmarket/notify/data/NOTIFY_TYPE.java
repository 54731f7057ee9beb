/*
 * Lists the twelve trigger types, each with a numeric id and a label taken from string resources.
 * Through DescribedItem the label also serves as the text of a popup item, and getTypeFromId turns
 * a stored id back into its constant.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.utils.AppContextHolder;

/**
 * Description: 提醒类型
 */
public enum NOTIFY_TYPE implements DescribedItem {
    LATEST_MORE_THAN(1, AppContextHolder.getStringRes(R.string.notify_latest_more_than)),
    LATEST_LESS_THAN(2, AppContextHolder.getStringRes(R.string.notify_latest_less_than)),
    DAY_UP(3, AppContextHolder.getStringRes(R.string.notify_day_up)),
    DAY_DOWN(4, AppContextHolder.getStringRes(R.string.notify_day_down)),
    BID_MORE_THAN(5, AppContextHolder.getStringRes(R.string.bid_more_than)),
    BID_LESS_THAN(6, AppContextHolder.getStringRes(R.string.bid_less_than)),
    ASK_MORE_THAN(7, AppContextHolder.getStringRes(R.string.offer_more_than)),
    ASK_LESS_THAN(8, AppContextHolder.getStringRes(R.string.ask_less_than)),
    STOP_PROFIT_RAISING(9, AppContextHolder.getStringRes(R.string.stop_profit_raising)),
    STOP_PROFIT_LOSS(10, AppContextHolder.getStringRes(R.string.stop_profit_loss)),
    MIDDLE_PRICE(11, AppContextHolder.getStringRes(R.string.middle_price)),
    CLOSING_PRICE(12, AppContextHolder.getStringRes(R.string.closing_price));

    /**
     * Ids run from 1 to 12 in declaration order with no repeats, so an id lookup finds at most one
     * constant.
     */
    public int id;
    /**
     * The label is read from resources once, when the enum class is initialised, and then kept.
     */
    public String dec;

    NOTIFY_TYPE(int id, String dec) {
        this.id = id;
        this.dec = dec;
    }

    /**
     * Returns the first constant in declaration order with the given id, or null when none
     * matches, e.g. for 0 or 13.
     */
    public static NOTIFY_TYPE getTypeFromId(int id){
        for (NOTIFY_TYPE type: NOTIFY_TYPE.values()) {
            if (type.getId() == id) {
                return type;
            }
        }
        return null;
    }

    @Override
    public String getPopItemDes() {
        return getDec();
    }

    @Override
    public String getDec() {
        return dec;
    }

    public int getId() {
        return id;
    }
}
