/*
 * Maps integer bid-status codes to a display label and a color resource id.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import cn.com.chinamoney.ideal.rmb.R;

public enum BONDSTATUS_TYPE {

    TO_BE_CONFIRMED(0, "待确认", R.color.color_B3730A),
    HAS_CONFIRMED(1, "已确认", R.color.color_098073),
    HAS_WON_THE_BID(2, "已中标", R.color.color_3897F1),
    LOSE_A_BID(3, "未中标", R.color.color_F16138),
    LOST_EFFICACY(4, "已失效", R.color.color_737373),
    /**
     * OTHER has code -1 and color 0, so its getColor returns 0 rather than a resource id.
     */
    OTHER(-1, "其他", 0);

    private int code;
    private String status;
    private int color;

    private BONDSTATUS_TYPE(int code, String status, int color) {
        this.code = code;
        this.status = status;
        this.color = color;
    }

    /**
     * Scans values() in declaration order. For example, getBondStatus(2) returns HAS_WON_THE_BID
     * and getBondStatus(-1) returns OTHER. An unknown code such as 7 returns null, not OTHER, so
     * callers must check for null.
     */
    public static BONDSTATUS_TYPE getBondStatus(int code) {
        for (BONDSTATUS_TYPE mBondType : values()) {
            if (mBondType.getCode() == code) {
                return mBondType;
            }
        }
        return null;
    }

    public int getCode() {
        return code;
    }

    public int getColor() {
        return color;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Enum constants are process-wide singletons, so these setters change the code or label seen
     * by every caller. They also change what getBondStatus matches.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
