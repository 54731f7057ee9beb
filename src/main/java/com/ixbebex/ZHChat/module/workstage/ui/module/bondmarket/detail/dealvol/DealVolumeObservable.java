/*
 * Keeps a chart Dataset whose series hold one point per column and whose label list holds one
 * label per column, and edits it one LabeledPoints column at a time. addPoints appends,
 * replacePointAt and replaceLastPoint overwrite, and removePointAt deletes. mergePoints and
 * updatePoints choose among these by comparing the incoming key with the keys of series 0 under
 * timeTolerance, through binarySearchIndex and compareAt. The validity check reads graphData, so
 * setGraphData must come before any edit, and refresh or notifyData then hands the current Dataset
 * to observers.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail.dealvol;

import android.util.Log;

import com.ixbebex.ZHChat.common.observer.AbstractObservable;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.base.Dataset;
import com.ixbebex.ZHChat.graph.base.LabeledPoints;
import com.ixbebex.ZHChat.graph.base.ValuePoint;
import com.ixbebex.ZHChat.graph.point.DataPoint;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.Logger;

import java.util.Collections;
import java.util.List;

public class DealVolumeObservable extends AbstractObservable<Dataset> {
    /**
     * Shared by every method and null until setGraphData; each series list and the label list must
     * stay the same length, so that one column index names the same slot in all of them.
     */
    private Dataset graphData;
    private final String tag = DealVolumeObservable.class.getSimpleName();
    /**
     * Window passed to DateUtils.isWithinInterval to decide whether two keys count as the same
     * column; default 60000, changed through setTimeTolerance.
     */
    private long timeTolerance = 60000;

    /**
     * A column is rejected when it is null, has no point list, or has a different number of points
     * than there are series, for example 2 points against 3 lines; a rejected column leaves the
     * dataset untouched.
     */
    private boolean isPointDataInvalid(LabeledPoints pointModels) {
        if (pointModels == null) {
            Log.e(this.tag, "pointModels is null");
            return true;
        }
        List<ChartPoint> pointModelList = pointModels.getPoints();
        if (pointModelList == null) {
            Logger.debug(this.tag, "pointModelList is null");
            return true;
        } else if (pointModelList.size() != this.graphData.getSeries().size()) {
            Logger.debug(this.tag, "pointModelList is not match line count");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Instances come only from create() and hold no dataset until setGraphData is called.
     */
    private DealVolumeObservable() {
    }

    public static DealVolumeObservable create() {
        return new DealVolumeObservable();
    }

    /**
     * Runs the same three checks as isPointDataInvalid inline, then appends point i to series i
     * and the label to the label list, so all lists grow by one together. The column is appended
     * even if its key is older than the last one.
     */
    public DealVolumeObservable addPoints(LabeledPoints pointModels) {
        if (pointModels == null) {
            Log.e(this.tag, "pointModels is null");
            return this;
        }
        List<ChartPoint> pointModelList = pointModels.getPoints();
        if (pointModelList == null) {
            Logger.debug(this.tag, "pointModelList is null");
            return this;
        } else if (pointModelList.size() != this.graphData.getSeries().size()) {
            Logger.debug(this.tag, "pointModelList is not match line count");
            return this;
        } else {
            int seriesSize = this.graphData.series.size();
            for (int i = 0; i < seriesSize; i++) {
                ChartLine line = this.graphData.getSeries().get(i);
                ((List) line.getPoints()).add(pointModelList.get(i));
            }
            this.graphData.getLabels().add(pointModels.getLabel());
            return this;
        }
    }

    /**
     * Searches series 0 from start to end inclusive; callers pass the list size as end, so middle
     * can land one past the last index, which returns -1. A result of -1 narrows end to middle - 1
     * and a result of 1 moves start up by one, so compareAt must return exactly -1, 0 or 1.
     * Example with four points and the key matching index 1: (0,4) tests index 2 and gets -1,
     * (0,1) tests index 0 and gets 1, and (1,1) tests index 1 and returns 1.
     */
    protected int binarySearchIndex(int start, int end, long key, Object extraData) {
        if (start > end) {
            return -1;
        }
        int middle = (start + end) / 2;
        if (middle >= this.graphData.getSeries().get(0).getPoints().size()) {
            return -1;
        }
        int compareResult = compareAt(key, middle, extraData);
        if (compareResult == 0) {
            return middle;
        }
        if (compareResult == -1) {
            return binarySearchIndex(start, middle + compareResult, key, extraData);
        }
        return binarySearchIndex(start + compareResult, end, key, extraData);
    }

    /**
     * Compares the key with the point at index in series 0 only and returns -1 when that point is
     * newer, 1 when it is older and 0 on a match. Other point types compare their originalKey
     * parsed as a long, so a non-numeric key throws NumberFormatException.
     */
    public int compareAt(long key, int index, Object extraData) {
        ChartLine line = this.graphData.getSeries().get(0);
        List<ChartPoint> pointModelList = line.getPoints();
        if (pointModelList.get(index) instanceof DataPoint) {
            DataPoint point = (DataPoint) pointModelList.get(index);
            // Points within the tolerance window or carrying the same extra data count as equal
            if (!DateUtils.isWithinInterval(point.getTimestamp(), key, this.timeTolerance) && (extraData == null || !extraData.equals(point.getExtraData()))) {
                // Reached only when the key is outside the window and the extra data does not
                // match; equal timestamps skip both returns and give 0.
                if (((DataPoint) pointModelList.get(index)).getTimestamp() > key) {
                    return -1;
                }
                if (((DataPoint) pointModelList.get(index)).getTimestamp() < key) {
                    return 1;
                }
            }
            return 0;
        } else if (Long.parseLong(pointModelList.get(index).originalKey()) > key) {
            return -1;
        } else {
            if (Long.parseLong(pointModelList.get(index).originalKey()) < key) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * Removes every label and every series line, not only their points, and does nothing when no
     * dataset is set; afterwards only a column with zero points passes the count check.
     */
    public void clearGraphData() {
        Dataset dataset = this.graphData;
        if (dataset != null) {
            dataset.getLabels().clear();
            this.graphData.getSeries().clear();
        }
    }

    /**
     * Stores the given Dataset itself, so edits made here change the caller's object; returns this
     * for chaining.
     */
    public DealVolumeObservable setGraphData(Dataset graphData) {
        this.graphData = graphData;
        return this;
    }

    /**
     * Tells callers whether a dataset has been installed, since every editor reads it.
     */
    public boolean hasGraphData() {
        return this.graphData != null;
    }

    // Removes the stored point that matches the incoming one: the last point when it falls
    // within the tolerance window or shares the extra data, otherwise an older matching point.
    public DealVolumeObservable updatePoints(LabeledPoints pointModels) {
        if (isPointDataInvalid(pointModels)) {
            return this;
        }
        List<ChartPoint> pointModelList = this.graphData.series.get(0).getPoints();
        if (pointModelList != null && pointModelList.size() != 0) {
            ChartLine firstLine = this.graphData.getSeries().get(0);
            ChartPoint firstModel = pointModels.getPoints().get(0);
            // The last stored point and the incoming first point are both cast to DataPoint and
            // both keys are parsed as long, so other point types or non-numeric keys throw here.
            DataPoint lastPoint = (DataPoint) firstLine.getPoints().get(firstLine.getPoints().size() - 1);
            long timestamp = Long.parseLong(((ChartPoint) firstLine.getPoints().get(firstLine.getPoints().size() - 1)).originalKey());
            long timestamp2 = Long.parseLong(firstModel.originalKey());
            Object extraData2 = ((DataPoint) firstModel).getExtraData();
            if (!DateUtils.isWithinInterval(timestamp, timestamp2, this.timeTolerance) && (extraData2 == null || !extraData2.equals(lastPoint.getExtraData()))) {
                // Only an incoming key no newer than the last one is searched for; a newer key
                // outside the window leaves the dataset unchanged.
                if (timestamp >= timestamp2) {
                    int index = binarySearchIndex(0, pointModelList.size(), timestamp2, extraData2);
                    // Neither a failed search nor a match at the final index removes anything on
                    // this path.
                    if (index != -1 && index < pointModelList.size() - 1) {
                        removePointAt(index, pointModels);
                    }
                }
            } else {
                removePointAt(this.graphData.getLabels().size() - 1, pointModels);
            }
        }
        return this;
    }

    /**
     * Checks pointModels only for its point count; position must be a valid index in every series
     * and in the labels, or List.remove throws IndexOutOfBoundsException.
     */
    public DealVolumeObservable removePointAt(int position, LabeledPoints pointModels) {
        if (isPointDataInvalid(pointModels)) {
            return this;
        }
        int seriesSize = this.graphData.getSeries().size();
        for (int i = 0; i < seriesSize; i++) {
            this.graphData.getSeries().get(i).getPoints().remove(position);
        }
        this.graphData.getLabels().remove(position);
        return this;
    }

    /**
     * Overwrites the column at the last label index with copyState on, so placeholder points in
     * the incoming column take the stored values.
     */
    public DealVolumeObservable replaceLastPoint(LabeledPoints pointModels) {
        if (isPointDataInvalid(pointModels)) {
            return this;
        }
        replacePointAt(this.graphData.getLabels().size() - 1, pointModels, true);
        return this;
    }

    /**
     * mergePoints without re-sorting, so an older column with no usable match ends up appended at
     * the end.
     */
    public DealVolumeObservable insertPoints(LabeledPoints pointModels) {
        mergePoints(pointModels, false);
        return this;
    }

    /**
     * An empty series 0 takes the column as an append. Otherwise a key within tolerance of the
     * last key replaces the last column. A key outside the tolerance that is newer, for example
     * last 5000 and incoming 9000, is appended. An older key, for example 3000, is searched for. A
     * match before the last index is filled and replaced, and anything else is appended, re-sorted
     * when sortAfterAppend is true.
     */
    public DealVolumeObservable mergePoints(final LabeledPoints pointModels, boolean sortAfterAppend) {
        if (isPointDataInvalid(pointModels)) {
            return this;
        }
        List<ChartPoint> pointModelList = this.graphData.series.get(0).getPoints();
        if (pointModelList != null && pointModelList.size() > 0) {
            ChartLine series = this.graphData.getSeries().get(0);
            ChartPoint firstModel = pointModels.getPoints().get(0);
            ValuePoint firstLabel = pointModels.getLabel();
            // The keys of series 0 decide the case for the whole column, and the other series
            // follow by index.
            long lastTimestampKey = Long.parseLong(((ChartPoint) series.getPoints().get(series.getPoints().size() - 1)).originalKey());
            long firstTimestampKey = Long.parseLong(firstModel.originalKey());
            Object extra = ((DataPoint) firstModel).getExtraData();
            if (DateUtils.isWithinInterval(lastTimestampKey, firstTimestampKey, this.timeTolerance)) {
                replaceLastPoint(pointModels);
            } else if (lastTimestampKey < firstTimestampKey) {
                addPoints(pointModels);
            } else {
                int index = binarySearchIndex(0, pointModelList.size(), firstTimestampKey, extra);
                // A failed search and a match at the last index both append instead of replacing.
                if (index == -1 || index >= pointModelList.size() - 1) {
                    if (sortAfterAppend) {
                        // Appended out of order, so restore ascending key order
                        addPoints(pointModels);
                        // Series 0 is ordered by originalKey and the labels by name, each parsed
                        // as a float.
                        Collections.sort(series.getPoints(),
                                (left, right) -> Float.compare(Float.parseFloat(((ChartPoint) left).originalKey()),
                                        Float.parseFloat(((ChartPoint) right).originalKey())));
                        Collections.sort(this.graphData.labels,
                                (left, right) -> Float.compare(Float.parseFloat(((ValuePoint) left).getName()),
                                        Float.parseFloat(((ValuePoint) right).getName())));
                    } else {
                        addPoints(pointModels);
                    }
                } else {
                    // Fill placeholder points (state -1000) from real data before replacing
                    List<ChartPoint> pm = pointModels.getPoints();
                    // Per series at index: a stored placeholder with a real incoming point takes
                    // the incoming data, an incoming placeholder with a real stored point takes
                    // the stored data, two real points make the stored one take the incoming data,
                    // and two placeholders copy nothing.
                    for (int i = 0; i < this.graphData.getSeries().size(); i++) {
                        ChartPoint curP = (ChartPoint) this.graphData.getSeries().get(i).getPoints().get(index);
                        if (curP.state() == -1000 && pm.get(i).state() == 0) {
                            ((DataPoint) curP).copyFrom((DataPoint) pm.get(i));
                        } else if (pm.get(i).state() == -1000 && curP.state() == 0) {
                            ((DataPoint) pm.get(i)).copyFrom((DataPoint) curP);
                        } else if (curP.state() == 0 && pm.get(i).state() == 0) {
                            ((DataPoint) curP).copyFrom((DataPoint) pm.get(i));
                        }
                    }
                    // Walks every stored label, not only the one at index, and fills each
                    // placeholder label from the incoming label when that label is real.
                    for (int i2 = 0; i2 < this.graphData.getLabels().size(); i2++) {
                        ValuePoint valuePoint = this.graphData.getLabels().get(i2);
                        if (valuePoint.getState() == -1000 && firstLabel.getState() != -1000) {
                            valuePoint.copyFrom(firstLabel);
                        }
                    }
                    // copyState true lets incoming placeholder points and the label take the
                    // stored data as they are swapped in.
                    replacePointAt(index, pointModels, true);
                }
            }
        } else {
            addPoints(pointModels);
        }
        return this;
    }

    /**
     * For each series the incoming point object replaces the stored one at position, and the label
     * is handled the same way; when copyState is true, an incoming placeholder (state -1000) first
     * copies the stored data, so real values are not lost. position must be valid for every series
     * and for the labels.
     */
    public DealVolumeObservable replacePointAt(int position, LabeledPoints pointModels, boolean copyState) {
        if (isPointDataInvalid(pointModels)) {
            return this;
        }
        int seriesSize = this.graphData.getSeries().size();
        for (int i = 0; i < seriesSize; i++) {
            ChartLine line = this.graphData.getSeries().get(i);
            ChartPoint curP = line.getPoints().get(position);
            ChartPoint newP = pointModels.getPoints().get(i);
            if (newP.state() == -1000 && copyState) {
                ((DataPoint) newP).copyFrom((DataPoint) curP);
            }
            line.getPoints().set(position, newP);
        }
        ValuePoint curLabel = this.graphData.getLabels().get(position);
        ValuePoint newLabel = pointModels.getLabel();
        if (newLabel.getState() == -1000 && copyState) {
            newLabel.copyFrom(curLabel);
        }
        this.graphData.getLabels().set(position, newLabel);
        return this;
    }

    /**
     * Affects only later merge, update and compare calls; points already stored are not regrouped.
     */
    public void setTimeTolerance(long timeTolerance) {
        this.timeTolerance = timeTolerance;
    }

    /**
     * Shorthand for notifyData with code 0.
     */
    public void refresh() {
        notifyData(0);
    }

    /**
     * Passes the current Dataset, null before setGraphData, together with the caller's code to
     * AbstractObservable.notify.
     */
    public void notifyData(int dataSetCode) {
        notify(this.graphData, dataSetCode);
    }
}
