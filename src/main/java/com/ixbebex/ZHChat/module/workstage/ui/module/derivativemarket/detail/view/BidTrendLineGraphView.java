/*
 * Draws one trading day's price lines on a time axis from 08:30 to 17:30, with the 12:00–13:30
 * break cut out so the afternoon follows straight on from the morning. setupView sets the session
 * and break times for today, and prepareData uses them to drop and sort points. It must run after
 * setupView, because with all bounds still 0 every positive timestamp is dropped. computeX then
 * places each remaining point on the shortened axis, and drawSeries adds the axis labels and
 * legend after the base class draws the lines. In portrait a touch shows dots and a tooltip. In
 * landscape a value panel across the top follows the touched point, or the last point when nothing
 * is touched.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.core.content.res.ResourcesCompat;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.graph.base.BaseView;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.base.ChartStyle;
import com.ixbebex.ZHChat.graph.base.LineGraphBaseView;
import com.ixbebex.ZHChat.graph.point.LabelPoint;
import com.ixbebex.ZHChat.graph.point.TextLabel;
import com.ixbebex.ZHChat.graph.point.TextLabelList;
import com.ixbebex.ZHChat.graph.point.TimeLinePoint;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.skin.GraphOptions;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class BidTrendLineGraphView extends LineGraphBaseView {
    /**
     * Session length in milliseconds with the 90-minute break taken out; computeX divides by it to
     * get the fraction of the plot width.
     */
    private long sessionDuration;
    private long sessionStart;
    private long sessionEnd;
    private long breakStart;
    private long breakEnd;
    private int xAxisTextColor = 0xFF6D728A;
    private int yAxisTextColor = 0xFFA2A4B1;
    private boolean portrait = true;

    /**
     * Row shown in the landscape value panel. It is separate from the base class's touch index, so
     * the panel can show the last point when nothing is touched.
     */
    private int selectedIndex = -1;
    /**
     * Unit text added after each series value in the portrait tooltip, shown as
     * "value/contractText".
     */
    private String contractText = "";

    @Override
    public void onClearState() {

    }

    @Override
    public void drawSeries(Canvas canvas) {
        super.drawSeries(canvas);
        drawAxesAndLegend(canvas);
    }

    @Override
    protected float computeX(ChartPoint point, int i) {
        // Timestamps from breakEnd onward move back 90 minutes, so 13:30 lands where 12:00 would
        // and the break takes no width. For example, 14:00 becomes 12:30, which is 240 of the 450
        // session minutes, so x is about 0.533 of the usable width.
        long longKey = ((TimeLinePoint) point).getTimestamp();
        if (longKey >= breakEnd) {
            longKey = longKey - 90 * 60 * 1000; // 休市保持
        }
        return plotRect.left + leftOffset + (float) ((longKey - sessionStart) / (double) sessionDuration) * getUseageWidth();
    }

    @Override
    protected boolean isCrosshairEnabled() {
        return true;
    }

    @Override
    protected void drawSelectedPoint(Canvas canvas) {
        // Touch dots and the tooltip are for portrait only; in landscape the selection is shown in
        // the top panel drawn by drawAxesAndLegend.
        if (!portrait) return;
        if (seriesList == null) return;
        if (super.selectedIndex < 0) return;
        // Kept so that setTouchGradient can draw its blurred shadow on the same canvas.
        currentCanvas = canvas;
        List<String[]> titleList = new ArrayList<>();
        // The time row comes from the first series, so every series needs a point at the touched index.
        titleList.add(new String[]{"时间", DateUtils.formatTime(Long.parseLong((seriesList.get(0).getPoints().get(super.selectedIndex)).key()), DateUtils.timeFormat)});
        for (ChartLine series : seriesList) {
            ChartPoint point = series.getPoints().get(super.selectedIndex);
            pointPaint.setColor(series.getColor());
            canvas.drawCircle(point.pointF().x, point.pointF().y, dp2, pointPaint);
            // The halo colour is built by putting alpha 0x30 in front of the hex text, so
            // "#1E88E5" becomes "#301E88E5", about 19% opacity. This only gives a valid colour for
            // six-digit colour strings.
            pointPaint.setColor(Color.parseColor(series.getColorHex().replace("#", "#30")));
            canvas.drawCircle(point.pointF().x, point.pointF().y, dp6, pointPaint);
            if (point instanceof TimeLinePoint) {
                titleList.add(new String[]{series.name(), String.format("%s/%s", point.valueYString(), contractText)});
            }
        }
        // Dark text for the default skin and light text otherwise, matching the tooltip background
        // each skin uses.
        if (graphOptions == null || graphOptions.isDefaultState()) {
            tooltipKeyColor = 0xFF323435;
            tooltipValueColor = 0xFF323435;

        } else {
            tooltipKeyColor = 0xFFD2D4DB;
            tooltipValueColor = 0xFFFFFFFF;
        }
        float x = seriesList.get(0).getPoints().get(super.selectedIndex).pointF().x;
        drawTooltip(canvas, tooltipBgPaint, crosshairPaint, x, createTooltip(titleList.toArray(new String[0][])));
    }

    @Override
    public int indexAt(float x) {
        // Touches at or left of the plot edge select the first point.
        if (x <= plotRect.left) return 0;
        List<ChartPoint> points = seriesList.get(0).getPoints();
        PointF last = seriesList.get(0).getPoints().get(seriesList.get(0).getPoints().size() - 1).pointF();
        // Uses searchIndex over the whole first series when the touch is left of the last point.
        // It also does so while the last point has not been placed yet (x or y still 0); otherwise
        // a touch at or past the last point selects it.
        if (x < last.x || last.x == 0 || last.y == 0) return searchIndex(0, points.size(), x);
        return seriesList.get(0).getPoints().size() - 1;
    }

    @Override
    protected float computeXAt(int index) {
        // X positions come from the first series only, so all series are expected to share its
        // point indexes.
        return seriesList.get(0).getPoints().get(index).pointF().x;
    }

    protected boolean showsYAxisLabels() {
        return true;
    }

    @Override
    protected DecimalFormat getWidthDecimalFormat() {
        return widthFormat;
    }

    @Override
    public void applyGraphOptions() {
        // Sets colour resource ids on the shared options object only; with no options set, the
        // skin colours stay unchanged.
        GraphOptions options = graphOptions;
        if (options == null) {
            return;
        }
        options.setHorizontalGridColorResourceId(R.color.money_graph_line_horizontal_color)
                .setGridColorResourceId(R.color.money_graph_line_horizontal_color)
                .setBgColorResourceId(R.color.transparent)
                .setOutBgColorResourceId(R.color.transparent)
                .setOutBorderColorResourceId(R.color.transparent)
                .setXAxisTextColorResourceId(R.color.money_graph_x_text_color)
                .setYAxisTextColorResourceId(R.color.money_graph_y_text_color)
                .setTitleTextColorResourceId(R.color.money_graph_y_text_color)
                .setStartColorResourceId(R.color.market_graph_touch_rect_start_color)
                .setEndColorResourceId(R.color.market_graph_touch_rect_end_color)
                .setTouchKeyColorResourceId(R.color.graph_touch_key_text_color)
                .setTouchValueColorResourceId(R.color.graph_touch_value_text_color)
                .setTouchLineStartColorResourceId(R.color.white)
                .setTouchLineEndColorResourceId(R.color.money_graph_touch_line_end_color);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // Resets the pass counter before each content draw, so each frame counts again from the
        // first pass.
        drawPass = 0;
        super.drawContent(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In landscape with data and no touch, the panel defaults to the newest point.
        if (!portrait && seriesList != null && seriesList.size() > 0 && seriesList.get(0).getPoints().size() > 0 && super.selectedIndex == -1) {
            selectedIndex = seriesList.get(0).getPoints().size() - 1;
        }
        super.onDraw(canvas);
    }

    protected void drawAxesAndLegend(Canvas canvas) {
        if (seriesList == null || seriesList.size() <= 0) return;
        // 18 steps of 30 minutes span the clock times 08:30 to 17:30, but only the first and last
        // labels are drawn.
        float xScale = getUseageWidth() / 18.0F;//x轴的步进值
        float axisY = plotRect.bottom + 2 * dp8;//底下X轴横坐标
        float xStart = plotRect.left + leftOffset + dp1;//起点位置
        for (int i = 0; i < 19; i++) {
            if (i == 0 || i == 18) { //只显示首尾两个刻度
                // At i = 18 this gives 8:30 plus 540 minutes, which is 17:30.
                String xAxisText = DateUtils.formatTime(sessionStart + i * (30 * 60 * 1000), DateUtils.timeFormat);
                canvas.drawText(xAxisText, xStart + xScale * i - measureTextWidth(xLabelPaint, xAxisText) / 2, axisY, xLabelPaint);
            }
        }
        String dateText = DateUtils.timeFormat.format(breakStart) + "/" + DateUtils.timeFormat.format(breakEnd);
        String timePrefix = DateUtils.timeFormat.format(breakStart) + "/";
        float prefixWidth = measureTextWidth(xLabelPaint, timePrefix);
        // Placed so that the part up to and including the slash ends at the centre of the content
        // area, and the break's end time starts there.
        canvas.drawText(dateText, contentRect.left + (contentRect.right - contentRect.left) / 2 - prefixWidth, axisY, xLabelPaint);

        // Y labels start 10dp right of the plot by default, or after the widest axis label when
        // the axis is on the left.
        float lx = plotRect.right + dp10;
        if (isYAxisOnLeft()) {
            lx = maxAxisLabelWidth + dp10;
        }

        // First pass over the labels: if any would run past the right edge less rightMargin, lx
        // moves left to the smallest start that fits all of them.
        if (seriesList != null && seriesList.size() > 0 && seriesList.get(0).getPoints().size() > 0 && gridCount > 1) {
            for (int i = 0; i < gridCount; i++) {
                if (i == 0 || i == gridCount - 1) {
                    continue;
                }
                String yAxisText = priceFormat.format(minY + i * stepValue);
                if (measureTextWidth(yLabelPaint, yAxisText) + lx > getRight() - rightMargin) {
                    float tmpLx = getRight() - measureTextWidth(yLabelPaint, yAxisText) - rightMargin;
                    lx = tmpLx < lx ? tmpLx : lx;
                }
            }
        }

        //y轴数值随梯度走
        if (seriesList != null && seriesList.size() > 0 && seriesList.get(0).getPoints().size() > 0 && gridCount > 1) {
            for (int i = 0; i < gridCount; i++) {
                if (i == 0 || i == gridCount - 1) {
                    continue;
                }
                String yAxisText = priceFormat.format(minY + i * stepValue);
                canvas.drawText(yAxisText, lx, plotRect.bottom - i * plotRect.height() / (gridCount - 1) + measureTextHeight(yLabelPaint, yAxisText) / 2, yLabelPaint);
            }
        }

        float y = contentRect.top - 3 * dp4;
        int circleRadius = dp3;
        if (!portrait) {
            if (super.selectedIndex != -1) {
                // A live touch overrides the default last-point row set in onDraw.
                selectedIndex = super.selectedIndex;
            }
            TextLabelList textLabelList = new TextLabelList();
            float left = plotRect.left;
            float labelY = contentRect.top - dp7;
            if (seriesList != null && seriesList.size() > 0) {
                // The panel shows the time, then each series' name in its colour and its value. A
                // point whose state is -1000 shows "--", and with useCustomLabel the text comes
                // from LabelPoint.getLabel. The method returns here so the placeholder row below
                // is skipped.
                if (selectedIndex >= 0 && selectedIndex < seriesList.get(0).getPoints().size()) {
                    String timeText = DateUtils.formatTime(Long.parseLong((seriesList.get(0).getPoints().get(selectedIndex)).originalKey()), DateUtils.timeFormat);
                    if (timeText == null) {
                        timeText = "--";
                    }
                    textLabelList.add(new TextLabel(tooltipTextColor, timeText));
                    for (int i = 0; i < seriesList.size(); i++) {
                        ChartLine series = seriesList.get(i);
                        ChartPoint point = series.getPoints().get(selectedIndex);
                        TextLabel nameLabel = new TextLabel(series.getColor(), String.format("     %s:", series.name()));
                        TextLabel valueLabel = new TextLabel(tooltipTextColor, point.state() != -1000 ? (useCustomLabel ? ((LabelPoint) point).getLabel() : point.valueYString()) : "--");
                        textLabelList.add(nameLabel);
                        textLabelList.add(valueLabel);
                    }
                    drawTooltipPanel(canvas, tooltipTextPaint, left, labelY, textLabelList);
                    return;
                }
            }
            // When the row index is out of range, every value is shown as "--" so the panel keeps
            // its layout.
            textLabelList.add(new TextLabel(tooltipTextColor, "--"));
            for (int i = 0; i < seriesList.size(); i++) {
                ChartLine series = seriesList.get(i);
                TextLabel nameLabel = new TextLabel(series.getColor(), String.format("     %s:", series.name()));
                TextLabel valueLabel = new TextLabel(tooltipTextColor, "--");
                textLabelList.add(nameLabel);
                textLabelList.add(valueLabel);
            }
            drawTooltipPanel(canvas, tooltipTextPaint, left, labelY, textLabelList);
        } else {
            // In portrait the top row is a legend with one 3dp coloured circle and the name for
            // each series.
            float labelX = contentRect.left;
            TextLabelList textLabelList = new TextLabelList();
            for (int i = 0; i < seriesList.size(); i++) {
                ChartLine series = seriesList.get(i);
                TextLabel textLabel = new TextLabel(series.getColor(), series.name());
                textLabelList.add(textLabel);
            }
            drawLegend(canvas, tooltipTextPaint, labelX, y, textLabelList, circleRadius);
        }
    }

    private Paint crosshairPaint;
    private Canvas currentCanvas;
    /** The pass of the current content draw; each draw starts again from 0. */
    private int drawPass;

    /** One tooltip line for each row of texts, keys and values alternating. */
    private TextLabelList[] createTooltip(String[][] rows) {
        // Returns one TextLabelList per row, in row order, for drawTooltip.
        TextLabelList[] lines = new TextLabelList[rows.length];
        for (int i = 0; i < rows.length; i++) {
            lines[i] = createLabelList(rows[i]);
        }
        return lines;
    }

    /** The landscape value panel: the labels side by side from left, each in its colour. */
    private void drawTooltipPanel(Canvas canvas, Paint paint, float left, float y, TextLabelList labels) {
        // The paint's colour is saved and put back, because the paint is shared with other text
        // drawing.
        int color = paint.getColor();
        for (TextLabel label : labels) {
            paint.setColor(label.getColor());
            canvas.drawText(label.getText(), left, y, paint);
            left += paint.measureText(label.getText());
        }
        paint.setColor(color);
    }

    protected boolean showsXAxis() {
        return true;
    }

    protected boolean isYAxisOnLeft() {
        return false;
    }

    @Override
    public void init() {
        // Colours are set before super.init, as the base init may read them.
        this.backgroundColor = 0xffffffff;
        this.borderColor = 0xff1B2344;
        this.shadowColor = 0xAF000000;


        this.backgroundColor = 0xffffffff;
        this.borderColor = 0xff1B2344;

        super.init();

        // The paints below are created after super.init, so they replace any the base class set
        // up.
        crosshairPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        crosshairPaint.setColor(0xFF0C0c0C);
        crosshairPaint.setStyle(Paint.Style.FILL);
        crosshairPaint.setStrokeWidth(1f);
        crosshairPaint.setTextSize(dp10);

        gridPaint.setStrokeWidth(dp1);

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(Color.DKGRAY);
        pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pointPaint.setStrokeWidth(3);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);

        xLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xLabelPaint.setColor(0xFF7E7E86);
        xLabelPaint.setStyle(Paint.Style.FILL);
        xLabelPaint.setStrokeWidth(1f);
        xLabelPaint.setTextSize(dp9);

        yLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        yLabelPaint.setColor(Color.DKGRAY);
        yLabelPaint.setStyle(Paint.Style.FILL);
        yLabelPaint.setStrokeWidth(2f);
        yLabelPaint.setTextSize(dp10);

        tooltipTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipTextPaint.setColor(0xFFA2A4B1);
        tooltipTextPaint.setStyle(Paint.Style.FILL);
        tooltipTextPaint.setStrokeWidth(3);
        // Tooltip text size is twice dp6.
        tooltipTextPaint.setTextSize(dp6 * 2);

        // The axis label colours set earlier are replaced here by the colour fields.
        xLabelPaint.setColor(xAxisTextColor);
        yLabelPaint.setColor(yAxisTextColor);

        tooltipBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipBgPaint.setColor(0xbb101427);
        tooltipBgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setStrokeWidth(1f);
        bgPaint.setAlpha(250);

        tooltipTextPaint.setColor(0xFFA2A4B1);

        // Axis labels use the Sora Light font and tooltip text uses the Source Han Sans CN Light
        // font, both loaded from app resources.
        xLabelPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.sora_light));
        yLabelPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.sora_light));
        tooltipTextPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.source_hansanscn_light));
        tooltipBgPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.source_hansanscn_light));
    }

    @Override
    public void setupView() {
        super.setupView();
        // Session times are recomputed from today's date on each setup, so points from any other
        // day fall outside the bounds and prepareData drops them.
        initSessionTimes();
        dashPattern = new float[]{0.25f, 0.25f};
        if (priceFormat == null) {
            // Four-decimal price labels; HALF_UP replaces DecimalFormat's default half-even
            // rounding.
            priceFormat = new DecimalFormat("0.0000");
        }
        priceFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    public void initSessionTimes() {
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        // Start of the session: today at 08:30:00.000. Calendar keeps the milliseconds at 0 for
        // the later times too.
        now.set(Calendar.HOUR_OF_DAY, 8);
        now.set(Calendar.MINUTE, 30);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        long start = now.getTimeInMillis();
        now.set(Calendar.HOUR_OF_DAY, 17);
        now.set(Calendar.MINUTE, 30);
        now.set(Calendar.SECOND, 0);
        long end = now.getTimeInMillis();
        sessionStart = start;
        sessionEnd = end;
        sessionDuration = sessionEnd - sessionStart;
        // 17:30 minus 08:30 is 540 minutes; taking away the 90-minute break leaves 450 minutes, or
        // 27,000,000 ms.
        sessionDuration -= 90 * 60 * 1000;
        now.set(Calendar.HOUR_OF_DAY, 12);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        long bstart = now.getTimeInMillis();
        now.set(Calendar.HOUR_OF_DAY, 13);
        now.set(Calendar.MINUTE, 30);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        long bend = now.getTimeInMillis();
        // Break from 12:00 to 13:30. prepareData uses these values to drop points, and computeX
        // uses breakEnd to shift points.
        breakStart = bstart;
        breakEnd = bend;
    }

    @Override
    public BaseView prepareData() {
        if (seriesList != null && seriesList.size() > 0) {
            for (ChartLine series : seriesList) {
                List<ChartPoint> removes = new ArrayList<>();
                for (int i = 0; i < series.getPoints().size(); i++) {
                    long time = Long.parseLong(series.getPoints().get(i).originalKey());
                    // Drops points inside the break, including 12:00 but not 13:30, and points
                    // before 08:30 or after 17:30. Points exactly at the session start or end are
                    // kept.
                    if (time >= breakStart && time < breakEnd) {
                        removes.add(series.getPoints().get(i));
                        continue;
                    }
                    if (sessionStart <= time && sessionEnd >= time) {
                        continue;
                    }
                    removes.add(series.getPoints().get(i));
                }
                // Removal happens after the scan so the loop's indexes stay valid while it walks
                // the list.
                for (int i = 0; i < removes.size(); i++) {
                    series.getPoints().remove(removes.get(i));
                }
                try {
                    // Sorts oldest first by the numeric originalKey, so index order matches x
                    // order for indexAt and the line. A key that does not parse throws; the
                    // exception is printed and that series may be left unsorted.
                    Collections.sort(series.getPoints(), new Comparator<ChartPoint>() {
                        @Override
                        public int compare(ChartPoint des, ChartPoint src) {
                            if (Long.parseLong(des.originalKey()) > Long.parseLong(src.originalKey())) {
                                return 1;
                            } else if (Long.parseLong(des.originalKey()) < Long.parseLong(src.originalKey())) {
                                return -1;
                            } else {
                                return 0;
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The base preparation runs only when there is data. The view is returned either way
            // so calls can be chained.
            super.prepareData();
        }
        return BidTrendLineGraphView.this;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    public void setTouchGradient(RectF r, Paint paint) {
        int startColor = graphOptions.getStartColorResourceId();
        int endColor = graphOptions.getEndColorResourceId();
        // The gradient is applied only when neither colour id equals -99999999; otherwise the
        // paint is left unchanged.
        if (startColor != -99999999 && endColor != -99999999) {
            // The blurred outer shadow is drawn only in the default skin, and only once
            // drawSelectedPoint has stored a canvas.
            if ((graphOptions == null || graphOptions.isDefaultState()) && currentCanvas != null) {
                // A 5dp outer blur in translucent black (#26000000) is drawn around the touch
                // rectangle.
                Paint tmpPaint = new Paint();
                tmpPaint.setColor(Color.parseColor("#26000000"));
                tmpPaint.setStyle(Paint.Style.FILL);
                tmpPaint.setMaskFilter(new BlurMaskFilter(DensityUtil2.dpToPx(5f), BlurMaskFilter.Blur.OUTER));
                currentCanvas.drawRect(r, tmpPaint);
            }

            // The gradient runs from (5dp, top) to (0, bottom), from the start colour at the top
            // to the end colour at the bottom.
            paint.setShader(new LinearGradient(DensityUtil2.dpToPx(5f), r.top, 0, r.bottom, startColor, endColor, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
    }

    @Override
    protected ChartStyle getAttribute() {
        ChartStyle.ChartStyleBuilder style = new ChartStyle.ChartStyleBuilder();
        style.setFlags(true, true, true);
        style.setArrays(new int[]{16, 30, 56, 22}, new int[]{0, 0, 0, 0}, new int[]{19, 4});
        style.setStyles(false, true, false, false);
        style.setEnabled(false);
        style.setCount(4);
        style.setSpacing(3);
        style.setLimit(Color.BLACK);
        return style.build();
    }

    public void setContractText(String contractText) {
        this.contractText = contractText;
    }


    /**
     * The pattern is built by createFormatPattern from "0.0000" and returned by
     * getWidthDecimalFormat.
     */
    DecimalFormat widthFormat = new DecimalFormat(createFormatPattern("0.0000"));
    private DecimalFormat priceFormat;
    /**
     * When true, landscape values are read from LabelPoint.getLabel, so every point must be a
     * LabelPoint.
     */
    private boolean useCustomLabel = false;

    public BidTrendLineGraphView(Context context) {
        super(context);
    }

    public BidTrendLineGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BidTrendLineGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
