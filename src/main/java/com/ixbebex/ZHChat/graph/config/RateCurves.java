/*
 * Keeps fixed tables that give each rate term a position value on a chart, and updates or creates
 * the chart points that carry quoted values. Each pair of parallel arrays is wrapped in a
 * TermRates that maps a term's name to its position. Those curves are registered under integer
 * codes 1 to 16, so curveFor and buildRateItems can pick one. buildRateItems yields one point per
 * term, marked empty with state -1000; updateRateEntry and updateRateItem later find a point by
 * line id and term key and write the value into it, as newRateItem does for a fresh point.
 */
package com.ixbebex.ZHChat.graph.config;

import com.ixbebex.ZHChat.graph.TERM;
import com.ixbebex.ZHChat.graph.base.ChartController;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.point.SimplePoint;
import com.ixbebex.ZHChat.graph.point.TemplatePoint;
import com.ixbebex.ZHChat.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All members are static. Changing an element of a terms array after class loading changes what
 * indexOfTerm and buildRateItems see, while the rates maps keep the values copied in at load.
 */
public class RateCurves {

    /**
     * 更新指定曲线中对应key的数据点
     */
    public static TemplatePoint updateRateEntry(ChartController ptx, int lineId, String key, String value) {
        // Only the first line whose id equals lineId is searched; the break below ends the outer
        // loop even when the key was not found there, so a later line with the same id is never
        // examined. Returns null when no line or no point matches.
        List<ChartLine> lines = ptx.getChartData().getLines();
        for (ChartLine line : lines) {
            if (line.id() == lineId) {
                List<ChartPoint> items = line.getPoints();
                for (ChartPoint k : items) {
                    ChartPoint item = k;
                    // Key comparison is exact and case-sensitive, and the first matching point in
                    // list order is the one updated.
                    if (item.originalKey().equals(key)) {
                        // The cast throws ClassCastException if the matched point is not a
                        // TemplatePoint; updateRateItem is the SimplePoint counterpart.
                        TemplatePoint pItem = (TemplatePoint) item;
                        // Empty text or the placeholder "--" means no quote: y is zeroed and state
                        // -1000 marks the point empty, the same marker buildRateItems sets on new
                        // points. Any other text must parse as a float; otherwise Float.parseFloat
                        // throws NumberFormatException after state has already been set to 0,
                        // leaving y unchanged.
                        if (StringUtils.isEmptyText(value) || "--".equals(value)) {
                            pItem.setValueY(0);
                            pItem.setState(-1000);
                        } else {
                            pItem.setState(0);
                            pItem.setValueY(Float.parseFloat(value));
                        }
                        // The raw text, including "--", is kept for display even when y was set to
                        // 0.
                        pItem.setDisplayValue(value);
                        return pItem;
                    }
                }
                break;
            }
        }
        return null;
    } // == updateRateEntry

    /**
     * Same lookup, return and empty-value rules as updateRateEntry, but the matched point is cast
     * to SimplePoint, the type buildRateItems and newRateItem create.
     */
    public static SimplePoint updateRateItem(ChartController ptx, int lineId, String key, String value) {
        List<ChartLine> lines = ptx.getChartData().getLines();
        for (ChartLine line : lines) {
            if (line.id() == lineId) {
                List<ChartPoint> items = line.getPoints();
                for (ChartPoint k : items) {
                    ChartPoint item = k;
                    if (item.originalKey().equals(key)) {
                        SimplePoint pItem = (SimplePoint) item;
                        if (StringUtils.isEmptyText(value) || "--".equals(value)) {
                            pItem.setValueY(0);
                            pItem.setState(-1000);
                        } else {
                            pItem.setState(0);
                            pItem.setValueY(Float.parseFloat(value));
                        }
                        pItem.setDisplayValue(value);
                        return pItem;
                    }
                }
                break;
            }
        }
        return null;
    } // == updateRateItem

    /**
     * Pairs a term order with a name-to-position map built from two parallel arrays.
     */
    public static class TermRates {
        /**
         * Held by reference in the order given; indexOfTerm and buildRateItems walk it.
         */
        public TERM[] terms;
        /**
         * Keyed by TERM.getName(); values are copied from the rs array at construction.
         */
        public HashMap<String, Float> rates;

        /**
         * rs must hold at least ts.length values or the loop throws
         * ArrayIndexOutOfBoundsException; extra values are ignored. If two terms share a name, the
         * later position overwrites the earlier one in the map.
         */
        public TermRates(float[] rs, TERM[] ts) {
            terms = ts;
            rates = new HashMap<>();
            for (int i = 0; i < ts.length; i++) {
                rates.put(ts[i].getName(), rs[i]);
            }
        }

        /**
         * Linear search for the first index whose term name equals the argument; returns -1 when
         * there is none or terms is null. For example, on shortCurve the name of TERM_1W gives 1.
         */
        public int indexOfTerm(String term) {
            if (terms == null) return -1;
            for (int i = 0; i < terms.length; i++) {
                if (terms[i].getName().equals(term)) return i;
            }
            return -1;
        }
    } // == TermRates

    /**
     * Positions rise strictly with index in every rates array. Each rates array has exactly as
     * many entries as the terms array after it: 19 here, 13 for short and daily, 17 for medium.
     */
    public static float[] fullRates = {1f, 10f, 20f, 30f, 40f, 50f, 60f, 70f, 80f,
            90f, 100f, 110f, 130f, 150f, 180f, 210f, 270f, 330f, 390f};
    public static TERM[] fullTerms = {TERM.TERM_ON, TERM.TERM_TN, TERM.TERM_SN,
            TERM.TERM_1W, TERM.TERM_2W, TERM.TERM_3W, TERM.TERM_1M, TERM.TERM_2M, TERM.TERM_3M, TERM.TERM_4M,
            TERM.TERM_5M, TERM.TERM_6M, TERM.TERM_9M, TERM.TERM_1Y, TERM.TERM_18M, TERM.TERM_2Y,
            TERM.TERM_3Y, TERM.TERM_4Y, TERM.TERM_5Y};

    /**
     * shortRates/shortTerms and dailyRates/dailyTerms hold equal contents but are separate arrays.
     */
    public static float[] shortRates = {1f, 2f, 3f, 4f, 5f, 6f, 7f, 10f, 13f, 16f, 22f, 28f, 40f};
    public static TERM[] shortTerms = {TERM.TERM_1D, TERM.TERM_1W, TERM.TERM_2W, TERM.TERM_3W,
            TERM.TERM_1M, TERM.TERM_2M, TERM.TERM_3M, TERM.TERM_6M, TERM.TERM_9M,
            TERM.TERM_1Y, TERM.TERM_18M, TERM.TERM_2Y, TERM.TERM_3Y};

    public static float[] longRates = {1f, 2f, 3f, 4f, 5f, 12f, 16f, 20f, 28f, 40f};
    public static TERM[] longTerms = {TERM.TERM_6M, TERM.TERM_9M, TERM.TERM_1Y, TERM.TERM_18M, TERM.TERM_2Y,
            TERM.TERM_3Y, TERM.TERM_4Y, TERM.TERM_5Y, TERM.TERM_7Y, TERM.TERM_10Y};

    public static float[] fiveYearRates = {1f, 2f, 3f, 4f, 5f,};
    public static TERM[] fiveYearTerms = {TERM.TERM_1Y, TERM.TERM_2Y, TERM.TERM_3Y, TERM.TERM_4Y, TERM.TERM_5Y};

    public static float[] mediumRates = {1f, 10f, 20f, 30f, 40f, 50f, 60f, 70f, 80f,
            90f, 100f, 110f, 130f, 150f, 180f, 210f, 270f};
    public static TERM[] mediumTerms = {TERM.TERM_ON, TERM.TERM_TN, TERM.TERM_SN,
            TERM.TERM_1W, TERM.TERM_2W, TERM.TERM_3W, TERM.TERM_1M, TERM.TERM_2M, TERM.TERM_3M, TERM.TERM_4M,
            TERM.TERM_5M, TERM.TERM_6M, TERM.TERM_9M, TERM.TERM_1Y, TERM.TERM_18M, TERM.TERM_2Y,
            TERM.TERM_3Y};

    public static float[] monthlyRates = {1f, 2f, 3f, 4f, 5f, 9f, 13f, 17f, 21f, 29f, 41f};
    public static TERM[] monthlyTerms = {TERM.TERM_1M, TERM.TERM_3M, TERM.TERM_6M, TERM.TERM_9M,
            TERM.TERM_1Y, TERM.TERM_2Y, TERM.TERM_3Y, TERM.TERM_4Y, TERM.TERM_5Y, TERM.TERM_7Y, TERM.TERM_10Y};

    public static float[] halfYearRates = {2f, 3f, 4f, 8f, 12f, 16f, 20f, 28f, 40f};
    public static TERM[] halfYearTerms = {TERM.TERM_6M, TERM.TERM_9M,
            TERM.TERM_1Y, TERM.TERM_2Y, TERM.TERM_3Y, TERM.TERM_4Y, TERM.TERM_5Y, TERM.TERM_7Y, TERM.TERM_10Y};

    public static float[] quarterRates = {1f, 2f, 3f, 4f, 5f, 9f, 13f};
    public static TERM[] quarterTerms = {TERM.TERM_1M, TERM.TERM_3M, TERM.TERM_6M, TERM.TERM_9M,
            TERM.TERM_1Y, TERM.TERM_2Y, TERM.TERM_3Y};

    public static float[] oneYearRates = {1f, 2f, 3f, 4f, 5f};
    public static TERM[] oneYearTerms = {TERM.TERM_1M, TERM.TERM_3M, TERM.TERM_6M,
            TERM.TERM_9M, TERM.TERM_1Y};

    public static float[] twoYearRates = {2f, 3f, 4f, 5f, 7f, 10f};
    public static TERM[] twoYearTerms = {
            TERM.TERM_2Y, TERM.TERM_3Y, TERM.TERM_4Y, TERM.TERM_5Y, TERM.TERM_7Y, TERM.TERM_10Y};

    public static float[] dailyRates = {1f, 2f, 3f, 4f, 5f, 6f, 7f, 10f, 13f, 16f, 22f, 28f, 40f};
    public static TERM[] dailyTerms = {TERM.TERM_1D, TERM.TERM_1W, TERM.TERM_2W, TERM.TERM_3W,
            TERM.TERM_1M, TERM.TERM_2M, TERM.TERM_3M, TERM.TERM_6M, TERM.TERM_9M,
            TERM.TERM_1Y, TERM.TERM_18M, TERM.TERM_2Y, TERM.TERM_3Y};

    public static float[] weeklyRates = {1f, 2f, 3f, 4f, 7f, 10f, 13f, 17f};
    public static TERM[] weeklyTerms = {
            TERM.TERM_ON, TERM.TERM_1W, TERM.TERM_2W, TERM.TERM_1M, TERM.TERM_3M, TERM.TERM_6M, TERM.TERM_9M, TERM.TERM_1Y
    };

    /**
     * These finals are assigned in the static block below, which must stay after the array
     * declarations. Static initializers run in textual order, so if the block were moved above
     * them it would pass null arrays and fail at ts.length.
     */
    public static final TermRates fullCurve;
    public static final TermRates shortCurve;
    public static final TermRates longCurve;
    public static final TermRates fiveYearCurve;
    public static final TermRates mediumCurve;
    public static final TermRates monthlyCurve;
    public static final TermRates halfYearCurve;
    public static final TermRates quarterCurve;
    public static final TermRates oneYearCurve;
    public static final TermRates twoYearCurve;
    public static final TermRates dailyCurve;

    /**
     * The Alt curves reuse the same arrays as their base curves but get their own TermRates and
     * map. Codes 12 to 14 and 16 therefore resolve to distinct objects with equal contents.
     */
    public static final TermRates monthlyAltCurve;
    public static final TermRates halfYearAltCurve;
    public static final TermRates dailyAltCurve;

    public static final TermRates weeklyCurve;
    public static final TermRates weeklyAltCurve;

    /**
     * Maps the integer codes 1 to 16 to curves; it is filled once in the static block and read by
     * curveFor and buildRateItems.
     */
    private final static HashMap<Integer, TermRates> curvesByCode;

    static {
        // 全期限
        fullCurve = new TermRates(fullRates, fullTerms);
        // 短期
        shortCurve = new TermRates(shortRates, shortTerms);
        // 长期
        longCurve = new TermRates(longRates, longTerms);
        // 5年期
        fiveYearCurve = new TermRates(fiveYearRates, fiveYearTerms);
        // 中短期
        mediumCurve = new TermRates(mediumRates, mediumTerms);
        // 月度
        monthlyCurve = new TermRates(monthlyRates, monthlyTerms);
        // 半年期
        halfYearCurve = new TermRates(halfYearRates, halfYearTerms);
        // 季度
        quarterCurve = new TermRates(quarterRates, quarterTerms);
        // 一年期
        oneYearCurve = new TermRates(oneYearRates, oneYearTerms);
        // 两年期
        twoYearCurve = new TermRates(twoYearRates, twoYearTerms);
        // 每日
        dailyCurve = new TermRates(dailyRates, dailyTerms);

        // 月度 的替代图形
        monthlyAltCurve = new TermRates(monthlyRates, monthlyTerms);
        // 半年度 的替代图形
        halfYearAltCurve = new TermRates(halfYearRates, halfYearTerms);
        // 每日 的替代图形
        dailyAltCurve = new TermRates(dailyRates, dailyTerms);

        // 周折线
        weeklyCurve = new TermRates(weeklyRates, weeklyTerms);
        // 周折线
        weeklyAltCurve = new TermRates(weeklyRates, weeklyTerms);

        curvesByCode = new HashMap<>();
        curvesByCode.put(1, fullCurve);
        curvesByCode.put(2, shortCurve);
        curvesByCode.put(3, longCurve);
        curvesByCode.put(4, fiveYearCurve);
        curvesByCode.put(5, mediumCurve);
        curvesByCode.put(6, monthlyCurve);
        curvesByCode.put(7, halfYearCurve);
        curvesByCode.put(8, quarterCurve);
        curvesByCode.put(9, oneYearCurve);
        curvesByCode.put(10, twoYearCurve);
        curvesByCode.put(11, dailyCurve);

        curvesByCode.put(12, monthlyAltCurve);
        curvesByCode.put(13, halfYearAltCurve);
        curvesByCode.put(14, dailyAltCurve);

        curvesByCode.put(15, weeklyCurve);
        curvesByCode.put(16, weeklyAltCurve);
    }

    /**
     * Unknown codes, including 0 and negatives, fall back to longCurve instead of returning null.
     * For example, curveFor(99) yields the ten-term curve that starts at TERM_6M.
     */
    public static TermRates curveFor(int code) {
        TermRates curveX = curvesByCode.get(code);
        if (curveX == null) curveX = longCurve;
        return curveX;
    }

    /**
     * Builds fresh points in the curve's term order, with the same fallback as curveFor. For
     * example, code 4 gives five points for 1Y to 5Y at positions 1 to 5.
     */
    public static List<SimplePoint> buildRateItems(int code) {
        List<SimplePoint> ls = new ArrayList<>();
        TermRates curveX = curvesByCode.get(code);
        if (curveX == null) curveX = longCurve;
        for (int i = 0; i < curveX.terms.length; i++) {
            String key = curveX.terms[i].getName();
            // Every term of a curve has a map entry, because the map was built from the same terms
            // array.
            Float value = curveX.rates.get(key);
            SimplePoint aItem = new SimplePoint(value, key);
            // Every new point starts with state -1000, the no-value marker, until an update method
            // writes a quote into it.
            aItem.setState(-1000);
            ls.add(aItem);
        }
        return ls;
    } // == buildRateItems

    /**
     * Creates a standalone point at position x with the same empty-value rules as the update
     * methods. For example, value "3.25" gives y 3.25 and state 0, while "--" gives y 0, state
     * -1000 and display text "--".
     */
    public static SimplePoint newRateItem(String key, float x, String value) {
        SimplePoint aItem = new SimplePoint(x, key);
        if (StringUtils.isEmptyText(value) || "--".equals(value)) {
            aItem.setValueY(0);
            aItem.setState(-1000);
        } else {
            aItem.setState(0);
            aItem.setValueY(Float.parseFloat(value));
        }
        aItem.setDisplayValue(value);
        return aItem;
    } // == newRateItem
} // class
