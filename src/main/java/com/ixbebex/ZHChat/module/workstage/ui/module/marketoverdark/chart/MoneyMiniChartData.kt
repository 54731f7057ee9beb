/*
 * Turns a 28-point history series and an optional today series into two aligned point lists, drawn
 * as separate lines. Both lists share the same x slots: history points first, then today points.
 * The first list holds the real history values and empty points at the today slots, and the second
 * list holds the reverse. At the join, the last history slot gets a value on both lines so they
 * connect. It is copied from history when that slot is valid, or otherwise replaced by a point
 * interpolated between the last valid history point and the first valid today point.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.chart

import com.ixbebex.ZHChat.graph.config.ChartFactory
import com.ixbebex.ZHChat.graph.point.LabelPoint
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.model.TrendPoint
import com.ixbebex.ZHChat.utils.Logger
import java.util.ArrayList

/**
 * 货币小图数据模型：历史走势（[historyDatas]）与当日实时片段（[todayDatas]）合并为可渲染的两条折线，
 * 历史末尾与当日首个有效点之间有缺口时用插值补点。
 */
class MoneyMiniChartData(historyDatas: ArrayList<TrendPoint>?, todayDatas:ArrayList<TrendPoint>?){

    private val logTag = "MoneyMiniChartData"

    /** 历史序列 */
    var historyDatas: ArrayList<TrendPoint>? = null

    /** 当日序列 */
    var todayDatas:ArrayList<TrendPoint>? = null

    /**
     * Exact history count required; any other count yields two empty lists.
     */
    private val historyLength = 28

    init {
        this.historyDatas = historyDatas
        this.todayDatas = todayDatas
    }

    private fun hasFullHistory(): Boolean{
        if(historyDatas == null){
            Logger.warn(logTag, "history data is null")
            return false
        }
        // An exact match, not a minimum: 27 or 29 points also fail.
        return historyDatas!!.size == historyLength
    }

    /**
     * 合并当日与历史：第一条为历史点（当日位置为空点），第二条为当日点（历史位置为空点）
     */
    fun buildChartLists(): Array<ArrayList<LabelPoint>>{
        var keyLabelPoints = ArrayList<LabelPoint>()
        var emptyLabelPoints = ArrayList<LabelPoint>()

        // The caller receives two empty lists even if today data exists.
        if(!hasFullHistory()){
            Logger.warn(logTag, "history data is illegal")
            return arrayOf(keyLabelPoints, emptyLabelPoints)
        }


        historyDatas?.run {
            for(point in this){
                keyLabelPoints.add(point.toPoint())
                // Placeholder keyed by the same market time, so both lists line up slot by slot.
                val emptyPoint = ChartFactory.createEmptyPoint(point.marketTime.toString())
                emptyLabelPoints.add(emptyPoint)
            }
        }

        var point0: LabelPoint? = null
        // Walks backward from the end to find the last history point whose state() is not -1000.
        val iterator = keyLabelPoints.listIterator(keyLabelPoints.size)
        var point0Index = -1
        while (iterator.hasPrevious()  ) {
            val point = iterator.previous()
            if (point.state() != -1000) {
                point0 = point
                // After previous(), nextIndex() equals the index of the element just returned.
                point0Index = iterator.nextIndex()
                break
            }
        }

        var point1: LabelPoint? = null
        var point1Index = -1
        todayDatas?.run {
            this.forEachIndexed { index, _point ->
                val point = _point.toPoint()
                // Only the first today point whose state() is not -1000 becomes point1; every
                // today point is still appended.
                if(point1 == null){
                    if(point.state() != -1000){
                        point1Index = index
                        point1 = point
                    }
                }
                emptyLabelPoints.add(point)
                keyLabelPoints.add(ChartFactory.createEmptyPoint(_point.marketTime.toString()))
            }
        }

        //补
        if(point0 != null && point1 != null){
            // The last history slot already has a valid point, so a copy goes into the today line
            // and the two lines meet there.
            if(point0Index == historyLength - 1){
                (keyLabelPoints[point0Index].copy(keyLabelPoints[point0Index].originalKey()) as LabelPoint).also {
                    emptyLabelPoints[point0Index] = it
                }
            } else {
                //有缺口，需要补上
                TrendPoint().also {
                    // The interpolated point takes the time of the last history slot, index 27.
                    it.marketTime = keyLabelPoints[historyLength - 1].originalKey().toLong()
                    val startNumber = point0!!.valueYString().toDouble()
                    val nextNumber = point1!!.valueYString().toDouble()
                    // Linear interpolation from slot point0Index to today slot 28+point1Index.
                    // Example: point0Index 25, point1Index 0, start 2.0, next 1.0 gives diff =
                    // 1.0*2/3 ≈ 0.667, so slot 27 gets ≈1.333, two thirds of the way from 2.0 to
                    // 1.0.
                    val diff = (startNumber - nextNumber) * (historyLength - 1 - point0Index) / (historyLength - 1 - point0Index + 1 + point1Index)
                    Logger.debug(logTag, "beforeWidth:"+(historyLength - 1 - point0Index))
                    Logger.debug(logTag, "afterWidth:"+(point1Index + 1))
                    it.weightedAveRate = (point0!!.valueYString().toDouble() - diff).toString()

                    // Both lines get the same point at slot 27, overwriting any history
                    // placeholder there.
                    keyLabelPoints[historyLength - 1] = it.toPoint()
                    emptyLabelPoints[historyLength - 1] = it.toPoint()
                }
            }
        }
        return arrayOf(keyLabelPoints, emptyLabelPoints)
    }
}
