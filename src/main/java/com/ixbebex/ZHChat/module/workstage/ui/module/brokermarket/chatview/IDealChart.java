/*
 * Draws two ChartLine series as an observer of ChartRootData, restricted to three trading-day time
 * windows. computeTimeRanges fills primaryRange, gapRange, secondaryRange, minTimestamp,
 * maxTimestamp and timeSpan from a BrokerPreTrade, and filterLinesToRange reads those windows. On
 * each update the corner, title and lines are copied from the data. The lines are then filtered to
 * the windows, and their merged points are passed to the base view as Y values. Filtering replaces
 * the point lists inside the ChartLine objects that were passed in, so the caller's data is
 * changed.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.chatview;

import android.content.Context;
import android.util.AttributeSet;

import com.ixbebex.ZHChat.calendar.CalendarUtils;
import com.ixbebex.ZHChat.common.observer.Observer;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.model.BrokerPreTrade;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class IDealChart extends IDealChartView4 implements Observer<ChartRootData> {

    public IDealChart(Context context) {
        super(context);
    }

    public IDealChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IDealChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Set from the observed data. Both must be non-null before applyLineData or
     * updateYValuesFromLines runs, since neither checks for null.
     */
    private ChartLine line1Data;
    private ChartLine line2Data;

    /**
     * Returns this without any other effect; update calls it between setting the lines and
     * filtering them.
     */
    public IDealChart prepare() {
        return this;
    }

    public IDealChart setCorner(String corner) {
        super.setLabel(corner);
        return this;
    }

    /**
     * When line1 holds exactly one point, this takes the full applyLineData path, including
     * recalculatePositions. Otherwise it merges both lines into setYValues and only requests a
     * redraw through postInvalidate, which may be called from a non-UI thread.
     */
    private void updateYValuesFromLines() {
        if (line1Data.getPoints() != null && line1Data.getPoints().size() == 1) {
            applyLineData();
        } else {
            List<ChartPoint> points = new ArrayList<>();
            points.addAll(line1Data.getPoints());
            points.addAll(line2Data.getPoints());
            setYValues(points);
            postInvalidate();
        }
    }

    public IDealChart setLine1Data(ChartLine line1Data) {
        this.line1Data = line1Data;
        return this;
    }

    public IDealChart setLine2Data(ChartLine line2Data) {
        this.line2Data = line2Data;
        return this;
    }

    public IDealChart setTitle3(String title) {
        super.setTitle(title);
        return this;
    }

    /**
     * updateCode 0, as sent by ChartDataModel.refresh, also sets the corner and title and takes
     * the full applyLineData path. Any other code only swaps in the lines and goes through
     * updateYValuesFromLines. In both branches filtering runs before the Y values are set, so
     * points outside the windows never reach them.
     */
    @Override
    public void update(ChartRootData chartRootData, int updateCode) {
        if (updateCode == 0) {
            setCorner(chartRootData.getCorner());
            setTitle3(chartRootData.getTitle());
            setLine1Data(chartRootData.getLine1());
            setLine2Data(chartRootData.getLine2());

            this.prepare();
            filterLinesToRange();
            applyLineData();
        } else {
            setLine1Data(chartRootData.getLine1());
            setLine2Data(chartRootData.getLine2());

            this.prepare();
            filterLinesToRange();
            updateYValuesFromLines();
        }
    }

    /**
     * Adds line1's points and then line2's points to one list, so the Y values cover both series,
     * and then recalculates positions.
     */
    public void applyLineData() {
        List<ChartPoint> points = new ArrayList<>();
        points.addAll(line1Data.getPoints());
        points.addAll(line2Data.getPoints());
        setYValues(points);
        recalculatePositions();
    }

    /**
     * Chooses three consecutive trading days. Each window starts at 09:30 on its day and ends at
     * CalendarUtils.getDateAt(start + 24h, 3, 0, 0). With withNextTrade the days are preOne, trade
     * and next. Otherwise, if now is after 09:30 on the trade day, they are preTwo, preOne and
     * trade; if not, they are preThree, preTwo and preOne. Date strings are parsed with the
     * yyyy/MM/dd patterns.
     */
    public void computeTimeRanges(BrokerPreTrade brokerPreTrade, boolean withNextTrade) {
        primaryRange = new long[]{0, 0};
        gapRange = new long[]{0, 0};
        secondaryRange = new long[]{0, 0};
        long nowTs = DateUtils.parseTime(brokerPreTrade.getNow(), "yyyy/MM/dd HH:mm:ss");
        long tradeTs = DateUtils.parseTime(brokerPreTrade.getTrade() + " 09:30:00", "yyyy/MM/dd HH:mm:ss");
        long startTime;
        long endTime;
        if (withNextTrade) {
            startTime = DateUtils.parseTime(brokerPreTrade.getPreOneTrade(), "yyyy/MM/dd");
            endTime = DateUtils.parseTime(brokerPreTrade.getNextTrade(), "yyyy/MM/dd");
            primaryRange[0] = DateUtils.parseTime(brokerPreTrade.getPreOneTrade() + " 09:30:00", "yyyy/MM/dd HH:mm:ss");
            primaryRange[1] = CalendarUtils.getDateAt(primaryRange[0] + 24 * 60 * 60 * 1000, 3, 0, 0);
            gapRange[0] = DateUtils.parseTime(brokerPreTrade.getTrade() + " 09:30:00", "yyyy/MM/dd HH:mm:ss");
            gapRange[1] = CalendarUtils.getDateAt(gapRange[0] + 24 * 60 * 60 * 1000, 3, 0, 0);
            secondaryRange[0] = DateUtils.parseTime(brokerPreTrade.getNextTrade() + " 09:30:00", "yyyy/MM/dd HH:mm:ss");
            secondaryRange[1] = CalendarUtils.getDateAt(secondaryRange[0] + 24 * 60 * 60 * 1000, 3, 0, 0);
        } else {
            // A now at or before 09:30 on the trade day selects the older set of three days.
            if (nowTs > tradeTs) {
                startTime = DateUtils.parseTime(brokerPreTrade.getPreTwoTrade(), "yyyy/MM/dd");
                endTime = DateUtils.parseTime(brokerPreTrade.getTrade(), "yyyy/MM/dd");
                primaryRange[0] = DateUtils.parseTime(brokerPreTrade.getPreTwoTrade() + " 09:30:00", "yyyy/MM/dd HH:mm:ss");
                primaryRange[1] = CalendarUtils.getDateAt(primaryRange[0] + 24 * 60 * 60 * 1000, 3, 0, 0);
                gapRange[0] = DateUtils.parseTime(brokerPreTrade.getPreOneTrade() + " 09:30:00", "yyyy/MM/dd HH:mm:ss");
                gapRange[1] = CalendarUtils.getDateAt(gapRange[0] + 24 * 60 * 60 * 1000, 3, 0, 0);
                secondaryRange[0] = DateUtils.parseTime(brokerPreTrade.getTrade() + " 09:30:00", "yyyy/MM/dd HH:mm:ss");
                secondaryRange[1] = CalendarUtils.getDateAt(secondaryRange[0] + 24 * 60 * 60 * 1000, 3, 0, 0);
            } else {
                startTime = DateUtils.parseTime(brokerPreTrade.getPreThreeTrade(), "yyyy/MM/dd");
                endTime = DateUtils.parseTime(brokerPreTrade.getPreOneTrade(), "yyyy/MM/dd");
                primaryRange[0] = DateUtils.parseTime(brokerPreTrade.getPreThreeTrade() + " 09:30:00", "yyyy/MM/dd HH:mm:ss");
                primaryRange[1] = CalendarUtils.getDateAt(primaryRange[0] + 24 * 60 * 60 * 1000, 3, 0, 0);
                gapRange[0] = DateUtils.parseTime(brokerPreTrade.getPreTwoTrade() + " 09:30:00", "yyyy/MM/dd HH:mm:ss");
                gapRange[1] = CalendarUtils.getDateAt(gapRange[0] + 24 * 60 * 60 * 1000, 3, 0, 0);
                secondaryRange[0] = DateUtils.parseTime(brokerPreTrade.getPreOneTrade() + " 09:30:00", "yyyy/MM/dd HH:mm:ss");
                secondaryRange[1] = CalendarUtils.getDateAt(secondaryRange[0] + 24 * 60 * 60 * 1000, 3, 0, 0);
            }
        }
        // The overall span starts on the first day at getDateAt(9, 30, 0) and by default ends on
        // the last day at getDateAt(23, 31, 0).
        long minTs = CalendarUtils.getDateAt(startTime, 9, 30, 0);
        long maxTs2 = CalendarUtils.getDateAt(endTime, 23, 31, 0);
        long maxTs3 = CalendarUtils.getDateAt(endTime + 24 * 60 * 60 * 1000, 3, 0, 0);
        minTimestamp = minTs;
        maxTimestamp = maxTs2;
        // A title containing cny in any letter case extends the end to getDateAt(last day + 24h,
        // 3, 0, 0).
        if (title != null && title.toLowerCase().contains("cny")) {
            maxTimestamp = maxTs3;
        }
        new Date(minTimestamp);
        new Date(maxTimestamp);
        // Subtracts the two gaps between windows (primary end to gap start, and gap end to
        // secondary start) so that timeSpan counts only time inside windows. For example, two gaps
        // of 6.5 hours each remove 13 hours from the span.
        timeSpan = (maxTimestamp - minTimestamp) - ((gapRange[0] - primaryRange[1]) + (secondaryRange[0] - gapRange[1]));
    }

    /**
     * Does nothing unless both lines are set. Each line's latest value comes from the last point
     * of its unfiltered list, so that point may lie outside every window; a null or empty list
     * gives "--". Points are kept only if their timestamp falls inside one of the three windows,
     * with both ends inclusive. Each line's list is then replaced with the filtered copy, and the
     * lines are passed to the base view.
     */
    public IDealChart filterLinesToRange() {
        int mode = minTimestamp < 0 ? -1 : minTimestamp == 0 ? 0 : 1;
        if (line1Data != null && line2Data != null) {
            final List<ChartPoint> list1 = line1Data.getPoints();
            final List<ChartPoint> list2 = line2Data.getPoints();
            if (list1 != null && list1.size() > 0) {
                setLine1LatestValue(list1.get(list1.size() - 1).getValueText());
            } else {
                setLine1LatestValue("--");
            }
            if (list2 != null && list2.size() > 0) {
                setLine2LatestValue(list2.get(list2.size() - 1).getValueText());
            } else {
                setLine2LatestValue("--");
            }
            final List<ChartPoint> filtered1 = new ArrayList<>();

            // Observable.from with no scheduler emits synchronously, so filtered1 is complete when
            // subscribe returns.
            Observable.from(list1).filter(new Func1<ChartPoint, Boolean>() {
                @Override
                public Boolean call(ChartPoint original) {
                    boolean includes = false;
                    long dateNum = original.getTimestamp();
                    // 在主区域内
                    if (primaryRange[0] <= dateNum && dateNum <= primaryRange[1]) {
                        includes = true;
                    } else if (gapRange[0] <= dateNum && dateNum <= gapRange[1]) {
                        includes = true;
                    } else if (secondaryRange[0] <= dateNum && dateNum <= secondaryRange[1]) {
                        includes = true;
                    }
                    return includes;
                }
            }).subscribe(new Action1<ChartPoint>() {
                @Override
                public void call(ChartPoint chartPoint) {
                    filtered1.add(chartPoint);
                }
            });

            final List<ChartPoint> filtered2 = new ArrayList<>();

            Observable.from(list2).filter(new Func1<ChartPoint, Boolean>() {
                @Override
                public Boolean call(ChartPoint original) {
                    boolean includes = false;
                    long dateNum = original.getTimestamp();
                    // 在主区域内
                    if (primaryRange[0] <= dateNum && dateNum <= primaryRange[1]) {
                        includes = true;
                    } else if (gapRange[0] <= dateNum && dateNum <= gapRange[1]) {
                        includes = true;
                    } else if (secondaryRange[0] <= dateNum && dateNum <= secondaryRange[1]) {
                        includes = true;
                    }
                    return includes;
                }
            }).subscribe(new Action1<ChartPoint>() {
                @Override
                public void call(ChartPoint chartPoint) {
                    filtered2.add(chartPoint);
                }
            });
            // The caller's ChartLine objects are modified in place, so repeated updates with the
            // same lines can only shrink their lists.
            line1Data.setPoints(filtered1);
            line2Data.setPoints(filtered2);
            setLine1(line1Data);
            setLine2(line2Data);
        }
        return this;
    }
}
