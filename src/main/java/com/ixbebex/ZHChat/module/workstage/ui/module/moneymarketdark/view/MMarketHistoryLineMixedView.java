/*
 * Draws a line series over a strip of volume bars, with a legend, start and end dates, right-hand
 * value labels, a vertical selection line and a three-row tooltip. It plugs into LineMixedView by
 * overriding its hooks for range, layout, spacing, paints and drawing. calculateRange pads the
 * value and bar ranges, and layoutRects sizes the plot rectangles and then calls calcBarLayout.
 * updateOffsetForCount recomputes bar width and gap from the label count once the base offset is
 * set. onDraw selects the last label when nothing is selected, so the crosshair and tooltip paths
 * always have an index once data exists. Shared state such as selectedIndex, maxYValue and
 * pointSpacing lives in the base class.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import androidx.core.content.res.ResourcesCompat;

import com.ixbebex.ZHChat.graph.point.TextLabel;
import com.ixbebex.ZHChat.graph.point.TextLabelList;
import com.ixbebex.ZHChat.graph.base.LineMixedView;
import com.ixbebex.ZHChat.graph.base.ValuePoint;
import com.ixbebex.ZHChat.graph.base.AxisGrid;
import com.ixbebex.ZHChat.graph.base.ChartStyle;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The background, line and grid hooks are overridden empty, so this view draws none of them
 * itself.
 */
public class MMarketHistoryLineMixedView extends LineMixedView {
    /**
     * ARGB colour for the legend; drawLabels sets it on legendPaint again before each legend draw.
     */
    private int labelColor = 0xFFA2A4B1;
    /**
     * Despite its name, initPaints applies this colour to xLabelPaint, which draws the date
     * labels.
     */
    private int upperLabelColor= 0xFF6D728A;
    /**
     * Applied to yLabelPaint, which draws the right-hand value labels.
     */
    private int lowerLabelColor= 0xFFA2A4B1;
    /**
     * Key text of the tooltip's third row; setBarName replaces it.
     */
    private String barName="成交量";

    public MMarketHistoryLineMixedView(Context context) {
        super(context);
    }

    public MMarketHistoryLineMixedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MMarketHistoryLineMixedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Empty here, but calculateRange calls it before any padding, so an override can move
     * maxYValue and minYValue first.
     */
    @Override protected void adjustRange() {
    }

    /**
     * Pads the value range by zoomDeltas. Example with the 0.5 defaults: min 2 and max 4 give
     * range 2, so max becomes 5 and min becomes 1. Equal values 3 and 3 first widen to -7..13
     * (range 20), then pad to -17..23. A negative range (max below min) is reset to 0..100 with no
     * padding.
     */
    @Override
    protected void calculateRange() {
        adjustRange();
        double range = maxYValue - minYValue;
        if (range < 0) {
            // when has no data range
            maxYValue = 100.0;
            minYValue = 0.0;
        } else {
            // all values are equal
            if (range == 0) {
                maxYValue += 10d;
                minYValue -= 10d;
                range = maxYValue - minYValue;
            }

            // zoomDeltas[0] scales the space added above and zoomDeltas[1] the space added below.
            maxYValue += (zoomDeltas[0] * range);
            minYValue -= (range * zoomDeltas[1]);
        }

        // The bar axis only grows upward. minBarY is never changed here, so bars keep their
        // baseline.
        double barRange = maxBarY - minBarY;
        // Same negative-range test as above, but only the top of the bar axis is reset.
        if (barRange < 0) {
            // when has no data range
            maxBarY = 10.0;
        } else {
            // all values are equal
            if (barRange == 0) {
                maxBarY += 10d;
                barRange = maxBarY - minBarY;
            }

            // The bar maximum grows by whatever scaleXValue returns for the bar range.
            maxBarY += scaleXValue((float) barRange);
        }
    }

    /**
     * The firstArray values become the dp insets of contentRect in layoutRects (left, top, right,
     * bottom), as long as this style is the one held in attribute.
     */
    @Override
    protected ChartStyle getAttribute() {
        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder();
        builder.setFlags(true, true, true);
        builder.setArrays(
                new int[] { 16, 38, 56, 20 },
                new int[] { 2, 0, 2, 0 },
                new int[] { 0, 0 });
        builder.setStyles(false, true, true, true);
        builder.setEnabled(true);
        builder.setFlagA(true); builder.setSpacing(0);
        return builder.build();
    }

    /**
     * Runs the base defaults first, then replaces them. zoomDeltas of 0.5 pad half the data range
     * on each side in calculateRange.
     */
    @Override
    public void initDefaults() {
        super.initDefaults();
        crosshairStartColor=0xFFFFFFFF;
        crosshairEndColor=0xFF1B2344;
        zoomDeltas = new float[] { 0.5f, 0.5f };
        scaleFactors = new float[] { 0.2f, 0f };
        barColor = 0xFF4A546D;
    }
    /**
     * Returns -1 when there is no series or no label, 0 at or left of originX, and the last index
     * at or right of the last point. The last-point shortcut is skipped when that point sits at x
     * or y zero, and the search then covers indices 0 up to the point count.
     */
    @Override
    public int getIndexAtX(float x) {
        if (chartData == null || chartData.getSeries() == null || chartData.getSeries().size() <= 0) {
            return -1;
        }

        if (chartData.getLabels().size()<=0) {
            return -1;
        }

        // Touches left of originX pick the first point.
        if (x<=originX) {
            return 0;
        }
        List<ChartPoint> points = chartData.getSeries().get(0).getPoints();
        PointF lastF=chartData.getSeries().get(0).getPoints().get(chartData.getSeries().get(0).getPoints().size()-1).pointF();
        if (x>=lastF.x&&lastF.x!=0&&lastF.y!=0) {
            return chartData.getSeries().get(0).getPoints().size()-1;
        }
        return searchIndex(0, points.size(), x);
    }

    /**
     * With false, drawLabels starts the value labels at upperPlotRect.right + textSize instead of
     * rightAxisX.
     */
    protected boolean isLabelOnAxis() {
        return false;
    }

    protected boolean isShowBars() {
        return true;
    }

    // There must be limits for ViewPort
    @Override
    protected void clampScale() {
        // check scale max
        if (pointSpacing > viewWidth) {
            pointSpacing = viewWidth;
        }

        if (pointSpacing < 1) {
            pointSpacing = 1;
        }
    }

    /**
     * Only stores the flag. maxBarCount changes only on the next layoutRects call.
     */
    @Override
    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    /**
     * Built with setEnabled(false) and a count of 3.
     */
    @Override
    public AxisGrid createBottomAxisConfig() {
        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder();
        builder.setFlags(true, true, true);
        builder.setArrays(
                new int[] { 16, 10, 0, 0 },
                new int[] { 0, 0, 0, 0 },
                new int[] { 0, 0 });
        builder.setStyles(false, true, false, true);
        builder.setEnabled(false);
        builder.setCount(3); builder.setLimit(0xFF000000);
        return builder.build();
    }

    /**
     * drawLabels reads count 5 as the number of value labels, and thirdArray[1] = 5 passes its ">
     * 2" test. layoutRects uses firstArray[1] and firstArray[3] as space reserved above and below
     * the upper plot.
     */
    @Override
    public ChartStyle createTopAxisConfig() {
        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder();
        builder.setFlags(true, true, true);
        builder.setArrays(new int[] { 16, 0, 10, 20 }, new int[] { 0, 0, 0, 0 },
                new int[] { 0, 5 });
        builder.setStyles(false, true, true, true);
        builder.setEnabled(true);
        builder.setCount(5);
        builder.setLimit(0xFF000000);
        return builder.build();
    }

    @Override
    protected void drawContent(Canvas aCanvas) {
        // Reset before every base draw, so content always starts unshifted.
        contentOffset = 0;
        super.drawContent(aCanvas);
    }


    /**
     * A single instance, with its pattern built from "0.0000" by createFormatPattern, returned on
     * every getWidthDecimalFormat call.
     */
    DecimalFormat decimalFormat = new DecimalFormat(createFormatPattern("0.0000"));
    @Override protected DecimalFormat getWidthDecimalFormat() {
        return decimalFormat;
    }
    @Override
    public void drawBackground(Canvas canvas) {
    }

    @Override
    protected boolean isDrawAllUpperYLines() {
        return true;
    }
    @Override
    protected boolean isDrawAllLowerYLines() {
        return true;
    }

    /**
     * Order matters: contentRect is set first because chartRect, upperRect and the plot rects copy
     * it, and calcBarLayout runs last on the finished rects. lowerRect overlaps the bottom of
     * upperRect at lowerRatio/upperRatio of its height. For a 200 px upperRect it is the bottom 40
     * px.
     */
    @Override
    public void layoutRects() {
        if (portrait) {
            // Label counts at or above maxBarCount make updateBarSpacing keep the existing
            // spacing.
            maxBarCount=50;
        }else {
            maxBarCount=90;
        }
        upperRatio = 100;
        lowerRatio = 20;

        gapHeight = 0;

        contentRect.left = dpToPx(attribute.firstArray[0]);
        contentRect.top = dpToPx(attribute.firstArray[1]);
        contentRect.right = viewWidth - dpToPx(attribute.firstArray[2]);
        contentRect.bottom = viewHeight - dpToPx(attribute.firstArray[3]);

        axisRect.left = dpToPx(attribute.firstArray[0]);
        axisRect.top = 0;
        axisRect.right = viewWidth - dpToPx(attribute.firstArray[2]);
        // axisRect spans the full view height and shares its left and right edges with
        // contentRect.
        axisRect.bottom = viewHeight;

        chartRect.left = contentRect.left;
        chartRect.right = contentRect.right;
        chartRect.top = contentRect.top;
        chartRect.bottom = contentRect.bottom;

        upperRect.left = contentRect.left;
        upperRect.top = contentRect.top+ dpToPx(topAxisConfig.firstArray[1]);
        upperRect.right = contentRect.right;
        // The bottom sits at the usable height below contentRect.top, less gapHeight and the dp
        // space that topAxisConfig reserves above and below.
        upperRect.bottom = contentRect.top+ (getUseageHeight() - gapHeight - dpToPx(topAxisConfig.firstArray[3] + topAxisConfig.firstArray[1]));
        lowerRect.left = upperRect.left;
        lowerRect.top = upperRect.bottom - upperRect.height() * lowerRatio / upperRatio;
        lowerRect.right = upperRect.right;
        lowerRect.bottom = upperRect.bottom;

        upperPlotRect.left = upperRect.left;
        upperPlotRect.right = upperRect.right;
        upperPlotRect.top = upperRect.top;
        upperPlotRect.bottom = upperRect.bottom;

        lowerPlotRect.left = lowerRect.left;
        lowerPlotRect.right = lowerRect.right;
        lowerPlotRect.top = lowerRect.top;
        lowerPlotRect.bottom = lowerRect.bottom;

        calcBarLayout();
    }
    /**
     * Spreads 2..maxBarCount-1 labels across the usable width. Example: width 300 and 11 labels
     * give 10 gaps and a first width of 300/10/2 = 15. That width is clamped to getBarSpaceLimit()
     * and then raised to baseSpacing. Bars take 165, so the gap is (300-165)/10 = 13.5. If the gap
     * is under dp1, the width drops by 1 until it is not, since each step adds count/gapCount to
     * the gap. The width is then recomputed, here 15, and pointSpacing and barStepX become 28.5.
     */
    private void updateBarSpacing() {
        if (chartData == null || chartData.getLabels() == null || chartData.getLabels().size() <= 0) {
            return;
        }
        int count = chartData.getLabels().size();
        // One label would give gapCount 0 and a division by zero below.
        if (count <= 1 || count >= maxBarCount) {
            return;
        }

        float totalContentWidth = getUseageWidth();
        float gapCount = count - 1;
        float newBarWidth = totalContentWidth / gapCount/2;

        // Limit the max width to avoid overly large gaps when data is sparse.
        if (newBarWidth > getBarSpaceLimit()) {
            newBarWidth = getBarSpaceLimit();
        }
        // Never shrink below the minimum width.
        if (newBarWidth < baseSpacing) {
            newBarWidth = baseSpacing;
        }

        float totalBarWidth= newBarWidth* count;
        barGap = (getUseageWidth()-totalBarWidth)/gapCount;
        while (barGap < getDefaultBarGap()) {
            newBarWidth--;
            totalBarWidth= newBarWidth* count;
            barGap = (getUseageWidth()-totalBarWidth)/gapCount;
        }
        Logger.debug(className,"333barSpace:"+ barGap);
        barWidth = (getUseageWidth()-gapCount* barGap)/count;
        Logger.debug(className,"333barWidth:"+ barWidth);
        pointSpacing =   barGap+ barWidth;
        barStepX =  barGap+ barWidth;
        barStepX =  barGap+ barWidth;
        // The offset is clamped to the new spacing before the redraw is requested.
        clampOffset();
        postInvalidate();
    }

    /**
     * Upper bound on the first width guess in updateBarSpacing.
     */
    private float getBarSpaceLimit() {
        return textSpacing * 2;
    }

    /**
     * The base update runs first, so the spacing computed afterwards replaces any spacing it set.
     */
    @Override public void updateOffsetForCount() {
        super.updateOffsetForCount();
        updateBarSpacing();
    }


    /**
     * With true, drawSelectionLine takes the branch that always applies the gradient.
     */
    @Override protected boolean isCrosshairEnabled() {
        return true;
    }
    /**
     * The crosshair and mask colours are assigned before super.initPaints() so they already hold
     * these values while it runs. textPaint and tooltipPaint are then replaced with new paints,
     * and the tooltip fill depends on the skin state.
     */
    @Override
    public void initPaints() {
        crosshairStartColor=0xFFFFFFFF;
        crosshairEndColor=0xFF1B2344;
        maskColor=0xAF000000;
        super.initPaints();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#0C0C0C"));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(1f);
        textPaint.setTextSize(textSize);

        tooltipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (skinOptions!=null&&skinOptions.isDefaultState()) {
            tooltipPaint.setColor(Color.parseColor("#abDEEAF7"));
        }else {
            tooltipPaint.setColor(Color.parseColor("#bb101427"));
        }
        tooltipPaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(1.0f);

        linePaint.setAlpha(250);

        legendPaint.setColor(labelColor);
        legendPaint.setFakeBoldText(true);

        xLabelPaint.setColor(upperLabelColor);
        yLabelPaint.setColor(lowerLabelColor);

        xLabelPaint.setTypeface(ResourcesCompat.getFont(getContext(), cn.com.chinamoney.ideal.rmb.R.font.sora_light));
        yLabelPaint.setTypeface(ResourcesCompat.getFont(getContext(), cn.com.chinamoney.ideal.rmb.R.font.sora_light));
        legendPaint.setTypeface(ResourcesCompat.getFont(getContext(),
                cn.com.chinamoney.ideal.rmb.R.font.source_hansanscn_light));
        tooltipPaint.setTypeface(ResourcesCompat.getFont(getContext(),
                cn.com.chinamoney.ideal.rmb.R.font.source_hansanscn_light));
    }

    /**
     * Lowest gap the loop in updateBarSpacing accepts.
     */
    @Override
    protected float getDefaultBarGap() {
        return dp1;
    }

    /**
     * Draws a vertical line at the selected label's x from the bottom to the top of upperPlotRect.
     * The gradient spans 1.5 px on either side of that x.
     */
    @Override
    protected void drawSelectionLine(Canvas aCanvas) {
        if (!hasData()) {
            return;
        }
        int index = selectedIndex;
        if (index < 0) {
            return;
        }

        float x = getXPosition(index);

        // isCrosshairEnabled() returns true here, so the gradient is always applied. The other
        // branch would apply it only for a non-default skin.
        if (!isCrosshairEnabled()) {
            if (skinOptions!=null&&!skinOptions.isDefaultState()) {
                setGradient(crosshairPaint, x - 1.5f, x + 1.5f, crosshairStartColor, crosshairEndColor);
            }
        } else {
            setGradient(crosshairPaint, x - 1.5f, x + 1.5f, crosshairStartColor, crosshairEndColor);
        }
        aCanvas.drawLine(x, upperPlotRect.bottom, x, upperPlotRect.top, crosshairPaint);
    }

    /**
     * Without a selection, the base draw does not run at all.
     */
    @Override
    public void drawSelectedPoint(Canvas aCanvas) {
        if (selectedIndex < 0) {
            return;
        }

        super.drawSelectedPoint(aCanvas);
    }
    /**
     * Empty override, so this hook draws nothing for this view.
     */
    @Override
    public void drawLines(Canvas aCanvas) {
    }

    /**
     * Empty override, so no grid is drawn by this hook.
     */
    @Override
    public void drawGrid(Canvas aCanvas) {
    }
    /**
     * Reads x from the label points, not the series points, so the selection line follows the
     * label layout. The index i must be within the label list.
     */
    @Override
    protected float getXPosition(int i) {
        return chartData.getLabels().get(i).getPointF().x;
    }

    /**
     * Draws three things: the legend, placed baseSpacing * 6 above chartRect; the dates of the
     * points under the left and right content edges; and the value labels to the right of the
     * upper plot.
     */
    @Override
    public void drawLabels(Canvas aCanvas) {
        if (chartData != null && seriesList.size() > 0) {
            float startX = chartRect.left;
            float startY = chartRect.top - baseSpacing * 6;
            TextLabelList totalTextLabels = new TextLabelList();
            for (int i = 0; i < seriesList.size(); i++) {
                ChartLine lineData = seriesList.get(i);
                totalTextLabels.add(new TextLabel(lineData.getColor(), lineData.name()));
            }
            legendPaint.setColor(labelColor);
            drawLegend(aCanvas, legendPaint, startX, startY, totalTextLabels, dp3);
        }

        if (chartData != null && seriesList.size() > 0 && seriesList.get(0).getPoints().size()>0) {
            ChartPoint start = seriesList.get(0).getPoints().get(getIndexAtX(contentRect.left));
            ChartPoint end = seriesList.get(0).getPoints().get(getIndexAtX(contentRect.right));
            // originalKey must be a numeric string of epoch milliseconds, or parseLong throws
            // NumberFormatException.
            String timeString=DateUtils.DATE_FORMAT.get().format(Long.parseLong(start.originalKey()));
            aCanvas.drawText(timeString, chartRect.left, upperPlotRect.bottom + measureTextHeight(xLabelPaint, timeString) + textSpacing*2, xLabelPaint);
            timeString=DateUtils.DATE_FORMAT.get().format(Long.parseLong(end.originalKey()));
            // The end date is right-aligned by subtracting its measured width from
            // chartRect.right.
            aCanvas.drawText(timeString, chartRect.right - measureTextWidth(xLabelPaint, timeString),
                    upperPlotRect.bottom + measureTextHeight(xLabelPaint, timeString) + textSpacing*2, xLabelPaint);
        }

        if (chartData != null && seriesList.size() > 0 && seriesList.get(0).getPoints().size()>0) {
            if (topAxisConfig.thirdArray[1] > 2) {
                // Takes the pattern from the first point's formatted value, so the labels show the
                // same decimals as the data.
                DecimalFormat format = new DecimalFormat(createFormatPattern(seriesList.get(0).getPoints().get(0).valueYString()));
                xLabelPaint.setAlpha(255);
                // Example: min 1, max 5 and count 5 give a step of 1 and labels 1 to 5, each
                // upperPlotRect.height() / 4 apart.
                double dStep = (maxYValue - minYValue) / (topAxisConfig.count - 1);
                float top = upperPlotRect.height() / (topAxisConfig.count - 1);
                float left=upperPlotRect.right+textSize;
                if(isLabelOnAxis()) {
                    left=rightAxisX+textSize;
                }
                // move the labels left so the widest one stays inside the view
                for (int index = 0; index < topAxisConfig.count; index++) {
                    // This first pass only measures. It moves the shared x left until the widest
                    // label ends before getWidth() - dp5.
                    String text = format.format(minYValue + dStep * index);
                    if (left + measureTextWidth(yLabelPaint, text) > getWidth() - dp5) {
                        if ((getWidth() - measureTextWidth(yLabelPaint, text) - dp5) < left)
                            left = getWidth() - measureTextWidth(yLabelPaint, text) - dp5;
                    }
                }
                // Label i is drawn index * top above the plot bottom, then moved down by half its
                // text height so the text centres on that level.
                for (int index = 0; index < topAxisConfig.count; index++) {
                    String text = format.format(minYValue + dStep * index);
                    // draw from bottom to top
                    aCanvas.drawText(text, left,
                            upperPlotRect.bottom - index * top + measureTextHeight(yLabelPaint, text) / 2f, yLabelPaint);
                }
            }
        }
    }

    @Override
    protected float getBarX(ChartPoint point, int index) {
        // Returns the base position unchanged.
        float x = super.getBarX(point, index);
        return x ;
    }

    //-------------------十字架
    @Override
    public void drawHighlights(Canvas aCanvas) {
        // Shows a tooltip at the selected series point with three rows: time, series value and bar
        // value. selectedIndex must be valid in both the first series' points and the labels.
        if (chartData == null ||
                chartData.getSeries() == null ||
                chartData.getSeries().size() <= 0 ||
                chartData.getSeries().get(0).getPoints().size() <= 0) {
            return;
        }

        if (selectedIndex < 0) {
            return;
        }

        ChartPoint point = chartData.getSeries().get(0).getPoints().get(selectedIndex);
        ValuePoint point1 = chartData.getLabels().get(selectedIndex);
        float x = point.pointF().x;
        // A state of -1000 shows "--" in place of a value. The bar value gets a unit suffix
        // appended after its raw value.
        TextLabelList[] rows = buildTextLabels(
                new String[]{"时间", "" + DateUtils.DATE_FORMAT.get().format(Long.parseLong(point.originalKey()))},
                new String[]{chartData.getSeries().get(0).name(), point.state() == -1000 ? "--" : point.valueYString()},
                new String[]{barName, point1.getState() != -1000 ? point1.getRawValue()+"亿" : "--"});
        drawTooltip(aCanvas, tooltipPaint, textPaint, x, rows);
    }


    @Override
    public void applyDefaultStyle() {
        // Without skinOptions, barColor keeps the value set in initDefaults.
        if (skinOptions==null){
            return;
        }
        // The skin's default state picks one bar colour and any other state picks the second. The
        // resource ids then go on through the setter chain.
        if (skinOptions.isDefaultState()) {
            barColor = 0xFF0089CE;
        }else {
            barColor = 0xFF5CC0F6;
        }
        skinOptions.setHorizontalGridColorResourceId(cn.com.chinamoney.ideal.rmb.R.color.money_graph_line_horizontal_color)
        .setBgColorResourceId(cn.com.chinamoney.ideal.rmb.R.color.transparent)
        .setOutBgColorResourceId(cn.com.chinamoney.ideal.rmb.R.color.transparent)
        .setOutBorderColorResourceId(cn.com.chinamoney.ideal.rmb.R.color.transparent)
        .setXAxisTextColorResourceId(cn.com.chinamoney.ideal.rmb.R.color.money_graph_x_text_color)
        .setYAxisTextColorResourceId(cn.com.chinamoney.ideal.rmb.R.color.money_graph_y_text_color)
        .setTitleTextColorResourceId(cn.com.chinamoney.ideal.rmb.R.color.money_graph_y_text_color)
        .setStartColorResourceId(cn.com.chinamoney.ideal.rmb.R.color.white)
        .setTouchKeyColorResourceId(cn.com.chinamoney.ideal.rmb.R.color.graph_touch_key_text_color)
        .setTouchValueColorResourceId(cn.com.chinamoney.ideal.rmb.R.color.graph_touch_value_text_color)
        .setTouchLineStartColorResourceId(cn.com.chinamoney.ideal.rmb.R.color.white)
        .setTouchLineEndColorResourceId(cn.com.chinamoney.ideal.rmb.R.color.money_graph_touch_line_end_color);
    }

    @Override
    protected boolean isRoundedBars() {
        return true;
    }

    @Override
    protected boolean isDrawAllUpperXLines() {
        return true;
    }
    /**
     * Starts true, so layoutRects uses maxBarCount 50 until setPortrait(false) is followed by a
     * new layout.
     */
    protected boolean portrait = true;


    @Override
    protected void onDraw(Canvas canvas) {
        // A negative selection is replaced by the last label on every draw, so once labels exist
        // the latest point stays selected until another index is set.
        if (chartData != null && chartData.getLabels() != null && chartData.getLabels().size() > 0 && selectedIndex < 0) {
            selectedIndex = chartData.getLabels().size() - 1;
        }

        super.onDraw(canvas);
    }

    /**
     * Takes effect the next time drawHighlights builds the tooltip rows.
     */
    public void setBarName(String barName) {
        this.barName = barName;
    }


}
