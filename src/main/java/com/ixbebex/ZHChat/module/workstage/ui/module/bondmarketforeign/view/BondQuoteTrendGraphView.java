package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.core.content.res.ResourcesCompat;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.graph.base.BaseView;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.base.ChartStyle;
import com.ixbebex.ZHChat.graph.base.LineGraphBaseView;
import com.ixbebex.ZHChat.graph.point.MarkerList;
import com.ixbebex.ZHChat.graph.point.PooledMarker;
import com.ixbebex.ZHChat.graph.point.TextLabel;
import com.ixbebex.ZHChat.graph.point.TextLabelList;
import com.ixbebex.ZHChat.graph.point.TimeLinePoint;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Intraday quote chart on a fixed trading day (08:30 to 17:00 with a 12:00 to 13:30 break). The
 * break is cut out of the X axis, so morning and afternoon sit side by side.
 */
public class BondQuoteTrendGraphView extends LineGraphBaseView {
    DecimalFormat priceFormat = new DecimalFormat(createFormatPattern("0.0000"));
    private Paint touchPaint;
    List<TextLabelList> tooltipRows = new ArrayList<>();
    private final int axisTextColor = Color.parseColor("#7E7E86");
    private DecimalFormat timeFormat;

    // 交易时段相关字段
    private long openTime;
    private long closeTime;
    private long tradingDuration;
    private long breakStart; //休盘开始时间；
    private long breakEnd; // 休盘结束时间;


    @Override
    public void drawSeries(Canvas canvas) {
        // Draws the series first, then the flat extensions up to now, then the axis labels, so the
        // labels paint over the lines.
        super.drawSeries(canvas);

        long currentTime = System.currentTimeMillis();

        drawLineToTime(canvas, currentTime);
        drawAxisLabels(canvas);
    }


    @Override
    public void drawBackground(Canvas canvas) {
        // Fills the chart area transparently, then leaves the paint in stroke mode with the grid
        // colour for the base class.
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.TRANSPARENT);
        canvas.drawRect(chartRect, backgroundPaint);
        backgroundPaint.setColor(gridColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        super.drawBackground(canvas);
    }

    @Override
    protected float computeX(ChartPoint point, int index) {
        // Every point must be a TimeLinePoint; any other ChartPoint type throws ClassCastException
        // here.
        TimeLinePoint tlp = (TimeLinePoint) point;
        long timestamp = tlp.getTimestamp();
        // 休盘结束后的时间向前平移 5340000 毫秒，去掉休盘时段
        long adjustedTimestamp = timestamp;
        if (timestamp >= breakEnd) {
            adjustedTimestamp = timestamp - 5340000L;
        }
        // The fraction of the trading span from the open. With the open at 08:30 and
        // tradingDuration at 420 minutes, a 10:00 point gives 90 / 420 ≈ 0.214 of the usable
        // width.
        float relativeX = (float) ((adjustedTimestamp - openTime) / (double) tradingDuration);

        return plotRect.left + relativeX * getUseageWidth();
    }

    @Override
    protected float computeXAt(int index) {
        // Reads the X already computed for the first series, so the points must be laid out before
        // this is called.
        return seriesList.get(0).getPoints().get(index).pointF().x;
    }

    protected boolean isLeftAligned() {
        return true;
    }

    protected boolean isRightAligned() {
        return false;
    }

    @Override
    public int indexAt(float touchX) {
        // Touches at or left of originX select the first point.
        if (touchX <= originX) return 0;
        // Only the first series decides the index. An empty first series throws on the
        // last-element lookup below.
        List<ChartPoint> points = seriesList.get(0).getPoints();
        PointF last = seriesList.get(0).getPoints().get(seriesList.get(0).getPoints().size() - 1).pointF();
        float lastX = last.x;
        // Past the last point, the last index is returned, but only once that point has a non-zero
        // position (it has been laid out).
        if (touchX >= lastX && lastX != 0 && last.y != 0) {
            return seriesList.get(0).getPoints().size() - 1;
        }
        return searchIndex(0, points.size(), touchX);
    }

    @Override
    protected void drawTooltip(Canvas canvas) {
        if (seriesList == null) return;
        if (selectedIndex < 0) return;
        // Assumes every series has a point at selectedIndex, i.e. all series are the same length
        // after filtering.
        float index = seriesList.get(0).getPoints().get(selectedIndex).pointF().x;
        TextLabel timeLabel = new TextLabel(tooltipKeyColor, "时间");
        // The point key must be epoch milliseconds in decimal; anything else throws
        // NumberFormatException.
        String out = DateUtils.formatTime(Long.parseLong(seriesList.get(0).getPoints().get(selectedIndex).key()), DateUtils.TIME_FORMAT);
        TextLabel timeValue = new TextLabel(tooltipValueColor, out);
        TextLabelList first = new TextLabelList();

        first.add(timeLabel);
        first.add(timeValue);
        tooltipRows.clear();
        tooltipRows.add(first);
        for (ChartLine line : seriesList) {
            ChartPoint point = line.getPoints().get(selectedIndex);
            String lineName = "" + line.name();
            String value;
            // A state of -1000 marks a point with no value; it shows as "--" in the tooltip.
            if (point.state() == -1000) {
                value = "--";
            } else {
                value = point.valueYString();
            }
            String[] lines = new String[]{lineName, value};
            TextLabelList textLabelList = createLabelList(new String[][]{lines});
            tooltipRows.add(textLabelList);
        }
        TextLabelList[] array = tooltipRows.toArray(new TextLabelList[0]);
        drawTooltip(canvas, this.tooltipBgPaint, touchPaint,
                index, array
        );
    }

    @Override
    public BaseView prepareData() {
        // 过滤掉休盘时段及交易时间以外的点，按时间升序排序
        for (ChartLine chartLine : seriesList) {
            // Points are collected first and removed afterwards, so the list is never changed
            // while the index loop walks it.
            List<ChartPoint> removePoints = new ArrayList<>();
            for (int i = 0; i < chartLine.getPoints().size(); i++) {
                // The original key must parse as epoch milliseconds. Points at exactly openTime or
                // closeTime are kept; breakStart is dropped, breakEnd is kept.
                long time = Long.parseLong(chartLine.getPoints().get(i).originalKey());
                if (time >= breakStart && time < breakEnd) {
                    removePoints.add(chartLine.getPoints().get(i));
                    continue;
                }
                if (openTime > time || closeTime < time) {
                    removePoints.add(chartLine.getPoints().get(i));
                }
            }
            for (int k = 0; k < removePoints.size(); k++) {
                chartLine.getPoints().remove(removePoints.get(k));
            }
            // The sort is numeric, so keys of different lengths still order by time.
            Collections.sort(chartLine.getPoints(), (o1, o2) -> Long.compare(Long.parseLong(o1.originalKey()), Long.parseLong(o2.originalKey())));
        }
        super.prepareData();
        return this;
    }

    @Override
    public void onDataChanged() {
    }

    public BondQuoteTrendGraphView(Context context) {
        super(context);
    }

    public BondQuoteTrendGraphView(Context context, final AttributeSet attrs) {
        super(context, attrs);
    }


    public BondQuoteTrendGraphView(Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected ChartStyle getAttribute() {
        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder();
        builder.setFlags(true, false, true)
                .setArrays(new int[]{16, 38, 56, 24},
                        new int[]{0, 0, 0, 0},
                        new int[]{0, 6})
                .setStyles(true, true, true, false)
                .setEnabled(false)
                .setFlagB(true)
                .setCount(6)
                .setLimit(Color.RED)
                .setSpacing(3);
        return builder.build();
    }

    /**
     * Extends each series with a flat line at its last value up to the current time. It draws
     * nothing before the open, and after the close it stops at the close.
     */
    public void drawLineToTime(Canvas canvas, long now) {
        if (openTime > now) {
            return;
        }
        if (closeTime < now) {
            now = closeTime;
        }
        for (ChartLine line : seriesList) {
            List<ChartPoint> points = line.getPoints();
            // Series with no points, or whose last point has no value (state -1000), get no
            // extension.
            if (points.size() <= 0) continue;
            TimeLinePoint last = (TimeLinePoint) points.get(points.size() - 1);
            if (last.state() == -1000) continue;
            if (last.getTimestamp() < now) {
                float lastPointF = last.pointF().x;
                float lastPointY = last.pointF().y;
                // 对当前时间也进行休息时间处理
                long endTime = now;
                if (now >= breakEnd) {
                    endTime = now - 5340000L;
                } else if (now >= breakStart) {
                    endTime = breakStart; // 在休息时间内的话，限制在休息开始时间
                }
                float relativeX = (float) ((endTime - openTime) / (double) tradingDuration);
                // Same mapping as computeX, so the extension ends on the same time scale as the
                // points.
                float nowF = plotRect.left + relativeX * getUseageWidth();
                linePaint.setColor(line.getColor());
                canvas.drawLine(lastPointF, lastPointY, nowF, lastPointY, linePaint);
            }
        }
    }

    @Override
    public void init() {
        labelPadding = dp10 + dp5;
        super.init();

        touchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        touchPaint.setColor(Color.parseColor("#0C0C0C"));
        touchPaint.setStyle(Paint.Style.FILL);
        touchPaint.setStrokeWidth(1f);
        touchPaint.setTextSize(dp10);

        linePaint.setStrokeWidth(dp1);

        touchLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        touchLinePaint.setColor(Color.DKGRAY);
        touchLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        touchLinePaint.setStrokeWidth(dp2);
        touchLinePaint.setStrokeCap(Paint.Cap.ROUND);

        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setColor(Color.parseColor("#6D728A"));
        axisPaint.setStyle(Paint.Style.FILL);
        axisPaint.setStrokeWidth(1F);
        axisPaint.setTextSize(dp9);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(Color.parseColor("#A2A4B1"));
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setStrokeWidth(2F);
        labelPaint.setTextSize(dp10);

        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(Color.parseColor("#A2A4B1"));
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setStrokeWidth(3f);
        titlePaint.setTextSize(dp1 + dp10);

        tooltipBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipBgPaint.setColor(Color.parseColor("#abDEEAF7"));
        tooltipBgPaint.setStyle(Paint.Style.FILL);

        strokePaint.setColor(Color.parseColor("#AEAEAE"));
        borderPaint.setAlpha(255);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        axisPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.sora_light));
        labelPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.sora_light));
        titlePaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.source_hansanscn_light));
    }

    @Override
    public void setupView() {
        // The time range is rebuilt on every setupView(), so the day follows the current date each
        // time.
        super.setupView();
        initTimeRange();
        dashPattern = new float[]{0.25f, 0.25f};
        gridColor = Color.TRANSPARENT;
        maskColor = Color.parseColor("#B2000000");
        if (timeFormat == null) {
            timeFormat = new DecimalFormat("0.0000");
        }
        // The Y labels round half up to four decimals, e.g. 2.34565 shows as 2.3457.
        timeFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    protected void drawAxisLabels(Canvas canvas) {
        // Without series nothing is drawn, including the time axis and the legend.
        if (seriesList == null || seriesList.size() <= 0) {
            return;
        }

        // 绘制左侧和右侧的遮罩区域
        RectF leftLeftMask = new RectF(0, plotRect.bottom, plotRect.left, viewHeight);
        canvas.drawRect(leftLeftMask, fillPaint);

        // 绘制右侧遮罩
        RectF rightMask = new RectF(plotRect.right + dp3, plotRect.bottom, viewWidth, viewHeight);
        canvas.drawRect(rightMask, fillPaint);

        // The Y labels sit to the right of the plot area.
        float x = plotRect.right + dp10;
        if (isRightAligned()) {
            x = leftOffset + dp10;
        }
        if (seriesList != null && seriesList.size() > 0 && seriesList.get(0).getPoints().size() > 0) {
            if (labelCount > 1) {
                // 计算右侧刻度标签的起始位置，避免超出右边界
                for (int i = 0; i < labelCount; i++) {
                    // 计算Y轴刻度值
                    double value = minY + stepValue * i;
                    String label = timeFormat.format(value);
                    float labelWidth = measureTextWidth(labelPaint, label);
                    if (x + labelWidth > getRight() - dp5) {
                        float newX = getRight() - labelWidth - dp5;
                        if (newX < x) {
                            x = newX; // 向左偏移
                        }
                    }
                }

            }

            if (seriesList != null && seriesList.size() > 0
                    && seriesList.get(0).getPoints().size() > 0) {

                if (labelCount > 1) {
                    // 绘制右侧的刻度标签
                    for (int i = 0; i < labelCount; i++) {
                        labelPaint.setColor(axisTextColor);
                        // 计算Y轴刻度值
                        double value = minY + stepValue * i;
                        // 使用自定义格式化器格式化Y轴刻度标签
                        String label = timeFormat.format(value);
                        // 计算Y轴刻度标签的Y坐标
                        float y = plotRect.bottom - i * plotRect.height() / (labelCount - 1);

                        // 绘制文本
                        canvas.drawText(label, x, y + measureTextHeight(labelPaint, label) / 2, labelPaint);
                    }
                }
            }

        }

        String openString = DateUtils.TIME_FORMAT.format(openTime);
        float openTimeX = chartRect.left;
        float openTimeY = plotRect.bottom + measureTextHeight(axisPaint, openString) + dp7 * 2;
        canvas.drawText(openString, openTimeX, openTimeY, axisPaint);

        String breakString = DateUtils.TIME_FORMAT.format(breakStart) + "/" + DateUtils.TIME_FORMAT.format(breakEnd);
        String td = DateUtils.TIME_FORMAT.format(breakStart);
        // Starts left of centre by the width of the break start plus "/", so the slash ends at the
        // horizontal centre.
        float closeTimeX = chartRect.left + (chartRect.right - chartRect.left) / 2 - measureTextWidth(axisPaint, td + "/");
        float closeTimeY = plotRect.bottom + measureTextHeight(axisPaint, td) + dp7 * 2;
        canvas.drawText(breakString, closeTimeX, closeTimeY, axisPaint);

        String closeString = DateUtils.TIME_FORMAT.format(closeTime);
        float closeX = chartRect.right - measureTextWidth(axisPaint, closeString);
        float closeY = plotRect.bottom + measureTextHeight(axisPaint, closeString) + dp7 * 2;
        canvas.drawText(closeString, closeX, closeY, axisPaint);

        float t = chartRect.top - dp4 * 4;
        float l = chartRect.left;
        int spacing = dp3;
        // One legend marker per series, in series order, drawn above the chart.
        MarkerList markers = new MarkerList();
        for (int i = 0, n = seriesList.size(); i < n; i++) {
            ChartLine line = seriesList.get(i);
            PooledMarker p = PooledMarker.obtain();
            p.setLeft(line.getColor());
            p.setTop(getResources().getColor(R.color.color_A2A4B1));
            p.setLabel(line.name());
            markers.add(p);
        }
        drawLegend(canvas, titlePaint, l, t, markers, spacing);
    }

    @Override
    protected DecimalFormat getWidthDecimalFormat() {
        return priceFormat;
    }


    public void initTimeRange() {
        // Uses the device's local time zone and today's date.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 0);
        long open = calendar.getTimeInMillis();

        calendar.set(Calendar.HOUR_OF_DAY, 17);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long close = calendar.getTimeInMillis();
        openTime = open;
        closeTime = close;
        tradingDuration = closeTime - openTime;
        // Removes the 90-minute lunch break: 8.5 h − 1.5 h = 7 h = 25,200,000 ms of plotted
        // trading time.
        tradingDuration = tradingDuration - 90 * 60 * 1000;


        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long breakS = calendar.getTimeInMillis();

        calendar.set(Calendar.HOUR_OF_DAY, 13);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long breakE = calendar.getTimeInMillis();
        breakStart = breakS;
        breakEnd = breakE;
        offsetX = 0;
    }

    @Override
    protected boolean isTouchEnabled() {
        return true;
    }

    @Override
    public void applyGraphOptions() {
        super.applyGraphOptions();
        if (null == graphOptions) return;
        graphOptions
                .setGridColorResourceId(R.color.black)
                .setBgColorResourceId(R.color.transparent)
                .setHorizontalGridColorResourceId(R.color.color_black_tran_30)
                .setTitleTextColorResourceId(R.color.color_A2A4B1)
                .setTouchKeyColorResourceId(R.color.depth_black_graph_touch_key_text_color)
                .setTouchValueColorResourceId(R.color.depth_black_graph_touch_value_text_color)
                .setStartColorResourceId(R.color.color_101427)
                .setEndColorResourceId(R.color.color_101427)
                .setXAxisTextColorResourceId(R.color.color_6D728A)//x轴文字颜色
                .setYAxisTextColorResourceId(R.color.color_A2A4B1)
                .setTouchLineStartColorResourceId(R.color.depth_black_graph_touch_line_start_color)
                .setTouchLineEndColorResourceId(R.color.depth_black_graph_touch_line_end_color);
    }
}
