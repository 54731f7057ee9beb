/*
 * Gives each key a ChartController over one white LineSeries2 and lets callers replace, append or
 * insert points. Each of these calls can also recolor the line from a rise, flat or fall code. The
 * init block defines a main-looper Handler keyed by msg.obj. Message 1 either reuses the points in
 * pointsByKey, aggregated if enabled, or generates and stores a random walk of 20,000 points
 * starting at 07:00 today, then redraws through replacePoints. Message 2 appends one random point
 * timed ten seconds in the past. Every method looks up the controller in graphsByKey and quietly
 * does nothing for keys that are not there.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.chart

import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.ixbebex.ZHChat.graph.base.ChartController
import com.ixbebex.ZHChat.graph.base.ChartData
import com.ixbebex.ZHChat.graph.base.ChartLine
import com.ixbebex.ZHChat.graph.base.LineSeries2
import com.ixbebex.ZHChat.graph.point.TimeLinePoint
import com.ixbebex.ZHChat.utils.Logger
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Random

/**
 * 仿真折线图缓存：每个图表单条 [LineSeries2] 线性数据，可选对已缓存的点做聚合处理。
 */
class SimulatedGraphCache : AbstractGraphCache<TimeLinePoint>() {

    /** 聚合开关：true 时已缓存的点先经 [LinePointUtils.buildPoints]（宽度 600000 毫秒）处理后再绘制 */
    var isAggregateEnabled = false
        /**
         * Only this class can change the flag.
         */
        private set

    init {
        object : Handler(Looper.getMainLooper()) {
            override fun dispatchMessage(msg: Message) {
                super.dispatchMessage(msg)
                // The result is 07:00:00 today in the default time zone, with milliseconds carried
                // over from the current time.
                val calendar1 = Calendar.getInstance()
                calendar1.time = Date(System.currentTimeMillis())
                calendar1[Calendar.HOUR_OF_DAY] = 0
                calendar1[Calendar.MINUTE] = 0
                calendar1[Calendar.SECOND] = 0
                calendar1[Calendar.HOUR_OF_DAY] = 7
                calendar1[Calendar.MINUTE] = 0
                calendar1[Calendar.SECOND] = 0
                when (msg.what) {
                    1 -> {

                        Logger.debug(msg.obj as String + "生成点数据开始：" + System.currentTimeMillis())
                        var list = ArrayList<TimeLinePoint>()
                        val random = Random()
                        // Cached points are reused instead of being regenerated; aggregation
                        // applies only to this path, not to a newly generated list.
                        if (pointsByKey.containsKey(msg.obj as String)) {
                            list = pointsByKey[msg.obj as String]!!
                            if (isAggregateEnabled) {
                                // The aggregated result goes only into the local list, and
                                // pointsByKey is not updated with it.
                                list = LinePointUtils.buildPoints(600000L, list)
                            }
                        } else {
                            var time = calendar1.timeInMillis
                            var lastPrice = 1000f
                            var i = 0
                            // 20,000 points (i from 0 to 19999), 10,000 ms apart, so the series
                            // covers about 55.6 hours from 07:00.
                            while (i <= 19999) {
                                time += 10000
                                // The step scales with i % 1000, so the drift resets every 1000
                                // points; at i=999 a rise can approach 11,000.
                                lastPrice += (random.nextFloat() * ((i % 1000) + 1) * 11f)
                                if ((random.nextInt() * 70) % 9 == 0) {
                                    lastPrice -= (random.nextFloat() * ((i % 1000) + 1) * 101f)
                                }
                                list.add(
                                    TimeLinePoint(
                                        "" + time, "" + lastPrice, lastPrice, 0, PointF()
                                    )
                                )
                                i++
                            }
                            pointsByKey[msg.obj as String] = list
                        }
                        Logger.debug(msg.obj as String + "生成点数据结束：" + System.currentTimeMillis())
                        // diff falls in -5..4, and only -1, 0 and 1 change the color, so the other
                        // seven values keep the previous color.
                        replacePoints(msg.obj as String, list, random.nextInt(10) - 5)
                    }

                    2 -> {
                        val random = Random()
                        val marketTime = System.currentTimeMillis() - 10000
                        val yValue = 70 + random.nextFloat() * 100
                        random.nextFloat()
                        val p = TimeLinePoint("" + marketTime, "" + yValue, yValue, 0, PointF())
                        appendPoint(msg.obj as String, p, random.nextInt(10) - 5)
                    }
                }
            }
        }
    }

    /**
     * Idempotent: an existing controller for the key is returned unchanged; a new one starts with
     * a white line and no points.
     */
    override fun createGraph(key: String): ChartController {
        var view = graphsByKey[key]
        if(view == null){
            val line: LineSeries2 = LineSeries2("#FFFFFF","", false, 0, ArrayList())
            val provider = SingleLayerProvider(line)
            view = ChartController.create().apply {
                chartData = provider
            }
            graphsByKey[key] = view
        }
        return view
    }

    /**
     * 追加一个点
     *
     * @param key 图表键
     * @param point 数据点
     * @param diff 涨跌：-1 跌，0 不变，1 涨
     */
    fun appendPoint(key:String, point:TimeLinePoint, diff: Int){
        val graph = graphsByKey[key] ?: return
        // Controllers built by createGraph always have exactly one line, the one
        // SingleLayerProvider wraps.
        val line1 = graph.chartData.getLines()[0]
        if (line1 is LineSeries2) {
            // Codes other than -1, 0 and 1 leave the current color as it is.
            when (diff) {
                -1 -> {
                    line1.colorHex = fallColor
                }

                0 -> {
                    line1.colorHex = neutralColor
                }

                1 -> {
                    line1.colorHex = riseColor
                }
            }
        }
        with(graph){
            addPoints(point)
            notifyChanged()
        }
    }

    fun replacePoints(key:String, points: List<TimeLinePoint>, diff: Int){
        val graph = graphsByKey[key] ?: return
        val line1 = graph.chartData.getLines()[0]
        if (line1 is LineSeries2) {
            when (diff) {
                -1 -> {
                    line1.colorHex = fallColor
                }

                0 -> {
                    line1.colorHex = neutralColor
                }

                1 -> {
                    line1.colorHex = riseColor
                }
            }
        }
        // Clearing first makes this a full replacement; notifyChanged runs once after all points
        // are added, not once per point.
        graph.clearAll()
        for(point in points){
            graph.addPoints(point)
        }
        graph.notifyChanged()
    }

    /**
     * 更新一个点
     *
     * @param key 图表键
     * @param point 数据点
     * @param diff 涨跌：-1 跌，0 不变，1 涨
     */
    fun updatePoint(key:String, point:TimeLinePoint, diff: Int){
        val graph = graphsByKey[key] ?: return
        val line1 = graph.chartData.getLines()[0]
        if (line1 is LineSeries2) {
            when (diff) {
                -1 -> {
                    line1.colorHex = fallColor
                }

                0 -> {
                    line1.colorHex = neutralColor
                }

                1 -> {
                    line1.colorHex = riseColor
                }
            }
        }
        with(graph){
            insertPoint(line1, point)
            notifyChanged()
        }
    }

    /**
     * Wraps a single line; getLines builds a new one-element list on each call.
     */
    private class SingleLayerProvider(
        private val line: LineSeries2
    ): ChartData {

        override fun getLines(): List<ChartLine> {
            return listOf(line)
        }
    }
}
