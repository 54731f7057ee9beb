/*
 * Caches one chart controller per key, each built with two colored, initially empty line series,
 * and updates them from BrokerSubscribeManager. replaceSeries reloads a whole history and
 * updateLastPoint appends one live point pair. Both update methods do nothing for a key until
 * createGraph has made its controller.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.permission

import com.ixbebex.ZHChat.graph.base.ChartController
import com.ixbebex.ZHChat.graph.base.ChartData
import com.ixbebex.ZHChat.graph.base.ChartLine
import com.ixbebex.ZHChat.graph.base.LineSeries2
import com.ixbebex.ZHChat.graph.point.TimeLinePoint
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.chart.AbstractGraphCache

class ChartDataManager : AbstractGraphCache<TimeLinePoint>() {

    override fun createGraph(key: String): ChartController {
        val graph = graphsByKey[key]
        if (graph != null) {
            return graph
        } else {
            val line1 = LineSeries2("#5CC0F6", "", false, 0, ArrayList())
            val line2 = LineSeries2("#F2950A", "", false, 0, ArrayList())
            val seriesSource = SeriesSource(line1, line2)
            val chartController = ChartController.create()
            chartController.setChartData(seriesSource)
            // Stored so that later createGraph, updateLastPoint and replaceSeries calls for this
            // key reach the same controller.
            graphsByKey.put(key, chartController)
            return chartController
        }
    }

    fun updateLastPoint(key: String, point: TimeLinePoint, point2: TimeLinePoint) {
        val chartController = graphsByKey[key] ?: return

        chartController.appendPoints(point, point2)
        chartController.notifyChanged()
    }

    fun replaceSeries(key: String, list1: List<TimeLinePoint>?, list2: List<TimeLinePoint>?) {
        val chartController = graphsByKey[key] ?: return

        // The chart is cleared first, so null lists or lists of different sizes leave it empty
        // rather than keeping old points; it is still notified below.
        chartController.clearAll()
        if (list1 != null && list2 != null) {
            if (list1.size == list2.size) {
                var i = 0
                while (i < list1.size) {
                    chartController.addPoints(list1[i], list2[i])
                    i++
                }
            }
        }

        chartController.notifyChanged()
    }

    private class SeriesSource(
        private val line1: LineSeries2,
        private val line2: LineSeries2
    ) : ChartData {

        override fun getLines(): List<ChartLine> {
            // Returns a new list on each call, always holding the same two series in the same
            // order.
            return listOf(line1, line2)
        }

    }

}
