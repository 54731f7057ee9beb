/*
 * Draws one or more time-stamped line series across a fixed 08:30–20:30 window of the current day,
 * with the option to collapse the 12:00–13:30 break so the afternoon joins the morning.
 * setupView() and setHideMidStopTime() both call resetTimeRange(), which sets the window bounds,
 * the span used for x scaling and the break bounds. prepareData() drops points outside the window
 * or inside a hidden break before the base class lays them out, and computeX() turns each
 * timestamp into an x position. Each drawSeries() pass draws the base lines, stretches every
 * line's last value to the current time, then adds price labels, time labels and the legend.
 * drawTooltip() shows the time and each series' value at the selected index.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.core.content.res.ResourcesCompat;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.graph.point.MarkerList;
import com.ixbebex.ZHChat.graph.point.PooledMarker;
import com.ixbebex.ZHChat.graph.point.TextLabel;
import com.ixbebex.ZHChat.graph.point.TextLabelList;
import com.ixbebex.ZHChat.graph.point.TimeLinePoint;
import com.ixbebex.ZHChat.graph.base.BaseView;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.base.ChartStyle;
import com.ixbebex.ZHChat.graph.base.LineGraphBaseView;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * chart-线图
 *
 */
public class BondQuoteTrendGraphView extends LineGraphBaseView {

    /**
     * Window bounds in epoch milliseconds, set by resetTimeRange(); timeRange is the x-axis span,
     * 12 hours, or 10.5 hours when the break is hidden.
     */
    private long startTime;
    private long endTime;
    private long timeRange;

    /**
     * Break bounds of 12:00 and 13:30 today; they only affect filtering and x positions while
     * hideMidStopTime is true.
     */
    private long hideMidStartTime;
    private long hideMidEndTime;
    private final int axisLabelColor = Color.parseColor("#7E7E86");
    private Paint touchTextPaint;

    /**
     * Reused on every tooltip draw: cleared, then refilled with one time row plus one row per
     * series.
     */
    List<TextLabelList> legendItems = new ArrayList<>();
    private DecimalFormat priceFormat;
    private boolean hideMidStopTime = false;
    private boolean showIcon = false;
    /**
     * Returned by getWidthDecimalFormat(); built once per instance.
     */
    DecimalFormat widthDecimalFormat = new DecimalFormat(createFormatPattern("0.0000"));

    public BondQuoteTrendGraphView(Context context) {
        super(context);
    }

    public BondQuoteTrendGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BondQuoteTrendGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void drawSeries(Canvas canvas) {
        // Order matters: base lines first, then the extensions to the current time, then the axis
        // labels and legend, so the labels paint over the lines.
        super.drawSeries(canvas);

        drawLinesToTime(canvas, System.currentTimeMillis());

        drawAxisLabels(canvas);
    }

    @Override
    public void drawBackground(Canvas canvas) {
        // Fills the content area with transparent paint, then switches backgroundPaint to a stroke
        // in borderColor before the base class draws with it.
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.TRANSPARENT);
        canvas.drawRect(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom, backgroundPaint);

        backgroundPaint.setColor(borderColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);

        super.drawBackground(canvas);
    }

    @Override
    protected float computeX(ChartPoint pt, int index) {
        // Assumes every point is a TimeLinePoint; any other ChartPoint type throws
        // ClassCastException here.
        long time = ((TimeLinePoint) pt).getTimestamp();
        // 隐藏午间休市时段时，之后的时间点向左平移
        if (hideMidStopTime && time >= hideMidEndTime) {
            // A fixed 5,340,000 ms is subtracted from times at or after 13:30 so they sit next to
            // the morning. For example, 14:30 becomes 13:01, which is 271 minutes after 08:30;
            // divided by the 630-minute hidden-break span, that gives an x ratio of about 0.43.
            time -= 5340000L;
        }
        float xRatio = (float) ((time - startTime) / (double) timeRange);
        return plotRect.left + getUseageWidth() * xRatio;
    }

    @Override
    protected float computeXAt(int index) {
        // Reads the x already stored on the first series' point, so it is only meaningful after
        // the points have been laid out.
        ChartLine line = seriesList.get(0);
        ChartPoint pt = line.getPoints().get(index);
        return pt.pointF().x;
    }

    @Override
    protected void drawTooltip(Canvas canvas) {
        if (seriesList == null) {
            return;
        }
        int idx = selectedIndex;

        // A negative selectedIndex means nothing is selected, so no tooltip is drawn.
        if (idx < 0) {
            return;
        }

        float x = (seriesList.get(0).getPoints().get(idx)).pointF().x;

        TextLabel timeLabel = new TextLabel(tooltipKeyColor, "时间");
        // The point key is parsed as epoch milliseconds; a non-numeric key throws
        // NumberFormatException.
        TextLabel time = new TextLabel(tooltipValueColor,
                DateUtils.formatTime(Long.parseLong(seriesList.get(0).getPoints().get(idx).key()), DateUtils.TOUCH_TIME_FORMAT));
        TextLabelList timeLabelList = new TextLabelList();
        timeLabelList.add(timeLabel);
        timeLabelList.add(time);

        legendItems.clear();
        legendItems.add(timeLabelList);

        for (ChartLine series : seriesList) {
            // Uses the same index in every series, so each series needs at least idx + 1 points.
            ChartPoint point = series.getPoints().get(idx);
            String value;
            // A point with state -1000 has no value and is shown as "--" instead of its y value.
            if(point.state() == -1000) {
                value = "--";
            } else {
                value = point.valueYString();
            }
            TextLabelList labels = createLabelList(
                    new String[][]{new String[]{"" + series.name(), value}}
            );
            legendItems.add(labels);
        }

        drawTooltip(canvas, tooltipPaint, touchTextPaint, x, legendItems.toArray(new TextLabelList[0]));
    }

    @Override
    public BaseView prepareData() {
        try {
            // Each line is filtered in place, before super.prepareData(), so the base layout never
            // sees dropped points.
            for (ChartLine line : seriesList) {
                List<ChartPoint> removePoint = new ArrayList<>();
                for (int j = 0; j < line.getPoints().size(); j++) {
                    long time = Long.parseLong(line.getPoints().get(j).originalKey());
                    // Points in the break [12:00, 13:30) are dropped while it is hidden, and
                    // points outside [startTime, endTime] are always dropped. Both bounds of the
                    // window are inclusive.
                    if (hideMidStopTime && time >= hideMidStartTime && time < hideMidEndTime) {
                        removePoint.add(line.getPoints().get(j));
                    } else if (startTime > time || endTime < time) {
                        removePoint.add(line.getPoints().get(j));
                    }
                }
                // Removal happens after the scan, so deleting items cannot shift the indices the
                // loop is still reading.
                for (int j = 0; j < removePoint.size(); j++) {
                    line.getPoints().remove(removePoint.get(j));
                }
            }
        } catch (Exception e) {
            // A bad key (for example a non-numeric originalKey) stops filtering for the rest of
            // the lines, but super.prepareData() still runs.
            e.printStackTrace();
            AppLogger.printErrorStackTrace(className, e.getCause(), "BondQuoteTrendGraphView filter exception");
        }
        super.prepareData();
        return this;
    }

    @Override
    public void resetState() {
    }

    // 将每条线的最后一个点水平延伸到指定时间
    public void drawLinesToTime(Canvas canvas, long toTime) {
        // If the current time is before the window, nothing is drawn; a later time is clamped to
        // endTime.
        if (startTime > toTime) {
            return;
        }
        if (endTime < toTime) {
            toTime = endTime;
        }

        for (ChartLine line : seriesList) {
            List<ChartPoint> points = line.getPoints();
            if (points.size() <= 0) {
                continue;
            }
            TimeLinePoint pt = (TimeLinePoint) points.get(points.size() - 1);
            // Only a last point with a real value, and a timestamp earlier than toTime, gets a
            // horizontal extension at its own y.
            if(pt.state() != -1000) {
                if (pt.getTimestamp() < toTime) {
                    float startX = pt.pointF().x;
                    float startY = pt.pointF().y;
                    float endX;
                    long useTime = toTime;
                    // 隐藏午间休市时段时换算到图表时间
                    if (hideMidStopTime) {
                        // Uses the same mapping as computeX: after 13:30 the time is shifted left.
                        // Inside the break the line stops at 12:00. For example, at 12:45 useTime
                        // becomes 12:00, and the ratio is 3.5 / 10.5 = 1/3.
                        if (toTime >= hideMidEndTime) {
                            useTime -= 5340000L;
                        } else if (toTime >= hideMidStartTime) {
                            useTime = hideMidStartTime;
                        }
                    }
                    float xRatio = (float) ((useTime - startTime) / (double) timeRange);
                    endX = plotRect.left + getUseageWidth() * xRatio;
                    linePaint.setColor(line.getColor());
                    canvas.drawLine(startX, startY, endX, startY, linePaint);
                }
            }
        }
    }

    @Override
    protected boolean isLeftAxisEnabled() {
        return true;
    }

    /**
     * Returning false makes drawAxisLabels place price labels at plotRect.right + dp10, not
     * rightAxisX + dp10.
     */
    @Override
    protected boolean isRightAxisInset() {
        return false;
    }

    @Override
    protected boolean isRightAxisEnabled() {
        return true;
    }

    protected void drawAxisLabels(Canvas canvas) {

        if (seriesList == null || seriesList.size() <= 0) {
            return;
        }
        // Paints over the strips beside the plot below its bottom edge (left of the plot, and
        // right of it past dp3) before the labels are drawn there.
        canvas.drawRect(new RectF(0, plotRect.bottom, plotRect.left, viewHeight), fillPaint);
        canvas.drawRect(new RectF(plotRect.right + dp3, plotRect.bottom, viewWidth, viewHeight), fillPaint);

        float rightLabelX = plotRect.right + dp10;
        if (isRightAxisInset()) rightLabelX = rightAxisX + dp10;

        float availableWidth = 0;
        if (seriesList != null && seriesList.size() > 0 && seriesList.get(0).getPoints().size() > 0) {
            // Labels are only drawn with at least two grid lines, because the y spacing divides by
            // gridCount - 1.
            if (gridCount >= 2) {
                // 标签超出右边界时左移
                for (int i = 0; i < gridCount; i++) {
                    // For each grid label that would run past getRight() - dp5, the shared x moves
                    // left so it ends dp5 inside the edge. Keeping the smallest such x makes the
                    // widest label fit, and all labels stay left-aligned.
                    String leftLabel = priceFormat.format(minY + stepValue * i);
                    if (rightLabelX + measureTextWidth(valueTextPaint, leftLabel) > getRight() - dp5) {
                        availableWidth = getRight() - measureTextWidth(valueTextPaint, leftLabel) - dp5;
                        if (availableWidth < rightLabelX) {
                            rightLabelX = availableWidth;
                        }
                    }
                }

                for (int i = 0; i < gridCount; i++) {
                    // The bottom and top grid values are skipped; only the inner grid lines get
                    // price labels.
                    if (i == 0 || i == gridCount - 1) {
                        continue;
                    }
                    valueTextPaint.setColor(axisLabelColor);
                    String text = priceFormat.format(minY + stepValue * i);
                    // Grid lines are evenly spaced upward from the bottom: with gridCount 5, i = 1
                    // sits a quarter of the plot height up. Adding half the text height centres
                    // the text on the line.
                    float textY = plotRect.bottom - i * plotRect.height() / (float) (gridCount - 1) + measureTextHeight(valueTextPaint, text) / 2;
                    canvas.drawText(text, rightLabelX, textY, valueTextPaint);
                }
            }
        }

        float rightX, leftX, bottomY;
        String startTimeStr = DateUtils.TIME_FORMAT.format(startTime);
        leftX = contentRect.left;
        bottomY = plotRect.bottom + measureTextHeight(axisTextPaint, startTimeStr) + 2 * dp7;
        canvas.drawText(startTimeStr, leftX, bottomY, axisTextPaint);
        // With the break hidden, one "start/end" label is drawn. Its x subtracts the width of the
        // start time and the slash, so the text after the slash begins where 12:00 maps. That
        // position is measured from contentRect.left.
        if (hideMidStopTime) {
            String separtorTimeStr = DateUtils.TIME_FORMAT.format(hideMidStartTime) +
                    "/" + DateUtils.TIME_FORMAT.format(hideMidEndTime);
            String middleTimeStartStr = DateUtils.TIME_FORMAT.format(hideMidStartTime);
            float startXRatio = (float) ((hideMidStartTime - startTime) / (double) timeRange);
            float middleTimeX = startXRatio * getUseageWidth();
            float sWidth = measureTextWidth(axisTextPaint, middleTimeStartStr + "/");
            canvas.drawText(separtorTimeStr, contentRect.left + middleTimeX - sWidth,
                    plotRect.bottom + measureTextHeight(axisTextPaint, middleTimeStartStr) + 2 * dp7, axisTextPaint);
        }
        String endTimeStr = DateUtils.TIME_FORMAT.format(endTime);
        // The end time is right-aligned to contentRect.right.
        rightX = contentRect.right - measureTextWidth(axisTextPaint, endTimeStr);
        canvas.drawText(endTimeStr, rightX,
                plotRect.bottom + measureTextHeight(axisTextPaint, endTimeStr) + 2 * dp7, axisTextPaint);

        // The legend sits 4 × dp4 above the content area, with one marker per series holding the
        // line color, a fixed gray and the series name.
        float legendTextY = contentRect.top - dp4 * 4;
        int legnedInterval = dp3;
        float legendStartX = contentRect.left;
        MarkerList markers = new MarkerList();
        PooledMarker box;
        for (ChartLine cs : seriesList) {
            // Markers come from a pool via obtain(); they are added to the list passed to
            // drawLegend.
            box = PooledMarker.obtain();
            box.setLeft(cs.getColor());
            box.setTop(getResources().getColor(R.color.color_A2A4B1));
            box.setLabel(cs.name());
            markers.add(box);
        }
        if(showIcon) {
            float textY = measureTextHeight(legendTextPaint, "Q");
            int align = dp10 + dp3;
            int iconSize = align;
            // Top of the icon box, placed to centre a (dp10 + dp3)-high icon on the legend text's
            // vertical middle.
            int textHeight = (int) (legendTextY - textY / 2 - align / 2);
            Bitmap bm = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.icon_composite_screen_tip_all);
            Rect dst = new Rect((int) legendStartX, textHeight, (int) (legendStartX + dp10 * 3), textHeight + iconSize + dp1);
            Rect src = new Rect(0, 0, bm.getWidth(), bm.getHeight());
            canvas.drawBitmap(bm, src, dst, legendTextPaint);
            // The legend start moves by the bitmap's own pixel width plus dp10, not by the dp10 ×
            // 3 width it was drawn at.
            legendStartX += bm.getWidth() + dp10;
        }
        drawLegend(canvas, legendTextPaint, legendStartX, legendTextY, markers, legnedInterval);
    }

    public void resetTimeRange() {
        Calendar calendar = Calendar.getInstance();
        // Start and end are set on today's date in the device's default time zone; milliseconds
        // are only cleared for the break bounds.
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 0);
        startTime = calendar.getTimeInMillis();

        calendar.set(Calendar.HOUR_OF_DAY, 20);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 0);
        endTime = calendar.getTimeInMillis();

        timeRange = endTime - startTime;
        if (hideMidStopTime) {
            // The compound assignment casts the double result back to long, removing 5,400,000 ms
            // (1.5 hours), so 12 hours becomes 10.5 hours.
            timeRange -= 1.5 * 60 * 60 * 1000;
        }

        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        hideMidStartTime = calendar.getTimeInMillis();

        calendar.set(Calendar.HOUR_OF_DAY, 13);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        hideMidEndTime = calendar.getTimeInMillis();
        // Clears any horizontal offset whenever the window is recomputed.
        offsetX = 0;
    }

    @Override
    public void init() {
        // Set before super.init(), so any use of it during the base setup already sees this value.
        labelPadding = dp10 + dp5;
        super.init();
        // Runs after super.init(): linePaint, touchLinePaint and borderPaint are changed in place,
        // so they must already exist. The other paints are replaced with new instances.
        touchTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        touchTextPaint.setColor(Color.parseColor("#0C0C0C"));
        touchTextPaint.setStyle(Paint.Style.FILL);
        touchTextPaint.setStrokeWidth(1f);
        touchTextPaint.setTextSize(dp10);

        linePaint.setStrokeWidth(dp1);

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(Color.DKGRAY);
        pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pointPaint.setStrokeWidth(dp2);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);

        axisTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        axisTextPaint.setColor(Color.parseColor("#6D728A"));
        axisTextPaint.setStyle(Paint.Style.FILL);
        axisTextPaint.setStrokeWidth(1f);
        axisTextPaint.setTextSize(dp9);

        valueTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valueTextPaint.setColor(Color.parseColor("#A2A4B1"));
        valueTextPaint.setStyle(Paint.Style.FILL);
        valueTextPaint.setStrokeWidth(2f);
        valueTextPaint.setTextSize(dp10);

        legendTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        legendTextPaint.setColor(Color.parseColor("#A2A4B1"));
        legendTextPaint.setStyle(Paint.Style.FILL);
        legendTextPaint.setStrokeWidth(3f);
        legendTextPaint.setTextSize(dp10 + dp1);

        tooltipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipPaint.setColor(Color.parseColor("#abDEEAF7"));
        tooltipPaint.setStyle(Paint.Style.FILL);

        touchLinePaint.setColor(Color.parseColor("#AEAEAE"));

        borderPaint.setAlpha(255);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);
        axisTextPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.sora_light));
        valueTextPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.sora_light));
        legendTextPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.source_hansanscn_light));
    }

    @Override
    public void setupView() {
        super.setupView();

        // Recomputes the window on every setup, so it follows the current day and the current
        // break setting.
        resetTimeRange();
        dashPattern = new float[]{0.25f, 0.25f};
        borderColor = Color.TRANSPARENT;
        touchLineColor = Color.parseColor("#B2000000");
        // The price format is created only once: four decimals with HALF_UP rounding, so 1.23456
        // is shown as "1.2346".
        if (priceFormat == null) {
            priceFormat = new DecimalFormat("0.0000");
        }
        priceFormat.setRoundingMode(RoundingMode.HALF_UP);
    }


    @Override
    public int indexAt(float px) {
        // Touches at or left of the origin select the first point.
        if (px <= originX) {
            return 0;
        }

        List<ChartPoint> pts = seriesList.get(0).getPoints();
        PointF p = seriesList.get(0).getPoints().get(seriesList.get(0).getPoints().size() - 1).pointF();
        // Touches at or past the last point's x select the last point, unless that point still has
        // a zero coordinate. Otherwise the index comes from searchIndex over the first series.
        if (px >= p.x && p.x != 0 && p.y != 0) {
            return seriesList.get(0).getPoints().size() - 1;
        }
        return searchIndex(0, pts.size(), px);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected DecimalFormat getWidthDecimalFormat() {
        return widthDecimalFormat;
    }

    @Override
    public void applySkinOptions() {
        if (skinOptions == null) return;
        if (tooltipPaint != null) {
            // The tooltip background is a translucent light color in the default skin state and a
            // translucent dark color in any other state.
            if (skinOptions.isDefaultState()) {
                int bgColor = Color.parseColor("#abDEEAF7");
                tooltipPaint.setColor(bgColor);
            } else {
                int touchBgColor = Color.parseColor("#bb101427");
                tooltipPaint.setColor(touchBgColor);
            }
        }

        // Resource ids are written to skinOptions on every call, after the tooltip color is
        // chosen.
        skinOptions.setHorizontalGridColorResourceId(R.color.money_graph_line_horizontal_color)
                .setBgColorResourceId(R.color.transparent)
                .setOutBgColorResourceId(R.color.transparent)
                .setOutBorderColorResourceId(R.color.transparent)
                .setXAxisTextColorResourceId(R.color.money_graph_x_text_color)
                .setYAxisTextColorResourceId(R.color.money_graph_y_text_color)
                .setTitleTextColorResourceId(R.color.money_graph_y_text_color)
                .setStartColorResourceId(R.color.white)
                .setTouchKeyColorResourceId(R.color.graph_touch_key_text_color)
                .setTouchValueColorResourceId(R.color.graph_touch_value_text_color)
                .setTouchLineStartColorResourceId(R.color.white)
                .setTouchLineEndColorResourceId(R.color.money_graph_touch_line_end_color)
        ;
    }

    /**
     * The setter recomputes the window at once, so timeRange matches the new flag before the next
     * layout.
     */
    public void setHideMidStopTime(boolean hideMidStopTime) {
        this.hideMidStopTime = hideMidStopTime;
        resetTimeRange();
    }

    /**
     * Only read in drawAxisLabels, so it affects the legend icon on the next draw.
     */
    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    @Override
    protected ChartStyle getAttribute() {
        // A new style is built on every call from fixed values; no state of this view affects it.
        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder();
        builder.setFlags(true, true, false);
        int count = 4;
        int[] paddingLeftArray = new int[]{16, 38, 56, 34};
        int[] paddingTopArray = new int[]{0, 0, 0, 0};
        int[] paddingArray = new int[]{0, 4};
        builder.setArrays(paddingLeftArray, paddingTopArray, paddingArray);
        builder.setStyles(false, true, true, false);
        builder.setEnabled(false);
        builder.setFlagB(true);
        builder.setCount(count);
        builder.setSpacing(3);
        return builder.build();
    }
}
