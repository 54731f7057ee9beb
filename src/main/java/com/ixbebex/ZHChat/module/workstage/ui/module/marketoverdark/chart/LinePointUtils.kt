/*
 * Thins a list of timestamped points window by window, and builds single points from a price and a
 * timestamp. buildPoints indexes the timestamps for LongBinarySearch. collectPoints then cuts off
 * the window ending at the index found for the first timestamp plus desc and keeps a few points
 * from it. It then recurses on the rest with a fresh searcher, and all calls append to one shared
 * result list.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.chart

import android.graphics.PointF
import android.text.TextUtils
import com.ixbebex.ZHChat.graph.point.TimeLinePoint
import com.ixbebex.ZHChat.utils.kotlin.BinarySearch
import com.ixbebex.ZHChat.utils.kotlin.LongBinarySearch

/**
 * 时间秒位点列表工具类
 */
class LinePointUtils {

    companion object {

      /**
       * Returns the first point, then the points with the smallest and largest timestamp, in list
       * order; strict comparisons keep the earliest of equal timestamps. For timestamps 10, 12,
       * 11, 9 the result is 10, 12, 9. For 1, 2, 3 it is 1, 1, 3, so the first point can appear
       * twice. Callers pass at least two points.
       */
      private   fun extremaPoints(points: List<TimeLinePoint>): java.util.ArrayList<TimeLinePoint> {
            val results = ArrayList<TimeLinePoint>()
            var minIndex = 0
            var maxIndex = 0
            var minTime: Long = 0
            var maxTime: Long = 0
            for (i in points.indices) {
                val currentPoint = points[i]
                val time = currentPoint.timestamp
                if (i == 0) {
                    results.add(currentPoint)
                    maxTime = time
                    minTime = time
                }
                // 最大值处理
                if (time > maxTime) {
                    maxIndex = i
                    maxTime = time
                }
                // 最小值处理
                if (time < minTime) {
                    minIndex = i
                    minTime = time
                }
            }
            if (minIndex > maxIndex) {
                results.add(points[maxIndex])
                results.add(points[minIndex])
            } else {
                results.add(points[minIndex])
                results.add(points[maxIndex])
            }
            return results
        }

        fun buildPoints(desc: Long, list: ArrayList<TimeLinePoint>): java.util.ArrayList<TimeLinePoint> {
            if (list.size <= 0) {
                return ArrayList()
            }
            val searcher = LongBinarySearch(
                list.mapTo(ArrayList()) { point -> object : BinarySearch.KeyedItem<Long> { override val key = point.timestamp } },
                LongBinarySearch.Division.InterpolationDivision()
            )
            val results = ArrayList<TimeLinePoint>()
            return collectPoints(desc, searcher, list, results)
        }




        fun collectPoints(
            desc: Long,
            search: LongBinarySearch,
            list: List<TimeLinePoint>,
            result: ArrayList<TimeLinePoint>
        ): java.util.ArrayList<TimeLinePoint> {
            if (list.size == 0) {
                return result
            }
            // A result of -1 from the search stops the walk. Index 0 keeps only the window's first
            // point and ends without looking further.
            val deleteSecond = list[0].timestamp + desc
            val deleteIndex =
                search.binarySearchWithFallback(0, list.size - 1, deleteSecond, 1)
            if (deleteIndex == -1 || list.size == 0) {
                return result
            }
            if (deleteIndex == 0) {
                result.add(list.first())
                return result
            }
            // Here deleteIndex is at least 1, so the window holds two or more points and shrinks
            // to the three from extremaPoints. Each further window adds one recursion level.
            result.addAll(extremaPoints(list.subList(0, deleteIndex + 1)))
            if (deleteIndex + 1 >= list.size) {
                return result
            }
            val remainPoints = list.subList(deleteIndex + 1, list.size)
            if (remainPoints.size == 0) {
                return result
            }
            // The searcher is rebuilt because its indices must match remainPoints, not the list it
            // was made for.
            val remainSearch = LongBinarySearch(
                remainPoints.mapTo(ArrayList()) { point -> object : BinarySearch.KeyedItem<Long> { override val key = point.timestamp } },
                LongBinarySearch.Division.InterpolationDivision()
            )
            return collectPoints(desc, remainSearch, remainPoints, result)
        }

        /**
         * 生成位点，价格为空时生成空位点
         */
        fun createPoint(ltst_prc:String,upd_tm:Long):TimeLinePoint{

            // An empty price gives an empty point stamped with upd_tm. Any other price must parse
            // as a float, or toFloat throws NumberFormatException.
            if(TextUtils.isEmpty(ltst_prc)){
                return TimeLinePoint.createEmptyLinePoint("${upd_tm}")
            }else{
                return   TimeLinePoint("$upd_tm",ltst_prc, ltst_prc.toFloat(),0, PointF());
            }

        }
    }


}
