package com.ixbebex.ZHChat.graph.base;

import android.text.TextUtils;
import android.util.Log;

import com.ixbebex.ZHChat.common.observer.AbstractObservable;
import com.ixbebex.ZHChat.graph.point.LabelPoint;
import com.ixbebex.ZHChat.graph.point.TimeLinePoint;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 图表数据更新控制器
 */
public class ChartController extends AbstractObservable<ChartData> {

    private final String tag = ChartController.class.getSimpleName();
    /**
     * In this class it is only emptied, by clearAll.
     */
    private HashMap<Integer, ? super ChartPoint> pointCache = new HashMap<>();
    private ChartData chartData;
    /**
     * The default is 60 * 1000 = 60000. Two keys that DateUtils.isWithinTolerance finds this close
     * count as the same slot.
     */
    private long timeTolerance = 60 * 1000L;

    public JSONArray jsonData;

    /**
     * Private, so instances come only from create().
     */
    private ChartController() {

    }

    public static ChartController create() {
        return new ChartController();
    }

    /**
     * <br/>Description 为每条线追加一个数据点
     */
    public ChartController addPoints(ChartPoint... points) {
        // points[i] goes to line i. A null or wrongly sized array logs and changes no line, so the
        // lines keep equal lengths.
        if (chartData == null) {
            Log.w(tag, "chartData is not init");
            return this;
        }

        if (points == null) {
            Log.w(tag, "points is null");
            return this;
        }

        if (points.length != chartData.getLines().size()) {
            Log.w(tag, "points length is not match lines size");
            return this;
        }

        for (int i = 0; i < chartData.getLines().size(); i++) {
            chartData.getLines().get(i).getPoints().add(points[i]);
        }

        fixLastPoint();
        return this;
    }

    /**
     * 在第一条线上查找时间与 value 匹配的点下标，未找到返回 -1
     */
    protected int binarySearch(int start, int end, long value) {
        // The range is inclusive. Callers pass end = size, so mid can fall one past the last
        // point.
        if (start > end) {
            return -1;
        }

        int mid = (start + end) / 2;

        // Stops the search with -1 when mid equals size, instead of reading out of bounds.
        if (mid >= chartData.getLines().get(0).getPoints().size()) {
            return -1;
        }

        int cmprst = compareTime(value, mid);
        if (cmprst == 0) {
            return mid;
        }

        // Here cmprst is -1, so the upper bound becomes mid - 1. The last line uses mid + 1 as the
        // lower bound.
        if (cmprst == -1) {
            return binarySearch(start, mid + cmprst, value);
        }

        return binarySearch(mid + cmprst, end, value);

    }

    /**
     * 对比时间、相差 {@link #timeTolerance} 则认为是相同
     */
    public int compareTime(long value, int index) {
        List<ChartPoint> points = chartData.getLines().get(0).getPoints();
        // A TimeLinePoint is compared by getTimestamp. Any other point has its originalKey parsed
        // with Long.parseLong, which throws NumberFormatException for a non-numeric key.
        if (points.get(index) instanceof TimeLinePoint) {
            if (DateUtils.isWithinTolerance(((TimeLinePoint) points.get(index)).getTimestamp(), value, timeTolerance)) {
                return 0;
            } else if (((TimeLinePoint) points.get(index)).getTimestamp() > value) {
                return -1;
            } else if (((TimeLinePoint) points.get(index)).getTimestamp() < value) {
                return 1;
            }
        } else {
            if (DateUtils.isWithinTolerance(Long.parseLong(points.get(index).originalKey()), value, timeTolerance)) {
                return 0;
            } else if (Long.parseLong(points.get(index).originalKey()) > value) {
                return -1;
            } else if (Long.parseLong(points.get(index).originalKey()) < value) {
                return 1;
            }
        }
        return 0;

    }

    /**
     * <br/>Description 修复状态：用前一个有效点的副本替换状态为 -1000 的空点
     */
    public void fixStates() {
        // Called from setChartData. It fills every -1000 placeholder in enabled LineSeries lines,
        // not just the last one.
        if (chartData == null || chartData.getLines() == null) {
            return;
        }


        for (ChartLine chartLine : chartData.getLines()) {
            if (!(chartLine instanceof LineSeries)) {
                continue;
            }

            LineSeries series = (LineSeries) chartLine;
            if (!series.isEnabled()) {
                continue;
            }
            // The most recent non-placeholder point seen so far in this line.
            ChartPoint linePoint = null;
            for (int i = 0, size = series.getPoints().size(); i < size; i++) {
                ChartPoint point = series.getPoints().get(i);
                if (point.state() != -1000) {
                    linePoint = point;
                } else {
                    // Placeholders before the first real point stay as they are. States [-1000, A,
                    // -1000, -1000] become [-1000, A, copy of A, copy of A]. Each copy keeps the
                    // key of the placeholder it replaces.
                    if (linePoint != null) {
                        series.getPoints().set(i, linePoint.copy(point.originalKey()));
                    }
                }
            }
        }
    }


    /**
     * <br/>Description 清除数据、并刷新界面
     */
    public void clearAll() {
        // With no data nothing happens, and no notification is sent.
        if (this.chartData == null) {
            return;
        }

        // The lines are emptied but kept, so new points can be added without calling setChartData
        // again.
        for (ChartLine line : chartData.getLines()) {
            line.getPoints().clear();
        }

        pointCache.clear();
        notifyChanged();
    }


    public ChartData getChartData() {
        return chartData;
    }

    /**
     * <br/>Description 设置图表数据
     */
    public ChartController setChartData(ChartData chartData) {
        // Replacing the data does not notify. Call notifyChanged to redraw.
        this.chartData = chartData;
        fixStates();
        return this;
    }

    /**
     * <br/>Description 判断是否未初始化数据
     */
    public boolean isUninitialized() {
        return this.chartData == null;
    }


    /**
     * 最后一个点为空点(state 为 -1000)时，用前一个点的副本替换它
     */
    public void fixLastPoint() {
        // Only the final point is checked. It must have a predecessor at size - 2, so a line with
        // a single placeholder is left unchanged.
        if (chartData == null || chartData.getLines() == null) {
            return;
        }

        for (ChartLine chartLine : chartData.getLines()) {
            if (!(chartLine instanceof LineSeries)) {
                continue;
            }

            LineSeries lineSeries = (LineSeries) chartLine;
            if (!lineSeries.isEnabled()) {
                continue;
            }

            final int size = lineSeries.getPoints().size();
            if (size > 1) {
                ChartPoint point = lineSeries.getPoints().get(size - 1);
                if (point.state() == -1000) {
                    lineSeries.getPoints().set(size - 1, lineSeries.getPoints().get(size - 2).copy(point.originalKey()));
                }
            }
        }
    }

    /**
     * <br/>Description 更新最后一组数据点
     */
    public ChartController updateLastPoints(ChartPoint... points) {
        // This replaces the final slot of each line. Every line must already hold at least one
        // point, or get(size - 1) throws.
        if (this.chartData == null) {
            Log.w(tag, "chartData is not init");
            return this;
        }

        if (points == null) {
            Log.e(tag, "points is null");
            return this;
        }

        if (points.length != chartData.getLines().size()) {
            Log.e(tag, "points length is not match lines size");
            return this;
        }

        for (int i = 0; i < chartData.getLines().size(); i++) {
            ChartLine series = chartData.getLines().get(i);
            ChartPoint last = series.getPoints().get(series.getPoints().size() - 1);
            // A placeholder arriving here is first filled from the point it replaces, through
            // LabelPoint.copyFrom. The cast throws if either point is not a LabelPoint.
            if (points[i].state() == -1000) {
                ((LabelPoint) points[i]).copyFrom((LabelPoint) last);
            }

            series.getPoints().set(series.getPoints().size() - 1, points[i]);
        }



        fixLastPoint();
        return this;
    }

    /**
     * <br/>Description 追加一组数据
     */
    public ChartController appendPoints(ChartPoint... points) {
        if (this.chartData == null) {
            Log.w(tag, "chartData is not init");
            return this;
        }

        if (points == null) {
            Log.e(tag, "points is null");
            return this;
        }

        if (points.length != chartData.getLines().size()) {
            Log.e(tag, "points length is not match lines size");
            return this;
        }

        List<ChartLine> lines = this.chartData.getLines();
        List<ChartPoint> points2;
        points2 = lines.get(0).getPoints();

        if (points2 != null && points2.size() > 0) {
            // A key within tolerance of the last slot updates that slot in place. This is the
            // common case of repeated data for the current period.
            if (DateUtils.isWithinTolerance(Long.parseLong(points2.get(points2.size() - 1).originalKey()), Long.parseLong(points[0].originalKey())
                    , timeTolerance)) {
                updateLastPoints(points);
            } else {
                long value = Long.parseLong(points[0].originalKey());
                int index = binarySearch(0, points2.size(), value);
                // A key matching no slot is appended at the end by addPoints, whatever its time.
                // So is a match on the last index.
                if (index == -1 || index >= points2.size() - 1) {
                    addPoints(points);
                } else {

                    for (int i = 0; i < this.chartData.getLines().size(); i++) {
                        ChartPoint point = this.chartData.getLines().get(i).getPoints().get(index);
                        // Merges by state before the overwrite in setPointsAt. A blank existing
                        // point takes the new values. A blank incoming point takes the existing
                        // values, so real data is not lost. Two real points leave the existing one
                        // copying the new one.
                        if (point.state() == -1000 && points[i].state() == 0) {
                            ((LabelPoint) point).copyFrom(((LabelPoint) points[i]));
                        } else if (points[i].state() == -1000 && point.state() == 0) {
                            ((LabelPoint) points[i]).copyFrom(((LabelPoint) point));
                        } else if (point.state() == 0 && points[i].state() == 0) {
                            ((LabelPoint) point).copyFrom(((LabelPoint) points[i]));
                        }
                    }

                    setPointsAt(index, points);
                }

            }
        } else {
            addPoints(points);
        }

        fixLastPoint();
        return this;
    }

    /**
     * 设置指定线上的点
     */
    public ChartController setPoint(int lineId, int index, ChartPoint point) {
        // Only the lower bound is checked. An index past the end makes List.set throw.
        if (index < 0) {
            Log.w(tag, "index is less than 0");
            return this;
        }

        if (this.chartData == null) {
            Log.w(tag, "chartData is not init");
            return this;
        }

        if (point == null) {
            Log.e(tag, "points is null");
            return this;
        }

        // Only the first line with a matching id is changed.
        for (ChartLine line : chartData.getLines()) {
            if (line.id() == lineId) {
                line.getPoints().set(index, point);
                break;
            }
        }

        return this;
    }


    /**
     * <br/>Description 按时间替换指定线上的点，若该位置所有线都是空点则移除该位置
     */
    public ChartController insertPoint(ChartLine line, ChartPoint... points) {
        // Only points[0] is used, and it is written to the given line.
        if (this.chartData == null) {
            Log.w(tag, "chartData is not init");
            return this;
        }

        if (points == null) {
            Log.e(tag, "points is null");
            return this;
        }

        if (line == null) {
            Log.e(tag, "line is null");
            return this;
        }

        List<ChartPoint> points2 = line.getPoints();

        if (points2 != null && points2.size() != 0) {
            int index = -1;
            // A key within tolerance of the last point replaces that point.
            if (DateUtils.isWithinTolerance(Long.parseLong(points2.get(points2.size() - 1).originalKey()), Long.parseLong(points[0].originalKey())
                    , timeTolerance)) {
                index = points2.size() - 1;
                points2.set(points2.size() - 1, points[0]);
            } else {
                long value = Long.parseLong(points[0].originalKey());
                index = binarySearch(0, points2.size(), value);

                // An unmatched key, or a match on the last index, returns without changing
                // anything and without fixLastPoint.
                if (index == -1 || index >= points2.size() - 1) {
                    return this;
                } else {
                    points2.set(index, points[0]);
                }
            }

            if (index != -1) {
                // Despite its name, allEmpty turns true once any line has a non-placeholder point
                // at this index.
                boolean allEmpty = false;

                for (int i = 0; i < this.chartData.getLines().size(); i++) {
                    ChartPoint point = this.chartData.getLines().get(i).getPoints().get(index);
                    if (point.state() != -1000) {
                        allEmpty = true;
                    }
                }

                // When every line holds a -1000 placeholder at this index, the slot is removed
                // from all lines, keeping their lengths equal.
                if (!allEmpty) {
                    for (int i = 0; i < chartData.getLines().size(); i++) {
                        this.chartData.getLines().get(i).getPoints().remove(index);
                    }
                }
            }

            fixLastPoint();
        }
        return this;

    }

    /**
     * <br/>Description 设置指定坐标点
     */
    public ChartController setPointsAt(int index, ChartPoint... points) {

        if (this.chartData == null) {
            Log.w(tag, "chartData is not init");
            return this;
        }

        if (points == null) {
            Log.e(tag, "points is null");
            return this;
        }

        if (points.length != chartData.getLines().size()) {
            Log.e(tag, "points length is not match lines size");
            return this;
        }


        // An exception, for example an index out of range, stops the loop part-way. Lines already
        // set keep the new points, and fixLastPoint still runs.
        try {
            for (int i = 0; i < this.chartData.getLines().size(); i++) {
                this.chartData.getLines().get(i).getPoints().set(index, points[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        fixLastPoint();
        return this;
    }


    public ChartController setPointByName(int index, ChartPoint point, String lineName) {

        if (this.chartData == null) {
            Log.w(tag, "chartData is not init");
            return this;
        }

        if (point == null) {
            Log.e(tag, "point is null");
            return this;
        }

        try {
            for (ChartLine line : this.chartData.getLines()) {
                // TextUtils.equals treats two nulls as equal. Every line with the name is updated,
                // unlike setPoint, which stops at the first match.
                if (TextUtils.equals(lineName, line.name())) {
                    line.getPoints().set(index, point);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        fixLastPoint();
        return this;
    }

    /**
     * Affects later compareTime, appendPoints and insertPoint calls.
     */
    public void setTimeTolerance(long timeTolerance) {
        this.timeTolerance = timeTolerance;
    }


    public void notifyChanged() {
        notifyListeners(0);
    }

    /**
     * Passes the current chartData, which may be null, to AbstractObservable's notify.
     */
    public void notifyListeners(int type) {
        notify(chartData, type);
    }
}
