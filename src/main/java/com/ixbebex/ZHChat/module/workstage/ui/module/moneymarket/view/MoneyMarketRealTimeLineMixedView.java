/*
 * Plots a money-market series as a line over today's 9:00–17:00 window, with volume bars in a
 * lower plot. initDefaults fixes the window and the padding factors. prepareData drops labels and
 * series points whose timestamps fall outside the window, sorts both by time and then hands over
 * to the parent. Bars are placed by their timestamp's share of the window rather than by their
 * index, and calcBarLayout sizes the bar count from the window's length in minutes. draw
 * highlights the newest label unless a selection exists, and drawExtraLabels writes time, weighted
 * rate and volume for that index in a header above the chart.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarket.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Build;
import androidx.annotation.RequiresApi;
import android.util.AttributeSet;

import com.ixbebex.ZHChat.graph.line.LinePoint;
import com.ixbebex.ZHChat.graph.base.BarPointModel;
import com.ixbebex.ZHChat.graph.base.BaseView;
import com.ixbebex.ZHChat.graph.base.AxisGrid;
import com.ixbebex.ZHChat.graph.base.ChartStyle;
import com.ixbebex.ZHChat.graph.base.ChartData;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.point.DataPoint;
import com.ixbebex.ZHChat.graph.base.LineMixedView;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@Deprecated()
public class MoneyMarketRealTimeLineMixedView extends LineMixedView {

    private String barName = "";

    private Paint textPaint;
    private Paint fillPaint;

    /**
     * Index into both the labels and the first series that the header shows; -1 means nothing is
     * chosen yet.
     */
    private int highlightIndex = -1;
    /**
     * Caption colour of the volume entry in the header, set in initDefaults.
     */
    private int selectedColor;

    /**
     * When positive, drawXAxisLabels also writes this time at its proportional x position between
     * the start and end labels.
     */
    private long selectedTime;

    int paraIndex;
    String paraName;
    String paraUnit;

    public MoneyMarketRealTimeLineMixedView(Context context) {
        super(context);
    }

    public MoneyMarketRealTimeLineMixedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoneyMarketRealTimeLineMixedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MoneyMarketRealTimeLineMixedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Empty override, so the parent's layout step does nothing for this view.
     */
    @Override
    protected void initLayout( ) {
    }

    /**
     * Empty override, so this view paints no background of its own.
     */
    @Override
    public void drawBackground(Canvas canvas) {
    }

    private long startTime;
    private long endTime;

    /**
     * Runs from initDefaults and must come before any layout or drawing, because several methods
     * divide by endTime - startTime, which would be zero if the window were never set.
     */
    private void initTimeRange( ) {
        startTime = DateUtils.getTimeOfToday(9, 0, 0);
        endTime = DateUtils.getTimeOfToday(17, 0, 0);
    }

    @Override
    protected float getXPosition(int pointIndex) {
        // Reads the x that the parent already stored on the label's point, so it is valid only
        // after layout has positioned the labels.
        return ((BarPointModel) chartData.getLabels().get(pointIndex)).getPointF().x;
    }

    @Override
    protected float getBarX(ChartPoint dataPoint, int yAttribute) {
        if (dataPoint instanceof LinePoint) {
            long timestamp = ((LinePoint) dataPoint).getTimestamp();
            // For example, a point at 13:00 is 240 of the window's 480 minutes, so it lands
            // halfway across the usable width, measured from chartRect.left plus contentOffset.
            // Points that are not LinePoints fall back to the parent's placement.
            return chartRect.left + contentOffset + (timestamp - startTime) * getUseageWidth() / (endTime - startTime);
        }
        return super.getBarX(dataPoint, yAttribute);
    }

    @Override
    public void drawYAxisLabels(Canvas canvas) {
        if (chartData == null || chartData.getLabels().size() <= 0 || bottomAxisConfig.thirdArray[1] <= 2)
            return;

        //取第一个有效成交量的文本来决定label的格式
        String maxYString = "0.00";
        for (BarPointModel barPointModel : (List<BarPointModel>) (List<?>) chartData.getLabels()) {
            // -1000 marks a missing volume; if every label carries it, the pattern is built from
            // "0.00".
            if (barPointModel.getVolume() != -1000) {
                maxYString = barPointModel.getVolumeText();
                break;
            }
        }

        DecimalFormat yLabelFormatter = new DecimalFormat(createFormatPattern(maxYString));
        // For example, minBarY 0, maxBarY 30 and 3 ticks give labels 0, 15 and 30.
        double unit = (maxBarY - minBarY) / (bottomAxisConfig.count - 1);
        // Pixel gap between ticks. With the bottom axis count of 3, the ticks sit at the bottom,
        // middle and top of lowerPlotRect.
        float amount = lowerPlotRect.height() / (bottomAxisConfig.count - 1);

        for (int i = 0; i < bottomAxisConfig.count; i++) {

            String yLabel = yLabelFormatter.format(minBarY + i * unit);

            // The lowest label sits on the plot's bottom edge, the top one is pushed down by its
            // full text height so it stays inside the plot, and the middle ones are centred on
            // their tick by half the height.
            if (i == 0) {
                canvas.drawText(yLabel, lowerPlotRect.left + labelPadding, lowerPlotRect.bottom, axisTextPaint);
            } else if (i == bottomAxisConfig.count - 1) {//顶部的label 绘制在line线之下
                canvas.drawText(yLabel, lowerPlotRect.left + labelPadding, lowerPlotRect.bottom - amount * i + measureTextHeight(axisTextPaint, yLabel),
                        axisTextPaint);
            } else {
                canvas.drawText(yLabel, lowerPlotRect.left + labelPadding, lowerPlotRect.bottom - amount * i + measureTextHeight(axisTextPaint, yLabel) / 2f,
                        axisTextPaint);
            }
        }
    }

    @Override
    public BaseView prepareData( ) {
        if (chartData == null || chartData.getLabels() == null) return this;
        ArrayList<BarPointModel> invalidList = new ArrayList<>();
        // Holds, per series index, the points to remove because they fall outside the window, and
        // not points to keep.
        HashMap<Integer, List<ChartPoint>> validIndex = new HashMap<>();
        for (int i = 0; i < chartData.getSeries().size(); i++) {
            ArrayList<ChartPoint> indexDataPoint = new ArrayList<>();
            validIndex.put(i, indexDataPoint);
        }
        //剔除时间范围之外的点
        for (int i = 0; i < chartData.getLabels().size(); i++) {
            BarPointModel barPointModel = (BarPointModel) chartData.getLabels().get(i);
            // timeKey has to parse as a long timestamp, otherwise NumberFormatException is thrown.
            long timestamp = Long.parseLong(barPointModel.getTimeKey());

            // Both window ends are inclusive, so points exactly at 9:00 or 17:00 are kept.
            if (startTime > timestamp || endTime < timestamp) {
                invalidList.add(barPointModel);
                for (int j = 0; j < chartData.getSeries().size(); j++) {
                    // Assumes every series is index-aligned with the labels, so point i of each
                    // series belongs to label i.
                    validIndex.get(j).add(chartData.getSeries().get(j).getPoints().get(i));
                }
            }
        }
        // Removal waits until the scan ends, so that index i above keeps matching both the labels
        // and the series points. Removing is by object, not by position.
        for (int i = 0; i < invalidList.size(); i++) {
            chartData.getLabels().remove(invalidList.get(i));
        }

        for (int i = 0; i < chartData.getSeries().size(); i++) {
            List<ChartPoint> constantTLList = validIndex.get(i);
            for (ChartPoint cl : constantTLList) {
                chartData.getSeries().get(i).getPoints().remove(cl);
            }
        }

        // Labels are ordered by their name read as a long, while the filter above used timeKey.
        Collections.sort(chartData.getLabels(), (o1, o2) -> Long.compare(Long.parseLong(o1.getName()), Long.parseLong(o2.getName())));

        for (ChartLine series : chartData.getSeries()) {
            List<ChartPoint> dataPoints = series.getPoints();
            // Every point must be a LinePoint, or the cast throws ClassCastException.
            Collections.sort(dataPoints, (o1, o2) -> Long.compare(((LinePoint) o1).getTimestamp(), ((LinePoint) o2).getTimestamp()));
        }

        // The parent runs last, so it only sees the filtered and sorted data.
        return super.prepareData();
    }


    @Override
    public void drawXAxisLabels(Canvas canvas) {
        String startTimeText = DateUtils.formatTimestamp(startTime, DateUtils.TIME_FORMAT);
        canvas.drawText(startTimeText, chartRect.left, plotRect.bottom + measureTextHeight(xLabelPaint, startTimeText) + labelOffset, xLabelPaint);

        if (selectedTime > 0) {
            // For example, selectedTime at 13:00 gives 14,400,000 / 28,800,000 = 0.5, rounded up
            // to six decimals.
            BigDecimal current = new BigDecimal(String.valueOf(selectedTime - startTime));
            BigDecimal total = new BigDecimal(String.valueOf(endTime - startTime));
            float currentRetio = current.divide(total, 6, RoundingMode.UP).floatValue();

            // The selected time's text starts at this x, so it is left-aligned on the selected
            // position.
            float w = chartRect.left + contentOffset + getUseageWidth() * currentRetio;
            canvas.drawText(DateUtils.formatTimestamp(selectedTime, DateUtils.TIME_FORMAT), w, plotRect.bottom + measureTextHeight(xLabelPaint, startTimeText) + labelOffset, xLabelPaint);
        }


        String endTimeText = DateUtils.formatTimestamp(endTime, DateUtils.TIME_FORMAT);
        // The end time is right-aligned to chartRect.right by subtracting its measured width.
        canvas.drawText(endTimeText, chartRect.right - measureTextWidth(xLabelPaint, endTimeText), plotRect.bottom + measureTextHeight(xLabelPaint, endTimeText) + labelOffset, xLabelPaint);

        // This check comes after the time labels, so the start and end times are drawn even when
        // there is no data.
        if (chartData == null || seriesList.size() <= 0 || seriesList.get(0).getPoints().size() <= 0 || topAxisConfig.thirdArray[1] <= 2)
            return;
        // The number format follows the text of the first point of the first series.
        DecimalFormat yValueFormat = new DecimalFormat(createFormatPattern(seriesList.get(0).getPoints().get(0).valueYString()));
        xLabelPaint.setAlpha(255);
        // With the top axis count of 5, for example min 0 and max 4 give unit 1 and labels 0, 1,
        // 2, 3, 4.
        double unit = (maxYValue - minYValue) / (topAxisConfig.count - 1);
        float amount = plotRect.height() / (topAxisConfig.count - 1);
        for (int i = 0; i < topAxisConfig.count; i++) {
            String yTickY = yValueFormat.format(minYValue + i * unit);
            if (i == 0) {
                // The bottom label is lifted by labelPadding so it clears the plot's lower edge.
                canvas.drawText(yTickY, plotRect.left + labelPadding, plotRect.bottom - amount * i - labelPadding, axisTextPaint);
            } else if (i == topAxisConfig.count - 1) {//顶部的label 绘制在line线之下
                canvas.drawText(yTickY, plotRect.left + labelPadding, plotRect.bottom - amount * i + measureTextHeight(axisTextPaint, yTickY) + labelPadding,
                        axisTextPaint);
            } else {
                canvas.drawText(yTickY, plotRect.left + labelPadding, plotRect.bottom - amount * i + measureTextHeight(axisTextPaint, yTickY) / 2f,
                        axisTextPaint);
            }
        }
    }

    @Override
    public boolean isMinBarFixed( ) {
        // Each call resets minBarY to 0 as a side effect, which pins the volume axis at zero.
        minBarY = 0;
        return true;
    }

    @Override
    public void drawGrid(Canvas canvas) {
    }

    @Override
    protected void calculateRange( ) {
        adjustRange();
        //right axis
        double max1 = maxYValue;
        double min1 = minYValue;

        double delta = max1 - min1;
        // A negative span means min exceeds max, so no valid range exists and 0..100 is used.
        if (delta < 0) {
            maxYValue = 100;
            minYValue = 0;
        } else {
            // A flat series is widened by ±10 before padding. For example, minYValue = maxYValue = 2 becomes
            // −8..12, and then the 1/6 padding gives about −11.33..15.33.
            if (delta == 0) {
                max1 += 10;
                min1 -= 10;
                delta = max1 - min1;
                maxYValue = max1;
                minYValue = min1;
            }
            // Pads both ends by a sixth of the span (zoomDeltas), e.g. 1..4 has span 3 and becomes
            // 0.5..4.5.
            maxYValue += delta * zoomDeltas[0];
            minYValue -= delta * zoomDeltas[1];
        }

        //left axis
        double max2 = maxBarY;
        double min2 = minBarY;

        double delta2 = max2 - min2;
        // Only the top is changed, because minBarY stays fixed at 0.
        if (delta2 < 0) {
            maxBarY = 10;
        } else {
            // All-equal bars get 10 added on top only, since the bottom is pinned at 0.
            if (delta2 == 0) {
                max2 += 10;
                delta2 = max2 - min2;
                maxBarY = max2;
            }
            // Adds headroom above the tallest bar, sized from the range through scaleXValue.
            maxBarY += scaleXValue((float) delta2);
        }


    }

    @Override
    protected void clampScale( ) {
        // Keeps pointSpacing between 1 and viewWidth.
        if (pointSpacing > viewWidth) {
            pointSpacing = viewWidth;
        }
        if (pointSpacing < 1) {
            pointSpacing = 1;
        }
    }

    @Override
    protected ChartStyle getAttribute( ) {
        return new ChartStyle.ChartStyleBuilder().setFlags(false, false, true)
                .setArrays(new int[]{10, 30, 10, 10}, new int[]{10, 0, 10, 0}, new int[]{18, 4})
                .setStyles(true, true, false, false)
                .build();
    }

    @Override
    public void initPaints( ) {
        super.initPaints();
        // The background paint becomes partly translucent, at 200 of 255.
        bgPaint.setAlpha(200);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#0C0C0C"));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(1);
        textPaint.setTextSize(textSize);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.parseColor("#abDEEAF7"));
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        // Keeps bars at least one pixel wide.
        if (barWidth < 1)
            barWidth = 1f;
        // With no selection, the newest label is highlighted, and it stays highlighted until a
        // selection replaces it.
        if (chartData != null && chartData.getLabels() != null && chartData.getLabels().size() > 0 && selectedIndex == -1) {
            highlightIndex = chartData.getLabels().size() - 1;//default is last one
        }
        super.draw(canvas);
    }

    @Override
    public void drawExtraLabels(Canvas canvas) {
        if (seriesList == null || seriesList.size() <= 0) return;
        // The header is split into quarter widths; the three entries start near 0, 1 and 2
        // quarters from the left.
        float tooltipItemW = chartRect.width() / 4;
        float x = chartRect.left;
        float y = chartRect.top - labelOffset;

        // An empty first series shows "--" placeholders instead of values.
        if (seriesList == null || seriesList.size() <= 0 || seriesList.get(0).getPoints().size() <= 0) {
            drawTooltip(canvas, tooltipItemW, x, y, "时间:", "--", "加权利率:", "--", "成交量:", "--");
            return;
        }
        if (selectedIndex != -1) {
            highlightIndex = selectedIndex;
        }
        // Bounds are checked against the first series only, and the same index then reads the
        // labels, so the labels must be at least as long.
        if (highlightIndex < 0 || highlightIndex >= seriesList.get(0).getPoints().size()) {
            drawTooltip(canvas, tooltipItemW, x, y, "时间:", "--", "加权利率:", "--", "成交量:", "--");
            return;
        }
        DataPoint dataPoints = (DataPoint) seriesList.get(0).getPoints().get(highlightIndex);
        BarPointModel barPointModel = (BarPointModel) chartData.getLabels().get(highlightIndex);
        // originalKey must parse as a long timestamp. A state of -1000 marks a missing rate, and
        // volumes are shown with the 亿 unit.
        drawTooltip(canvas, tooltipItemW, x, y, "时间:", DateUtils.formatDateTime(Long.parseLong(dataPoints.originalKey())),
                "加权利率:", dataPoints.state() == -1000 ? "--" : dataPoints.valueYString(),
                "成交量:", barPointModel.getVolume() == -1000 ? "--" : barPointModel.getVolumeText() + "亿");
    }

    /**
     * Draws three caption/value pairs on one baseline, each value placed right after its caption's
     * measured width. Captions are grey, the first series' colour and selectedColor, and values
     * are dark grey. chartData must have at least one series.
     */
    private void drawTooltip(Canvas canvas, float tooltipItemW, float x, float y, String dateText, String date, String text, String value, String text1, String value1) {
        tooltipPaint.setColor(Color.parseColor("#7E7E86"));
        canvas.drawText(dateText, x, y, tooltipPaint);
        canvas.drawText(date, x + measureTextWidth(tooltipPaint, dateText), y, tooltipPaint);

        tooltipPaint.setColor(chartData.getSeries().get(0).getColor());
        // The second entry is shifted left by spacing and the third right by spacing, widening the
        // gap between them.
        canvas.drawText(text, x + tooltipItemW - spacing, y, tooltipPaint);
        tooltipPaint.setColor(Color.parseColor("#434343"));
        canvas.drawText(value, x + tooltipItemW - spacing + measureTextWidth(tooltipPaint, text), y, tooltipPaint);

        tooltipPaint.setColor(selectedColor);
        canvas.drawText(text1, x + tooltipItemW * 2 + spacing, y, tooltipPaint);
        tooltipPaint.setColor(Color.parseColor("#434343"));
        canvas.drawText(value1, x + tooltipItemW * 2 + spacing + measureTextWidth(tooltipPaint, text1), y, tooltipPaint);
    }

    @Override
    protected float getDefaultBarGap() {
        return 0.2f;
    }

    @Override
    protected void calcBarLayout() {
        // One bar per minute of the window: 9:00 to 17:00 gives 480. The count is set before the
        // parent lays the bars out.
        maxBarCount = (int) ((endTime - startTime) / 60000);
        super.calcBarLayout();
    }

    @Override
    public void initDefaults( ) {
        super.initDefaults();
        // A sixth of the span is padded above and below the line's range in calculateRange.
        zoomDeltas = new float[]{1f / 6, 1f / 6};
        scaleFactors = new float[]{1f / 6, 0};
        selectedColor = Color.parseColor("#3897F1");

        // Runs after the parent's defaults, so the time window is set before any data is prepared.
        initTimeRange();
    }

    @Override
    public int getIndexAtX(float x) {
        // Returns -1 when there is no series or no label to pick from.
        if (chartData == null || chartData.getSeries() == null || chartData.getSeries().size() <= 0 || chartData.getLabels().size() <= 0) {
            return -1;
        }
        int result = 0;
        // Touches at or left of originX pick the first index.
        if (x <= originX) {
            result = 0;
        } else {
            List<ChartPoint> points = chartData.getSeries().get(0).getPoints();
            PointF last = chartData.getSeries().get(0).getPoints().get(chartData.getSeries().get(0).getPoints().size() - 1).pointF();
            // At or past the last point's x, the last index is picked, unless that point's x or y
            // is still 0. Every other case searches the whole first series with searchIndex.
            if (x >= last.x && last.x != 0 && last.y != 0) result = chartData.getSeries().get(0).getPoints().size() - 1;
            else result = searchIndex(0, points.size(), x);
        }

        return result;
    }


    @Override
    public AxisGrid createBottomAxisConfig() {
        // The volume axis is drawn with three ticks.
        return new ChartStyle.ChartStyleBuilder().setFlags(true, false, false)
                .setArrays(new int[]{0, 10, 0, 0}, new int[]{0, 0, 0, 0}, new int[]{2,3})
                .setStyles(true, true, false, true)
                .setEnabled(false)
                .setCount(3)
                .setLimit(Color.parseColor("#e6e6e6"))
                .build();
    }

    @Override
    public ChartStyle createTopAxisConfig() {
        // The line's value axis is drawn with five ticks.
        return new ChartStyle.ChartStyleBuilder().setFlags(false,false,true)
                .setArrays(new int[]{10, 0, 10, 0}, new int[]{0, 0, 0, 0},new int[]{2,5})
                .setStyles(true, true, true, false).setEnabled(false)
                .setCount(5)
                .setLimit(Color.parseColor("#e6e6e6"))
                .build();
    }

    public void setBarName(String name) {
        barName = name;
    }

    public void setPara(int paraIndex, String paraName, String paraUnit) {
        this.paraIndex = paraIndex;
        this.paraName = paraName;
        this.paraUnit = paraUnit;
    }
}
