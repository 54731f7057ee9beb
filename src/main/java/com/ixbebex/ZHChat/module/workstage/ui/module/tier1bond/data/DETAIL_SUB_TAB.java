/*
 * Lists the sub-tabs of a detail screen, each pairing a numeric code with a label read from string
 * resources, and maps a code back to its tab.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.utils.AppContextHolder;

public enum DETAIL_SUB_TAB {
    /**
     * Each desc is looked up once, when the enum class is first initialised, so later resource or
     * locale changes do not alter these labels.
     */
    NEW_COUPON_LIST(1, AppContextHolder.getStringRes(R.string.new_coupon_list)),
    RELEASE_RESULT(2, AppContextHolder.getStringRes(R.string.release_result)),
    INSTITUTION_COUPONS(3, AppContextHolder.getStringRes(R.string.institution_coupons)),    //          认购机构-票面利率
    COUPON_SUMMARY(4, AppContextHolder.getStringRes(R.string.coupon_summary)),                          //票面利率汇总
    WINNING_BID_LIST(5, AppContextHolder.getStringRes(R.string.winning_bid_list)),                            //    中标清单
    PUBLISH_RESULTS(6, AppContextHolder.getStringRes(R.string.publish_results)),                              //发布结果
    MY_SUBSCRIPTION(7, AppContextHolder.getStringRes(R.string.my_subscription)),                           //      我的订阅
    MY_WINNING_BID(8, AppContextHolder.getStringRes(R.string.my_winning_bid)),                               //      我的中标
    ESSENTIAL_INFORMATION(9, AppContextHolder.getStringRes(R.string.essential_information));     //   要素信息

    /**
     * Codes run 1 to 9 with no repeats, which is what lets the lookup below stop at the first
     * match; both fields are public and not final.
     */
    public int code;
    public String desc;

    DETAIL_SUB_TAB(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Scans values() in declaration order; an unknown code such as 0 or 10 yields null rather than
     * an exception.
     */
    public static DETAIL_SUB_TAB getSubTabFromCode(int code) {
        for (DETAIL_SUB_TAB value : DETAIL_SUB_TAB.values()) {
            if (value.code == code) {
                return value;
            }
        }
        return null;
    }
}
