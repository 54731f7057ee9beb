/*
 * Draws a two-panel chart: line series in the upper panel and one bar per dataset label in the
 * lower panel, sharing one horizontal scale. Data arrives through update, which keeps the dataset
 * and its series and calls onDataChanged. getChartMax and getChartMin collect the raw line and bar
 * ranges, calculateRange rounds and pads them, and updatePositions turns values into pixel
 * coordinates using the rects set by layoutRects and narrowed by updateRightPadding, so the ranges
 * and rects must be ready before positions are computed. originX, pointSpacing and barWidth are
 * shared by positioning, scaling, offset clamping and scrolling. Subclasses supply both axis
 * configs and may override the label, grid and bar hooks.
 */
package com.ixbebex.ZHChat.graph.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;

import com.ixbebex.ZHChat.common.observer.Observer;
import com.ixbebex.ZHChat.utils.Logger;

import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.List;

public abstract class LineMixedView extends GraphBaseView<ChartStyle> implements Observer<Dataset>, ChartLayer {
    /**
     * The dataset last passed to update; its labels are the bars, and their x values are written
     * by updatePositions.
     */
    protected Dataset chartData;
    /**
     * Taken from chartData.getSeries() in update; series 0 sets the point count and the x of every
     * index.
     */
    protected List<ChartLine> seriesList;
    protected ChartStyle topAxisConfig;
    protected AxisGrid bottomAxisConfig;
    /**
     * Pixel gap between bars; set once to getDefaultBarGap by calcBarLayout, then scaled by
     * onScale.
     */
    protected float barGap = 1f;
    /**
     * Computed by calcBarLayout so maxBarCount bars and their gaps fill the usable width.
     */
    protected float barWidth = 0;
    /**
     * Share of the split height given to the upper panel; only the ratio to lowerRatio counts.
     */
    protected float upperRatio = 60.0f;
    protected float lowerRatio = 40.0f;
    protected int gapHeight = dp10;
    /**
     * Number of bar slots that fit across the width; also the count above which
     * updateOffsetForCount scrolls.
     */
    protected int maxBarCount = 30;
    /**
     * Bar range, filled by getMaxBarValue and getMinBarValue and then rounded and padded by
     * calculateRange.
     */
    protected double maxBarY;
    protected double minBarY;
    protected RectF barRect = new RectF();
    /**
     * Holds the same RectF object as lineRect, so the writes in layoutRects and updateRightPadding
     * also move lineRect.
     */
    protected RectF upperPlotRect = lineRect;
    protected RectF lowerPlotRect = new RectF();
    protected RectF upperRect = new RectF();
    protected RectF lowerRect = new RectF();
    /**
     * One bar plus one gap; returned by getBarStepX and copied into pointSpacing.
     */
    protected float barStepX = defaultBarStep;
    protected int barColor = 0xFF7E87BF;
    protected Paint barPaint;
    protected Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Line value range mapped onto the upper plot height by updatePositions.
     */
    protected double maxYValue;
    protected double minYValue;
    protected float lastPointX;
    /**
     * Fractions of the bar span added above and below it in calculateRange; at {0, 0} the bar
     * range gets no padding.
     */
    protected float scaleFactors[] = {0, 0};
    private int axisTextColor = 0xFF7E7E86;
    protected int yTextColor = axisTextColor;
    protected int defaultColor = 0xFFB8B8BC;
    /**
     * Compared with the lower-cased series name, so entries only match if they are lower case.
     */
    protected HashSet<String> hiddenSeriesNames = new HashSet<>();
    /**
     * Drawable height of the lower plot, without the bottom config's inner insets; bar heights
     * scale to it.
     */
    protected float plotHeight;
    protected boolean portrait = true;
    protected float minBarHeight = dp1;
    /**
     * Makes calcBarLayout reset barGap only on its first run, so a gap changed by zooming survives
     * later layouts.
     */
    private boolean initialized = false;
    /**
     * Pixel spacing of the grid lines in each panel, set by updateSteps.
     */
    float topXStep, topYStep, bottomXStep, bottomYStep;
    private float barRadius = 0f;
    /**
     * Pixel y of the bar value 0; bars grow up or down from it.
     */
    private float zeroLineY;
    protected Paint selectedPointPaint;
    protected float selectedPointRadius = dp3;
    protected float selectedRingRadius = dp6;
    /** Points and bars more than one step outside the plot are not drawn. */
    protected boolean skipOffscreen;
    /**
     * Copied from attribute.spacing in initAttributes.
     */
    protected int paddingValue;
    /** The widest right label allowed, the label width in use and the gap beside the labels. */
    protected float maxPadding;
    protected float clampedLabelWidth;
    protected int rightGap = dp4;
    /** The x where the labels of the right axis end. */
    protected float chartRight;
    /**
     * Pattern built from a fixed sample; replaced in getWidthDecimalFormat once data exists.
     */
    DecimalFormat valueFormat = new DecimalFormat(createFormatPattern("0.00"));

    public LineMixedView(Context context) {
        super(context);
    }

    public LineMixedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineMixedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called from initAttributes; the result's firstArray[1] and [3] are the outer top and bottom
     * insets in dp, secondArray[1] and [3] the inner ones, thirdArray the grid line counts.
     */
    public abstract ChartStyle createTopAxisConfig();

    /**
     * Appends one bar for a label point, centred on its x and barWidth wide, spanning from its y
     * to zeroLineY. Bars whose centre is more than one barWidth outside the lower plot add
     * nothing.
     */
    private void addBarPath(Path path, ValuePoint point) {
        Logger.debug("barWidth:" + barWidth);
        if (point.getPointF().x < lowerPlotRect.left - barWidth)
            return;
        if (point.getPointF().x > lowerPlotRect.right + barWidth)
            return;
        if (!isRoundedBars()) {
            // Screen y grows downward, so y above zeroLineY is a positive value and the rect runs
            // from y down to the baseline.
            if (point.getPointF().y < zeroLineY) {
                path.addRect(point.getPointF().x - barWidth / 2.0f, point.getPointF().y, point.getPointF().x + barWidth / 2.0f, zeroLineY, Path.Direction.CCW);
            } else {
                path.addRect(point.getPointF().x - barWidth / 2.0f, zeroLineY, point.getPointF().x + barWidth / 2.0f, point.getPointF().y, Path.Direction.CCW);
            }
        } else {
            // Rounded bars get a minimum height of minBarHeight and a corner radius of half the
            // shorter side; a bar 10 wide and 4 high gets radius 2, giving fully rounded ends.
            if (point.getPointF().y < zeroLineY) {
                barRect = new RectF(point.getPointF().x - barWidth / 2.0f, point.getPointF().y, point.getPointF().x + barWidth / 2.0f, zeroLineY);
                float height = barRect.height();
                // A zero-height bar stays empty; only a non-zero bar shorter than minBarHeight is
                // stretched, away from the baseline.
                if (height != 0 && height < minBarHeight) {
                    barRect.top = barRect.bottom - minBarHeight;
                }
                barRadius = Math.min(barRect.width(), barRect.height()) / 2;
                float radius = barRadius;
                float[] radius2 = {radius, radius, radius, radius, radius, radius, radius, radius};
                path.addRoundRect(barRect, radius2, Path.Direction.CCW);
            } else {
                barRect = new RectF(point.getPointF().x - barWidth / 2.0f, zeroLineY, point.getPointF().x + barWidth / 2.0f, point.getPointF().y);
                float height = barRect.height();
                if (height > 0 && height < minBarHeight) {
                    barRect.bottom = barRect.top + minBarHeight;
                }
                barRadius = Math.min(barRect.width(), barRect.height()) / 2;
                float radius = barRadius;
                float[] radius2 = {radius, radius, radius, radius, radius, radius, radius, radius};
                path.addRoundRect(barRect, radius2, Path.Direction.CCW);
            }

        }
    }

    /**
     * Collects every bar into one path and draws it once in barColor, so all bars share one
     * colour.
     */
    private void drawBars(Canvas canvas) {
        Path path = new Path();
        for (ValuePoint value : chartData.getLabels()) {
            // A null label ends the loop; bars already added are still drawn.
            if (value == null)
                return;
            if (value.getState() != 0) {
                addBarPath(path, value);
            } else {
                addBarPath(path, value);
            }
        }
        barPaint.setColor(barColor);
        canvas.drawPath(path, barPaint);
    }

    /**
     * Covers the strips left and right of plotRect, widened by the axis stroke, after the clipped
     * data is drawn. With a non-default skin they are cleared to transparent; otherwise fillPaint
     * is painted over them. Overlays are drawn after this, so labels in those strips survive.
     */
    private void clearOutsideArea(Canvas canvas) {
        RectF bottomLeft = new RectF(0f, 0f, plotRect.left - axisPaint.getStrokeWidth(), viewHeight);
        RectF bottomRight = new RectF(plotRect.right + axisPaint.getStrokeWidth(), 0f, viewWidth, viewHeight);
        if (skinOptions != null && !skinOptions.isDefaultState()) {
            canvas.save();
            canvas.clipRect(bottomLeft);
            canvas.drawColor(backgroundColor, PorterDuff.Mode.CLEAR);
            canvas.restore();
            canvas.save();
            canvas.clipRect(bottomRight);
            canvas.drawColor(backgroundColor, PorterDuff.Mode.CLEAR);
            canvas.restore();
        } else {
            // The transfer mode is set to plain source-over each time, so a mode left on the
            // shared fillPaint cannot change how the strips are painted.
            fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            canvas.drawRect(bottomLeft, fillPaint);
            canvas.drawRect(bottomRight, fillPaint);
        }
    }

    public abstract AxisGrid createBottomAxisConfig();

    /**
     * Splits contentRect into the upper and lower panels, copies them into the plot rects, and
     * then sizes the bars from the new plot sizes.
     */
    @Override
    public void layoutRects() {
        super.layoutRects();
        upperRect.left = contentRect.left;
        upperRect.top = contentRect.top + dpToPx(topAxisConfig.firstArray[1]);
        upperRect.right = contentRect.right;
        // The usable height, minus the gap and the outer paddings, is split by
        // upperRatio:lowerRatio. Example: 500 high, gap 30, no padding, 60:40 gives an upper
        // bottom 282 below contentRect.top.
        upperRect.bottom = contentRect.top + (getUseageHeight() - gapHeight - dpToPx(topAxisConfig.firstArray[1] + topAxisConfig.firstArray[3])) * upperRatio / (upperRatio + lowerRatio);
        lowerRect.left = contentRect.left;
        // The lower panel starts below the gap, the upper config's bottom inset and the lower
        // config's top inset.
        lowerRect.top = upperRect.bottom + gapHeight + dpToPx(bottomAxisConfig.firstArray[1]) + dpToPx(topAxisConfig.firstArray[3]);
        lowerRect.right = contentRect.right;
        lowerRect.bottom = contentRect.bottom - dpToPx(bottomAxisConfig.firstArray[3]);
        // Plot rects start equal to the panel rects; updateRightPadding narrows their right edges
        // later.
        upperPlotRect.left = upperRect.left;
        upperPlotRect.right = upperRect.right;
        upperPlotRect.top = upperRect.top;
        upperPlotRect.bottom = upperRect.bottom;
        lowerPlotRect.left = lowerRect.left;
        lowerPlotRect.right = lowerRect.right;
        lowerPlotRect.top = lowerRect.top;
        lowerPlotRect.bottom = lowerRect.bottom;
        chartRight = upperPlotRect.right;
        // Runs last because it reads the plot rect heights just set.
        calcBarLayout();
    }

    @Override
    protected void onScale(ScaleGestureDetector detector) {
        super.onScale(detector);
        // Bar width and gap are scaled by pointSpacing / lastPointStep so bars stay in step with the
        // point spacing after zooming.
        float ratio = pointSpacing / lastPointStep;
        barWidth *= ratio;
        barGap *= ratio;
    }

    @Override
    protected void onResetState() {

    }

    /**
     * Builds the paints used here. axisPaint, labelPaint, axisTextPaint and valueTextPaint are
     * created anew, so settings made by the base class on them are replaced.
     */
    @Override
    public void initPaints() {
        super.initPaints();
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        barPaint.setStrokeWidth(0.5f);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setAlpha(220);
        gridPaint.setColor(highlightStroke);
        seriesPaint.setStyle(Paint.Style.FILL);
        seriesPaint.setStrokeWidth(dp1);
        selectedPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPointPaint.setColor(0xFF444444);
        selectedPointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        selectedPointPaint.setStrokeWidth(3f);
        selectedPointPaint.setStrokeCap(Paint.Cap.ROUND);
        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setColor(highlightStroke);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(1);
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(0xFF7E7E86);
        labelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        labelPaint.setStrokeWidth(1);
        labelPaint.setTextSize(dp9);
        axisTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisTextPaint.setColor(axisTextColor);
        axisTextPaint.setStyle(Paint.Style.FILL);
        axisTextPaint.setStrokeWidth(2f);
        axisTextPaint.setTextSize(dp10);
        valueTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valueTextPaint.setColor(0xFF7E7E86);
        valueTextPaint.setStyle(Paint.Style.FILL);
        valueTextPaint.setStrokeWidth(3f);
        valueTextPaint.setTextSize(dp5 * 2);
        highlightPaint.setColor(Color.parseColor("#AEAEAE"));
        // Width of a fixed sample string at the axis text size; updateRightPadding never reserves
        // more than this for the right labels.
        maxPadding = measureTextWidth(axisTextPaint, "-000.0000");

    }

    protected float getDefaultBarGap() {
        return dp1;
    }

    /**
     * Sizes bars so count slots with count - 1 gaps fill the usable width. Example: width 329,
     * count 30, gap 1 gives barWidth (329 - 29) / 30 = 10 and a step of 11. The step becomes
     * pointSpacing, and originX puts the first bar's centre half a bar in from the left edge.
     */
    protected void calcBarLayout() {
        if (!initialized) {
            initialized = true;
            barGap = getDefaultBarGap();
        }
        float plotH = upperPlotRect.height();
        plotH -= dpToPx(topAxisConfig.secondArray[1]);
        plotH -= dpToPx(topAxisConfig.secondArray[3]);
        // Lower plot height less its inner top and bottom insets; updatePositions scales bar
        // heights to this.
        plotHeight = lowerPlotRect.height() - dpToPx(bottomAxisConfig.secondArray[1]) - dpToPx(bottomAxisConfig.secondArray[3]);
        float width = getUseageWidth();
        Logger.debug(className, "getUseageWidth:" + width);
        Logger.debug(className, "111barSpace:" + barGap);
        int count = maxBarCount;
        // With skipOffscreen and 2 up to maxBarCount - 1 labels, count shrinks to the label count
        // so the bars fill the width; one label keeps maxBarCount.
        if (skipOffscreen && chartData != null && chartData.getLabels() != null) {
            if (chartData.getLabels().size() > 1 && chartData.getLabels().size() < maxBarCount) {
                count = chartData.getLabels().size();
            }
        }
        barWidth = (width - ((count - 1) * barGap)) / count;
        Logger.debug(className, "111barWidth:" + barWidth);
        barStepX = barWidth + barGap;
        pointSpacing = getBarStepX();
        Logger.debug(className, "111currentIntervalX:" + pointSpacing);
        originX = offsetX + contentRect.left + chartPaddingLeft + barWidth / 2;
    }

    /**
     * Draws the upper grid before the lower one; the lower grid keeps the colour the upper left on
     * gridPaint.
     */
    @Override
    public void drawGrid2(Canvas canvas) {
        drawUpperGrid(canvas);
        drawLowerGrid(canvas);
    }

    /**
     * Matches the lower-cased series name against hiddenSeriesNames.
     */
    protected boolean isSeriesHidden(ChartLine series) {
        if (hiddenSeriesNames.size() > 0 && hiddenSeriesNames.contains(series.name().toLowerCase()))
            return true;
        else
            return false;
    }

    /**
     * Maps a touch x to a point index of series 0. x at or left of originX gives 0, x at or past
     * the last point gives the last index, and anything between is found by searchIndex over the
     * full range.
     */
    @Override
    public int getIndexAtX(float x) {
        if (x <= originX) {
            return 0;
        }
        List<ChartPoint> lineList = seriesList.get(0).getPoints();
        if (x >= (originX + pointSpacing * (lineList.size() - 1))) {
            return seriesList.get(0).getPoints().size() - 1;
        }
        return searchIndex(0, lineList.size(), x);
    }

    /**
     * Turns values into pixels. The bar baseline comes first, then each index's x is set on every
     * series point and on the matching label, then line y values, then bar y values. Every series
     * and the label list must be at least as long as series 0.
     */
    @Override
    public BaseView updatePositions() {
        if (seriesList != null && seriesList.size() > 0) {
            // Without values below zero the baseline sits on the lower plot bottom less its inner
            // inset. Otherwise it is raised by the share of the range below zero: range -20..80
            // and height 200 put it 40 px up.
            if (minBarY > 0) {
                zeroLineY = lowerPlotRect.bottom - dpToPx(bottomAxisConfig.secondArray[3]);
            } else {
                zeroLineY = (float) (lowerPlotRect.bottom - dpToPx(bottomAxisConfig.secondArray[3]) - plotHeight * (0 - minBarY) / (maxBarY - minBarY));
            }
            // This local shadows the field and holds the upper plot height for the lines; the bar
            // loop uses this.plotHeight, the lower one.
            float plotHeight = upperPlotRect.height();
            float plotBottom = upperPlotRect.bottom;
            float valueRange = (float) (maxYValue - minYValue);
            float barValueRange = (float) (maxBarY - minBarY);
            ChartLine series = seriesList.get(0);
            float x = 0f;
            for (int j = 0, count = series.getPoints().size(); j < count; j++) {
                x = getBarX(series.getPoints().get(j), j);
                lastPointX = x;
                for (ChartLine series1 : seriesList) {
                    series1.getPoints().get(j).pointF().x = x;
                }
                chartData.getLabels().get(j).setX(x);
            }
            for (ChartLine series2 : seriesList) {
                for (ChartPoint point : series2.getPoints()) {
                    // minYValue maps to the upper plot bottom and maxYValue to its top. Example:
                    // range 0..100, height 200, bottom 300, value 25 gives y 250.
                    float y = plotBottom - ((float) ((point.valueY() - minYValue) / valueRange)) * plotHeight;
                    lastPointX = x;
                    if (point.state() != -1000) {
                        point.pointF().y = (y);
                    } else {
                        // Points with state -1000 are moved far off the canvas; drawData also
                        // skips them.
                        point.pointF().y = -9999999f;
                    }
                }
            }
            for (ValuePoint value : chartData.getLabels()) {
                // Height counts from value 0 against the whole bar span. Example: span -20..80 and
                // height 200 make the value 30 60 px above zeroLineY, and a negative value lands
                // below it.
                double height = (value.getValueY() - 0) / barValueRange * this.plotHeight;
                if (height != 0) {
                    value.setY((float) (zeroLineY - height));
                } else {
                    value.setY(zeroLineY);
                }
            }
        }

        return this;
    }

    @Override
    protected float getBarStepX() {
        return barStepX;
    }

    @Override
    public boolean isDataReady() {
        return super.isDataReady() && chartData != null;
    }

    /**
     * Tells whether x lies before the midpoint to the previous point (-1), past the midpoint to
     * the next (1), or between (0), using series 0. Example: points at 100, 120, 140 and index 1;
     * x 108 is left of 110 so -1, x 131 is past 130 so 1.
     */
    @Override
    public int getSelectDirection(float x, int index) {
        List<ChartPoint> arrayList = seriesList.get(0).getPoints();
        // A single point, and the last index of longer series, always gives 0.
        if (arrayList.size() == 1) {
            return 0;
        } else if (arrayList.size() == 2) {
            if (index == 0) {
                ChartPoint point = arrayList.get(index);
                ChartPoint afterPoint = arrayList.get(index + 1);
                float afterStepX = afterPoint.pointF().x - point.pointF().x;
                if (x >= (point.pointF().x + afterStepX / 2)) {//在当前点后半部分
                    return 1;
                } else {
                    return 0;
                }
            } else if (index == 1) {
                ChartPoint beforePoint = arrayList.get(index - 1);
                ChartPoint point = arrayList.get(index);
                float beforeStepX = point.pointF().x - beforePoint.pointF().x;
                if ((point.pointF().x - beforeStepX / 2) > x) {//在当前点前半部分
                    return -1;
                } else {
                    return 0;
                }
            }
        }
        if (index > arrayList.size() - 2) {
            return 0;
        }
        if (index == 0) {
            ChartPoint point = arrayList.get(index);
            ChartPoint afterPoint = arrayList.get(index + 1);
            float afterStepX = afterPoint.pointF().x - point.pointF().x;
            if (x >= (point.pointF().x + afterStepX / 2)) {//在当前点后半部分
                return 1;
            } else {
                return 0;
            }
        }
        ChartPoint beforePoint = arrayList.get(index - 1);
        ChartPoint point = arrayList.get(index);
        ChartPoint afterPoint = arrayList.get(index + 1);
        float beforeStepX = point.pointF().x - beforePoint.pointF().x;
        float afterStepX = afterPoint.pointF().x - point.pointF().x;
        if ((point.pointF().x - beforeStepX / 2) > x) {//在当前点前半部分
            return -1;
        } else if (x >= (point.pointF().x + afterStepX / 2)) {//在当前点后半部分
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Bars are drawn through this hook so subclasses can replace or add to the bar layer.
     */
    protected void drawBarLayer(Canvas canvas) {
        drawBars(canvas);
    }

    /**
     * Builds the label format from the first point's formatted value, so axis labels share its
     * decimal pattern; without points the previous format is kept.
     */
    protected DecimalFormat getWidthDecimalFormat() {
        if (chartData != null && seriesList.size() > 0 && seriesList.get(0).getPoints().size() > 0) {
            ChartPoint s = seriesList.get(0).getPoints().get(0);
            valueFormat = new DecimalFormat(createFormatPattern(s.valueYString()));
        }
        return valueFormat;
    }

    /**
     * Closes an area from the last point down to contentRect.bottom and back up to the first point,
     * then appends the line. The gradient runs from alpha 0x80 at y 0 to transparent at the upper
     * panel bottom. getColorHex must be "#RRGGBB", because an alpha pair is put in front of the
     * six digits before parsing.
     */
    protected void drawGradientFill(Canvas canvas, ChartLine series,
                                    ChartPoint firstPoint, ChartPoint lastPoint, Path linePath,
                                    Path fillPath) {
        if (this.topAxisConfig.enabled) {
            if (firstPoint != null && lastPoint != null) {
                fillPath.moveTo(lastPoint.pointF().x, lastPoint.pointF().y);
                fillPath.lineTo(lastPoint.pointF().x, contentRect.bottom);
                fillPath.lineTo(firstPoint.pointF().x, contentRect.bottom);
                fillPath.lineTo(firstPoint.pointF().x, firstPoint.pointF().y);
                fillPath.addPath(linePath);
                Paint paint = new Paint();
                Shader mShader = new LinearGradient(0, 0, 0,
                        upperPlotRect.bottom, Color.parseColor("#80" + series.getColorHex().replace("#", "")),
                        Color.parseColor("#00" + series.getColorHex().replace("#", "")), Shader.TileMode.CLAMP);
                paint.setShader(mShader);
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawPath(fillPath, paint);
            }
        }
    }

    /**
     * Scans all series for the largest value, skipping points with state -1000. If every point is
     * skipped, or there are none, maxYValue becomes Integer.MIN_VALUE. A fixed maximum keeps the
     * stored value.
     */
    public double calcMaxValue() {
        if (!isMaxYFixed()) {
            double hValue = Integer.MIN_VALUE;
            for (ChartLine series : seriesList) {
                for (ChartPoint point : series.getPoints()) {
                    if (point.state() == -1000)
                        continue;
                    if (hValue < point.valueY()) {
                        hValue = point.valueY();
                    }
                }
            }
            maxYValue = hValue;
        }
        return maxYValue;
    }

    @Override
    protected boolean canScrollMore(float distance) {
        // Scrolling is allowed only for positive distances while the last bar step ends left of
        // contentRect.right - rightMargin.
        if (distance > 0 && originX + pointSpacing * chartData.getLabels().size() < contentRect.right - rightMargin) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Mirror of calcMaxValue: the smallest value wins, and with no usable points the result is
     * Integer.MAX_VALUE.
     */
    public double calcMinValue() {
        if (!isMinYFixed()) {
            double hValue = Integer.MAX_VALUE;
            for (ChartLine series : seriesList) {
                for (ChartPoint point : series.getPoints()) {
                    if (point.state() == -1000)
                        continue;
                    if (hValue > point.valueY()) {
                        hValue = point.valueY();
                    }
                }
            }
            minYValue = hValue;
        }
        return minYValue;
    }

    /**
     * Starts from 0, so the bar maximum is never below 0 unless fixed. With bars 5..50 this gives
     * 50 and getMinBarValue gives 0, so the bar range always holds zero.
     */
    public double getMaxBarValue() {
        if (!isMaxBarFixed()) {
            double hValue = 0;
            for (ValuePoint valuePoint : chartData.getLabels()) {
                if (valuePoint.getState() == -1000)
                    continue;
                if (hValue < valuePoint.getValueY()) {
                    hValue = valuePoint.getValueY();
                }
            }
            maxBarY = hValue;
        }
        return maxBarY;
    }

    /**
     * Starts from 0, so the bar minimum is never above 0 unless fixed; zeroLineY therefore lies
     * inside the computed range.
     */
    public double getMinBarValue() {
        if (!isMinBarFixed()) {
            double hValue = 0;
            for (ValuePoint valuePoint : chartData.getLabels()) {
                if (valuePoint.getState() == -1000)
                    continue;
                if (hValue > valuePoint.getValueY()) {
                    hValue = valuePoint.getValueY();
                }
            }
            minBarY = hValue;
        }
        return minBarY;
    }

    /**
     * Scales a bar span by scaleFactors[0] (top padding) or scaleFactors[1] (bottom padding).
     */
    protected float scaleXValue(float offset) {
        return offset * scaleFactors[0];
    }

    protected float scaleYValue(float offset) {
        return offset * scaleFactors[1];
    }

    /**
     * x of an index: originX plus whole steps. Example: originX 20, spacing 11, index 3 gives 53.
     */
    protected float getBarX(ChartPoint point, int index) {
        return this.originX + (index) * pointSpacing;
    }

    @Override
    protected float getXPosition(int index) {
        return originX + index * pointSpacing;
    }

    /**
     * The item count follows series 0; no series gives 0.
     */
    @Override
    public void updateDataCount() {
        if (seriesList != null && seriesList.size() > 0) {
            this.itemCount = seriesList.get(0).getPoints().size();
        } else {
            this.itemCount = 0;
        }
    }

    @Override
    public void applyDefaultStyle() {
        super.applyDefaultStyle();
        if (skinOptions != null)
            skinOptions.setBarYTextColorResourceId(cn.com.chinamoney.ideal.rmb.R.color.fcl_line_graph_y_text_color);
    }

    /**
     * With at least maxBarCount labels, scrolls so the newest bars are visible. Example: 40
     * labels, 30 slots, spacing 11, barWidth 10, no padding gives offsetX -(12 * 11) - 10 = -142,
     * and clampOffset then pulls the last bar to the right limit. postInvalidate lets this run off
     * the UI thread.
     */
    public void updateOffsetForCount() {
        if (chartData != null && chartData.labels != null && chartData.labels.size() > 0) {
            int dataCount = chartData.labels.size();
            if (dataCount >= maxBarCount) {
                offsetX = -(dataCount - maxBarCount + 2) * pointSpacing - barWidth - chartPaddingLeft;
                clampOffset();
                postInvalidate();
            }
        }
    }

    /**
     * When these flags are false, the grid loops skip the first and last line of each set, leaving
     * the panel edges to the highlight stroke.
     */
    protected boolean isDrawAllUpperXLines() {
        return false;
    }

    protected boolean isDrawAllUpperYLines() {
        return false;
    }

    /** The layers of ChartLayer, public as the interface has them. */
    @Override
    public void drawBackground(Canvas canvas) {
        super.drawBackground(canvas);
    }

    @Override
    public void drawGrid(Canvas canvas) {
        super.drawGrid(canvas);
    }

    @Override
    public void drawLines(Canvas canvas) {
        super.drawLines(canvas);
    }

    @Override
    public void drawPoints(Canvas canvas) {
        super.drawPoints(canvas);
    }

    @Override
    public void drawLabels(Canvas canvas) {
        super.drawLabels(canvas);
    }

    /** The labels of the Y axes, of the X axis and any further labels; drawn over the data. */
    protected void drawYAxisLabels(Canvas canvas) {
    }

    protected void drawXAxisLabels(Canvas canvas) {
    }

    protected void drawExtraLabels(Canvas canvas) {
    }

    /** The line and the label at the touched index. */
    protected void drawSelectionLine(Canvas canvas) {
    }

    protected void drawSelectionLabel(Canvas canvas) {
    }

    protected boolean isDrawAllLowerYLines() {
        return false;
    }

    protected boolean isRoundedBars() {
        return false;
    }

    /**
     * Fills maxYValue and maxBarY as a side effect. The returned maxY is the base value and is
     * not changed here.
     */
    @Override
    protected double getChartMax() {
        maxYValue = calcMaxValue();
        maxBarY = getMaxBarValue();
        return maxY;
    }

    protected boolean isDrawAllLowerXLines() {
        return false;
    }

    @Override
    public void update(Dataset data, int count) {
        chartData = data;
        // A null dataset also clears seriesList, so drawData and updatePositions do nothing.
        if (chartData != null)
            seriesList = data.getSeries();
        else
            seriesList = null;
        onDataChanged();
    }

    /**
     * For each series, draws a solid dot in its colour and a wider ring with alpha 0x30 at the
     * selected index, then the selection line. The index is checked only against series 0, and
     * getColorHex must be "#RRGGBB" for the ring colour. The label is drawn whenever labels exist.
     */
    @Override
    protected void drawSelectedPoint(Canvas canvas) {
        if (chartData != null && selectedIndex >= 0) {
            if (seriesList != null && seriesList.size() > 0 && seriesList.get(0).getPoints().size() > selectedIndex) {
                for (ChartLine series : seriesList) {
                    selectedPointPaint.setColor(series.getColor());
                    ChartPoint point = series.getPoints().get(selectedIndex);
                    canvas.drawCircle(point.pointF().x, point.pointF().y, selectedPointRadius, selectedPointPaint);
                    selectedPointPaint.setColor(Color.parseColor(series.getColorHex().replace("#", "#30")));
                    canvas.drawCircle(point.pointF().x, point.pointF().y, selectedRingRadius, selectedPointPaint);
                }
                drawSelectionLine(canvas);
            }
            if (chartData.getLabels() != null && chartData.getLabels().size() > 0) {
                drawSelectionLabel(canvas);
            }
        }
    }

    protected boolean isBarLabelVisible() {
        return false;
    }

    public boolean isMaxYFixed() {
        return false;
    }

    public boolean isMinYFixed() {
        return false;
    }

    /**
     * Rounds the line range and the bar range separately through adjustAxisRange. The holders
     * carry each pair in and out, because a double cannot be changed through a parameter.
     */
    protected void adjustRange() {
        GraphBaseView.AxisRange maxHolder = new GraphBaseView.AxisRange();
        maxHolder.setValue(maxYValue);
        GraphBaseView.AxisRange minHolder = new GraphBaseView.AxisRange();
        minHolder.setValue(minYValue);
        adjustAxisRange(minHolder, maxHolder);
        minYValue = minHolder.value;
        maxYValue = maxHolder.value;
        GraphBaseView.AxisRange maxBarHolder = new GraphBaseView.AxisRange();
        maxBarHolder.setValue(maxBarY);
        GraphBaseView.AxisRange minBarHolder = new GraphBaseView.AxisRange();
        minBarHolder.setValue(minBarY);
        adjustAxisRange(minBarHolder, maxBarHolder);
        minBarY = minBarHolder.value;
        maxBarY = maxBarHolder.value;
    }

    /**
     * Runs after adjustRange has rounded both ranges. A negative span falls back to defaults. A
     * zero span is widened by 10 each way, so updatePositions never divides by zero. Otherwise the
     * span is padded by fractions of itself. Example: 0..100 with zoomDeltas {0.1, 0.1} gives
     * -10..110.
     */
    @Override
    protected void calculateRange() {
        adjustRange();
        double maxY = this.maxYValue;
        double minY = this.minYValue;
        float valueRange = (float) (maxY - minY);
        if (valueRange < 0) {
            this.maxYValue = 100.0;
            this.minYValue = 0.0;
        } else if (valueRange == 0) {
            this.maxYValue = maxY + 10.0;
            this.minYValue = minY - 10.0;
        } else {
            this.maxYValue = maxY + zoomDeltas[0] * valueRange;
            this.minYValue = minY - valueRange * zoomDeltas[1];
        }
        double maxBar = this.maxBarY;
        double minBar = this.minBarY;
        float barRange = (float) (maxBar - minBar);
        // Bars use their own fallbacks: a negative span becomes 0..10, a zero span is widened by
        // 10 each way, and any other span is padded through scaleFactors.
        if (barRange < 0) {
            this.maxBarY = 10.0;
            this.minBarY = 0.0;
        } else if (barRange == 0) {
            this.maxBarY = maxBar + 10.0;
            this.minBarY = minBar - 10.0;
        } else {
            this.maxBarY = maxBar + scaleXValue(barRange);
            this.minBarY -= (double) scaleYValue(barRange);
        }
    }

    @Override
    public void onClearState() {

    }

    public boolean isMinBarFixed() {
        return false;
    }

    public boolean isMaxBarFixed() {
        return false;
    }

    @Override
    protected double getChartMin() {
        minYValue = calcMinValue();
        minBarY = getMinBarValue();
        return minY;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    /**
     * A skin id of -99999999 leaves yTextColor as it was; any other value is stored directly as
     * the colour.
     */
    @Override
    public void updateTheme() {
        super.updateTheme();
        if (skinOptions != null) {
            int id = skinOptions.getBarYTextColorResource();
            if (id != -99999999)
                this.yTextColor = id;
        }
    }

    /**
     * Fills the lower panel with highlightFill and outlines it with highlightStroke. The shared
     * axisPaint is left as a stroke in highlightStroke with no path effect.
     */
    public void drawLowerHighlight(Canvas canvas) {
        if (this.bottomAxisConfig != null && this.bottomAxisConfig.enabled) {
            axisPaint.setPathEffect(null);
            axisPaint.setStyle(Paint.Style.FILL);
            axisPaint.setColor(highlightFill);
            canvas.drawRect(lowerRect, axisPaint);
            axisPaint.setStyle(Paint.Style.STROKE);
            axisPaint.setColor(highlightStroke);
            canvas.drawRect(lowerRect, axisPaint);
        }
    }

    /**
     * Same as drawLowerHighlight for the upper panel, only when the upper config is set and
     * enabled.
     */
    public void drawUpperHighlight(Canvas canvas) {
        if (this.topAxisConfig != null && this.topAxisConfig.enabled) {
            axisPaint.setPathEffect(null);
            axisPaint.setStyle(Paint.Style.FILL);
            axisPaint.setColor(highlightFill);
            canvas.drawRect(upperRect, axisPaint);
            axisPaint.setStyle(Paint.Style.STROKE);
            axisPaint.setColor(highlightStroke);
            canvas.drawRect(upperRect, axisPaint);
        }
    }

    @Override
    public void drawHighlights(Canvas canvas) {
        drawUpperHighlight(canvas);
        drawLowerHighlight(canvas);
    }

    /**
     * Vertical lines sit topXStep apart from the left edge, and horizontal lines topYStep apart
     * from the bottom. flagA picks solid or dashed verticals and flagB horizontals. With
     * thirdArray[0] at 18, the 16 inner vertical lines are drawn unless isDrawAllUpperXLines is
     * true.
     */
    public void drawUpperGrid(Canvas canvas) {
        if (topAxisConfig.flagA) {
            gridPaint.setPathEffect(null);
        } else {
            gridPaint.setPathEffect(dashEffect);
        }
        gridPaint.setColor(verticalGridColor);
        for (int i = 0; i < topAxisConfig.thirdArray[0]; i++) {
            if (isDrawAllUpperXLines() || (i != 0 && i != topAxisConfig.thirdArray[0] - 1))
                canvas.drawLine(upperPlotRect.left + i * topXStep, upperPlotRect.bottom, upperPlotRect.left + i * topXStep, upperPlotRect.top, gridPaint);
        }
        gridPaint.setColor(horizontalGridColor);
        if (topAxisConfig.flagB) {
            gridPaint.setPathEffect(null);
        } else {
            gridPaint.setPathEffect(dashEffect);
        }
        for (int i = 0; i < topAxisConfig.thirdArray[1]; i++) {
            if (isDrawAllUpperYLines() || (i != 0 && i != topAxisConfig.thirdArray[1] - 1))
                canvas.drawLine(upperPlotRect.left, upperPlotRect.bottom - i * topYStep, upperPlotRect.right, upperPlotRect.bottom - i * topYStep, gridPaint);
        }
    }

    /**
     * Same layout for the lower panel with the bottom config. Its colour is not set here, so it is
     * whatever gridPaint holds; after drawUpperGrid that is horizontalGridColor.
     */
    public void drawLowerGrid(Canvas canvas) {
        if (bottomAxisConfig.flagA) {
            gridPaint.setPathEffect(null);
        } else {
            gridPaint.setPathEffect(dashEffect);
        }
        for (int i = 0; i < bottomAxisConfig.thirdArray[0]; i++) {
            if (isDrawAllLowerXLines() || (i != 0 && i != bottomAxisConfig.thirdArray[0] - 1))
                canvas.drawLine(lowerPlotRect.left + i * bottomXStep, lowerPlotRect.bottom, lowerPlotRect.left + i * bottomXStep, lowerPlotRect.top, gridPaint);
        }
        if (bottomAxisConfig.flagB) {
            gridPaint.setPathEffect(null);
        } else {
            gridPaint.setPathEffect(dashEffect);
        }
        for (int i = 0; i < bottomAxisConfig.thirdArray[1]; i++) {
            if (isDrawAllLowerYLines() || (i != 0 && i != bottomAxisConfig.thirdArray[1] - 1))
                canvas.drawLine(lowerPlotRect.left, lowerPlotRect.bottom - i * bottomYStep, lowerPlotRect.right, lowerPlotRect.bottom - i * bottomYStep, gridPaint);
        }
    }

    /**
     * zoomDeltas is zeroed before the base init, so line ranges get no padding unless changed.
     * Both axis configs are created after it, then vertical scrolling is turned off. Nested
     * scrolling is turned off only on API 21 and up, where View has that method.
     */
    @Override
    protected void initAttributes() {
        zoomDeltas = new float[]{0, 0};
        super.initAttributes();
        paddingValue = this.attribute.spacing;
        this.topAxisConfig = createTopAxisConfig();
        this.bottomAxisConfig = createBottomAxisConfig();
        setVerticalScrollEnable(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setNestedScrollingEnabled(false);
        }
    }

    /**
     * The right inset is sized to the widest formatted min/max label, capped at maxPadding, and
     * applied to both panels so their right edges line up. It is skipped while minY and
     * maxY still hold the Integer sentinels.
     */
    @Override
    protected void updateRightPadding() {
        super.updateRightPadding();
        if (axisTextPaint == null) return;
        float leftWidth, rightWidth;
        DecimalFormat format = getWidthDecimalFormat();
        if (minY != Integer.MAX_VALUE && maxY != Integer.MIN_VALUE) {
            leftWidth = Math.max(measureTextWidth(axisTextPaint, format.format(minYValue)), measureTextWidth(axisTextPaint, format.format(maxYValue)));
            if (isBarLabelVisible()) {
                int min = measureTextWidth(axisTextPaint, format.format(minBarY));
                int max = measureTextWidth(axisTextPaint, format.format(maxBarY));
                rightWidth = Math.max(min, max);
                Logger.debug("==max:barMinY" + minBarY);
                Logger.debug("==max:min" + min);
                Logger.debug("==max:max" + max);
            } else {
                rightWidth = 0;
            }
            float max = Math.max(leftWidth, rightWidth);
            // chartRight uses the full label width, while the inset uses the capped one. Example:
            // width 1000, widest label 60, maxPadding 50, gap 4 gives chartRight 936, rightOffset
            // 54 and a content right edge of 946.
            chartRight = getWidth() - max - rightGap;
            clampedLabelWidth = Math.min(max, maxPadding);
            rightOffset = (int) clampedLabelWidth + rightGap;
            contentRect.right = getWidth() - rightOffset;
            upperPlotRect.right = contentRect.right;
            plotRect.right = contentRect.right;
            lowerPlotRect.right = upperPlotRect.right;
            lowerRect.right = contentRect.right;
        }

    }

    /**
     * Keeps offsetX at or below 0, so the first bar cannot be dragged right of its start. If the
     * content ends before contentRect.right - rightMargin, originX is pulled so the last bar's right edge
     * meets that limit. The offset is then clamped to 0 again, so data shorter than the view stays
     * left-aligned.
     */
    @Override
    protected void clampOffset() {
        if (offsetX > 0) {
            offsetX = 0;
        }
        originX = offsetX + contentRect.left + chartPaddingLeft + barWidth / 2;
        if (chartData != null && chartData.labels != null && chartData.labels.size() > 0) {
            float viewMax = originX + (chartData.labels.size() - 1) * pointSpacing + barWidth / 2;
            if (viewMax < contentRect.right - rightMargin) {
                // Example: content right 500, no margin or padding, left 0, 10 labels, spacing 20,
                // barWidth 10 gives originX 500 - 180 - 5 = 315 and offsetX 310, which the next
                // check resets to 0.
                originX = contentRect.right - (chartData.labels.size() - 1) * pointSpacing - barWidth / 2 - rightMargin;
                offsetX = originX - contentRect.left - chartPaddingLeft - barWidth / 2;
            }
            if (offsetX > 0) {
                offsetX = 0;
            }
            originX = offsetX + contentRect.left + chartPaddingLeft + barWidth / 2;
        }
    }

    /**
     * Divides each plot size by the line count minus one, so the first and last lines fall on the
     * edges. A count of 1 gives an infinite float step, not an exception.
     */
    @Override
    public void updateSteps() {
        super.updateSteps();
        topXStep = upperPlotRect.width() / (topAxisConfig.thirdArray[0] - 1);
        topYStep = upperPlotRect.height() / (topAxisConfig.thirdArray[1] - 1);
        bottomXStep = lowerPlotRect.width() / (bottomAxisConfig.thirdArray[0] - 1);
        bottomYStep = lowerPlotRect.height() / (bottomAxisConfig.thirdArray[1] - 1);
    }

    /**
     * Draws each series in the upper plot clip, then the bars in the lower plot clip. It then
     * blanks the side strips and draws the label overlays on top. Points with state -1000 are
     * skipped without breaking the path, so the line joins the values on either side.
     */
    @Override
    public void drawData(Canvas canvas) {
        if (chartData == null || seriesList == null || seriesList.size() <= 0)
            return;
        int lineMode = getDrawMode();
        canvas.save();
        canvas.clipRect(new RectF(upperPlotRect.left, upperPlotRect.top, upperPlotRect.right, upperPlotRect.bottom));
        for (ChartLine series : seriesList) {
            List<ChartPoint> linePoints = series.getPoints();
            Path linePath = new Path();
            Path fillPath = new Path();

            seriesPaint.setColor(series.getColor());
            // Dot radius is one dp more than the line stroke width.
            float pointSize = dp1 + seriesPaint.getStrokeWidth();

            // Dots use the series colour with alpha 0xbb; this needs getColorHex in "#RRGGBB"
            // form.
            pointPaint.setColor(Color.parseColor(series.getColorHex().replace("#", "#bb")));

            ChartPoint afterPoint = null;
            boolean hasDraw = false;
            ChartPoint firstSample = null, lastSample = null;
            PointF cursor = null;
            int sampleCount = 0;
            for (int i = 0; i < linePoints.size(); i++) {
                ChartPoint point = linePoints.get(i);

                // 跳过屏幕外的点，前一个点为空值时仍要处理
                if (skipOffscreen && (point.pointF().x + pointSpacing < contentRect.left || point.pointF().x - pointSpacing > contentRect.right)
                        && (afterPoint == null || afterPoint.state() != -1000)) {
                    afterPoint = point;
                    continue;
                }
                afterPoint = point;
                // If the last point is skipped and only one value was seen, that value still gets
                // a dot, since it has no segment to show.
                if (point.state() == -1000) {
                    if (i == linePoints.size() - 1 && sampleCount == 1 && firstSample != null) {
                        canvas.drawCircle(firstSample.pointF().x, firstSample.pointF().y, pointSize, pointPaint);
                    }
                    continue;
                }

                sampleCount++;
                if (sampleCount == 1) {
                    firstSample = point;
                }
                // A last point that is also the first value gets only a dot, and the loop ends.
                if (i == linePoints.size() - 1 && sampleCount == 1) {
                    canvas.drawCircle(point.pointF().x, point.pointF().y, pointSize, pointPaint);
                    break;
                }
                // Dots are drawn only for visible series, but the line path is still built and
                // stroked.
                if (series.isVisible()) {
                    canvas.drawCircle(point.pointF().x, point.pointF().y, pointSize, pointPaint);
                }

                if (!hasDraw && point.state() != -1000) {//找到第一个有数据的点，移动到这一点，后面的点则连线到这一点
                    if (lineMode == 1) {
                        cursor = point.pointF();
                    }
                    linePath.moveTo(point.pointF().x, point.pointF().y);
                    lastSample = point;

                    hasDraw = true;
                    continue;
                } else {
                    if (lineMode == 0) {
                        linePath.lineTo(point.pointF().x, point.pointF().y);//绘制折线
                    } else if (lineMode == 1) {
                        // Smooth mode puts both control points at the mid x, one at the start y
                        // and one at the end y. From (0,10) to (20,30) they are (10,10) and
                        // (10,30), so each segment leaves and arrives flat.
                        if (cursor != null) {
                            PointF current = point.pointF();
                            float mx = (cursor.x + current.x) / 2;
                            PointF point1 = new PointF();//第一个控制点
                            PointF point2 = new PointF();//第二个控制点
                            point1.y = cursor.y;
                            point1.x = mx;//x取两点中间,y与起点相同
                            point2.y = current.y;
                            point2.x = mx;//x取两点中间,y与终点相同
                            linePath.cubicTo(point1.x, point1.y, point2.x, point2.y, current.x, current.y);
                        }
                        cursor = point.pointF();
                    } else if (lineMode == 3) {
                        if (lastSample != null)
                            linePath.lineTo(point.pointF().x, lastSample.pointF().y);// 阶梯线：先画水平线
                        linePath.lineTo(point.pointF().x, point.pointF().y);//绘制折线
                    }
                }
                lastSample = point;
            }
            // The style is set to stroke for each series because seriesPaint is set to fill in
            // initPaints.
            seriesPaint.setStyle(Paint.Style.STROKE);
            seriesPaint.setAlpha(251);
            canvas.drawPath(linePath, seriesPaint);//绘制路径
            drawGradientFill(canvas, series, firstSample, lastSample, linePath, fillPath);
        }
        canvas.restore();
        canvas.save();
        // The bar clip's right edge is upperPlotRect.right, which updateRightPadding keeps equal
        // to the lower plot's.
        canvas.clipRect(new RectF(lowerPlotRect.left, lowerPlotRect.top, upperPlotRect.right, lowerPlotRect.bottom));
        drawBarLayer(canvas);
        canvas.restore();
        // Blanking runs after the clipped layers and before the overlays, so only the labels are
        // drawn in the side strips.
        clearOutsideArea(canvas);
        drawOverlays(canvas);
    }

    protected void drawOverlays(Canvas canvas) {
        drawYAxisLabels(canvas);
        drawXAxisLabels(canvas);
        drawExtraLabels(canvas);
    }

    /**
     * Builds the default ChartStyle from fixed flags, inset arrays and grid counts.
     */
    @Override
    protected ChartStyle getAttribute() {
        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder();
        builder.setFlags(false, false, true);
        builder.setArrays(new int[]{10, 0, 10, 0}, new int[]{0, 0, 0, 0}, new int[]{18, 4});
        builder.setStyles(true, true, true, true);
        return builder.build();
    }

    @Override
    protected boolean hasSelectableData() {
        if (chartData == null)
            return false;
        if (selectedIndex < 0)
            return false;
        if (chartData.series.size() <= 0)
            return false;
        if (chartData.series.get(0).getPoints().size() <= 0)
            return false;
        if (selectedIndex >= chartData.series.get(0).getPoints().size())
            return false;
        return super.hasSelectableData();
    }
}
