/*
 * Turns a JSON array of price-history entries into chart points for an Rx map step, reading the
 * array passed to the constructor. Each element's "ltst_prc" string and "mkt_data_upd_tm" long
 * become one TimeLinePoint through LinePointUtils.createPoint, in array order.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.overview

import com.ixbebex.ZHChat.graph.point.TimeLinePoint
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.chart.LinePointUtils
import org.json.JSONArray
import org.json.JSONObject

internal class HistoryPriceMapper(private val jsonArray: JSONArray) : rx.functions.Func1<JSONArray, ArrayList<TimeLinePoint>> {
    override fun call(array: JSONArray): ArrayList<TimeLinePoint> {
        val dataList: ArrayList<TimeLinePoint> = ArrayList()
        val len = jsonArray.length()

        for (i in 0 until len) {
            // Every element must be a JSONObject, or the cast throws.
            val ele = jsonArray[i] as JSONObject
            val price = ele.optString("ltst_prc")
            val time = ele.optLong("mkt_data_upd_tm")
            dataList.add(LinePointUtils.createPoint(price, time))
        }
        return dataList
    }
}
