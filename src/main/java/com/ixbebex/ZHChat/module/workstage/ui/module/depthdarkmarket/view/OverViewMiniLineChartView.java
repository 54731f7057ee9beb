/*
 * A compact line chart that places each timestamped point horizontally by where its time falls in
 * a trading window, then draws a dashed midline and a dashed vertical end-of-session marker over
 * the series. The window comes from DepthMarketHelper.buildTradingWindow for the current coin and
 * market type, and loadTimeRange recomputes it in init and in each setCoin. prepareData drops
 * points outside the window and sorts the rest by numeric key before the base class lays them out.
 * computeX maps time to x, and onDraw adds the auxiliary lines after the base drawing. Data
 * prepared before setCoin is filtered and placed with the earlier window.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixbebex.ZHChat.calendar.CalendarUtils;
import com.ixbebex.ZHChat.comet.TradeDateCache;
import com.ixbebex.ZHChat.graph.base.BaseView;
import com.ixbebex.ZHChat.graph.base.ChartData;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.base.ChartStyle;
import com.ixbebex.ZHChat.graph.base.LineGraphBaseView;
import com.ixbebex.ZHChat.graph.point.TimeLinePoint;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.TimeRange;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.Logger;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OverViewMiniLineChartView extends LineGraphBaseView {

    private long startTime;
    private long endTime;
    /**
     * End minus start in milliseconds; it is the denominator of every time-to-x ratio in computeX
     * and drawTimeLine.
     */
    private long timeSpan;

    private String coin;
    private int marketType;

    /**
     * 16:30:00 on the trade date, set by loadTimeRange and used to place the vertical marker.
     */
    private long closeTime;

    public boolean enabled = true;
    private final Paint auxLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float boundsPadding;

    @Override
    protected ChartStyle getAttribute() {
        ChartStyle.ChartStyleBuilder builder = new ChartStyle.ChartStyleBuilder();
        builder.setFlags(true, false, false);
        builder.setArrays(new int[] {5, 5, 5, 5}, new int[4], new int[2]);
        builder.setStyles(false, false, false, false);
        builder.setEnabled(true);
        return builder.build();
    }

    @Override
    protected float computeXAt(int index) {
        // Reads the point's stored x, so the result only has meaning after positions have been
        // computed for the first series.
        ChartPoint curPoint = seriesList.get(0).getPoints().get(index);
        return curPoint.pointF().x;
    }

    @Override
    public void init() {
        super.init();
        // No ground either: the line shows on the row's own colour.
        fillPaint.setColor(Color.TRANSPARENT);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(dp1);
        // If this runs before setCoin, coin and marketType still hold their defaults (null and 0);
        // setCoin recomputes the window.
        loadTimeRange();
    }

    @Override
    public BaseView prepareData() {
        try {
            for (ChartLine chartLine : seriesList) {
                // Out-of-window points are collected first and removed afterwards, because
                // removing during the forward index loop would skip the element after each
                // removal. Points that are not TimeLinePoint stay whatever their time.
                List<ChartPoint> removelist = new ArrayList<>();
                for (int i = 0; i < chartLine.getPoints().size(); i++) {
                    ChartPoint point = chartLine.getPoints().get(i);
                    if (point instanceof TimeLinePoint) {
                        long time = ((TimeLinePoint)point).getTimestamp();
                        if (startTime > time || endTime < time) {
                            removelist.add(chartLine.getPoints().get(i));
                        }
                    }
                }
                for (int i = 0; i < removelist.size(); i++) {
                    chartLine.getPoints().remove(removelist.get(i));
                }
                // Sorts ascending by originalKey parsed as a long. Any exception, such as a
                // non-numeric key, ends the outer loop, so later series stay unfiltered and
                // unsorted; super.prepareData still runs.
                Collections.sort(chartLine.getPoints(), (constant, constant1) -> {
                    if (Long.parseLong(constant.originalKey()) > Long.parseLong(constant1.originalKey())) {
                        return 1;
                    }
                    if (Long.parseLong(constant.originalKey()) < Long.parseLong(constant1.originalKey())) {
                        return -1;
                    }
                    return 0;
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.printErrorStackTrace(className, e, "OverViewMiniLineChartView filter exception");
        }
        super.prepareData();
        return this;
    }

    @Override
    public void update(ChartData newData, int anim) {
        Logger.debug(className, this + "、" + "coin:" + coin + "startTime:" + System.currentTimeMillis());
        super.update(newData, anim);
    }

    @Override
    public void setupView() {
        super.setupView();
        offsets = new float[2];
        offsets[0] = 0;
        offsets[1] = 0;
        // Dash pattern of 2dp drawn and 3dp gap, used by drawTimeLine's paint.
        dashEffect = new DashPathEffect(new float[] {dp2, dp3}, 0);
    }

    public void loadTimeRange() {
        // The current time is the fallback when no cached trade date exists or parsing fails;
        // otherwise the cached date parsed by DateUtils.DATE_FORMAT is the base for the closing
        // time.
        long currentTime = System.currentTimeMillis();
        String todayStr = TradeDateCache.Companion.getCurrentDate();
        if (!TextUtils.isEmpty(todayStr)) {
            try {
                currentTime = DateUtils.DATE_FORMAT.get().parse(todayStr).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        closeTime = CalendarUtils.getDateAt(currentTime, 16, 30, 0);
        TimeRange range = DepthMarketHelper.buildTradingWindow(marketType, coin, false);
        startTime = range.start;
        endTime = range.end;
        timeSpan = range.end - range.start;
    }

    private void drawTimeLine(Canvas canvas) {
        auxLinePaint.reset();
        auxLinePaint.setPathEffect(dashEffect);
        auxLinePaint.setAlpha(120);
        auxLinePaint.setColor(Color.parseColor("#81FFFFFF"));
        try {
            if (seriesList == null) {
                return;
            }
            // Series are scanned in order, and the scan stops after the first series with any
            // point whose state is not -1000; lastTime is the latest timestamp in that series. A
            // null point list stops the scan at once.
            boolean findOnePoint = false;
            long lastTime = -1;
            for (ChartLine series : seriesList) {
                List<ChartPoint> points = series.getPoints();
                if (points == null) {
                    break;
                }
                for (ChartPoint point : points) {
                    if (point != null) {
                        if (point.state() == -1000) {
                            continue;
                        }
                        findOnePoint = true;
                        if (point instanceof TimeLinePoint) {
                            TimeLinePoint timeLinePoint = ((TimeLinePoint)point);
                            lastTime = Math.max(timeLinePoint.getTimestamp(), lastTime);
                        }
                    }
                }
                if (findOnePoint) {
                    break;
                }
            }

            // Nothing is drawn when no TimeLinePoint was found.
            if (lastTime != -1) {
                float midline = (chartRect.bottom - chartRect.top) / 2f + chartRect.top;
                canvas.drawLine(chartRect.left, midline, chartRect.right, midline, auxLinePaint);

                // Before the close, the marker sits 30 minutes after the latest point, capped at
                // the close; at or after the close it sits at the close. For example, a latest
                // point at 14:10 gives 14:40, and a latest point at 16:15 gives 16:30.
                long endline;
                long curTime = System.currentTimeMillis();
                if (curTime < closeTime) {
                    long endTimeTemp = lastTime + 30 * 60 * 1000;
                    endline = Math.min(endTimeTemp, closeTime);
                } else {
                    endline = closeTime;
                }
                // Uses the same ratio as computeX. For a 9:00–17:00 window and an endline at
                // 13:00, percent is 0.5 and the marker lands half the chart width right of
                // originX.
                float percent = (float)((endline - startTime) / (double)timeSpan);
                float cur = originX + getChartWidth() * percent;
                canvas.drawLine(cur, chartRect.top, cur, chartRect.bottom, auxLinePaint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * computeX and drawTimeLine both use this width, so points and marker share one horizontal
     * scale.
     */
    private float getChartWidth() {
        return getUseageWidth() * widthRatio;
    }

    /**
     * Every point is cast without a check, so each point must be a TimeLinePoint. A time equal to
     * startTime maps to originX, and one equal to endTime maps to originX plus the chart width.
     */
    @Override
    protected float computeX(ChartPoint point, int i) {
        TimeLinePoint timeLinePoint = (TimeLinePoint)point;
        long time = timeLinePoint.getTimestamp();
        float percent = (float)((time - startTime) / (double)timeSpan);
        return originX + getChartWidth() * percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Logger.debug(className, "coin:" + coin + "endTime:" + System.currentTimeMillis());
        // Drawn after super.onDraw so the auxiliary lines sit on top of the series.
        drawTimeLine(canvas);
    }

    @Override
    protected void drawBackground(Canvas canvas) {
        //预留接口，不展示绘制背景
    }

    public void showGrayBackground() {
        //预留接口，不展示灰色背景
    }

    @Override
    protected void drawBounds(Canvas canvas) {
        boundsPadding = 0;
        super.drawBounds(canvas);
    }

    /**
     * Positions at or left of originX give index 0. Positions at or past the last point's x give
     * the last index when that point's x and y are both non-zero. Every other position is resolved
     * by searchIndex over the whole first series. With an empty first series, any position right
     * of originX throws.
     */
    @Override
    public int indexAt(float pos) {
        if (pos <= originX) {
            return 0;
        } else if (pos >= seriesList.get(0).getPoints().get(seriesList.get(0).getPoints().size() - 1).pointF().x &&
            seriesList.get(0).getPoints().get(seriesList.get(0).getPoints().size() - 1).pointF().x != 0 &&
            seriesList.get(0).getPoints().get(seriesList.get(0).getPoints().size() - 1).pointF().y != 0) {
            return seriesList.get(0).getPoints().size() - 1;
        }

        final List<ChartPoint> points = seriesList.get(0).getPoints();
        return searchIndex(0, points.size(), pos);
    }

    @Override
    protected boolean canScrollMore(float pos) {
        // Scrolling is allowed only for positive pos, and only while originX plus the chart width
        // is still left of the right edge minus rightOffset.
        return pos > 0 && originX + getChartWidth() < chartRect.right - rightOffset;
    }

    public OverViewMiniLineChartView(Context context) {
        super(context);
    }

    public OverViewMiniLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverViewMiniLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The window and closing time are recomputed at once for the new pair.
     */
    public void setCoin(String coin, int marketType) {
        this.coin = coin;
        this.marketType = marketType;
        loadTimeRange();
    }
}
