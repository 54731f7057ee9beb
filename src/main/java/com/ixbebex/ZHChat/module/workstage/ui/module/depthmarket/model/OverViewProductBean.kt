/*
 * Holds one product row's quote data: the latest, ask and bid prices as strings, each with a Dp
 * companion, plus the update time, data paths and a map of per-key mini-chart flags. clear()
 * empties only the prices and update time, so the identity, path and chart fields stay set.
 * getSortLatest() turns latestDp into a float for ordering.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model

class OverViewProductBean {
    var optionSelectType: Int = 0

    var ccyTopic: String? = null

    var ccy: String? = null
    var otherCCy: String? = null

    /**
     * 期限类型
     */
    var deadline: String? = null

    /**
     * 最新成交价
     */
    var latest: String? = null
    var latestDp: String? = null
    var latestPath: String? = null
    /**
     * 卖方报价
     */
    var ask: String? = null
    var askDp: String? = null
    /**
     * 买方报价
     */
    var bid: String? = null
    var bidDp: String? = null

    /**
     * 更新时间
     */
    var updateTime: String? = null

    var quotePath: String? = null
    var isShowLatest = true

    var miniChartExtraPath: String? = null
    var miniChartPath: String? = null
    var showMiniChartTag: MutableMap<Int?, Boolean?> = HashMap()
    var isHasPermission = true

    var trading: String? = null
    var marketType: String? = null
    var optionType: String? = null


    /**
     * 清空价格及更新时间
     */
    fun clear() {
        latest = null
        latestDp = null
        bid = null
        bidDp = null
        ask = null
        askDp = null
        updateTime = null
    }

    /**
     * A null or empty latestDp gives 0.0001f, so rows without a price share one sort key just
     * above zero. A non-numeric string makes toFloat throw NumberFormatException.
     */
    fun getSortLatest(): Float {
        return  latestDp?.let {
            if (it.isNotEmpty()){
                it.toFloat()
            }else{
                0.0001f
            }
        } ?: 0.0001f
    }
    /**
     * A missing key, a null value and false all give false.
     */
    fun isShowMiniChart(integer: Int?): Boolean {
        return showMiniChartTag.containsKey(integer) && showMiniChartTag[integer] == true
    }

    /**
     * A null key is ignored, so this method never stores an entry under null.
     */
    fun setShowMiniChart(integer: Int?, aBoolean: Boolean) {
        integer?.apply {
            showMiniChartTag[this] = aBoolean
        }
    }
}
