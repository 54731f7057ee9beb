/*
 * Checks a user-entered alert trigger value against the current quote, and maps each alert
 * dimension to its config object. Both validate methods first parse the header's latest, bid, ask,
 * bp and volume strings through parseDecimal, which turns blank or dashed text into a
 * Long.MIN_VALUE sentinel meaning no data. Each dimension then rejects an empty trigger. Where the
 * quote field it needs is the sentinel, the comparison is skipped. Otherwise the trigger must lie
 * strictly above or below the current value, as notifyType decides. A rejection sends its message
 * through the listener and returns false, and validateDarkTrigger repeats the same rules for
 * NotifyHeaderDark.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.x;

import android.text.TextUtils;

import com.ixbebex.ZHChat.common.OnSucceedListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify.view.NotifyHeaderDark;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_DIMENSION;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_TYPE;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.TRIGGER_KEY;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.TRIGGER_UNIT;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.view.NotifyHeader;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.z.BasePriceConfig;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.z.DealTrackConfig;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.z.NotifyConfig;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.z.QuotationTrackConfig;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.z.StopProfitConfig;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.z.UpDownConfig;

import java.math.BigDecimal;

public class TriggerValidator {

    /**
     * Sentinel for a missing quote field; parseDecimal returns an equal value, so compareTo(...)
     * == 0 is how each check detects no data.
     */
    private static BigDecimal emptyValue = new BigDecimal(Long.MIN_VALUE);


    /**
     * 按提醒维度创建对应的配置
     *
     * @param item 提醒维度
     * @return 创建结果，未知维度时为 null
     */
    public static NotifyConfig createTracker(NOTIFY_DIMENSION item) {
        NotifyConfig tracker = null;
        // Switching on a null item throws NullPointerException before any case is tried.
        switch (item) {
            case DEAL_TRACK:
                tracker = new DealTrackConfig();
                break;
            case STOP_PROFIT_TRACK:
                tracker = new StopProfitConfig();
                break;
            case UP_DOWN_TRACK:
                tracker = new UpDownConfig();
                break;
            case QUOTATION_TRACK:
                tracker = new QuotationTrackConfig();
                break;
            case BASE_PRICE_NOTIFY:
                tracker = new BasePriceConfig();
                break;
        }
        return tracker;
    }

    /**
     * The rejection text goes to listener.onSucceed when the listener is non-null, then false is
     * returned; true means the trigger passed or could not be checked; topData must be non-null
     * since all five fields are read up front.
     */
    public static boolean validateTrigger(final NOTIFY_DIMENSION event, NOTIFY_TYPE notifyType, TRIGGER_KEY triggerKey, TRIGGER_UNIT triggerUnit, String triggerValue, NotifyHeader topData, final OnSucceedListener listener) {

        // All five fields are parsed before the switch, though each case uses only some; a
        // non-empty value that is neither dashed nor numeric after comma removal makes BigDecimal
        // throw NumberFormatException here.
        BigDecimal latest = parseDecimal(topData.getLatest());
        BigDecimal bid = parseDecimal(topData.getBid());
        BigDecimal offer = parseDecimal(topData.getAsk());
        BigDecimal bp = parseDecimal(topData.getBp());
        BigDecimal volume = parseDecimal(topData.getVolume());
        // Events with no case here, such as BASE_PRICE_NOTIFY, skip every check and reach return
        // true.
        switch (event) {
            case DEAL_TRACK:
                if (TextUtils.isEmpty(triggerValue)) {//为空提示
                    if (listener != null)
                        listener.onSucceed("请输入触发值");
                    return false;
                } else {
                    // Throws NumberFormatException if triggerValue is not a plain decimal; unlike
                    // quote fields, commas are not stripped from it.
                    BigDecimal triggerBD = new BigDecimal(triggerValue);
                    if (notifyType == NOTIFY_TYPE.LATEST_MORE_THAN) {//最新成交价大于实时
                        // The result must equal 1, so equality fails: latest 6.50 with trigger
                        // 6.50 is rejected, 6.51 passes; with no latest price the sentinel is
                        // below any trigger, so this branch then passes.
                        if (triggerBD.compareTo(latest) != 1) {
                            if (listener != null)
                                listener.onSucceed("最新成交价必须大于现价");
                            return false;
                        }
                    } else if (notifyType == NOTIFY_TYPE.LATEST_LESS_THAN) {//最新成交价小于实时
                        //如果数据为空，不做校验,
                        if (emptyValue.compareTo(latest) == 0)
                            break;
                        // Strictly below is required: with latest 6.50, a trigger of 6.49 passes
                        // and 6.50 fails; the break above returns true when latest is missing.
                        if (triggerBD.compareTo(latest) != -1) {
                            if (listener != null)
                                listener.onSucceed("最新成交价必须小于现价");
                            return false;
                        }
                    }
                }
                break;
            case STOP_PROFIT_TRACK:
                if (TextUtils.isEmpty(triggerValue)) {//为空提示
                    if (listener != null)
                        listener.onSucceed("请输入触发值");
                    return false;
                } else {

                    // Runs before triggerValue is parsed, so when the field chosen by triggerKey
                    // is missing, the input is accepted without being parsed.
                    if (isEmpty(triggerKey, latest, bid, offer))
                        break;

                    BigDecimal triggerBD = new BigDecimal(triggerValue);
                    if (notifyType == NOTIFY_TYPE.STOP_PROFIT_RAISING) {//涨
                        // triggerKey must be non-null here because getDec() runs before the key
                        // branches; its label fills the message.
                        String msg = String.format("%s必须大于现价", triggerKey.getDec());
                        // A key other than BID, OFFER or LATEST matches no branch, so the trigger
                        // passes.
                        if ((triggerKey == TRIGGER_KEY.BID)) {//触发值大于买入价
                            if (triggerBD.compareTo(bid) != 1) {
                                if (listener != null)
                                    listener.onSucceed(msg);
                                return false;
                            }
                        } else if ((triggerKey == TRIGGER_KEY.OFFER)) {//触发值大于卖出价
                            if (triggerBD.compareTo(offer) != 1) {
                                if (listener != null)
                                    listener.onSucceed(msg);
                                return false;
                            }
                        } else if ((triggerKey == TRIGGER_KEY.LATEST)) {//触发值大于最新成交价
                            if (triggerBD.compareTo(latest) != 1) {
                                if (listener != null)
                                    listener.onSucceed(msg);
                                return false;
                            }
                        }
                    } else if (notifyType == NOTIFY_TYPE.STOP_PROFIT_LOSS) {//跌
                        // Mirror of the rising case: the chosen field must be strictly above the
                        // trigger, so bid 1.2000 accepts 1.1999 and rejects 1.2000.
                        String msg = String.format("%s必须小于现价", triggerKey.getDec());
                        if ((triggerKey == TRIGGER_KEY.BID)) {//触发值小于买入价
                            if (triggerBD.compareTo(bid) != -1) {
                                if (listener != null)
                                    listener.onSucceed(msg);
                                return false;
                            }
                        } else if ((triggerKey == TRIGGER_KEY.OFFER)) {//触发值小于卖出价
                            if (triggerBD.compareTo(offer) != -1) {
                                if (listener != null)
                                    listener.onSucceed(msg);
                                return false;
                            }
                        } else if ((triggerKey == TRIGGER_KEY.LATEST)) {//触发值小于最新成交价
                            if (triggerBD.compareTo(latest) != -1) {
                                if (listener != null)
                                    listener.onSucceed(msg);
                                return false;
                            }
                        }
                    }


                }

                break;
            case UP_DOWN_TRACK:
                if (TextUtils.isEmpty(triggerValue)) {//为空提示
                    if (listener != null)
                        listener.onSucceed("请输入触发值");
                    return false;
                } else {
                    // Parsed before the sentinel checks below, so bad input throws even when bp or
                    // volume is missing; a unit other than PIPS or PERCENT skips both checks.
                    BigDecimal triggerBD = new BigDecimal(triggerValue);

                    if (triggerUnit == TRIGGER_UNIT.PIPS) {//Pips
                        //为空时，不做校验，
                        if (emptyValue.compareTo(bp) == 0) {
                            break;
                        }
                        if (notifyType == NOTIFY_TYPE.DAY_UP) {//涨
                            if (triggerBD.compareTo(bp) != 1) {
                                if (listener != null)
                                    listener.onSucceed("日涨幅（Pips）必须大于当前幅度");
                                return false;
                            }
                        } else if (notifyType == NOTIFY_TYPE.DAY_DOWN) {//跌
                            // A fall is entered as a positive size and negated: with bp at -12, a
                            // trigger of 20 gives -20 < -12 and passes, while 10 gives -10 and is
                            // rejected.
                            if (triggerBD.negate().compareTo(bp) != -1) {
                                if (listener != null)
                                    listener.onSucceed("日跌幅（Pips）必须小于当前幅度");
                                return false;
                            }
                        }
                    } else if (triggerUnit == TRIGGER_UNIT.PERCENT) {//百分比%
                        //为空时，不做校验，
                        if (emptyValue.compareTo(volume) == 0) {
                            break;
                        }
                        // The percent unit compares against the value read from getVolume(), not
                        // bp; with it at 1.5, a DAY_UP trigger of 2 passes and 1.5 fails.
                        if (notifyType == NOTIFY_TYPE.DAY_UP) {//涨
                            if (triggerBD.compareTo(volume) != 1) {
                                if (listener != null)
                                    listener.onSucceed("日涨幅（%）必须大于当前幅度");
                                return false;
                            }
                        } else if (notifyType == NOTIFY_TYPE.DAY_DOWN) {//跌
                            // Same negation as the pips check: with the percent value at -3, a
                            // trigger of 4 passes and 2 fails.
                            if (triggerBD.negate().compareTo(volume) != -1) {
                                if (listener != null)
                                    listener.onSucceed("日跌幅（%）必须小于当前幅度");
                                return false;
                            }
                        }
                    }
                }
                break;
            case QUOTATION_TRACK:
                if (TextUtils.isEmpty(triggerValue)) {
                    if (listener != null)
                        listener.onSucceed("请输入触发值");
                    return false;
                } else {

                    // Two gates apply: first the field named by triggerKey must be present, then
                    // the bid or ask field named by notifyType, which this code does not require
                    // to match triggerKey.
                    if (isEmpty(triggerKey, latest, bid, offer))
                        break;

                    BigDecimal triggerBD = new BigDecimal(triggerValue);
                    // Each of the four types compares against its own side, bid or ask, strictly
                    // above or below; any other notifyType passes unchecked.
                    if (notifyType == NOTIFY_TYPE.BID_MORE_THAN) {//买入价大于
                        //买入价为空时，不做校验
                        if (emptyValue.compareTo(bid) == 0) {//买入价为空时，不做校验，
                            break;
                        }
                        if (triggerBD.compareTo(bid) != 1) {
                            if (listener != null)
                                listener.onSucceed("买入价格必须大于现价");
                            return false;
                        }
                    } else if (notifyType == NOTIFY_TYPE.BID_LESS_THAN) {//买入价小于
                        //买入价为空时，不做校验
                        if (emptyValue.compareTo(bid) == 0) {//买入价为空时，不做校验，
                            break;
                        }
                        if (triggerBD.compareTo(bid) != -1) {
                            if (listener != null)
                                listener.onSucceed("买入价格必须小于现价");
                            return false;
                        }
                    } else if (notifyType == NOTIFY_TYPE.ASK_MORE_THAN) {//卖出价大于
                        //卖出价为空时，不做校验
                        if (emptyValue.compareTo(offer) == 0) {//卖出价为空时，不做校验，
                            break;
                        }
                        if (triggerBD.compareTo(offer) != 1) {
                            if (listener != null)
                                listener.onSucceed("卖出价格必须大于现价");
                            return false;
                        }
                    } else if (notifyType == NOTIFY_TYPE.ASK_LESS_THAN) {//卖出价小于
                        //卖出价为空时，不做校验
                        if (emptyValue.compareTo(offer) == 0) {//卖出价为空时，不做校验，
                            break;
                        }
                        if (triggerBD.compareTo(offer) != -1) {
                            if (listener != null)
                                listener.onSucceed("卖出价格必须小于现价");
                            return false;
                        }
                    }
                }
                break;

        }
        // Reached when no rule rejected the input, including every comparison skipped for missing
        // data.
        return true;
    }

    /**
     * Returns true only when the field picked by triggerKey (BID to bid, OFFER to offer, LATEST to
     * latest) equals the sentinel; a null or other key returns false, so callers go on to compare.
     */
    private static boolean isEmpty(TRIGGER_KEY triggerKey, BigDecimal latest, BigDecimal bid, BigDecimal offer) {
        boolean action = false;
        if ((triggerKey == TRIGGER_KEY.BID)) {
            if (emptyValue.compareTo(bid) == 0) {//买入价为空时，不做校验，
                action = true;
            }
        } else if ((triggerKey == TRIGGER_KEY.OFFER)) {
            if (emptyValue.compareTo(offer) == 0) {//卖出价为空时，不做校验，
                action = true;
            }
        } else if ((triggerKey == TRIGGER_KEY.LATEST)) {
            if (emptyValue.compareTo(latest) == 0) {//最新成交价为空时，不做校验，
                action = true;
            }
        }
        return action;
    }

    /**
     * Turns a header display string into a number: "1,234.5" becomes 1234.5 after comma removal;
     * null, empty, or text containing "--" once spaces are removed (so "- -" too) yields the
     * sentinel; spaces are dropped only for that dash test, not before parsing.
     */
    private static BigDecimal parseDecimal(String s) {
        if (!TextUtils.isEmpty(s) && !s.replace(" ", "").contains("--")) {
            s = s.replace(",", "");
            return new BigDecimal(s);
        } else {
            // A new instance each call, yet compareTo against emptyValue returns 0 because the
            // values are equal.
            return new BigDecimal(Long.MIN_VALUE);
        }
    }


    /**
     * Applies the same rules and messages as validateTrigger to a NotifyHeaderDark quote; tmp
     * takes the listener's role and may be null.
     */
    public static boolean validateDarkTrigger(final NOTIFY_DIMENSION event, NOTIFY_TYPE notifyType, TRIGGER_KEY triggerKey, TRIGGER_UNIT triggerUnit, final String triggerValue, NotifyHeaderDark topData, final OnSucceedListener tmp) {

        // As in validateTrigger, all five fields are parsed up front, so a malformed numeric field
        // throws before any case runs.
        BigDecimal latest = parseDecimal(topData.getLatest());
        BigDecimal bid = parseDecimal(topData.getBid());
        BigDecimal ask = parseDecimal(topData.getAsk());
        BigDecimal bp = parseDecimal(topData.getBp());
        BigDecimal volume = parseDecimal(topData.getVolume());
        switch (event) {
            case DEAL_TRACK:
                if (TextUtils.isEmpty(triggerValue)) {//为空提示
                    if (tmp != null)
                        tmp.onSucceed("请输入触发值");
                    return false;
                } else {
                    BigDecimal triggerBD = new BigDecimal(triggerValue);
                    if (notifyType == NOTIFY_TYPE.LATEST_MORE_THAN) {//最新成交价大于实时
                        // Strictly greater is required, and with no latest price the sentinel lets
                        // any trigger pass.
                        if (triggerBD.compareTo(latest) != 1) {
                            if (tmp != null)
                                tmp.onSucceed("最新成交价必须大于现价");
                            return false;
                        }
                    } else if (notifyType == NOTIFY_TYPE.LATEST_LESS_THAN) {//最新成交价小于实时
                        //如果数据为空，不做校验,
                        if (emptyValue.compareTo(latest) == 0)
                            break;
                        if (triggerBD.compareTo(latest) != -1) {
                            if (tmp != null)
                                tmp.onSucceed("最新成交价必须小于现价");
                            return false;
                        }
                    }
                }
                break;
            case STOP_PROFIT_TRACK:
                if (TextUtils.isEmpty(triggerValue)) {//为空提示
                    if (tmp != null)
                        tmp.onSucceed("请输入触发值");
                    return false;
                } else {
                    // Missing data in the triggerKey field accepts the input before it is parsed.
                    if (isEmpty(triggerKey, latest, bid, ask))
                        break;
                    BigDecimal triggerBD = new BigDecimal(triggerValue);
                    if (notifyType == NOTIFY_TYPE.STOP_PROFIT_RAISING) {//涨
                        // triggerKey must be non-null because getDec() runs before the key
                        // branches; keys outside BID, OFFER and LATEST fall through and pass.
                        String msg = String.format("%s必须大于现价", triggerKey.getDec());
                        if ((triggerKey == TRIGGER_KEY.BID)) {//触发值大于买入价
                            if (triggerBD.compareTo(bid) != 1) {
                                if (tmp != null)
                                    tmp.onSucceed(msg);
                                return false;
                            }
                        } else if ((triggerKey == TRIGGER_KEY.OFFER)) {//触发值大于卖出价
                            if (triggerBD.compareTo(ask) != 1) {
                                if (tmp != null)
                                    tmp.onSucceed(msg);
                                return false;
                            }
                        } else if ((triggerKey == TRIGGER_KEY.LATEST)) {//触发值大于最新成交价
                            if (triggerBD.compareTo(latest) != 1) {
                                if (tmp != null)
                                    tmp.onSucceed(msg);
                                return false;
                            }
                        }
                    } else if (notifyType == NOTIFY_TYPE.STOP_PROFIT_LOSS) {//跌
                        String msg = String.format("%s必须小于现价", triggerKey.getDec());
                        if ((triggerKey == TRIGGER_KEY.BID)) {//触发值小于买入价
                            if (triggerBD.compareTo(bid) != -1) {
                                if (tmp != null)
                                    tmp.onSucceed(msg);
                                return false;
                            }
                        } else if ((triggerKey == TRIGGER_KEY.OFFER)) {//触发值小于卖出价
                            if (triggerBD.compareTo(ask) != -1) {
                                if (tmp != null)
                                    tmp.onSucceed(msg);
                                return false;
                            }
                        } else if ((triggerKey == TRIGGER_KEY.LATEST)) {//触发值小于最新成交价
                            if (triggerBD.compareTo(latest) != -1) {
                                if (tmp != null)
                                    tmp.onSucceed(msg);
                                return false;
                            }
                        }
                    }
                }

                break;
            case UP_DOWN_TRACK:
                if (TextUtils.isEmpty(triggerValue)) {//为空提示
                    if (tmp != null)
                        tmp.onSucceed("请输入触发值");
                    return false;
                } else {
                    // Parsed before the bp or volume sentinel checks, so bad input throws even
                    // without quote data.
                    BigDecimal triggerBD = new BigDecimal(triggerValue);

                    if (triggerUnit == TRIGGER_UNIT.PIPS) {//Pips
                        //为空时，不做校验，
                        if (emptyValue.compareTo(bp) == 0) {
                            break;
                        }
                        if (notifyType == NOTIFY_TYPE.DAY_UP) {//涨
                            if (triggerBD.compareTo(bp) != 1) {
                                if (tmp != null)
                                    tmp.onSucceed("日涨幅（Pips）必须大于当前幅度");
                                return false;
                            }
                        } else if (notifyType == NOTIFY_TYPE.DAY_DOWN) {//跌
                            // Falls are negated before comparing: bp at -12 accepts 20 and rejects
                            // 10.
                            if (triggerBD.negate().compareTo(bp) != -1) {
                                if (tmp != null)
                                    tmp.onSucceed("日跌幅（Pips）必须小于当前幅度");
                                return false;
                            }
                        }
                    } else if (triggerUnit == TRIGGER_UNIT.PERCENT) {//百分比%
                        //为空时，不做校验，
                        if (emptyValue.compareTo(volume) == 0) {
                            break;
                        }
                        if (notifyType == NOTIFY_TYPE.DAY_UP) {//涨
                            if (triggerBD.compareTo(volume) != 1) {
                                if (tmp != null)
                                    tmp.onSucceed("日涨幅（%）必须大于当前幅度");
                                return false;
                            }
                        } else if (notifyType == NOTIFY_TYPE.DAY_DOWN) {//跌
                            // Percent checks use the getVolume() value, with the same negation for
                            // falls.
                            if (triggerBD.negate().compareTo(volume) != -1) {
                                if (tmp != null)
                                    tmp.onSucceed("日跌幅（%）必须小于当前幅度");
                                return false;
                            }
                        }
                    }
                }
                break;
            case QUOTATION_TRACK:
                if (TextUtils.isEmpty(triggerValue)) {//为空提示
                    if (tmp != null)
                        tmp.onSucceed("请输入触发值");
                    return false;
                } else {
                    // The triggerKey field is checked first, then the bid or ask field named by
                    // notifyType.
                    if (isEmpty(triggerKey, latest, bid, ask))
                        break;
                    BigDecimal triggerBD = new BigDecimal(triggerValue);
                    if (notifyType == NOTIFY_TYPE.BID_MORE_THAN) {//买入价大于
                        //买入价为空时，不做校验
                        if (emptyValue.compareTo(bid) == 0) {//买入价为空时，不做校验，
                            break;
                        }
                        if (triggerBD.compareTo(bid) != 1) {
                            if (tmp != null)
                                tmp.onSucceed("买入价格必须大于现价");
                            return false;
                        }
                    } else if (notifyType == NOTIFY_TYPE.BID_LESS_THAN) {//买入价小于
                        //买入价为空时，不做校验
                        if (emptyValue.compareTo(bid) == 0) {//买入价为空时，不做校验，
                            break;
                        }
                        if (triggerBD.compareTo(bid) != -1) {
                            if (tmp != null)
                                tmp.onSucceed("买入价格必须小于现价");
                            return false;
                        }
                    } else if (notifyType == NOTIFY_TYPE.ASK_MORE_THAN) {//卖出价大于
                        //卖出价为空时，不做校验
                        if (emptyValue.compareTo(ask) == 0) {//卖出价为空时，不做校验，
                            break;
                        }
                        if (triggerBD.compareTo(ask) != 1) {
                            if (tmp != null)
                                tmp.onSucceed("卖出价格必须大于现价");
                            return false;
                        }
                    } else if (notifyType == NOTIFY_TYPE.ASK_LESS_THAN) {//卖出价小于
                        //卖出价为空时，不做校验
                        if (emptyValue.compareTo(ask) == 0) {//卖出价为空时，不做校验，
                            break;
                        }
                        if (triggerBD.compareTo(ask) != -1) {
                            if (tmp != null)
                                tmp.onSucceed("卖出价格必须小于现价");
                            return false;
                        }
                    }
                }
                break;

        }
        // True also covers events with no case and notify types with no branch.
        return true;
    }
}
