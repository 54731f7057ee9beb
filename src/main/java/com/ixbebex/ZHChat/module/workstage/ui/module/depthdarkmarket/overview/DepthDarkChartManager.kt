/*
 * Caches one ChartController per key, each drawing a single LineSeries2 line. createGraph must run
 * first for a key, because appendPoint, replacePoints and updateLastPoint return silently when the
 * key is unknown. Each of those three methods sets the line color from ud, changes the points,
 * then calls notifyChanged. graphsByKey and the rise, fall and neutral colors come from
 * AbstractGraphCache.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.overview

import com.ixbebex.ZHChat.graph.base.ChartController
import com.ixbebex.ZHChat.graph.base.ChartData
import com.ixbebex.ZHChat.graph.base.ChartLine
import com.ixbebex.ZHChat.graph.base.LineSeries2
import com.ixbebex.ZHChat.graph.point.TimeLinePoint
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.chart.AbstractGraphCache

/**
 * 概览图表缓存，按 key 管理 ChartController。
 */
class DepthDarkChartManager : AbstractGraphCache<TimeLinePoint>() {
    override fun createGraph(key: String): ChartController {
        // Repeated calls with the same key return the cached controller without creating a new
        // line.
        var controller = graphsByKey[key]
        if (controller == null) {
            // The initial color stays until one of the update methods receives ud 1, 0 or -1.
            val line = LineSeries2("#FFF333", "", false, 0, ArrayList())

            val chartData: ChartData = SingleSeriesProvider(line)

            controller = ChartController.create()
            controller.setChartData(chartData)

            graphsByKey.put(key, controller)
        }
        return controller
    }

    /**
     * 新增一个数据点。
     * [point] 数据点
     * [ud] 为 1、0、-1 时折线颜色分别取 riseColor、neutralColor、fallColor
     */
    fun appendPoint(key: String, point: TimeLinePoint, ud: Int) {
        val controller = graphsByKey[key] ?: return
        // Index 0 always exists because SingleSeriesProvider returns exactly one line.
        val line = controller.chartData!!.lines!!.get(0)

        if (line is LineSeries2) {
            // Any other ud leaves the current color unchanged.
            when (ud) {
                1 -> line.colorHex = riseColor
                -1 -> line.colorHex = fallColor
                0 -> line.colorHex = neutralColor
            }
        }

        controller.appendPoints(point)
        controller.notifyChanged()
    }

    /**
     * 批量设置数据点。
     */
    fun replacePoints(key: String, points: List<TimeLinePoint>, ud: Int) {
        val controller = graphsByKey[key] ?: return
        val line = controller.chartData!!.lines!!.get(0)

        if (line is LineSeries2) {
            when (ud) {
                1 -> line.colorHex = riseColor
                -1 -> line.colorHex = fallColor
                0 -> line.colorHex = neutralColor
            }
        }

        // 清空已有点
        controller.clearAll()
        for (p in points) {
            controller.addPoints(p)
        }
        controller.notifyChanged()
    }

    /**
     * 将数据点交给首条折线的 insertPoint 并刷新。
     */
    fun updateLastPoint(key: String, point: TimeLinePoint, ud: Int) {
        val controller = graphsByKey[key] ?: return
        val line = controller.chartData!!.lines!!.get(0)

        if (line is LineSeries2) {
            when (ud) {
                1 -> line.colorHex = riseColor
                -1 -> line.colorHex = fallColor
                0 -> line.colorHex = neutralColor
            }
        }

        controller.insertPoint(line, point)
        controller.notifyChanged()
    }

    /**
     * 只包含单条折线的图表数据源。
     */
    private class SingleSeriesProvider(private val line: LineSeries2) : ChartData {
        override fun getLines(): MutableList<ChartLine> {
            // A new list each call but the same line object, so color changes made above reach the
            // line the controller draws.
            val list: MutableList<ChartLine> = ArrayList()
            list.add(line)
            return list
        }
    }
}
