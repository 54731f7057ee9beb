/*
 * Lists five time points, each with a code from 1 to 5, a clock label, and that label's hour
 * expressed in milliseconds. getOptionFromCode finds a constant by its code.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model;

/**
 * @Description: 期权分时曲线时间点
 */

public enum OPTION_CURVE_TIME {
    /**
     * passTime is hours times 3,600,000, so 10:00 gives 36,000,000 and 16:00 gives 57,600,000.
     */
    CURVE_CODE_10(1, "10:00", 10 * 60 * 60 * 1000L),
    CURVE_TYPE_11(2, "11:00", 11 * 60 * 60 * 1000L),
    CURVE_TYPE_14(3, "14:00", 14 * 60 * 60 * 1000L),
    CURVE_TYPE_15(4, "15:00", 15 * 60 * 60 * 1000L),
    CURVE_TYPE_16(5, "16:00", 16 * 60 * 60 * 1000L);

    private int code;
    private String timeDescription;
    private long passTime;

    OPTION_CURVE_TIME(int code, String description, long passTime) {
        this.timeDescription = description;
        this.code = code;
        this.passTime = passTime;
    }

    public int getCode() {
        return code;
    }

    public String getTimeDescription() {
        return timeDescription;
    }

    public long getPassTime() {
        return passTime;
    }

    /**
     * Scans the constants in declaration order. Codes start at 1, so 0 or 6 returns null.
     */
    public static OPTION_CURVE_TIME getOptionFromCode(int code) {
        for (OPTION_CURVE_TIME optionCurveTime : OPTION_CURVE_TIME.values()) {
            if (optionCurveTime.code == code) {
                return optionCurveTime;
            }
        }
        return null;
    }
}
