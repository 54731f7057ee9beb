/*
 * Builds chart models: ChartData holders of colored, named, numbered ChartLine series, candle
 * providers, and merged point lists. A static initializer fills tenorIndex with each tenor's
 * running position and pointMap with the template points from buildAllTenorPoints.
 * buildPointsExcluding later overwrites pointMap entries, so pointMap is shared mutable state that
 * reflects the most recent build. The merge methods group points from several lists by key into
 * SparseArrays tagged with the 1-based index of the source list, and two of them sort the entries
 * by parsing keys as floats. adjustAxisRange and roundUpToTick snap axis bounds to tick multiples
 * for grid alignment.
 */
package com.ixbebex.ZHChat.graph.config;

import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ixbebex.ZHChat.graph.base.AxisProvider;
import com.ixbebex.ZHChat.graph.base.CandleData;
import com.ixbebex.ZHChat.graph.base.CandleItem;
import com.ixbebex.ZHChat.graph.base.ChartData;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartLineFactory;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.base.Dataset;
import com.ixbebex.ZHChat.graph.base.GraphBaseView;
import com.ixbebex.ZHChat.graph.base.LabeledSeries;
import com.ixbebex.ZHChat.graph.base.LegendItem;
import com.ixbebex.ZHChat.graph.base.LinePointConvertible;
import com.ixbebex.ZHChat.graph.base.PointProvider;
import com.ixbebex.ZHChat.graph.base.ValuePoint;
import com.ixbebex.ZHChat.graph.point.SimplePoint;
import com.ixbebex.ZHChat.graph.point.TemplatePoint;
import com.ixbebex.ZHChat.graph.point.TimeLinePoint;
import com.ixbebex.ZHChat.graph.point.TimeLinePointSource;
import com.ixbebex.ZHChat.utils.Logger;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Static utility class for creating chart data models with pre-configured
 * series with colors, labels, and tenor groupings.
 */
public class ChartFactory {

    /** Tenors grouped by day, week, month and year. */
    private static String[][] tenorGroups = {
        {"ON", "TN", "SN"},
        {"1W", "2W", "3W"},
        {"1M", "2M", "3M", "4M", "5M", "6M", "9M"},
        {"1Y", "18M", "2Y", "3Y", "4Y", "5Y"}
    };

    /**
     * Both arrays are public and non-final, so any caller can replace or edit them. Every entry is
     * a tenor that also appears in tenorGroups.
     */
    public static String[] shortTenors = {"ON", "SN", "2W", "1M", "3M", "5M", "9M", "18M", "3Y", "5Y"};
    public static String[] longTenors = {"1Y", "2Y", "3Y", "4Y", "5Y"};

    /** Running position of each tenor across all groups. */
    public static HashMap<String, Integer> tenorIndex = new HashMap<>();

    /** Tenor points by key. */
    public static HashMap<String, TemplatePoint> pointMap = new HashMap<>();

    static {
        // The counter is not reset per group, so indices run across groups: ON=0, TN=1, SN=2,
        // 1W=3, 1M=6, 9M=12, 1Y=13 and 5Y=18, for 19 entries in all. A tenor listed twice would
        // keep only its later index.
        int counter = 0;
        for (int i = 0; i < tenorGroups.length; i++) {
            for (int j = 0; j < tenorGroups[i].length; j++) {
                tenorIndex.put(tenorGroups[i][j], counter++);
            }
        }
        // Static initializers run in textual order, so tenorGroups, tenorIndex and pointMap
        // already exist when this block runs. Points are keyed by their own key(), and a later
        // point with the same key replaces an earlier one.
        List<TemplatePoint> points = buildAllTenorPoints();
        for (int k = 0; k < points.size(); k++) {
            pointMap.put(points.get(k).key(), points.get(k));
        }
    }

    /**
     * Builds a ChartData with one line of tenor points per label; style 1 selects the alternative palette.
     */
    public static ChartData buildSeriesList(List<String> points, int aliasId, boolean fillColor, String... seriesLabels) {
        // The palette depends on aliasId. With 1, the second and third colors are purple and
        // orange. With any other value they are orange and white. The first line is always the
        // same blue.
        String hexBlue = "#5CC0F6";
        String hexSecond = "#F2950A";
        String hexThird;

        if (aliasId == 1) {
            hexThird = "#F2950A";
            hexSecond = "#c87bea";
        } else {
            hexThird = "#FFFFFF";
        }

        int colorBlue = Color.parseColor(hexBlue);
        int colorSecond = Color.parseColor(hexSecond);
        int colorThird = Color.parseColor(hexThird);
        // Hex strings and parsed ints are kept in parallel arrays indexed by series position.
        // seriesLabels should hold at most three entries, because getColor and getColorHex of a
        // fourth line would index past these arrays.
        String[] colorHexArray = {hexBlue, hexSecond, hexThird};
        int[] colorIntArray = {colorBlue, colorSecond, colorThird};

        List<ChartLine> series = new ArrayList<>();

        for (int i = 0; i < seriesLabels.length; i++) {
            // Each label gets a freshly built point list, so setState and setCategory on one
            // series never touch another series' points. Each call also rewrites pointMap, so
            // after the loop pointMap holds the last series' point objects.
            List<TemplatePoint> points2 = buildPointsExcluding(points);
            List<ChartPoint> dataPoints = new ArrayList<>();
            for (TemplatePoint p : points2) {
                // Every point starts at state -1000 and takes the series label as its category,
                // overwriting the empty category set by the builder.
                p.setState(-1000);
                p.setCategory(seriesLabels[i]);
                dataPoints.add(p);
            }

            // The anonymous ChartLine captures this effectively-final copy, because the loop
            // variable i cannot be captured.
            final int seriesIndex = i;
            series.add(new ChartLine() {
                @Override
                public List<ChartPoint> getPoints() {
                    return dataPoints;
                }

                @Override
                public int getColor() {
                    return colorIntArray[seriesIndex];
                }

                @Override
                public String getColorHex() {
                    return colorHexArray[seriesIndex];
                }

                @Override
                public int id() {
                    // Ids are 1-based: the first label gets 1, the second 2.
                    return seriesIndex + 1;
                }

                @Override
                public String name() {
                    return seriesLabels[seriesIndex];
                }

                @Override
                public boolean isVisible() {
                    // Every line in the result shares this one visibility flag taken from the
                    // fillColor argument.
                    return fillColor;
                }
            });
        }

        return new ListHolder(series);
    }

    /**
     * Builds a full list of all tenor points across all groups with positional X values.
     */
    public static List<TemplatePoint> buildAllTenorPoints() {
        // X positions restart in every group, so points from different groups overlap on X. The
        // group index gi, passed as the first constructor argument, is what tells them apart. The
        // category is left empty.
        List<TemplatePoint> result = new ArrayList<>();
        for (int gi = 0; gi < tenorGroups.length; gi++) {
            for (int pi = 0; pi < tenorGroups[gi].length; pi++) {
                float xVal = 8.5f;
                // In the first three groups X is pi + 0.5, giving 0.5, 1.5, 2.5 and so on. 9M sits
                // at index 6, where it would get 6.5, and is moved to 8.5 instead.
                if (gi == 0 || gi == 1 || gi == 2) {
                    xVal = pi + 0.5f;
                    if (TextUtils.equals("9M", tenorGroups[gi][pi])) {
                        xVal = 8.5f;
                    }
                } else if (gi == 3) {
                    xVal = pi + 0.5f;
                    if (TextUtils.equals("3Y", tenorGroups[gi][pi])) {
                        xVal = 4.5f;
                    }
                    if (TextUtils.equals("4Y", tenorGroups[gi][pi])) {
                        xVal = 6.5f;
                    }
                    if (TextUtils.equals("5Y", tenorGroups[gi][pi])) {
                        xVal = 8.5f;
                    }
                } else {
                    // This would apply only to a fifth group added to tenorGroups, giving each of
                    // its tenors X = 1.0.
                    xVal = 1.0f;
                }
                result.add(new TemplatePoint(gi, xVal, "", tenorGroups[gi][pi]));
            }
        }
        return result;
    }

    /**
     * Builds points excluding specified tenors.
     */
    public static List<TemplatePoint> buildPointsExcluding(List<String> excludeTenors) {
        // Computes X like buildAllTenorPoints, except for the last group. Tenors whose names are
        // in excludeTenors are dropped, and a null list keeps every tenor.
        List<TemplatePoint> result = new ArrayList<>();
        for (int gi = 0; gi < tenorGroups.length; gi++) {
            for (int pi = 0; pi < tenorGroups[gi].length; pi++) {
                float xVal = 8.5f;
                if (gi == 0 || gi == 1 || gi == 2) {
                    xVal = pi + 0.5f;
                    if (TextUtils.equals("9M", tenorGroups[gi][pi])) {
                        xVal = 8.5f;
                    }
                } else if (gi == 3) {
                    // In the last group the base offset depends only on whether the list is null.
                    // With null, 1Y, 18M and 2Y get 0.5, 1.5 and 2.5. With any non-null list, even
                    // an empty one, they get 1.6, 2.6 and 3.6, and 3Y gets 5.6 instead of 4.5. 4Y
                    // and 5Y stay at 6.5 and 8.5.
                    xVal = (excludeTenors == null || excludeTenors.size() < 0) ? 0.5f : 1.6f;
                    xVal += pi * 1.0f;
                    if (TextUtils.equals("3Y", tenorGroups[gi][pi])) {
                        xVal = (excludeTenors == null || excludeTenors.size() < 0) ? 4.5f : 5.6f;
                    }
                    if (TextUtils.equals("4Y", tenorGroups[gi][pi])) {
                        xVal = 6.5f;
                    }
                    if (TextUtils.equals("5Y", tenorGroups[gi][pi])) {
                        xVal = 8.5f;
                    }
                } else {
                    xVal = 1.0f;
                }
                // Matching uses List.contains, so names must equal the tenor strings exactly, as
                // in "1M" or "18M".
                if (excludeTenors == null || !excludeTenors.contains(tenorGroups[gi][pi])) {
                    result.add(new TemplatePoint(gi, xVal, "", tenorGroups[gi][pi]));
                }
            }
        }
        // Writes into the shared static pointMap and replaces entries with the same key. Excluded
        // tenors keep whatever point was stored for them earlier, which is the initializer's point
        // if nothing else has replaced it.
        for (int k = 0; k < result.size(); k++) {
            pointMap.put(result.get(k).key(), result.get(k));
        }
        return result;
    }

    // -- Candle/bar data factories --

    /**
     * Generates 10000 random candles, one per day.
     */
    public static AxisProvider generateRandomCandles() {
        // Produces a random walk of daily candles. Each candle starts from the previous close, and
        // the walk begins at 50.
        Random random = new Random();
        final List<LabeledSeries> items = new ArrayList<>();
        float value = 50.0f;
        long totalItems = 10000;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        for (int i = 0; i < totalItems; i++) {
            float increasePercent = 50.0f;
            int trend = random.nextInt(100);
            // A trend of 50 or more puts both open and close below the current value, by up to a
            // tenth of it. A trend under 50 puts them above. For example, with value 50, trend 70
            // and nextFloat 0.4, open = 50 - 20/10 = 48.
            float open = trend >= increasePercent ? value - (random.nextFloat() * value) / 10.0f : value + (random.nextFloat() * value) / 10.0f;
            float close = trend >= increasePercent ? value - (random.nextFloat() * value) / 10.0f : value + (random.nextFloat() * value) / 10.0f;
            // High rises above the larger of open and close by up to 10 percent of that value, and
            // low falls below the smaller by up to 10 percent. This keeps low <= min(open, close)
            // <= max(open, close) <= high while prices stay positive.
            float high = Math.max(open, close) + (random.nextFloat() * Math.max(open, close)) / 10.0f;
            float low = Math.min(open, close) - (random.nextFloat() * Math.min(open, close)) / 10.0f;
            // Carrying close forward chains the candles, so each candle opens near the last one's
            // close.
            value = close;
            // Calendar is lenient by default, so day-of-year values past the year's length roll
            // into later years. Day 0 gives the last day of the previous year. The time of day
            // stays at the moment this method ran.
            calendar.set(Calendar.DAY_OF_YEAR, i);
            CandleItem candle = new CandleItem(open, close, high, low,
                    com.ixbebex.ZHChat.utils.DateUtils.dateFormat.get().format(Long.valueOf(calendar.getTimeInMillis())));
            // rand is trend minus a second draw from 0 to 99, so it lies in -99 to 99. The state
            // is -100 when trend is under 50 and 100 otherwise, matching the branch that chose
            // open and close.
            float isPositive = trend;
            float rand = isPositive - random.nextInt(100);
            ValuePoint point = new ValuePoint();
            point.setValueY(rand);
            point.setRawValue(String.valueOf(rand));
            point.setName(candle.getLabel());
            point.setState(trend < increasePercent ? -100 : 100);
            items.add(new LabeledSeries(candle, point));
        }

        // The provider returns the same list on every call, so callers share and can modify it.
        return new AxisProvider() {
            @Override
            public List<LabeledSeries> getAxes() {
                return items;
            }
        };
    }

    /**
     * Merges multiple time-line point sources into a list sorted by numeric key.
     */
    @SafeVarargs
    public static List<Map.Entry<String, SparseArray<TimeLinePoint>>> mergeTimeLinePoints(
            List<? extends TimeLinePointSource>... pointLists) {

        // Points grouped by key, tagged with the 1-based index of their source list
        HashMap mergedMap = new HashMap<>();

        // Each point is stored under its key in a SparseArray tagged with the source list's
        // 1-based position. Two points with the same key from the same list share a tag, so the
        // later one replaces the earlier.
        for (int listIndex = 0; listIndex < pointLists.length; listIndex++) {
            List<? extends TimeLinePointSource> list = pointLists[listIndex];
            for (TimeLinePointSource source : list) {
                com.ixbebex.ZHChat.graph.point.LabelPoint p = source.toTimeLinePoint();
                int tag = listIndex + 1;
                if (mergedMap.containsKey(p.key())) {
                    ((SparseArray) mergedMap.get(p.key())).put(tag, p);
                } else {
                    SparseArray arr = new SparseArray<>();
                    arr.put(tag, p);
                    mergedMap.put(p.key(), arr);
                }
            }
        }

        // The raw map's entry set is copied into a typed list without a check, so its values must
        // really be SparseArrays of the point type the caller reads.
        List<Map.Entry<String, SparseArray<TimeLinePoint>>> result =
                new ArrayList<Map.Entry<String, SparseArray<TimeLinePoint>>>(mergedMap.entrySet());

        // Keys are compared as floats, not as text, so "9" sorts before "10". A key that does not
        // parse as a float makes Float.parseFloat throw NumberFormatException.
        Collections.sort(result, (a, b) -> {
            return Float.compare(Float.parseFloat(a.getKey()), Float.parseFloat(b.getKey()));
        });

        return result;
    }

    /**
     * Creates a single-line ChartData for USD CIROR.
     */
    public static ChartData createUsdCirorSeries() {
        // Produces a single line from a legend entry at index 0, using the same color as
        // createSingleBarSeries.
        LegendItem item = LegendItem.create("USD CIROR", "#BC9E70");
        item.setIndex(0);
        List<ChartLine> lines = new ArrayList<>();
        lines.add(ChartLineFactory.toChartLine(item));
        return new ListHolder(lines);
    }

    // -- String utility --

    public static int indexOfSubstring(String mainStr, String subStr) {
        // A plain search that tries each start position and compares characters until one differs.
        // It returns the first match, for example 2 for "." in "12.345". An empty subStr returns
        // 0. A subStr longer than mainStr skips the loop and returns -1. Null for either argument
        // throws NullPointerException.
        for (int i = 0; i <= mainStr.length() - subStr.length(); i++) {
            boolean match = true;
            for (int j = 0; j < subStr.length(); j++) {
                if (mainStr.charAt(i + j) != subStr.charAt(j)) {
                    match = false;
                    break;
                }
            }
            if (match) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Rounds a value up to a multiple of a tick that depends on its magnitude.
     */
    public static double roundUpToTick(double num) {
        // The tick grows with magnitude: 5000 from 10000 up, 500 from 1000, 50 from 100, 5 from
        // 10, 1 from 1, 0.1 from 0.1, 0.01 from 0.001 and 0.0001 from 0.0001. For example, 237
        // uses tick 50, and ceil(4.74) * 50 gives 250.
        float d = 1.0f;
        if (num >= 10000.0d) {
            d = 5000.0f;
        } else if (num >= 1000.0d) {
            d = 500.0f;
        } else if (num >= 100.0d) {
            d = 50.0f;
        } else if (num >= 10.0d) {
            d = 5.0f;
        } else if (num >= 1.0d) {
            d = 1.0f;
        } else if (num >= 0.1d) {
            d = 0.1f;
        } else if (num >= 0.001d) {
            d = 0.01f;
        } else if (num >= 0.0001d) {
            d = 1.0E-4f;
        }
        // The tick is a float widened to double, so ticks such as 0.1f are not exact and results
        // can carry tiny residue. adjustAxisRange rounds results below 1 to four places with
        // BigDecimal.
        double d2 = d;
        return Math.ceil(num / d2) * d2;
    }

    /**
     * Creates an empty placeholder LabelPoint.
     */
    public static com.ixbebex.ZHChat.graph.point.LabelPoint createEmptyPoint(String category) {
        // Arguments go to the LabelPoint constructor in order: the category, an empty string,
        // -9999999.0, state -1000 and a zero PointF.
        return new com.ixbebex.ZHChat.graph.point.LabelPoint(category, "", -9999999.0d, -1000, new PointF());
    }

    /**
     * Returns a number format pattern string based on decimal precision.
     */
    public static String getDecimalFormat(String valueStr) {
        // Builds a pattern with one zero per digit after the first dot. For example, "3.1415" has
        // its dot at 1 and length 6, giving 6 - 1 - 1 = 4 zeros and "0.0000". "12" gives "0". "--"
        // or null gives "0.0000". A leading-dot value such as ".5" has dotIndex 0, fails the > 0
        // test and returns "0".
        if (valueStr != null) {
            int dotIndex = indexOfSubstring(valueStr, ".");
            if (dotIndex > 0) {
                StringBuilder sb = new StringBuilder();
                sb.append("0.");
                for (int i = 0; i < (valueStr.length() - dotIndex) - 1; i++) {
                    sb.append("0");
                }
                return sb.toString();
            }
            if (!"--".equals(valueStr)) {
                return "0";
            }
        }
        return "0.0000";
    }

    // -- Point/HashMap helpers --

    private static void putPoint(HashMap<String, SparseArray<? super ChartPoint>> map,
            int tag, String key, ChartPoint point) {
        // Uses a get-or-create pattern. A second point with the same key and tag replaces the
        // first in that key's SparseArray.
        if (map.containsKey(key)) {
            map.get(key).put(tag, point);
        } else {
            SparseArray<? super ChartPoint> arr = new SparseArray<>();
            arr.put(tag, point);
            map.put(key, arr);
        }
    }

    /**
     * The same get-or-create grouping as putPoint, typed for LabelPoint so mergeLinePoints can
     * return typed entries.
     */
    public static void putLinePoint(HashMap<String, SparseArray<com.ixbebex.ZHChat.graph.point.LabelPoint>> map,
            int tag, String key, com.ixbebex.ZHChat.graph.point.LabelPoint point) {
        if (map.containsKey(key)) {
            map.get(key).put(tag, point);
        } else {
            SparseArray<com.ixbebex.ZHChat.graph.point.LabelPoint> arr = new SparseArray<>();
            arr.put(tag, point);
            map.put(key, arr);
        }
    }

    // -- Chart line factories --

    public static ChartData createBidAskSeries() {
        // Both lines come from createSeriesItem, so they start with no points and are not visible.
        // Their ids are 1 and 2.
        List<ChartLine> series = new ArrayList<>();
        series.add(createSeriesItem("#3897F1", "Bid", 1));
        series.add(createSeriesItem("#EA4949", "Ask", 2));
        return new ListHolder(series);
    }

    /**
     * isBorrow changes only the names of the first two lines. Colors, ids 1 to 3 and the Latest
     * line are the same either way.
     */
    public static ChartData createBorrowLendSeries(final boolean isBorrow) {
        final int colorBid = Color.parseColor("#3897F1");
        final int colorAsk = Color.parseColor("#EA4949");
        final int colorLatest = Color.parseColor("#FFC200");
        final List<ChartPoint> bidPoints = new ArrayList<>();
        final List<ChartPoint> askPoints = new ArrayList<>();
        final List<ChartPoint> latestPoints = new ArrayList<>();

        ChartLine bidLine = new ChartLine() {
            @Override
            public List<ChartPoint> getPoints() { return bidPoints; }
            @Override
            public int getColor() { return colorBid; }
            @Override
            public String name() { return isBorrow ? "Borrow" : "Bid"; }
            @Override
            public String getColorHex() { return "#3897F1"; }
            @Override
            public boolean isVisible() { return false; }
            @Override
            public int id() { return 1; }
        };

        ChartLine askLine = new ChartLine() {
            @Override
            public List<ChartPoint> getPoints() { return askPoints; }
            @Override
            public int getColor() { return colorAsk; }
            @Override
            public String name() { return isBorrow ? "Lend" : "Ask"; }
            @Override
            public String getColorHex() { return "#EA4949"; }
            @Override
            public boolean isVisible() { return false; }
            @Override
            public int id() { return 2; }
        };

        ChartLine latestLine = new ChartLine() {
            @Override
            public List<ChartPoint> getPoints() { return latestPoints; }
            @Override
            public int getColor() { return colorLatest; }
            @Override
            public String getColorHex() { return "#FFC200"; }
            @Override
            public boolean isVisible() { return false; }
            @Override
            public int id() { return 3; }
            @Override
            public String name() { return "Latest"; }
        };

        List<ChartLine> series = new ArrayList<>();
        series.add(bidLine);
        series.add(askLine);
        series.add(latestLine);
        return new ListHolder(series);
    }

    /**
     * Six lines with ids 1 to 6, all empty and not visible.
     */
    public static ChartData createTermRateSeries() {
        List<ChartLine> series = new ArrayList<>();
        series.add(createSeriesItem("#8B64EA", "O/N", 1));
        series.add(createSeriesItem("#2BB800", "1W", 2));
        series.add(createSeriesItem("#E3AD00", "2W", 3));
        series.add(createSeriesItem("#3897F1", "1M", 4));
        series.add(createSeriesItem("#EA4949", "3M", 5));
        series.add(createSeriesItem("#B74E0A", "6M", 6));
        return new ListHolder(series);
    }

    /**
     * Merges multiple point providers, sorting with the comparator if one is given.
     */
    public static List<Map.Entry<String, SparseArray<? super ChartPoint>>> mergePointsSorted(
            Comparator<Map.Entry<String, SparseArray<? super ChartPoint>>> comparator,
            List<? extends PointProvider>... pointLists) {
        // Each point is tagged with the 1-based index of the list it came from. For example, a key
        // present in the first and third lists maps to a SparseArray with tags 1 and 3.
        List<Map.Entry<String, SparseArray<? super ChartPoint>>> result = new ArrayList<>();
        HashMap<String, SparseArray<? super ChartPoint>> mergedMap = new HashMap<>();

        for (int listIndex = 0; listIndex < pointLists.length; listIndex++) {
            for (PointProvider provider : pointLists[listIndex]) {
                ChartPoint point = provider.toPoint();
                putPoint(mergedMap, listIndex + 1, point.key(), point);
            }
        }

        for (Map.Entry<String, SparseArray<? super ChartPoint>> entry : mergedMap.entrySet()) {
            result.add(entry);
        }

        // With a null comparator the entries keep HashMap iteration order, which has no defined
        // order.
        if (comparator != null) {
            Collections.sort(result, comparator);
        }
        return result;
    }

    /**
     * Three empty, invisible lines with ids 1 to 3. Each line's getPoints returns its own fixed
     * list.
     */
    public static ChartData createProfitSeries() {
        final int colorTotal = Color.parseColor("#3897F1");
        final int colorFull = Color.parseColor("#EA4949");
        final int colorNet = Color.parseColor("#BC5C1E");
        final List<ChartPoint> totalPoints = new ArrayList<>();
        final List<ChartPoint> fullPoints = new ArrayList<>();
        final List<ChartPoint> netPoints = new ArrayList<>();

        ChartLine totalLine = new ChartLine() {
            @Override
            public List<ChartPoint> getPoints() { return totalPoints; }
            @Override
            public int getColor() { return colorTotal; }
            @Override
            public String getColorHex() { return "#3897F1"; }
            @Override
            public boolean isVisible() { return false; }
            @Override
            public int id() { return 1; }
            @Override
            public String name() { return "总收益"; }
        };

        ChartLine fullLine = new ChartLine() {
            @Override
            public List<ChartPoint> getPoints() { return fullPoints; }
            @Override
            public int getColor() { return colorFull; }
            @Override
            public String getColorHex() { return "#EA4949"; }
            @Override
            public boolean isVisible() { return false; }
            @Override
            public int id() { return 2; }
            @Override
            public String name() { return "全价"; }
        };

        ChartLine netLine = new ChartLine() {
            @Override
            public List<ChartPoint> getPoints() { return netPoints; }
            @Override
            public int getColor() { return colorNet; }
            @Override
            public String getColorHex() { return "#BC5C1E"; }
            @Override
            public boolean isVisible() { return false; }
            @Override
            public int id() { return 3; }
            @Override
            public String name() { return "净价"; }
        };

        List<ChartLine> series = new ArrayList<>();
        series.add(totalLine);
        series.add(fullLine);
        series.add(netLine);
        return new ListHolder(series);
    }

    /**
     * Merges multiple point providers without sorting.
     */
    public static List<Map.Entry<String, SparseArray<? super ChartPoint>>> mergePoints(
            List<? extends PointProvider>... lists) {
        // Passing null as the comparator leaves the merged entries in HashMap iteration order.
        return mergePointsSorted(null, lists);
    }

    /**
     * Creates a single-line ChartData with given label.
     */
    public static ChartData createSingleLineSeries(String label) {
        // Produces a single line from a legend entry at index 0, in the same blue as the first
        // line of the bid/ask sets.
        LegendItem item = LegendItem.create(label, "#3897F1");
        item.setIndex(0);
        List<ChartLine> lines = new ArrayList<>();
        lines.add(ChartLineFactory.toChartLine(item));
        return new ListHolder(lines);
    }

    /**
     * Drops the null lines of a holder's list before the list is handed out, so every line that a
     * chart reads is present.
     */
    static void prepareItems(List items) {
        // removeAll with a singleton null removes every null entry, not only the first. A null
        // list is left alone.
        if (items != null) items.removeAll(Collections.singleton(null));
    }

    /**
     * Adjusts axis min/max range for grid alignment.
     */
    public static void adjustAxisRange(GraphBaseView.AxisRange top, GraphBaseView.AxisRange bottom, int gridLines) {
        // Equal bounds are pulled apart by 10 so a range exists. For example, both at 5 become top
        // -5 and bottom 15, which then falls into the mixed-sign branch below.
        if (top.value == bottom.value) {
            top.setValue(top.value - 10.0d);
            bottom.setValue(bottom.value + 10.0d);
        }
        if (bottom.value == 0.0d && top.value == 0.0d) {
            bottom.setValue(120.0d);
            top.setValue(0.0d);
        } else if (bottom.value <= 0.0d) {
            bottom.setValue(0.0d);
            int steps = gridLines - 1;
            double d = Math.abs(top.value) / steps;
            // Worked example with gridLines 5 and top 37: steps 4, d = 9.25, rounded to 10, so top
            // becomes -40. With top 0.3: d = 0.075, rounded to 0.08, so top becomes -0.32.
            double result = roundUpToTick(d);
            Logger.debug("calculate_d", "d = " + d);
            Logger.debug("calculate_d", "result = " + result);
            int roundedD;
            if (result < 1.0d) {
                // Rounding to four places with HALF_UP clears the float residue that roundUpToTick
                // can leave on fractional ticks before the value is multiplied by the step count.
                top.setValue(-steps * new BigDecimal(Double.toString(result)).setScale(4, RoundingMode.HALF_UP).doubleValue());
                roundedD = 0;
            } else {
                roundedD = (int) Math.ceil(result);
                top.setValue(-steps * roundedD * 1.0d);
            }
        } else if (top.value >= 0.0d) {
            top.setValue(0.0d);
            int steps = gridLines - 1;
            double calculateCeil = roundUpToTick(bottom.value / steps);
            if (calculateCeil < 1.0d) {
                bottom.setValue(steps * new BigDecimal(Double.toString(calculateCeil)).setScale(4, RoundingMode.HALF_UP).doubleValue());
            } else {
                bottom.setValue(steps * (int) Math.ceil(calculateCeil) * 1.0d);
            }
        } else if (bottom.value > 0.0d && top.value < 0.0d) {
            roundUpToTick(Math.max(Math.abs(bottom.value), Math.abs(top.value)) / 2.0d);
            // For mixed signs the result is split either evenly around 0 or 3 to 1, depending on
            // whether the smaller magnitude exceeds half of the larger.
            double abs = Math.abs(bottom.value);
            double abs2 = Math.abs(top.value);
            if (abs > abs2) {
                // Here the smaller side is more than half the larger, so the range becomes
                // symmetric. For example, bottom 30 and top -20: 20 > 15, roundUpToTick(15) = 15,
                // so bottom is 30 and top is -30.
                if (abs * 0.5d < abs2) {
                    bottom.setValue(abs);
                    top.setValue(-abs);
                    bottom.setValue(roundUpToTick(Math.max(abs, abs2) * 0.5d) * 2.0d);
                    top.setValue(-bottom.value);
                } else {
                    bottom.setValue(abs);
                    top.setValue((-abs) * 0.5d);
                    // Here the smaller side is at most half the larger, so the positive side gets
                    // three ticks and the negative side one. For example, bottom 30 and top -5:
                    // max(10, 5) = 10, so bottom is 30 and top is -10.
                    double calculateCeil2 = roundUpToTick(Math.max(abs / 3.0d, abs2));
                    bottom.setValue(3.0d * calculateCeil2);
                    top.setValue(-calculateCeil2);
                }
            } else if (abs2 > abs) {
                if (abs2 * 0.5d < abs) {
                    bottom.setValue(abs2);
                    top.setValue(-abs2);
                    bottom.setValue(roundUpToTick(Math.max(abs, abs2) * 0.5d) * 2.0d);
                    top.setValue(-bottom.value);
                } else {
                    bottom.setValue(abs2 * 0.5d);
                    top.setValue((-abs2) * 1.0d);
                    // This mirrors the case above with the negative side larger. For example, top
                    // -30 and bottom 5: max(5, 10) = 10, so bottom is 10 and top is -30.
                    double d2 = roundUpToTick(Math.max(abs, abs2 / 3.0d));
                    bottom.setValue(d2);
                    top.setValue((-d2) * 3.0d);
                }
            } else {
                // With equal magnitudes the range is made symmetric from half the magnitude
                // rounded up and then doubled.
                bottom.setValue(abs);
                top.setValue((-abs) * 1.0d);
                bottom.setValue(roundUpToTick(Math.max(abs, abs2) * 0.5d) * 2.0d);
                top.setValue(-bottom.value);
            }
        }
    }

    /**
     * Creates a single-bar ChartData with given label.
     */
    public static ChartData createSingleBarSeries(String label) {
        // Produces a single line from a legend entry at index 0. It differs from
        // createSingleLineSeries only in color.
        LegendItem item = LegendItem.create(label, "#BC9E70");
        item.setIndex(0);
        List<ChartLine> lines = new ArrayList<>();
        lines.add(ChartLineFactory.toChartLine(item));
        return new ListHolder(lines);
    }

    /**
     * Three empty, invisible lines with ids 1 to 3 and fixed colors. Each line's getPoints returns
     * its own list.
     */
    public static ChartData createMaturitySeries() {
        final int colorMaturity = Color.parseColor("#3897F1");
        final int colorSpot = Color.parseColor("#EA4949");
        final int colorForward = Color.parseColor("#B74E0A");
        final List<ChartPoint> maturityPoints = new ArrayList<>();
        final List<ChartPoint> spotPoints = new ArrayList<>();
        final List<ChartPoint> forwardPoints = new ArrayList<>();

        ChartLine maturityLine = new ChartLine() {
            @Override
            public List<ChartPoint> getPoints() { return maturityPoints; }
            @Override
            public int getColor() { return colorMaturity; }
            @Override
            public String getColorHex() { return "#3897F1"; }
            @Override
            public boolean isVisible() { return false; }
            @Override
            public int id() { return 1; }
            @Override
            public String name() { return "到期"; }
        };

        ChartLine spotLine = new ChartLine() {
            @Override
            public List<ChartPoint> getPoints() { return spotPoints; }
            @Override
            public int getColor() { return colorSpot; }
            @Override
            public String getColorHex() { return "#EA4949"; }
            @Override
            public boolean isVisible() { return false; }
            @Override
            public int id() { return 2; }
            @Override
            public String name() { return "即期"; }
        };

        ChartLine forwardLine = new ChartLine() {
            @Override
            public List<ChartPoint> getPoints() { return forwardPoints; }
            @Override
            public int getColor() { return colorForward; }
            @Override
            public String getColorHex() { return "#B74E0A"; }
            @Override
            public boolean isVisible() { return false; }
            @Override
            public int id() { return 3; }
            @Override
            public String name() { return "远期"; }
        };

        List<ChartLine> series = new ArrayList<>();
        series.add(maturityLine);
        series.add(spotLine);
        series.add(forwardLine);
        return new ListHolder(series);
    }

    /**
     * Uses the same six labels and ids as createTermRateSeries with another palette. filterEmpty
     * is passed through as every line's visibility flag.
     */
    public static ChartData createYieldCurveSeries(boolean filterEmpty) {
        List<ChartLine> series = new ArrayList<>();
        series.add(createSeries("#005293", "O/N", 1, filterEmpty));
        series.add(createSeries("#00B376", "1W", 2, filterEmpty));
        series.add(createSeries("#E72742", "2W", 3, filterEmpty));
        series.add(createSeries("#773DE1", "1M", 4, filterEmpty));
        series.add(createSeries("#30A3FF", "3M", 5, filterEmpty));
        series.add(createSeries("#D7AC00", "6M", 6, filterEmpty));
        return new ListHolder(series);
    }

    /**
     * Uses the same Bid and Ask ids as createBidAskSeries, with the blue and orange colors of
     * buildSeriesList.
     */
    public static ChartData createBidAskBlueSeries() {
        List<ChartLine> series = new ArrayList<>();
        series.add(createSeriesItem("#5CC0F6", "Bid", 1));
        series.add(createSeriesItem("#F2950A", "Ask", 2));
        return new ListHolder(series);
    }

    /**
     * Has the same structure as createBorrowLendSeries with another palette. isBorrow changes only
     * the first two names.
     */
    public static ChartData createBorrowLendLatestSeries(final boolean isBorrow) {
        final int colorBid = Color.parseColor("#5CC0F6");
        final int colorAsk = Color.parseColor("#F2950A");
        final int colorLatest = Color.parseColor("#B9B9B9");
        final List<ChartPoint> bidPoints = new ArrayList<>();
        final List<ChartPoint> askPoints = new ArrayList<>();
        final List<ChartPoint> latestPoints = new ArrayList<>();

        ChartLine bidLine = new ChartLine() {
            @Override
            public List<ChartPoint> getPoints() { return bidPoints; }
            @Override
            public int getColor() { return colorBid; }
            @Override
            public String name() { return isBorrow ? "Borrow" : "Bid"; }
            @Override
            public String getColorHex() { return "#5CC0F6"; }
            @Override
            public boolean isVisible() { return false; }
            @Override
            public int id() { return 1; }
        };

        ChartLine askLine = new ChartLine() {
            @Override
            public List<ChartPoint> getPoints() { return askPoints; }
            @Override
            public int getColor() { return colorAsk; }
            @Override
            public String name() { return isBorrow ? "Lend" : "Ask"; }
            @Override
            public String getColorHex() { return "#F2950A"; }
            @Override
            public boolean isVisible() { return false; }
            @Override
            public int id() { return 2; }
        };

        ChartLine latestLine = new ChartLine() {
            @Override
            public List<ChartPoint> getPoints() { return latestPoints; }
            @Override
            public int getColor() { return colorLatest; }
            @Override
            public String getColorHex() { return "#B9B9B9"; }
            @Override
            public boolean isVisible() { return false; }
            @Override
            public int id() { return 3; }
            @Override
            public String name() { return "Latest"; }
        };

        List<ChartLine> series = new ArrayList<>();
        series.add(bidLine);
        series.add(askLine);
        series.add(latestLine);
        return new ListHolder(series);
    }

    /**
     * Keeps id 3 even as the only line, matching the Latest line of the three-line sets.
     */
    public static ChartData createLatestOnlySeries() {
        final int colorLatest = Color.parseColor("#B9B9B9");
        final List<ChartPoint> latestPoints = new ArrayList<>();

        ChartLine latestLine = new ChartLine() {
            @Override
            public List<ChartPoint> getPoints() { return latestPoints; }
            @Override
            public int getColor() { return colorLatest; }
            @Override
            public String getColorHex() { return "#B9B9B9"; }
            @Override
            public boolean isVisible() { return false; }
            @Override
            public int id() { return 3; }
            @Override
            public String name() { return "Latest"; }
        };

        List<ChartLine> series = new ArrayList<>();
        series.add(latestLine);
        return new ListHolder(series);
    }

    /**
     * Merges line point providers into a list sorted by numeric key.
     */
    public static List<Map.Entry<String, SparseArray<com.ixbebex.ZHChat.graph.point.LabelPoint>>> mergeLinePoints(
            List<? extends LinePointConvertible>... lists) {
        // Groups points like mergePointsSorted, but with typed LabelPoint arrays and a fixed
        // numeric-key sort.
        List<Map.Entry<String, SparseArray<com.ixbebex.ZHChat.graph.point.LabelPoint>>> result = new ArrayList<>();
        HashMap<String, SparseArray<com.ixbebex.ZHChat.graph.point.LabelPoint>> mergedMap = new HashMap<>();

        for (int listIndex = 0; listIndex < lists.length; listIndex++) {
            for (LinePointConvertible provider : lists[listIndex]) {
                com.ixbebex.ZHChat.graph.point.LabelPoint linePoint = provider.toLinePoint();
                putLinePoint(mergedMap, listIndex + 1, linePoint.key(), linePoint);
            }
        }

        for (Map.Entry<String, SparseArray<com.ixbebex.ZHChat.graph.point.LabelPoint>> entry : mergedMap.entrySet()) {
            result.add(entry);
        }

        // Keys are compared as floats, so every key must parse as a number, or Float.parseFloat
        // throws NumberFormatException.
        Collections.sort(result, new Comparator<Map.Entry<String, SparseArray<com.ixbebex.ZHChat.graph.point.LabelPoint>>>() {
            @Override
            public int compare(Map.Entry<String, SparseArray<com.ixbebex.ZHChat.graph.point.LabelPoint>> a,
                    Map.Entry<String, SparseArray<com.ixbebex.ZHChat.graph.point.LabelPoint>> b) {
                return Float.compare(Float.parseFloat(a.getKey()), Float.parseFloat(b.getKey()));
            }
        });

        return result;
    }

    /**
     * Returns a Dataset rather than a ChartData holder, with one invisible line whose id is 0.
     */
    public static Dataset createLatestGraySeries() {
        Dataset dataset = new Dataset();
        ChartLine latestLine = createSeriesItemWithColor("Latest", 0, "#B9B9B9");
        dataset.getSeries().add(latestLine);
        return dataset;
    }

    /**
     * The same as createLatestGraySeries except for the line color.
     */
    public static Dataset createLatestGoldSeries() {
        Dataset dataset = new Dataset();
        ChartLine latestLine = createSeriesItemWithColor("Latest", 0, "#FED656");
        dataset.getSeries().add(latestLine);
        return dataset;
    }

    /**
     * Creates a candle data provider backed by an empty list.
     */
    public static CandleData createEmptyProvider() {
        new Random();
        // The lambda returns the same list instance on every call, so all readers of this provider
        // share it.
        final List items = new ArrayList<>();
        return () -> items;
    }

    /**
     * A single empty line with id 3, like createLatestOnlySeries but in amber.
     */
    public static ChartData createLatestAmberSeries() {
        final int colorAmber = Color.parseColor("#FFC200");
        final List<ChartPoint> amberPoints = new ArrayList<>();

        ChartLine amberLine = new ChartLine() {
            @Override
            public List<ChartPoint> getPoints() { return amberPoints; }
            @Override
            public int getColor() { return colorAmber; }
            @Override
            public String getColorHex() { return "#FFC200"; }
            @Override
            public boolean isVisible() { return false; }
            @Override
            public int id() { return 3; }
            @Override
            public String name() { return "Latest"; }
        };

        List<ChartLine> series = new ArrayList<>();
        series.add(amberLine);
        return new ListHolder(series);
    }

    // -- Shared helper methods --

    public static ChartLine createSeriesItem(String hexColor, String name, int id) {
        return createSeries(hexColor, name, id, false);
    }

    public static ChartLine createSeries(String hexColor, String name, int id, boolean fillColor) {
        // The point list always starts empty, because the loop copies from a list that was just
        // created.
        final List<SimplePoint> emptyPoints = new ArrayList<>();
        final List<ChartPoint> points = new ArrayList<>();
        for (SimplePoint sp : emptyPoints) {
            points.add(sp);
        }
        final int colorInt = Color.parseColor(hexColor);
        final String hex = hexColor;
        final String lineName = name;
        final int lineId = id;
        final boolean isFilled = fillColor;

        return new ChartLine() {
            @Override
            public List<ChartPoint> getPoints() { return points; }
            @Override
            public int getColor() { return colorInt; }
            @Override
            public String getColorHex() { return hex; }
            @Override
            public String name() { return lineName; }
            // isVisible returns the fillColor argument captured when the line was made.
            @Override
            public boolean isVisible() { return isFilled; }
            @Override
            public int id() { return lineId; }
        };
    }

    /**
     * Creates the series for the given chart type; unknown types produce no lines.
     */
    public static ChartData createSeriesForType(int type) {
        // Visibility off. Unknown types fall through the switch and yield a holder with no lines.
        return createSeriesForTypeFlagged(type, false);
    }

    public static ChartData createSeriesForTypeFlagged(int type, boolean visible) {
        List<ChartLine> series = new ArrayList<>();
        // Ids in this switch start at 0, unlike most factories here, which start at 1. Several
        // type codes share one case and so get identical lines.
        switch (type) {
            case 1:
                series.add(createSeries("#B74E0A", "掉期点", 0, visible));
                break;
            case 2:
                series.add(createSeries("#B74E0A", "隐含利率", 0, visible));
                break;
            case 3:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                series.add(createSeries("#3897F1", "报买", 0, visible));
                series.add(createSeries("#EA4949", "报卖", 1, visible));
                series.add(createSeries("#B74E0A", "均值", 2, visible));
                break;
            case 4:
                // Type 4 uses a different first color and puts the third-position line second, so
                // ids here do not match type 3 by label.
                series.add(createSeries("#CD65C7", "报买", 0, visible));
                series.add(createSeries("#3897F1", "均值", 1, visible));
                series.add(createSeries("#EA4949", "报卖", 2, visible));
                break;
            case 5:
                series.add(createSeries("#B74E0A", "掉期点", 0, visible));
                break;
            case 11:
                series.add(createSeries("#CD65C7", "Ask", 0, visible));
                series.add(createSeries("#3897F1", "Bid", 1, visible));
                series.add(createSeries("#EA4949", "波动率", 2, visible));
                break;
            case 12:
            case 13:
                series.add(createSeries("#3897F1", "报买", 0, visible));
                series.add(createSeries("#EA4949", "报卖", 1, visible));
                break;
            case 14:
                series.add(createSeries("#5CC0F6", "Bid", 0, visible));
                series.add(createSeries("#F2950A", "Ask", 1, visible));
                series.add(createSeries("#B5CB68", "Volatility", 2, visible));
                break;
            case 15:
                // Type 15 produces one line with an empty name.
                series.add(createSeries("#3897F1", "", 0, visible));
                break;
            case 16:
                series.add(createSeries("#3897F1", "USD CIROR", 0, visible));
                break;
        }
        return new ListHolder(series);
    }

    /**
     * Three empty, invisible lines with ids 1 to 3, using the same colors as types 3 and 6 to 10
     * of createSeriesForTypeFlagged.
     */
    public static ChartData createBuySellAvgSeries() {
        final int colorBuy = Color.parseColor("#3897F1");
        final int colorSell = Color.parseColor("#EA4949");
        final int colorAvg = Color.parseColor("#B74E0A");
        final List<ChartPoint> buyPoints = new ArrayList<>();
        final List<ChartPoint> sellPoints = new ArrayList<>();
        final List<ChartPoint> avgPoints = new ArrayList<>();

        ChartLine buyLine = new ChartLine() {
            @Override
            public List<ChartPoint> getPoints() { return buyPoints; }
            @Override
            public int getColor() { return colorBuy; }
            @Override
            public String getColorHex() { return "#3897F1"; }
            @Override
            public boolean isVisible() { return false; }
            @Override
            public int id() { return 1; }
            @Override
            public String name() { return "报买"; }
        };

        ChartLine sellLine = new ChartLine() {
            @Override
            public List<ChartPoint> getPoints() { return sellPoints; }
            @Override
            public int getColor() { return colorSell; }
            @Override
            public String getColorHex() { return "#EA4949"; }
            @Override
            public boolean isVisible() { return false; }
            @Override
            public int id() { return 2; }
            @Override
            public String name() { return "报卖"; }
        };

        ChartLine avgLine = new ChartLine() {
            @Override
            public List<ChartPoint> getPoints() { return avgPoints; }
            @Override
            public int getColor() { return colorAvg; }
            @Override
            public String getColorHex() { return "#B74E0A"; }
            @Override
            public boolean isVisible() { return false; }
            @Override
            public int id() { return 3; }
            @Override
            public String name() { return "均值"; }
        };

        List<ChartLine> series = new ArrayList<>();
        series.add(buyLine);
        series.add(sellLine);
        series.add(avgLine);
        return new ListHolder(series);
    }

    /**
     * A single empty, invisible line with id 1.
     */
    public static ChartData createShiborSeries() {
        final int colorShibor = Color.parseColor("#BC9E70");
        final List<ChartPoint> shiborPoints = new ArrayList<>();

        ChartLine shiborLine = new ChartLine() {
            @Override
            public List<ChartPoint> getPoints() { return shiborPoints; }
            @Override
            public int getColor() { return colorShibor; }
            @Override
            public String getColorHex() { return "#BC9E70"; }
            @Override
            public boolean isVisible() { return false; }
            @Override
            public int id() { return 1; }
            @Override
            public String name() { return "Shibor"; }
        };

        List<ChartLine> series = new ArrayList<>();
        series.add(shiborLine);
        return new ListHolder(series);
    }

    public static ChartLine createSeriesItemWithColor(final String label, final int id, String hexColor) {
        // The line is never visible. The label and id are captured as final parameters, so they
        // cannot change after creation.
        final List<ChartPoint> points = new ArrayList<>();
        final int colorInt = Color.parseColor(hexColor);
        final String hex = hexColor;

        return new ChartLine() {
            @Override
            public List<ChartPoint> getPoints() { return points; }
            @Override
            public int getColor() { return colorInt; }
            @Override
            public String getColorHex() { return hex; }
            @Override
            public String name() { return label; }
            @Override
            public int id() { return id; }
            @Override
            public boolean isVisible() { return false; }
        };
    }

    /**
     * Builds a ChartData with one visible line of tenor points per name, colored blue, red and gold in order.
     */
    public static ChartData createColoredSeries(List<String> pairs, String... names) {
        // Has the same structure as buildSeriesList with a fixed blue, red and gold palette, and
        // every line is visible. names should hold at most three entries, because a fourth line's
        // color lookup would index past the arrays.
        int colorBlue = Color.parseColor("#3897F1");
        int colorRed = Color.parseColor("#EA4949");
        int colorGold = Color.parseColor("#FFC200");
        String[] colorHexArray = {"#3897F1", "#EA4949", "#FFC200"};
        int[] colorIntArray = {colorBlue, colorRed, colorGold};
        List<ChartLine> series = new ArrayList<>();
        new Random();

        for (int i = 0; i < names.length; i++) {
            // Each name gets a fresh point list, and each call also rewrites the shared pointMap.
            // After the loop pointMap holds the last series' points.
            List<TemplatePoint> points = buildPointsExcluding(pairs);
            List<ChartPoint> dataPoints = new ArrayList<>();
            for (TemplatePoint p : points) {
                p.setState(-1000);
                p.setCategory(names[i]);
                dataPoints.add(p);
            }

            final int seriesIndex = i;
            series.add(new ChartLine() {
                @Override
                public List<ChartPoint> getPoints() {
                    return dataPoints;
                }

                @Override
                public int getColor() {
                    return colorIntArray[seriesIndex];
                }

                @Override
                public String getColorHex() {
                    return colorHexArray[seriesIndex];
                }

                @Override
                public int id() {
                    return seriesIndex + 1;
                }

                @Override
                public String name() {
                    return names[seriesIndex];
                }

                @Override
                public boolean isVisible() {
                    return true;
                }
            });
        }

        return new ListHolder(series);
    }
}
