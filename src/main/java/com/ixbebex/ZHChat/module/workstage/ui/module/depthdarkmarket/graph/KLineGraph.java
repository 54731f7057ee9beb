/*
 * Draws a price chart for one symbol, either as candles or as a closing-price line, with up to
 * four overlay lines: three moving averages read from each candle's style and an optional central
 * parity line. initConfig builds the overlay series and their legend names. prepareData sorts the
 * candles by label and copies each candle's overlay points into those series in candle order.
 * refreshPoints then sets the value range and the pixel positions before any drawing. Visibility
 * is kept in two places, the LineSeries2 selected flag and the lowercase names in
 * hiddenSeriesNames, and syncSeriesVisibility and initConfig update both together. onDraw adds the
 * axis labels and the top info strip, or the legend, after the base drawing.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.graph;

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
import com.ixbebex.ZHChat.graph.base.CandleItem;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.base.ChartStyle2;
import com.ixbebex.ZHChat.graph.base.GraphBaseView;
import com.ixbebex.ZHChat.graph.base.KGraphBaseView;
import com.ixbebex.ZHChat.graph.base.LineSeries2;
import com.ixbebex.ZHChat.graph.point.MarkerList;
import com.ixbebex.ZHChat.graph.point.PooledMarker;
import com.ixbebex.ZHChat.graph.point.TextLabelList;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.ComposeData;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.IHistoryVisibilitySetting;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.ISetting;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.OptionalEntry;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.Setting;
import com.ixbebex.ZHChat.utils.AppLogger;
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

/**
 * Candle or line chart whose overlay visibility follows a Setting.History, applied through
 * applySetting and the history change callbacks.
 */
public class KLineGraph extends KGraphBaseView implements IHistoryVisibilitySetting, ISetting<Setting.History> {
    /** The candle area inside the margins and paddings. */
    private final RectF barRect = new RectF();
    /**
     * Grid fill colour used in the default skin. drawGrid paints it under the grid lines.
     */
    private int gridBackgroundColor;
    private float topOffset;

    /**
     * Indexed by overlay position: the moving averages at 0 to 2 and central parity at 3. The same
     * index picks the series colour in initConfig and the legend colour in drawTopInfo, so its
     * length must match seriesVisible and legendNames.
     */
    private static int[] lineColors = {
            Color.parseColor("#EA4949"),
            Color.parseColor("#FEC200"),
            Color.parseColor("#3897F1"),
            Color.parseColor("#CD65C7"),
    };
    /**
     * Overlay series in the order MA5, MA10, MA20, then central parity, which is present only if
     * showCentralParity was true when initConfig ran. prepareData fills them by these fixed
     * indexes.
     */
    protected List<ChartLine> seriesList2;
    /**
     * Formats every price, axis label and overlay value. initConfig puts in "0.00" only when
     * setPara has not already set a format.
     */
    private DecimalFormat priceFormat;
    private Paint accentPaint, linePaint;
    private Paint highlightPaint;
    /**
     * Candle indexes at the left and right edges of the plot. drawTopInfo recomputes them on every
     * draw to pick the x-axis labels.
     */
    private int firstVisibleIndex, lastVisibleIndex;
    /**
     * Fallback x-axis labels for an empty chart, built in initConfig as a one-year span ending
     * today.
     */
    private String startTimeLabel;
    private String endTimeLabel;

    private boolean showCentralParity;

    /**
     * Set by applySetting. historySelected reads its candle or line data, so applySetting must
     * have run before historySelected is called directly.
     */
    private Setting.History history;

    public KLineGraph(Context context, boolean showTouchInfo) {
        // The constructors that take an AttributeSet leave showTouchInfo false.
        super(context);
        this.showTouchInfo = showTouchInfo;
    }

    /**
     * When true, touching shows a tooltip panel and the top area shows legend markers. When false,
     * the top area shows a text info strip and getAttribute reserves a larger margin.
     */
    private boolean showTouchInfo;

    public KLineGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KLineGraph(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Chooses the branch in updatePriceFormat. Only the values 1, 4 and 5 change the format.
     */
    int symbolType;

    /**
     * Applies the open or closed state of each ComposeData entry to the overlay series with the
     * same name, compared case-insensitively. A closed entry marks the series selected, which
     * drawSeries treats as hidden, and adds its lowercase name to hiddenSeriesNames so the legend
     * and tooltip show it as hidden. Series with no matching entry keep their state.
     */
    private void syncSeriesVisibility(final ComposeData composeData) {
        // Posted so that the series list and the name set change on the view's thread, between
        // draws, and the postInvalidate at the end then redraws with the new state.
        post(() -> {
            if (seriesList2 == null) {
                return;
            }
            for (ChartLine chartLine : seriesList2) {
                if (chartLine instanceof LineSeries2) {
                    for (OptionalEntry optionalEntry : composeData.getArrays()) {
                        if (chartLine.name().toLowerCase().equals(optionalEntry.getName().toLowerCase())) {
                            ((LineSeries2) chartLine).setSelected(!optionalEntry.isOpen());
                            if (optionalEntry.isOpen()) {
                                hiddenSeriesNames.remove(chartLine.name().toLowerCase());
                            } else {
                                hiddenSeriesNames.add(chartLine.name().toLowerCase());

                            }
                            // Only the first matching entry is applied to a series.
                            break;
                        }
                    }
                }
            }
            postInvalidate();
        });
    }

    /**
     * All four overlay slots are enabled. Slot 3 is still added only when showCentralParity is
     * true.
     */
    private boolean[] seriesVisible = new boolean[]{true, true, true, true};
    /**
     * Used only to build the "MA" legend names. prepareData and the tooltip always read ma5, ma10
     * and ma20, so changing these numbers renames the legend but not the data.
     */
    private int[] maPeriods = new int[]{5, 10, 20};

    @Override
    protected boolean hasExtraPoints() {
        return true;
    }

    /**
     * Maps each overlay value to a pixel y inside the usable height. For example, min 6.0, max
     * 7.0, value 6.5, usable height 400, viewHeight 500 and (getHeight() - contentRect.bottom) 24 give y = 500 - 24 - 200
     * = 276.
     */
    private void updatePointPositions() {
        // Usable pixel height of the value axis, taken from the base view.
        float useageHeight = getUseageHeight();
        double multiplier = maxY - minY;
        for (ChartLine chartLine : seriesList2) {
            int index = 0;
            for (ChartPoint point : chartLine.getPoints()) {
                if (point != null) {
                    double variability = (point.valueY() - minY) / multiplier;
                    float x = calcPointX(point, index);
                    float y = (float) (viewHeight - (getHeight() - contentRect.bottom) - useageHeight *
                            variability);

                    // A point whose state is -1000 has no value. It is placed far above the
                    // canvas, so any path or dot that reaches it is drawn out of view.
                    if (point.state() == -1000) {
                        point.pointF().set(x, -9999999);
                    } else {
                        point.pointF().set(x, y);
                    }
                }
                // The index also advances for null entries, so x stays aligned with the candle at
                // the same position.
                index++;
            }
        }
    }

    /**
     * x depends only on the list index, so every overlay list must hold one entry per candle in
     * candle order. For example, startX 10, pointSpacing 8 and index 3 give x = 34.
     */
    protected float calcPointX(ChartPoint point, int index) {
        return originX +
                pointSpacing * index;
    }

    /**
     * Colour for the y-axis labels. onPostAttach overwrites it with the skin's resource value when
     * that value is not -99999999.
     */
    private int yAxisColor = Color.parseColor("#7E7E86");

    /**
     * Four slots. Slot 3 holds "Central Parity" only when showCentralParity was true in
     * initConfig, otherwise it stays null, and the legend loops then stop one short of it.
     */
    private String[] legendNames = new String[maPeriods.length + 1];
    /**
     * 顶部信息布局数组
     */
    List<String[]> infoRows = new ArrayList<>();

    /**
     * One TextLabelList per tooltip line, rebuilt on every drawTooltip.
     */
    List<TextLabelList> infoLegendRows = new ArrayList<>();

    /**
     * 折线信息添加
     */
    private void addInfoRow(String[] info) {
        // The label is lowercased and its colons are removed before the lookup, so "MA5" is
        // matched as "ma5" and "Central Parity" as "central parity", the same form that
        // hiddenSeriesNames holds.
        if (!hiddenSeriesNames.contains(info[0].toLowerCase().replace(":", ""))) {
            infoRows.add(info);
        }
    }

    /**
     * 1 draws candles, 2 draws a line through the candle centres. initConfig and historySelected
     * set it from the history selection.
     */
    private int chartType = 1;

    /**
     * Matched with contains against the symbol. The two-decimal and three-decimal lists are
     * checked first, so they take precedence. For example, a symbol containing "EUR/USD" gets
     * "0.00000", and an unlisted one gets "0.0000".
     */
    private String[] fiveDecimalSymbols = new String[]{"HKD/CNY", "CNY/MYR", "CNY/AED", "CNY/SAR", "CNY/PLN", "CNY/TRY", "AUD/USD", "EUR/USD", "GBP/USD", "USD/CAD", "USD/CHF", "USD/HKD", "USD/SGD", "NZD/USD", "EUR/GBP"};
    private String[] twoDecimalSymbols = new String[]{"CNY/KRW"};

    private String[] threeDecimalSymbols = new String[]{"EUR/JPY", "USD/JPY"};

    /**
     * Lowercase names of hidden overlays, shared by the tooltip filter, the legend colouring and
     * the value placeholders.
     */
    private HashSet<String> hiddenSeriesNames = new HashSet<>();

    /**
     * Finds the overlay value range near the visible window. The first pass gives each point its x
     * from its list index, because layoutPoints has not yet run when refreshPoints calls this. The
     * second pass counts the valid points inside the window, widened by one pointSpacing on each
     * side. It also counts the first valid point beyond the right edge, then stops that series.
     */
    private void computeValueRange(GraphBaseView.AxisRange maxRange, GraphBaseView.AxisRange minRange) {
        if (seriesList2 != null && seriesList2.size() > 0) {


            // The copied list holds the same point objects, so setting pointF().x here updates the
            // series' own points.
            for (ChartLine chartLine : seriesList2) {

                List<ChartPoint> pointsCopy = new ArrayList<>();
                pointsCopy.addAll(chartLine.getPoints());
                int index = 0;
                for (ChartPoint point1 : pointsCopy) {
                    if (point1 != null) {
                        float x = calcPointX(point1, index);
                        point1.pointF().x = x;
                    }
                    index++;
                }
            }


            // These int limits mean nothing was found yet. If no series has a valid point in
            // range, maxRange and minRange are left as calculate() set them.
            double maxValueY = Integer.MIN_VALUE;
            double minValueY = Integer.MAX_VALUE;

            ChartPoint find_point;
            for (ChartLine chartLine : seriesList2) {
                List<ChartPoint> pointsCopy = chartLine.getPoints();

                find_point = null;
                for (int i = 0, count = pointsCopy.size(); i < count; i++) {
                    ChartPoint point1 = pointsCopy.get(i);
                    if (point1 != null) {
                        // A valid point left of the window is only kept in find_point. It enters
                        // the range only if the next point in the window is a gap, because
                        // find_point still holds it then.
                        if (point1.pointF().x + pointSpacing < chartRect.left) {
                            if (point1.state() != -1000) {
                                find_point = point1;
                                continue;
                            }
                            continue;

                        } else if (point1.pointF().x - pointSpacing > chartRect.right) {
                            if (point1.state() == -1000) {
                                continue;
                            }
                            find_point = point1;
                        } else {
                            if (point1.state() != -1000) {
                                find_point = point1;
                            }

                        }
                        if (find_point != null) {

                            if (find_point.valueY() > maxValueY) {
                                maxValueY = find_point.valueY();
                            }
                            if (find_point.valueY() < minValueY) {
                                minValueY = find_point.valueY();
                            }
                        }

                        // Breaking on the first valid point past the right edge, after it has been
                        // counted, keeps the line segment that leaves the window inside the range.
                        if (point1.pointF().x > chartRect.right + pointSpacing) {
                            if (point1 != null) {
                                if (point1.state() != -1000) {
                                    break;
                                }

                            }
                        }

                    }
                }

            }

            // Both extremes change together the first time a point is counted, so checking both
            // guards the case where no point was found.
            if (maxValueY != Integer.MIN_VALUE && minValueY != Integer.MAX_VALUE) {
                maxRange.setValue(maxValueY);
                minRange.setValue(minValueY);
            }

            AppLogger.debug("valueYYY", "222 max:" + maxValueY + "  min:" + minValueY);
        }
    }

    /**
     * Chooses the decimal places from symbolType and the symbol. For example, symbolType 1 with a
     * symbol containing "USD/JPY" gives "0.000". For symbolType 4 only "SWAP" (one decimal) and
     * "SPOT" (two decimals) change the format, and any other exLotType keeps the previous one.
     */
    private void updatePriceFormat(String symbol, String exLotType) {
        if (symbolType == 1) {

            for (String s : twoDecimalSymbols) {
                if (symbol.contains(s)) {
                    priceFormat = new DecimalFormat("0.00");
                    return;
                }
            }

            for (String s : threeDecimalSymbols) {
                if (symbol.contains(s)) {
                    priceFormat = new DecimalFormat("0.000");
                    return;
                }
            }


            for (String s : fiveDecimalSymbols) {
                if (symbol.contains(s)) {
                    priceFormat = new DecimalFormat("0.00000");
                    return;
                }
            }
            priceFormat = new DecimalFormat("0.0000");


        } else if (symbolType == 4) {
            if (TextUtils.equals("SWAP", exLotType)) {
                priceFormat = new DecimalFormat("0.0");
            }
            if (TextUtils.equals("SPOT", exLotType)) {
                priceFormat = new DecimalFormat("0.00");
            }


        } else if (symbolType == 5) {
            // Only this branch sets HALF_UP itself. The other branches create new formats and
            // leave their rounding mode unchanged.
            priceFormat = new DecimalFormat("0.0000");
            priceFormat.setRoundingMode(RoundingMode.HALF_UP);
        }
    }

    @Override
    public void computeBarLayout() {
        super.computeBarLayout();
        {
            barRect.left = contentRect.left + chartPaddingLeft;
            barRect.top = contentRect.top + topPadding;
            barRect.right = viewWidth - (getWidth() - contentRect.right) - rightMargin;
            barRect.bottom = viewHeight;
        }

    }

    protected void onScrollEnd() {
        resetDrawState();
    }

    @Override
    public void drawSeries(Canvas c) {
        // super draws the candles, and the overlay lines are then stroked on top, clipped to the
        // plot area inside its paddings and margins.
        super.drawSeries(c);
        if (seriesList != null && seriesList.size() > 0) {


            c.save();
            c.clipRect(new RectF(chartRect.left + chartPaddingLeft, chartRect.top + topPadding, chartRect.right - rightMargin, chartRect.bottom - bottomPadding));
            for (ChartLine chartLine : seriesList2) {
                if (chartLine instanceof LineSeries2) {
                    // A selected series is one that syncSeriesVisibility or initConfig marked as
                    // closed, so it is skipped entirely.
                    if (((LineSeries2) chartLine).isSelected()) {
                        continue;
                    }
                }
                List<ChartPoint> list = chartLine.getPoints();
                Path lineSeries = new Path();

                linePaint.setColor(chartLine.getColor());
                // Dots are drawn with a radius equal to the line's stroke width.
                float pointR = linePaint.getStrokeWidth();
                /**
                 * 通过index判断是否是一条直线
                 */
                int valueIndex1 = 0;
                // valuePoint1 records whether the path has had its moveTo yet. valuePoint2 is 1
                // when the previous step already drew a curve ending at this entry.
                int valuePoint1 = 0, valuePoint2 = 0;
                ChartPoint valuePoint = null;
                PointF valuePointF1 = null;
                for (int i = 0, count = list.size(); i < count; i++) {
                    ChartPoint entry = list.get(i);

                    if (entry != null) {
                        if (entry.state() == -1000) {
                            // When the list ends in a gap and exactly one valid point was seen,
                            // that point gets a dot, since a single point makes no visible path.
                            if ((i == list.size() - 1) && valueIndex1 == 1) {

                                if (valuePoint != null) {
                                    c.drawCircle(valuePoint.pointF().x, valuePoint.pointF().y, pointR, pointPaint);
                                }
                            }
                            continue;
                        }
                        valueIndex1 += 1;
                        if (valueIndex1 == 1) {
                            valuePoint = entry;
                        }
                        // Same case when the single valid point is itself the last entry.
                        if ((i == list.size() - 1) && valueIndex1 == 1) {
                            c.drawCircle(entry.pointF().x, entry.pointF().y, pointR, pointPaint);
                            break;
                        }
                        // For a visible series, a dot is drawn on every valid point as well as the
                        // line.
                        if (chartLine.isVisible()) {

                            c.drawCircle(entry.pointF().x, entry.pointF().y, pointR, pointPaint);
                        }


                        if (valuePoint1 == 0 && entry.state() != -1000) {
                            valuePoint1 = 1;

                            lineSeries.moveTo(entry.pointF().x, entry.pointF().y);
                            valuePointF1 = entry.pointF();

                        } else {
                            // Draw mode 1 joins the points with cubic curves. Any other mode joins
                            // them with straight lines, and gaps are simply stepped over, so the
                            // line runs straight across them.
                            if (getDrawMode() == 1) {
                                /**
                                 * 连续贝塞尔曲线制作
                                 */
                                if (valuePoint2 != 1 && valuePointF1 != null) {
                                    // The path still ends at the previous valid point, so it is joined to this one first.
                                    float controlX0 = (valuePointF1.x + entry.pointF().x) / 2F;
                                    lineSeries.cubicTo(controlX0, valuePointF1.y, controlX0, entry.pointF().y, entry.pointF().x, entry.pointF().y);
                                    valuePointF1 = entry.pointF();
                                }
                                // The last entry has no next point to curve towards. It was
                                // already reached by the previous step or by the bridge above.
                                if (i == list.size() - 1) {
                                    break;
                                }
                                final ChartPoint currentPoint = entry;
                                if (currentPoint == null || currentPoint.state() == -1000) {
                                    valuePoint2 = 0;
                                    continue;
                                }
                                PointF cur, next;
                                // If the previous step already curved to this entry, the new curve
                                // starts here. Otherwise it starts from valuePointF1, the last
                                // point the path ends on.
                                if (valuePoint2 == 1) {
                                    cur = currentPoint.pointF();

                                } else {
                                    cur = valuePointF1;
                                }
                                final ChartPoint nextPoint = list.get(i + 1);
                                // If the next entry is a gap, nothing is drawn now. Resetting
                                // valuePoint2 makes the bridge above join this point to the next
                                // valid one, so for A, gap, B a curve runs from A to B.
                                if (nextPoint == null || nextPoint.state() == -1000) {
                                    valuePoint2 = 0;
                                    continue;
                                }
                                valuePointF1 = nextPoint.pointF();
                                next = valuePointF1;
                                if (cur != null && next != null) {

                                    // Both control points share the mid x and take the y of their
                                    // own end, which gives a flat tangent at each point. For
                                    // example, from (0,10) to (8,20) the controls are (4,10) and
                                    // (4,20).
                                    float controlX1 = (cur.x + next.x) / 2F;
                                    PointF controlPoint1 = new PointF();
                                    PointF controlPoint2 = new PointF();
                                    controlPoint1.y = cur.y;
                                    controlPoint1.x = controlX1;
                                    controlPoint2.y = next.y;
                                    controlPoint2.x = controlX1;
                                    lineSeries.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, next.x, next.y);
                                    valuePoint2 = 1;
                                    continue;
                                }
                                valuePoint2 = 0;
                            } else {
                                valuePoint1 = 1;
                                lineSeries.lineTo(entry.pointF().x, entry.pointF().y);
                            }

                        }

                    }
                }


                c.drawPath(lineSeries, linePaint);
            }
            c.restore();


            c.save();
            // Clearing to transparent left and right of the grid, keeping the grid's stroke width,
            // removes the candles and lines drawn past its sides while scrolling.
            RectF rectLeft = new RectF(0, 0, gridRect.left - gridPaint.getStrokeWidth(), viewHeight);
            c.clipRect(rectLeft);
            c.drawColor(clearColor, PorterDuff.Mode.CLEAR);
            c.restore();
            c.save();
            RectF rectF = new RectF(gridRect.right + gridPaint.getStrokeWidth(), 0, viewWidth, viewHeight);
            c.clipRect(rectF);

            c.drawColor(clearColor, PorterDuff.Mode.CLEAR);
            c.restore();
        }
    }

    /**
     * The background is filled first: in a skin other than the default the skin's ground under
     * the chart, else gridBackgroundColor. The stroke style and grid colour are then put back
     * before super draws the grid lines with the same paint.
     */
    @Override
    public void drawGrid(Canvas c) {

        gridPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        gridPaint.setColor(skinOptions != null && !skinOptions.isDefaultState() ? fillPaint.getColor() : gridBackgroundColor);

        c.drawRect(gridRect, gridPaint);

        gridPaint.setColor(gridColor);
        gridPaint.setStyle(Paint.Style.STROKE);

        super.drawGrid(c);
    }

    @Override
    protected void drawCandles(Canvas canvas) {
        // In line mode the candles are not drawn, and drawOverlay draws the closing-price line in
        // their place.
        if (chartType == 1) {
            super.drawCandles(canvas);
        }
    }

    @Override
    protected void drawOverlay(Canvas c) {
        if (chartType == 2) {
            Path lineSeries = new Path();

            linePaint.setColor(lineGraphColor);
            float pointR = linePaint.getStrokeWidth();
            /**
             * 通过index判断是否是一条直线
             */
            int valueIndex1 = 0;
            CandleItem valuePoint = null;
            boolean isFirst = false;
            PointF gapStart = null;

            for (int i = 0, count = seriesList.size(); i < count; i++) {
                CandleItem entry = seriesList.get(i);

                if (entry != null) {
                    if (entry.getTrend() == -1000) {
                        if ((i == seriesList.size() - 1) && valueIndex1 == 1) {

                            if (valuePoint != null) {
                                c.drawCircle(valuePoint.getCenterPoint().x, valuePoint.getCenterPoint().y, pointR, pointPaint);
                            }
                        }
                        continue;
                    }
                    valueIndex1 += 1;
                    if (valueIndex1 == 1) {
                        valuePoint = entry;
                    }
                    if ((i == seriesList.size() - 1) && valueIndex1 == 1) {
                        c.drawCircle(entry.getCenterPoint().x, entry.getCenterPoint().y, pointR, pointPaint);
                        break;
                    }

                    if (!isFirst && entry.getTrend() != -1000) {
                        isFirst = true;

                        lineSeries.moveTo(entry.getCenterPoint().x, entry.getCenterPoint().y);

                    } else {
                        if (getDrawMode() == 1) {
                            /**
                             * 连续贝塞尔曲线制作
                             */
                            if (gapStart != null) {
                                PointF here = entry.getCenterPoint();
                                float gapX = (gapStart.x + here.x) / 2F;
                                lineSeries.cubicTo(gapX, gapStart.y, gapX, here.y, here.x, here.y);
                                gapStart = null;
                            }
                            if (i == seriesList.size() - 1) {
                                break;
                            }
                            final CandleItem currentPoint = entry;

                            PointF cur, next;

                            final CandleItem nextPoint = seriesList.get(i + 1);

                            cur = currentPoint.getCenterPoint();
                            // Next entry is a gap, so the curve waits until the next valid entry
                            // is reached.
                            if (nextPoint == null || nextPoint.getTrend() == -1000) {
                                gapStart = cur;
                                continue;
                            }
                            next = nextPoint.getCenterPoint();

                            float arcX = (cur.x + next.x) / 2F;
                            PointF controlPoint1 = new PointF();
                            PointF controlPoint2 = new PointF();
                            controlPoint1.y = cur.y;
                            controlPoint1.x = arcX;
                            controlPoint2.y = next.y;
                            controlPoint2.x = arcX;
                            lineSeries.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, next.x, next.y);
                        } else {
                            lineSeries.lineTo(entry.getCenterPoint().x, entry.getCenterPoint().y);
                        }

                    }

                }
            }


            c.drawPath(lineSeries, linePaint);
        }
    }

    @Override
    protected void drawTooltip(Canvas c) {
        if (selectedIndex >= 0) {
            if (seriesList != null && seriesList.size() > 0) {

                CandleItem tempStyle = seriesList.get(selectedIndex);
                if (tempStyle.getTrend() == 100) {
                    c.drawLine(chartRect.left, tempStyle.getLowPoint().y, chartRect.right, tempStyle.getLowPoint().y, touchLinePaint);
                } else if (tempStyle.getTrend() != -1000) {
                    c.drawLine(chartRect.left, tempStyle.getHighPoint().y, chartRect.right, tempStyle.getHighPoint().y, touchLinePaint);


                }


                if (showTouchInfo) {
                    // A missing overlay point, or one whose state is -1000, shows "--". Open,
                    // close, high and low show "--" when the candle's trend is -1000.
                    String ma5 = tempStyle.getStyle().getMa5() == null || tempStyle.getStyle().getMa5().state() == -1000 ? "--" : priceFormat.format(tempStyle.getStyle().getMa5().valueY());
                    String ma10 = tempStyle.getStyle().getMa10() == null || tempStyle.getStyle().getMa10().state() == -1000 ? "--" : priceFormat.format(tempStyle.getStyle().getMa10().valueY());
                    String ma20 = tempStyle.getStyle().getMa20() == null || tempStyle.getStyle().getMa20().state() == -1000 ? "--" : priceFormat.format(tempStyle.getStyle().getMa20().valueY());
                    String center = tempStyle.getStyle().getCentralParity() == null || tempStyle.getStyle().getCentralParity().state() == -1000 ? "--" : priceFormat.format(tempStyle.getStyle().getCentralParity().valueY());
                    String text1 = tempStyle.getTrend() == -1000 ? "--" : priceFormat.format(tempStyle.getOpen());
                    String text2 = tempStyle.getTrend() == -1000 ? "--" : priceFormat.format(tempStyle.getClose());
                    String text3 = tempStyle.getTrend() == -1000 ? "--" : priceFormat.format(tempStyle.getHigh());
                    String text4 = tempStyle.getTrend() == -1000 ? "--" : priceFormat.format(tempStyle.getLow());

                    String[] row1 = new String[]{"Time", tempStyle.getLabel()};

                    String[] row2 = new String[]{"开盘", text1};
                    String[] row3 = new String[]{"收盘", text2};
                    String[] row4 = new String[]{"最高", text3};
                    String[] row5 = new String[]{"最低", text4};
                    String[] row8 = new String[]{"MA5", ma5};
                    String[] row82 = new String[]{"MA10", ma10};
                    String[] row83 = new String[]{"MA20", ma20};

                    // Overlay rows go through addInfoRow, so hidden series leave the tooltip
                    // entirely rather than showing "--".
                    infoRows.clear();
                    addInfoRow(row8);
                    addInfoRow(row82);
                    addInfoRow(row83);

                    if (showCentralParity) {
                        addInfoRow(new String[]{"Central Parity", center});
                    }

                    infoLegendRows.clear();
                    infoLegendRows.add(createLabelList(new String[][]{row1}));
                    // Candle mode shows open and close, then high and low, two to a line, followed
                    // by the overlays in pairs. Line mode shows only the close, then one overlay
                    // per line.
                    if (chartType == 1) {
                        infoLegendRows.add(createLabelList(row2, row3));
                        infoLegendRows.add(createLabelList(row4, row5));
                        // Pairs the overlay rows, leaving an odd last row alone. For example, MA5,
                        // MA10 and MA20 give one line with MA5 and MA10 and a second with MA20.
                        for (int i = 0; i < infoRows.size(); i += 2) {
                            if ((i + 1) >= infoRows.size()) {
                                infoLegendRows.add(createLabelList(new String[][]{infoRows.get(i)}));
                            } else {
                                infoLegendRows.add(createLabelList(infoRows.get(i), infoRows.get(i + 1)));
                            }
                        }
                    } else {
                        infoLegendRows.add(createLabelList(new String[][]{row3}));
                        for (String[] infoRow : infoRows) {
                            infoLegendRows.add(createLabelList(new String[][]{infoRow}));
                        }
                    }
                    drawTooltip(c, tooltipBgPaint, infoPaint, tempStyle.getHighPoint().x, infoLegendRows.toArray(new TextLabelList[0]));
                    infoRows.clear();
                }
            }
        }
    }

    @Override
    public BaseView prepareData() {
        // update(null) clears the list, and a chart attached before its history arrives has none yet
        if (seriesList == null) return this;
        Collections.sort(seriesList, new Comparator<CandleItem>() {
            @Override
            public int compare(CandleItem obj1, CandleItem obj2) {

                return obj1.getLabel().compareTo(obj2.getLabel());
            }
        });


        if (seriesList2 != null && seriesList2.size() > 0) {


            for (int i = 0; i < seriesList2.size(); i++) {
                ((LineSeries2) seriesList2.get(i)).getPoints().clear();

            }
            {
                for (int i = 0; i < seriesList.size(); i++) {
                    CandleItem entry = seriesList.get(i);
                    // A candle without an average adds null here. Every later loop skips null
                    // points but still advances its index, so alignment is kept.
                    seriesList2.get(0).getPoints().add(entry.getStyle().getMa5());
                    seriesList2.get(1).getPoints().add(entry.getStyle().getMa10());
                    seriesList2.get(2).getPoints().add(entry.getStyle().getMa20());

                    // Series 3 exists only when central parity was enabled at initData. A candle
                    // without a parity value adds a null entry here.
                    if (seriesList2.size() > 3) {
                        seriesList2.get(3).getPoints().add(entry.getStyle().getCentralParity());

                    }
                }
            }
        }
        return this;

    }

    /**
     * Colour for the legend names and values of hidden series. onPostAttach replaces it depending
     * on the skin.
     */
    private int highlightColor = -4671300;
    /**
     * Colour of the closing-price line in line mode, set by the skin in onPostAttach.
     */
    private int lineGraphColor = -1;

    /**
     * Draws the text around the plot. It puts the labels of the first and last visible candle
     * below the x axis, then either the info strip (without touch info) or the legend markers
     * (with touch info), and finally price labels on the interior grid lines.
     */
    protected void drawTopInfo(Canvas canvas) {
        if (seriesList != null && seriesList.size() > 0) {
            // Each edge is inset by its margin or padding, matching the clip rectangle that
            // drawSeries uses.
            lastVisibleIndex = indexAt(chartRect.right - rightMargin);
            firstVisibleIndex = indexAt(chartRect.left + chartPaddingLeft);
            String labelStart = seriesList.get(firstVisibleIndex).getLabel();
            canvas.drawText(labelStart, chartRect.left + chartPaddingLeft,
                    chartRect.bottom + measureTextHeight(xAxisTextPaint, labelStart) + dp6, xAxisTextPaint);
            String labelEnd = seriesList.get(lastVisibleIndex).getLabel();
            canvas.drawText(labelEnd, chartRect.right - rightMargin -
                    measureTextWidth(xAxisTextPaint, labelEnd), chartRect.bottom +
                    measureTextHeight(xAxisTextPaint, labelEnd)
                    + dp8, xAxisTextPaint);
        } else {
            // With no candles the one-year labels from initConfig are used. Here the right label
            // is aligned to chartRect.right without rightMargin.
            canvas.drawText(startTimeLabel, chartRect.left + chartPaddingLeft,
                    chartRect.bottom + measureTextHeight(xAxisTextPaint, startTimeLabel) + dp6, xAxisTextPaint);
            canvas.drawText(endTimeLabel, chartRect.right -
                            measureTextWidth(xAxisTextPaint, endTimeLabel),
                    chartRect.bottom +
                            measureTextHeight(xAxisTextPaint, endTimeLabel)
                            + dp8, xAxisTextPaint);
        }
        float baseX = chartRect.left + dp2;
        if (!showTouchInfo) {
            // Without a valid selection, this shows a "--" placeholder line and each legend name
            // with "--", placed inside the chart top at 2 and 4 times dp8.
            if (selectedIndex < 0 || !(seriesList != null && seriesList.size() > 0) || selectedIndex >= seriesList.size()) {
                String s = String.format("%s 开盘:%s 收盘:%s 最高:%s 最低:%s", "--", "--", "--", "--", "--");
                if (chartType == 2) {
                    s = String.format("%s 收盘:%s ", "--", "--");
                }

                canvas.drawText(s, baseX, chartRect.top + dp8 * 2, titlePaint);
                int[] array2 = lineColors;
                // Runs over three legends, or four when central parity is shown.
                for (int i1 = 0; i1 < (showCentralParity ? legendNames.length : (legendNames.length - 1)); i1++) {
                    int color = array2[i1];
                    titlePaint.setColor(color);
                    String legend = legendNames[i1] + ":";
                    canvas.drawText(legend, baseX, chartRect.top + dp8 * 4, titlePaint);
                    int wd = measureTextWidth(titlePaint, legend);
                    String text = "--";
                    if (TextUtils.isEmpty(text)) {
                        text = "--";
                    }
                    if (graphOptions != null && !graphOptions.isDefaultState()) {
                        titlePaint.setColor(graphOptions.getColor(getContext(), R.color.fcl_line_graph_x_text_color));
                    } else {
                        titlePaint.setColor(Color.parseColor("#7E7E86"));
                    }
                    // The next value starts dp2 after its legend name, and the next legend starts
                    // dp10 after that value.
                    float x1 = baseX + (wd + dp2);
                    if (hiddenSeriesNames.contains(legendNames[i1].toLowerCase())) {
                        titlePaint.setColor(highlightColor);
                    }
                    canvas.drawText(text, x1, chartRect.top + dp8 * 4, titlePaint);
                    baseX = x1 + (measureTextWidth(titlePaint, text) + dp10);
                }

            } else {
                // With a selection, the candle line is drawn above the chart top and the legend
                // row just above it, so these two rows sit higher than the placeholders do.
                CandleItem selector = seriesList.get(selectedIndex);
                if (graphOptions != null && !graphOptions.isDefaultState()) {
                    titlePaint.setColor(graphOptions.getColor(getContext(), R.color.fcl_line_graph_x_text_color));
                } else {
                    titlePaint.setColor(Color.parseColor("#7E7E86"));
                }

                String text1 = selector.getTrend() == -1000 ? "--" : priceFormat.format(selector.getOpen());
                String text2 = selector.getTrend() == -1000 ? "--" : priceFormat.format(selector.getClose());
                String text3 = selector.getTrend() == -1000 ? "--" : priceFormat.format(selector.getHigh());
                String text4 = selector.getTrend() == -1000 ? "--" : priceFormat.format(selector.getLow());


                String info = String.format("%s 开盘:%s 收盘:%s 最高:%s 最低:%s", selector.getLabel(),
                        text1, text2, text3, text4);
                if (chartType == 2) {
                    info = String.format("%s 收盘:%s ", selector.getLabel(),
                            text2);
                }


                canvas.drawText(info, baseX, chartRect.top - dp10 * 2, titlePaint);

                int[] array = lineColors;
                for (int i = 0; i < (showCentralParity ? legendNames.length : (legendNames.length - 1)); i++) {
                    int color = array[i];
                    titlePaint.setColor(color);
                    String legend = legendNames[i] + ":";
                    // A hidden series' name is drawn with highlightPaint in highlightColor instead
                    // of its series colour.
                    if (hiddenSeriesNames.contains(legendNames[i].toLowerCase())) {
                        highlightPaint.setColor(highlightColor);
                        canvas.drawText(legend, baseX, chartRect.top - dp4, highlightPaint);
                    } else {
                        canvas.drawText(legend, baseX, chartRect.top - dp4, titlePaint);
                    }

                    int wd = measureTextWidth(titlePaint, legend);
                    if (selector.getStyle() != null) {

                        String text = "";

                        if (TextUtils.equals(legendNames[i], "MA5")) {
                            text = selector.getStyle().getMa5() == null || selector.getStyle().getMa5().state() == -1000 ? "" : priceFormat.format(selector.getStyle().getMa5().valueY());

                        } else if (TextUtils.equals(legendNames[i], "MA10")) {
                            text = selector.getStyle().getMa10() == null || selector.getStyle().getMa10().state() == -1000 ? "" : priceFormat.format(selector.getStyle().getMa10().valueY());

                        } else if (TextUtils.equals(legendNames[i], "MA20")) {
                            text = selector.getStyle().getMa20() == null || selector.getStyle().getMa20().state() == -1000 ? "" : priceFormat.format(selector.getStyle().getMa20().valueY());

                        } else if (TextUtils.equals(legendNames[i], "Central Parity")) {
                            text = selector.getStyle().getCentralParity() == null || selector.getStyle().getCentralParity().state() == -1000 ? "" : priceFormat.format(selector.getStyle().getCentralParity().valueY());

                        }
                        if (TextUtils.isEmpty(text)) {
                            text = "--";
                        }
                        if (graphOptions != null && !graphOptions.isDefaultState()) {
                            titlePaint.setColor(graphOptions.getColor(getContext(), R.color.fcl_line_graph_x_text_color));
                        } else {
                            titlePaint.setColor(Color.parseColor("#7E7E86"));
                        }
                        baseX += (wd + dp2);
                        // A hidden series shows "--" even when the candle has a value for it.
                        if (hiddenSeriesNames.contains(legendNames[i].toLowerCase())) {
                            titlePaint.setColor(highlightColor);
                            canvas.drawText("--", baseX, chartRect.top - dp4, titlePaint);
                            text = "--";
                        } else {

                            canvas.drawText(text, baseX, chartRect.top - dp4, titlePaint);
                        }
                        // The width is taken from the drawn value, so the next legend starts dp10
                        // after it.
                        wd = measureTextWidth(titlePaint, text);
                    }
                    baseX += (wd + dp10);
                }
            }
        } else {
            float top;

            // In touch mode a legend of coloured markers is drawn just above the grid. A hidden
            // series gets left colour 0 and its label in highlightColor.
            top = gridRect.top - dp8;
            int pt3 = dp3;
            MarkerList markerList = new MarkerList();

            int[] array = lineColors;
            for (int i = 0; i < (showCentralParity ? legendNames.length : (legendNames.length - 1)); i++) {
                int color = array[i];
                boolean hidden = hiddenSeriesNames.contains(legendNames[i].toLowerCase());
                PooledMarker marker = PooledMarker.obtain();
                marker.setLeft(hidden ? 0 : color);
                marker.setTop(hidden ? highlightColor : legendTextColor);
                marker.setLabel(legendNames[i]);
                markerList.add(marker);
            }
            drawLegend(canvas, titlePaint, dp10, top, markerList, pt3);
        }
        float f;
        f = dp10;

        float offsetX = f;
        // hasYAxisArea returns false in this class, so the labels start dp10 from the left.
        if (hasYAxisArea()) {
            offsetX = paddingRight + dp2;
        }

        if (seriesList != null && seriesList.size() > 0) {
            if (gridLineCount > 1) {
                float yStep = chartRect.height() / (gridLineCount - 1);
                for (int i = 0; i < gridLineCount; i++) {
                    if (i != 0 && i != gridLineCount - 1) {
                        double upper = minY + (maxY - minY) * i / (gridLineCount - 1);
                        String label = priceFormat.format(upper);
                        canvas.drawText(label, offsetX, chartRect.bottom - yStep * i + measureTextHeight(yAxisTextPaint, label) / 2, yAxisTextPaint);
                    }
                }
            }
        }
    }

    @Override
    public void initPaints() {
        // These two colours are set before super.initPaints runs, and gridColor is used again for
        // gridPaint below.
        gridColor = Color.parseColor("#979797");
        gridBackgroundColor = Color.parseColor("#FAFAFA");
        super.initPaints();
        infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        infoPaint.setColor(Color.parseColor("#0C0C0C"));
        infoPaint.setStyle(Paint.Style.FILL);
        infoPaint.setStrokeWidth(1.0F);
        infoPaint.setTextSize(dp10);
        accentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        accentPaint.setColor(Color.DKGRAY);
        accentPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        accentPaint.setStrokeWidth(3.0F);
        accentPaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.DKGRAY);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2.0F);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(gridColor);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1.0F);
        xAxisTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xAxisTextPaint.setColor(Color.parseColor("#7E7E86"));
        xAxisTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        xAxisTextPaint.setStrokeWidth(1.0F);
        xAxisTextPaint.setTextSize(axisTextSize);
        yAxisTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        yAxisTextPaint.setColor(yAxisColor);
        yAxisTextPaint.setStyle(Paint.Style.FILL);
        yAxisTextPaint.setStrokeWidth(2.0F);
        yAxisTextPaint.setTextSize(dp10);
        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(Color.parseColor("#7E7E86"));
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setStrokeWidth(3.0F);
        titlePaint.setTextSize(dp6 * 2);
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setColor(Color.parseColor("#7E7E86"));
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setStrokeWidth(3.0F);
        highlightPaint.setTextSize(dp6 * 2);
        touchLinePaint.setColor(Color.parseColor("#AEAEAE"));
        // The y-axis label width is reserved by measuring a fixed sample string in the y-axis
        // paint.
        maxAxisLabelWidth = measureTextWidth(yAxisTextPaint, "-000.0000");
    }

    @Override
    protected void initConfig() {
        if (history != null) {
            chartType = history.getSelected();
        }
        super.initConfig();
        // Labels for the empty chart: one year back up to today
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        endTimeLabel = DateUtils.DATE_FORMAT.get().format(Long.valueOf(calendar.getTimeInMillis()));
        // Moving back one year and then forward one day makes the span end today. For example, day
        // 100 of this year gives day 101 of last year.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1);
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1);
        startTimeLabel = DateUtils.DATE_FORMAT.get().format(Long.valueOf(calendar.getTimeInMillis()));
        zoomDeltas = new float[]{0.25F, 0.25F};
        if (priceFormat == null) {
            priceFormat = new DecimalFormat("0.00");
        }
        priceFormat.setRoundingMode(RoundingMode.HALF_UP);
        // A new list on each call drops any series from an earlier configuration.
        seriesList2 = new ArrayList<>();
        if (showCentralParity) {
            for (int i = 0; i < maPeriods.length + 1; i++) {
                if (i == maPeriods.length) {
                    legendNames[i] = "Central Parity";
                } else {
                    legendNames[i] = "MA" + maPeriods[i];
                }
            }
        } else {
            for (int i = 0; i < maPeriods.length; i++) {
                legendNames[i] = "MA" + maPeriods[i];
            }
        }
        for (int i = 0; i < seriesVisible.length; i++) {
            if (seriesVisible[i]) {
                // The series name is the legend name, so history entries, hiddenSeriesNames and
                // the legend all match by the same text.
                LineSeries2 series = new LineSeries2(lineColors[i], legendNames[i], false, i, null);
                if (history != null) {
                    List<OptionalEntry> entries = null;
                    if (chartType == 1) {
                        entries = history.getCandleData().getArrays();
                    } else if (chartType == 2) {
                        entries = history.getLineData().getArrays();
                    }
                    if (entries != null) {
                        for (OptionalEntry entry : entries) {
                            // A series with a null name, which is slot 3 when central parity is
                            // off, never matches any entry.
                            if (series.name() == null || !entry.getName().toLowerCase().equals(series.name().toLowerCase())) {
                                continue;
                            }
                            series.setSelected(!entry.isOpen());
                            if (entry.isOpen()) {
                                hiddenSeriesNames.remove(entry.getName().toLowerCase());
                            } else {
                                hiddenSeriesNames.add(entry.getName().toLowerCase());
                            }
                        }
                    }
                }
                // The last series is the central parity line, only shown when enabled
                if (i == seriesVisible.length - 1) {
                    if (showCentralParity) {
                        seriesList2.add(series);
                    }
                } else {
                    seriesList2.add(series);
                }
            }
        }
    }

    @Override
    public BaseView refreshPoints() {
        if (seriesList == null) {
            return this;
        }
        super.refreshPoints();
        if (isSightMode()) {
            GraphBaseView.AxisRange maxRange = new GraphBaseView.AxisRange();
            GraphBaseView.AxisRange minRange = new GraphBaseView.AxisRange();
            maxRange.setValue(maxY);
            minRange.setValue(minY);
            AppLogger.debug("valueYYY", "111 max:" + maxY + "  min:" + minY);
            computeValueRange(maxRange, minRange);
            // max and min only widen the range the base set, and never narrow it.
            this.maxY = Math.max(maxY, maxRange.value);
            this.minY = Math.min(minY, minRange.value);
            AppLogger.debug("valueYYY", "3333 max:" + maxY + "  min:" + minY);
        }
        /**
         * 更新位置
         */
        layoutPoints();
        updatePointPositions();
        return this;
    }

    public void historySelected(int selected) {
        // Changing the chart type also re-applies that type's visibility entries, because candle
        // mode and line mode keep separate entry lists.
        chartType = selected;
        if (chartType == 1) {
            syncSeriesVisibility(history.getCandleData());
        } else if (chartType == 2) {
            syncSeriesVisibility(history.getLineData());
        }
    }

    @Override
    public void updateCount() {
        super.updateCount();
        resetDrawState();
    }

    @Override
    public void onCreateLayout() {
        super.onCreateLayout();
        if (graphOptions == null) {
            return;
        }
        {

            graphOptions.setGridColorResourceId(R.color.black)
                    .setBgColorResourceId(R.color.transparent)
                    .setHorizontalGridColorResourceId(R.color.black)
                    .setTitleTextColorResourceId(R.color.color_A2A4B1)
                    .setTouchKeyColorResourceId(R.color.depth_black_graph_touch_key_text_color)
                    .setTouchValueColorResourceId(R.color.depth_black_graph_touch_value_text_color)
                    .setStartColorResourceId(R.color.color_101427)
                    .setEndColorResourceId(R.color.color_101427)
                    .setXAxisTextColorResourceId(R.color.color_6D728A)
                    .setYAxisTextColorResourceId(R.color.color_A2A4B1)
                    .setTouchLineStartColorResourceId(R.color.depth_black_graph_touch_line_start_color)
                    .setTouchLineEndColorResourceId(R.color.depth_black_graph_touch_line_end_color);
        }
    }

    @Override
    protected void drawBounds(Canvas c) {
        topOffset = 0;
        super.drawBounds(c);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The top info is drawn after everything else, so it lies on top of the chart.
        super.onDraw(canvas);
        drawTopInfo(canvas);
    }

    @Override
    public void onHistoryCandleChange(ComposeData composeData) {
        syncSeriesVisibility(composeData);
    }

    @Override
    public void onHistoryLineChange(ComposeData composeData) {
        syncSeriesVisibility(composeData);
    }

    @Override
    protected double getMaxY() {
        double result = 0;
        if (isSightMode()) {
            return result;
        }
        super.getMaxY();
        if (seriesList2 == null) {
            return result;
        }
        for (ChartLine chartLine : seriesList2) {
            for (ChartPoint point : chartLine.getPoints()) {
                if (point != null && point.state() != -1000 && maxY < point.valueY()) {
                    maxY = point.valueY();
                }
            }
        }
        return maxY;
    }

    @Override
    protected double getMinY() {
        double result = 0;
        if (isSightMode()) {
            return result;
        }
        super.getMinY();
        if (seriesList2 == null) {
            return result;
        }
        for (ChartLine chartLine : seriesList2) {
            for (ChartPoint point : chartLine.getPoints()) {
                if (point != null && point.state() != -1000 && minY > point.valueY()) {
                    minY = point.valueY();
                }
            }
        }
        return maxY;
    }

    /**
     * Sets the symbol type first, because updatePriceFormat branches on it.
     */
    public void setPara(int symbolType, String symbol, String exlotType) {
        this.symbolType = symbolType;
        updatePriceFormat(symbol, exlotType);
    }

    /**
     * Changing this after initConfig has run does not add or remove the parity series or its
     * legend name.
     */
    public void setShowCentral(boolean show) {
        this.showCentralParity = show;
    }

    protected boolean hasYAxisArea() {
        return false;
    }

    @Override
    public void onPostAttach() {
        super.onPostAttach();
        if (graphOptions != null) {
            int yResource = graphOptions.getYAxisTextColorResource();
            if (yResource != -99999999) {
                yAxisColor = yResource;
            }
            if (graphOptions.isDefaultState()) {
                highlightColor = -4671300;
                lineGraphColor = -15066598;
            } else {
                highlightColor = -8487290;
                lineGraphColor = -1;
            }
        } else {
            highlightColor = -4671300;
            lineGraphColor = -15066598;
        }
    }

    protected void onScaleEnd() {

        resetDrawState();
    }


    public void resetDrawState() {

    }

    @Override
    public void updateSelection() {

        if (selectedIndex == -1) {
            selectedIndex = seriesList.size() - 1;
        }
        super.updateSelection();
    }

    @Override
    protected void clampScale() {
        float max = getUseageWidth() / 10.0F;
        if (pointSpacing > max) {
            pointSpacing = max;
        }
        if (pointSpacing < dp5) {
            pointSpacing = dp5;
        }
    }

    public void resetViewport() {
        //不做处理
    }

    /**
     * If the last bar's right edge would end left of the chart's right side, startX is moved so it
     * is flush. For example, 20 bars, pointSpacing 10, barWidth 6, startX 0 and right 400 give widthA
     * 193, so startX becomes 400 - 190 - 3 = 207. super runs again to re-clamp after that shift.
     */
    @Override
    protected void clampOffset() {
        super.clampOffset();
        {
            /**
             * 超过数据最后显示位置处理
             */
            float widthA = originX + (seriesList.size() - 1) * pointSpacing + barWidth / 2.0F;
            float widthB = chartRect.right;
            if (widthA < widthB) {
                originX = widthB - (seriesList.size() - 1) * pointSpacing - barWidth / 2.0F;
                offsetX = originX - chartRect.left - chartPaddingLeft - barWidth / 2.0F;
            }
        }
        super.clampOffset();
    }

    @Override
    protected ChartStyle2 getAttribute() {
        ChartStyle2.AttributeBuilder builder = new ChartStyle2.AttributeBuilder();
        builder.setAxisVisible(true, false, true);

        builder.setMargins(
                new int[]{52, !showTouchInfo ? 42 : 30, 10, 24},
                new int[]{0, 0, 0, 0},
                new int[]{18, 7});
        builder.setTouchOptions(showTouchInfo, true, true, true);
        builder.setScaleOptions(7, 50, dp2, 3.0F);
        builder.setTextColor(Color.BLACK);
        return builder.build();
    }
    @Override
    public void applySetting(Setting.History entity) {
        this.history = entity;
        historySelected(entity.getSelected());
        if (chartType == 1) {
            syncSeriesVisibility(entity.getCandleData());
        } else if (chartType == 2) {
            syncSeriesVisibility(entity.getLineData());
        }
    }

    /**
     * Only with 50 or more bars, this scrolls so that roughly the last 49 steps fill the window.
     * For example, 100 bars at pointSpacing 10 shift scrollOffset by 510 px. fixScrollRange then clamps
     * the result.
     */
    public void limitVisibleBars() {
        // Moves the viewport so that only about the last 49 candle steps are in view, then clamps
        // and redraws. Fewer than 50 candles leave the position unchanged.
        if (seriesList != null && seriesList.size() > 0) {
            if (seriesList.size() >= 50) {
                offsetX = originX - (seriesList.size() - 49) * pointSpacing - contentRect.left;
                clampOffset();
                invalidate();
            }
        }

    }
}
