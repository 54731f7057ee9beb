/*
 * Holds one MoneyMiniChartData for each key given at construction and pushes rebuilt chart lists
 * to an attached ChartDataSource. attachDataManager must run first, because it creates the entries
 * and both mergeData and addTrendPoint skip keys that have none. mergeData replaces the history
 * and today series wholesale from a batch, while addTrendPoint edits the today series one point at
 * a time. After every accepted change, buildChartLists runs and setPoints receives that key's
 * history-line list and today-line list.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.chart

import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.model.TrendPoint
import com.ixbebex.ZHChat.utils.Logger
import java.util.ArrayList
import java.util.HashMap

/**
 * 货币走势聚合器：历史批量拼接（[mergeData]）与当日增量累积（[addTrendPoint]），
 * 每次均通过 [ChartDataSource.setPoints] 回写。
 */
class MoneyChartDataStore(keyList: List<String>) {

    private val logTag = "FiveDayChartDataResources"

    private var dataManager: ChartDataSource? = null

    private val dataByKey: HashMap<String, MoneyMiniChartData> = HashMap()

    private val keyList = keyList

    /**
     * Resets every key to empty data, so attaching again drops anything merged earlier.
     */
    fun attachDataManager(chartDataManager: ChartDataSource){
        this.dataManager = chartDataManager
        chartDataManager?.initChannels(keyList)
        for(key in keyList){
            dataByKey[key] = MoneyMiniChartData(historyDatas = null, todayDatas = null)
        }
    }

    /**
     * 单点增量：
     * - 当日时间一致则替换最后一点
     * - 晚于最后一点则追加（已有 7 个点时丢弃）
     * - 早于最后一点直接丢弃
     *
     * 合并完成后用 [ChartDataSource.setPoints] 整体覆盖。
     */
    fun addTrendPoint(key:String, time:Long, value: String){
        if(!dataByKey.containsKey(key))
            return
        val dat = dataByKey[key]!!
        if(dat.todayDatas == null)
            dat.todayDatas = ArrayList()
        if(dat.todayDatas == null)
            dat.todayDatas = ArrayList()
        // The first point of the day is taken without any time check.
        if(dat.todayDatas!!.isEmpty()){
            dat.todayDatas?.add(TrendPoint(value, time))
        } else {
            var lastIndex = dat.todayDatas!!.size - 1
            val lastData = dat.todayDatas!![lastIndex]
            // Same timestamp: the newer value replaces the last point and the list length stays
            // the same.
            if(lastData.marketTime == time){
                dat.todayDatas?.set(lastIndex, TrendPoint(value, time))
                Logger.debug(logTag, "updateAddData time is same as old:$time")
            } else if(lastData.marketTime < time){
                // Caps today at 7 points; with 7 already stored, a later eighth time is logged and
                // dropped and no redraw happens.
                if(dat.todayDatas!!.size >= 7){
                    Logger.warn(logTag, "updateAddData todayDatas size is:"+dat.todayDatas!!.size)
                    return
                }
                dat.todayDatas?.add(TrendPoint(value, time))
            } else {
                // A time older than the last point is ignored, and setPoints is not called.
                Logger.warn(logTag, "updateAddData time is less than old (time):$time")
                return
            }
        }
        dataByKey[key] = dat
        Logger.debug(logTag, "key is $key")
        // Index 0 is the history line and index 1 is the today line; both have the same length and
        // x slots.
        dat.buildChartLists().also {
            dataManager?.setPoints(key, it[0], it[1])
        }
    }

    fun mergeData(moneyMap:HashMap<String, MoneyMiniChartData>){
        for(entry in moneyMap.entries){
            if(!dataByKey.containsKey(entry.key))
                continue
            val dat = dataByKey[entry.key]!!
            // The lists are taken by reference from the input map, so later addTrendPoint calls
            // add to the caller's today list.
            dat.historyDatas = entry.value.historyDatas
            dat.todayDatas = entry.value.todayDatas
            dataByKey[entry.key] = dat
            Logger.debug(logTag, "key is ${entry.key}")
            dat.buildChartLists().also {
                dataManager?.setPoints(entry.key, it[0], it[1])
            }
        }
    }
}
