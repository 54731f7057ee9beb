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
import com.ixbebex.ZHChat.graph.base.ChartAttribute;
import com.ixbebex.ZHChat.graph.base.ChartAttribute2;
import com.ixbebex.ZHChat.graph.base.ChartData;
import com.ixbebex.ZHChat.graph.base.ChartLine;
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

    private int highlightIndex = -1;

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
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onInitLayout( ) {
    }

    @Override
    public void drawBackground(Canvas canvas) {
    }

    private long startTime;
    private long endTime;

    private void initTimeRange( ) {
        startTime = DateUtils.getTimeOfToday(9, 0, 0);
        endTime = DateUtils.getTimeOfToday(17, 0, 0);
    }

    @Override
    protected float getPointX(int pointIndex) {
        return ((BarPointModel) chartData.getPoints().get(pointIndex)).getPointF().x;
    }

    @Override
    protected float getPointXInRange(DataPoint dataPoint, int yAttribute) {
        if (dataPoint instanceof LinePoint) {
            long timestamp = ((LinePoint) dataPoint).getTimestamp();
            // Maps a timestamp linearly onto the fixed 9:00–17:00 window, so 13:00 (4 of 8 hours)
            // lands at half the usable width. This needs endTime > startTime, which initTimeRange
            // guarantees.
            return chartRect.left + contentOffset + (timestamp - startTime) * getUseageWidth() / (endTime - startTime);
        }
        return super.getPointXInRange(dataPoint, yAttribute);
    }

    @Override
    public void drawLeftAxis(Canvas canvas) {
        if (chartData == null || chartData.getPoints().size() <= 0 || leftAxis.sizes[1] <= 2)
            return;

        //取第一个有效成交量的文本来决定label的格式
        String maxYString = "0.00";
        for (BarPointModel barPointModel : chartData.getPoints()) {
            // -1000 marks a point with no volume. The first real volume text picks the label
            // decimal pattern, and "0.00" is used when no point has one.
            if (barPointModel.getVolume() != -1000) {
                maxYString = barPointModel.getVolumeText();
                break;
            }
        }

        DecimalFormat yLabelFormatter = new DecimalFormat(getFormatPattern(maxYString));
        // For example, stepMin 0, stepMax 30 and 3 ticks give labels 0, 15 and 30.
        double unit = (stepMax - stepMin) / (leftAxis.tickCount - 1);
        float amount = yLabelRect.height() / (leftAxis.tickCount - 1);

        for (int i = 0; i < leftAxis.tickCount; i++) {

            String yLabel = yLabelFormatter.format(stepMin + i * unit);

            // The bottom label sits on the rect bottom. The top label is pushed down one text
            // height so it stays below the top line. The middle labels are centred on their tick.
            if (i == 0) {
                canvas.drawText(yLabel, yLabelRect.left + labelPadding, yLabelRect.bottom, axisTextPaint);
            } else if (i == leftAxis.tickCount - 1) {//顶部的label 绘制在line线之下
                canvas.drawText(yLabel, yLabelRect.left + labelPadding, yLabelRect.bottom - amount * i + measureTextHeight(axisTextPaint, yLabel),
                        axisTextPaint);
            } else {
                canvas.drawText(yLabel, yLabelRect.left + labelPadding, yLabelRect.bottom - amount * i + measureTextHeight(axisTextPaint, yLabel) / 2f,
                        axisTextPaint);
            }
        }
    }

    @Override
    public BaseView prepareData( ) {
        if (chartData == null || chartData.getPoints() == null) return this;
        ArrayList<BarPointModel> invalidList = new ArrayList<>();
        HashMap<Integer, List<DataPoint>> validIndex = new HashMap<>();
        for (int i = 0; i < chartData.getSeriesList().size(); i++) {
            ArrayList<DataPoint> indexDataPoint = new ArrayList<>();
            validIndex.put(i, indexDataPoint);
        }
        //剔除时间范围之外的点
        for (int i = 0; i < chartData.getPoints().size(); i++) {
            BarPointModel barPointModel = (BarPointModel) chartData.getPoints().get(i);
            // Every time key must parse as a long, or this throws NumberFormatException.
            long timestamp = Long.parseLong(barPointModel.getTimeKey());

            // Points and series data points are paired by index i. The matching series points are
            // collected here, before anything is removed, so the indices still line up.
            if (startTime > timestamp || endTime < timestamp) {
                invalidList.add(barPointModel);
                for (int j = 0; j < chartData.getSeriesList().size(); j++) {
                    validIndex.get(j).add(chartData.getSeriesList().get(j).getDataPoints().get(i));
                }
            }
        }
        // Removal is by object rather than by index, so removing earlier items cannot shift later
        // targets.
        for (int i = 0; i < invalidList.size(); i++) {
            chartData.getPoints().remove(invalidList.get(i));
        }

        for (int i = 0; i < chartData.getSeriesList().size(); i++) {
            List<DataPoint> constantTLList = validIndex.get(i);
            for (DataPoint cl : constantTLList) {
                chartData.getSeriesList().get(i).getDataPoints().remove(cl);
            }
        }

        // Points are sorted by time, ascending. getIndexAt's binary search and the shared
        // highlightIndex depend on this order.
        Collections.sort(chartData.getPoints(), (o1, o2) -> Long.compare(Long.parseLong(o1.getTimeKey()), Long.parseLong(o2.getTimeKey())));

        for (ChartLine series : chartData.getSeriesList()) {
            List<DataPoint> dataPoints = series.getDataPoints();
            // Every series point must be a LinePoint, or this cast fails.
            Collections.sort(dataPoints, (o1, o2) -> Long.compare(((LinePoint) o1).getTimestamp(), ((LinePoint) o2).getTimestamp()));
        }

        return super.prepareData();
    }


    @Override
    public void drawTimeAndAxis(Canvas canvas) {
        // The time labels are drawn before the data check below, so they still show with no data.
        String startTimeText = DateUtils.formatTimestamp(startTime, DateUtils.TIME_FORMAT);
        canvas.drawText(startTimeText, timeLabelRect.left, plotRect.bottom + measureTextHeight(timeTextPaint, startTimeText) + timeLabelOffset, timeTextPaint);

        if (selectedTime > 0) {
            // The label is placed by its fraction of the window. For example, 11:00 gives 2h / 8h
            // = 0.25, rounded up to 6 places.
            BigDecimal current = new BigDecimal(String.valueOf(selectedTime - startTime));
            BigDecimal total = new BigDecimal(String.valueOf(endTime - startTime));
            float currentRetio = current.divide(total, 6, RoundingMode.UP).floatValue();

            float w = chartRect.left + contentOffset + getUseageWidth() * currentRetio;
            canvas.drawText(DateUtils.formatTimestamp(selectedTime, DateUtils.TIME_FORMAT), w, plotRect.bottom + measureTextHeight(timeTextPaint, startTimeText) + timeLabelOffset, timeTextPaint);
        }


        String endTimeText = DateUtils.formatTimestamp(endTime, DateUtils.TIME_FORMAT);
        canvas.drawText(endTimeText, timeLabelRect.right - measureTextWidth(timeTextPaint, endTimeText), plotRect.bottom + measureTextHeight(timeTextPaint, endTimeText) + timeLabelOffset, timeTextPaint);

        // The right-axis value labels are drawn inside plotRect. They take their decimal pattern
        // from the first point of the first series.
        if (chartData == null || seriesList.size() <= 0 || seriesList.get(0).getDataPoints().size() <= 0 || rightAxis.sizes[1] <= 2)
            return;
        DecimalFormat yValueFormat = new DecimalFormat(getFormatPattern(seriesList.get(0).getDataPoints().get(0).valueYString()));
        timeTextPaint.setAlpha(255);
        double unit = (yMax - yMin) / (rightAxis.tickCount - 1);
        float amount = plotRect.height() / (rightAxis.tickCount - 1);
        for (int i = 0; i < rightAxis.tickCount; i++) {
            String yTickY = yValueFormat.format(yMin + i * unit);
            if (i == 0) {
                canvas.drawText(yTickY, plotRect.left + labelPadding, plotRect.bottom - amount * i - labelPadding, axisTextPaint);
            } else if (i == rightAxis.tickCount - 1) {//顶部的label 绘制在line线之下
                canvas.drawText(yTickY, plotRect.left + labelPadding, plotRect.bottom - amount * i + measureTextHeight(axisTextPaint, yTickY) + labelPadding,
                        axisTextPaint);
            } else {
                canvas.drawText(yTickY, plotRect.left + labelPadding, plotRect.bottom - amount * i + measureTextHeight(axisTextPaint, yTickY) / 2f,
                        axisTextPaint);
            }
        }
    }

    @Override
    public boolean resetMinTick( ) {
        // The volume axis always starts at zero.
        stepMin = 0;
        return true;
    }

    @Override
    public void drawGrid(Canvas canvas) {
    }

    @Override
    protected void adjustRange( ) {
        //right axis
        double max1 = yMax;
        double min1 = yMin;

        double delta = max1 - min1;
        // A negative span means there is no usable range, so a default of 0–100 is used.
        if (delta < 0) {
            yMax = 100;
            yMin = 0;
        } else {
            // A flat series is widened by ±10 before padding. For example, yMin = yMax = 2 becomes
            // −8..12, and then the 1/6 padding gives about −11.33..15.33.
            if (delta == 0) {
                max1 += 10;
                min1 -= 10;
                delta = max1 - min1;
                yMax = max1;
                yMin = min1;
            }
            yMax += delta * maxPaddingRatio[0];
            yMin -= delta * maxPaddingRatio[1];
        }

        //left axis
        double max2 = stepMax;
        double min2 = stepMin;

        double delta2 = max2 - min2;
        if (delta2 < 0) {
            stepMax = 10;
        } else {
            if (delta2 == 0) {
                max2 += 10;
                delta2 = max2 - min2;
                stepMax = max2;
            }
            // Adds one tick step of headroom above the highest volume.
            stepMax += calcTickStep((float) delta2);
        }


    }

    @Override
    protected void clampScale( ) {
        // maxScale is checked first, so if maxScale < 1 the result is still 1.
        if (scale > maxScale) {
            scale = maxScale;
        }
        if (scale < 1) {
            scale = 1;
        }
    }

    @Override
    protected ChartAttribute2 getAttribute( ) {
        return new ChartAttribute2.ChartAttributeBuilder().setPosition(false, false, true)
                .setDimensions(new int[]{10, 30, 10, 10}, new int[]{10, 0, 10, 0}, new int[]{18, 4})
                .setVisibility(true, true, false, false)
                .setLabelMode(0)
                .build();
    }

    @Override
    public void initPaints( ) {
        super.initPaints();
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
        if (minZoom < 1)
            minZoom = 1f;
        // With nothing selected, the tooltip defaults to the latest point.
        if (chartData != null && chartData.getPoints() != null && chartData.getPoints().size() > 0 && selectedIndex == -1) {
            highlightIndex = chartData.getPoints().size() - 1;//default is last one
        }
        super.draw(canvas);
    }

    @Override
    public void drawTooltipLayer(Canvas canvas) {
        if (seriesList == null || seriesList.size() <= 0) return;
        float tooltipItemW = chartRect.width() / 4;
        float x = timeLabelRect.left;
        float y = timeLabelRect.top - titleOffset;

        if (seriesList == null || seriesList.size() <= 0 || seriesList.get(0).getDataPoints().size() <= 0) {
            drawTooltip(canvas, tooltipItemW, x, y, "时间:", "--", "加权利率:", "--", "成交量:", "--");
            return;
        }
        // A user selection overrides the default highlight.
        if (selectedIndex != -1) {
            highlightIndex = selectedIndex;
        }
        // An index out of range shows "--" placeholders instead of failing.
        if (highlightIndex < 0 || highlightIndex >= seriesList.get(0).getDataPoints().size()) {
            drawTooltip(canvas, tooltipItemW, x, y, "时间:", "--", "加权利率:", "--", "成交量:", "--");
            return;
        }
        DataPoint dataPoints = seriesList.get(0).getDataPoints().get(highlightIndex);
        // The same index is used for both lists, which relies on prepareData keeping points and
        // series aligned.
        BarPointModel barPointModel = (BarPointModel) chartData.getPoints().get(highlightIndex);
        drawTooltip(canvas, tooltipItemW, x, y, "时间:", DateUtils.formatDateTime(Long.parseLong(dataPoints.originalKey())),
                "加权利率:", dataPoints.state() == -1000 ? "--" : dataPoints.valueYString(),
                "成交量:", barPointModel.getVolume() == -1000 ? "--" : barPointModel.getVolumeText() + "亿");
    }

    /**
     * Draws three label/value pairs placed at multiples of a quarter of the chart width. Each
     * label has its own colour. tooltipPaint is left set to #434343.
     */
    private void drawTooltip(Canvas canvas, float tooltipItemW, float x, float y, String dateText, String date, String text, String value, String text1, String value1) {
        tooltipPaint.setColor(Color.parseColor("#7E7E86"));
        canvas.drawText(dateText, x, y, tooltipPaint);
        canvas.drawText(date, x + measureTextWidth(tooltipPaint, dateText), y, tooltipPaint);

        tooltipPaint.setColor(chartData.getSeriesList().get(0).getColor());
        canvas.drawText(text, x + tooltipItemW - tooltipGap, y, tooltipPaint);
        tooltipPaint.setColor(Color.parseColor("#434343"));
        canvas.drawText(value, x + tooltipItemW - tooltipGap + measureTextWidth(tooltipPaint, text), y, tooltipPaint);

        tooltipPaint.setColor(selectedColor);
        canvas.drawText(text1, x + tooltipItemW * 2 + tooltipGap, y, tooltipPaint);
        tooltipPaint.setColor(Color.parseColor("#434343"));
        canvas.drawText(value1, x + tooltipItemW * 2 + tooltipGap + measureTextWidth(tooltipPaint, text1), y, tooltipPaint);
    }

    @Override
    public void configureZoom() {
        barWidthRatio = 0.2f;
        // One tick per minute of the window: 8 hours gives 480. startTime and endTime must already
        // be set, which initDefaults does.
        timeTicks = (int) ((endTime - startTime) / 60000);
        super.configureZoom();
    }

    @Override
    public void initDefaults( ) {
        super.initDefaults();
        // The right axis is padded by 1/6 of its span above and below.
        maxPaddingRatio = new float[]{1f / 6, 1f / 6};
        minPaddingRatio = new float[]{1f / 6, 0};
        selectedColor = Color.parseColor("#3897F1");

        // The window is fixed to today's 9:00–17:00 at the time of this call.
        initTimeRange();
    }

    @Override
    public int getIndexAt(float x) {
        if (chartData == null || chartData.getSeriesList() == null || chartData.getSeriesList().size() <= 0 || chartData.getPoints().size() <= 0) {
            return -1;
        }
        int result = 0;
        // A touch left of startOffset maps to the first point.
        if (x <= startOffset) {
            result = 0;
        } else {
            List<DataPoint> points = chartData.getSeriesList().get(0).getDataPoints();
            PointF last = chartData.getSeriesList().get(0).getDataPoints().get(chartData.getSeriesList().get(0).getDataPoints().size() - 1).pointF();
            // A touch at or past the last point maps to the last index, unless that point is still
            // at zero coordinates. Otherwise the index is found by binary search over [0, size).
            if (x >= last.x && last.x != 0 && last.y != 0) result = chartData.getSeriesList().get(0).getDataPoints().size() - 1;
            else result = binarySearchIndex(0, points.size(), x);
        }

        return result;
    }


    @Override
    public ChartAttribute createYAttribute() {
        return new ChartAttribute2.ChartAttributeBuilder().setPosition(true, false, false)
                .setDimensions(new int[]{0, 10, 0, 0}, new int[]{0, 0, 0, 0}, new int[]{2,3})
                .setVisibility(true, true, false, true)
                .setDrawLabels(false)
                .setTickCount(3)
                .setGridColor(Color.parseColor("#e6e6e6"))
                .build();
    }

    @Override
    public ChartAttribute2 createXAttribute() {
        return new ChartAttribute2.ChartAttributeBuilder().setPosition(false,false,true)
                .setDimensions(new int[]{10, 0, 10, 0}, new int[]{0, 0, 0, 0},new int[]{2,5})
                .setVisibility(true, true, true, false).setDrawLabels(false)
                .setTickCount(5)
                .setGridColor(Color.parseColor("#e6e6e6"))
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
