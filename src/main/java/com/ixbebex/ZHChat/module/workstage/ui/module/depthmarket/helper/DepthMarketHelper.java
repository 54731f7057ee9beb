/*
 * Supplies the depth-market screens with fixed selection lists (currency pairs, tenors, quote
 * types, option strategies) as DerivateDeadLine items that carry a sort rank, and turns a user's
 * permission bits and cached filter choices into lists of DepthMarketBean. The builder methods
 * assign fixed ranks, and the list and fill methods depend on those ranks when they call
 * Collections.sort. Each fill method works with two maps. One is a caller-owned cache keyed by
 * each bean's last path and quote path, so a later call returns an instance already stored there
 * instead of building a new one. The other is an output map filled during the call. The session
 * methods turn a data type and pair into open, pause and close timestamps through CalendarUtils,
 * and use the trade date for CNY-related markets. Two methods build request parameters and pass
 * server results to callbacks.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.calendar.CalendarUtils;
import com.ixbebex.ZHChat.common.CustomListener;
import com.ixbebex.ZHChat.comet.TradeDateCache;
import com.ixbebex.ZHChat.model.DepthMarketBean;
import com.ixbebex.ZHChat.model.DepthMarketKLineResponse;
import com.ixbebex.ZHChat.model.DepthMarketPermissionBean;
import com.ixbebex.ZHChat.model.depth.DepthOptionModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.TimeRange;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NetStrategyDetailModelResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateDeadLine;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.plugin.cometd.util.NetworkUtils;
import com.ixbebex.ZHChat.utils.UuidUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DepthMarketHelper {
    /**
     * Session codes returned by getStartSessionType, getEndSessionType and getLateSessionType and
     * compared in the time methods below. They are public static but not final, so reassigning one
     * from elsewhere changes every comparison in this class.
     */
    public static int SESSION_EARLY = 1;
    public static int SESSION_STANDARD = 2;
    public static int SESSION_EVENING = 3;
    public static int SESSION_NIGHT = 4;
    public static int SESSION_MIDDAY = 5;
    public static int SESSION_AFTERNOON = 6;
    public static int SESSION_EXTENDED = 7;

    /**
     * Nine single currencies, each ranked by buildCurrencyDeadLine, so sorting the result restores
     * this same order from USD at 0 to NZD at 8.
     */
    public static List<DerivateDeadLine> getCurrencyList() {
        List<DerivateDeadLine> data = new ArrayList<>();
        data.add(buildCurrencyDeadLine("USD"));
        data.add(buildCurrencyDeadLine("EUR"));
        data.add(buildCurrencyDeadLine("HKD"));
        data.add(buildCurrencyDeadLine("JPY"));
        data.add(buildCurrencyDeadLine("AUD"));
        data.add(buildCurrencyDeadLine("GBP"));
        data.add(buildCurrencyDeadLine("CAD"));
        data.add(buildCurrencyDeadLine("SGD"));
        data.add(buildCurrencyDeadLine("NZD"));
        return data;
    }

    /**
     * The 38 pairs here match the table in buildPairDeadLine one for one and in the same order, so
     * each item gets a rank from 0 to 37 and none gets -1. A pair added here without a matching
     * branch in that table would get -1.
     */
    public static List<DerivateDeadLine> getCnyPairList() {
        List<DerivateDeadLine> data = new ArrayList<>();
        data.add(buildPairDeadLine("USD/CNY"));
        data.add(buildPairDeadLine("EUR/CNY"));
        data.add(buildPairDeadLine("100JPY/CNY"));
        data.add(buildPairDeadLine("HKD/CNY"));
        data.add(buildPairDeadLine("GBP/CNY"));
        data.add(buildPairDeadLine("AUD/CNY"));
        data.add(buildPairDeadLine("NZD/CNY"));
        data.add(buildPairDeadLine("SGD/CNY"));
        data.add(buildPairDeadLine("CHF/CNY"));
        data.add(buildPairDeadLine("CAD/CNY"));
        data.add(buildPairDeadLine("CNY/MYR"));
        data.add(buildPairDeadLine("CNY/RUB"));
        data.add(buildPairDeadLine("CNY/ZAR"));
        data.add(buildPairDeadLine("CNY/KRW"));
        data.add(buildPairDeadLine("CNY/AED"));
        data.add(buildPairDeadLine("CNY/SAR"));
        data.add(buildPairDeadLine("CNY/HUF"));
        data.add(buildPairDeadLine("CNY/PLN"));
        data.add(buildPairDeadLine("CNY/DKK"));
        data.add(buildPairDeadLine("CNY/SEK"));
        data.add(buildPairDeadLine("CNY/NOK"));
        data.add(buildPairDeadLine("CNY/TRY"));
        data.add(buildPairDeadLine("CNY/MXN"));
        data.add(buildPairDeadLine("CNY/THB"));
        data.add(buildPairDeadLine("CNY/MOP"));
        data.add(buildPairDeadLine("EUR/USD"));
        data.add(buildPairDeadLine("AUD/USD"));
        data.add(buildPairDeadLine("GBP/USD"));
        data.add(buildPairDeadLine("USD/JPY"));
        data.add(buildPairDeadLine("USD/CAD"));
        data.add(buildPairDeadLine("USD/CHF"));
        data.add(buildPairDeadLine("USD/HKD"));
        data.add(buildPairDeadLine("EUR/JPY"));
        data.add(buildPairDeadLine("USD/SGD"));
        data.add(buildPairDeadLine("NZD/USD"));
        data.add(buildPairDeadLine("EUR/GBP"));
        data.add(buildPairDeadLine("USD/MOP"));
        data.add(buildPairDeadLine("HKD/MOP"));
        return data;
    }

    /**
     * Type 7 always shows percent. Type 6 shows percent when subType contains the case-sensitive
     * text Fixed and shows bps otherwise. Every other type shows no unit. For example, (6, "USD
     * Fixed/USD SOFR") gives %, (6, "USD SOFR") gives bps, and (6, null) also gives bps because
     * the null check stops before contains is called.
     */
    public static String getUnitSuffix(int type, String subType) {
        if (type == 7 || (type == 6 && subType != null && subType.contains("Fixed"))) {
            return "%";
        } else if (type == 6) {
            return "bps";
        }
        return "";
    }

    /**
     * Returns null for a null or empty name. Otherwise the item's sort is the pair's rank in this
     * ordering, and any name outside the table gets -1, including the type labels Bilateral and
     * C-Swap that getSwapTypeList and getSwapDeadLineTypes build here. The order differs from
     * buildCcyDeadLine, so an item's rank depends on which builder made it.
     */
    public static DerivateDeadLine buildPairDeadLine(String pair) {
        if (!TextUtils.isEmpty(pair)) {
            DerivateDeadLine bean = new DerivateDeadLine();
            bean.setName(pair);
            // In this ordering HKD/CNY ranks 3 and GBP/CNY 4, and the USD crosses start with
            // EUR/USD at 25. buildCcyDeadLine swaps the first two and puts EUR/USD at 27.
            bean.setSort(TextUtils.equals(pair, "USD/CNY") ? 0
                : TextUtils.equals(pair, "EUR/CNY") ? 1
                : TextUtils.equals(pair, "100JPY/CNY") ? 2
                : TextUtils.equals(pair, "HKD/CNY") ? 3
                : TextUtils.equals(pair, "GBP/CNY") ? 4
                : TextUtils.equals(pair, "AUD/CNY") ? 5
                : TextUtils.equals(pair, "NZD/CNY") ? 6
                : TextUtils.equals(pair, "SGD/CNY") ? 7
                : TextUtils.equals(pair, "CHF/CNY") ? 8
                : TextUtils.equals(pair, "CAD/CNY") ? 9
                : TextUtils.equals(pair, "CNY/MYR") ? 10
                : TextUtils.equals(pair, "CNY/RUB") ? 11
                : TextUtils.equals(pair, "CNY/ZAR") ? 12
                : TextUtils.equals(pair, "CNY/KRW") ? 13
                : TextUtils.equals(pair, "CNY/AED") ? 14
                : TextUtils.equals(pair, "CNY/SAR") ? 15
                : TextUtils.equals(pair, "CNY/HUF") ? 16
                : TextUtils.equals(pair, "CNY/PLN") ? 17
                : TextUtils.equals(pair, "CNY/DKK") ? 18
                : TextUtils.equals(pair, "CNY/SEK") ? 19
                : TextUtils.equals(pair, "CNY/NOK") ? 20
                : TextUtils.equals(pair, "CNY/TRY") ? 21
                : TextUtils.equals(pair, "CNY/MXN") ? 22
                : TextUtils.equals(pair, "CNY/THB") ? 23
                : TextUtils.equals(pair, "CNY/MOP") ? 24
                : TextUtils.equals(pair, "EUR/USD") ? 25
                : TextUtils.equals(pair, "AUD/USD") ? 26
                : TextUtils.equals(pair, "GBP/USD") ? 27
                : TextUtils.equals(pair, "USD/JPY") ? 28
                : TextUtils.equals(pair, "USD/CAD") ? 29
                : TextUtils.equals(pair, "USD/CHF") ? 30
                : TextUtils.equals(pair, "USD/HKD") ? 31
                : TextUtils.equals(pair, "EUR/JPY") ? 32
                : TextUtils.equals(pair, "USD/SGD") ? 33
                : TextUtils.equals(pair, "NZD/USD") ? 34
                : TextUtils.equals(pair, "EUR/GBP") ? 35
                : TextUtils.equals(pair, "USD/MOP") ? 36
                : TextUtils.equals(pair, "HKD/MOP") ? 37 : -1);
            return bean;
        }
        return null;
    }

    /**
     * Both now and the target are reduced to a time of day before subtracting, so the result
     * ignores the date. For example, at 15:00:00 with target 16:30:00 it returns 5400000. A target
     * earlier than now gives a negative value.
     */
    public static Long getMillisUntil(String time) {
        Date now = new Date(System.currentTimeMillis());
        // A pattern without date fields parses to the first day of the epoch in the default time
        // zone. Formatting now and parsing it back therefore strips the date and leaves both
        // values on the same day.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        String nowText = format.format(now);
        Date target = null;
        Date current = null;
        try {
            // parse throws ParseException for text that does not match HH:mm:ss. The catch only
            // prints the stack trace and leaves target or current null.
            current = format.parse(nowText);
            target = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long diff = target.getTime() - current.getTime();
        // Splits diff into clock parts with remainder and division. Java's % keeps the sign of
        // diff, so a negative difference gives negative parts, for example -90000 ms gives minutes
        // -1 and seconds -30.
        long hours = diff % 86400000L / 3600000L;
        long minutes = diff % 3600000L / 60000L;
        long seconds = diff % 60000L / 1000L;
        String hoursText = String.valueOf(hours);
        String minutesText = String.valueOf(minutes);
        String secondsText = String.valueOf(seconds);
        // Each part from 0 to 9 gets a leading zero and negative parts are left unpadded. For
        // example, 1 h 5 min 9 s becomes 01:05:09.
        String formatted = (hours < 10L && hours >= 0L ? "0" + hours : hoursText) + ":"
            + (minutes < 10L && minutes >= 0L ? "0" + minutes : minutesText) + ":"
            + (seconds < 10L && seconds >= 0L ? "0" + seconds : secondsText);
        return diff;
    }

    /**
     * Reduces the current moment to its time of day and tests it against start and end in the same
     * HH:mm:ss form. An unparsable start or end prints the error and returns false. A window that
     * crosses midnight, such as 23:00:00 to 03:00:00, matches only at its two exact endpoints,
     * because isInTimeWindow needs start before now and now before end.
     */
    public static boolean isNowBetween(String start, String end) {
        String now = new SimpleDateFormat("HH:mm:ss").format(new Date());
        boolean inWindow;
        try {
            // A separate SimpleDateFormat is created for each parse. That class keeps mutable
            // parsing state, so a new instance per call avoids sharing one between threads.
            inWindow = isInTimeWindow(new SimpleDateFormat("HH:mm:ss").parse(now),
                new SimpleDateFormat("HH:mm:ss").parse(start), new SimpleDateFormat("HH:mm:ss").parse(end));
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        // The boolean from isInTimeWindow is returned unchanged; the if only spells out true and
        // false.
        if (inWindow) {
            return true;
        }
        return false;
    }

    /**
     * Returns the close time of the current session. CNY-related markets take their calendar day
     * from CalendarUtils.getTradeDateMillis, while the comparisons below still use the device
     * clock. getEndSessionType only returns EXTENDED, NIGHT or EVENING, so in practice the 19:30
     * branch serves EVENING, which means data type 4 when it is not CNY-related.
     */
    public static long getSessionEndTime(int dataType, String ccy) {
        long currentTime = System.currentTimeMillis();
        if (isCnyRelated(dataType, ccy)) {
            currentTime = CalendarUtils.getTradeDateMillis();
        }
        // date00 and date1630 mark the daytime part of the chosen day. Before 16:30 the night and
        // extended sessions report the 16:30 break as their end.
        long date00 = CalendarUtils.getDateAt(currentTime, 0, 0, 0);
        long date1630 = CalendarUtils.getDateAt(currentTime, 16, 30, 0);
        long current = System.currentTimeMillis();
        int sessionEnd = getEndSessionType(dataType, ccy);
        // Any session code other than NIGHT and EXTENDED closes at 19:30 of the chosen day, with
        // no reference to the device clock.
        if (sessionEnd != SESSION_NIGHT && sessionEnd != SESSION_EXTENDED) {
            return CalendarUtils.getDateAt(currentTime, 19, 30, 0);
        }
        // For example, at 10:00 a NIGHT or EXTENDED market returns 16:30 of the same day. At 18:00
        // the check fails and the code falls through to the late close.
        if (current >= date00 && current < date1630) {
            return date1630;
        }
        if (sessionEnd == SESSION_NIGHT) {
            return CalendarUtils.getDateAt(currentTime, 23, 30, 0);
        }
        // EXTENDED closes at 03:00 of the following day; adding one day of milliseconds before
        // getDateAt moves the date forward.
        return CalendarUtils.getDateAt(currentTime + 86400000L, 3, 0, 0);
    }

    /**
     * getLateSessionType returns MIDDAY only for data type 4, so type 4 pauses at 11:30 and every
     * other type at 16:30 of the chosen day. ccy only decides whether that day is the trade date.
     */
    public static long getLateSessionEndTime(int dataType, String ccy) {
        long currentTime = System.currentTimeMillis();
        if (isCnyRelated(dataType, ccy)) {
            currentTime = CalendarUtils.getTradeDateMillis();
        }
        if (getLateSessionType(dataType, ccy) == SESSION_AFTERNOON) {
            return CalendarUtils.getDateAt(currentTime, 16, 30, 0);
        }
        return CalendarUtils.getDateAt(currentTime, 11, 30, 0);
    }

    /**
     * Opens at 07:00 when getStartSessionType returns EARLY and at 09:30 otherwise. For example,
     * type 3 always opens at 07:00, type 4 always at 09:30, and type 1 opens at 07:00 only for the
     * pairs in getSpecialPairNames.
     */
    public static long getSessionStartTime(int dataType, String ccy) {
        long currentTime = System.currentTimeMillis();
        if (isCnyRelated(dataType, ccy)) {
            currentTime = CalendarUtils.getTradeDateMillis();
        }
        if (getStartSessionType(dataType, ccy) == SESSION_EARLY) {
            return CalendarUtils.getDateAt(currentTime, 7, 0, 0);
        }
        return CalendarUtils.getDateAt(currentTime, 9, 30, 0);
    }

    /**
     * Four headline pairs built with the buildPairDeadLine ranks, so sorting orders them USD/CNY
     * (0), EUR/USD (25), USD/JPY (28), USD/HKD (31).
     */
    public static List<DerivateDeadLine> getMainPairList() {
        List<DerivateDeadLine> models = new ArrayList<>();
        models.add(buildPairDeadLine("USD/CNY"));
        models.add(buildPairDeadLine("EUR/USD"));
        models.add(buildPairDeadLine("USD/JPY"));
        models.add(buildPairDeadLine("USD/HKD"));
        return models;
    }

    /**
     * Only the exact text SPOT ranks 0. Any other non-empty name ranks -1, and a null or empty
     * name returns null.
     */
    public static DerivateDeadLine buildSpotDeadLine(String pair) {
        if (!TextUtils.isEmpty(pair)) {
            DerivateDeadLine bean = new DerivateDeadLine();
            bean.setName(pair);
            bean.setSort(
                TextUtils.equals("SPOT", pair)
                    ? 0 : -1);
            return bean;
        }
        return null;
    }

    public static List<DerivateDeadLine> getSpotList() {
        List<DerivateDeadLine> models = new ArrayList<>();
        models.add(buildSpotDeadLine("SPOT"));
        return models;
    }

    /**
     * ON, TN and SN rank 0, 1 and 2. Any other non-empty name ranks -1, and a null or empty name
     * returns null.
     */
    public static DerivateDeadLine buildOvernightDeadLine(String pair) {
        if (!TextUtils.isEmpty(pair)) {
            DerivateDeadLine bean = new DerivateDeadLine();
            bean.setName(pair);
            bean.setSort(TextUtils.equals("ON", pair)
                ? 0
                : (TextUtils.equals("TN", pair) ? 1 : (TextUtils.equals("SN", pair) ? 2 : -1)));
            return bean;
        }
        return null;
    }

    public static List<DerivateDeadLine> getOvernightList() {
        List<DerivateDeadLine> models = new ArrayList<>();
        models.add(buildOvernightDeadLine("ON"));
        models.add(buildOvernightDeadLine("TN"));
        models.add(buildOvernightDeadLine("SN"));
        return models;
    }

    /**
     * The two names used by getAuxList rank 0 and 1. Any other non-empty name ranks -1, and a null
     * or empty name returns null.
     */
    public static DerivateDeadLine buildAuxDeadLine(String aux) {
        if (!TextUtils.isEmpty(aux)) {
            DerivateDeadLine bean = new DerivateDeadLine();
            bean.setName(aux);
            bean.setSort(TextUtils.equals("AUX/CNY", aux)
                ? 0 : (TextUtils.equals("AUY/CNY", aux) ? 1 : -1));
            return bean;
        }
        return null;
    }

    public static List<DerivateDeadLine> getAuxList() {
        List<DerivateDeadLine> models = new ArrayList<>();
        models.add(buildAuxDeadLine("AUX/CNY"));
        models.add(buildAuxDeadLine("AUY/CNY"));
        return models;
    }

    /**
     * The ten IRS tenors 1Y to 10Y, ranked 1 to 10 from their year counts.
     */
    public static List<DerivateDeadLine> getIrsTenorList() {
        return IRSTenorEnum.queryDefalutSelectList();
    }

    /**
     * Both IRS curve items. Each carries a display label with a line break and a topic code taken
     * from IRSCcyEnum.
     */
    public static List<DerivateDeadLine> getIrsCcyList() {
        return IRSCcyEnum.queryDefalutSelectList();
    }

    /**
     * Decides whether a market's times follow the trade date instead of the device date. Types 3,
     * 6 and 7 always do. Types 1, 2 and 5 do when the pair text contains cny in any case or
     * appears in getSpecialPairNames. Type 4 and every other type never do. For example, type 1
     * USD/CNY qualifies through the text test and type 1 EUR/USD through the special list.
     */
    public static boolean isCnyRelated(int dataType, String ccy) {
        // Lower-casing makes the test match CNY in any case, and the null check makes a null ccy
        // count as not containing it.
        boolean isCny = ccy != null && ccy.toLowerCase().contains("cny");
        switch (dataType) {
            case 1:
            case 2:
            case 5:
                // For a null ccy both tests are false: isCny is false and the special list holds
                // no null entry.
                return isCny || getSpecialPairNames().contains(ccy);
            case 3:
            case 6:
            case 7:
                return true;
            default:
                return false;
        }
    }

    /**
     * Inclusive at both ends. Equality with start or end returns true; otherwise current must be
     * strictly after start and strictly before end. When end is earlier than start, only the two
     * exact endpoints can match.
     */
    public static boolean isInTimeWindow(Date current, Date start, Date end) {
        // The endpoint check compares exact milliseconds. Dates parsed from HH:mm:ss carry no
        // milliseconds, so text values that are equal compare equal.
        if (current.getTime() == start.getTime() || current.getTime() == end.getTime()) {
            return true;
        } else {
            Calendar startCal = Calendar.getInstance();
            startCal.setTime(current);
            Calendar begin = Calendar.getInstance();
            begin.setTime(start);
            Calendar finish = Calendar.getInstance();
            finish.setTime(end);
            // The Calendar copies compare the same millisecond instants as the Dates they wrap.
            // Calendar.after and before return false for equal instants, which is why equality is
            // handled first.
            return startCal.after(begin) && startCal.before(finish);
        }
    }

    /**
     * All 14 deal currency pairs, ranked 1 to 14 in declaration order.
     */
    public static List<DerivateDeadLine> getOptionDealCcyList() {
        return OptionDealCcyEnum.queryList();
    }

    public static List<DerivateDeadLine> getOptionDealOptionTypeList() {
        return OptionDealOptionTypeEnum.queryList();
    }

    /**
     * The default deal pairs are the first five enum entries: the CNY pairs ranked 1 to 5.
     */
    public static List<DerivateDeadLine> getDefaultOptionDealCcyList() {
        return OptionDealCcyEnum.queryDefalutSelectList();
    }

    /**
     * The default strategy list leaves out Custom Strategy, which only getOptionDealOptionTypeList
     * includes.
     */
    public static List<DerivateDeadLine> getDefaultOptionDealOptionTypeList() {
        return OptionDealOptionTypeEnum.queryDefalutSelectList();
    }

    /**
     * The default deal tenor list holds all 13 enum entries in declaration order, so it has the
     * same names and ranks as getOptionDealTenorList.
     */
    public static List<DerivateDeadLine> getDefaultOptionDealTenorList() {
        return OptionDealTenorEnum.queryDefalutSelectList();
    }

    public static List<DerivateDeadLine> getOptionDealTenorList() {
        return OptionDealTenorEnum.queryList();
    }

    public static List<DerivateDeadLine> getOptionQuoteCcyList() {
        return OptionQutaionCcyEnum.queryList();
    }

    public static List<DerivateDeadLine> getOptionQuoteOptionTypeList() {
        return OptionQutaionOptionTypeEnum.queryList();
    }

    /**
     * Reaches a private enum method from the outer class, which Java allows within one top-level
     * class. The result is the five CNY pairs ranked 1 to 5.
     */
    public static List<DerivateDeadLine> getDefaultOptionQuoteCcyList() {
        return OptionQutaionCcyEnum.getDefaultCcyList();
    }

    /**
     * Same-day variant: before 16:30 on the device clock, NIGHT and EXTENDED markets report 16:30
     * as their close.
     */
    public static TimeRange getTradingWindow(int dataType, String ccy) {
        return buildTradingWindow(dataType, ccy, true);
    }

    /**
     * The default quote types are ATM and the four 25D entries, ranked 1, 4, 5, 7 and 9.
     */
    public static List<DerivateDeadLine> getDefaultOptionQuoteOptionTypeList() {
        return OptionQutaionOptionTypeEnum.queryDefalutSelectList();
    }

    /**
     * Builds a TimeRange holding the open, pause and close instants of the market's session, plus
     * the base date used. For CNY-related markets the base date is the trade date. If
     * TradeDateCache has a non-zero day index and a non-empty current date, that date overrides
     * the trade date, and a parse failure keeps the trade date. All comparisons with 00:00 and
     * 16:30 use the device clock, not the base date.
     */
    public static TimeRange buildTradingWindow(int dataType, String ccy, boolean isSameDay) {
        long currentTime = System.currentTimeMillis();
        if (isCnyRelated(dataType, ccy)) {
            currentTime = CalendarUtils.getTradeDateMillis();
            String tradeDate = TradeDateCache.Companion.getCurrentDate();
            // A day index of 0, or an empty cached date, leaves the trade date from CalendarUtils
            // in place.
            if (TradeDateCache.Companion.getDayIndex() != 0 && !TextUtils.isEmpty(tradeDate)) {
                try {
                    currentTime = DateUtils.dateFormat.get().parse(tradeDate).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        // Every boundary below is derived from the same base date, so a trade date that differs
        // from the device date moves all of them together.
        long date00 = CalendarUtils.getDateAt(currentTime, 0, 0, 0);
        long date07 = CalendarUtils.getDateAt(currentTime, 7, 0, 0);
        long date0930 = CalendarUtils.getDateAt(currentTime, 9, 30, 0);
        long date1130 = CalendarUtils.getDateAt(currentTime, 11, 30, 0);
        CalendarUtils.getDateAt(currentTime, 14, 30, 0);
        long date1630 = CalendarUtils.getDateAt(currentTime, 16, 30, 0);
        long date1930 = CalendarUtils.getDateAt(currentTime, 19, 30, 0);
        long date2330 = CalendarUtils.getDateAt(currentTime, 23, 30, 0);
        // The 03:00 boundary comes from the day after the base date, so an EXTENDED close falls
        // after midnight.
        long date0300 = CalendarUtils.getDateAt(currentTime + 86400000L, 3, 0, 0);
        long current = System.currentTimeMillis();
        int sessionStart = getStartSessionType(dataType, ccy);
        int sessionEnd = getEndSessionType(dataType, ccy);

        // Only EARLY opens at 07:00; STANDARD and any other code open at 09:30.
        long openTime = sessionStart == SESSION_EARLY ? date07 : date0930;

        long closeTime;
        // Worked cases. NIGHT at 10:00 with isSameDay gives 16:30, and at 20:00 gives 23:30.
        // EVENING always gives 19:30. EXTENDED at 10:00 with isSameDay gives 16:30, and at 20:00,
        // or with isSameDay false, gives 03:00 of the next day. Any other code leaves closeTime at
        // 0.
        if (sessionEnd == SESSION_NIGHT) {
            closeTime = date2330;
            if (current >= date00 && current < date1630 && isSameDay) {
                closeTime = date1630;
            }
        } else if (sessionEnd == SESSION_EVENING) {
            closeTime = date1930;
        } else if (sessionEnd != SESSION_EXTENDED) {
            closeTime = 0L;
        } else if (current < date00 || current >= date1630 || !isSameDay) {
            closeTime = date0300;
        } else {
            closeTime = date1630;
        }

        // Type 4 pauses at 11:30; the others pause at 16:30 once the day session is over
        long middayClose = dataType == 4 ? date1130 : (date00 <= current && current < date1630 ? 0L : date1630);

        // middayClose is 0 for types other than 4 while the device clock lies between 00:00 and
        // 16:30 of the base date. For example, type 1 at 10:00 gets 0 and at 18:00 gets 16:30. The
        // last argument is the base date, not the device time.
        return new TimeRange(openTime, middayClose, closeTime, currentTime);
    }

    /**
     * The default quote tenors are 1W, 1M, 3M, 6M and 1Y, ranked 2, 5, 7, 8 and 10.
     */
    public static List<DerivateDeadLine> getDefaultOptionQuoteTenorList() {
        return OptionQutaionTenorEnum.queryDefalutSelectList();
    }

    /**
     * The default CCS tenors are all ten entries 1Y to 10Y, ranked 1 to 10.
     */
    public static List<DerivateDeadLine> getDefaultCcsTenorList() {
        return CCSTenorEnum.queryDefalutSelectList();
    }

    public static List<DerivateDeadLine> getOptionQuoteTenorList() {
        return OptionQutaionTenorEnum.queryList();
    }

    /**
     * The default CCS list holds all seven enum entries. The first two are built with the
     * two-argument constructor, so their label and topic are null.
     */
    public static List<DerivateDeadLine> getDefaultCcsCcyList() {
        return CCSCcyEnum.queryDefalutSelectList();
    }

    /**
     * For option views, USD/CNY or a null pair offers Bilateral, ODM and Mixed, and any other pair
     * only Bilateral. For other views, USD/CNY offers only ODM, and every other pair, including
     * null, only Bilateral. The items come from buildCcyDeadLine, so all three names rank -1.
     */
    public static List<DerivateDeadLine> getSpotDeadLineTypes(boolean isOption, String ccy) {
        List<DerivateDeadLine> models = new ArrayList<>();
        if (isOption) {
            if ("USD/CNY".equals(ccy) || ccy == null) {
                models.add(buildCcyDeadLine("Bilateral"));
                models.add(buildCcyDeadLine("ODM"));
                models.add(buildCcyDeadLine("Mixed"));
            } else {
                models.add(buildCcyDeadLine("Bilateral"));
            }
        } else {
            if ("USD/CNY".equals(ccy)) {
                models.add(buildCcyDeadLine("ODM"));
            } else {
                models.add(buildCcyDeadLine("Bilateral"));
            }
        }
        return models;
    }

    /**
     * Builds spot beans from the spot permission bits: 1 = BIL, 2 = ODM, 4 = Mixed. The USD/CNY
     * BIL and ODM beans come first and are stored in localMap under both paths if absent. Then
     * each other pair gets a BIL bean when bit 1 is set, USD/CNY gets a Mixed bean when bit 4 is
     * set, and the ODM pairs other than USD/CNY get ODM beans when bit 2 is set. Cached instances
     * are reused, and results never holds the same instance twice.
     */
    public static List<DepthMarketBean> getSpotMarketBeansLegacy(Context context, Map<String, DepthMarketBean> cache) {
        DepthMarketPermissionBean permBean = DepthMarketCache.getInstance(context).getPermission();
        // This runs before the hasSpot check, so a non-numeric spot value throws
        // NumberFormatException instead of returning null.
        int userSpotPermission = Integer.parseInt(permBean.getSpot());
        if (!permBean.hasSpot()) {
            return null;
        }
        // A null cache is replaced by a map local to this call, so lookups still work but nothing
        // is kept for the caller.
        Map<String, DepthMarketBean> localMap = cache != null ? cache : new HashMap<>();
        List<DerivateDeadLine> ccyList = getCcyPairList();
        // Sorting by the buildCcyDeadLine ranks puts USD/CNY first and the CNY pairs before the
        // USD crosses, and the loops below follow that order.
        Collections.sort(ccyList);
        List<DepthMarketBean> results = new ArrayList<>();
        // For example, a permission value of 3 builds both the USD/CNY BIL and ODM beans, 2 builds
        // only ODM, and 4 builds neither here.
        DepthMarketBean currentBil = (userSpotPermission & 1) != 0
            ? DepthMarketBean.transBeanByCCy("SPOT", "USD/CNY", "BIL") : null;

        DepthMarketBean currentOdm = (userSpotPermission & 2) != 0
            ? DepthMarketBean.transBeanByCCy("SPOT", "USD/CNY", "ODM") : null;
        // A bean is added only when its path is not already present, so a bean stored by an
        // earlier call keeps its place under that key.
        if (currentOdm != null && !localMap.containsKey(currentOdm.getQuotePath())) {
            localMap.put(currentOdm.getQuotePath(), currentOdm);
        }

        if (currentOdm != null && !localMap.containsKey(currentOdm.getLasetPath())) {
            localMap.put(currentOdm.getLasetPath(), currentOdm);
        }

        if (currentBil != null && !localMap.containsKey(currentBil.getQuotePath())) {
            localMap.put(currentBil.getQuotePath(), currentBil);
        }

        if (currentBil != null && !localMap.containsKey(currentBil.getLasetPath())) {
            localMap.put(currentBil.getLasetPath(), currentBil);
        }

        // The bean is read back through the map, so an instance cached by an earlier call is
        // returned instead of the one just built.
        if (currentBil != null && localMap.containsKey(currentBil.getLasetPath())
            && !results.contains(localMap.get(currentBil.getLasetPath()))) {
            results.add(localMap.get(currentBil.getLasetPath()));
        }

        if (currentOdm != null && localMap.containsKey(currentOdm.getLasetPath())
            && !results.contains(localMap.get(currentOdm.getLasetPath()))) {
            results.add(localMap.get(currentOdm.getLasetPath()));
        }

        // The mask 7 covers all three bits, so the pair loop is skipped only when none of BIL, ODM
        // or Mixed is granted.
        if ((userSpotPermission & 7) != 0) {
            for (DerivateDeadLine item : ccyList) {
                DepthMarketBean bean = null;
                // In this loop USD/CNY never gets a BIL bean, since it was handled above. It gets
                // a Mixed bean instead when bit 4 is set, and every other pair gets BIL when bit 1
                // is set.
                if (!TextUtils.equals(item.getName(), "USD/CNY") && (userSpotPermission & 1) != 0) {
                    bean = DepthMarketBean.transBeanByCCy("SPOT", item.getName(), "BIL");
                } else if (TextUtils.equals(item.getName(), "USD/CNY") && (userSpotPermission & 4) != 0) {
                    bean = DepthMarketBean.transBeanByCCy("SPOT", item.getName(), "Mixed");
                }

                // transBeanByCCy may return null; the null check then skips that pair.
                if (bean != null) {
                    if (localMap.containsKey(bean.getLasetPath())) {
                        if (!results.contains(localMap.get(bean.getLasetPath()))) {
                            results.add(localMap.get(bean.getLasetPath()));
                        }
                    } else {
                        // A new bean is stored under both its last path and its quote path, so a
                        // lookup by either key finds the same instance.
                        localMap.put(bean.getLasetPath(), bean);
                        localMap.put(bean.getQuotePath(), bean);
                        results.add(bean);
                    }
                }
            }

            if ((userSpotPermission & 2) != 0) {
                // The ODM names are USD/CNY plus the 13 crosses from buildSpecialPairNames. With
                // bit 2, each of those crosses found in the sorted pair list gets an ODM bean.
                List<DerivateDeadLine> odmCcyList = getOdmCcyList();
                for (DerivateDeadLine pair : ccyList) {
                    // contains depends on DerivateDeadLine.equals, because the two lists hold
                    // separately built instances.
                    if (odmCcyList.contains(pair) && !TextUtils.equals(pair.getName(), "USD/CNY")) {
                        DepthMarketBean odmBean = DepthMarketBean.transBeanByCCy("SPOT", pair.getName(), "ODM");
                        if (odmBean != null) {
                            if (localMap.containsKey(odmBean.getLasetPath())) {
                                if (!results.contains(localMap.get(odmBean.getLasetPath()))) {
                                    results.add(localMap.get(odmBean.getLasetPath()));
                                }
                            } else {
                                localMap.put(odmBean.getLasetPath(), odmBean);
                                localMap.put(odmBean.getQuotePath(), odmBean);
                                results.add(odmBean);
                            }
                        }
                    }
                }
            }
        }

        return results;
    }

    /**
     * For option views, USD/CNY, EUR/USD or a null pair offers Bilateral and C-Swap, and any other
     * pair only Bilateral. For other views, USD/CNY offers only C-Swap, and every other pair,
     * including null, only Bilateral. The items come from buildPairDeadLine, so both names rank
     * -1.
     */
    public static List<DerivateDeadLine> getSwapDeadLineTypes(boolean isOption, String ccy) {
        List<DerivateDeadLine> models = new ArrayList<>();
        if (isOption) {
            if ("USD/CNY".equals(ccy) || "EUR/USD".equals(ccy) || ccy == null) {
                models.add(buildPairDeadLine("Bilateral"));
                models.add(buildPairDeadLine("C-Swap"));
            } else {
                models.add(buildPairDeadLine("Bilateral"));
            }
        } else {
            if ("USD/CNY".equals(ccy)) {
                models.add(buildPairDeadLine("C-Swap"));
            } else {
                models.add(buildPairDeadLine("Bilateral"));
            }
        }
        return models;
    }

    /**
     * Builds swap beans for every pair in getCnyPairList times every tenor in getSwapTenorList.
     * That is 38 x 17 combinations before the permission filter. Swap permission bits: 1 = BIL, 2
     * = C-Swap. Returns null without swap permission.
     */
    public static List<DepthMarketBean> getSwapMarketBeansLegacy(Context context, Map<String, DepthMarketBean> cache) {
        // A null cache falls back to a map that lives only for this call.
        Map<String, DepthMarketBean> localMap = cache != null ? cache : new HashMap<>();
        DepthMarketPermissionBean permBean = DepthMarketCache.getInstance(context).getPermission();
        int userSwapPermission = Integer.parseInt(permBean.getSwap());
        if (permBean.hasSwap()) {
            List<DerivateDeadLine> standardCcyList = getCnyPairList();
            List<DerivateDeadLine> tenorList = getSwapTenorList();
            Collections.sort(standardCcyList);
            Collections.sort(tenorList);
            List<DepthMarketBean> results = new ArrayList<>();

            for (DerivateDeadLine pair : standardCcyList) {
                for (DerivateDeadLine tenor : tenorList) {
                    // The four named pairs, and every pair when bit 1 is clear, take the branch
                    // driven by the permission bits. Every other pair gets a single BIL bean. For
                    // example, permission 3 gives USD/CNY 1M both a BIL and a C-Swap bean but
                    // EUR/CNY 1M only BIL; permission 2 gives every pair only C-Swap.
                    if (TextUtils.equals(pair.getName(), "USD/HKD")
                        || TextUtils.equals(pair.getName(), "USD/JPY")
                        || TextUtils.equals(pair.getName(), "EUR/USD")
                        || TextUtils.equals(pair.getName(), "USD/CNY")
                        || (userSwapPermission & 1) == 0) {

                        // Bit 1 adds the BIL bean and bit 2, checked separately below, adds the
                        // C-Swap bean, so both can be built for the same pair and tenor.
                        if ((userSwapPermission & 1) != 0) {
                            DepthMarketBean bean = DepthMarketBean.transBeanBySWap(pair.getName(), tenor.getName(), "BIL");
                            if (localMap.containsKey(bean.getLasetPath())) {
                                DepthMarketBean existing = localMap.get(bean.getLasetPath());
                                if (!results.contains(existing)) {
                                    results.add(existing);
                                }
                            } else {
                                localMap.put(bean.getLasetPath(), bean);
                                localMap.put(bean.getQuotePath(), bean);
                                results.add(bean);
                            }
                        }

                        if ((userSwapPermission & 2) != 0) {
                            DepthMarketBean bean = DepthMarketBean.transBeanBySWap(pair.getName(), tenor.getName(), "C-Swap");
                            if (localMap.containsKey(bean.getLasetPath())) {
                                DepthMarketBean existing = localMap.get(bean.getLasetPath());
                                if (!results.contains(existing)) {
                                    results.add(existing);
                                }
                            } else {
                                localMap.put(bean.getLasetPath(), bean);
                                localMap.put(bean.getQuotePath(), bean);
                                results.add(bean);
                            }
                        }
                    } else {
                        // The else branch is reached only when bit 1 is set and the pair is none
                        // of the four named ones, so only the BIL bean is built here.
                        DepthMarketBean bean = DepthMarketBean.transBeanBySWap(pair.getName(), tenor.getName(), "BIL");
                        if (localMap.containsKey(bean.getLasetPath())) {
                            DepthMarketBean existing = localMap.get(bean.getLasetPath());
                            if (!results.contains(existing)) {
                                results.add(existing);
                            }
                        } else {
                            localMap.put(bean.getLasetPath(), bean);
                            localMap.put(bean.getQuotePath(), bean);
                            results.add(bean);
                        }
                    }
                }
            }
            return results;
        }
        return null;
    }

    /**
     * Starts with SPOT and adds swap tenors ranked by buildSpotTenorDeadLine. Option views also
     * get 2M, 4M and 5M, for 18 items instead of 15. SPOT is built with buildCcyDeadLine and ranks
     * -1.
     */
    public static List<DerivateDeadLine> getSpotAndTenorList(boolean isOption) {
        List<DerivateDeadLine> models = new ArrayList<>();
        models.add(buildCcyDeadLine("SPOT"));
        models.add(buildSpotTenorDeadLine("ON"));
        models.add(buildSpotTenorDeadLine("TN"));
        models.add(buildSpotTenorDeadLine("SN"));
        models.add(buildSpotTenorDeadLine("1W"));
        models.add(buildSpotTenorDeadLine("2W"));
        models.add(buildSpotTenorDeadLine("3W"));
        models.add(buildSpotTenorDeadLine("1M"));
        if (isOption) {
            models.add(buildSpotTenorDeadLine("2M"));
        }
        models.add(buildSpotTenorDeadLine("3M"));
        if (isOption) {
            models.add(buildSpotTenorDeadLine("4M"));
            models.add(buildSpotTenorDeadLine("5M"));
        }
        models.add(buildSpotTenorDeadLine("6M"));
        models.add(buildSpotTenorDeadLine("9M"));
        models.add(buildSpotTenorDeadLine("1Y"));
        models.add(buildSpotTenorDeadLine("18M"));
        models.add(buildSpotTenorDeadLine("2Y"));
        models.add(buildSpotTenorDeadLine("3Y"));
        return models;
    }

    /**
     * Passes a fresh output map, so after the call only the caller's cache keeps the beans.
     */
    public static List<DepthMarketBean> getCcsMarketBeans(Context context, Map<String, DepthMarketBean> cache) {
        return fillCcsMarketBeans(context, cache, new HashMap<>());
    }

    /**
     * The four overview pairs, with buildCcyDeadLine ranks 0, 1, 4 and 27.
     */
    public static List<DerivateDeadLine> getFxMainCcyList() {
        List<DerivateDeadLine> models = new ArrayList<>();
        models.add(buildCcyDeadLine("USD/CNY"));
        models.add(buildCcyDeadLine("EUR/CNY"));
        models.add(buildCcyDeadLine("HKD/CNY"));
        models.add(buildCcyDeadLine("EUR/USD"));
        return models;
    }

    /**
     * Returns null without CCS permission. Otherwise it sorts the cached CCS curve and tenor lists
     * and builds one BIL bean for each curve and tenor, skipping the USD/CNY and EUR/USD curves.
     * output reuses a cached instance when one exists, but results always receives the newly built
     * bean under both paths, so for the same key the two maps can hold different objects.
     */
    public static List<DepthMarketBean> fillCcsMarketBeans(Context context, Map<String, DepthMarketBean> cache, Map<String, DepthMarketBean> results) {
        Map<String, DepthMarketBean> updateMap = cache != null ? cache : new HashMap<>();
        DepthMarketPermissionBean permission = DepthMarketCache.getInstance(context).getPermission();
        if (!permission.hasCCS()) {
            return null;
        } else {
            // Both lists come from DepthMarketCache and are sorted in place.
            List<DerivateDeadLine> treaties = DepthMarketCache.getInstance(context).getCcsTreaties2();
            List<DerivateDeadLine> tenors = DepthMarketCache.getInstance(context).getCcsDeadlines2();
            Collections.sort(treaties);
            Collections.sort(tenors);

            List<DepthMarketBean> output = new ArrayList<>();

            for (DerivateDeadLine treaty : treaties) {
                // These two curves are skipped before any tenor is paired with them, so neither
                // map gets an entry for them.
                if (TextUtils.equals(treaty.getName(), "USD/CNY") || TextUtils.equals(treaty.getName(), "EUR/USD")) {
                    continue;
                }

                for (DerivateDeadLine tenor : tenors) {
                    DepthMarketBean bean = DepthMarketBean.transBeanByCCS(treaty.getName(), tenor.getName(), treaty.getNameTopic(), "BIL");
                    // The display label is set before the bean is cached or added to output, so
                    // both copies carry it.
                    bean.setOtherCCy(treaty.getNameOtherShow());

                    if (updateMap.containsKey(bean.getLasetPath())) {
                        DepthMarketBean cached = updateMap.get(bean.getLasetPath());
                        if (!output.contains(cached)) {
                            output.add(cached);
                        }
                    } else {
                        output.add(bean);

                        updateMap.put(bean.getLasetPath(), bean);
                        updateMap.put(bean.getQuotePath(), bean);
                    }

                    // The new bean is written to results even when output took the cached
                    // instance.
                    results.put(bean.getLasetPath(), bean);
                    results.put(bean.getQuotePath(), bean);
                }
            }

            return output;
        }
    }

    /**
     * Fills request parameters by market type and sends one history query. Type 1 calls
     * querySpotHistory, 2 querySwapHistory, 3 queryLendingHistory, 4 queryGoldHistory and 5
     * queryOptionHistory; any other type sends nothing. On success the response is logged and
     * passed to listener if it is non-null. An error is only logged, so listener hears nothing on
     * failure.
     */
    public static void queryMarketHistory(int marketType, String currency, String tenor, String allDate,
                                          String notional, KLineCallback listener) {
        // Each call builds its own subscriber with a fresh random UUID.
        ApiSubscriber<DepthMarketKLineResponse> subscriber = new ApiSubscriber<DepthMarketKLineResponse>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(DepthMarketKLineResponse response) {
                Log.e("queryDepthMarketHistory", response.toString());
                if (listener != null) {
                    listener.onKLineLoaded(response);
                }
            }

            @Override
            public void onError(String error) {
                Log.e("queryDepthMarketHistory", error);
            }
        };
        // Every branch adds the login name and token from MyApplication first.
        Map<String, Object> params = new HashMap<>();
        switch (marketType) {
            case 1:
                params.put("userlogin", MyApplication.getInstance().getLoginName());
                params.put("token", MyApplication.getInstance().getToken());
                // 100JPY/CNY, the name used in the pair lists, is sent as JPY/CNY.
                if (TextUtils.equals("100JPY/CNY", currency)) {
                    params.put("ccy_cd", "JPY/CNY");
                } else {
                    params.put("ccy_cd", currency);
                }
                // BIL sends 1, ODM sends 2, and any other value, including null, sends 123.
                params.put("dl_mkt_dt_tp", TextUtils.equals(allDate, "BIL")
                    ? "1"
                    : TextUtils.equals(allDate, "ODM") ? "2" : "123");
                ApiClient.getInstance().querySpotHistory(params, subscriber);
                return;
            case 2:
                params.put("userlogin", MyApplication.getInstance().getLoginName());
                params.put("token", MyApplication.getInstance().getToken());
                if (TextUtils.equals("100JPY/CNY", currency)) {
                    params.put("ccy_cd", "JPY/CNY");
                } else {
                    params.put("ccy_cd", currency);
                }
                params.put("prd", tenor);
                // For swap history, BIL sends 1 and every other value sends 2.
                params.put("dl_mkt_dt_tp", TextUtils.equals(allDate, "BIL") ? "1" : "2");
                ApiClient.getInstance().querySwapHistory(params, subscriber);
                return;
            case 3:
                params.put("userlogin", MyApplication.getInstance().getLoginName());
                params.put("token", MyApplication.getInstance().getToken());
                params.put("ccy_cd", currency);
                params.put("prd", tenor);
                // Type 3 uses the key dlMKTDtTp instead of dl_mkt_dt_tp. BIL sends 1, Mixed sends
                // 12, and any other value sends 2.
                params.put("dlMKTDtTp", TextUtils.equals(allDate, "BIL")
                    ? "1"
                    : TextUtils.equals(allDate, "Mixed") ? "12" : "2");
                ApiClient.getInstance().queryLendingHistory(params, subscriber);
                return;
            case 4:
                params.put("userlogin", MyApplication.getInstance().getLoginName());
                params.put("token", MyApplication.getInstance().getToken());
                params.put("ccy_cd", currency);
                // SPOT leaves out prd and sends the product code FXSPT. Any other tenor, including
                // null, sends prd together with FXSWP.
                if (!TextUtils.equals(tenor, "SPOT")) {
                    params.put("prd", tenor);
                }
                params.put("prdct_cd", TextUtils.equals(tenor, "SPOT") ? "FXSPT" : "FXSWP");
                ApiClient.getInstance().queryGoldHistory(params, subscriber);
                return;
            case 5:
                params.put("userlogin", MyApplication.getInstance().getLoginName());
                params.put("token", MyApplication.getInstance().getToken());
                if (TextUtils.equals("100JPY/CNY", currency)) {
                    params.put("ccy_cd", "JPY/CNY");
                } else {
                    params.put("ccy_cd", currency);
                }

                // An empty tenor or the placeholder -- sends no prd.
                if (!TextUtils.isEmpty(tenor) && !TextUtils.equals("--", tenor)) {
                    params.put("prd", tenor);
                }

                // notional carries a strategy name here. Spaces are removed and the text is
                // upper-cased before matching, so Risk Reversal becomes RISKREVERSAL and sends 3.
                // An unmatched name sends no qt_vrty.
                if (!TextUtils.isEmpty(notional)) {
                    if ("CUSTOMSTRATEGY".equals(notional.replace(" ", "").toUpperCase())) {
                        params.put("qt_vrty", 1);
                    } else if ("VANILLA".equals(notional.replace(" ", "").toUpperCase())) {
                        params.put("qt_vrty", 2);
                    } else if ("RISKREVERSAL".equals(notional.replace(" ", "").toUpperCase())) {
                        params.put("qt_vrty", 3);
                    } else if ("CALLSPREAD".equals(notional.replace(" ", "").toUpperCase())) {
                        params.put("qt_vrty", 4);
                    } else if ("PUTSPREAD".equals(notional.replace(" ", "").toUpperCase())) {
                        params.put("qt_vrty", 5);
                    } else if ("STRADDLE".equals(notional.replace(" ", "").toUpperCase())) {
                        params.put("qt_vrty", 6);
                    } else if ("STRANGLE".equals(notional.replace(" ", "").toUpperCase())) {
                        params.put("qt_vrty", 7);
                    } else if ("BUTTERFLY".equals(notional.replace(" ", "").toUpperCase())) {
                        params.put("qt_vrty", 8);
                    }
                }
                ApiClient.getInstance().queryOptionHistory(params, subscriber);
                return;
            default:
                break;
        }
    }

    /**
     * Passes a fresh output map, so after the call only the caller's cache keeps the beans.
     */
    public static List<DepthMarketBean> getFclMarketBeans(Context context, Map<String, DepthMarketBean> cache) {
        return fillFclMarketBeans(context, cache, new HashMap<>());
    }

    /**
     * Without a network it shows a toast and never calls onResponse. Otherwise, when context is a
     * BaseView2, the loading indicator is shown before the request and hidden again on both
     * success and error. A successful response reports whether getCount is above zero. A failed
     * response or an error shows a toast instead and never calls onResponse.
     */
    public static void queryNotifyAvailability(Context context, Map<String, Object> params, CustomListener<Boolean> onResponse) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            CustomToast.showAppToast("请检查网络");
        } else {
            if (context instanceof BaseView2) {
                ((BaseView2) context).showLoading();
            }

            ApiSubscriber<NetStrategyDetailModelResponse> subscriber = new ApiSubscriber<NetStrategyDetailModelResponse>(UuidUtils.randomUuid()) {
                @Override
                public void onSuccess(NetStrategyDetailModelResponse response) {
                    if (context instanceof BaseView2) {
                        ((BaseView2) context).hideLoading();
                    }

                    // A reply that arrives but reports failure shows its own message; onResponse
                    // is called only on success.
                    if (response.isSucceed()) {
                        if (onResponse != null) {
                            onResponse.onBack(response.getCount() > 0);
                        }
                    } else {
                        CustomToast.showAppToast(response.msg());
                    }
                }

                @Override
                public void onError(String error) {
                    Log.e("queryAllNotify", error);
                    if (context instanceof BaseView2) {
                        ((BaseView2) context).hideLoading();
                    }
                    CustomToast.showAppToast(error);
                }
            };

            ApiClient.getInstance().queryNotifyStrategies(params, subscriber);
        }
    }

    /**
     * Returns null without FCL permission. Bit 1 builds a BIL bean for every treaty and tenor.
     * Bits 2 and 4 add C-Lending and Mixed beans only where isUsdShortTenor holds. For example,
     * permission 7 gives treaty USD at 1M three beans, USD at 1Y only BIL, and any other treaty
     * only BIL.
     */
    public static List<DepthMarketBean> fillFclMarketBeans(Context context, Map<String, DepthMarketBean> cache, Map<String, DepthMarketBean> outCache) {
        Map<String, DepthMarketBean> targetCache = cache != null ? cache : new HashMap<>();
        DepthMarketPermissionBean permission = DepthMarketCache.getInstance(context).getPermission();
        int fclPermission = Integer.parseInt(permission.getFcl());
        if (!permission.hasFcl()) {
            return null;
        } else {
            List<DerivateDeadLine> treaties = DepthMarketCache.getInstance(context).getFclTreaties();
            List<DerivateDeadLine> tenors = DepthMarketCache.getInstance(context).getFclDeadlines();
            Collections.sort(treaties);
            Collections.sort(tenors);

            List<DepthMarketBean> output = new ArrayList<>();

            for (DerivateDeadLine treaty : treaties) {
                for (DerivateDeadLine tenor : tenors) {
                    // Each permitted bean follows the same steps: reuse a cached instance if one
                    // exists, otherwise cache the new bean under both paths. outCache always
                    // receives the new bean.
                    if ((fclPermission & 1) != 0) {
                        DepthMarketBean bean = DepthMarketBean.transBeanByFcl(treaty.getName(), tenor.getName(), "BIL");
                        if (targetCache.containsKey(bean.getLasetPath())) {
                            DepthMarketBean cached = targetCache.get(bean.getLasetPath());
                            if (!output.contains(cached)) {
                                output.add(cached);
                            }
                        } else {
                            output.add(bean);

                            targetCache.put(bean.getLasetPath(), bean);
                            targetCache.put(bean.getQuotePath(), bean);
                        }

                        outCache.put(bean.getLasetPath(), bean);
                        outCache.put(bean.getQuotePath(), bean);
                    }

                    // Only treaty USD with one of eight short tenors qualifies, so C-Lending and
                    // Mixed rows never appear for other treaties.
                    if ((fclPermission & 2) != 0 && isUsdShortTenor(treaty.getName(), tenor.getName())) {
                        DepthMarketBean bean = DepthMarketBean.transBeanByFcl(treaty.getName(), tenor.getName(), "C-Lending");
                        if (targetCache.containsKey(bean.getLasetPath())) {
                            DepthMarketBean cached = targetCache.get(bean.getLasetPath());
                            if (!output.contains(cached)) {
                                output.add(cached);
                            }
                        } else {
                            output.add(bean);

                            targetCache.put(bean.getLasetPath(), bean);
                            targetCache.put(bean.getQuotePath(), bean);
                        }

                        outCache.put(bean.getLasetPath(), bean);
                        outCache.put(bean.getQuotePath(), bean);
                    }

                    if ((fclPermission & 4) != 0 && isUsdShortTenor(treaty.getName(), tenor.getName())) {
                        DepthMarketBean bean = DepthMarketBean.transBeanByFcl(treaty.getName(), tenor.getName(), "Mixed");
                        if (targetCache.containsKey(bean.getLasetPath())) {
                            DepthMarketBean cached = targetCache.get(bean.getLasetPath());
                            if (!output.contains(cached)) {
                                output.add(cached);
                            }
                        } else {
                            output.add(bean);

                            targetCache.put(bean.getLasetPath(), bean);
                            targetCache.put(bean.getQuotePath(), bean);
                        }

                        outCache.put(bean.getLasetPath(), bean);
                        outCache.put(bean.getQuotePath(), bean);
                    }
                }
            }

            return output;
        }
    }

    /**
     * CNY-related markets always end with EXTENDED. Otherwise only type 4 ends with EVENING, and
     * every other type, including unknown ones, ends with NIGHT.
     */
    public static int getEndSessionType(int dataType, String ccy) {
        if (isCnyRelated(dataType, ccy)) {
            return SESSION_EXTENDED;
        }

        // Types 1, 2 and 5 reach this switch only for pairs that isCnyRelated rejects, such as a
        // pair that is neither CNY nor in the special list.
        switch (dataType) {
            case 1:
            case 2:
            case 3:
            case 6:
            case 7:
                return SESSION_NIGHT;
            case 4:
                return SESSION_EVENING;
            case 5:
                return SESSION_NIGHT;
            default:
                return SESSION_NIGHT;
        }
    }

    /**
     * Passes a fresh output map, so after the call only the caller's cache keeps the beans.
     */
    public static List<DepthMarketBean> getGoldMarketBeans(Context context, Map<String, DepthMarketBean> cache) {
        return fillGoldMarketBeans(context, cache, new HashMap<>());
    }

    /**
     * ccy is ignored. Type 4 gives MIDDAY and every other value, including unknown types, gives
     * AFTERNOON.
     */
    public static int getLateSessionType(int dataType, String ccy) {
        switch (dataType) {
            case 1:
            case 2:
            case 3:
                return SESSION_AFTERNOON;
            case 4:
                return SESSION_MIDDAY;
            case 5:
                return SESSION_AFTERNOON;
            default:
                return SESSION_AFTERNOON;
        }
    }

    /**
     * Returns null without gold permission. For each sorted spot item, bit 1 adds one SPOT bean
     * and bit 2 adds one SWAP bean per gold treaty. For example, two spot items and three treaties
     * with permission 3 give 2 × (1 + 3) = 8 beans.
     */
    public static List<DepthMarketBean> fillGoldMarketBeans(Context context, Map<String, DepthMarketBean> cache, Map<String, DepthMarketBean> outCache) {
        Map<String, DepthMarketBean> targetCache = cache != null ? cache : new HashMap<>();
        DepthMarketPermissionBean permission = DepthMarketCache.getInstance(context).getPermission();
        int goldPermission = Integer.parseInt(permission.getGold());
        if (!permission.hasGold()) {
            return null;
        } else {
            List<DerivateDeadLine> goldSpots = DepthMarketCache.getInstance(context).getGoldSpotDeadlines();
            List<DerivateDeadLine> goldSwaps = DepthMarketCache.getInstance(context).getGoldSwapDeadlines();
            List<DerivateDeadLine> goldTreaties = DepthMarketCache.getInstance(context).getGoldTreaties();
            // Only the swap and treaty lists are checked for null or empty before sorting;
            // goldSpots is sorted directly.
            Collections.sort(goldSpots);
            List<DepthMarketBean> output = new ArrayList<>();
            if (goldSwaps != null && goldSwaps.size() > 0) {
                Collections.sort(goldSwaps);
            }

            if (goldTreaties != null && goldTreaties.size() > 0) {
                Collections.sort(goldTreaties);
            }

            for (DerivateDeadLine spot : goldSpots) {
                if ((goldPermission & 1) != 0) {
                    // The spot item's name fills the currency position, and SPOT fills both
                    // remaining arguments.
                    DepthMarketBean bean = DepthMarketBean.transGoldBeanByCCy(spot.getName(), "SPOT", "SPOT");
                    if (targetCache.containsKey(bean.getLasetPath())) {
                        DepthMarketBean cached = targetCache.get(bean.getLasetPath());
                        if (!output.contains(cached)) {
                            output.add(cached);
                        }
                    } else {
                        output.add(bean);

                        targetCache.put(bean.getLasetPath(), bean);
                        targetCache.put(bean.getQuotePath(), bean);
                    }

                    outCache.put(bean.getLasetPath(), bean);
                    outCache.put(bean.getQuotePath(), bean);
                }

                // The SWAP bean takes the treaty name as its third argument, so each treaty gives
                // a separate row under the same spot item.
                if ((goldPermission & 2) != 0) {
                    for (DerivateDeadLine goldTreaty : goldTreaties) {
                        DepthMarketBean bean = DepthMarketBean.transGoldBeanByCCy(spot.getName(), "SWAP", goldTreaty.getName());
                        if (targetCache.containsKey(bean.getLasetPath())) {
                            DepthMarketBean cached = targetCache.get(bean.getLasetPath());
                            if (!output.contains(cached)) {
                                output.add(cached);
                            }
                        } else {
                            output.add(bean);

                            targetCache.put(bean.getLasetPath(), bean);
                            targetCache.put(bean.getQuotePath(), bean);
                        }

                        outCache.put(bean.getLasetPath(), bean);
                        outCache.put(bean.getQuotePath(), bean);
                    }
                }
            }

            return output;
        }
    }

    /**
     * Type 1 opens early for the getSpecialPairNames pairs, type 2 for the private option list,
     * types 3 and 7 always, and type 4 never. Types 5 and 6 open early when the pair text lacks
     * upper-case CNY. For example, type 5 EUR/USD gives EARLY and type 5 USD/CNY gives STANDARD.
     */
    public static int getStartSessionType(int dataType, String ccy) {
        switch (dataType) {
            case 1:
                return getSpecialPairNames().contains(ccy) ? SESSION_EARLY : SESSION_STANDARD;
            case 2:
                return getOptionSpecialPairNames().contains(ccy) ? SESSION_EARLY : SESSION_STANDARD;
            case 3:
            case 7:
                return SESSION_EARLY;
            case 4:
                return SESSION_STANDARD;
            case 5:
            case 6:
                // contains is called directly on ccy, so a null ccy throws NullPointerException
                // for types 5 and 6, and the test is case-sensitive.
                return !ccy.contains("CNY") ? SESSION_EARLY : SESSION_STANDARD;
            default:
                return SESSION_STANDARD;
        }
    }

    public static List<DepthMarketBean> getIrsMarketBeans(Context context, Map<String, DepthMarketBean> cache) {
        return fillIrsMarketBeans(context, cache, new HashMap<>());
    }

    /**
     * A null or empty type hides the view. Any other type shows it, but only recognised labels
     * restyle it, so an unknown label stays visible with its previous colours. BIL, ODM, SWAP and
     * SPOT match case-sensitively. C-SWAP, C-Lending and MIXED ignore case, and C-Swap and
     * C-Lending share one colour and border.
     */
    public static void applyMarketTypeStyle(Context context, TextView view, String type) {
        if (!TextUtils.isEmpty(type)) {
            if (TextUtils.equals(type, "BIL")) {
                view.setTextColor(context.getResources().getColor(R.color.color_5DC0F6));
                view.setBackgroundResource(R.drawable.bg_stroke_5dc0f6);
            } else if (TextUtils.equals(type, "ODM")) {
                view.setTextColor(context.getResources().getColor(R.color.color_AA5CBA));
                view.setBackgroundResource(R.drawable.bg_stroke_aa5cba);
            } else if (TextUtils.equals(type.toUpperCase(), "C-SWAP")) {
                view.setTextColor(context.getResources().getColor(R.color.color_E3D93D));
                view.setBackgroundResource(R.drawable.bg_stroke_e3d93d);
            } else if (TextUtils.equals(type, "SWAP")) {
                view.setTextColor(context.getResources().getColor(R.color.color_EE68A8));
                view.setBackgroundResource(R.drawable.bg_stroke_ee68a8);
            } else if (TextUtils.equals(type, "SPOT")) {
                view.setTextColor(context.getResources().getColor(R.color.color_3BC6B4));
                view.setBackgroundResource(R.drawable.bg_stroke_3bc6b4);
            } else if (TextUtils.equals(type.toLowerCase(), "c-lending")) {
                view.setTextColor(context.getResources().getColor(R.color.color_E3D93D));
                view.setBackgroundResource(R.drawable.bg_stroke_e3d93d);
            } else if (TextUtils.equals(type.toUpperCase(), "MIXED")) {
                view.setTextColor(context.getResources().getColor(R.color.color_E3933D));
                view.setBackgroundResource(R.drawable.bg_stroke_e3933d);
            }

            // Visibility is set after the style branches, so an unknown non-empty label is still
            // shown.
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null without IRS permission. Otherwise it sorts the cached curve and tenor lists and
     * builds one BIL bean for each curve and tenor, with no curve skipped, unlike the CCS method.
     * output reuses cached instances, while outCache always receives the new bean under both
     * paths.
     */
    public static List<DepthMarketBean> fillIrsMarketBeans(Context context, Map<String, DepthMarketBean> cache, Map<String, DepthMarketBean> outCache) {
        Map<String, DepthMarketBean> targetCache = cache != null ? cache : new HashMap<>();
        DepthMarketPermissionBean permission = DepthMarketCache.getInstance(context).getPermission();
        if (!permission.hasIRS()) {
            return null;
        } else {
            List<DerivateDeadLine> treaties = DepthMarketCache.getInstance(context).getIrsTreaties2();
            List<DerivateDeadLine> tenors = DepthMarketCache.getInstance(context).getIrsDeadlines2();
            Collections.sort(treaties);
            Collections.sort(tenors);
            List<DepthMarketBean> output = new ArrayList<>();
            for (DerivateDeadLine treaty : treaties) {
                for (DerivateDeadLine tenor : tenors) {
                    DepthMarketBean bean = DepthMarketBean.transBeanByIRS(treaty.getName(), tenor.getName(), treaty.getNameTopic(), "BIL");
                    // The display label comes from the curve item before the bean is cached or
                    // returned.
                    bean.setOtherCCy(treaty.getNameOtherShow());
                    if (targetCache.containsKey(bean.getLasetPath())) {
                        DepthMarketBean cached = targetCache.get(bean.getLasetPath());
                        if (!output.contains(cached)) {
                            output.add(cached);
                        }
                    } else {
                        output.add(bean);
                        targetCache.put(bean.getLasetPath(), bean);
                        targetCache.put(bean.getQuotePath(), bean);
                    }
                    outCache.put(bean.getLasetPath(), bean);
                    outCache.put(bean.getQuotePath(), bean);
                }
            }
            return output;
        }
    }

    /**
     * Builds a new list on each call, so a caller that edits the returned list does not change the
     * next result.
     */
    public static List<String> getSpecialPairNames() {
        return buildSpecialPairNames();
    }

    public static List<DerivateDeadLine> getBilateralOnlyTypes() {
        List<DerivateDeadLine> models = new ArrayList<>();
        models.add(buildCcyDeadLine("Bilateral"));
        return models;
    }

    /**
     * Passes a fresh output map, so after the call only the caller's cache keeps the beans.
     */
    public static List<DepthMarketBean> getOptionMarketBeans(Context context, Map<String, DepthMarketBean> cache) {
        return fillOptionMarketBeans(context, cache, new HashMap<>());
    }

    /**
     * The cached option filter chooses the deal lists (select type 2) or the quote lists (select
     * type 1) of pairs, tenors and strategies, and a bean is built for each pair, strategy and
     * tenor. Quote beans are keyed by quote path and deal beans by last path, each under that one
     * key only. Any other select type leaves the lists null, and the sort then throws
     * NullPointerException.
     */
    public static List<DepthMarketBean> fillOptionMarketBeans(Context context, Map<String, DepthMarketBean> cache, Map<String, DepthMarketBean> outCache) {
        Map<String, DepthMarketBean> targetCache = cache != null ? cache : new HashMap<>();
        DepthMarketPermissionBean permission = DepthMarketCache.getInstance(context).getPermission();
        if (!permission.hasOption()) {
            return null;
        } else {
            DepthOptionModel optionFilter = DepthMarketCache.getInstance(context).getOptionFilter();
            int selectType = optionFilter.getSelectType();
            List<DerivateDeadLine> pairs = null;
            List<DerivateDeadLine> tenors = null;
            List<DerivateDeadLine> strategies = null;

            // The chosen Select object supplies all three lists, so pairs, tenors and strategies
            // always come from the same filter.
            if (selectType == 2) {
                DepthOptionModel.Select dealFilter = optionFilter.getDealSelect();
                pairs = dealFilter.getCcyList();
                tenors = dealFilter.getTenorList();
                strategies = dealFilter.getOptionTypeList();
            } else if (selectType == 1) {
                DepthOptionModel.Select quoteFilter = optionFilter.getQutationSelect();
                pairs = quoteFilter.getCcyList();
                tenors = quoteFilter.getTenorList();
                strategies = quoteFilter.getOptionTypeList();
            }

            List<DepthMarketBean> output = new ArrayList<>();
            // The three lists are sorted in place, so the nested loops run pair first, then
            // strategy, then tenor in rank order.
            Collections.sort(pairs);
            Collections.sort(tenors);
            Collections.sort(strategies);

            // For example, with three tenors and the strategies Vanilla and Custom Strategy, each
            // pair gives 3 + 1 = 4 beans. Custom Strategy is built only with the first tenor in
            // sorted order.
            if (selectType == 2) {
                // Custom Strategy is listed once per pair, not once per tenor
                ArrayList addedPairs = new ArrayList();

                for (DerivateDeadLine pair : pairs) {
                    for (DerivateDeadLine strategy : strategies) {
                        for (DerivateDeadLine tenor : tenors) {
                            // The marker joins the pair name and the strategy name, so each pair
                            // gets its own entry.
                            if (TextUtils.equals(strategy.getName(), "Custom Strategy")
                                && addedPairs.contains(pair.getName() + strategy.getName())) {
                                continue;
                            }

                            if (TextUtils.equals(strategy.getName(), "Custom Strategy")) {
                                addedPairs.add(pair.getName() + strategy.getName());
                            }

                            DepthMarketBean bean = DepthMarketBean.transOptionByCCy(selectType, pair.getName(), tenor.getName(), strategy.getName());
                            // In this branch selectType is always 2, so the key is always the last
                            // path.
                            String key = selectType == 1 ? bean.getQuotePath() : bean.getLasetPath();
                            if (targetCache.containsKey(key)) {
                                DepthMarketBean cached = targetCache.get(key);
                                if (!output.contains(cached)) {
                                    output.add(cached);
                                }
                            } else {
                                output.add(bean);
                                targetCache.put(key, bean);
                            }

                            outCache.put(key, bean);
                        }
                    }
                }
            } else {
                for (DerivateDeadLine pair : pairs) {
                    for (DerivateDeadLine strategy : strategies) {
                        for (DerivateDeadLine tenor : tenors) {
                            DepthMarketBean bean = DepthMarketBean.transOptionByCCy(selectType, pair.getName(), tenor.getName(), strategy.getName());
                            // Here selectType is 1 for quote filters, so the key is the quote
                            // path.
                            String key = selectType == 1 ? bean.getQuotePath() : bean.getLasetPath();
                            if (targetCache.containsKey(key)) {
                                DepthMarketBean cached = targetCache.get(key);
                                if (!output.contains(cached)) {
                                    output.add(cached);
                                }
                            } else {
                                output.add(bean);
                                targetCache.put(key, bean);
                            }

                            outCache.put(key, bean);
                        }
                    }
                }
            }

            return output;
        }
    }

    /**
     * All three spot type names. fillSpotMarketBeans iterates them in this order, which groups its
     * output by type.
     */
    public static List<DerivateDeadLine> getAllSpotTypes() {
        List<DerivateDeadLine> models = new ArrayList<>();
        models.add(buildCcyDeadLine("Bilateral"));
        models.add(buildCcyDeadLine("ODM"));
        models.add(buildCcyDeadLine("Mixed"));
        return models;
    }

    /**
     * Builds the overview rows for the four main pairs: spot rows when the tenor list contains
     * SPOT, and swap rows for every other tenor. With permission, beans come from the
     * DepthMarketBean factories and are cached under both paths. Without it, bare beans are cached
     * under path plus pair or path plus tenor. Unlike the fill methods, output can list a cached
     * bean more than once.
     */
    public static List<DepthMarketBean> getQuoteMarketBeans(Context context, Map<String, DepthMarketBean> cache, boolean isOption, String tenor) {
        // cache is used without a null check, so the caller must pass a map.
        Map<String, DepthMarketBean> targetCache = cache;
        List<DepthMarketBean> output = new ArrayList<>();

        DepthMarketPermissionBean permission = DepthMarketCache.getInstance(context).getPermission();
        List<DerivateDeadLine> tenors;

        // Option views always use getSpotAndTenorList, which starts with SPOT, so spot rows are
        // always considered for them.
        if (isOption) {
            tenors = getSpotAndTenorList(true);
        } else {
            tenors = DepthMarketCache.getInstance(context).getOverviewTenor2();
        }

        DerivateDeadLine spotTenor = buildCcyDeadLine("SPOT");
        // contains relies on DerivateDeadLine.equals matching this freshly built SPOT item.
        if (tenors.contains(spotTenor)) {
            if (permission.hasSpot()) {
                int spotPermission = Integer.parseInt(permission.getSpot());
                List<DerivateDeadLine> spotTypes;

                if (isOption) {
                    spotTypes = getSpotDeadLineTypes(true, tenor);
                } else {
                    spotTypes = DepthMarketCache.getInstance(context).getOverviewSpot2(tenor);
                }

                // The outer loop runs over pairs and the inner over types, so output groups rows
                // by pair.
                for (DerivateDeadLine mainCcy : getFxMainCcyList()) {
                    for (DerivateDeadLine subType : spotTypes) {
                        String dateType = null;
                        String typeName = subType.getName();

                        if ("Bilateral".equals(typeName) && (spotPermission & 1) != 0) {
                            dateType = "BIL";
                        } else if ("ODM".equals(typeName) && (spotPermission & 2) != 0) {
                            dateType = "ODM";
                        } else if ("Mixed".equals(typeName) && (spotPermission & 4) != 0) {
                            dateType = "Mixed";
                        }

                        if (dateType != null) {
                            // Only USD/CNY can show ODM or Mixed; the other three pairs get a row
                            // only for BIL. For example, permission 7 with all three types gives
                            // USD/CNY three rows and EUR/CNY one.
                            if ("USD/CNY".equals(mainCcy.getName()) || "BIL".equals(dateType)) {
                                DepthMarketBean bean = DepthMarketBean.transBeanByCCy("SPOT", mainCcy.getName(), dateType);
                                if (bean != null) {
                                    if (targetCache.containsKey(bean.getLasetPath())) {
                                        DepthMarketBean cached = targetCache.get(bean.getLasetPath());
                                        output.add(cached);
                                    } else {
                                        targetCache.put(bean.getLasetPath(), bean);
                                        targetCache.put(bean.getQuotePath(), bean);
                                        output.add(bean);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Without spot permission EUR/USD gets its own path while the three CNY pairs
                // share one path. The pair name is therefore added to the cache key to keep their
                // entries apart.
                for (DerivateDeadLine mainCcy : getFxMainCcyList()) {
                    DepthMarketBean bean = new DepthMarketBean();
                    bean.setCcy(mainCcy.getName());
                    if ("EUR/USD".equals(mainCcy.getName())) {
                        bean.setLasetPath("/marketdata/fxspt_g10");
                    } else {
                        bean.setLasetPath("/marketdata/fxspt_cny");
                    }
                    bean.setMarketType("SPT");
                    // This key form differs from the last and quote paths the factory beans use,
                    // so placeholder and permitted beans never collide in the cache.
                    String cacheKey = bean.getLasetPath() + bean.getCcy();
                    if (targetCache.containsKey(cacheKey)) {
                        DepthMarketBean cached = targetCache.get(cacheKey);
                        output.add(cached);
                    } else {
                        targetCache.put(cacheKey, bean);
                        output.add(bean);
                    }
                }
            }
        }

        // Swap rows are built for each main pair and each non-SPOT tenor. Each row needs both its
        // permission bit and its type name in the allowed swap types.
        int swapPermission = Integer.parseInt(permission.getSwap());
        if (permission.hasSwap()) {
            List<DerivateDeadLine> swapTypes;

            if (isOption) {
                swapTypes = getSwapDeadLineTypes(true, tenor);
            } else {
                swapTypes = DepthMarketCache.getInstance(context).getOverviewSwap2(tenor);
            }

            // The names are copied out so the checks below can use List.contains on plain strings.
            List<String> validTypes = new ArrayList<>();
            for (DerivateDeadLine swapType : swapTypes) {
                validTypes.add(swapType.getName());
            }

            for (DerivateDeadLine mainCcy : getFxMainCcyList()) {
                for (DerivateDeadLine swapTenor : tenors) {
                    // Objects.equals skips the SPOT entry through DerivateDeadLine.equals, so spot
                    // is never built as a swap tenor.
                    if (Objects.equals(swapTenor, spotTenor)) {
                        continue;
                    }

                    if ((swapPermission & 1) != 0 && validTypes.contains("Bilateral")) {
                        DepthMarketBean bean = DepthMarketBean.transBeanBySWap(mainCcy.getName(), swapTenor.getName(), "BIL");
                        if (bean != null) {
                            if (targetCache.containsKey(bean.getLasetPath())) {
                                DepthMarketBean cached = targetCache.get(bean.getLasetPath());
                                output.add(cached);
                            } else {
                                targetCache.put(bean.getLasetPath(), bean);
                                targetCache.put(bean.getQuotePath(), bean);
                                output.add(bean);
                            }
                        }
                    }

                    if ((swapPermission & 2) != 0 && validTypes.contains("C-Swap")) {
                        DepthMarketBean bean = DepthMarketBean.transBeanBySWap(mainCcy.getName(), swapTenor.getName(), "C-Swap");
                        if (bean != null) {
                            if (targetCache.containsKey(bean.getLasetPath())) {
                                DepthMarketBean cached = targetCache.get(bean.getLasetPath());
                                output.add(cached);
                            } else {
                                targetCache.put(bean.getLasetPath(), bean);
                                targetCache.put(bean.getQuotePath(), bean);
                                output.add(bean);
                            }
                        }
                    }
                }
            }
        } else {
            for (DerivateDeadLine mainCcy : getFxMainCcyList()) {
                for (DerivateDeadLine swapTenor : tenors) {
                    if (Objects.equals(swapTenor, spotTenor)) {
                        continue;
                    }

                    DepthMarketBean bean = new DepthMarketBean();
                    bean.setCcy(mainCcy.getName());
                    switch (mainCcy.getName()) {
                        case "USD/CNY":
                            bean.setLasetPath("/marketdata/fxswp_usdcny");
                            break;
                        case "EUR/CNY":
                            bean.setLasetPath("/marketdata/fxswp_eurcny");
                            break;
                        case "HKD/CNY":
                            bean.setLasetPath("/marketdata/fxswp_hkdcny");
                            break;
                        case "EUR/USD":
                            bean.setLasetPath("");
                            break;
                    }
                    bean.setDeadline(swapTenor.getName());
                    bean.setMarketType("SWP");
                    // The key is path plus tenor, so the same pair and tenor reuse one bare bean
                    // across calls.
                    String cacheKey = bean.getLasetPath() + bean.getDeadline();
                    if (targetCache.containsKey(cacheKey)) {
                        DepthMarketBean cached = targetCache.get(cacheKey);
                        output.add(cached);
                    } else {
                        targetCache.put(cacheKey, bean);
                        output.add(bean);
                    }
                }
            }
        }

        return output;
    }

    /**
     * USD/CNY followed by the same 13 names, in the same order, as buildSpecialPairNames.
     */
    public static List<DerivateDeadLine> getOdmCcyList() {
        List<DerivateDeadLine> models = new ArrayList<>();
        models.add(buildCcyDeadLine("USD/CNY"));
        models.add(buildCcyDeadLine("AUD/USD"));
        models.add(buildCcyDeadLine("EUR/JPY"));
        models.add(buildCcyDeadLine("EUR/USD"));
        models.add(buildCcyDeadLine("GBP/USD"));
        models.add(buildCcyDeadLine("USD/CAD"));
        models.add(buildCcyDeadLine("USD/CHF"));
        models.add(buildCcyDeadLine("USD/HKD"));
        models.add(buildCcyDeadLine("USD/JPY"));
        models.add(buildCcyDeadLine("USD/SGD"));
        models.add(buildCcyDeadLine("NZD/USD"));
        models.add(buildCcyDeadLine("EUR/GBP"));
        models.add(buildCcyDeadLine("USD/MOP"));
        models.add(buildCcyDeadLine("HKD/MOP"));
        return models;
    }

    /**
     * Passes a fresh output map, so after the call only the caller's cache keeps the beans.
     */
    public static List<DepthMarketBean> getSpotMarketBeans(Context context, Map<String, DepthMarketBean> cache) {
        return fillSpotMarketBeans(context, cache, new HashMap<>());
    }

    /**
     * Thirteen pairs that make types 1, 2 and 5 CNY-related in isCnyRelated and make type 1 open
     * early in getStartSessionType.
     */
    public static List<String> buildSpecialPairNames() {
        List<String> names = new ArrayList<>();
        names.add("AUD/USD");
        names.add("EUR/JPY");
        names.add("EUR/USD");
        names.add("GBP/USD");
        names.add("USD/CAD");
        names.add("USD/CHF");
        names.add("USD/HKD");
        names.add("USD/JPY");
        names.add("USD/SGD");
        names.add("NZD/USD");
        names.add("EUR/GBP");
        names.add("USD/MOP");
        names.add("HKD/MOP");
        return names;
    }

    /**
     * Returns null without spot permission. For each spot type the permission grants (Bilateral
     * bit 1, ODM bit 2, Mixed bit 4), it reads that type's cached list and builds one SPOT bean
     * per item. output reuses cached instances, while outCache receives the new bean under both
     * paths.
     */
    public static List<DepthMarketBean> fillSpotMarketBeans(Context context, Map<String, DepthMarketBean> cache, Map<String, DepthMarketBean> outCache) {
        DepthMarketPermissionBean permission = DepthMarketCache.getInstance(context).getPermission();
        int spotPermission = Integer.parseInt(permission.getSpot());
        if (!permission.hasSpot()) {
            return null;
        } else {
            Map<String, DepthMarketBean> targetCache = cache != null ? cache : new HashMap<>();
            List<DerivateDeadLine> types = getAllSpotTypes();
            List<String> typeNames = new ArrayList<>();

            for (DerivateDeadLine type : types) {
                typeNames.add(type.getName());
            }

            List<DepthMarketBean> output = new ArrayList<>();

            // The types run in the fixed order Bilateral, ODM, Mixed, so output is grouped by type
            // in that order.
            for (String typeName : typeNames) {
                String marketType = null;
                int permissionValue = 0;

                switch (typeName) {
                    case "Bilateral":
                        marketType = "BIL";
                        permissionValue = 1;
                        break;
                    case "ODM":
                        marketType = "ODM";
                        permissionValue = 2;
                        break;
                    case "Mixed":
                        marketType = "Mixed";
                        permissionValue = 4;
                        break;
                    default:
                        continue;
                }

                if ((permissionValue & spotPermission) != 0) {
                    // DepthMarketCache holds a separate list for each spot type name.
                    List<DerivateDeadLine> tenors = DepthMarketCache.getInstance(context).getSpotDeadlines(typeName);

                    for (DerivateDeadLine tenor : tenors) {
                        // Each item's name fills the pair position, the same position the USD/CNY
                        // calls in the legacy method use.
                        DepthMarketBean bean = DepthMarketBean.transBeanByCCy("SPOT", tenor.getName(), marketType);
                        if (bean == null) {
                            continue;
                        }

                        if (targetCache.containsKey(bean.getLasetPath())) {
                            DepthMarketBean cached = targetCache.get(bean.getLasetPath());
                            if (!output.contains(cached)) {
                                output.add(cached);
                            }
                        } else {
                            targetCache.put(bean.getLasetPath(), bean);
                            targetCache.put(bean.getQuotePath(), bean);
                            // A new bean takes the item's rank as its sort, and the type sets both
                            // tenorSort and modelSort: Bilateral 0, ODM 1, Mixed 2. A reused
                            // cached bean keeps whatever values it already had.
                            bean.setSort(tenor.getSort());
                            bean.setTenorSort(2);
                            bean.setModelSort(0);

                            switch (typeName) {
                                case "Bilateral":
                                    bean.setTenorSort(0);
                                    bean.setModelSort(0);
                                    break;
                                case "ODM":
                                    bean.setTenorSort(1);
                                    bean.setModelSort(1);
                                    break;
                                case "Mixed":
                                    bean.setTenorSort(2);
                                    bean.setModelSort(2);
                                    break;
                            }

                            output.add(bean);
                        }

                        // outCache receives the new bean even when output took a cached instance.
                        outCache.put(bean.getQuotePath(), bean);
                        outCache.put(bean.getLasetPath(), bean);
                    }
                }
            }

            return output;
        }
    }

    /**
     * Rank table for spot lists. Null or empty returns null, and unknown names rank -1. It differs
     * from buildPairDeadLine in the CNY block, where GBP/CNY is 3, CAD/CNY 8 and CNY/RUB 10, and
     * in the cross block, where EUR/USD is 27 here but 25 there.
     */
    public static DerivateDeadLine buildCcyDeadLine(String pair) {
        if (!TextUtils.isEmpty(pair)) {
            DerivateDeadLine bean = new DerivateDeadLine();
            bean.setName(pair);
            bean.setSort(TextUtils.equals(pair, "USD/CNY") ? 0
                : TextUtils.equals(pair, "EUR/CNY") ? 1
                : TextUtils.equals(pair, "100JPY/CNY") ? 2
                : TextUtils.equals(pair, "GBP/CNY") ? 3
                : TextUtils.equals(pair, "HKD/CNY") ? 4
                : TextUtils.equals(pair, "AUD/CNY") ? 5
                : TextUtils.equals(pair, "NZD/CNY") ? 6
                : TextUtils.equals(pair, "SGD/CNY") ? 7
                : TextUtils.equals(pair, "CAD/CNY") ? 8
                : TextUtils.equals(pair, "CHF/CNY") ? 9
                : TextUtils.equals(pair, "CNY/RUB") ? 10
                : TextUtils.equals(pair, "CNY/MYR") ? 11
                : TextUtils.equals(pair, "CNY/ZAR") ? 12
                : TextUtils.equals(pair, "CNY/KRW") ? 13
                : TextUtils.equals(pair, "CNY/AED") ? 14
                : TextUtils.equals(pair, "CNY/SAR") ? 15
                : TextUtils.equals(pair, "CNY/HUF") ? 16
                : TextUtils.equals(pair, "CNY/PLN") ? 17
                : TextUtils.equals(pair, "CNY/SEK") ? 18
                : TextUtils.equals(pair, "CNY/NOK") ? 19
                : TextUtils.equals(pair, "CNY/MXN") ? 20
                : TextUtils.equals(pair, "CNY/TRY") ? 21
                : TextUtils.equals(pair, "CNY/DKK") ? 22
                : TextUtils.equals(pair, "CNY/THB") ? 23
                : TextUtils.equals(pair, "CNY/MOP") ? 24
                : TextUtils.equals(pair, "AUD/USD") ? 25
                : TextUtils.equals(pair, "EUR/JPY") ? 26
                : TextUtils.equals(pair, "EUR/USD") ? 27
                : TextUtils.equals(pair, "GBP/USD") ? 28
                : TextUtils.equals(pair, "USD/CAD") ? 29
                : TextUtils.equals(pair, "USD/CHF") ? 30
                : TextUtils.equals(pair, "USD/HKD") ? 31
                : TextUtils.equals(pair, "USD/JPY") ? 32
                : TextUtils.equals(pair, "USD/SGD") ? 33
                : TextUtils.equals(pair, "NZD/USD") ? 34
                : TextUtils.equals(pair, "EUR/GBP") ? 35
                : TextUtils.equals(pair, "USD/MOP") ? 36
                : TextUtils.equals(pair, "HKD/MOP") ? 37 : -1);
            return bean;
        }
        return null;
    }

    /**
     * Passes a fresh output map, so after the call only the caller's cache keeps the beans.
     */
    public static List<DepthMarketBean> getSwapMarketBeans(Context context, Map<String, DepthMarketBean> cache) {
        return fillSwapMarketBeans(context, cache, new HashMap<>());
    }

    /**
     * The same 38 names as getCnyPairList, listed in this builder's rank order from 0 to 37.
     */
    public static List<DerivateDeadLine> getCcyPairList() {
        List<DerivateDeadLine> models = new ArrayList<>();
        models.add(buildCcyDeadLine("USD/CNY"));
        models.add(buildCcyDeadLine("EUR/CNY"));
        models.add(buildCcyDeadLine("100JPY/CNY"));
        models.add(buildCcyDeadLine("GBP/CNY"));
        models.add(buildCcyDeadLine("HKD/CNY"));
        models.add(buildCcyDeadLine("AUD/CNY"));
        models.add(buildCcyDeadLine("NZD/CNY"));
        models.add(buildCcyDeadLine("SGD/CNY"));
        models.add(buildCcyDeadLine("CAD/CNY"));
        models.add(buildCcyDeadLine("CHF/CNY"));
        models.add(buildCcyDeadLine("CNY/RUB"));
        models.add(buildCcyDeadLine("CNY/MYR"));
        models.add(buildCcyDeadLine("CNY/ZAR"));
        models.add(buildCcyDeadLine("CNY/KRW"));
        models.add(buildCcyDeadLine("CNY/AED"));
        models.add(buildCcyDeadLine("CNY/SAR"));
        models.add(buildCcyDeadLine("CNY/HUF"));
        models.add(buildCcyDeadLine("CNY/PLN"));
        models.add(buildCcyDeadLine("CNY/SEK"));
        models.add(buildCcyDeadLine("CNY/NOK"));
        models.add(buildCcyDeadLine("CNY/MXN"));
        models.add(buildCcyDeadLine("CNY/TRY"));
        models.add(buildCcyDeadLine("CNY/DKK"));
        models.add(buildCcyDeadLine("CNY/THB"));
        models.add(buildCcyDeadLine("CNY/MOP"));
        models.add(buildCcyDeadLine("AUD/USD"));
        models.add(buildCcyDeadLine("EUR/JPY"));
        models.add(buildCcyDeadLine("EUR/USD"));
        models.add(buildCcyDeadLine("GBP/USD"));
        models.add(buildCcyDeadLine("USD/CAD"));
        models.add(buildCcyDeadLine("USD/CHF"));
        models.add(buildCcyDeadLine("USD/HKD"));
        models.add(buildCcyDeadLine("USD/JPY"));
        models.add(buildCcyDeadLine("USD/SGD"));
        models.add(buildCcyDeadLine("NZD/USD"));
        models.add(buildCcyDeadLine("EUR/GBP"));
        models.add(buildCcyDeadLine("USD/MOP"));
        models.add(buildCcyDeadLine("HKD/MOP"));
        return models;
    }

    /**
     * Returns null without swap permission. For each swap type the permission grants (Bilateral
     * bit 1, C-Swap bit 2), it crosses that type's cached pair list with the overview tenors.
     * output reuses cached instances, while outCache receives the new bean under both paths.
     */
    public static List<DepthMarketBean> fillSwapMarketBeans(Context context, Map<String, DepthMarketBean> cache, Map<String, DepthMarketBean> outCache) {
        Map<String, DepthMarketBean> targetCache = cache != null ? cache : new HashMap<>();
        DepthMarketPermissionBean permission = DepthMarketCache.getInstance(context).getPermission();
        int swapPermission = Integer.parseInt(permission.getSwap());
        if (!permission.hasSwap()) {
            return null;
        } else {
            // The order Bilateral then C-Swap from getSwapTypeList makes all BIL beans come before
            // C-Swap beans.
            List<DerivateDeadLine> swapTypeDeadLines = getSwapTypeList();
            List<String> validTypes = new ArrayList<>();

            for (DerivateDeadLine type : swapTypeDeadLines) {
                validTypes.add(type.getName());
            }

            // One tenor list is shared by both types, so each pair gets the same tenors under
            // Bilateral and C-Swap.
            List<DerivateDeadLine> tenors = DepthMarketCache.getInstance(context).getOverviewTenor2();
            List<DepthMarketBean> output = new ArrayList<>();

            for (String typeName : validTypes) {
                String marketType = null;
                int permissionValue = 0;

                switch (typeName) {
                    case "Bilateral":
                        marketType = "BIL";
                        permissionValue = 1;
                        break;
                    case "C-Swap":
                        marketType = "C-Swap";
                        permissionValue = 2;
                        break;
                    default:
                        continue;
                }

                if ((swapPermission & permissionValue) != 0) {
                    List<DerivateDeadLine> treaties = DepthMarketCache.getInstance(context).getSwapTreaties1(typeName);
                    // USD/CNY is added when equals finds no match, so it is always paired with
                    // every tenor for each permitted type.
                    DerivateDeadLine usdCnyDeadLine = buildPairDeadLine("USD/CNY");
                    if (!treaties.contains(usdCnyDeadLine)) {
                        treaties.add(usdCnyDeadLine);
                    }

                    for (DerivateDeadLine treaty : treaties) {
                        for (DerivateDeadLine tenor : tenors) {
                            DepthMarketBean bean = DepthMarketBean.transBeanBySWap(treaty.getName(), tenor.getName(), marketType);
                            if (bean == null) {
                                continue;
                            }

                            if (targetCache.containsKey(bean.getLasetPath())) {
                                DepthMarketBean cached = targetCache.get(bean.getLasetPath());
                                if (!output.contains(cached)) {
                                    output.add(cached);
                                }
                            } else {
                                targetCache.put(bean.getLasetPath(), bean);
                                targetCache.put(bean.getQuotePath(), bean);
                                // A new bean sorts by pair rank and then tenor rank, with
                                // modelSort 0 for Bilateral and 1 for C-Swap. A cached bean keeps
                                // its earlier values.
                                bean.setSort(treaty.getSort());
                                bean.setTenorSort(tenor.getSort());

                                switch (typeName) {
                                    case "Bilateral":
                                        bean.setModelSort(0);
                                        break;
                                    case "C-Swap":
                                        bean.setModelSort(1);
                                        break;
                                }

                                output.add(bean);
                            }

                            // outCache receives the new bean even when output took a cached
                            // instance.
                            outCache.put(bean.getLasetPath(), bean);
                            outCache.put(bean.getQuotePath(), bean);
                        }
                    }
                }
            }

            return output;
        }
    }

    /**
     * Seventeen swap tenors, ranked 0 to 16 in this order by buildSpotTenorDeadLine.
     */
    public static List<DerivateDeadLine> getSwapTenorList() {
        List<DerivateDeadLine> models = new ArrayList<>();
        models.add(buildSpotTenorDeadLine("ON"));
        models.add(buildSpotTenorDeadLine("TN"));
        models.add(buildSpotTenorDeadLine("SN"));
        models.add(buildSpotTenorDeadLine("1W"));
        models.add(buildSpotTenorDeadLine("2W"));
        models.add(buildSpotTenorDeadLine("3W"));
        models.add(buildSpotTenorDeadLine("1M"));
        models.add(buildSpotTenorDeadLine("2M"));
        models.add(buildSpotTenorDeadLine("3M"));
        models.add(buildSpotTenorDeadLine("4M"));
        models.add(buildSpotTenorDeadLine("5M"));
        models.add(buildSpotTenorDeadLine("6M"));
        models.add(buildSpotTenorDeadLine("9M"));
        models.add(buildSpotTenorDeadLine("1Y"));
        models.add(buildSpotTenorDeadLine("18M"));
        models.add(buildSpotTenorDeadLine("2Y"));
        models.add(buildSpotTenorDeadLine("3Y"));
        return models;
    }

    /**
     * Built with buildOptionTenorDeadLine, where 6M ranks 9 instead of 11 because 4M and 5M are
     * missing, and OPEN ranks 12.
     */
    public static List<DerivateDeadLine> getOptionTenorList() {
        List<DerivateDeadLine> models = new ArrayList<>();
        models.add(buildOptionTenorDeadLine("ON"));
        models.add(buildOptionTenorDeadLine("TN"));
        models.add(buildOptionTenorDeadLine("SN"));
        models.add(buildOptionTenorDeadLine("1W"));
        models.add(buildOptionTenorDeadLine("2W"));
        models.add(buildOptionTenorDeadLine("3W"));
        models.add(buildOptionTenorDeadLine("1M"));
        models.add(buildOptionTenorDeadLine("2M"));
        models.add(buildOptionTenorDeadLine("3M"));
        models.add(buildOptionTenorDeadLine("6M"));
        models.add(buildOptionTenorDeadLine("9M"));
        models.add(buildOptionTenorDeadLine("1Y"));
        models.add(buildOptionTenorDeadLine("OPEN"));
        return models;
    }

    /**
     * Names outside the 17 tenors, such as SPOT or OPEN, rank -1. A null or empty name returns
     * null.
     */
    public static DerivateDeadLine buildSpotTenorDeadLine(String tenor) {
        if (!TextUtils.isEmpty(tenor)) {
            DerivateDeadLine bean = new DerivateDeadLine();
            bean.setName(tenor);
            bean.setSort(TextUtils.equals("ON", tenor) ? 0
                : TextUtils.equals("TN", tenor) ? 1
                : TextUtils.equals("SN", tenor) ? 2
                : TextUtils.equals("1W", tenor) ? 3
                : TextUtils.equals("2W", tenor) ? 4
                : TextUtils.equals("3W", tenor) ? 5
                : TextUtils.equals("1M", tenor) ? 6
                : TextUtils.equals("2M", tenor) ? 7
                : TextUtils.equals("3M", tenor) ? 8
                : TextUtils.equals("4M", tenor) ? 9
                : TextUtils.equals("5M", tenor) ? 10
                : TextUtils.equals("6M", tenor) ? 11
                : TextUtils.equals("9M", tenor) ? 12
                : TextUtils.equals("1Y", tenor) ? 13
                : TextUtils.equals("18M", tenor) ? 14
                : TextUtils.equals("2Y", tenor) ? 15
                : TextUtils.equals("3Y", tenor) ? 16 : -1);
            return bean;
        }
        return null;
    }

    /**
     * Ranks the 13 option tenors 0 to 12. Other names rank -1, and a null or empty name returns
     * null.
     */
    public static DerivateDeadLine buildOptionTenorDeadLine(String tenor) {
        if (!TextUtils.isEmpty(tenor)) {
            DerivateDeadLine bean = new DerivateDeadLine();
            bean.setName(tenor);
            bean.setSort(TextUtils.equals("ON", tenor) ? 0
                : TextUtils.equals("TN", tenor) ? 1
                : TextUtils.equals("SN", tenor) ? 2
                : TextUtils.equals("1W", tenor) ? 3
                : TextUtils.equals("2W", tenor) ? 4
                : TextUtils.equals("3W", tenor) ? 5
                : TextUtils.equals("1M", tenor) ? 6
                : TextUtils.equals("2M", tenor) ? 7
                : TextUtils.equals("3M", tenor) ? 8
                : TextUtils.equals("6M", tenor) ? 9
                : TextUtils.equals("9M", tenor) ? 10
                : TextUtils.equals("1Y", tenor) ? 11
                : TextUtils.equals("OPEN", tenor) ? 12 : -1);
            return bean;
        }
        return null;
    }

    /**
     * The type names fillSwapMarketBeans iterates. Its switch recognises only these two, so any
     * name added here is skipped unless a matching case is added there.
     */
    public static List<DerivateDeadLine> getSwapTypeList() {
        List<DerivateDeadLine> models = new ArrayList<>();
        models.add(buildPairDeadLine("Bilateral"));
        models.add(buildPairDeadLine("C-Swap"));
        return models;
    }

    /**
     * One-item list holding USD ranked 0.
     */
    public static List<DerivateDeadLine> getUsdOnlyList() {
        List<DerivateDeadLine> models = new ArrayList<>();
        models.add(buildCurrencyDeadLine("USD"));
        return models;
    }

    /**
     * Ranks nine single currencies 0 to 8 in the order getCurrencyList uses. Other names rank -1,
     * and a null or empty name returns null.
     */
    public static DerivateDeadLine buildCurrencyDeadLine(String ccy) {
        if (!TextUtils.isEmpty(ccy)) {
            DerivateDeadLine bean = new DerivateDeadLine();
            bean.setName(ccy);
            bean.setSort(TextUtils.equals("USD", ccy) ? 0
                : TextUtils.equals("EUR", ccy) ? 1
                : TextUtils.equals("HKD", ccy) ? 2
                : TextUtils.equals("JPY", ccy) ? 3
                : TextUtils.equals("AUD", ccy) ? 4
                : TextUtils.equals("GBP", ccy) ? 5
                : TextUtils.equals("CAD", ccy) ? 6
                : TextUtils.equals("SGD", ccy) ? 7
                : TextUtils.equals("NZD", ccy) ? 8 : -1);
            return bean;
        }
        return null;
    }

    /**
     * The same 13 names as buildSpecialPairNames in a different order; getStartSessionType only
     * tests membership, so the order has no effect.
     */
    private static List<String> getOptionSpecialPairNames() {
        List<String> availablePairs = new ArrayList<>();
        availablePairs.add("EUR/USD");
        availablePairs.add("USD/JPY");
        availablePairs.add("USD/HKD");
        availablePairs.add("AUD/USD");
        availablePairs.add("GBP/USD");
        availablePairs.add("USD/CAD");
        availablePairs.add("USD/CHF");
        availablePairs.add("EUR/JPY");
        availablePairs.add("USD/SGD");
        availablePairs.add("NZD/USD");
        availablePairs.add("EUR/GBP");
        availablePairs.add("USD/MOP");
        availablePairs.add("HKD/MOP");
        return availablePairs;
    }

    /**
     * True only for the treaty named exactly USD with one of eight tenors; 3W, 2M and anything
     * beyond 6M are excluded. For example, (USD, 3M) is true, (USD, 9M) false, and any other
     * treaty with ON false.
     */
    private static boolean isUsdShortTenor(String currency, String tenor) {
        List<String> shortTenors = new ArrayList<>();
        shortTenors.add("ON");
        shortTenors.add("TN");
        shortTenors.add("SN");
        shortTenors.add("1W");
        shortTenors.add("2W");
        shortTenors.add("1M");
        shortTenors.add("3M");
        shortTenors.add("6M");
        return TextUtils.equals(currency, "USD") && shortTenors.contains(tenor);
    }

    /**
     * One-item list holding Bilateral, built with the pair builder, so it ranks -1.
     */
    public static List<DerivateDeadLine> getBilateralSwapTypes() {
        List<DerivateDeadLine> models = new ArrayList<>();
        models.add(buildPairDeadLine("Bilateral"));
        return models;
    }

    /**
     * One-item list holding USD/CNY ranked 0.
     */
    public static List<DerivateDeadLine> getUsdCnyOnlyList() {
        List<DerivateDeadLine> models = new ArrayList<>();
        models.add(buildPairDeadLine("USD/CNY"));
        return models;
    }

    /**
     * Ten IRS tenors whose rank equals their year count; the default and full lists hold the same
     * ten items. The setters change the shared enum constant, so a changed name or rank appears in
     * every list built afterwards.
     */
    enum IRSTenorEnum {
        Y1("1Y", 1),
        Y2("2Y", 2),
        Y3("3Y", 3),
        Y4("4Y", 4),
        Y5("5Y", 5),
        Y6("6Y", 6),
        Y7("7Y", 7),
        Y8("8Y", 8),
        Y9("9Y", 9),
        Y10("10Y", 10);

        private String name;
        private int sort;

        private IRSTenorEnum(String name, int sort) {
            this.name = name;
            this.sort = sort;
        }

        /**
         * Copies the name and rank into a new DerivateDeadLine, so callers can edit the item
         * without touching the constant.
         */
        private static DerivateDeadLine toDeadLine(IRSTenorEnum tenor) {
            DerivateDeadLine bean = new DerivateDeadLine();
            bean.setName(tenor.getName());
            bean.setSort(tenor.getSort());
            return bean;
        }

        public static List<DerivateDeadLine> queryDefalutSelectList() {
            List<DerivateDeadLine> models = new ArrayList<>();
            models.add(toDeadLine(Y1));
            models.add(toDeadLine(Y2));
            models.add(toDeadLine(Y3));
            models.add(toDeadLine(Y4));
            models.add(toDeadLine(Y5));
            models.add(toDeadLine(Y6));
            models.add(toDeadLine(Y7));
            models.add(toDeadLine(Y8));
            models.add(toDeadLine(Y9));
            models.add(toDeadLine(Y10));
            return models;
        }

        /**
         * values() returns the constants in declaration order, so this list matches the default
         * one.
         */
        public static List<DerivateDeadLine> queryList() {
            List<DerivateDeadLine> models = new ArrayList<>();
            IRSTenorEnum[] values = values();

            for (IRSTenorEnum value : values) {
                models.add(toDeadLine(value));
            }

            return models;
        }

        public String getName() {
            return this.name;
        }

        public int getSort() {
            return this.sort;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

    /**
     * Ten CCS tenors with the same names and ranks as the IRS tenors. The setters change the
     * shared constant, so edits appear in every list built afterwards.
     */
    enum CCSTenorEnum {
        Y1("1Y", 1),
        Y2("2Y", 2),
        Y3("3Y", 3),
        Y4("4Y", 4),
        Y5("5Y", 5),
        Y6("6Y", 6),
        Y7("7Y", 7),
        Y8("8Y", 8),
        Y9("9Y", 9),
        Y10("10Y", 10);

        private String name;
        private int sort;

        private CCSTenorEnum(String name, int sort) {
            this.name = name;
            this.sort = sort;
        }

        private static DerivateDeadLine toDeadLine(CCSTenorEnum tenor) {
            DerivateDeadLine bean = new DerivateDeadLine();
            bean.setName(tenor.getName());
            bean.setSort(tenor.getSort());
            return bean;
        }

        public static List<DerivateDeadLine> queryDefalutSelectList() {
            List<DerivateDeadLine> models = new ArrayList<>();
            models.add(toDeadLine(Y1));
            models.add(toDeadLine(Y2));
            models.add(toDeadLine(Y3));
            models.add(toDeadLine(Y4));
            models.add(toDeadLine(Y5));
            models.add(toDeadLine(Y6));
            models.add(toDeadLine(Y7));
            models.add(toDeadLine(Y8));
            models.add(toDeadLine(Y9));
            models.add(toDeadLine(Y10));
            return models;
        }

        public static List<DerivateDeadLine> queryList() {
            List<DerivateDeadLine> models = new ArrayList<>();
            CCSTenorEnum[] values = values();

            for (CCSTenorEnum value : values) {
                models.add(toDeadLine(value));
            }

            return models;
        }

        public String getName() {
            return this.name;
        }

        public int getSort() {
            return this.sort;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

    /**
     * USD_CNY and EUR_CNY use the two-argument constructor, so their label and topic stay null.
     * Their names, USD/CNY and EUR/USD, are the two curves fillCcsMarketBeans skips. The five
     * other entries carry a label and a topic code.
     */
    public enum CCSCcyEnum {
        USD_CNY("USD/CNY", 1),
        EUR_CNY("EUR/USD", 2),
        /**
         * The label repeats the name with a line break after the slash.
         */
        CNY_3M("CNY 3M SHIBOR/USD SOFR", 3, "CNY 3M SHIBOR/\nUSD SOFR", "CNY3MSUSD3ML"),
        CNY_FIXED("CNY Fixed/USD SOFR", 4, "CNY Fixed/\nUSD SOFR", "CNYFXDUSD3ML"),
        CNY_7D("CNY 7D Repo/USD SOFR", 5, "CNY 7D Repo/\nUSD SOFR", "CNY7DRUSD3ML"),
        EUR_FIXED("EUR Fixed/USD SOFR", 6, "EUR Fixed/\nUSD SOFR", "EURFXDUSD3ML"),
        EUR_3M("EUR 3M EURIBOR/USD SOFR", 7, "EUR 3M EURIBOR/\nUSD SOFR", "EUR3MEUSD3ML");

        private String name;
        private int sort;
        private String otherShow;
        private String nameTopic;

        private CCSCcyEnum(String name, int sort) {
            this.name = name;
            this.sort = sort;
        }

        private CCSCcyEnum(String name, int sort, String otherShow, String topicCCy) {
            this.name = name;
            this.sort = sort;
            this.otherShow = otherShow;
            this.nameTopic = topicCCy;
        }

        /**
         * Copies all four fields into a new DerivateDeadLine, including null label and topic for
         * the two short entries.
         */
        public static DerivateDeadLine CCSCcyEnumToDeadLine(CCSCcyEnum ccy) {
            DerivateDeadLine bean = new DerivateDeadLine();
            bean.setName(ccy.getName());
            bean.setSort(ccy.getSort());
            bean.setNameOtherShow(ccy.getOtherShow());
            bean.setNameTopic(ccy.getNameTopic());
            return bean;
        }

        /**
         * The two EUR curves, ranked 6 and 7.
         */
        public static List<DerivateDeadLine> querEURySelectList() {
            List<DerivateDeadLine> models = new ArrayList<>();
            models.add(CCSCcyEnumToDeadLine(EUR_FIXED));
            models.add(CCSCcyEnumToDeadLine(EUR_3M));
            return models;
        }

        /**
         * The three CNY curves, ranked 3 to 5.
         */
        public static List<DerivateDeadLine> queryCnySelectList() {
            List<DerivateDeadLine> models = new ArrayList<>();
            models.add(CCSCcyEnumToDeadLine(CNY_3M));
            models.add(CCSCcyEnumToDeadLine(CNY_FIXED));
            models.add(CCSCcyEnumToDeadLine(CNY_7D));
            return models;
        }

        /**
         * All seven entries in declaration order, the same result as queryList.
         */
        public static List<DerivateDeadLine> queryDefalutSelectList() {
            List<DerivateDeadLine> models = new ArrayList<>();
            models.add(CCSCcyEnumToDeadLine(USD_CNY));
            models.add(CCSCcyEnumToDeadLine(EUR_CNY));
            models.add(CCSCcyEnumToDeadLine(CNY_3M));
            models.add(CCSCcyEnumToDeadLine(CNY_FIXED));
            models.add(CCSCcyEnumToDeadLine(CNY_7D));
            models.add(CCSCcyEnumToDeadLine(EUR_FIXED));
            models.add(CCSCcyEnumToDeadLine(EUR_3M));
            return models;
        }

        public static List<DerivateDeadLine> queryList() {
            List<DerivateDeadLine> models = new ArrayList<>();
            CCSCcyEnum[] values = values();

            for (CCSCcyEnum value : values) {
                models.add(CCSCcyEnumToDeadLine(value));
            }

            return models;
        }

        public String getName() {
            return this.name;
        }

        public String getNameTopic() {
            return this.nameTopic;
        }

        public String getOtherShow() {
            return this.otherShow;
        }

        public int getSort() {
            return this.sort;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNameTopic(String nameTopic) {
            this.nameTopic = nameTopic;
        }

        public void setOtherShow(String otherShow) {
            this.otherShow = otherShow;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

    /**
     * Two IRS curves, each with a line-broken label and a topic code, ranked 1 and 2.
     */
    public enum IRSCcyEnum {
        USD_FIXED("USD Fixed/USD SOFR", 1, "USD Fixed/\nUSD SOFR", "USDFXDUSD3ML"),
        EUR_FIXED("EUR Fixed/EUR 3M EURIBOR", 2, "EUR Fixed/\nEUR 3M EURIBOR", "EURFXDEUR3ME");

        private String name;
        private int sort;
        private String otherShow;
        private String topicCCy;

        private IRSCcyEnum(String name, int sort, String otherShow, String topicCCy) {
            this.name = name;
            this.sort = sort;
            this.otherShow = otherShow;
            this.topicCCy = topicCCy;
        }

        /**
         * Reads topicCCy as a field because the enum has no getter for it.
         */
        private static DerivateDeadLine toDeadLine(IRSCcyEnum ccy) {
            DerivateDeadLine bean = new DerivateDeadLine();
            bean.setName(ccy.getName());
            bean.setSort(ccy.getSort());
            bean.setNameOtherShow(ccy.getOtherShow());
            bean.setNameTopic(ccy.topicCCy);
            return bean;
        }

        public static List<DerivateDeadLine> queryDefalutSelectList() {
            List<DerivateDeadLine> models = new ArrayList<>();
            models.add(toDeadLine(USD_FIXED));
            models.add(toDeadLine(EUR_FIXED));
            return models;
        }

        public static List<DerivateDeadLine> queryList() {
            List<DerivateDeadLine> models = new ArrayList<>();
            IRSCcyEnum[] values = values();

            for (IRSCcyEnum value : values) {
                models.add(toDeadLine(value));
            }

            return models;
        }

        public String getName() {
            return this.name;
        }

        public String getOtherShow() {
            return this.otherShow;
        }

        public int getSort() {
            return this.sort;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOtherShow(String otherShow) {
            this.otherShow = otherShow;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

    /**
     * Eight deal strategies ranked 1 to 8. fillOptionMarketBeans matches the name Custom Strategy
     * as literal text, so renaming it changes how many beans that method builds.
     */
    public enum OptionDealOptionTypeEnum {
        Vanilla("Vanilla", 1),
        Call_Spread("Call Spread", 2),
        Put_Spread("Put Spread", 3),
        Straddle("Straddle", 4),
        Strangle("Strangle", 5),
        Risk_Reversal("Risk Reversal", 6),
        Butterfly("Butterfly", 7),
        Custom_Strategy("Custom Strategy", 8);

        private String name;
        private int sort;

        private OptionDealOptionTypeEnum(String name, int sort) {
            this.name = name;
            this.sort = sort;
        }

        private static DerivateDeadLine toDeadLine(OptionDealOptionTypeEnum optionType) {
            DerivateDeadLine bean = new DerivateDeadLine();
            bean.setName(optionType.getName());
            bean.setSort(optionType.getSort());
            return bean;
        }

        /**
         * Every strategy except Custom Strategy, which appears only in queryList.
         */
        public static List<DerivateDeadLine> queryDefalutSelectList() {
            List<DerivateDeadLine> models = new ArrayList<>();
            models.add(toDeadLine(Vanilla));
            models.add(toDeadLine(Call_Spread));
            models.add(toDeadLine(Put_Spread));
            models.add(toDeadLine(Straddle));
            models.add(toDeadLine(Strangle));
            models.add(toDeadLine(Risk_Reversal));
            models.add(toDeadLine(Butterfly));
            return models;
        }

        public static List<DerivateDeadLine> queryList() {
            List<DerivateDeadLine> models = new ArrayList<>();
            OptionDealOptionTypeEnum[] values = values();

            for (OptionDealOptionTypeEnum value : values) {
                models.add(toDeadLine(value));
            }

            return models;
        }

        public String getName() {
            return this.name;
        }

        public int getSort() {
            return this.sort;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

    /**
     * Fourteen quote pairs ranked 1 to 14. This enum uses JPY/CNY, while the pair lists above use
     * 100JPY/CNY.
     */
    enum OptionQutaionCcyEnum {
        USD_CNY("USD/CNY", 1),
        EUR_CNY("EUR/CNY", 2),
        JPY_CNY("JPY/CNY", 3),
        HKD_CNY("HKD/CNY", 4),
        GBP_CNY("GBP/CNY", 5),
        AUD_CNY("AUD/CNY", 6),
        CAD_CNY("CAD/CNY", 7),
        SGD_CNY("SGD/CNY", 8),
        NZD_CNY("NZD/CNY", 9),
        EUR_USD("EUR/USD", 10),
        USD_JPY("USD/JPY", 11),
        GBP_USD("GBP/USD", 12),
        AUD_USD("AUD/USD", 13),
        USD_HKD("USD/HKD", 14);

        private String name;
        private int sort;

        private OptionQutaionCcyEnum(String name, int sort) {
            this.name = name;
            this.sort = sort;
        }

        private static DerivateDeadLine toDeadLine(OptionQutaionCcyEnum ccy) {
            DerivateDeadLine bean = new DerivateDeadLine();
            bean.setName(ccy.getName());
            bean.setSort(ccy.getSort());
            return bean;
        }

        /**
         * The first five entries, the CNY pairs ranked 1 to 5.
         */
        private static List<DerivateDeadLine> getDefaultCcyList() {
            List<DerivateDeadLine> models = new ArrayList<>();
            models.add(toDeadLine(USD_CNY));
            models.add(toDeadLine(EUR_CNY));
            models.add(toDeadLine(JPY_CNY));
            models.add(toDeadLine(HKD_CNY));
            models.add(toDeadLine(GBP_CNY));
            return models;
        }

        public static List<DerivateDeadLine> queryList() {
            List<DerivateDeadLine> models = new ArrayList<>();
            OptionQutaionCcyEnum[] values = values();

            for (OptionQutaionCcyEnum value : values) {
                models.add(toDeadLine(value));
            }

            return models;
        }

        public String getName() {
            return this.name;
        }

        public int getSort() {
            return this.sort;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

    /**
     * Fourteen deal pairs with the same names and ranks as the quote pair enum.
     */
    enum OptionDealCcyEnum {
        USD_CNY("USD/CNY", 1),
        EUR_CNY("EUR/CNY", 2),
        JPY_CNY("JPY/CNY", 3),
        HKD_CNY("HKD/CNY", 4),
        GBP_CNY("GBP/CNY", 5),
        AUD_CNY("AUD/CNY", 6),
        CAD_CNY("CAD/CNY", 7),
        SGD_CNY("SGD/CNY", 8),
        NZD_CNY("NZD/CNY", 9),
        EUR_USD("EUR/USD", 10),
        USD_JPY("USD/JPY", 11),
        GBP_USD("GBP/USD", 12),
        AUD_USD("AUD/USD", 13),
        USD_HKD("USD/HKD", 14);

        private String name;
        private int sort;

        private OptionDealCcyEnum(String name, int sort) {
            this.name = name;
            this.sort = sort;
        }

        private static DerivateDeadLine toDeadLine(OptionDealCcyEnum ccy) {
            DerivateDeadLine bean = new DerivateDeadLine();
            bean.setName(ccy.getName());
            bean.setSort(ccy.getSort());
            return bean;
        }

        public static List<DerivateDeadLine> queryDefalutSelectList() {
            List<DerivateDeadLine> models = new ArrayList<>();
            models.add(toDeadLine(USD_CNY));
            models.add(toDeadLine(EUR_CNY));
            models.add(toDeadLine(JPY_CNY));
            models.add(toDeadLine(HKD_CNY));
            models.add(toDeadLine(GBP_CNY));
            return models;
        }

        public static List<DerivateDeadLine> queryList() {
            List<DerivateDeadLine> models = new ArrayList<>();
            OptionDealCcyEnum[] values = values();

            for (OptionDealCcyEnum value : values) {
                models.add(toDeadLine(value));
            }

            return models;
        }

        public String getName() {
            return this.name;
        }

        public int getSort() {
            return this.sort;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

    /**
     * Nine quote types ranked 1 to 9 in declaration order.
     */
    enum OptionQutaionOptionTypeEnum {
        ATM("ATM", 1),
        CALL_10D("10D CALL", 2),
        PUT_10D("10D PUT", 3),
        CALL_25D("25D CALL", 4),
        PUT_25D("25D PUT", 5),
        RR_10D("10D RR", 6),
        DRR25("25D RR", 7),
        BF_10D("10D BF", 8),
        BF_25D("25D BF", 9);

        private String name;
        private int sort;

        private OptionQutaionOptionTypeEnum(String name, int sort) {
            this.name = name;
            this.sort = sort;
        }

        private static DerivateDeadLine toDeadLine(OptionQutaionOptionTypeEnum optionType) {
            DerivateDeadLine bean = new DerivateDeadLine();
            bean.setName(optionType.getName());
            bean.setSort(optionType.getSort());
            return bean;
        }

        /**
         * ATM and the four 25D entries; the 10D entries appear only in queryList.
         */
        public static List<DerivateDeadLine> queryDefalutSelectList() {
            List<DerivateDeadLine> models = new ArrayList<>();
            models.add(toDeadLine(ATM));
            models.add(toDeadLine(CALL_25D));
            models.add(toDeadLine(PUT_25D));
            models.add(toDeadLine(DRR25));
            models.add(toDeadLine(BF_25D));
            return models;
        }

        public static List<DerivateDeadLine> queryList() {
            List<DerivateDeadLine> models = new ArrayList<>();
            OptionQutaionOptionTypeEnum[] values = values();

            for (OptionQutaionOptionTypeEnum value : values) {
                models.add(toDeadLine(value));
            }

            return models;
        }

        public String getName() {
            return this.name;
        }

        public int getSort() {
            return this.sort;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

    /**
     * Thirteen quote tenors from 1D to 3Y, ranked 1 to 13.
     */
    enum OptionQutaionTenorEnum {
        D1("1D", 1),
        W1("1W", 2),
        W2("2W", 3),
        W3("3W", 4),
        M1("1M", 5),
        M2("2M", 6),
        M3("3M", 7),
        M6("6M", 8),
        M9("9M", 9),
        Y1("1Y", 10),
        M18("18M", 11),
        Y2("2Y", 12),
        Y3("3Y", 13);

        private String name;
        private int sort;

        private OptionQutaionTenorEnum(String name, int sort) {
            this.name = name;
            this.sort = sort;
        }

        private static DerivateDeadLine toDeadLine(OptionQutaionTenorEnum tenor) {
            DerivateDeadLine bean = new DerivateDeadLine();
            bean.setName(tenor.getName());
            bean.setSort(tenor.getSort());
            return bean;
        }

        /**
         * Five tenors: 1W, 1M, 3M, 6M and 1Y.
         */
        public static List<DerivateDeadLine> queryDefalutSelectList() {
            List<DerivateDeadLine> models = new ArrayList<>();
            models.add(toDeadLine(W1));
            models.add(toDeadLine(M1));
            models.add(toDeadLine(M3));
            models.add(toDeadLine(M6));
            models.add(toDeadLine(Y1));
            return models;
        }

        public static List<DerivateDeadLine> queryList() {
            List<DerivateDeadLine> models = new ArrayList<>();
            OptionQutaionTenorEnum[] values = values();

            for (OptionQutaionTenorEnum value : values) {
                models.add(toDeadLine(value));
            }

            return models;
        }

        public String getName() {
            return this.name;
        }

        public int getSort() {
            return this.sort;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

    /**
     * Thirteen deal tenors with the same names and ranks as the quote tenors.
     */
    enum OptionDealTenorEnum {
        D1("1D", 1),
        W1("1W", 2),
        W2("2W", 3),
        W3("3W", 4),
        M1("1M", 5),
        M2("2M", 6),
        M3("3M", 7),
        M6("6M", 8),
        M9("9M", 9),
        Y1("1Y", 10),
        M18("18M", 11),
        Y2("2Y", 12),
        Y3("3Y", 13);

        private String name;
        private int sort;

        private OptionDealTenorEnum(String name, int sort) {
            this.name = name;
            this.sort = sort;
        }

        private static DerivateDeadLine toDeadLine(OptionDealTenorEnum tenor) {
            DerivateDeadLine bean = new DerivateDeadLine();
            bean.setName(tenor.getName());
            bean.setSort(tenor.getSort());
            return bean;
        }

        /**
         * Lists all 13 entries explicitly, so the result matches queryList.
         */
        public static List<DerivateDeadLine> queryDefalutSelectList() {
            List<DerivateDeadLine> models = new ArrayList<>();
            models.add(toDeadLine(D1));
            models.add(toDeadLine(W1));
            models.add(toDeadLine(W2));
            models.add(toDeadLine(W3));
            models.add(toDeadLine(M1));
            models.add(toDeadLine(M2));
            models.add(toDeadLine(M3));
            models.add(toDeadLine(M6));
            models.add(toDeadLine(M9));
            models.add(toDeadLine(Y1));
            models.add(toDeadLine(M18));
            models.add(toDeadLine(Y2));
            models.add(toDeadLine(Y3));
            return models;
        }

        public static List<DerivateDeadLine> queryList() {
            List<DerivateDeadLine> models = new ArrayList<>();
            OptionDealTenorEnum[] values = values();

            for (OptionDealTenorEnum value : values) {
                models.add(toDeadLine(value));
            }

            return models;
        }

        public String getName() {
            return this.name;
        }

        public int getSort() {
            return this.sort;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

    /**
     * queryMarketHistory calls this only with a successful response; it has no failure method.
     */
    public interface KLineCallback {
        void onKLineLoaded(DepthMarketKLineResponse response);
    }
}
