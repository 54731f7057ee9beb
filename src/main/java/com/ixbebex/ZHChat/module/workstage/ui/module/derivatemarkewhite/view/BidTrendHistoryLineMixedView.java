/*
 * Draws a line series over a lower bar area as a white-themed chart by filling in the hooks of
 * LineMixedView. layoutRects gives 70 parts of the height to the upper plot and 30 to the lower
 * one. calculateRange pads both value ranges, and the label methods read the padded values back.
 * drawYAxisLabels draws the legend, the dates at the visible left and right edges, and the
 * coloured four-decimal line axis; drawExtraLabels draws the two-decimal bar axis. onDraw picks a
 * default selection before the base draw, so drawSelectionLabel has an index for its tooltip.
 * Point keys are parsed as long values and formatted through DateUtils.dateFormat.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivatemarkewhite.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Build;
import androidx.annotation.RequiresApi;
import android.util.AttributeSet;

import com.ixbebex.ZHChat.graph.point.TextLabel;
import com.ixbebex.ZHChat.graph.point.TextLabelList;
import com.ixbebex.ZHChat.graph.base.ValuePoint;
import com.ixbebex.ZHChat.graph.base.AxisGrid;
import com.ixbebex.ZHChat.graph.base.ChartStyle;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.base.LineMixedView;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class BidTrendHistoryLineMixedView extends LineMixedView {

    /**
     * Colour for line-axis labels above the middle tick; fallingColor is the colour for labels
     * below it.
     */
    private int risingColor = 0xFFEA4949;
    private int fallingColor = 0xFF51AF1E;

    private int neutralColor = 0xFFA2A4B1;
    private int gridTextColor = 0xFF6D728A;
    private int labelColor = 0xFFA2A4B1;

    /**
     * Key text of the tooltip's third row, shown before the selected bar's raw value; setBarName
     * replaces it.
     */
    private String barName = "成交量";
    /**
     * Created once in initDefaults, together with twoDecimalFormat, when still null, and formats
     * the line-axis labels; twoDecimalFormat formats the bar-axis labels.
     */
    private DecimalFormat fourDecimalFormat;
    private DecimalFormat twoDecimalFormat;
    /** The widest item step that a pinch may give. */
    private final float maxItemWidth = dp10 * 3;

    public BidTrendHistoryLineMixedView(Context context) {
        super(context);
    }

    public BidTrendHistoryLineMixedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BidTrendHistoryLineMixedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Marked for API 21 and up; only context, attrs and defStyleAttr reach the three-argument base
     * constructor.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BidTrendHistoryLineMixedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected boolean isBarLabelVisible() {
        return true;
    }

    protected boolean isFillEnabled() {
        return true;
    }

    protected boolean isLegendEnabled() {
        return true;
    }

    /**
     * A constant true here, so both drawExtraLabels and drawYAxisLabels start their value labels
     * at rightAxisX + dp10 instead of plotRect.right + dp10.
     */
    protected boolean isRightToLeft() {
        return true;
    }

    /**
     * Four-decimal pattern, built through createFormatPattern when the view is constructed.
     */
    DecimalFormat widthDecimalFormat = new DecimalFormat(createFormatPattern("0.0000"));

    /**
     * Returns the same field instance on each call, so every caller shares one DecimalFormat.
     */
    @Override
    protected DecimalFormat getWidthDecimalFormat() {
        return widthDecimalFormat;
    }


    /**
     * Builds three ticks, and its third array ends in 3; drawExtraLabels only draws when
     * bottomAxisConfig.thirdArray[1] is above 2, and it uses count - 1 steps.
     */
    @Override
    public AxisGrid createBottomAxisConfig() {
        return new ChartStyle.ChartStyleBuilder()
                .setFlags(true, true, true)
                .setArrays(new int[]{0, 10, 0, 0}, new int[]{0, 0, 0, 0}, new int[]{0, 3})
                .setStyles(false, true, false, true)
                .setEnabled(false)
                .setCount(3)
                .setLimit(Color.BLACK)
                .build();
    }

    /**
     * Builds five ticks. In drawYAxisLabels, count 5 gives a middle index of ceil(2.5) - 1 = 2, so
     * labels 0 and 1 are falling-coloured, 2 is neutral, and 3 and 4 are rising-coloured.
     */
    @Override
    public ChartStyle createTopAxisConfig() {
        return new ChartStyle.ChartStyleBuilder()
                .setFlags(true, true, true)
                .setArrays(new int[]{5, 0, 10,10}, new int[]{0, 0, 0, 0}, new int[]{0, 5})
                .setStyles(false, true, true, true)
                .setEnabled(true)
                .setCount(5)
                .setLimit(Color.BLACK)
                .build();
    }

    /**
     * The gap, padding, bar limit and the 70/30 split are set before super.layoutRects, so the
     * base layout runs with these values; maxBarCount is 50 in portrait and 90 otherwise.
     */
    @Override
    public void layoutRects() {
        gapHeight = textSize * 5;
        labelPadding = labelOffset;
        maxBarCount = portrait ? 50 : 90;
        upperRatio = 70f;
        lowerRatio = 30f;
        super.layoutRects();
    }

    public void setBarName(String barName) {
        this.barName = barName;
    }


    /**
     * zoomDeltas of one sixth each pad the line range in calculateRange. The formats are only
     * created while null, but their HALF_UP rounding is applied again on each call.
     */
    @Override
    public void initDefaults() {
        super.initDefaults();
        this.backgroundColor = 0xFFFFFFFF;
        this.borderColor = 0xFF1B2344;
        this.zoomDeltas = new float[]{0.16666667f, 0.16666667f};
        this.scaleFactors = new float[]{0.33333334f, 0};
        this.barColor = 0xFF5EC0F5;
        if (fourDecimalFormat == null) {
            fourDecimalFormat = new DecimalFormat("0.0000");
            twoDecimalFormat = new DecimalFormat("0.00");
        }
        fourDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        twoDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    @Override
    protected ChartStyle getAttribute() {
        return new ChartStyle.ChartStyleBuilder()
                .setFlags(true, true, true)
                .setArrays(new int[]{5, 10, 10, 10}, new int[]{0, 0, 0, 0}, new int[]{0, 0})
                .setStyles(false, true, true, true)
                .setEnabled(true)
                .setFlagA(true)
                .build();
    }

    /**
     * Result for the line range, from the bounds adjustRange leaves: min 2.0 and max 5.0 give a
     * span of 3, so max becomes 5.0 + 3/6 = 5.5 and min becomes 2.0 - 0.5 = 1.5. A negative span
     * resets the range to 0..100 with no padding.
     */
    @Override
    protected void calculateRange() {
        adjustRange();
        double difY = maxYValue - minYValue;
        if (difY < 0) {
            maxYValue = 100.0;
            minYValue = 0.0;
        } else {
            // A flat range, such as min and max both 3.0, first opens to -7..13, a span of 20, and
            // then pads to about -10.33..16.33, so the labels never share one value.
            if (difY == 0) {
                maxYValue += 10.0;
                minYValue -= 10.0;
                difY = maxYValue - minYValue;
            }
            maxYValue = maxYValue + zoomDeltas[0] * (difY);
            minYValue = minYValue - zoomDeltas[1] * (difY);
        }

        // The left axis only grows upward by one axis step and minBarY is kept. A negative span
        // only sets maxBarY to 10.
        difY = maxBarY - minBarY;
        if (difY < 0) {
            maxBarY = 10.0;
        } else {
            if (difY == 0) {
                maxBarY += 10.0;
                difY = maxBarY - minBarY;
            }
            maxBarY += scaleXValue((float) difY);
        }
    }

    /**
     * contentOffset is reset to 0 before each base series draw.
     */
    @Override
    public void drawSeries(Canvas canvas) {
        contentOffset = 0;
        super.drawSeries(canvas);
    }

    protected void clearCache() {
    }

    @Override
    protected void clampScale() {
        // Keeps pointSpacing within 1..maxItemWidth. The lower bound is applied last, so it wins if
        // maxItemWidth is below 1.
        if (pointSpacing > maxItemWidth) {
            pointSpacing = maxItemWidth;
        }
        if (pointSpacing < 1) {
            pointSpacing = 1;
        }
    }

    /**
     * Draws the bar-axis labels only when there are labels and the bottom config allows them.
     * Values step evenly from minBarY over count - 1 steps. For example, minBarY 0, maxBarY 20 and
     * count 3 give 0.00, 10.00 and 20.00.
     */
    @Override
    protected void drawExtraLabels(Canvas canvas) {
        yLabelPaint.setColor(0xFF3897F1);
        yLabelPaint.setColor(0xFF7E7E86);
        if (chartData != null && chartData.getLabels().size() > 0 && bottomAxisConfig.thirdArray[1] > 2) {
            for (ValuePoint barPoint : chartData.getLabels()) {
                if (barPoint.getState() != -1000) {
                    barPoint.getRawValue();
                    break;
                }
            }

            double difY = maxBarY - minBarY;
            int valueSteps = bottomAxisConfig.count - 1;
            double labelSteps = difY / valueSteps;
            // Pixel distance between ticks in the lower rect; label i sits i of these steps above
            // lowerRect.bottom.
            float steps = lowerRect.height() / valueSteps;
            String text;
            yLabelPaint.setColor(labelColor);
            float left= plotRect.right + dp10;
            // In right-to-left mode the labels start at rightAxisX instead of the plot's right
            // edge.
            if (isRightToLeft()) {
                left = rightAxisX + dp10;
            }

            for (int i = 0; i < bottomAxisConfig.count; i++) {
                text = twoDecimalFormat.format(minBarY + i * labelSteps);
                // The bottom label's baseline is lowerRect.bottom itself. The top label is moved
                // down by its text height so it stays inside the rect, and middle labels are
                // centred on their tick.
                if (i== 0) {
                    //底部
                    canvas.drawText(text,left ,  lowerRect.bottom, yLabelPaint);
                } else if(i== bottomAxisConfig.count -1){
                    canvas.drawText(text, left, lowerRect.bottom - i * steps + measureTextHeight(yLabelPaint, text), yLabelPaint);
                } else {
                    canvas.drawText(text, left, lowerRect.bottom - i * steps + measureTextHeight(yLabelPaint, text) / 2, yLabelPaint);
                }
            }
        }
    }


    /**
     * Does three passes, each guarded on chartData and series: the legend, the two edge dates, and
     * the line-axis labels.
     */
    @Override
    protected void drawYAxisLabels(Canvas canvas) {
        if (chartData != null && seriesList.size() > 0) {
            float x = chartRect.left;
            // The legend row sits three text sizes below the plot. It gets one entry per series,
            // in seriesList order, with that series' colour and name.
            float y = (plotRect.bottom + textSize * 3);
            int count = legendSpacing;
            TextLabelList legends = new TextLabelList();
            for (int i = 0; i < seriesList.size(); i++) {
                ChartLine series = seriesList.get(i);
                legends.add(new TextLabel(series.getColor(), series.name()));
            }
            textPaint.setColor(neutralColor);
            drawLegend(canvas, textPaint, x, y, legends, count);
        }

        if (chartData != null && seriesList.size() > 0 && seriesList.get(0).getPoints().size() > 0) {
            // Indices come from getIndexAtX at the two plot edges, so the dates follow the visible
            // window after panning or zooming, not the first and last points.
            ChartPoint leftDot = seriesList.get(0).getPoints().get(getIndexAtX(plotRect.left));
            ChartPoint rightDot = seriesList.get(0).getPoints().get(getIndexAtX(plotRect.right));

            //底部
            String day1 = DateUtils.dateFormat.get().format(Long.parseLong(leftDot.originalKey()));
            // The left date is left-aligned at chartRect.left. The right date is right-aligned by
            // subtracting its measured width from chartRect.right.
            canvas.drawText(day1, chartRect.left, plotRect.bottom + measureTextHeight(axisTextPaint, day1) + spacing * 2, axisTextPaint);

            // originalKey must parse as a long; a non-numeric key makes Long.parseLong throw
            // NumberFormatException.
            String day2 = DateUtils.dateFormat.get().format(Long.parseLong(rightDot.originalKey()));
            canvas.drawText(day2, chartRect.right - measureTextWidth(axisTextPaint, day2), plotRect.bottom + measureTextHeight(axisTextPaint, day2) + spacing * 2, axisTextPaint);

        }

        if (chartData != null && seriesList.size() > 0 && seriesList.get(0).getPoints().size() > 0 && topAxisConfig.thirdArray[1] > 2) {
            String text;
            axisTextPaint.setAlpha(255);
            // Uses the padded range from calculateRange. For min 1.5, max 5.5 and count 5 the step
            // is 1.0, giving 1.5000, 2.5000, 3.5000, 4.5000 and 5.5000 from bottom to top.
            double difY = maxYValue - minYValue;
            int valueSteps = topAxisConfig.count - 1;
            double labelSteps = difY / valueSteps;
            float steps = plotRect.height() / valueSteps;

            // In right-to-left mode the labels start at rightAxisX instead of the plot's right
            // edge.
            float right = plotRect.right + dp10;
            if (isRightToLeft()) {
                right = rightAxisX + dp10;
            }
            for (int i = 0; i < topAxisConfig.count; i++) {
                text = fourDecimalFormat.format(minYValue + i * labelSteps);
                //中间刻度以上用涨色，以下用跌色
                int leftIndex = (int) Math.ceil(topAxisConfig.count / 2.0) - 1;
                if (leftIndex < i) {
                    yLabelPaint.setColor(risingColor);
                } else if (leftIndex > i) {
                    yLabelPaint.setColor(fallingColor);
                } else {
                    yLabelPaint.setColor(neutralColor);
                }
                // The bottom label sits labelOffset above the plot bottom. The top label is
                // pushed down by its text height plus the offset so it stays inside the plot, and
                // middle labels are centred on their tick.
                if (i == 0) {
                    //底部
                    canvas.drawText(text, right, plotRect.bottom - i * steps - labelOffset, yLabelPaint);
                } else {
                    if (i == topAxisConfig.count - 1) {
                        //顶部y轴
                        canvas.drawText(text, right, plotRect.bottom - i * steps + measureTextHeight(yLabelPaint, text) + labelOffset, yLabelPaint);
                    } else {
                        canvas.drawText(text, right, plotRect.bottom - i * steps + measureTextHeight(yLabelPaint, text) / 2, yLabelPaint);
                    }
                }
            }
        }
    }

    @Override
    public void drawGrid(Canvas canvas) {
    }

    /**
     * Needs a non-negative selectedIndex that is valid in both the first series' points and the
     * label list, because both are read at that index. A state of -1000 shows "--" in place of a
     * value.
     */
    @Override
    protected void drawSelectionLabel(Canvas canvas) {
        if (chartData != null && chartData.getSeries() != null && chartData.getSeries().size() > 0 && chartData.getSeries().get(0).getPoints().size() > 0) {
            if (selectedIndex < 0) {
                return;
            }
            ChartPoint selectedPoint = chartData.getSeries().get(0).getPoints().get(selectedIndex);
            ValuePoint selectedBarPoint = chartData.getLabels().get(selectedIndex);
            // Holds the selected point's x, not a y; drawTooltip receives it as the horizontal
            // anchor.
            float originY = selectedPoint.pointF().x;
            TextLabelList[] arrays = buildTextLabels(
                    new String[]{
                            "Time：",
                            "" + DateUtils.dateFormat.get().format(Long.parseLong(selectedPoint.originalKey()))
                    },
                    new String[]{
                            chartData.getSeries().get(0).name() + "：",
                            selectedPoint.state() != -1000 ? selectedPoint.valueYString() : "--"
                    },
                    new String[]{
                            barName + "：",
                            selectedBarPoint.getState() != -1000 ? selectedBarPoint.getRawValue() : "--"
                    }
            );

            // Tooltip key and value colours are set on each draw, right before drawTooltip runs.
            tooltipKeyColor = 0xFFD2D4DB;
            tooltipValueColor = Color.WHITE;
            drawTooltip(canvas, tooltipBackgroundPaint, tooltipTextPaint, originY, arrays);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // pointSpacing is raised to at least 1 before the base draw runs.
        if (pointSpacing < 1) {
            pointSpacing = 1;
        }
        super.draw(canvas);

    }

    public void drawForeground(Canvas canvas) {

    }

    /**
     * The colours and lineWidth are set before super.initPaints, so the base paints are built from
     * them. The tooltip paints are replaced, and the grid and text paints adjusted, after super so
     * they override the base setup.
     */
    @Override
    public void initPaints() {
        backgroundColor = Color.WHITE;
        borderColor = 0xFF1B2344;
        shadowColor = 0xAF000000;
        lineWidth = baseSpacing;
        super.initPaints();
        tooltipTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Tooltip text is dark. Its background is a translucent dark fill, parsed from an ARGB hex
        // string.
        tooltipTextPaint.setColor(Color.parseColor("#0C0C0C"));
        tooltipTextPaint.setStyle(Paint.Style.FILL);
        tooltipTextPaint.setStrokeWidth(1f);
        tooltipTextPaint.setTextSize(textSize);

        tooltipBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipBackgroundPaint.setColor(Color.parseColor("#bb101427"));
        tooltipBackgroundPaint.setStyle(Paint.Style.FILL);

        gridPaint.setStrokeWidth(1f);
        gridPaint.setAlpha(250);
        textPaint.setColor(0xFFA2A4B1);
        gridPaint.setStrokeWidth(1f);
        gridPaint.setAlpha(250);
        textPaint.setColor(0xFFA2A4B1);
        axisTextPaint.setColor(gridTextColor);
    }

    /**
     * Maps a screen x to an index into the first series' points.
     */
    @Override
    public int getIndexAtX(float dotIndex) {
        // Returns -1 without data. Positions at or left of plotRect.left map to 0.
        if (chartData != null && chartData.getSeries() != null && chartData.getSeries().size() > 0 && chartData.getLabels().size() > 0) {
            if (dotIndex <= plotRect.left) return 0;
            List<ChartPoint> list = chartData.getSeries().get(0).getPoints();
            PointF lastPoint = chartData.getSeries().get(0).getPoints().get(chartData.getSeries().get(0).getPoints().size() - 1).pointF();
            // Positions past the last point map to the last index only once that point has
            // non-zero coordinates. Otherwise searchIndex searches the whole list.
            if (dotIndex >= lastPoint.x && lastPoint.x != 0f && lastPoint.y != 0f) {
                return chartData.getSeries().get(0).getPoints().size() - 1;
            }
            return searchIndex(0, list.size(), dotIndex);
        }
        return -1;
    }

    protected boolean isSmoothCurve() {
        return true;
    }

    /**
     * Takes x from the label list, not from the series points, so index must be valid in
     * chartData.getLabels().
     */
    @Override
    protected float getXPosition(int index) {
        return chartData.getLabels().get(index).getPointF().x;

    }

    @Override
    protected float getBarX(ChartPoint point, int index) {
        return super.getBarX(point, index);
    }

    @Override
    protected boolean isTouchEnabled() {
        return true;
    }

    public void setViewOrientation(int screenFlip) {
    }

    /**
     * When no point is selected (a negative index), selection defaults to the last label: 30
     * labels give selectedIndex 29. A tooltip for the newest entry then shows on the first draw.
     * Once set, the index is kept on later draws.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (chartData != null && chartData.getLabels() != null && chartData.getLabels().size() > 0) {
            if(selectedIndex < 0){
                selectedIndex = chartData.getLabels().size() -1;
            }
        }
        super.onDraw(canvas);
    }

    /**
     * Draws three title/value pairs on one baseline. The first starts at leftPaddingStart, the
     * second at leftPaddingStart + width - dp10, and the third at leftPaddingStart + 2 * width +
     * dp10. Each value starts right after its title's measured width.
     */
    private void drawInfoRow(Canvas canvas, float width, float leftPaddingStart, float y, String leftTitleRaw, String leftValueRaw, String midTitleRaw, String midValueRaw, String rightTitleRaw, String rightValueRaw) {
        float startX = leftPaddingStart;

        textPaint.setColor(Color.parseColor("#7E7E86"));
        canvas.drawText(leftTitleRaw, startX, y, textPaint);
        startX = startX + measureTextWidth(textPaint, leftTitleRaw);
        canvas.drawText(leftValueRaw, startX, y, textPaint);

        // The middle title takes the first series' colour and the right title takes barColor, so
        // chartData must hold at least one series.
        textPaint.setColor(chartData.getSeries().get(0).getColor());
        startX = (leftPaddingStart + width) - dp10;
        canvas.drawText(midTitleRaw, startX, y, textPaint);
        startX = startX + measureTextWidth(textPaint, midTitleRaw);
        textPaint.setColor(Color.parseColor("#434343"));
        canvas.drawText(midValueRaw, startX, y, textPaint);

        textPaint.setColor(barColor);
        startX = (leftPaddingStart + width * 2) + dp10;
        canvas.drawText(rightTitleRaw, startX, y, textPaint);
        startX = startX + measureTextWidth(textPaint, rightTitleRaw);
        textPaint.setColor(Color.parseColor("#434343"));
        canvas.drawText(rightValueRaw, startX, y, textPaint);
    }
}
