/*
 * Draws a line chart on top of LineGraphBaseView, filling in its drawing hooks with a thinned
 * grid, a legend, start and end time labels, formatted y labels and a touch tooltip. It also snaps
 * the y range so that labelCount evenly spaced labels land on round values. The first entry of
 * seriesList is the x reference: grid lines, indexAt, computeXAt and the time labels all read its
 * point positions and keys. The tooltip reads the series in pairs, so the series count is expected
 * to be even. setLeftCornerString and setTitleSpecial change the text appended to every tooltip
 * value and the language of the time label.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.com.chinamoney.ideal.rmb.R;
import com.ixbebex.ZHChat.graph.point.LabelPoint;
import com.ixbebex.ZHChat.graph.point.MarkerList;
import com.ixbebex.ZHChat.graph.point.PooledMarker;
import com.ixbebex.ZHChat.graph.point.TextLabel;
import com.ixbebex.ZHChat.graph.point.TextLabelList;
import com.ixbebex.ZHChat.graph.base.LineGraphBaseView;
import com.ixbebex.ZHChat.graph.base.ChartStyle;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.config.ChartFactory;
import com.ixbebex.ZHChat.utils.StringUtils;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FclLineGraphView extends LineGraphBaseView {

    public FclLineGraphView(Context context) {
        super(context);
    }

    public FclLineGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FclLineGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Cleared and refilled on every drawTooltip call with the LabelPoint of each series at
     * selectedIndex, in seriesList order, so index i here matches seriesList.get(i).
     */
    List<LabelPoint> selectedPoints = new ArrayList<>();
    private Paint textPaint;
    /**
     * Extra horizontal space required between the end of the last x label slot that got a vertical
     * grid line and the start of the next one.
     */
    private float minGap = pointRadius;

    /**
     * When non-empty, the tooltip time label switches to the Chinese text and this string is
     * appended after each value.
     */
    private String titleText;
    /**
     * Appended after every tooltip value; with the empty default nothing is added, and a null set
     * through the setter would print as "null" in the concatenations.
     */
    private String cornerText = "";

    /**
     * Number of points that fit across the content width.
     */
    private int pointCount = 30;

    @Override
    public void reset() {
        super.reset();
    }

    /**
     * Horizontal lines skip the first and last index, which fall on the plot's bottom and top
     * edges; with gridCounts[1] = 5, stepY is height / 4 and only i = 1, 2 and 3 are drawn.
     * Vertical lines are then thinned so that their x labels would not overlap.
     */
    private void drawFclGrid(Canvas canvas) {
        float stepY = plotRect.height() / (gridCounts[1] - 1);
        if (isSolidGrid()) {
            gridPaint.setPathEffect(null);
        } else {
            gridPaint.setPathEffect(dashEffect);
        }
        gridPaint.setColor(gridColor);
        for (int i = 0; i < gridCounts[1]; i++) {
            if (i == 0 || i == gridCounts[1] - 1) {
                continue;
            }
            canvas.drawLine(plotRect.left, plotRect.bottom - i * stepY, plotRect.right, plotRect.bottom - i * stepY, gridPaint);
        }

        if (seriesList == null) {
            return;
        }

        float preEndX = 0;
        // Vertical lines use labelColor and are always solid, whatever isSolidGrid chose for the
        // horizontal ones.
        gridPaint.setColor(labelColor);
        for (int i = 0; i < seriesList.get(0).getPoints().size(); i++) {
            String xLabel = seriesList.get(0).getPoints().get(i).key();
            float currentX = seriesList.get(0).getPoints().get(i).pointF().x;
            int xLabelW = measureTextWidth(labelPaint, xLabel);
            // xLabelW / 2 is integer division, so a 41-pixel label is treated as starting 20
            // pixels left of its point.
            float currentStartX = currentX - xLabelW / 2;
            // Example with minGap 0: a 40-pixel label at x = 100 starts at 80 and sets preEndX to
            // 120. A next label at x = 130 starts at 110, which is not past 120, so no line is
            // drawn there.
            if (currentStartX > preEndX + minGap) {
                gridPaint.setPathEffect(null);
                canvas.drawLine(currentX, plotRect.bottom, currentX, plotRect.top, gridPaint);
                preEndX = currentStartX + xLabelW;
            }
        }
    }

    @Override
    public void drawOverlay(Canvas canvas) {
        drawFclGrid(canvas);
    }

    /**
     * Legend and axis labels are drawn after the base series so they sit on top of the lines.
     */
    @Override
    public void drawSeries(Canvas canvas) {
        super.drawSeries(canvas);
        drawLegendAndAxisLabels(canvas);
    }

    /**
     * Fills plotRect with backgroundColor and then leaves fillPaint in STROKE style with
     * borderColor, so anything the base class draws with fillPaint afterwards is outlined rather
     * than filled.
     */
    @Override
    public void drawBackground(Canvas canvas) {
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(backgroundColor);
        canvas.drawRect(plotRect, fillPaint);
        fillPaint.setColor(borderColor);
        fillPaint.setStyle(Paint.Style.STROKE);
        super.drawBackground(canvas);
    }

    @Override
    protected void drawTooltip(Canvas canvas) {
        if (seriesList == null) {
            return;
        }
        if (selectedIndex < 0) {
            return;
        }
        // The panel is placed relative to the first series' x at the selected index; every series
        // is assumed to share that x.
        float startX = seriesList.get(0).getPoints().get(selectedIndex).pointF().x;
        selectedPoints.clear();
        // Both starting sizes come from text-height measurements of fixed sample strings; the
        // width is then raised to the widest "name value" string across all series.
        int touchPanelWidth = measureTextHeight(tooltipPaint, "TIME:20");
        int touchPanelHeight = measureTextHeight(tooltipPaint, "O/N");
        for (ChartLine line : seriesList) {
            LabelPoint point = (LabelPoint) line.getPoints().get(selectedIndex);
            selectedPoints.add(point);
            dotPaint.setColor(line.getColor());
            canvas.drawCircle(line.getPoints().get(selectedIndex).pointF().x, line.getPoints().get(selectedIndex).pointF().y, pointRadius, dotPaint);
            // Inserting "30" after "#" turns a six-digit "#RRGGBB" into "#30RRGGBB", the same
            // colour with a low alpha, which is drawn as a larger halo behind the solid dot.
            dotPaint.setColor(Color.parseColor(line.getColorHex().replace("#", "#30")));
            canvas.drawCircle(line.getPoints().get(selectedIndex).pointF().x, line.getPoints().get(selectedIndex).pointF().y, dp6, dotPaint);
            // A point whose state is -1000 is shown without a value: blank padding here, and "--"
            // in the rows drawn below.
            String showText = String.format("%s %s%s", line.name(), point.state() == -1000 ? "     " : point.valueYString(), cornerText);
            touchPanelWidth = Math.max(measureTextWidth(textPaint, showText), touchPanelWidth);
        }
        // Doubled because each tooltip row shows two series side by side, separated by dp5.
        touchPanelWidth = (touchPanelWidth + dp5) * 2;
        int circleDiameter = dp6 * 2;
        int headerHeight = touchPanelHeight + circleDiameter;
        RectF rectF = new RectF();
        // The panel opens away from the nearer edge. For example, with plotRect.left 0, width 400
        // and startX 250, 250 > 200, so the panel goes to the left with its right edge at startX -
        // dp10.
        if (startX - plotRect.left > plotRect.width() / 2f) {
            rectF.left = startX - dp10 - touchPanelWidth - dp10 * 2;
            // The top sits one sixth of the plot height down, raised by the header height.
            rectF.top = plotRect.top + plotRect.height() * 1f / 6 - headerHeight;
            rectF.right = startX - dp10;
            // Height is one row per pair of series, with circleDiameter spacing between rows, plus
            // the time header and dp10.
            rectF.bottom = rectF.top + selectedPoints.size() * touchPanelHeight / 2 + (selectedPoints.size() / 2 - 1) * circleDiameter + dp10 * 2 + headerHeight;
        } else  {
            rectF.left = startX + dp10;
            rectF.top = plotRect.top + plotRect.height() * 1f / 6 - headerHeight;
            rectF.right = startX + dp10 + touchPanelWidth + dp10 * 2;
            // This uses the same height formula as the left-hand case. With 4 series,
            // touchPanelHeight 12 and dp6 6, it adds 24 + 12 + 2·dp10 + headerHeight to the top.
            rectF.bottom = rectF.top + selectedPoints.size() * touchPanelHeight / 2 + (selectedPoints.size() / 2 - 1) * circleDiameter + dp10 * 2 + headerHeight;
        }
        // The gradient fill is applied only when options exist and are not in their default state;
        // otherwise the panel uses tooltipPaint's plain colour from init.
        if (graphOptions != null && !graphOptions.isDefaultState()) {
            setTouchGradient(rectF, tooltipPaint);
        }
        canvas.drawRoundRect(rectF, dp5, dp5, tooltipPaint);
        // Steps by two and reads i + 1, so each row consumes a pair of series.
        for (int i = 0; i < selectedPoints.size(); i += 2) {
            LabelPoint point1 = selectedPoints.get(i);
            LabelPoint point2 = selectedPoints.get(i + 1);
            ChartLine line1 = seriesList.get(i);
            ChartLine line2 = seriesList.get(i + 1);
            float nameStartX = rectF.left + dp10;
            float drawTextY = rectF.top + dp10 + (i / 2 + 1 + 0.5f) * touchPanelHeight + (i / 2) * circleDiameter;
            // Only the first row's iteration draws the time header, using the key of the first
            // selected point formatted by DateUtils.formatTime.
            if (i == 0) {
                String timeLabel;
                // The header wording depends on whether titleText is set, not on the device
                // locale.
                if (TextUtils.isEmpty(titleText)){
                    timeLabel = "Time ";
                } else {
                    timeLabel = "时间 ";
                }
                String timeValue = DateUtils.formatTime(selectedPoints.get(0).key());
                canvas.drawText(timeLabel, nameStartX, drawTextY, textPaint);
                canvas.drawText(timeValue, nameStartX + measureTextWidth(textPaint, timeLabel) + pointRadius, drawTextY, textPaint);
            }
            drawTextY = drawTextY + headerHeight;

            String name1 = line1.name() + " ";
            String mid;
            if (point1.state() == -1000) {
                mid = "--";
            } else {
                if (StringUtils.isEmpty(titleText)){
                     mid = point1.valueYString() + cornerText ;
                } else {
                     mid = point1.valueYString() + cornerText + titleText ;
                }
            }
            String name2 = line2.name() + " ";
            String mid2 = "--";
            if ( point2.state() != -1000){
                if (StringUtils.isEmpty(titleText)){
                    mid2 = point2.valueYString() + cornerText ;
                }else {
                    mid2 =  point2.valueYString() + cornerText + titleText;
                }
            }
            // Each row is drawn as: name in its series colour, value in valueColor, a dp5 gap,
            // then the second name and value, advancing x by each measured width.
            textPaint.setColor(line1.getColor());
            canvas.drawText(name1, nameStartX, drawTextY, textPaint);
            nameStartX = nameStartX + measureTextWidth(textPaint, name1);
            textPaint.setColor(valueColor);
            canvas.drawText(mid, nameStartX, drawTextY, textPaint);
            nameStartX = nameStartX + (measureTextWidth(textPaint, mid) + dp5);
            textPaint.setColor(line2.getColor());
            canvas.drawText(name2, nameStartX, drawTextY, textPaint);
            nameStartX = nameStartX + measureTextWidth(textPaint, name2);
            textPaint.setColor(valueColor);
            canvas.drawText(mid2, nameStartX, drawTextY, textPaint);
        }
    }

    /**
     * Example: a content width of 290 with pointCount 30 gives a step of 10.
     */
    @Override
    protected float getBarStepX() {
        return contentRect.width() / (pointCount - 1);
    }

    /**
     * Uses the x already stored on the first series' point, so points must be laid out before this
     * is asked.
     */
    @Override
    protected float computeXAt(int index) {
        return seriesList.get(0).getPoints().get(index).pointF().x;
    }

    /**
     * Returning true makes drawLegendAndAxisLabels place y labels at yLabelX + pointRadius instead
     * of dp10.
     */
    protected boolean shouldShiftLabel() {
        return false;
    }

    /**
     * Builds legend markers for every series, draws the first and last visible times under the x
     * axis, paints the strips beside those time labels, and draws labelCount y labels. The number
     * format for those y labels is derived from an actual value string.
     */
    protected void drawLegendAndAxisLabels(Canvas canvas) {
        if (seriesList == null || seriesList.size() <= 0) {
            return;
        }
        float drawW = dp10;
        // The legend baseline sits labelOffset above plotRect, the same value init uses as the
        // x-label text size.
        float drawH = plotRect.top - labelOffset;

        int legendGap = dp5;
        MarkerList textLabels = new MarkerList();
        for (ChartLine line : seriesList) {
            // Hidden series keep their legend entry but are shown in defaultColor.
            int color = isHidden(line) ? defaultColor : line.getColor();
            PooledMarker marker = PooledMarker.obtain();
            marker.setLeft(color);
            marker.setTop(color);
            marker.setLabel(line.name());
            textLabels.add(marker);
        }
        drawLegend(canvas, pointPaint, drawW, drawH, textLabels, legendGap);

        if (seriesList.get(0).getPoints().size() <= 0) {
            return;
        }
        // indexAt on the content edges gives the first and last visible points, so these labels
        // follow panning and zooming.
        String startTime = DateUtils.formatTime(seriesList.get(0).getPoints().get(indexAt(contentRect.left)).key());
        String endTime = DateUtils.formatTime(seriesList.get(0).getPoints().get(indexAt(contentRect.right)).key());
        // The baseline sits three quarters of the way down the strip below the content, raised by
        // pointRadius. For example, bottom 300 and viewHeight 340 give 330 - pointRadius.
        canvas.drawText(startTime, contentRect.left, contentRect.bottom + (viewHeight - contentRect.bottom) * 3 / 4 - pointRadius, labelPaint);
        canvas.drawText(endTime, contentRect.right - measureTextWidth(labelPaint, endTime), contentRect.bottom + (viewHeight - contentRect.bottom) * 3 / 4 - pointRadius, labelPaint);

        canvas.drawRect(new RectF(0, contentRect.bottom, contentRect.left, viewHeight), tooltipBgPaint);
        canvas.drawRect(new RectF(contentRect.right + dp5, contentRect.bottom, viewWidth, viewHeight), tooltipBgPaint);

        DecimalFormat decimalFormat = null;
        // Stays true only when every point of every series has state -1000, in which case no y
        // labels are drawn.
        boolean probeMax = true;
        for (ChartLine line : seriesList) {
            for (ChartPoint value : line.getPoints()) {
                if (value.state() != -1000) {
                    String pattern = createFormatPattern(value.valueYString());
                    decimalFormat = new DecimalFormat(pattern);
                    decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
                    probeMax = false;
                    // The break leaves only the inner loop, so each series with a usable point
                    // rebuilds decimalFormat; the pattern ends up coming from the last such
                    // series.
                    break;
                }
            }
        }
        float textShiftX = dp10;
        if (shouldShiftLabel()) {
            textShiftX = yLabelX + pointRadius;
        }
        // labelCount > 1 keeps the divisor labelCount - 1 above zero.
        if (!probeMax && labelCount>1) {
            float yStep = contentRect.height() / (labelCount - 1);
            for (int i = 0; i < labelCount; i++) {
                String yLabel = decimalFormat.format(minY + i * stepValue);
                // The bottom label sits just above the axis, the top one is pushed down by its own
                // height to stay inside the content, and the middle ones are centred on their grid
                // lines.
                if (i == 0) {
                    canvas.drawText(yLabel, textShiftX, contentRect.bottom - strokeWidth, yLabelPaint);
                } else if (i == labelCount - 1) {
                    canvas.drawText(yLabel, textShiftX, contentRect.bottom - i * yStep + measureTextHeight(yLabelPaint, yLabel) + strokeWidth, yLabelPaint);
                } else {
                    canvas.drawText(yLabel, textShiftX, contentRect.bottom - i * yStep + measureTextHeight(yLabelPaint, yLabel) / 2, yLabelPaint);
                }
            }
        }
    }

    /**
     * Runs only when the first series has more than 10 points. It clears the pan offset and spaces
     * every point across the usable width; for example, 11 points over 500 pixels gives a spacing
     * of 50.
     */
    public void resetZoom() {
        if (seriesList != null && seriesList.size() > 0) {
            if (seriesList.get(0).getPoints().size() > 10) {
                offsetX = 0f;
                originX = contentRect.left + chartPaddingLeft;
                pointSpacing = lastPointStep = getUseageWidth() / (seriesList.get(0).getPoints().size() - 1);
                invalidate();
            }
        }
    }

    @Override
    protected boolean isScalable() {
        return true;
    }

    /**
     * textPaint exists only after this runs, and drawTooltip both measures and draws with it.
     * labelPaint's text size is set to labelOffset, which also positions the legend.
     */
    @Override
    public void init() {
        super.init();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#0C0C0C"));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(1);
        textPaint.setTextSize(dp10);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(strokeWidth);
        dotPaint.setColor(Color.DKGRAY);
        dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        dotPaint.setStrokeWidth(4);
        dotPaint.setStrokeCap(Paint.Cap.ROUND);
        labelPaint.setColor(Color.parseColor("#7E7E86"));
        labelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        labelPaint.setStrokeWidth(1);
        labelPaint.setTextSize(labelOffset);
        yLabelPaint.setColor(Color.DKGRAY);
        yLabelPaint.setStyle(Paint.Style.FILL);
        yLabelPaint.setStrokeWidth(2);
        yLabelPaint.setTextSize(dp10);
        pointPaint.setColor(Color.parseColor("#7E7E86"));
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setStrokeWidth(3);
        pointPaint.setTextSize(dp6 * 2);
        tooltipPaint.setColor(Color.parseColor("#abDEEAF7"));
        tooltipPaint.setStyle(Paint.Style.FILL);
        axisPaint.setColor(Color.parseColor("#AEAEAE"));

    }

    @Override
    public void setupView() {
        super.setupView();
        // Resets the two offsets to zero after the base setup has run.
        offsets = new float[]{0, 0};
    }

    @Override
    public int indexAt(float x) {
        // Any x at or left of originX maps to index 0.
        if (x <= originX) {
            return 0;
        } else {
            List<ChartPoint> recordList = seriesList.get(0).getPoints();
            float endX = seriesList.get(0).getPoints().get(seriesList.get(0).getPoints().size() - 1).pointF().x;
            // An x beyond the last point returns the last index only when that point has a
            // non-zero position. Otherwise the lookup falls through to searchIndex over the whole
            // list.
            if (x >= endX && endX != 0 && seriesList.get(0).getPoints().get(seriesList.get(0).getPoints().size() - 1).pointF().y != 0) {
                return seriesList.get(0).getPoints().size() - 1;
            }
            return searchIndex(0, recordList.size(), x);
        }
    }

    @Override
    public void applyStyle() {
        // Runs after super.applyStyle, so these fixed dark-theme colour resources are the last
        // ones written into graphOptions; nothing changes when graphOptions is null.
        super.applyStyle();
        if (graphOptions == null) {
            return;
        }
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

    @Override
    protected ChartStyle getAttribute() {
        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder();
        builder.setFlags(false, false, true);
        // These spacing values and the labelCount below feed the layout that adjustRange's quarter
        // steps assume.
        builder.setArrays(new int[]{52, 23, 10, 20}, new int[]{6, 0, 6, 0}, new int[]{18, 5});
        builder.setStyles(true, true, false, false);
        builder.setEnabled(false);
        builder.setCount(5);
        builder.setLimit(Color.BLACK);
        return builder.build();
    }

    public void setLeftCornerString(String text) {
        this.cornerText = text;
    }

    public void setTitleSpecial(String title) {
        this.titleText = title;
    }

    @Override
    protected void adjustRange() {
        // With no data range (both bounds zero), the axis defaults to 0..120.
        if (maxY == 0.0d && minY == 0.0d) {
            maxY = 120;
            minY = 0;
        } else {
            // All values at or below zero: the top is pinned to 0 and a quarter of |min| becomes
            // the step. The four quarters match labelCount 5 from getAttribute, so changing
            // labelCount without changing the /4 leaves the labels off the grid.
            if (maxY <= 0) {
                maxY = 0;
                double d = Math.abs(minY)/4;
                double result = ChartFactory.roundUpToTick(d);
                AppLogger.debug("calculate_d", "d = " + d);
                AppLogger.debug("calculate_d", "result = " + result);
                double digit = 0;
                // Ticks below 1 are rounded half-up to four decimals through a decimal string;
                // larger ticks are rounded up to a whole number.
                if (result<1) {
                    digit = new BigDecimal(Double.toString(result)).setScale(4, RoundingMode.HALF_UP).floatValue();
                } else {
                    digit = (int)Math.ceil(result);
                }
                // Example with labelCount 5: if the tick becomes 3, minY is -12, giving labels
                // -12, -9, -6, -3 and 0.
                minY = -digit * (labelCount - 1);
            } else if (minY >= 0) {
                minY = 0;
                double d = maxY/4;
                AppLogger.debug("calculate_d", "d = " + d);
                double result = ChartFactory.roundUpToTick(d);
                AppLogger.debug("calculate_d", "result = " + result);
                double digit = 0;
                if (result<1) {
                    digit = new BigDecimal(Double.toString(result)).setScale(4, RoundingMode.HALF_UP).floatValue();
                } else {
                    digit = (int)Math.ceil(result);
                }
                // Example: maxY 10 gives d = 2.5; if roundUpToTick returns 3, maxY becomes 12,
                // giving labels 0, 3, 6, 9 and 12.
                maxY = (labelCount -1)*digit;
            }else if (maxY > 0 && minY <0) {
                double d = Math.max(Math.abs(maxY),Math.abs(minY))/2;
                double result = ChartFactory.roundUpToTick(d);
                double maxAbs = Math.abs(maxY);
                double minAbs = Math.abs(minY);
                if (maxAbs > minAbs){
                    if (maxAbs*0.5 <  minAbs){
                        maxY = maxAbs;
                        minY = -maxAbs;
                        maxY = (float) (ChartFactory.roundUpToTick(Math.max(maxAbs,minAbs)*0.5)*2);
                        minY = -maxY;
                    } else {
                        // Example: maxY 90 and minY -10 fail the half test. The tick of max(30,
                        // 10) is used; if that is 30, the range is -30..90 in four steps of 30.
                        maxY = maxAbs;
                        minY = -maxAbs*0.5;
                        result = ChartFactory.roundUpToTick(Math.max(maxAbs/3,minAbs));
                        maxY = (float) (result*3);
                        minY = (float) (-result);
                    }
                }else if (maxAbs <minAbs){
                    if (minAbs*0.5 <  maxAbs){
                        maxY = minAbs;
                        minY = -minAbs;
                        maxY = (float) (ChartFactory.roundUpToTick(Math.max(maxAbs,minAbs)*0.5)*2);
                        minY = -maxY;
                    } else {
                        // This mirrors the positive case: the negative side takes three tick steps
                        // and the positive side takes one.
                        maxY = minAbs*0.5;
                        minY = -minAbs;
                        result = ChartFactory.roundUpToTick(Math.max(maxAbs,minAbs/3));
                        maxY = (float) result;
                        minY = (float) (-result*3);
                    }
                }else {
                    // Equal magnitudes, for example ±8: if the tick of 4 is 4, the range is -8..8.
                    maxY = maxAbs;
                    minY = -maxAbs;
                    maxY = (float) (ChartFactory.roundUpToTick(Math.max(maxAbs,minAbs)*0.5)*2);
                    minY = -maxY;
                }
            }
        }
        // The base adjustment runs on the already snapped bounds.
        super.adjustRange();
    }

    public void onTouchEnd() {}
}
