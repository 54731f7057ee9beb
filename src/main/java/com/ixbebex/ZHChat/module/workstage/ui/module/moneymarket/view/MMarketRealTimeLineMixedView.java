package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarket.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Build;
import androidx.annotation.RequiresApi;
import androidx.core.content.res.ResourcesCompat;
import android.util.AttributeSet;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.graph.base.BarPointModel;
import com.ixbebex.ZHChat.graph.base.BaseView;
import com.ixbebex.ZHChat.graph.base.ChartAttribute;
import com.ixbebex.ZHChat.graph.base.ChartAttribute2;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.point.DataPoint;
import com.ixbebex.ZHChat.graph.base.LineMixedView;
import com.ixbebex.ZHChat.graph.base.LegendItem;
import com.ixbebex.ZHChat.graph.legend.LegendList;
import com.ixbebex.ZHChat.graph.line.LinePoint;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Intraday chart: a price line over volume bars, with the x axis fixed to a 9:00–17:00 session of
 * the current day rather than to the data's own range.
 */
public class MMarketRealTimeLineMixedView extends LineMixedView {

    private long sessionStart, sessionEnd;
    private int axisTextColor = -6118223;
    private int xLabelColor = -9604470;
    private int yLabelColor = -6118223;
    private String barName = "成交量"; //主柱名称
    private int selectedIndex = -1;
    private long highlightTime;
    private Paint tooltipTextPaint, tooltipBackgroundPaint;
    int precision;
    String titleText, subtitleText;

    public MMarketRealTimeLineMixedView(Context context) {
        super(context);
    }

    public MMarketRealTimeLineMixedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MMarketRealTimeLineMixedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MMarketRealTimeLineMixedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Bounds are computed once, from initDefaults(), not on every draw. Their difference must stay
     * non-zero because pointToX, drawOverlay and layoutRects all divide by it.
     */
    private void initSessionTimes() {
        sessionStart = DateUtils.getTodayTime(9, 0, 0);
        sessionEnd = DateUtils.getTodayTime(17, 0, 0);
    }

    @Override
    protected float getPointX(int i) {
        return chartData.getBarPoints().get(i).getPoint().x;
    }

    @Override
    protected float pointToX(DataPoint p, int index) {
        if (p instanceof LinePoint) {
            long originalKey = ((LinePoint) p).getTime();
            // Time maps linearly onto the usable width. For example, 13:00 lies 4 of the 8 session
            // hours in, so it lands halfway across. A time outside the session lands outside the
            // width.
            return contentRect.left + offsetX + (originalKey - sessionStart) * getUseageWidth() / (sessionEnd - sessionStart);
        }
        return super.pointToX(p, index);
    }

    @Override
    public BaseView trimToSession() {
        // Bar point i and point i of every series are treated as the same minute. Each series must
        // be at least as long as the bar list and in the same order, or get(i) fails or drops the
        // wrong point.
        if (chartData != null && chartData.getBarPoints() != null) {
            List<BarPointModel> removeBarPoints = new ArrayList<>();
            HashMap<Integer, List<DataPoint>> removePointsMap = new HashMap<>();
            for (int i = 0; i < chartData.getSeries().size(); i++) {
                List<DataPoint> dataPoints = new ArrayList<>();
                removePointsMap.put(i, dataPoints);
            }
            for (int i = 0; i < chartData.getBarPoints().size(); i++) {
                BarPointModel barPoint = chartData.getBarPoints().get(i);
                // A bar key must be a numeric time string; otherwise parseLong throws. Both bounds
                // are inclusive, so points exactly at 9:00 or 17:00 are kept.
                long minute = Long.parseLong(barPoint.getKey());
                if (sessionStart > minute || sessionEnd < minute) {
                    removeBarPoints.add(barPoint);
                    for (int j = 0; j < chartData.getSeries().size(); j++) {
                        DataPoint dataPoint = chartData.getSeries().get(j).getPoints().get(i);
                        removePointsMap.get(j).add(dataPoint);
                    }
                }
            }
            // Points are only collected inside the loop and removed afterwards. Removing while
            // indexing would shift the indices that pair bars with series points.
            for (int i = 0; i < removeBarPoints.size(); i++) {
                chartData.getBarPoints().remove(removeBarPoints.get(i));
            }
            for (int i = 0; i < chartData.getSeries().size(); i++) {
                List<DataPoint> dataPoints = removePointsMap.get(i);
                for (DataPoint dataPoint : dataPoints) {
                    chartData.getSeries().get(i).getPoints().remove(dataPoint);
                }
            }
            // Keys are compared as numbers, not strings. Every series point must be a LinePoint,
            // or the cast below throws.
            Collections.sort(chartData.getBarPoints(), (o1, o2) -> Long.compare(Long.parseLong(o1.getKey()), Long.parseLong(o2.getKey())));
            for (ChartLine dataSeries : chartData.getSeries()) {
                Collections.sort(dataSeries.getPoints(), (o1, o2) -> Long.compare(((LinePoint) o1).getTime(), ((LinePoint) o2).getTime()));
            }

            return super.trimToSession();
        }
        return this;
    }

    @Override
    public void drawOverlay(Canvas canvas) {
        if (chartData != null && visibleSeries.size() > 0) {
            float textX = drawRect.left;
            float textY = lineRect.bottom + textSize * 4;
            int textPadding = legendSpacing;
            LegendList legends = new LegendList();
            for (int i = 0; i < visibleSeries.size(); i++) {
                ChartLine dataSeries = visibleSeries.get(i);
                legends.add(new LegendItem(dataSeries.getColor(), dataSeries.name()));
            }
            legendPaint.setColor(axisTextColor);
            drawLegends(canvas, legendPaint, textX, textY, legends, textPadding);
        }
        // Start and end labels are always drawn, even with no data. The highlighted time label in
        // between uses the same linear ratio as pointToX.
        String startTime = DateUtils.formatTime(sessionStart, DateUtils.TIME_FORMAT);
        canvas.drawText(startTime, drawRect.left, lineRect.bottom + getTextHeight(xLabelPaint, startTime) + timeLabelMargin, xLabelPaint);
        if (highlightTime > 0) {
            BigDecimal minute = new BigDecimal(String.valueOf(highlightTime - sessionStart));
            BigDecimal total = new BigDecimal(String.valueOf(sessionEnd - sessionStart));
            // BigDecimal keeps the ratio exact to 6 places before it is converted to float.
            float ratio = minute.divide(total, 6, RoundingMode.UP).floatValue();
            float x = contentRect.left + offsetX + getUseageWidth() * ratio;
            canvas.drawText(DateUtils.formatTime(highlightTime, DateUtils.TIME_FORMAT), x, lineRect.bottom + getTextHeight(xLabelPaint, startTime) + timeLabelMargin, xLabelPaint);
        }
        String acturalEnd = DateUtils.formatTime(sessionEnd, DateUtils.TIME_FORMAT);
        canvas.drawText(acturalEnd, drawRect.right - getTextWidth(xLabelPaint, acturalEnd), lineRect.bottom + getTextHeight(xLabelPaint, acturalEnd) + timeLabelMargin, xLabelPaint);

        // Y labels only appear when the attribute asks for more than two.
        if (chartData != null && visibleSeries.size() > 0) {
            if (visibleSeries.get(0).getPoints().size() > 0 && chartAttribute.labelCounts[1] > 2) {
                //按首个数据的小数位格式化
                DecimalFormat dc;
                // All labels take the decimal places of the first point's value string, so an axis
                // for 2.345 shows three decimals.
                dc = new DecimalFormat(getDecimalPattern(visibleSeries.get(0).getPoints().get(0).valueYString()));
                yLabelPaint.setAlpha(255);
                // Labels are spaced evenly from minValue to maxValue across yLabelCount - 1 gaps.
                double diff = (maxValue - this.minValue) / (chartAttribute.yLabelCount - 1);
                float div = lineRect.height() / (chartAttribute.yLabelCount - 1);
                float x         = lineRect.right + yLabelMarginX;
                if (isRightAligned()) {
                    x = rightAxisX + yLabelMarginX;
                }

                for (int i = 0; i < chartAttribute.yLabelCount; i++) {
                    String text = dc.format((minValue + i * diff));
                    // The bottom label is raised and the top label lowered so both stay inside
                    // lineRect. Middle labels are centred on their value.
                    if (i == 0) {
                        canvas.drawText(text, x, lineRect.bottom - i * div - yLabelMarginY, yLabelPaint);
                    } else if (i == chartAttribute.yLabelCount - 1) {
                        canvas.drawText(text, x, lineRect.bottom - i * div + getTextHeight(yLabelPaint, text) + yLabelMarginY, yLabelPaint);
                    } else {
                        canvas.drawText(text, x, lineRect.bottom - i * div + getTextHeight(yLabelPaint, text) / 2.0f, yLabelPaint);
                    }
                }
            }
        }
    }

    @Override
    public void drawForeground(Canvas canvas) {

    }

    @Override
    protected boolean isTimeAxis() {
        return true;
    }

    @Override
    public void drawUnderlay(Canvas canvas) {

    }

    @Override
    public void drawGridLines(Canvas canvas) {

    }

    @Override
    public boolean resetOffset() {
        // Pins the volume axis to start at zero.
        minVolume = 0.0;
        return true;
    }

    @Override
    public void drawTooltip(Canvas canvas) {
        if (chartData != null && chartData.getSeries() != null && chartData.getSeries().size() > 0
                && chartData.getSeries().get(0).getPoints().size() > 0) {
            // onDraw fills highlightIndex with the last bar whenever it is negative, so this early
            // return only triggers when there is no bar data.
            if (highlightIndex < 0) {
                return;
            }
            // The same index is read from series 0 and the bar list; the two must be equally long.
            DataPoint point = chartData.getSeries().get(0).getPoints().get(highlightIndex);
            BarPointModel barPointModel = chartData.getBarPoints().get(highlightIndex);
            float xPos = point.pointF().x;
            // A state of -1000 marks a missing value and is shown as "--".
            LegendList[] legends = createTooltipLines(new String[]{"Time：", "" + DateUtils.formatTime(Long.parseLong(point.originalKey()), DateUtils.TIME_FORMAT)},
                    new String[]{chartData.getSeries().get(0).name() + "：", point.state() == -1000 ? "--" : point.valueYString()},
                    new String[]{barName + "：", barPointModel.getState() != -1000 ? barPointModel.getValueText() : "--"});
            tooltipLineColor = -2960165;
            tooltipTextColor = Color.WHITE;
            drawTooltipBox(canvas, tooltipBackgroundPaint, tooltipTextPaint, xPos, legends);
        }
    }

    @Override
    protected boolean isRightAligned() {
        return true;
    }

    @Override
    protected boolean isHighlightEnabled() {
        return true;
    }

    @Override
    protected void onDataChanged() {

    }

    @Override
    protected void adjustAxisRange() {
        // A negative span means no data was scanned, so a default 0–100 axis is used.
        double diff = maxValue - minValue;
        if (diff < 0) {
            maxValue = 100;
            minValue = 0;
        } else {
            // A flat series is widened by 10 on each side so the label step in drawOverlay is
            // never zero.
            if (diff == 0) {
                maxValue += 10;
                minValue -= 10;
                diff = maxValue - minValue;
            }
            // Pads each end by a sixth of the span. For example, 3.0–3.6 has a span of 0.6, so it
            // becomes 2.9–3.7.
            maxValue += diff * valueMarginRatios[0];
            minValue -= diff * valueMarginRatios[1];
        }

        diff = maxVolume - minVolume;

        // With no volume the axis tops out at 10. A flat volume gets 10 added on top only, keeping
        // the zero floor.
        if (diff < 0) {
            maxVolume = 10;
        } else {
            if (diff == 0) {
                maxVolume += 10;
                diff = maxVolume - minVolume;
            }
            maxVolume += getVolumePadding((float) diff);
        }
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // The session always fills the width, so content is never shifted sideways.
        contentOffset = 0;
        super.drawContent(canvas);
    }

    @Override
    protected void clampScale() {
        // Keeps the zoom between 1 and the view width in pixels.
        if (scale > viewWidth) {
            scale = viewWidth;
        }
        if (scale < 1) {
            scale = 1;
        }
    }

    @Override
    public void initPaints() {
        crosshairStartColor = Color.WHITE;
        crosshairEndColor = -14998716;
        maskColor = 0xaf000000;
        super.initPaints();

        tooltipTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipTextPaint.setColor(Color.parseColor("#0C0C0C"));
        tooltipTextPaint.setStyle(Paint.Style.FILL);
        tooltipTextPaint.setStrokeWidth(1);
        tooltipTextPaint.setTextSize(textSize);

        tooltipBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipBackgroundPaint.setColor(Color.parseColor("#bb101427"));
        tooltipBackgroundPaint.setStyle(Paint.Style.FILL);
        // These paints exist only after super.initPaints(), so the adjustments must stay below
        // that call.
        gridPaint.setStrokeWidth(1);
        gridPaint.setAlpha(250);

        legendPaint.setColor(axisTextColor);

        xLabelPaint.setColor(xLabelColor);
        yLabelPaint.setColor(yLabelColor);
        xLabelPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.sora_light));
        yLabelPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.sora_light));
        legendPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.source_hansanscn_light));
    }

    @Override
    public void draw(Canvas canvas) {
        if (scaleFactor < 1) {
            scaleFactor = 1;
        }
        if (chartData != null && chartData.getBarPoints() != null && chartData.getBarPoints().size() > 0) {
            if (highlightIndex == -1) {
                // With no highlight, the newest bar is remembered as the selection.
                selectedIndex = chartData.getBarPoints().size() - 1;
            }
        }
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (chartData != null && chartData.getBarPoints() != null && chartData.getBarPoints().size() > 0) {
            if (highlightIndex < 0) {
                // When the user has not touched the chart, the tooltip and crosshair follow the
                // newest minute.
                highlightIndex = chartData.getBarPoints().size() - 1;
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public void layoutRects() {
        reservedHeight = 0;
        barGapRatio = 0.2f;
        // One slot per minute of the session. 8 hours is 480,000 ms × 60 ÷ 60,000, giving 480
        // points.
        pointCount = (int) ((sessionEnd - sessionStart) / 60000);
        contentRect.left = leftPadding;
        contentRect.top = topPadding;
        contentRect.right = viewWidth - rightPadding;
        contentRect.bottom = viewHeight - bottomPadding;

        fullRect.left = leftPadding;
        fullRect.top = 0;
        fullRect.right = viewWidth - rightPadding;
        fullRect.bottom = viewHeight;

        drawRect.left = contentRect.left;
        drawRect.right = contentRect.right;
        drawRect.top = contentRect.top;
        drawRect.bottom = contentRect.bottom;

        // The volume area is the bottom 20/100 of chartRect. It overlaps the bottom of the line
        // area rather than sitting below it.
        float b1 = 100;
        float a1 = 20;
        totalWeight = b1;
        volumeWeight = a1;

        chartRect.left = contentRect.left;
        chartRect.top = contentRect.top + dpToPx(chartAttribute.margins[1]);
        chartRect.right = contentRect.right;
        // Top and bottom margins are in dp and converted here.
        chartRect.bottom = contentRect.top + (getUseageHeight() - reservedHeight - dpToPx(chartAttribute.margins[3] + chartAttribute.margins[1]));
        volumeRect.left = chartRect.left;
        volumeRect.top = chartRect.bottom - chartRect.height() * a1 / b1;
        volumeRect.right = chartRect.right;
        volumeRect.bottom = chartRect.bottom;

        lineRect.left = chartRect.left;
        lineRect.right = chartRect.right;
        lineRect.top = chartRect.top;
        lineRect.bottom = chartRect.bottom;
        barRect.left = volumeRect.left;
        barRect.right = volumeRect.right;
        barRect.top = volumeRect.top;
        barRect.bottom = volumeRect.bottom;
        updateRects();
    }

    @Override
    public void initDefaults() {
        super.initDefaults();
        crosshairStartColor = Color.WHITE;
        crosshairEndColor = -14998716;
        valueMarginRatios = new float[]{1 / (float) 6, 1 / (float) 6};
        volumeMarginRatios = new float[]{1 / (float) 6, 0};
        lineColor = -11905939;
        // Session bounds are set here, so a view kept alive past midnight keeps the previous day's
        // bounds.
        initSessionTimes();
    }

    @Override
    public int indexAt(float x) {
        if (chartData == null || chartData.getSeries() == null || chartData.getSeries().size() <= 0) {
            return -1;
        }
        if (chartData.getBarPoints().size() <= 0) {
            return -1;
        }
        // A touch left of minTouchX selects the first point.
        if (x <= minTouchX) {
            return 0;
        }
        List<DataPoint> values = chartData.getSeries().get(0).getPoints();
        PointF pointLast = chartData.getSeries().get(0).getPoints().get(chartData.getSeries().get(0).getPoints().size() - 1).pointF();
        // A touch past the last point selects it. A last point still at (0,0) has not been laid
        // out yet, so it falls through to searchIndex.
        if (x >= pointLast.x &&
                pointLast.x != 0f && pointLast.y != 0f) {
            return chartData.getSeries().get(0).getPoints().size() - 1;
        }
        return searchIndex(0, values.size(), x);
    }


    @Override
    public ChartAttribute createChartStyle() {
        return new ChartAttribute2.Builder().setVisibility(true, true, true)
                .setMargins(new int[]{0, 10, 0, 0}, new int[]{0, 0, 0, 0}, new int[]{0, 0}).setAxisLines(false, true, false, true)
                .setLabelsEnabled(false).setLabelCount(3).setColor(0xff000000).build();
    }

    @Override
    public ChartAttribute2 createChartAttribute() {
        return new ChartAttribute2.Builder().setVisibility(true, true, true)
                .setMargins(new int[]{10, 0, 10, 25}, new int[]{0, 0, 0, 0}, new int[]{0, 5}).setAxisLines(false, true, true, true)
                .setLabelsEnabled(true).setLabelCount(5).setColor(0xff000000).build();
    }

    public void setBarName(String barName) {
        this.barName = barName;
    }

    @Override
    protected void drawCrosshair(Canvas canvas) {
        if (!isCrosshairEnabled()) {
            return;
        }

        int index = highlightIndex;

        if (index < 0) {
            return;
        }

        float x = getPointX(index);

        if (isHighlightEnabled()) {
            // Both branches draw the same 3px-wide gradient around the line.
            setGradient(crosshairPaint, x - 1.5f, x + 1.5f, crosshairStartColor, crosshairEndColor);
        } else if (skinOptions != null && !skinOptions.isDefaultState()) {
            setGradient(crosshairPaint, x - 1.5f, x + 1.5f, crosshairStartColor, crosshairEndColor);
        }

        canvas.drawLine(x, lineRect.bottom, x, lineRect.top, crosshairPaint);
    }

    @Override
    protected ChartAttribute2 getAttribute() {
        return new ChartAttribute2.Builder().setVisibility(true, true, true)
                .setMargins(new int[]{10, 20, 10, 25}, new int[]{0, 0, 0, 0}, new int[]{0, 0}).setAxisLines(false, true, true, true)
                .setLabelsEnabled(true).setScaleEnabled(true).setMode(1).build();
    }

}
