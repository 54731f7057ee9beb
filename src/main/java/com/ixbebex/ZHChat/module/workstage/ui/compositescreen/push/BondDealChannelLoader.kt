/*
 * Turns JSON deal rows from a broker quote channel into CompositeScreenDeal objects and merges
 * them into the lists owned by the listener. handleItemData parses a pushed message's "data" array
 * into fullQuoteList. On a full quote it also folds every dealList entry into fullQuoteList and
 * sorts, then calls dispatchPull and pullData. handleListData parses pulled rows into
 * fullQuoteList or dealList; only when the target is fullQuoteList does it sort and forward the
 * parsed rows through notifyBondList. Every list and subjectSet change happens inside a
 * synchronized block on listener.dataLock, and getRequestPath picks the query path from
 * quoteSource.
 */
package com.ixbebex.ZHChat.module.workstage.ui.compositescreen.push

import android.content.Context
import com.alibaba.fastjson2.JSONArray
import com.alibaba.fastjson2.JSONObject
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel.BondListStrategy
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BaseBondDetailInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondChannelReqParam
import com.ixbebex.ZHChat.module.workstage.ui.module.compositescreen.model.CompositeScreenDeal
import com.ixbebex.ZHChat.utils.AppLogger
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.StringUtils

/**
 * quoteSource is matched against fixed source names in parseDeals and getRequestPath; listener
 * supplies the lists, the id set and the lock that this class writes under.
 */
class BondDealChannelLoader(private val quoteSource: String, private val listener: BondDealPusher) : BondListStrategy(listener) {
    private val tag = "BondDealChannelLoader"

    /**
     * Returns null for a null dataArr, otherwise the deals built or updated from this batch in
     * array order. With dataFrom true each row appends a new deal, and the row's id and dealTime
     * are written to param.sid and param.sts, so the cursor ends on the last accepted row. With
     * dataFrom false a row reuses the list entry that indexOf finds for a probe carrying only
     * dealSoleId, so a match depends on how CompositeScreenDeal.equals treats that field.
     */
    private fun parseDeals(list: MutableList<CompositeScreenDeal>, soleIdSet: HashSet<String>, param: BondChannelReqParam?, dataArr: JSONArray?, dataFrom: Boolean): MutableList<BaseBondDetailInfo>? {
        if (dataArr == null) {
            return null
        }
        val finalList= mutableListOf<BaseBondDetailInfo>()
        AppLogger.warn(tag, "本次收到的条数：${dataArr.size}")
        for (j in 0 until dataArr.size) {
            val dealObject = dataArr.getJSONObject(j)
            // getIntValue yields 0 for a missing id, so id becomes "0" rather than empty.
            var id = dealObject.getIntValue("id").toString()
            val bondId = dealObject.getString("bondID")
            val showCode: String = dealObject.getString("showCode")
            var bondCode: String = dealObject.getString("bondCode")
            val tradeMarket: String = dealObject.getString("tradeMarket")
            var bondShortName: String = dealObject.getString("bondShortName")
            if (bondShortName == "--") {
                bondShortName = ""
            }
            val bondTypeName = dealObject.getString("bondTypeName")
            var bondType = dealObject.getString("bondType")
            val isrCd = dealObject.getString("isrCd")
            val issuer = dealObject.getString("issuer")
            val instnTp = dealObject.getString("instnTp")
            val subject = dealObject.getString("subjectType")
            val subjectDebt = dealObject.getString("subjectDebt")
            // When param.extra is "X-Bond", price and direction come from dealPrice and dealDir;
            // every other channel reads deltaPrice and deltaPriceDirection.
            val latest = if (param?.extra == "X-Bond") dealObject.getString("dealPrice") else dealObject.getString("deltaPrice")
            val latestDirection = if (param?.extra == "X-Bond") dealObject.getString("dealDir") else dealObject.getString("deltaPriceDirection")
            val quoteStatus = dealObject.getString("quoteStatus")
            var brokerName = dealObject.getString("quoteSource")
            val dealTime = dealObject.getLong("dealTime")
            val updateTime = dealObject.getLong("updateTime")
            val isClear = dealObject.getBooleanValue("isClear")
            val term = dealObject.getString("term")
            val termDay = dealObject.getString("termDay")
            val doneState = dealObject.getString("doneState")
            val quoteType = dealObject.getString("quoteType")
            val dueDate = dealObject.getString("dueDate")
            val interbankCeaseNumber = dealObject.getString("interbankCeaseNumber")
            val exchangeCeaseNumber = dealObject.getString("exchangeCeaseNumber")
            // A batch of exactly one row flagged isClear calls notifyOptimalSort(1) and ends the
            // loop without building a deal; in a larger batch the flag has no effect on that row.
            if (isClear) {
                if (dataArr.size == 1) {
                    notifyOptimalSort(1)
                    break
                }
            }
            // getLong returns null for a missing key, so rows lacking either time are skipped
            // before their soleId is recorded.
            if (updateTime == null || dealTime == null) {
                continue
            }
            if (quoteSource == "X-Bond") {
                brokerName = "12"
            }
            // 唯一标识：债券代码_报价来源_id
            val soleId = String.format("%s_%s_%s", bondCode, brokerName, id)
            // soleIdSet is the listener's subjectSet and persists across calls; for example,
            // bondCode "A1", brokerName "12" and id "5" give "A1_12_5".
            soleIdSet.add(soleId)
            var deal: CompositeScreenDeal
            // handleItemData passes true, so pushed rows are appended without a lookup and the
            // same soleId can appear twice.
            if (dataFrom) {
                deal = CompositeScreenDeal()
                list.add(deal)
            } else {
                val tempDeal = CompositeScreenDeal()
                tempDeal.dealSoleId = soleId
                val index = list.indexOf(tempDeal)
                if (index == -1) {
                    deal = CompositeScreenDeal()
                    list.add(deal)
                } else {
                    deal = list[index]
                }
            }
            deal.bondId = bondId
            deal.showCode = showCode
            deal.tradeMarket = tradeMarket
            deal.bondShortName = bondShortName
            deal.bondTypeName = bondTypeName
            deal.dealSoleId = soleId
            // Every '-' is stripped from latest, so "-0.25" is stored as "0.25"; term is treated
            // the same way below.
            deal.latest = if (latest != null) latest.replace("-", "") else null
            deal.latestDirection = latestDirection
            deal.quoteStatus = quoteStatus
            val quoteTime = dealTime.toString()
            deal.quoteTime = quoteTime
            deal.quoteTimeSort = dealTime
            deal.isDealDirection = true
            deal.source = brokerName
            deal.doneState = doneState
            deal.dealPriceType = quoteType
            deal.interbankCeaseNumber = interbankCeaseNumber
            deal.exchangeCeaseNumber = exchangeCeaseNumber
            deal.subjectDebt = subjectDebt
            deal.subject = subject
            deal.instnTp = instnTp
            // 政策性金融债按 isrCd 细分债券类型
            if (bondTypeName == "政策性金融债") {
                if ("100017" == isrCd) {
                    bondType = "91"
                } else if ("101915" == isrCd) {
                    bondType = "92"
                }
            }
            deal.bondType = bondType
            // Parsed with DateUtils' thread-local formatter; a null or empty dueDate leaves
            // dueDateTime unchanged.
            if (dueDate != null && dueDate.isNotEmpty()) {
                val format = DateUtils.threadLocalFormat.get()
                deal.dueDateTime = format?.parse(dueDate)?.time!!
            }
            // An empty termDay gives -1f. A non-numeric one throws, is logged, and leaves termDay
            // at its previous value, while term is already assigned.
            try {
                deal.term = if (term != null) term.replace("-", "") else null
                deal.termDay = if (StringUtils.isEmptyText(termDay)) -1f else termDay.toDouble().toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
                AppLogger.error(tag, "error message:" + e.localizedMessage)
            }
            finalList.add(deal)
            // The request cursor advances only in push mode, never for pulled rows.
            if (dataFrom) {
                try {
                    if (param != null) {
                        id = if (StringUtils.isEmptyText(id)) "0" else id
                        param.sid = id
                    }
                    param?.sts = dealTime
                } catch (e: Exception) {
                    e.printStackTrace()
                    AppLogger.error(tag, e.localizedMessage)
                }

            }
        }
        return finalList
    }

    /**
     * Once a full quote has run, or on the first pull, rows merge into fullQuoteList. Otherwise
     * they go to dealList. The cursor is left untouched.
     */
    override fun handleListData(context: Context?, param: BondChannelReqParam, dataArr: JSONArray?) {
        // running is set by handleItemData on a full quote; once it is true, or on the first pull,
        // rows go to fullQuoteList.
        val dealFromFullQuote = running || param.firstPullDataTag
        val list = if (dealFromFullQuote) listener.fullQuoteList else listener.dealList
        val soleIdSet = listener.subjectSet
        // Parsing and the sort on list both run under dataLock.
        val finalList = synchronized(listener.dataLock) {
            val parsed = parseDeals(list, soleIdSet, param, dataArr, false)
            if (dealFromFullQuote && (parsed != null)) {
                // Only fullQuoteList is re-sorted, by CompositeScreenDeal's natural ordering;
                // dealList keeps arrival order.
                java.util.Collections.sort(list)
            }
            parsed
        }
        // Runs outside the lock and forwards only this batch's parsed rows, not the whole list.
        if (dealFromFullQuote && finalList != null) {
            this.notifyBondList(finalList, param, 1, quoteSource)
        }
    }

    override fun handleItemData(context: Context?, param: BondChannelReqParam, message: JSONObject?, isFullQuote: Boolean) {
        AppLogger.warn(tag, "parseChannelFullMessage...")
        if (isFullQuote) {
            // Setting running here makes later handleListData calls merge into fullQuoteList
            // instead of dealList.
            this.running = true
        }
        val list = listener.fullQuoteList
        val soleIdSet = listener.subjectSet
        synchronized(listener.dataLock) {
            val dataArr = message?.getJSONArray("data")
            parseDeals(list, soleIdSet, param, dataArr, true)
            if (isFullQuote) {
                // remove then add replaces the first equal entry in fullQuoteList with the
                // dealList object, or appends it if absent, so deals gathered before the full
                // quote are merged before sorting.
                for (dealTemp in listener.dealList) {
                    list.remove(dealTemp)
                    list.add(dealTemp)
                }
                java.util.Collections.sort(list)
            } else {
                java.util.Collections.sort(list)
            }
        }
        // Both pulls start after the lock is released, once the parsed data is sorted.
        dispatchPull(param, isFullQuote)
        pullData(param, isFullQuote)
    }



    /**
     * Any quoteSource not listed falls back to the base class path.
     */
    override fun getRequestPath(): String {
        return when (quoteSource) {
            "中诚" -> "/messenger/tas-rmb-broker-bgc/v1/cbbj/queryAllDeal"
            "上田" -> "/messenger/tas-rmb-broker-ueda/v1/uymb/queryAllDeal"
            "平安" -> "/messenger/tas-rmb-broker-patr/v1/patr/queryAllDeal"
            "信唐" -> "/messenger/tas-rmb-broker-mqm/v1/tjxt/queryAllDeal"
            "国际" -> "/messenger/tas-rmb-broker-cnex/v1/cnex/queryAllDeal"
            "国利" -> "/messenger/tas-rmb-broker-tp/v1/tpsc/queryAllDeal"
            "X-Bond" -> "/messenger/tas-rmb-broker-overview/v2/bondmarket/specificdeallist"
            else -> super.getRequestPath()
        }
    }
}
