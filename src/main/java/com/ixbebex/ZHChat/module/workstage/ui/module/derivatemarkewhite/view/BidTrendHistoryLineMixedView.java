package com.ixbebex.ZHChat.module.workstage.ui.module.derivatemarkewhite.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Build;
import androidx.annotation.RequiresApi;
import android.util.AttributeSet;

import com.ixbebex.ZHChat.graph.base.LegendItem;
import com.ixbebex.ZHChat.graph.legend.LegendList;
import com.ixbebex.ZHChat.graph.base.BarPointModel;
import com.ixbebex.ZHChat.graph.base.ChartAttribute;
import com.ixbebex.ZHChat.graph.base.ChartAttribute2;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.point.DataPoint;
import com.ixbebex.ZHChat.graph.base.LineMixedView;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

/**
 * A line chart over volume bars. It shows a left volume axis and a right four-decimal value axis,
 * a legend, date labels at both ends, and a tooltip for the selected point.
 */
public class BidTrendHistoryLineMixedView extends LineMixedView {

    private int risingColor = 0xFFEA4949;
    private int fallingColor = 0xFF51AF1E;

    private int neutralColor = 0xFFA2A4B1;
    private int gridTextColor = 0xFF6D728A;
    private int labelColor = 0xFFA2A4B1;

    /**
     * Title of the bar row in the tooltip, changed through setBarName.
     */
    private String barName = "成交量";
    private DecimalFormat fourDecimalFormat;
    private DecimalFormat twoDecimalFormat;

    public BidTrendHistoryLineMixedView(Context context) {
        super(context);
    }

    public BidTrendHistoryLineMixedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BidTrendHistoryLineMixedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BidTrendHistoryLineMixedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected boolean isPointLabelEnabled() {
        return true;
    }

    @Override
    protected boolean isFillEnabled() {
        return true;
    }

    @Override
    protected boolean isLegendEnabled() {
        return true;
    }

    @Override
    protected boolean isRightToLeft() {
        return true;
    }

    /**
     * Four-decimal pattern, built through formatPattern when the view is constructed.
     */
    DecimalFormat widthDecimalFormat = new DecimalFormat(formatPattern("0.0000"));

    @Override
    protected DecimalFormat getWidthDecimalFormat() {
        return widthDecimalFormat;
    }


    @Override
    public ChartAttribute createYAttribute() {
        return new ChartAttribute2.ChartAttributeBuilder()
                .visibility(true, true, true)
                .spacing(new int[]{0, 10, 0, 0}, new int[]{0, 0, 0, 0}, new int[]{0, 3})
                .borders(false, true, false, true)
                .showGrid(false)
                .labelCount(3)
                .textColor(Color.BLACK)
                .build();
    }

    @Override
    public ChartAttribute2 createXAttribute() {
        return new ChartAttribute2.ChartAttributeBuilder()
                .visibility(true, true, true)
                .spacing(new int[]{5, 0, 10,10}, new int[]{0, 0, 0, 0}, new int[]{0, 5})
                .borders(false, true, true, true)
                .showGrid(true)
                .labelCount(5)
                .textColor(Color.BLACK)
                .build();
    }

    @Override
    public void updateLayoutSizes() {
        // These sizes are assigned before the base method runs, since it is called last.
        bottomPadding = textSize * 5;
        labelMargin = axisLabelOffset;
        pointSpacing = isCompact ? 50 : 90;
        leftPadding = 70f;
        topPadding = 30f;
        super.updateLayoutSizes();
    }

    public void setBarName(String barName) {
        this.barName = barName;
    }


    @Override
    public void initDefaults() {
        super.initDefaults();
        this.backgroundColor = 0xFFFFFFFF;
        this.gridLineColor = 0xFF1B2344;
        // 1/6 of the right-axis span is added above and below the data, and 1/3 is the horizontal
        // inner padding.
        this.axisPadding = new float[]{0.16666667f, 0.16666667f};
        this.innerPadding = new float[]{0.33333334f, 0};
        this.valueColor = 0xFF5EC0F5;
        // The formats are created once, but HALF_UP is set on every call. With HALF_UP, 0.125
        // formats as "0.13" rather than the default half-even "0.12".
        if (fourDecimalFormat == null) {
            fourDecimalFormat = new DecimalFormat("0.0000");
            twoDecimalFormat = new DecimalFormat("0.00");
        }
        fourDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        twoDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    @Override
    protected ChartAttribute2 getAttribute() {
        return new ChartAttribute2.ChartAttributeBuilder()
                .visibility(true, true, true)
                .spacing(new int[]{5, 10, 10, 10}, new int[]{0, 0, 0, 0}, new int[]{0, 0})
                .borders(false, true, true, true)
                .showGrid(true)
                .autoScale(true)
                .build();
    }

    @Override
    protected void adjustAxisRange() {
        // Right axis range. A negative span resets to 0..100. A flat span is first widened by 10
        // each way so the padding is not zero: 5..5 becomes -5..15, then 1/6 of 20 is added to
        // each end, giving about -8.33..18.33.
        double difY = rightMax - rightMin;
        if (difY < 0) {
            rightMax = 100.0;
            rightMin = 0.0;
        } else {
            if (difY == 0) {
                rightMax += 10.0;
                rightMin -= 10.0;
                difY = rightMax - rightMin;
            }
            rightMax = rightMax + axisPadding[0] * (difY);
            rightMin = rightMin - axisPadding[1] * (difY);
        }

        // The left axis only grows upward by one axis step and leftMin is kept. A negative span
        // only sets leftMax to 10.
        difY = leftMax - leftMin;
        if (difY < 0) {
            leftMax = 10.0;
        } else {
            if (difY == 0) {
                leftMax += 10.0;
                difY = leftMax - leftMin;
            }
            leftMax += getAxisStep((float) difY);
        }
    }

    @Override
    protected void resetSelection(Canvas canvas) {
        // The selection offset is cleared before the base reset runs.
        selectionOffset = 0;
        super.resetSelection(canvas);
    }

    @Override
    protected void clearCache() {
    }

    @Override
    protected void clampScale() {
        // Keeps scaleX within 1..maxScaleX. The lower bound is applied last, so it wins if
        // maxScaleX is below 1.
        if (scaleX > maxScaleX) {
            scaleX = maxScaleX;
        }
        if (scaleX < 1) {
            scaleX = 1;
        }
    }

    @Override
    public void drawLeftAxisLabels(Canvas canvas) {
        axisLabelPaint.setColor(0xFF3897F1);
        axisLabelPaint.setColor(0xFF7E7E86);
        if (chartData != null && chartData.barPoints().size() > 0 && leftAxis.gridCounts[1] > 2) {
            for (BarPointModel barPoint : chartData.barPoints()) {
                if (barPoint.barState() != -1000) {
                    barPoint.barValue();
                    break;
                }
            }

            double difY = leftMax - leftMin;
            // labelCount is expected to be at least 2, since with 1 both step sizes divide by
            // zero. With 3 labels over 0..100 the labels read 0.00, 50.00 and 100.00.
            int valueSteps = leftAxis.labelCount - 1;
            double labelSteps = difY / valueSteps;
            float steps = leftAxisRect.height() / valueSteps;
            String text;
            axisLabelPaint.setColor(labelColor);
            float left= plotRect.right + padding;
            // In right-to-left mode the labels start at rightEdgeX instead of the plot's right
            // edge.
            if (isRightToLeft()) {
                left = rightEdgeX + padding;
            }

            for (int i = 0; i < leftAxis.labelCount; i++) {
                text = twoDecimalFormat.format(leftMin + i * labelSteps);
                // The bottom label's baseline is the axis bottom. The top label drops by its full
                // text height to stay inside the rect, and middle labels drop by half to centre on
                // the tick.
                if (i== 0) {
                    //底部
                    canvas.drawText(text,left ,  leftAxisRect.bottom, axisLabelPaint);
                } else if(i== leftAxis.labelCount -1){
                    canvas.drawText(text, left, leftAxisRect.bottom - i * steps + getTextHeight(axisLabelPaint, text), axisLabelPaint);
                } else {
                    canvas.drawText(text, left, leftAxisRect.bottom - i * steps + getTextHeight(axisLabelPaint, text) / 2, axisLabelPaint);
                }
            }
        }
    }


    @Override
    public void drawBottomArea(Canvas canvas) {
        if (chartData != null && seriesList.size() > 0) {
            float x = chartRect.left;
            float y = (plotRect.bottom + textSize * 3);
            int count = legendColumns;
            LegendList legends = new LegendList();
            for (int i = 0; i < seriesList.size(); i++) {
                ChartLine series = seriesList.get(i);
                legends.add(new LegendItem(series.color(), series.name()));
            }
            textPaint.setColor(neutralColor);
            drawLegend(canvas, textPaint, x, y, legends, count);
        }

        if (chartData != null && seriesList.size() > 0 && seriesList.get(0).points().size() > 0) {
            // The first and last visible points give the date labels at the two ends of the axis.
            // originalKey must hold a number of epoch milliseconds, or Long.parseLong throws.
            DataPoint leftDot = seriesList.get(0).points().get(getPointIndex(visibleRect.left));
            DataPoint rightDot = seriesList.get(0).points().get(getPointIndex(visibleRect.right));

            //底部
            String day1 = DateUtils.dateFormat.get().format(Long.parseLong(leftDot.originalKey()));
            canvas.drawText(day1, chartRect.left, plotRect.bottom + getTextHeight(timeLabelPaint, day1) + timeLabelOffset, timeLabelPaint);

            String day2 = DateUtils.dateFormat.get().format(Long.parseLong(rightDot.originalKey()));
            canvas.drawText(day2, chartRect.right - getTextWidth(timeLabelPaint, day2), plotRect.bottom + getTextHeight(timeLabelPaint, day2) + timeLabelOffset, timeLabelPaint);

        }

        if (chartData != null && seriesList.size() > 0 && seriesList.get(0).points().size() > 0 && rightAxis.gridCounts[1] > 2) {
            String text;
            timeLabelPaint.setAlpha(255);
            double difY = rightMax - rightMin;
            int valueSteps = rightAxis.labelCount - 1;
            double labelSteps = difY / valueSteps;
            float steps = plotRect.height() / valueSteps;

            // In right-to-left mode the labels start at rightEdgeX instead of the plot's right
            // edge.
            float right = plotRect.right + padding;
            if (isRightToLeft()) {
                right = rightEdgeX + padding;
            }
            for (int i = 0; i < rightAxis.labelCount; i++) {
                text = fourDecimalFormat.format(rightMin + i * labelSteps);
                //中间刻度以上用涨色，以下用跌色
                int leftIndex = (int) Math.ceil(visibleCount / 2) - 1;
                if (leftIndex < i) {
                    axisLabelPaint.setColor(risingColor);
                } else if (leftIndex > i) {
                    axisLabelPaint.setColor(fallingColor);
                } else {
                    axisLabelPaint.setColor(neutralColor);
                }
                // The bottom label sits axisLabelOffset above the plot bottom. The top label is
                // pushed down by its text height plus the offset so it stays inside the plot, and
                // middle labels are centred on their tick.
                if (i == 0) {
                    //底部
                    canvas.drawText(text, right, plotRect.bottom - i * steps - axisLabelOffset, axisLabelPaint);
                } else {
                    if (i == rightAxis.labelCount - 1) {
                        //顶部y轴
                        canvas.drawText(text, right, plotRect.bottom - i * steps + getTextHeight(axisLabelPaint, text) + axisLabelOffset, axisLabelPaint);
                    } else {
                        canvas.drawText(text, right, plotRect.bottom - i * steps + getTextHeight(axisLabelPaint, text) / 2, axisLabelPaint);
                    }
                }
            }
        }
    }

    @Override
    public void drawGrid(Canvas canvas) {
    }

    @Override
    public void drawSelectedTooltip(Canvas canvas) {
        if (chartData != null && chartData.series() != null && chartData.series().size() > 0 && chartData.series().get(0).points().size() > 0) {
            if (selectedIndex < 0) {
                return;
            }
            // selectedIndex indexes both the first series and barPoints, so barPoints must be at
            // least as long as the series. A state or barState of -1000 is shown as "--".
            DataPoint selectedPoint = chartData.series().get(0).points().get(selectedIndex);
            BarPointModel selectedBarPoint = chartData.barPoints().get(selectedIndex);
            // The tooltip is anchored on the selected point's x coordinate.
            float originY = selectedPoint.pointF().x;
            LegendList[] arrays = buildTooltipLegends(
                    new String[]{
                            "Time：",
                            "" + DateUtils.dateFormat.get().format(Long.parseLong(selectedPoint.originalKey()))
                    },
                    new String[]{
                            chartData.series().get(0).name() + "：",
                            selectedPoint.state() != -1000 ? selectedPoint.valueYString() : "--"
                    },
                    new String[]{
                            barName + "：",
                            selectedBarPoint.barState() != -1000 ? selectedBarPoint.barValue() : "--"
                    }
            );

            tooltipBackgroundColor = 0xFFD2D4DB;
            tooltipTextColor = Color.WHITE;
            drawTooltip(canvas, tooltipBackgroundPaint, tooltipTextPaint, originY, arrays);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // minScale is raised to at least 1 before the base draw runs.
        if (minScale < 1) {
            minScale = 1;
        }
        super.draw(canvas);

    }

    @Override
    public void drawForeground(Canvas canvas) {

    }

    @Override
    public void initPaints() {
        // Colors and line width are set before super.initPaints() so the paints created there use
        // them. The tooltip paints are replaced afterwards.
        backgroundColor = Color.WHITE;
        gridLineColor = 0xFF1B2344;
        shadowColor = 0xAF000000;
        lineWidth = defaultLineWidth;
        super.initPaints();
        tooltipTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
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
        timeLabelPaint.setColor(gridTextColor);
    }

    @Override
    public int getPointIndex(float dotIndex) {
        // Returns -1 without data. Positions at or left of leftEdgeX map to 0.
        if (chartData != null && chartData.series() != null && chartData.series().size() > 0 && chartData.barPoints().size() > 0) {
            if (dotIndex <= leftEdgeX) return 0;
            List<DataPoint> list = chartData.series().get(0).points();
            PointF lastPoint = chartData.series().get(0).points().get(chartData.series().get(0).points().size() - 1).pointF();
            // Positions past the last point map to the last index only once that point has
            // non-zero coordinates. Otherwise findIndex searches the whole list.
            if (dotIndex >= lastPoint.x && lastPoint.x != 0f && lastPoint.y != 0f) {
                return chartData.series().get(0).points().size() - 1;
            }
            return findIndex(0, list.size(), dotIndex);
        }
        return -1;
    }

    @Override
    protected boolean isSmoothCurve() {
        return true;
    }

    @Override
    protected float getPointX(int index) {
        // Line points take their x from the matching bar so both layers line up. barPoints needs
        // an entry for every index asked for.
        return chartData.barPoints().get(index).barPosition().x;

    }

    @Override
    protected float getPointLabel(DataPoint point, int index) {
        return super.getPointLabel(point, index);
    }

    @Override
    protected boolean isTouchEnabled() {
        return true;
    }

    public void setViewOrientation(int screenFlip) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (chartData != null && chartData.barPoints() != null && chartData.barPoints().size() > 0) {
            // Before any touch, the selection defaults to the last bar so the tooltip shows the
            // latest value. It is left alone when there are no bars.
            if(selectedIndex < 0){
                selectedIndex = chartData.barPoints().size() -1;
            }
        }
        super.onDraw(canvas);
    }

    /**
     * Draws three title/value pairs, each value placed right after its title. The second pair
     * starts near one width from the start and the third near two widths. It reads the first
     * series' color, so the series must be non-empty.
     */
    private void drawInfoRow(Canvas canvas, float width, float leftPaddingStart, float y, String leftTitleRaw, String leftValueRaw, String midTitleRaw, String midValueRaw, String rightTitleRaw, String rightValueRaw) {
        float startX = leftPaddingStart;

        textPaint.setColor(Color.parseColor("#7E7E86"));
        canvas.drawText(leftTitleRaw, startX, y, textPaint);
        startX = startX + getTextWidth(textPaint, leftTitleRaw);
        canvas.drawText(leftValueRaw, startX, y, textPaint);

        textPaint.setColor(chartData.series().get(0).color());
        startX = (leftPaddingStart + width) - padding;
        canvas.drawText(midTitleRaw, startX, y, textPaint);
        startX = startX + getTextWidth(textPaint, midTitleRaw);
        textPaint.setColor(Color.parseColor("#434343"));
        canvas.drawText(midValueRaw, startX, y, textPaint);

        textPaint.setColor(valueColor);
        startX = (leftPaddingStart + width * 2) + padding;
        canvas.drawText(rightTitleRaw, startX, y, textPaint);
        startX = startX + getTextWidth(textPaint, rightTitleRaw);
        textPaint.setColor(Color.parseColor("#434343"));
        canvas.drawText(rightValueRaw, startX, y, textPaint);
    }
}
