/*
 * Draws a price history as candles (chart type 1) or as one path through candle centre points
 * (chart type 2), with moving-average lines and an optional central-parity line held in
 * seriesList3. prepareData sorts the candles by label and rebuilds each overlay line so that point
 * i belongs to candle i. refreshPoints then settles maxY/minY, widening them while zoomed so the
 * overlays fit, and maps every overlay value to pixels. Per-line visibility comes from a
 * Setting.History and is kept twice: as each LineSeries2's selected flag, which drawContent reads,
 * and as lower-case names in hiddenSeriesNames, which the legend and tooltip code read.
 * seriesList3 is built in initConfig, which also reads showCentral, so setShowCentral takes effect
 * on the next initConfig.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.com.chinamoney.ideal.rmb.R;
import com.ixbebex.ZHChat.graph.base.BaseView;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.base.ChartStyle2;
import com.ixbebex.ZHChat.graph.base.CandleItem;
import com.ixbebex.ZHChat.graph.base.GraphBaseView;
import com.ixbebex.ZHChat.graph.base.KGraphBaseView;
import com.ixbebex.ZHChat.graph.base.LineSeries2;
import com.ixbebex.ZHChat.graph.point.TextLabelList;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.ComposeData;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.IHistoryVisibilitySetting;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.ISetting;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.OptionalEntry;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.Setting;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.skin.GraphOptions;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

//K线图（蜡烛图/折线图）及均线
public class KLineGraph extends KGraphBaseView implements IHistoryVisibilitySetting, ISetting<Setting.History> {
    /** The candle area inside the margins and paddings. */
    private final RectF barRect = new RectF();
    /**
     * Paint for the two date labels under the grid; created in initPaints.
     */
    private Paint datePaint;
    /**
     * Fill colour that drawGrid paints inside gridRect before the border and grid lines.
     */
    private int gridBackgroundColor;

    /**
     * Overlay line colours by index: 0 to 2 for the moving averages in maPeriods order and 3 for
     * central parity. initConfig and drawLabels use the same index for this array, maLabels and
     * seriesEnabled, so all four must keep the same order and length.
     */
    private static int[] COLOR_LINE = new int[]{
            Color.parseColor("#EA4949"), Color.parseColor("#FEC200"), Color.parseColor("#3897F1"),
            Color.parseColor("#CD65C7"),
    };
    /**
     * upColor and downColor tint the value-axis labels above and below the middle label in
     * drawLabels.
     */
    private int upColor = Color.parseColor("#EA4949");
    private int downColor = Color.parseColor("#51AF1E");

    /**
     * Colour of the middle value-axis label; onPostAttach may replace it with what
     * GraphOptions.getYAxisTextColorResource returns.
     */
    private int AxisTextColor = Color.parseColor("#7E7E86");
    /**
     * Greyed colour for the labels and values of hidden lines; onPostAttach picks it according to
     * the GraphOptions state.
     */
    private int gridColor = 0xffb8b8bc;
    /**
     * Stroke colour of the centre-point path that drawOverlay draws in chart type 2; onPostAttach
     * picks it according to the GraphOptions state.
     */
    private int highlightColor = 0xffffffff;

    /**
     * Which of the four overlay lines initConfig builds; index 3, central parity, is kept only
     * when showCentral is set.
     */
    private boolean[] seriesEnabled = new boolean[]{true, true, true, true};
    /**
     * Used only to build the labels MA5, MA10 and MA20; the values themselves come from each
     * candle's style getters.
     */
    private int[] maPeriods = new int[]{5, 10, 20};
    /**
     * One slot per period plus one for the central-parity label. Without showCentral the last slot
     * is never filled here, and the loops over maLabels stop one short of it.
     */
    private String[] maLabels = new String[maPeriods.length + 1];

    /**
     * Market kind set by setPara; chooseValueFormat branches on the values 1, 4 and 5.
     */
    int marketType;

    //图表类型
    private int chartType = 1;

    //5位小数点的货币对
    private String[] fiveDecimalPairs = new String[]{"HKD/CNY", "CNY/MYR", "CNY/AED", "CNY/SAR", "CNY/PLN", "CNY/TRY", "AUD/USD", "EUR/USD",
            "GBP/USD", "USD/CAD", "USD/CHF", "USD/HKD", "USD/SGD", "NZD/USD", "EUR/GBP"};
    //2位小数点的货币对
    private String[] twoDecimalPairs = new String[]{"CNY/KRW"};
    //3位小数点的货币对
    private String[] threeDecimalPairs = new String[]{"EUR/JPY", "USD/JPY"};

    /**
     * Lower-cased names of overlay lines switched off by the user, e.g. "ma10" or "central
     * parity". initConfig and updateSeriesVisibility add and remove names; drawLabels and
     * addLegendRow only read them.
     */
    private HashSet<String> hiddenSeriesNames = new HashSet<>();
    //均线及中间价曲线
    protected List<ChartLine> seriesList3;
    /**
     * Scratch list of [title, value] rows for the moving-average entries in the crosshair tooltip;
     * drawCrosshair fills it and clears it again each time.
     */
    List<String[]> legendRows = new ArrayList<>();
    /**
     * Rebuilt on every drawCrosshair from the time row, the price rows and legendRows.
     */
    List<TextLabelList> legendItems = new ArrayList<>();    //图例文字
    /**
     * Whether the fourth, central-parity line exists. initConfig reads it to build that line,
     * prepareData sees it only through the size of seriesList3, and the legend code uses it for
     * its loop bounds.
     */
    private boolean showCentral;
    /**
     * True puts the MA legend above the grid and shows the crosshair tooltip; false draws the
     * selected candle's values inside the top of the grid instead. Only the two-argument
     * constructor can set it.
     */
    private boolean showLegend;
    /**
     * Format for every printed price: axis labels, tooltip and in-grid legend. initConfig creates
     * a two-decimal default only when none exists, so a format chosen by setPara survives a later
     * initConfig.
     */
    private DecimalFormat valueFormat3;
    private Paint linePaint;    //line paint
    /**
     * Draws the short coloured bar under each legend name above the grid; made transparent for
     * hidden lines.
     */
    private Paint markerPaint;
    /**
     * Paint for the labels of hidden lines, recoloured to gridColor so they appear greyed.
     */
    private Paint legendPaint;

    /**
     * Saved chart settings: the selected chart type and, per type, which lines are open. Null
     * until applySetting; initConfig and historySelected read it.
     */
    private Setting.History history;

    /**
     * Date texts shown under the grid when there are no candles: today, and the day after the same
     * calendar date one year earlier; filled by initConfig.
     */
    private String firstDateText;
    private String lastDateText;
    /**
     * Candle indices at the left and right edges of the visible area, recomputed by drawLabels on
     * every draw.
     */
    private int leftIndex;
    private int rightIndex;

    /**
     * Chart created in code; stores showLegend, which getAttribute and the drawing code read.
     */
    public KLineGraph(Context context, boolean showLegend) {
        super(context);
        this.showLegend = showLegend;
    }

    /**
     * Chart inflated from a layout; showLegend stays false, so the values are drawn inside the
     * grid.
     */
    public KLineGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Same as the two-argument form with a style attribute; showLegend stays false.
     */
    public KLineGraph(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Builds the chart style: visible axes, margins and paddings, touch options and scale limits.
     */
    @Override
    protected ChartStyle2 getAttribute() {
        ChartStyle2.AttributeBuilder builder = new ChartStyle2.AttributeBuilder();
        builder.setAxisVisible(true, false, true);
        // The top margin grows to 30 when the legend is drawn above the grid. The left margin is
        // the value labels' column, so the candles start right of them.
        builder.setMargins(new int[]{52, showLegend ? 30 : 10, 10, 24}, new int[]{0, 0, 0, 0}, new int[]{18, 7});
        builder.setTouchOptions(showLegend, true, true, true);
        builder.setScaleOptions(7, 50, labelSpacing, 3.0F);
        return builder.build();
    }

    /**
     * Data-reset hook; forwards to resetSeries, which is empty in this class.
     */
    protected void onDataReset() {
        resetSeries();
    }

    /**
     * Empty in this class; onDataReset, onViewportChanged and updateCount all route through it.
     */
    public void resetSeries() {
    }

    public void updateExtras(){}

    @Override
    public BaseView prepareData() {
        // a chart attached before its history arrives has no candles yet
        if (seriesList == null) return this;
        // Orders the candles by comparing label strings, so they appear in time order only when
        // the labels sort lexically in date order, as a year-month-day pattern does. A null label
        // makes compareTo throw.
        Collections.sort(seriesList, new Comparator<CandleItem>() {
            @Override
            public int compare(CandleItem o1, CandleItem o2) {
                return o1.getLabel().compareTo(o2.getLabel());
            }
        });
        // Runs only after initConfig has created the lines; clearing them first drops the points
        // of the previous data set.
        if (seriesList3 != null && seriesList3.size() > 0) {
            for (int j = 0; j < seriesList3.size(); j++) {
                ((LineSeries2) seriesList3.get(j)).getPoints().clear();
            }

            // Rebuilds each line from the sorted candles so that point i belongs to candle i. MA
            // and central-parity points are added even when null, which keeps positions aligned.
            // Indices 0 to 2 must be MA5, MA10 and MA20 as built in initConfig, and index
            // 3 exists only with showCentral.
            for (int i = 0; i < seriesList.size(); i++) {
                CandleItem candleItem = seriesList.get(i);
                //保证均线数据的连续
                seriesList3.get(0).getPoints().add(candleItem.getStyle().getMa5());
                seriesList3.get(1).getPoints().add(candleItem.getStyle().getMa10());
                seriesList3.get(2).getPoints().add(candleItem.getStyle().getMa20());
                // A fourth line is present only when showCentral was set at initConfig; otherwise
                // the central values are not collected.
                if (seriesList3.size() > 3) {
                    if (candleItem.getStyle().getCentralParity() != null) {
                        seriesList3.get(3).getPoints().add(candleItem.getStyle().getCentralParity());
                    } else {
                        seriesList3.get(3).getPoints().add(null);
                    }
                }

            }
        }
        return this;
    }

    /**
     * Recomputes layout after a data or viewport change: base refresh, then range widening while
     * zoomed, then overlay positions.
     */
    @Override
    public BaseView refreshPoints() {
        if (seriesList == null) {
            return this;
        }
        super.refreshPoints();
        if (isSightMode()) {//图表缩放后再重新计算最大最小值
            // Used as out-parameters: seeded with the current candle range, so they come back
            // unchanged when computeValueRange finds no overlay point.
            GraphBaseView.AxisRange valueRange = new GraphBaseView.AxisRange();
            GraphBaseView.AxisRange valueRangeB = new GraphBaseView.AxisRange();

            valueRange.setValue(maxY);
            valueRangeB.setValue(minY);

            Logger.debug("valueYYY", "111 max:" + maxY + "  min:" + minY);
            //保证在缩放到最小的时候，均线也能在有效范围
            computeValueRange(valueRange, valueRangeB);

            // Only widens the range. Example: candles span 6.80 to 6.90 and the visible MA5
            // reaches 6.95, so maxY becomes 6.95 and minY stays 6.80.
            maxY = Math.max(maxY, valueRange.value);
            minY = Math.min(minY, valueRangeB.value);
            Logger.debug("valueYYY", "3333 max:" + maxY + "  min:" + minY);
            updateAxisRange();
        }
        // updatePointPositions reads maxY, minY and originX, so it has to run after everything
        // above has settled them.
        layoutPoints();
        updatePointPositions();

        return this;
    }

    //根据数值计算均线各点的位置
    private void updatePointPositions() {
        // Maps each overlay value linearly onto the usable height. Example: minY 6.80, maxY 7.00
        // and value 6.95 give ratio 0.75, placing y three quarters of the usable height up from
        // the base line.
        float useageHeight = getUseageHeight();
        double range = maxY - minY;
        for (ChartLine series : seriesList3) {
            // index counts null slots too, so each point takes the x of the candle at the same
            // position.
            int index = 0;
            for (ChartPoint point : series.getPoints()) {
                if (point != null) {
                    double ratio = (point.valueY() - minY) / range;
                    float x = pointX(point, index);
                    float y = (float) (viewHeight - (getHeight() - contentRect.bottom) - useageHeight * ratio);
                    if (point.state() == -1000) {
                        //无数据的点移到可视区域之外
                        point.pointF().set(x, -9.999999E06F);
                    } else {
                        point.pointF().set(x, y);
                    }
                }
                index++;
            }
        }
    }


    /**
     * Widens the value range while zoomed so the moving-average and central-parity lines stay
     * inside the chart. For each series it counts the points inside the viewport, plus the nearest
     * point with data just beyond each edge, so segments running out of view are covered too. maxRange
     * receives the highest value and minRange the lowest, across all series together. If no point
     * qualifies, both stay as passed in.
     */
    private void computeValueRange(GraphBaseView.AxisRange maxRange, GraphBaseView.AxisRange minRange) {
        //在缩放的时候，为了保存均线的连续，必须要去保证蜡烛图缩放后不会有间隙
        if (seriesList3 == null || seriesList3.size() <= 0) {
            return;
        }

        // First pass sets only x, because the value range is not settled yet; the edge tests below
        // compare x alone. The copy holds the same ChartPoint objects, so the x writes land in the
        // series.
        for (ChartLine series : seriesList3) {
            List<ChartPoint> points3 = new ArrayList<>();
            points3.addAll(series.getPoints());
            int index = 0;
            for (ChartPoint point : points3) {
                if (point != null) {
                    float x = pointX(point, index);
                    point.pointF().x = x;
                }
                index++;
            }
        }

        // Sentinels at the int limits; if neither moves, the caller's ranges are left as passed
        // in.
        double maxCandle = Integer.MIN_VALUE;
        double minCandle = Integer.MAX_VALUE;

        for (ChartLine series : seriesList3) {
            ChartPoint lastItem = null;
            List<ChartPoint> points3 = series.getPoints();
            int size3 = points3.size();
            // Example with pointSpacing 10 and the left edge at 100: a point at x 85 is left of
            // view (85 + 10 < 100), while one at 95 counts as inside. A remembered point left of
            // view enters the range only when the next in-view point is empty, because lastItem
            // then still holds it.
            for (int i = 0; i < points3.size(); i++) {
                ChartPoint point3 = points3.get(i);
                if (point3 == null) {
                    continue;
                }
                // A point counts as left of view only when even x plus one spacing falls short of
                // the edge, so a point within one spacing of the edge is treated as inside.
                if (point3.pointF().x + pointSpacing < contentRect.left) {
                    if (point3.state() != -1000) {
                        lastItem = point3;
                    }
                    continue;
                }
                // More than one spacing past the right edge: empty points are skipped, and the
                // first point with data is counted and then ends the scan below.
                if (point3.pointF().x - pointSpacing > contentRect.right) {
                    if (point3.state() == -1000) {
                        continue;
                    }
                    lastItem = point3;
                } else if (point3.state() != -1000) { //overlaping
                    lastItem = point3;
                }
                // For an empty in-view point lastItem still holds the previous point with data,
                // which is counted again without changing max or min.
                if (lastItem != null) {
                    if (lastItem.valueY() > maxCandle) {
                        maxCandle = lastItem.valueY();
                    }
                    if (lastItem.valueY() < minCandle) {
                        minCandle = lastItem.valueY();
                    }
                }
                // Keeps scanning until the first point with data beyond the right edge has been
                // counted.
                if (!(point3.pointF().x > contentRect.right + pointSpacing)) {
                    continue;
                }
                if (point3 == null || point3.state() == -1000) {
                    continue;
                }

                break;
            }
        }

        // Both sentinels untouched means no point qualified, e.g. every overlay point was null or
        // empty.
        if (maxCandle != Integer.MIN_VALUE && minCandle != Integer.MAX_VALUE) {
            maxRange.setValue(maxCandle);
            minRange.setValue(minCandle);
        }
        Logger.debug("valueYYY", "222 max:" + maxCandle + "  min:" + minCandle);

    }

    /**
     * When zoomed, returns 0 and leaves maxY alone, since refreshPoints widens the range itself.
     * Otherwise the base computes maxY and the loop raises it to any overlay value with data.
     */
    @Override
    protected double getMaxY() {
        if (isSightMode()) {
            return 0;
        }
        // The return value is dropped; the loop below works on the maxY field.
        super.getMaxY();
        if (seriesList3 == null)
            return 0;
        for (ChartLine series : seriesList3) {
            for (ChartPoint point : series.getPoints()) {
                if (point != null && point.state() != -1000) {
                    if (maxY < point.valueY()) {
                        maxY = point.valueY();
                    }
                }
            }
        }

        return maxY;
    }

    /**
     * Lower-bound counterpart of getMaxY: when not zoomed, lowers minY to the smallest overlay
     * value with data.
     */
    @Override
    protected double getMinY() {
        if (isSightMode()) {
            return 0;
        }
        super.getMinY();
        if (seriesList3 == null)
            return 0;
        for (ChartLine series : seriesList3) {
            for (ChartPoint point : series.getPoints()) {
                if (point != null && point.state() != -1000) {
                    if (minY > point.valueY()) {
                        minY = point.valueY();
                    }
                }
            }
        }
        return maxY;
    }


    /**
     * Bounds the candle spacing to at most a tenth of the usable width, so about ten or more
     * candles are in view, and to at least dp2. Example: a usable width of 300 caps the spacing at
     * 30.
     */
    @Override
    protected void clampScale() {
        float maxSpacing = getUseageWidth() / 10.0F;
        if (pointSpacing > maxSpacing) {
            pointSpacing = maxSpacing;
        }
        if (pointSpacing < dp2) {
            pointSpacing = dp2;
        }
    }

    /**
     * Keeps the last candle from being dragged left of the right edge of the content area.
     */
    @Override
    protected void clampOffset() {
        super.clampOffset();

        // Centre x of the last candle. Example: originX 40, 100 candles, spacing 6 and barWidth 4
        // give 40 + 594 + 2 = 636.
        float pointX_last = originX + (seriesList.size() - 1) * pointSpacing + barWidth / 2.0F;
        float boxRight = contentRect.right;
        // If that centre falls short of contentRect.right, originX is solved so that it sits
        // exactly on the edge, and offsetX is derived again from the new originX.
        if (pointX_last < boxRight) {
            originX = boxRight - (seriesList.size() - 1) * pointSpacing - barWidth / 2.0F;
            offsetX = originX - contentRect.left - chartPaddingLeft - barWidth / 2.0F;
        }

        // The base clamp runs again on the adjusted offset.
        super.clampOffset();
    }

    @Override
    protected boolean hasExtraPoints() {
        return true;
    }

    /**
     * With nothing selected, the selection defaults to the last candle, the newest after sorting,
     * before the base handles it.
     */
    @Override
    protected void updateSelection() {
        if (selectedIndex == -1) {
            selectedIndex = seriesList.size() - 1;
        }
        super.updateSelection();
    }

    /**
     * Viewport-change hook; resetSeries is empty here.
     */
    protected void onViewportChanged() {
        resetSeries();
    }

    /**
     * Rebuilds the date defaults, the price format, the labels and the overlay lines. The saved
     * chart type is read before the base configuration runs.
     */
    @Override
    public void initConfig() {
        if (history != null)
            chartType = history.getSelected();
        super.initConfig();

        // Default date span for an empty chart: today, then one year back plus one day. Example:
        // day 100 of this year becomes day 101 of the year before.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        lastDateText = DateUtils.DATE_FORMAT.get().format(calendar.getTimeInMillis());
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1);
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1);
        firstDateText = DateUtils.DATE_FORMAT.get().format(calendar.getTimeInMillis());

        zoomDeltas = new float[]{0.25f, 0.25f};

        if (valueFormat3 == null) {
            valueFormat3 = new DecimalFormat("0.00");
        }
        // Applied even to a format chosen earlier by setPara. Example with "0.00": 2.125 prints as
        // 2.13 under HALF_UP where HALF_EVEN would give 2.12.
        valueFormat3.setRoundingMode(RoundingMode.HALF_UP);

        // A new list on each call drops the lines of an earlier configuration; prepareData refills
        // their points.
        seriesList3 = new ArrayList<>();

        // make up ma labels
        if (showCentral) {
            // With central parity, slot 3 gets its label; otherwise that slot is not written here.
            for (int i = 0; i < maPeriods.length + 1; i++) {
                if (i == maPeriods.length) {
                    maLabels[i] = "Central Parity";
                } else {
                    maLabels[i] = "MA" + maPeriods[i];
                }
            }
        } else {
            for (int i = 0; i < maPeriods.length; i++) {
                maLabels[i] = "MA" + maPeriods[i];
            }
        }
        //创建均线及中间价曲线
        for (int i = 0; i < seriesEnabled.length; i++) {
            // All four flags are true as declared, so four LineSeries2 are built, but the last one
            // is kept only with showCentral.
            if (seriesEnabled[i]) {
                LineSeries2 lineSeries2 = new LineSeries2(COLOR_LINE[i], maLabels[i], false, i, null);

                //已有用户设置时  按设置决定曲线是否显示
                if (history != null) {

                    List<OptionalEntry> array = null;
                    // Which saved entry list applies depends on the chart type: candle settings
                    // for 1, line settings for 2. Any other type leaves the default visibility.
                    if (chartType == 1) {
                        array = history.getCandleData().getArrays();
                    } else if (chartType == 2) {
                        array = history.getLineData().getArrays();
                    }
                    if (array != null) {
                        // Names match regardless of case, e.g. an entry named "ma10" matches the
                        // label "MA10". Without showCentral the fourth line's label was not set
                        // here, and the name check skips it.
                        for (OptionalEntry entry : array) {
                            if (lineSeries2.name() != null &&
                                    entry.getName().toLowerCase().equals(lineSeries2.name().toLowerCase())) {
                                //表示未选中
                                lineSeries2.setSelected(!entry.isOpen());
                                // Keeps hiddenSeriesNames in step with the flag, because the
                                // legend code looks lines up by name rather than through the
                                // series.
                                if (entry.isOpen()) {
                                    hiddenSeriesNames.remove(entry.getName().toLowerCase());
                                } else {
                                    hiddenSeriesNames.add(entry.getName().toLowerCase());
                                }
                            }
                        }
                    }
                }

                // Index 3 is the central-parity line. Leaving it out of seriesList3 without
                // showCentral is what makes the size check in prepareData skip the central values.
                if (i == seriesEnabled.length - 1) {
                    if (showCentral) {
                        seriesList3.add(lineSeries2);
                    }
                } else {
                    seriesList3.add(lineSeries2);
                }
            }
        }
    }

    //手动更新可见数量
    @Override
    public void updateCount() {
        // After the base recomputes the visible count, resetSeries runs; it is empty here.
        super.updateCount();
        resetSeries();
    }

    /**
     * Draws the overlay lines on top of the base content, clipped to the padded chart area, then
     * clears the strips left and right of the grid.
     */
    @Override
    protected void drawContent(Canvas canvas) {
        super.drawContent(canvas);

        // Without candles there is nothing to draw, since the overlay points are tied to them.
        if (seriesList == null || seriesList.size() <= 0) {
            return;
        }

        // Clipping keeps lines scrolled out of view from spilling into the margins; restore comes
        // before the side clearing.
        canvas.save();
        canvas.clipRect(new RectF(contentRect.left + chartPaddingLeft, contentRect.top + topPadding,
                contentRect.right - rightMargin, contentRect.bottom - bottomPadding));
        for (ChartLine series : seriesList3) {
            if (series instanceof LineSeries2) {
                LineSeries2 lineSeries2 = (LineSeries2) series;
                if (lineSeries2.isSelected()) {
                    //隐藏的曲线不绘制
                    continue;
                }
            }
            List<ChartPoint> points = series.getPoints();
            // A new path for each line, while the single linePaint is recoloured per series.
            Path path = new Path();
            linePaint.setColor(series.getColor());

            float lineWidth = linePaint.getStrokeWidth();

            boolean pathStarted = false;
            boolean lastCurveDrawn = false; //上一段贝塞尔曲线已绘制
            // Mode 1, taken when the series' visible flag is set, also draws a dot at every point
            // with data; mode 2 draws only the path.
            int dotMode = series.isVisible() ? 1 : 2;
            ChartPoint lastItem = null;
            PointF nextPointF = null;
            // Counts the points with data seen so far; despite the name it is not an index.
            int validLastIndex = 0;
            for (int i = 0; i < points.size(); i++) {
                ChartPoint point = points.get(i);
                if (point == null) //数据为null
                    continue;
                if (point.state() == -1000) { //数据为空
                    if (i == points.size() - 1 && validLastIndex == 1) { //最后一个数据为空且只有一个有效数据时
                        if (lastItem != null) {
                            canvas.drawCircle(lastItem.pointF().x, lastItem.pointF().y, lineWidth, dotPaint);
                        }
                    }
                    continue;
                }

                validLastIndex++;
                if (validLastIndex == 1) { //表示是第一个数据的时候 记录 数据上个实体
                    lastItem = point;
                }

                if (i == points.size() - 1 && validLastIndex == 1) { // 最后一个数据且线未产生 则该数据用 点的形式展示，因为一个点是连不起来的
                    canvas.drawCircle(point.pointF().x, point.pointF().y, lineWidth, dotPaint);
                    break; //提前跳出循环
                }

                if (dotMode == 1) { //显示点位模式
                    canvas.drawCircle(point.pointF().x, point.pointF().y, lineWidth, dotPaint);
                }
                //第一个有效数据作为起点
                if (!pathStarted && point.state() != -1000) {
                    path.moveTo(point.pointF().x, point.pointF().y);
                    pathStarted = true;
                } else {
                    // Draw mode 1 uses cubic curves that run toward the next point. Any other mode
                    // joins points with straight segments from the previous point with data.
                    if (getDrawMode() == 1) {

                        if (i == points.size() - 1) { //最后一个数据没有下一个点可连
                            break;
                        }

                        if (point == null || point.state() == -1000) {
                            lastCurveDrawn = false;
                            continue;
                        }

                        // After a curve has been drawn the start is this point; otherwise it is
                        // nextPointF left from an earlier step, which is null before any curve has
                        // been attempted.
                        PointF startPointF;
                        if (lastCurveDrawn) {
                            startPointF = point.pointF();
                        } else {
                            startPointF = nextPointF;
                        }

                        // i + 1 is in range because the last index already left the loop above.
                        ChartPoint nextPoint = points.get(i + 1);
                        if (nextPoint != null && nextPoint.state() != -1000) {
                            nextPointF = nextPoint.pointF();

                            if (startPointF != null && nextPointF != null) {
                                // Both control points share the midpoint x and take the start's
                                // and the next point's y. Example: start (10, 50) and next (20,
                                // 30) give controls (15, 50) and (15, 30). cubicTo continues from
                                // the path's current end.
                                float cX = (startPointF.x + nextPointF.x) / 2.0F;
                                PointF cur = new PointF(); //控制点1
                                PointF last = new PointF(); //控制点2
                                cur.y = startPointF.y;
                                cur.x = cX;
                                last.y = nextPointF.y;
                                last.x = cX;

                                path.cubicTo(cur.x, cur.y, cX, last.y, nextPointF.x, nextPointF.y);
                                lastCurveDrawn = true; //标记
                                continue;
                            }
                        }
                        lastCurveDrawn = false;

                    } else {
                        // Empty points were skipped above, so straight segments bridge the gaps in
                        // the data.
                        path.lineTo(point.pointF().x, point.pointF().y);
                    }
                }
            }

            // The whole line is stroked at once, in this series' colour.
            canvas.drawPath(path, linePaint);
        }
        canvas.restore();

        // The strips stop one border stroke width short of gridRect, so the border line itself is
        // not erased.
        float strokeWidth = borderPaint.getStrokeWidth();

        // CLEAR mode makes the strips left and right of the grid transparent rather than painting
        // a colour, removing anything drawn over the margins.
        RectF rectLeft = new RectF(0, 0, gridRect.left - strokeWidth, viewHeight);
        RectF rectRight = new RectF(gridRect.right + strokeWidth, 0, viewWidth, viewHeight);
        canvas.save();
        canvas.clipRect(rectLeft);
        canvas.drawColor(clearColor, PorterDuff.Mode.CLEAR);
        canvas.restore();
        canvas.save();
        canvas.clipRect(rectRight);
        canvas.drawColor(clearColor, PorterDuff.Mode.CLEAR);
        canvas.restore();
    }

    /**
     * New candle-chart visibility is applied whatever chart type is currently shown.
     */
    @Override
    public void onHistoryCandleChange(ComposeData data) {
        updateSeriesVisibility(data);
    }

    /**
     * New line-chart visibility is applied whatever chart type is currently shown.
     */
    @Override
    public void onHistoryLineChange(ComposeData data) {
        updateSeriesVisibility(data);
    }

    /**
     * Switches the chart type and applies that type's saved visibility; types other than 1 and 2
     * only change the type. history has to be set beforehand, as applySetting does.
     */
    public void historySelected(int chartType) {
        this.chartType = chartType;
        if (chartType == 1) {
            updateSeriesVisibility(history.getCandleData());
        } else if (chartType == 2) {
            updateSeriesVisibility(history.getLineData());
        }
    }

    /**
     * The work is posted to the view's message queue, so it runs on the UI thread, and the redraw
     * follows the new flags.
     */
    private void updateSeriesVisibility(ComposeData data) {
        post(new Runnable() {
            @Override
            public void run() {
                // The lines do not exist before initConfig, so there is nothing to update yet.
                if (seriesList3 == null) {
                    return;
                }
                for (ChartLine series : seriesList3) {
                    if (series instanceof LineSeries2) {
                        LineSeries2 lineSeries2 = (LineSeries2) series;
                        //对应数据进行赋值
                        for (OptionalEntry entry : data.getArrays()) {
                            // Only lines in seriesList3 are checked, and each of them has a
                            // non-null label by then.
                            if (series.name().toLowerCase().equals(entry.getName().toLowerCase())) {
                                //表示未选中
                                lineSeries2.setSelected(!entry.isOpen());
                                if (entry.isOpen()) {
                                    hiddenSeriesNames.remove(series.name().toLowerCase());
                                } else {
                                    hiddenSeriesNames.add(series.name().toLowerCase());
                                }
                                // The first matching entry decides.
                                break;
                            }
                        }
                    }
                }
                // Redraws so that drawContent and the legends reflect the new flags.
                postInvalidate();
            }
        });
    }

    @Override
    public void drawGrid(Canvas canvas) {
        //先填充背景，再恢复边框画笔
        borderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        borderPaint.setColor(gridBackgroundColor);
        canvas.drawRect(gridRect, borderPaint);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The base grid is drawn on top of the fill.
        super.drawGrid(canvas);
    }


    /**
     * Candle bodies are drawn only in chart type 1; type 2 draws a path through candle centres in
     * drawOverlay instead.
     */
    @Override
    protected void drawCandles(Canvas canvas) {
        if (chartType == 1) {
            super.drawCandles(canvas);
        }
    }

    /**
     * For chart type 2, strokes one path through each candle's centre point in highlightColor,
     * skipping empty candles. The single-point and draw-mode rules match those for the overlay
     * lines in drawContent.
     */
    @Override
    protected void drawOverlay(Canvas canvas) {
        if (chartType == 2) {
            Path path = new Path();
            linePaint.setColor(highlightColor);
            float lineWidth = linePaint.getStrokeWidth();
            boolean pathStarted = false;
            CandleItem lastItem = null;
            int validLastIndex = 0;
            for (int i = 0; i < seriesList.size(); i++) {
                CandleItem candle = seriesList.get(i);
                if (candle == null) //数据为null
                    continue;
                if (candle.getTrend() == -1000) { //数据为空
                    if (i == seriesList.size() - 1 && validLastIndex == 1) { //最后一个数据为空且只有一个有效数据时
                        if (lastItem != null) {
                            canvas.drawCircle(lastItem.getCenterPoint().x, lastItem.getCenterPoint().y, lineWidth, dotPaint);
                        }
                    }
                    continue;
                }

                validLastIndex++;
                if (validLastIndex == 1) { //表示是第一个数据的时候 记录 数据上个实体
                    lastItem = candle;
                }

                if (i == seriesList.size() - 1 && validLastIndex == 1) { // 最后一个数据且线未产生 则该数据用 点的形式展示，因为一个点是连不起来的
                    canvas.drawCircle(candle.getCenterPoint().x, candle.getCenterPoint().y, lineWidth, dotPaint);
                    break; //提前跳出循环
                }

                //第一个有效数据作为起点
                if (!pathStarted && candle.getTrend() != -1000) {
                    path.moveTo(candle.getCenterPoint().x, candle.getCenterPoint().y);
                    pathStarted = true;
                } else {
                    if (getDrawMode() == 1) {

                        if (i == seriesList.size() - 1) { //最后一个数据没有下一个点可连
                            break;
                        }

                        // Here each curve always starts at this candle's centre, unlike in
                        // drawContent.
                        PointF startPointF = candle.getCenterPoint();

                        // i + 1 is in range because the last index already left the loop above.
                        CandleItem nextCandle = seriesList.get(i + 1);
                        // When the next candle is empty, no segment starts at this one.
                        if (nextCandle == null || nextCandle.getTrend() == -1000) {
                            continue;
                        }
                        PointF nextPointF = nextCandle.getCenterPoint();

                        float cX = (startPointF.x + nextPointF.x) / 2.0F;
                        PointF cur = new PointF(); //控制点1
                        PointF last = new PointF(); //控制点2

                        cur.y = startPointF.y;
                        cur.x = cX;
                        last.y = nextPointF.y;
                        last.x = cX;

                        path.cubicTo(cur.x, cur.y, cX, last.y, nextPointF.x, nextPointF.y);

                    } else {
                        path.lineTo(candle.getCenterPoint().x, candle.getCenterPoint().y);
                    }
                }
            }

            canvas.drawPath(path, linePaint);
        }

    }

    /**
     * Draws a horizontal line at the selected candle and, with showLegend, a tooltip of its
     * values.
     */
    @Override
    protected void drawCrosshair(Canvas canvas) {

        if (selectedIndex < 0) {
            return;
        }

        if (seriesList == null || seriesList.size() <= 0) {
            return;
        }
        CandleItem candle = seriesList.get(selectedIndex);
        // Trend 100 puts the line at the low point, any other trend with data at the high point;
        // empty candles get no line.
        if (candle.getTrend() == 100) {
            canvas.drawLine(contentRect.left, candle.getLowPoint().y, contentRect.right, candle.getLowPoint().y, crossLinePaint);
        } else if (candle.getTrend() != -1000) {
            canvas.drawLine(contentRect.left, candle.getHighPoint().y, contentRect.right, candle.getHighPoint().y, crossLinePaint);
        }

        if (!showLegend) {
            return;
        }
        String ma5;
        String ma10;
        String ma20;
        String central;
        // A value that is missing or empty prints as "--".
        ma5 = candle.getStyle().getMa5() == null || candle.getStyle().getMa5().state() == -1000 ? "--" : valueFormat3.format(candle.getStyle().getMa5().valueY());
        ma10 = candle.getStyle().getMa10() == null || candle.getStyle().getMa10().state() == -1000 ? "--" : valueFormat3.format(candle.getStyle().getMa10().valueY());
        ma20 = candle.getStyle().getMa20() == null || candle.getStyle().getMa20().state() == -1000 ? "--" : valueFormat3.format(candle.getStyle().getMa20().valueY());
        central = candle.getStyle().getCentralParity() == null || candle.getStyle().getCentralParity().state() == -1000 ? "--" : valueFormat3.format(candle.getStyle().getCentralParity().valueY());
        //开/收/高/低
        String candleOpen = candle.getTrend() == -1000 ? "--" : valueFormat3.format(candle.getOpen());
        String candleClose = candle.getTrend() == -1000 ? "--" : valueFormat3.format(candle.getClose());
        String candleHigh = candle.getTrend() == -1000 ? "--" : valueFormat3.format(candle.getHigh());
        String candleLow = candle.getTrend() == -1000 ? "--" : valueFormat3.format(candle.getLow());

        String timeStr = "Time:";
        String openStr = "开盘:";
        String closeStr = "收盘:";
        String highStr = "最高:";
        String lowStr = "最低:";
        String ma5Str = "MA5:";
        String ma10Str = "MA10:";
        String ma20Str = "MA20:";
        String centralStr = "Central Parity:";
        String[] groupTime = new String[]{timeStr, candle.getLabel()};
        String[] groupOpen = new String[]{openStr, candleOpen};
        String[] groupClose = new String[]{closeStr, candleClose};
        String[] groupHigh = new String[]{highStr, candleHigh};
        String[] groupLow = new String[]{lowStr, candleLow};
        String[] group5 = new String[]{ma5Str, ma5};
        String[] group10 = new String[]{ma10Str, ma10};
        String[] group20 = new String[]{ma20Str, ma20};


        // Rows go through addLegendRow, so hidden lines are left out of the tooltip.
        legendRows.clear();
        addLegendRow(group5);
        addLegendRow(group10);
        addLegendRow(group20);
        if (showCentral) {
            addLegendRow(new String[]{centralStr, central});
        }

        legendItems.clear();
        legendItems.add(createLabelList(new String[][]{groupTime}));
        //蜡烛图还是折线图要展示不同的详细信息
        if (chartType == 1) {
            // Candle view pairs open with close and high with low, then puts two MA rows per line.
            // Example: with MA10 hidden, MA5 and MA20 share a line and Central Parity, if shown,
            // sits alone.
            legendItems.add(createLabelList(groupOpen, groupClose));
            legendItems.add(createLabelList(groupHigh, groupLow));
            for (int j = 0; j < legendRows.size(); j = j + 2) {
                if (j + 1 >= legendRows.size()) {
                    legendItems.add(createLabelList(new String[][]{legendRows.get(j)}));
                } else {
                    legendItems.add(createLabelList(legendRows.get(j), legendRows.get(j + 1)));
                }
            }
        } else {
            // Line view shows only the close price, then one MA row per line.
            legendItems.add(createLabelList(new String[][]{groupClose}));
            for (String[] row : legendRows) {
                legendItems.add(createLabelList(new String[][]{row}));
            }
        }

        // The tooltip is anchored at the candle's x.
        drawTooltip(canvas, tooltipBgPaint, tooltipTextPaint, candle.getHighPoint().x, legendItems.toArray(new TextLabelList[0]));

        legendRows.clear();
    }

    //隐藏的曲线不加入图例
    private void addLegendRow(String[] row) {
        // A title such as "MA10:" becomes "ma10" and "Central Parity:" becomes "central parity",
        // matching the names in hiddenSeriesNames.
        if (!hiddenSeriesNames.contains(row[0].toLowerCase().replace(":", ""))) {
            legendRows.add(row);
        }
    }

    /**
     * Draws the dates under the grid, then the selected values or the legend, then the value-axis
     * labels.
     */
    protected void drawLabels(Canvas canvas) {
        if (seriesList != null && seriesList.size() > 0) {
            // The dates come from the candles that indexAt returns for the left and right edges of
            // the visible area.
            rightIndex = indexAt(contentRect.right - rightMargin);
            leftIndex = indexAt(contentRect.left + chartPaddingLeft);
            String leftDateText = seriesList.get(leftIndex).getLabel();
            canvas.drawText(leftDateText, contentRect.left + chartPaddingLeft, contentRect.bottom + measureTextHeight(datePaint, leftDateText) + dp6, datePaint);
            String rightDateText = seriesList.get(rightIndex).getLabel();
            canvas.drawText(rightDateText, contentRect.right - rightMargin - measureTextWidth(datePaint, rightDateText), contentRect.bottom + measureTextHeight(datePaint, rightDateText) + dp5, datePaint);
        } else {
            // Without candles, the default span set in initConfig is shown.
            canvas.drawText(firstDateText, contentRect.left + chartPaddingLeft, contentRect.bottom + measureTextHeight(datePaint, firstDateText) + dp6, datePaint);
            canvas.drawText(lastDateText, contentRect.right - measureTextWidth(datePaint, lastDateText), contentRect.bottom + measureTextHeight(datePaint, lastDateText) + dp5, datePaint);
        }

        //draw moving averages
        float maX = contentRect.left + labelSpacing;

        if (!showLegend) { // 图内说明信息
            // Values are shown only for a selection inside the candle list; otherwise the branch
            // below prints placeholders.
            if (selectedIndex >= 0 && (seriesList != null && seriesList.size() > 0) && selectedIndex < seriesList.size()) {

                CandleItem candleItem = seriesList.get(selectedIndex);

                // Themed text colour when GraphOptions is present and not in its default state.
                if (graphOptions != null && !graphOptions.isDefaultState()) {
                    legendTextPaint.setColor(graphOptions.getColor(getContext(), R.color.fcl_line_graph_x_text_color));
                } else {
                    legendTextPaint.setColor(Color.parseColor("#7E7E86"));
                }

                String candleOpen = candleItem.getTrend() == -1000 ? "--" : valueFormat3.format(candleItem.getOpen());
                String candleClose = candleItem.getTrend() == -1000 ? "--" : valueFormat3.format(candleItem.getClose());
                String candleHigh = candleItem.getTrend() == -1000 ? "--" : valueFormat3.format(candleItem.getHigh());
                String candleLow = candleItem.getTrend() == -1000 ? "--" : valueFormat3.format(candleItem.getLow());
                String candleText = String.format("%s 开盘:%s 收盘:%s 最高:%s 最低:%s", candleItem.getLabel(), candleOpen, candleClose, candleHigh, candleLow);
                if (chartType == 2) {
                    candleText = String.format("%s 收盘:%s ", candleItem.getLabel(), candleClose);
                }
                canvas.drawText(candleText, maX, contentRect.top + dp5 * 2, legendTextPaint);

                // Without showCentral the loop stops before the unset central slot: 3 entries
                // instead of 4.
                for (int i = 0; i < (showCentral ? maLabels.length : maLabels.length - 1); i++) {
                    int COLOR_LINE1 = COLOR_LINE[i];
                    legendTextPaint.setColor(COLOR_LINE1);
                    String label = maLabels[i] + ":";
                    // A hidden line's label is drawn greyed with legendPaint, and its value
                    // becomes "--" below.
                    if (hiddenSeriesNames.contains(maLabels[i].toLowerCase())) {
                        legendPaint.setColor(gridColor);
                        canvas.drawText(label, maX, contentRect.top + dp5 * 4, legendPaint);
                    } else {
                        canvas.drawText(label, maX, contentRect.top + dp5 * 4, legendTextPaint);
                    }
                    int labelWidth = measureTextWidth(legendTextPaint, label);

                    String value = "";
                    if (candleItem.getStyle() != null) {
                        // The value is picked by label text, so maLabels must hold exactly MA5,
                        // MA10, MA20 and Central Parity.
                        if (TextUtils.equals(maLabels[i], "MA5")) {
                            value = candleItem.getStyle().getMa5() == null || candleItem.getStyle().getMa5().state() == -1000 ? "" : valueFormat3.format(candleItem.getStyle().getMa5().valueY());
                        } else if (TextUtils.equals(maLabels[i], "MA10")) {
                            value = candleItem.getStyle().getMa10() == null || candleItem.getStyle().getMa10().state() == -1000 ? "" : valueFormat3.format(candleItem.getStyle().getMa10().valueY());
                        } else if (TextUtils.equals(maLabels[i], "MA20")) {
                            value = candleItem.getStyle().getMa20() == null || candleItem.getStyle().getMa20().state() == -1000 ? "" : valueFormat3.format(candleItem.getStyle().getMa20().valueY());
                        } else if (TextUtils.equals(maLabels[i], "Central Parity")) {
                            value = candleItem.getStyle().getCentralParity() == null || candleItem.getStyle().getCentralParity().state() == -1000 ? "" : valueFormat3.format(candleItem.getStyle().getCentralParity().valueY());
                        }
                        if (TextUtils.isEmpty(value)) {
                            value = "--";
                        }

                        if (graphOptions != null && !graphOptions.isDefaultState()) {
                            legendTextPaint.setColor(graphOptions.getColor(getContext(), R.color.fcl_line_graph_x_text_color));
                        } else {
                            legendTextPaint.setColor(Color.parseColor("#7E7E86"));
                        }

                        // Steps past the label before drawing the value.
                        maX += labelWidth + labelSpacing;
                        if (hiddenSeriesNames.contains(maLabels[i].toLowerCase())) {
                            legendTextPaint.setColor(gridColor);
                            canvas.drawText("--", maX, contentRect.top + dp5 * 4, legendTextPaint);
                            value = "--";
                        } else {
                            canvas.drawText(value, maX, contentRect.top + dp5 * 4, legendTextPaint);
                        }
                        // Measured again so that the next step uses the value's width.
                        labelWidth = measureTextWidth(legendTextPaint, value);
                    }
                    // When the candle has no style, only the label width is stepped over.
                    maX += labelWidth + dp10;
                }
            } else {
                //K < 0的时候 表示十字星消失
                String candleOpen = "--";
                String candleClose = "--";
                String candleHigh = "--";
                String candleLow = "--";
                String candleText = String.format("%s 开盘:%s 收盘:%s 最高:%s 最低:%s", "--", candleOpen, candleClose, candleHigh, candleLow);
                if (chartType == 2) {
                    candleText = String.format("%s 收盘:%s ", "--", candleClose);
                }
                canvas.drawText(candleText, maX, contentRect.top + dp5 * 2, legendTextPaint);

                //中间价也需要展开出默认的 "--"
                for (int i = 0; i < (showCentral ? maLabels.length : maLabels.length - 1); i++) {
                    int COLOR_LINE1 = COLOR_LINE[i];
                    legendTextPaint.setColor(COLOR_LINE1);
                    String label = maLabels[i] + ":";
                    canvas.drawText(label, maX, contentRect.top + dp5 * 4, legendTextPaint);
                    int labelWidth = measureTextWidth(legendTextPaint, label);

                    String value = "--";
                    if (!TextUtils.isEmpty(value)) {
                        if (graphOptions != null && !graphOptions.isDefaultState()) {
                            legendTextPaint.setColor(graphOptions.getColor(getContext(), R.color.fcl_line_graph_x_text_color));
                        } else {
                            legendTextPaint.setColor(Color.parseColor("#7E7E86"));
                        }

                        maX += labelWidth + labelSpacing;
                        // Hidden lines still show their placeholder, just greyed.
                        if (hiddenSeriesNames.contains(maLabels[i].toLowerCase())) {
                            legendTextPaint.setColor(gridColor);
                        }
                        canvas.drawText(value, maX, contentRect.top + dp5 * 4, legendTextPaint);
                        labelWidth = measureTextWidth(legendTextPaint, value);
                        maX += labelWidth + dp10;
                    }
                }
            }
        } else {// 图上方的均线图例
            // Legend above the grid: each name with a coloured bar under it; hidden lines get a
            // greyed name and a transparent bar.
            for (int i = 0; i < (showCentral ? maLabels.length : maLabels.length - 1); i++) {
                int COLOR_LINE1 = COLOR_LINE[i];
                if (hiddenSeriesNames.contains(maLabels[i].toLowerCase())) {
                    markerPaint.setColor(Color.TRANSPARENT);
                    legendPaint.setColor(gridColor);
                    canvas.drawText(maLabels[i], maX, contentRect.top - dp9, legendPaint);
                } else {
                    canvas.drawText(maLabels[i], maX, contentRect.top - dp9, legendTextPaint);
                    markerPaint.setColor(COLOR_LINE1);
                }
                int maLabelWidth = measureTextWidth(legendTextPaint, maLabels[i]);
                // The bar spans the measured name width, legendLineOffset above the content top.
                canvas.drawLine(maX, contentRect.top - legendLineOffset, maX + maLabelWidth, contentRect.top - legendLineOffset, markerPaint);
                maX += maLabelWidth + dp10;
            }
        }


        //draw y axis labels
        if (seriesList != null && seriesList.size() > 0) {
            // At least two labels are needed to compute the step.
            if (yLabelCount > 1) {
                // Example: height 200 with 5 labels gives a step of 50; the top and bottom labels
                // are skipped, so only i = 1 to 3 are drawn.
                float valueStep = contentRect.height() / (yLabelCount - 1);
                for (int i = 0; i < yLabelCount; i++) {
                    if (i == 0 || i == yLabelCount - 1) {
                        continue;
                    }
                    // Example: range 6.80 to 7.00 with 5 labels gives 6.85 at i = 1.
                    String valueText = valueFormat3.format(minY + ((maxY - minY) * i / (yLabelCount - 1)));
                    // Integer half splits the colours. With 5 labels half is 2, so i = 3 gets
                    // upColor, i = 1 downColor and i = 2 the axis colour.
                    if (yLabelCount / 2 < i) {
                        yAxisPaint.setColor(upColor);
                    } else if (yLabelCount / 2 > i) {
                        yAxisPaint.setColor(downColor);
                    } else {
                        yAxisPaint.setColor(AxisTextColor);
                    }
                    // x is fixed at dp10 inside the left margin column; half the text height is
                    // added so the label centres on its grid line.
                    canvas.drawText(valueText, dp10, contentRect.bottom - i * valueStep + measureTextHeight(yAxisPaint, valueText) / 2, yAxisPaint);
                }
            }
        }

    }

    /**
     * x is linear in the index; the point argument is not used. Example: originX 40, spacing 6 and
     * index 10 give 100.
     */
    protected float pointX(ChartPoint point, int index) {
        return originX + index * pointSpacing;
    }

    @Override
    public void initPaints() {
        // borderColor is set before the base call, and borderPaint is then created again here with
        // it.
        borderColor = Color.parseColor("#979797");
        gridBackgroundColor = Color.parseColor("#FAFAFA");
        super.initPaints();

        tooltipTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipTextPaint.setColor(Color.parseColor("#0C0C0C"));
        tooltipTextPaint.setStyle(Paint.Style.FILL);
        tooltipTextPaint.setStrokeWidth(1);
        tooltipTextPaint.setTextSize(dp10);

        markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markerPaint.setColor(Color.DKGRAY);
        markerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        markerPaint.setStrokeWidth(3);
        markerPaint.setStrokeCap(Paint.Cap.ROUND);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.DKGRAY);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        // drawGrid later switches this paint's style and colour for the fill and puts them back.
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1);

        datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        datePaint.setColor(Color.parseColor("#7E7E86"));
        datePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        datePaint.setStrokeWidth(1);
        datePaint.setTextSize(dp9);

        yAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        yAxisPaint.setColor(AxisTextColor);
        yAxisPaint.setStyle(Paint.Style.FILL);
        yAxisPaint.setStrokeWidth(2);
        yAxisPaint.setTextSize(dp10);

        legendTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        legendTextPaint.setColor(Color.parseColor("#7E7E86"));
        legendTextPaint.setStyle(Paint.Style.FILL);
        legendTextPaint.setStrokeWidth(3);
        legendTextPaint.setTextSize(dp6 * 2);

        legendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        legendPaint.setColor(Color.parseColor("#7E7E86"));
        legendPaint.setStyle(Paint.Style.FILL);
        legendPaint.setStrokeWidth(3);
        legendPaint.setTextSize(dp6 * 2);

        // crossLinePaint is not created here, only recoloured.
        crossLinePaint.setColor(Color.parseColor("#AEAEAE"));

    }

    /**
     * Stores the settings, switches to the saved chart type and posts the matching visibility
     * update.
     */
    @Override
    public void applySetting(Setting.History history) {
        this.history = history;
        historySelected(history.getSelected());
        if (chartType == 1) {
            updateSeriesVisibility(history.getCandleData());
        } else if (chartType == 2) {
            updateSeriesVisibility(history.getLineData());
        }
    }

    /**
     * Sets the market type and picks the decimal format for prices from the pair name and the
     * tenor.
     */
    public void setPara(int marketType, String ccy, String tenor) {
        this.marketType = marketType;
        //小数点个数规则的动态性
        chooseValueFormat(ccy, tenor);
    }

    /**
     * Type 1 tests ccy by substring against the two-, three- and five-decimal lists in that order,
     * else uses four decimals. Example: "USD/JPY" gives 0.000, while "USD/CNY" falls through to
     * 0.0000. ccy must not be null here.
     */
    private void chooseValueFormat(String ccy, String tenor) {
        if(marketType == 1){
            for (String pair :twoDecimalPairs) {
                if (ccy.contains(pair)) {
                    valueFormat3 = new DecimalFormat("0.00");
                    return;
                }
            }

            for (String pair :threeDecimalPairs) {
                if (ccy.contains(pair)) {
                    valueFormat3 = new DecimalFormat("0.000");
                    return;
                }
            }

            for (String pair :fiveDecimalPairs) {
                if (ccy.contains(pair)) {
                    valueFormat3 = new DecimalFormat("0.00000");
                    return;
                }
            }

            valueFormat3 = new DecimalFormat("0.0000");

        } else if (marketType == 4){
            if(TextUtils.equals("SWAP",tenor)){
                valueFormat3 = new DecimalFormat("0.0");
            } else if (TextUtils.equals("SPOT",tenor)){
                valueFormat3 = new DecimalFormat("0.00");
            }
        } else if (marketType == 5){
            valueFormat3 = new DecimalFormat("0.0000");
            valueFormat3.setRoundingMode(RoundingMode.HALF_UP);
        }
    }

    /**
     * With 50 or more candles, scrolls to the newest data, clamps and redraws; with fewer, the
     * offset is left alone.
     */
    public void clampZoom() {
        if (seriesList != null && seriesList.size() > 0) {
            if (seriesList.size() >= 50) {
                //滚动到最后的数据
                offsetX = originX - (seriesList.size() - 49) * pointSpacing - contentRect.left;
                clampOffset();
                invalidate();
            }
        }
    }

    @Override
    public void computeBarLayout() {
        // After the base layout, barRect is derived from the content area minus the left padding,
        // top padding and rightMargin, reaching down to the view height.
        super.computeBarLayout();
        barRect.left = contentRect.left + chartPaddingLeft;
        barRect.top = contentRect.top + topPadding;
        // getWidth() - contentRect.right is the width of the right margin, so when viewWidth
        // equals getWidth this equals contentRect.right - rightMargin.
        barRect.right = viewWidth - (getWidth() - contentRect.right) - rightMargin;
        barRect.bottom = viewHeight;
    }

    /**
     * initConfig reads this to build the central line, so call it before initConfig for that line
     * to exist.
     */
    public void setShowCentral(boolean showCentral) {
        this.showCentral = showCentral;
    }

    /**
     * Labels are drawn after the base drawing, so they lie on top of it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLabels(canvas);
    }

    /**
     * Picks the grid and highlight colours from GraphOptions after attach; absent options get the
     * same pair as the default state.
     */
    @Override
    public void onPostAttach() {
        super.onPostAttach();
        GraphOptions options = graphOptions;
        if (options != null) {

            int resourceId = options.getYAxisTextColorResource();
            //-99999999 表示未配置
            if (resourceId != -99999999) {
                AxisTextColor = resourceId;
            }

            if (graphOptions.isDefaultState()) {
                gridColor = 0xffb8b8bc;
                highlightColor = 0xff1a1a1a;
            } else {
                gridColor = 0xff7e7e86;
                highlightColor = 0xffffffff;
            }
        } else {
            gridColor = 0xffb8b8bc;
            highlightColor = 0xff1a1a1a;
        }
    }

}
