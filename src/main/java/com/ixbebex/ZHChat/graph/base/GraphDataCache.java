/*
 * Keeps one Dataset whose series point lists and label list run in parallel, so slot k of every
 * series and label k describe the same sample, and edits it in place as new samples arrive. The
 * dataset must be supplied through setData before any append or merge call, since each of them
 * reads its series count. Incoming LabeledPoints carry one point per series plus a label. The
 * merge methods find the target slot by comparing timestamps against the first series only, either
 * at the tail or by binary search, and then append, replace or reconcile points by their state. No
 * edit raises a notification itself; callers invoke notifyChanged or notifyChangedAt afterwards to
 * pass the dataset to observers.
 */
package com.ixbebex.ZHChat.graph.base;

import android.util.Log;

import com.ixbebex.ZHChat.common.observer.AbstractObservable;
import com.ixbebex.ZHChat.graph.point.DataPoint;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.util.Collections;
import java.util.List;

public class GraphDataCache extends AbstractObservable<Dataset> {

    private final String TAG = GraphDataCache.class.getSimpleName();

    private Dataset data;
    /**
     * Width of the window, 60,000 ms, that is handed to DateUtils.isWithinTolerance to decide
     * whether two timestamps count as the same slot; no shown method changes it.
     */
    private long timeToleranceMs = 60_000L;

    /**
     * Instances come only from create(), which leaves the dataset unset, so hasData() reports
     * false until setData is called.
     */
    private GraphDataCache() {
    }

    /**
     * 检查传入的数据点是否无效
     *
     * @param models{@link LabeledPoints} 数据点模型列表
     * @return {@code boolean} 是否无效
     */
    private boolean isInvalidModels(LabeledPoints models) {
        // Common guard of the merge and replace methods: a null wrapper, a null point list, or a
        // point count that differs from the number of series rejects the input, and the caller
        // returns without touching the dataset.
        if (models == null) {
            Log.e(TAG, "pointModels is null");
            return true;
        }
        List<ChartPoint> pointModels = models.getPoints();
        if (pointModels == null) {
            AppLogger.debug(TAG, "pointModelList is null");
            return true;
        }
        // Dereferences data, so setData with a non-null dataset is a precondition; for a dataset
        // with three series, an input of two points is rejected here.
        if (pointModels.size() != data.getSeries().size()) {
            AppLogger.debug(TAG, "pointModelList is not match line count");
            return true;
        }
        return false;
    }

    /**
     * 创建 GraphDataCache
     *
     * @return {@link GraphDataCache} 实例
     */
    public static GraphDataCache create() {
        return new GraphDataCache();
    }

    /**
     * 追加新数据
     *
     * @param pointModels {@link LabeledPoints} 数据点模型列表
     * @return {@link GraphDataCache}  实例
     */
    public GraphDataCache append(LabeledPoints pointModels) {
        // Unlike the merge methods, this adds a new slot at the end regardless of timestamps,
        // after the same three checks as isInvalidModels.
        if (pointModels == null) {
            Log.e(TAG, "pointModels is null");
            return this;
        }
        List<ChartPoint> pointModelList = pointModels.getPoints();
        if (pointModelList == null) {
            AppLogger.debug(TAG, "pointModelList is null");
            return this;
        }
        if (pointModelList.size() != data.getSeries().size()) {
            AppLogger.debug(TAG, "pointModelList is not match line count");
            return this;
        }
        for (int i = 0, n = data.series.size(); i < n; ++i) {
            // Point i goes to series i, so the order of the incoming points must match the order
            // of the series.
            data.getSeries().get(i).getPoints().add(pointModelList.get(i));
        }
        // The label is added after all points, keeping the label list the same length as each
        // series list.
        data.getLabels().add(pointModels.getLabel());
        return this;
    }

    /**
     * 二分查找匹配时间的索引
     *
     * @param startIndex {@code int } 开始索引
     * @param endIndex   {@code int } 结束索引
     * @param valueX     {@code long } 比较的值
     * @return 匹配的索引，未找到返回 -1
     */
    protected int binarySearchIndex(int startIndex, int endIndex, long valueX) {
        // The range is inclusive at both ends, and callers pass the list size as endIndex, so the
        // search can probe one past the last element.
        if (startIndex > endIndex) {
            return -1; // 没有找到相同的时间值
        }
        int middleIndex = (startIndex + endIndex) / 2;
        // Catches that probe: for a series of four points, start 3 and end 4 give middle 3, a
        // later target moves start to 4, and middle 4 then returns -1 here instead of reading past
        // the list.
        if (middleIndex >= data.getSeries().get(0).getPoints().size()) {
            return -1;
        }
        // Only the first series is consulted, so its points must be in ascending time order for
        // halving to be valid.
        int compare = compareTimeAt(valueX, middleIndex);

        if (compare == 0) {
            return middleIndex;
        } else if (compare == -1) {
            // compare is -1 or 1 here, so adding it shifts the bound just past the middle: end
            // becomes middle - 1, or start becomes middle + 1.
            return binarySearchIndex(startIndex, middleIndex + compare, valueX);
        } else {
            return binarySearchIndex(startIndex + compare, endIndex, valueX);
        }
    }

    /**
     * 比较给定的时间戳与指定索引处的数据点的时间戳
     *
     * @param valueX {@code long } 给定时间戳的值
     * @param index  {@code int } 待比较数据点的索引
     * @return 如果给定时间戳与数据点的时间戳在容差范围内相等，返回 0；
     * 如果数据点的时间戳大于给定时间戳，返回 -1；
     * 如果数据点的时间戳小于给定时间戳，返回 1。
     */
    public int compareTimeAt(long valueX, int index) {
        // DataPoint entries compare by getTimestamp within the tolerance window; any other point
        // compares its originalKey parsed as a long, exactly, so a key that is not a whole number
        // throws NumberFormatException.
        List<ChartPoint> modelList = data.getSeries().get(0).getPoints();
        if (modelList.get(index) instanceof DataPoint) {
            if (DateUtils.isWithinTolerance(
                    ((DataPoint) modelList.get(index)).getTimestamp(), valueX, timeToleranceMs
            )) {
                return 0;
            } else if (((DataPoint) modelList.get(index)).getTimestamp() > valueX) {
                return -1;
            } else if (((DataPoint) modelList.get(index)).getTimestamp() < valueX) {
                return 1;
            }
        } else {
            if (Long.parseLong(modelList.get(index).originalKey()) > valueX) {
                return -1;
            } else if (Long.parseLong(modelList.get(index).originalKey()) < valueX) {
                return 1;
            }
        }
        // Reached when the parsed keys are equal, or in the DataPoint branch when no earlier test
        // matched, so both count as a match.
        return 0;
    }

    /**
     * 清除数据缓存
     */
    public void clearData() {
        // Empties the lists but keeps the dataset and its series objects, so hasData() stays true
        // and later appends reuse the same series.
        if (data != null) {
            data.getLabels().clear();
            for (ChartLine line : data.getSeries()) {
                line.getPoints().clear();
            }
        }
    }

    /**
     * 设置新的数据集
     *
     * @param data {@link Dataset} 数据集
     * @return {@link GraphDataCache} 对象
     */
    public GraphDataCache setData(Dataset data) {
        // Replaces the reference without notifying observers; from then on the cache edits the
        // given dataset's lists in place.
        this.data = data;
        return this;
    }

    public boolean hasData() {
        return data != null;
    }

    /**
     * 在数据集中合并点到末尾
     *
     * @param pointModels {@link LabeledPoints} 数据点模型列表
     * @return {@link GraphDataCache} 对象
     */
    public GraphDataCache appendPoints(LabeledPoints pointModels) {
        // Targets the last slot with merge on, so an incoming point whose state is -1000 first
        // takes the values of the point it replaces.
        if (isInvalidModels(pointModels)) return this;
        replacePointsAt(data.getLabels().size() - 1, pointModels, true);
        return this;
    }

    /**
     * 在数据集中插入数据点或合并到指定位置
     *
     * @param pointModels {@link LabeledPoints} 数据点模型列表
     * @return {@link GraphDataCache} 对象
     */
    public GraphDataCache insertOrMerge(LabeledPoints pointModels) {
        // Same as mergePoints with isAdjustTime false, so an input that matches no inner slot is
        // appended unsorted.
        return mergePoints(pointModels, false);
    }

    /**
     * 排序在数据集中合并数据超出容差则新增，否则合并到指定位置
     *
     * @param pointModels  {@link LabeledPoints} 数据点模型列表
     * @param isAdjustTime 是否调整数组
     * @return {@link GraphDataCache} 对象
     */
    public GraphDataCache mergePoints(LabeledPoints pointModels, boolean isAdjustTime) {
        if (isInvalidModels(pointModels)) return this;
        // An empty first series gives no timestamp to compare against, so the input simply becomes
        // the first slot.
        List<ChartPoint> modelList = data.series.get(0).getPoints();
        // 如果数据集为空，直接追加数据
        if (modelList == null || modelList.size() <= 0) {
            append(pointModels);
            return this;
        }
        ChartLine firstLine = data.getSeries().get(0);
        ChartPoint firstPointModel = pointModels.getPoints().get(0);
        ValuePoint labelPoint = pointModels.getLabel();
        // Both times come from originalKey parsed as a long: the last key of the first series and
        // the key of the first incoming point.
        long lastTime = Long.parseLong(firstLine.getPoints().get(firstLine.getPoints().size() - 1).originalKey());
        long valueX = Long.parseLong(firstPointModel.originalKey());
        // Three outcomes follow: inside the window the last slot is overwritten, a later time
        // opens a new slot, and an earlier time is searched for among the existing slots.
        if (DateUtils.isWithinTolerance(lastTime, valueX, timeToleranceMs)) {
            // 如果当前时间戳在容差范围内，直接替换数据
            appendPoints(pointModels);
        } else {
            // 如果待插入数据比已有的数据大，直接追加数据
            if (lastTime < valueX) {
                append(pointModels);
            } else {
                // 查找匹配的位置
                int index = binarySearchIndex(0, modelList.size(), valueX);
                // 如果找到匹配的时间戳，合并数据
                if (index != -1 && index < modelList.size() - 1) {
                    // Reached only for a match before the last slot; a match at the last index
                    // goes to the append branch below instead.
                    List<ChartPoint> pointModelList = pointModels.getPoints();
                    for (int j = 0; j < data.getSeries().size(); j++) {
                        ChartPoint searchPointModel =
                                data.getSeries().get(j).getPoints().get(index);
                        // Per series, state -1000 on one side and 0 on the other copies the
                        // state-0 point into the -1000 one; when both are 0 the incoming values
                        // overwrite the existing point; any other pair is left as is. These casts
                        // require DataPoint instances.
                        if (searchPointModel.state() == -1000 && pointModelList.get(j).state() == 0) {
                            ((DataPoint) searchPointModel).copyFrom(((DataPoint) pointModelList.get(j)));
                        } else if (pointModelList.get(j).state() == -1000 && searchPointModel.state() == 0) {
                            ((DataPoint) pointModelList.get(j)).copyFrom(((DataPoint) searchPointModel));
                        } else if (searchPointModel.state() == 0 && pointModelList.get(j).state() == 0) {
                            ((DataPoint) searchPointModel).copyFrom(((DataPoint) pointModelList.get(j)));
                        }
                    }
                    // Only the label at the matched slot is considered.
                    ValuePoint label = data.getLabels().get(index);
                    // The existing label takes the incoming values only when it has state -1000
                    // and the incoming label does not.
                    if (label.getState() == -1000 && labelPoint.getState() != -1000) {
                        label.copyFrom(labelPoint);
                    }
                    // 替换数据
                    replacePointsAt(index, pointModels, true);
                } else {
                    // Sorts each series by originalKey and the labels by name, all parsed as float.
                    // Without isAdjustTime, an older point stays at the end.
                    if (isAdjustTime) {
                        // The new slot is appended first and then every series and the label list
                        // are re-sorted, restoring the ascending order binarySearchIndex relies
                        // on; a key or name that is not numeric makes Float.parseFloat throw.
                        append(pointModels);
                        for (ChartLine line : data.getSeries()) {
                            Collections.sort(line.getPoints(), (o1, o2) -> Float.compare(Float.parseFloat(o1.originalKey()), Float.parseFloat(o2.originalKey())));
                        }
                        Collections.sort(data.labels, (o1, o2) -> Float.compare(Float.parseFloat(o1.getName()), Float.parseFloat(o2.getName())));
                    } else {
                        append(pointModels);
                    }
                }
            }
        }
        return this;
    }

    /**
     * 仅在容差范围内合并点
     *
     * @param pointModels {@link LabeledPoints} 数据点模型列表
     * @return {@link GraphDataCache} 对象
     */
    public GraphDataCache mergeWithinWindow(LabeledPoints pointModels) {
        // Unlike mergePoints, this adds a slot only to an empty dataset; input later than the last
        // slot, or earlier with no inner match, is dropped.
        if (isInvalidModels(pointModels)) return this;
        List<ChartPoint> pointModelList = data.series.get(0).getPoints();
        // 如果数据集为空，直接追加数据
        if (pointModelList == null || pointModelList.size() <= 0) {
            append(pointModels);
            return this;
        }
        ChartLine chartLine = data.getSeries().get(0);
        ChartPoint chartPointModel = pointModels.getPoints().get(0);
        long lastTime =
                Long.parseLong(chartLine.getPoints().get(chartLine.getPoints().size() - 1).originalKey());
        long valueX = Long.parseLong(chartPointModel.originalKey());
        // Inside the window the last slot is replaced with merge off, so incoming points take its
        // place as they are, including those with state -1000.
        if (DateUtils.isWithinTolerance(lastTime, valueX, timeToleranceMs)) {
            // 如果当前时间戳在容差范围内，直接替换数据
            replacePointsAt(data.getLabels().size() - 1, pointModels, false);
        } else {
            if (lastTime >= valueX) {
                // 查找匹配的位置
                int index = binarySearchIndex(0, pointModelList.size(), valueX);
                // 如果找到匹配的时间戳，替换数据
                if (index != -1 && index < pointModelList.size() - 1) {
                    // As in mergePoints, a match at the last index is not replaced, so the input
                    // is then ignored.
                    replacePointsAt(index, pointModels, false);
                }
            }
        }
        return this;
    }

    /**
     * 在指定位置替换数据点
     *
     * @param index       {@code int } 替换数据的位置
     * @param pointModels {@link LabeledPoints} 数据点模型列表
     * @param merge       {@code boolean } 是否合并
     * @return {@link GraphDataCache} 对象
     */
    public GraphDataCache replacePointsAt(
            int index, LabeledPoints pointModels, boolean merge) {
        // index must be valid in every series and in the label list, since each is read and then
        // set at that position.
        if (isInvalidModels(pointModels)) return this;
        for (int i = 0; i < data.getSeries().size(); i++) {
            ChartLine chartLine = data.getSeries().get(i);
            ChartPoint chartPoint = chartLine.getPoints().get(index);
            ChartPoint modifiedPoint = pointModels.getPoints().get(i);
            // With merge on, an incoming point with state -1000 first receives the existing
            // point's values via copyFrom, and then still replaces it.
            if (modifiedPoint.state() == -1000 && merge) {
                ((DataPoint) modifiedPoint).copyFrom(((DataPoint) chartPoint));
            }
            // The incoming object itself is stored, so afterwards the cache holds references to
            // the caller's points.
            chartLine.getPoints().set(index, modifiedPoint);
        }
        ValuePoint label = data.getLabels().get(index);
        ValuePoint modifiedLabel = pointModels.getLabel();
        // The label follows the same rule as the points.
        if (modifiedLabel.getState() == -1000 && merge) {
            modifiedLabel.copyFrom(label);
        }
        data.getLabels().set(index, modifiedLabel);
        return this;
    }

    /**
     * 通知数据源变化
     */
    public void notifyChanged() {
        // Index 0 is passed when no specific slot is named.
        notifyChangedAt(0);
    }

    public void notifyChangedAt(int index) {
        // Hands the current dataset and the index to the inherited notify; none of the editing
        // methods call this, so observers see changes only after an explicit call.
        notify(data, index);
    }

}
