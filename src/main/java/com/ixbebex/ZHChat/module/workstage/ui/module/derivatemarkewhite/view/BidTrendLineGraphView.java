/*
 * Draws one or more price lines across today's 8:30–16:30 session, placing each point on the x
 * axis by its timestamp rather than by its index. prepareData drops points whose key millis fall
 * outside the session and sorts the rest by time before the base class lays them out. computeX
 * then maps time to pixels using the session bounds that setupView obtains through
 * updateTimeRange. After the base series drawing, drawSeries adds rotated half-hour time labels,
 * right-side value labels and a legend. The portrait flag switches between a series-name legend
 * with a touch tooltip and a landscape value panel that shows the touched point or, when none is
 * touched, the latest one.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivatemarkewhite.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import androidx.annotation.RequiresApi;
import android.util.AttributeSet;

import com.ixbebex.ZHChat.graph.model.DepthPoint;
import com.ixbebex.ZHChat.graph.model.GraphPoint;
import com.ixbebex.ZHChat.graph.point.TextLabel;
import com.ixbebex.ZHChat.graph.point.TextLabelList;
import com.ixbebex.ZHChat.graph.base.BaseView;
import com.ixbebex.ZHChat.graph.base.ChartStyle;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.point.DataPoint;
import com.ixbebex.ZHChat.graph.base.LineGraphBaseView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.DepthGraph;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class BidTrendLineGraphView extends LineGraphBaseView implements DepthGraph {

    public BidTrendLineGraphView(Context context) {
        super(context);
    }

    public BidTrendLineGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BidTrendLineGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected boolean isLegendVisible() {
        return true;
    }

    @RequiresApi(api = 21)
    public BidTrendLineGraphView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
    }

    protected boolean isTimeAxisEnabled() {
        return true;
    }

    protected boolean isRightAxisEnabled() {
        return true;
    }

    /**
     * With the 30-minute intervalMillis, 17 ticks give 16 gaps of 30 minutes, which cover the
     * 8-hour session exactly: 8:30, 9:00, … 16:30.
     */
    private final int tickCount = 17;
    /**
     * true shows the name legend and the touch tooltip; false shows the value panel that follows
     * this class's selectedIndex.
     */
    private boolean portrait = true;
    /**
     * Set only by updateTimeRange; sessionSpanMillis is the divisor in computeX, so these must be
     * computed before any point is laid out.
     */
    private long sessionStartMillis;
    private long sessionEndMillis;
    private long sessionSpanMillis;
    private long pendingMillis;

    protected boolean isGridVisible() {
        return true;
    }

    @Override
    protected float computeXAt(int i) {
        // Returns the stored pixel x of point i in the first series rather than deriving it from
        // the index.
        return seriesList.get(0).getPoints().get(i).pointF().x;
    }

    @Override
    public BaseView prepareData() {
        // With no series it returns without calling super.prepareData, so the base layout step is
        // skipped.
        if (seriesList != null && seriesList.size() > 0) {
            for (ChartLine series : seriesList) {
                //移除掉 8.30-16.30 之外的点
                List<ChartPoint> remove = new ArrayList<>();
                // Points are collected first and removed after the scan, so removing does not
                // shift indices inside the loop. Each key is parsed as epoch millis; a point at
                // 08:00, for example, is before sessionStartMillis and is dropped.
                for (int i = 0; i < series.getPoints().size(); i++) {
                    long millis = Long.parseLong(series.getPoints().get(i).originalKey());
                    if (sessionStartMillis > millis || sessionEndMillis < millis) {
                        remove.add(series.getPoints().get(i));
                    }
                }
                for (int i = 0; i < remove.size(); i++) {
                    series.getPoints().remove(remove.get(i));
                }
                try {
                    // Sorts ascending by parsed key, with equal millis comparing as 0, so the
                    // stored order matches the time order that computeX turns into x.
                    Collections.sort(series.getPoints(), new Comparator<ChartPoint>() {
                        @Override
                        public int compare(ChartPoint dataPoint, ChartPoint t1) {
                            if (Long.parseLong(dataPoint.originalKey()) > Long.parseLong(t1.originalKey())) {
                                return 1;
                            } else if (Long.parseLong(dataPoint.originalKey()) < Long.parseLong(t1.originalKey())) {
                                return -1;
                            } else {
                                return 0;
                            }
                        }
                    });
                } catch (Exception e) {
                    // A failed sort is only printed; the method still goes on to
                    // super.prepareData.
                    e.printStackTrace();
                }
            }
        } else {
            return this;
        }
        return super.prepareData();
    }

    @Override
    protected void drawBackground(Canvas canvas) {
        // Forced to transparent every time before the base background drawing runs.
        this.backgroundColor = Color.TRANSPARENT;
        super.drawBackground(canvas);
    }

    @Override
    public void initPaints() {
        // These base colours are assigned before super.initPaints runs, so they are already in
        // place when it does.
        textColor = Color.WHITE;
        gridColor = -14998716;
        maskColor = 0xaf000000;
        textColor = Color.WHITE;
        gridColor = -14998716;
        super.initPaints();

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(Color.parseColor("#0C0C0C"));
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setStrokeWidth(1);
        labelPaint.setTextSize(labelTextSize);

        linePaint.setStrokeWidth(lineWidth);

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(Color.DKGRAY);
        pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pointPaint.setStrokeWidth(3);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);

        axisTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // This colour is overwritten below by axisTextColor, as valueTextPaint's is by
        // valueTextColor; the later setColor calls decide the drawn colour.
        axisTextPaint.setColor(Color.parseColor("#7E7E86"));
        axisTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        axisTextPaint.setStrokeWidth(1);
        axisTextPaint.setTextSize(axisTextSize);

        valueTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valueTextPaint.setColor(Color.DKGRAY);
        valueTextPaint.setStyle(Paint.Style.FILL);
        valueTextPaint.setStrokeWidth(2);
        valueTextPaint.setTextSize(labelTextSize);

        legendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        legendPaint.setColor(0xFFA2A4B1);
        legendPaint.setStyle(Paint.Style.FILL);
        legendPaint.setStrokeWidth(3);
        legendPaint.setTextSize(dp6 * 2);

        //轴线文字
        axisTextPaint.setColor(axisTextColor);
        //刻度值
        valueTextPaint.setColor(valueTextColor);

        tooltipBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipBgPaint.setColor(Color.parseColor("#bb101427"));
        tooltipBgPaint.setStyle(Paint.Style.FILL);
        gridPaint.setStrokeWidth(1);
        gridPaint.setAlpha(250);
        legendPaint.setColor(0xFFA2A4B1);
    }

    @Override
    public void drawSeries(Canvas canvas) {
        super.drawSeries(canvas);
        drawAxesAndLegend(canvas);
    }

    @Override
    public void setupView() {
        super.setupView();
        // Session bounds are worked out for the current day here, so a view kept past midnight
        // keeps the old day's bounds until updateTimeRange is called again.
        updateTimeRange();
        zoomDeltas = new float[]{1f / 4f, 1f / 4f};
        // A format that is already set is kept; only its rounding mode changes below. HALF_UP with
        // four decimals turns 0.03125 (exact in binary) into 0.0313.
        if (priceFormat == null) {
            priceFormat = new DecimalFormat("0.0000");
        }
        priceFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    @Override
    public int indexAt(float x) {
        // Touches at or left of the plot start select the first point. Touches at or right of the
        // last point's x select the last one, unless that point's x or y is still 0, in which case
        // the search decides.
        if (x <= plotRect.left) {
            return 0;
        }
        List<ChartPoint> points = seriesList.get(0).getPoints();
        int size = seriesList.get(0).getPoints().size();
        PointF pointF = seriesList.get(0).getPoints().get(seriesList.get(0).getPoints().size() - 1).pointF();
        if (x >= pointF.x && pointF.x != 0 && pointF.y != 0) {
            return seriesList.get(0).getPoints().size() - 1;
        }
        return searchIndex(0, size, x);
    }

    @Override
    protected float computeX(ChartPoint dataPoint, int index) {
        // x grows linearly with time inside the session: with an 8 h span, a point at 12:30 gives
        // a ratio of 4/8 = 0.5 and lands in the middle of the usable width. prepareData's filter
        // keeps the ratio between 0 and 1.
        double ratio = (((GraphPoint) dataPoint).getTime() - sessionStartMillis) / (double) sessionSpanMillis;
        return chartRect.left + leftOffset + getUseageWidth() * (float) ratio;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In landscape with nothing touched, this class's own selectedIndex, which is separate
        // from super.selectedIndex, is set to the last point so the value panel shows the latest
        // values.
        if (!portrait) {
            if (seriesList != null && seriesList.size() > 0 && seriesList.get(0).getPoints().size() > 0 && super.selectedIndex == -1) {
                selectedIndex = seriesList.get(0).getPoints().size() - 1;
            }
        }
        super.onDraw(canvas);
    }

    protected void drawAxesAndLegend(Canvas canvas) {
        if (seriesList == null || seriesList.size() <= 0) {
            return;
        }
        // The usable width is split into tickCount − 1 = 16 gaps; tick i sits i gaps from the left
        // and shows sessionStartMillis + i·30 min.
        float singleWith = getUseageWidth() / (float) (tickCount - 1);
        // Labels start halfway between the chart bottom and the view bottom, plus one label text
        // size: with chartRect.bottom 400 and a height of 460, that is 430 + labelTextSize.
        float top = chartRect.bottom + (getHeight() - chartRect.bottom) * 1 / 2 + labelTextSize;
        float left = chartRect.left + leftOffset + lineWidth;
        //x 轴值
        for (int i = 0; i < tickCount; i++) {
            int save = canvas.save();
            String text = DateUtils.formatDate(sessionStartMillis + i * intervalMillis, DateUtils.TIME_FORMAT);
            // Shifting left by width/1.414 (width·cos 45°) makes the label, once turned −45° about
            // its start, end roughly at the tick's x.
            float readLeft = left + i * singleWith - measureTextWidth(axisTextPaint, text) / 1.414f;
            //旋转
            canvas.rotate(-45, readLeft, top);
            canvas.drawText(text, readLeft, top, axisTextPaint);
            // Restoring to the saved count undoes this label's rotation before the next label is
            // drawn.
            canvas.restoreToCount(save);
        }
        float drawSize = 0;
        // Value labels sit one pointRadius right of the chart's right edge, or of rightAxisX when
        // isRightAxisEnabled reports true, as it does in this class.
        drawSize = chartRect.right + pointRadius;
        if (isRightAxisEnabled()) {
            drawSize = rightAxisX + pointRadius;
        }
        if (seriesList != null && seriesList.size() > 0 && seriesList.get(0).getPoints().size() > 0) {
            // The bottom and top grid rows get no label. Label i shows minY + stepValue·i at
            // bottom − i·height/(gridLineCount−1). With gridLineCount 4 and height 300, rows 1 and 2 sit 100
            // and 200 px above the bottom.
            if (gridLineCount > 1) {
                for (int i = 0; i < gridLineCount; i++) {
                    if (i == 0 || i == gridLineCount - 1) {
                        continue;
                    }
                    valueTextPaint.setColor(valueTextColor);
                    String valueText = priceFormat.format((double) minY + (double) stepValue * i);
                    canvas.drawText(valueText, drawSize, chartRect.bottom - i * chartRect.height() / (gridLineCount - 1) + measureTextHeight(valueTextPaint, valueText) / 2, valueTextPaint);
                }
            }
        }
        // The legend baseline is three dp4 units above the content top.
        float legendTop = contentRect.top - 3 * dp4;
        float legendCol = legendSpacing;
        //绘制图例
        if (portrait) {
            float textLeft = contentRect.left;
            TextLabelList legendList = new TextLabelList();
            for (int j = 0; j < seriesList.size(); j++) {
                ChartLine series = seriesList.get(j);
                TextLabel item = new TextLabel(series.getColor(), series.name());
                legendList.add(item);
            }

            drawLegend(canvas, legendPaint, textLeft, legendTop, legendList, (int) legendCol);
        } else {
            // A touch overrides the panel's index; with no touch, the panel keeps the index that
            // onDraw set.
            if (super.selectedIndex != -1) {
                selectedIndex = super.selectedIndex;
            }
            TextLabelList legendList = new TextLabelList();
            float textLeft = chartRect.left;
            float textTop = contentRect.top - dp7;

            // An index that is out of range for the first series gives a placeholder panel, with
            // "--" for the time and for each series' value.
            if (seriesList == null || seriesList.size() <= 0 || selectedIndex < 0 || selectedIndex >= seriesList.get(0).getPoints().size()) {
                legendList.add(new TextLabel(legendTextColor, "--"));
                for (int j = 0; j < seriesList.size(); j++) {
                    ChartLine series = seriesList.get(j);
                    TextLabel nameItem = new TextLabel(series.getColor(), String.format("     %s:", series.name()));
                    TextLabel valueItem = new TextLabel(legendTextColor, "--");
                    legendList.add(nameItem);
                    legendList.add(valueItem);
                }
                drawTooltipPanel(canvas, legendPaint, textLeft, textTop, legendList);
            } else {
                // The panel time comes from the first series' point, and every series is then read
                // at the same index, so each series must have a point there.
                String time = DateUtils.formatDate(Long.parseLong(seriesList.get(0).getPoints().get(selectedIndex).originalKey()), DateUtils.TIME_FORMAT);
                if (time == null) {
                    time = "--";
                }
                legendList.add(new TextLabel(legendTextColor, time));
                for (int j = 0; j < seriesList.size(); j++) {
                    ChartLine series = seriesList.get(j);
                    ChartPoint dataPoint = series.getPoints().get(selectedIndex);
                    TextLabel nameItem = new TextLabel(series.getColor(), String.format("     %s:", series.name()));
                    // A point whose state is −1000 shows "--"; otherwise useCustomValue picks the
                    // DepthPoint display text over valueYString.
                    String value = dataPoint.state() == -1000 ? "--" : useCustomValue ? ((DepthPoint) dataPoint).getDisplayValue() : dataPoint.valueYString();
                    TextLabel valueItem = new TextLabel(legendTextColor, value);
                    legendList.add(nameItem);
                    legendList.add(valueItem);
                }
                drawTooltipPanel(canvas, legendPaint, textLeft, textTop, legendList);
            }
        }
    }

    private DecimalFormat priceFormat;
    private int axisTextColor = 0xFF6D728A;
    private int valueTextColor = 0xFFA2A4B1;
    private final long intervalMillis = 30 * 60 * 1000;
    private Paint labelPaint;
    DataPoint selectedPoint, latestPoint, hoverPoint;
    private boolean useCustomValue;
    private int selectedIndex = -1;

    /**
     * Appended after each value in the portrait tooltip as value/contractText; with the empty
     * default, 12.5 shows as "12.5/".
     */
    private String contractText = "";

    public void setContractText(String contractText) {
        this.contractText = contractText;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    public void updateTimeRange() {
        // Zeroing the time and then setting 8:30 and 16:30 gives today's session in the default
        // time zone; the span is normally 8 h = 28,800,000 ms.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        cal.set(Calendar.HOUR_OF_DAY, 8);
        cal.set(Calendar.MINUTE, 30);
        sessionStartMillis = cal.getTimeInMillis();
        cal.set(Calendar.HOUR_OF_DAY, 16);
        cal.set(Calendar.MINUTE, 30);
        sessionEndMillis = cal.getTimeInMillis();
        sessionSpanMillis = (sessionEndMillis - sessionStartMillis);
    }

    @Override
    protected void drawSelectedPoint(Canvas canvas) {
        // The touch tooltip and point markers are drawn only in portrait; landscape uses the value
        // panel instead.
        if (!portrait) {
            return;
        }

        if (seriesList == null) {
            return;
        }
        if (super.selectedIndex < 0) {
            return;
        }

        List<String[]> ic = new ArrayList<>();
        //公共的值
        //时间
        ic.add(new String[]{"Time：", DateUtils.formatDate(Long.parseLong(seriesList.get(0).getPoints().get(super.selectedIndex).key()), DateUtils.TIME_FORMAT)});
        for (ChartLine series : seriesList) {
            ChartPoint dataPoint = series.getPoints().get(super.selectedIndex);
            pointPaint.setColor(series.getColor());
            canvas.drawCircle(dataPoint.pointF().x, dataPoint.pointF().y, pointRadius, pointPaint);
            // Inserting 30 after # adds an alpha byte, so #FF0000 becomes #30FF0000, about 19%
            // opaque. This is drawn as a dp6 halo over the solid pointRadius dot.
            pointPaint.setColor(Color.parseColor(series.getColorHex().replace("#", "#30")));
            canvas.drawCircle(dataPoint.pointF().x, dataPoint.pointF().y, dp6, pointPaint);
            // Only GraphPoint entries get a tooltip row; other point types still get markers but
            // no value line.
            if (dataPoint instanceof GraphPoint) {
                ic.add(new String[]{series.name() + "：", String.format("%s/%s", dataPoint.valueYString(), contractText)});
            }
        }

        tooltipKeyColor = 0xFFD2D4DB;
        tooltipValueColor = 0xFFFFFFFF;
        float x = seriesList.get(0).getPoints().get(super.selectedIndex).pointF().x;
        drawTooltip(canvas, tooltipBgPaint, labelPaint, x, createTooltip(ic.toArray(new String[][]{})));
    }

    @Override
    protected ChartStyle getAttribute() {
        return new ChartStyle.ChartStyleBuilder().setFlags(
                true, true, true).setArrays(new int[]{15, 30, 15, 35}, new int[]{0, 0, 0, 0}, new int[]{
                17, 4}).setStyles(false, true, true, false)
                .setEnabled(false)
                .setCount(4)
                .setSpacing(3)
                .setLimit(Color.BLACK).build();
    }

    @Override
    public void onClearState() {

    }

    /** One tooltip line for each row of texts, keys and values alternating. */
    private TextLabelList[] createTooltip(String[][] rows) {
        // One TextLabelList per row, in row order; in drawSelectedPoint the first row is the time
        // row.
        TextLabelList[] lines = new TextLabelList[rows.length];
        for (int i = 0; i < rows.length; i++) {
            lines[i] = createLabelList(rows[i]);
        }
        return lines;
    }

    /** The landscape value panel: the labels side by side from left, each in its colour. */
    private void drawTooltipPanel(Canvas canvas, Paint paint, float left, float y, TextLabelList labels) {
        // Each label is drawn where the previous one ended, measured with the same paint. The
        // paint's own colour is restored at the end because the paint is shared with the legend.
        int color = paint.getColor();
        for (TextLabel label : labels) {
            paint.setColor(label.getColor());
            canvas.drawText(label.getText(), left, y, paint);
            left += paint.measureText(label.getText());
        }
        paint.setColor(color);
    }
}
