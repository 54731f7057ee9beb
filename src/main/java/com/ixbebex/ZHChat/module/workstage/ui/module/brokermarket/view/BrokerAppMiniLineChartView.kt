/*
 * Draws a small line chart for one coin across a single trading day, with no fill, no overlay and
 * zero side offsets. updateTimeRange sets the day's start and end from the trade date and the
 * coin, and both init and setCoin call it. prepareData then removes points outside that window and
 * sorts the rest before the base view lays them out. computeX places each point by its share of
 * the window, and indexAt maps a touch x back to a point index using the positions the points
 * already hold. update and onDraw each log the current time with the coin.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import com.ixbebex.ZHChat.calendar.CalendarUtils
import com.ixbebex.ZHChat.graph.base.BaseView
import com.ixbebex.ZHChat.graph.base.ChartData
import com.ixbebex.ZHChat.graph.base.ChartPoint
import com.ixbebex.ZHChat.graph.base.ChartStyle
import com.ixbebex.ZHChat.graph.base.LineGraphBaseView
import com.ixbebex.ZHChat.graph.point.TimeLinePoint
import com.ixbebex.ZHChat.utils.Logger
import java.util.Locale

class BrokerAppMiniLineChartView : LineGraphBaseView {
    /**
     * Window bounds in epoch milliseconds and their difference, all set together by
     * updateTimeRange; computeX and prepareData read them.
     */
    private var startTime: Long = 0
    private var endTime: Long = 0
    private var timeSpan: Long = 0

    /**
     * Assigning ccy directly does not move the window; setCoin assigns it and recomputes the
     * window.
     */
    var ccy: String? = null

    private var drawCount = 0

    constructor(co: Context?) : super(co)
    constructor(co: Context?, attr: AttributeSet?) : super(co, attr)
    constructor(co: Context?, attr: AttributeSet?, style: Int) : super(co, attr, style)

    override fun init() {
        super.init()
        // No ground: the line shows on the row's own colour.
        fillPaint.color = Color.TRANSPARENT
        // Round caps and a 1 dp stroke give the thin mini line.
        linePaint.strokeCap = Paint.Cap.ROUND
        linePaint.strokeWidth = dp1.toFloat()
        // Sets a window before any coin is known, so while ccy is still null the window uses the
        // early open.
        updateTimeRange()
    }

    override fun setupView() {
        super.setupView()
        offsets = floatArrayOf(0f, 0f)
    }

    override fun getAttribute(): ChartStyle {
        val builder = ChartStyle.ChartStyleBuilder()
        builder.setFlags(true, false, false)
        builder.setArrays(intArrayOf(5, 5, 5, 5), intArrayOf(0, 0, 0, 0), intArrayOf(0, 0))
        builder.setStyles(false, false, false, false)
        builder.setEnabled(true)
        builder.setFlagA(true)
        return builder.build()
    }

    /**
     * Drawable width scaled by widthRatio; both the x mapping and the viewport check use this
     * width.
     */
    private fun chartWidth(): Float {
        return useageWidth * widthRatio
    }

    override fun computeX(point: ChartPoint, index: Int): Float {
        // Example: a 07:00 to 16:30 window spans 34,200,000 ms; a point at 11:45 is 17,100,000 ms
        // in, so f = 0.5 and x is offsetX plus half the chart width.
        val f = (((point as TimeLinePoint).timestamp - startTime).toDouble() / timeSpan).toFloat()
        return offsetX + chartWidth() * f
    }

    override fun computeXAt(index: Int): Float {
        // Reads the x already stored on the first series' point, so it only holds once the points
        // have been positioned.
        return seriesList[0].points[index].pointF().x
    }

    override fun indexAt(value: Float): Int {
        // Touches at or left of the chart's start map to the first point.
        if (value <= offsetX) {
            return 0
        }
        val list: List<ChartPoint> = seriesList[0].points
        val pointF: PointF = seriesList[0].points[seriesList[0].points.size - 1].pointF()
        // Beyond the last point's x maps to the last index, but only when that point has a
        // non-zero position; otherwise the search covers the whole list.
        if (value >= pointF.x && pointF.x != 0f && pointF.y != 0f) {
            return seriesList[0].points.size - 1
        }
        return searchIndex(0, list.size, value)
    }

    override fun isInViewport(value: Float): Boolean {
        // True when the value is positive and the chart's right end lies left of the padded right
        // edge; the value itself is not compared with that edge.
        return (value > 0) && (offsetX + chartWidth()) < (bounds.right - paddingRight)
    }

    fun releaseResources() {
    }

    /**
     * Draws nothing, so no overlay from the base view appears on this chart.
     */
    override fun drawOverlay(canvas: Canvas) {
    }

    override fun drawSeries(canvas: Canvas) {
        // The counter restarts at zero on each series pass.
        drawCount = 0
        super.drawSeries(canvas)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Together with the log in update, this records when a draw for the coin finishes.
        Logger.debug(className, "coin:$ccy" + "endTime:" + System.currentTimeMillis())
    }

    fun setCoin(coin: String?) {
        this.ccy = coin
        // The open time depends on the coin, so the window is rebuilt whenever the coin changes.
        updateTimeRange()
    }

    override fun update(rootChartData: ChartData, chartRange: Int) {
        Logger.debug(className, toString() + "、coin:" + this.ccy + "startTime:" + System.currentTimeMillis())
        super.update(rootChartData, chartRange)
    }

    override fun prepareData(): BaseView {
        try {
            // Drop points outside the trading window, then order them by their key.
            for (l in seriesList) {
                val list = ArrayList<ChartPoint>()
                val size = l.points.size
                var i = 0
                // Out-of-window points are collected first and removed after the scan, so the list
                // is never changed while it is being indexed. Points exactly at startTime or
                // endTime stay, and points that are not TimeLinePoint are never removed.
                while (i < size) {
                    if (l.points[i] is TimeLinePoint) {
                        val h = (l.points[i] as TimeLinePoint).timestamp
                        if (startTime > h || endTime < h) {
                            list.add(l.points[i])
                        }
                    }
                    i++
                }
                val size1 = list.size
                for (i1 in 0 until size1) {
                    // remove drops the first element equal to each collected point.
                    l.points.remove(list[i1])
                }
                l.points.sortWith(TimeKeyComparator)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.printErrorStackTrace(className, e.cause, "OverViewMiniLineChartView filter exception")
        }
        super.prepareData()
        return this
    }

    // CNY pairs open at 09:30, others at 07:00; all close at 16:30.
    fun updateTimeRange() {
        val g = CalendarUtils.getTradeDateMillisEarly()
        val l: Long
        val coin = ccy
        if (coin != null) {
            // Lower-casing lets the check match the coin in any letter case.
            val s = coin.lowercase(Locale.getDefault())
            if (s.contains("cny")) {
                l = CalendarUtils.getDateAt(g, 9, 30, 0)
            } else {
                l = CalendarUtils.getDateAt(g, 7, 0, 0)
            }
        } else {
            l = CalendarUtils.getDateAt(g, 7, 0, 0)
        }
        startTime = l
        endTime = CalendarUtils.getDateAt(g, 16, 30, 0)
        // With the 09:30 open the span is 7 h, or 25,200,000 ms; with the 07:00 open it is 9.5 h,
        // or 34,200,000 ms.
        timeSpan = endTime - startTime
    }

    /**
     * Orders points by originalKey as a Long, ascending, so keys 3 and 20 sort as 3 then 20.
     * Comparing with > and < instead of subtracting keeps the sign of the result correct for any
     * two Long values.
     */
    private object TimeKeyComparator : Comparator<ChartPoint> {
        override fun compare(o1: ChartPoint, o2: ChartPoint): Int {
            val k1: Long = o1.originalKey().toLong()
            val k2: Long = o2.originalKey().toLong()
            if (k1 > k2) {
                return 1
            } else if (k1 < k2) {
                return -1
            }
            return 0
        }
    }
}
