/*
 * Holds one notification strategy as its serialized fields and translates between their numeric
 * codes and the enums used elsewhere. getRdtpArraysFromType encodes a NOTIFY_TYPE, plus a
 * TRIGGER_KEY where needed, into rd_tp values. getType decodes strategy_code, rd_tp_1 and rd_tp_2
 * back into a NOTIFY_TYPE, and getTriggerKey and getTriggerUnit decode rd_tp_1 and un the same
 * way. In rd_tp_1 the values 1, 2 and 3 name bid, offer and latest; in rd_tp_2 the value 1 pairs
 * with the MORE_THAN, UP and RAISING types and 2 with LESS_THAN, DOWN and LOSS. Equality rests on
 * strategy_id alone.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

public class NetStrategyDetailModel implements Serializable {
    private String strategy_id;
    private int strategy_code;
    private int rd_tp_1;
    private String rd_tp_2;
    private String triger_cond;
    private int remind_type;
    private long create_time;
    private String un;
    private int vld_indctr;
    private String remark;

    /**
     * Returns {rd_tp_1, rd_tp_2}, or a single-element {rd_tp_1} for MIDDLE_PRICE (4) and
     * CLOSING_PRICE (5), and null for any type not listed. Example: BID_LESS_THAN gives {1, 2};
     * DAY_UP with key OFFER gives {2, 1}, and with a null key falls back to 3, the LATEST id.
     */
    public static int[] getRdtpArraysFromType(NOTIFY_TYPE type, TRIGGER_KEY key) {
        switch (type) {
            // The two stop types take rd_tp_1 from key.getId(), so they need a non-null key.
            case STOP_PROFIT_LOSS:
                return new int[]{key.getId(), 2};
            case STOP_PROFIT_RAISING:
                return new int[]{key.getId(), 1};
            case ASK_MORE_THAN:
                return new int[]{2, 1};
            case ASK_LESS_THAN:
                return new int[]{2, 2};
            case BID_MORE_THAN:
                return new int[]{1, 1};
            case BID_LESS_THAN:
                return new int[]{1, 2};
            case LATEST_MORE_THAN:
                return new int[]{3, 1};
            case LATEST_LESS_THAN:
                return new int[]{3, 2};
            case DAY_UP:
                return new int[]{key != null ? key.getId() : 3, 1};
            case DAY_DOWN:
                return new int[]{key != null ? key.getId() : 3, 2};
            case MIDDLE_PRICE:
                return new int[]{4};
            case CLOSING_PRICE:
                return new int[]{5};
        }
        return null;
    }

    /**
     * Two models are equal whenever their strategy_id values are equal, even if every other field
     * differs; two null ids also count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class check rather than instanceof, so a subclass instance never equals a
        // NetStrategyDetailModel.
        if (o == null || NetStrategyDetailModel.class != o.getClass()) return false;
        NetStrategyDetailModel that = (NetStrategyDetailModel) o;
        return Objects.equals(strategy_id, that.strategy_id);
    }

    /**
     * Maps strategy_code through NOTIFY_DIMENSION.getDimensionFromCode; the same code also picks
     * the branch in getType.
     */
    public NOTIFY_DIMENSION getCode() {
        return NOTIFY_DIMENSION.getDimensionFromCode(strategy_code);
    }

    public long getCreate_time() {
        return create_time;
    }

    /**
     * Decodes remind_type via NOTIFY_FREQUENCE.getTypeFromId; getRemind_type returns the raw int.
     */
    public NOTIFY_FREQUENCE getFrequence() {
        return NOTIFY_FREQUENCE.getTypeFromId(this.remind_type);
    }

    public int getRd_tp_1() {
        return rd_tp_1;
    }

    public String getRd_tp_2() {
        return rd_tp_2;
    }

    public String getRemark() {
        return remark;
    }

    public int getRemind_type() {
        return remind_type;
    }

    public int getStrategy_code() {
        return strategy_code;
    }

    public String getStrategy_id() {
        return strategy_id;
    }

    public String getTriger_cond() {
        return triger_cond;
    }

    /**
     * Returns the same field as getTriger_cond.
     */
    public String getTriggerCond() {
        return this.triger_cond;
    }

    /**
     * Decodes rd_tp_1 with the TRIGGER_KEY ids 1, 2 and 3; any other value, such as the 4 or 5
     * stored for MIDDLE_PRICE and CLOSING_PRICE, yields null.
     */
    public TRIGGER_KEY getTriggerKey() {
        if (this.rd_tp_1 == 1) {
            return TRIGGER_KEY.BID;
        } else if (this.rd_tp_1 == 2) {
            return TRIGGER_KEY.OFFER;
        } else if (this.rd_tp_1 == 3) {
            return TRIGGER_KEY.LATEST;
        }
        return null;
    }

    /**
     * un is compared as text: "1" gives PIPS, "2" gives PERCENT, and null or any other string
     * gives null.
     */
    public TRIGGER_UNIT getTriggerUnit() {
        if (TextUtils.equals(this.un, "1")) {
            return TRIGGER_UNIT.PIPS;
        } else if (TextUtils.equals(this.un, "2")) {
            return TRIGGER_UNIT.PERCENT;
        }
        return null;
    }

    /**
     * Reverses getRdtpArraysFromType with strategy_code as the first key: 1 for bid and ask
     * comparisons, 2 for latest price, 3 for middle or closing price, 4 for daily rise or fall, 5
     * for stop profit. rd_tp_2 is matched as the strings "1" and "2". Any combination not matched
     * breaks out and returns null. Example: code 1, rd_tp_1 2 and rd_tp_2 "2" give ASK_LESS_THAN.
     */
    public NOTIFY_TYPE getType() {
        switch (this.strategy_code) {
            case 1:
                if (this.rd_tp_1 == 1) {
                    if (TextUtils.equals(this.rd_tp_2, "1")) {
                        return NOTIFY_TYPE.BID_MORE_THAN;
                    } else if (TextUtils.equals(this.rd_tp_2, "2")) {
                        return NOTIFY_TYPE.BID_LESS_THAN;
                    }
                } else if (this.rd_tp_1 == 2) {
                    if (TextUtils.equals(this.rd_tp_2, "1")) {
                        return NOTIFY_TYPE.ASK_MORE_THAN;
                    } else if (TextUtils.equals(this.rd_tp_2, "2")) {
                        return NOTIFY_TYPE.ASK_LESS_THAN;
                    }
                }
                break;
            case 2:
                if (this.rd_tp_1 == 3) {
                    if (TextUtils.equals(this.rd_tp_2, "1")) {
                        return NOTIFY_TYPE.LATEST_MORE_THAN;
                    } else if (TextUtils.equals(this.rd_tp_2, "2")) {
                        return NOTIFY_TYPE.LATEST_LESS_THAN;
                    }
                }
                break;
            case 3:
                // Only rd_tp_1 is read here; rd_tp_2 is ignored, in line with the single-element
                // arrays these types encode to.
                if (this.rd_tp_1 == 4) {
                    return NOTIFY_TYPE.MIDDLE_PRICE;
                } else if (this.rd_tp_1 == 5) {
                    return NOTIFY_TYPE.CLOSING_PRICE;
                }
                break;
            case 4:
                // Only rd_tp_1 equal to 3 is recognised; code 4 with any other rd_tp_1 returns
                // null.
                if (this.rd_tp_1 == 3) {
                    if (TextUtils.equals(this.rd_tp_2, "1")) {
                        return NOTIFY_TYPE.DAY_UP;
                    } else if (TextUtils.equals(this.rd_tp_2, "2")) {
                        return NOTIFY_TYPE.DAY_DOWN;
                    }
                }
                break;
            // rd_tp_1 is not checked, so the stop types decode from rd_tp_2 alone whichever
            // trigger key was stored; getTriggerKey recovers that key separately.
            case 5:
                if (TextUtils.equals(this.rd_tp_2, "1")) {
                    return NOTIFY_TYPE.STOP_PROFIT_RAISING;
                } else if (TextUtils.equals(this.rd_tp_2, "2")) {
                    return NOTIFY_TYPE.STOP_PROFIT_LOSS;
                }
                break;
        }
        return null;
    }

    public String getUn() {
        return un;
    }

    public int getVld_indctr() {
        return vld_indctr;
    }

    /**
     * Hashes only strategy_id, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(strategy_id);
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setRd_tp_1(int rd_tp_1) {
        this.rd_tp_1 = rd_tp_1;
    }

    public void setRd_tp_2(String rd_tp_2) {
        this.rd_tp_2 = rd_tp_2;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRemind_type(int remind_type) {
        this.remind_type = remind_type;
    }

    public void setStrategy_code(int strategy_code) {
        this.strategy_code = strategy_code;
    }

    public void setStrategy_id(String strategy_id) {
        this.strategy_id = strategy_id;
    }

    public void setTriger_cond(String triger_cond) {
        this.triger_cond = triger_cond;
    }

    public void setUn(String un) {
        this.un = un;
    }

    public void setVld_indctr(int vld_indctr) {
        this.vld_indctr = vld_indctr;
    }

    /**
     * strategy_id, rd_tp_2, triger_cond and un are printed in quotes; create_time and remark are
     * not printed.
     */
    @Override
    public String toString() {
        return "NetStrategyDetailModel{" +
                "strategy_id='" + strategy_id + '\'' +
                ", strategy_code=" + strategy_code +
                ", rd_tp_1=" + rd_tp_1 +
                ", rd_tp_2='" + rd_tp_2 + '\'' +
                ", triger_cond='" + triger_cond + '\'' +
                ", remind_type=" + remind_type +
                ", un='" + un + '\'' +
                ", vld_indctr=" + vld_indctr +
                '}';
    }
}
