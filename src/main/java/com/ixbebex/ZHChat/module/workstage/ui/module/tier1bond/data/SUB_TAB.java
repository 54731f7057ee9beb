/*
 * Lists the tier-1 bond sub-tabs and a few other choices, each pairing a numeric code with display
 * text; getSubTabFromCode maps a code back to its constant.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.utils.AppContextHolder;

public enum SUB_TAB {
    /**
     * Labels for codes 0 to 9 are read from string resources through AppContextHolder once, when
     * the enum class is first initialized, so resources must be available by then and desc keeps
     * that first result.
     */
    CDR_LEVEL_LIST(0, AppContextHolder.getStringRes(R.string.cdr_level_list)),        //cdr—价格清单
    NEW_COUPON_LIST(1, AppContextHolder.getStringRes(R.string.new_coupon_list)),        //新券列表
    RELEASE_RESULT(2, AppContextHolder.getStringRes(R.string.release_result)),        //发布结果
    INSTITUTION_COUPONS(3, AppContextHolder.getStringRes(R.string.institution_coupons)),        //机构券
    COUPON_SUMMARY(4, AppContextHolder.getStringRes(R.string.coupon_summary)),        //券种汇总
    WINNING_BID_LIST(5, AppContextHolder.getStringRes(R.string.winning_bid_list)),        //中标清单
    PUBLISH_RESULTS(6, AppContextHolder.getStringRes(R.string.publish_results)),        //发布中标结果
    MY_SUBSCRIPTION(7, AppContextHolder.getStringRes(R.string.my_subscription)),        //我的认购
    MY_WINNING_BID(8, AppContextHolder.getStringRes(R.string.my_winning_bid)),        //我的中标
    NEW_COUPON_CALENDAR(9, AppContextHolder.getStringRes(R.string.new_coupon_calendar)), //新券日历

    /**
     * This constant and the ones after it use fixed Chinese text instead of resources.
     */
    COUPON_STATISTICS(50, "标位统计"),
    NULL_ISSUER(-1, "发行人"),

    /**
     * The markets a certificate is filed for; the code goes to the server as updateType.
     */
    MARKET_RMB(11, "本币市场"),
    MARKET_FOREX(12, "外汇市场"),
    TRIAL(13, "试用");

    public String desc;
    public int code;

    SUB_TAB(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Scans every constant. The codes are all distinct, so at most one matches. An unknown code
     * such as 10 returns null, while -1 returns NULL_ISSUER.
     */
    public static SUB_TAB getSubTabFromCode(int code) {
        for (SUB_TAB s : values()) {
            if (s.code == code) {
                return s;
            }
        }
        return null;
    }
}
