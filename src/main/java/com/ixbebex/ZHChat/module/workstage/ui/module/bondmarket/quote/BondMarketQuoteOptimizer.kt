/*
 * Parses bond intention quote messages from a channel into BondIntentionQuoteInfo rows held in
 * BondQuoteManager's quote maps under key 4, then reorders the map with sortBondQuotes.
 * handleListData applies a batch to the main map, or to the B map while running is false.
 * handleItemData sets running from its cache flag, applies the message's data array, merges the B
 * map when cache is true, notifies the view and calls pullData. Both paths parse and sort while
 * holding BondQuoteManager.lock. Both go through parseQuoteArray, which merges each row into a new
 * or existing entry keyed by showCode, userId and dir and records highlight ids.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote

import android.content.Context

import com.alibaba.fastjson2.JSONArray
import com.alibaba.fastjson2.JSONObject
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel.BondListStrategy
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondChannelReqParam
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerDataManager
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BaseBondMarketQuoteInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondIntentionQuoteInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteManager
import com.ixbebex.ZHChat.utils.AppLogger
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.StringUtils

/**
 * Channel strategy whose callback is cast to BondMarketQuoteView whenever the view is notified, so
 * a callback of another type would fail at those casts.
 */
class BondMarketQuoteOptimizer(view: BondMarketQuoteView?) : BondListStrategy(view) {

    private val logTag2 = "zhChat.BondMarketStrategyOptimizeQuoteInfo"

    override fun handleListData(
        context: Context,
        channelReqParam: BondChannelReqParam,
        jsonData: JSONArray
    ) {
        val bondQuoteManager = BondQuoteManager.getInstance()
        // When running is true, increments go straight into the main map and the parsed rows are
        // pushed to the view. Otherwise they are buffered in the B map until a resume with cache
        // set merges them.
        val fullQuoteInfoMap = if (running) {
            bondQuoteManager.getQuoteMap(4)
        } else {
            bondQuoteManager.getQuoteMapB(4)
        }
        // Every parsed row's quoteSoleId is added to the received set; the selected set gets only
        // the quoteCodes that pass the settlement-speed check in parseQuoteArray.
        val highlightQuoteSoleIdSet = bondQuoteManager.getReceivedIds(4)
        val warnHighlightSoleIdSet = bondQuoteManager.getSelectedIds(4)

        var bondIntentionQuoteList: List<BondIntentionQuoteInfo>? = null
        val bondBrokerDataManager = BondBrokerDataManager.getInstance()
        val filterBondInfoType = bondBrokerDataManager.filterBondInfoType
        val filterResult = filterBondInfoType.result
        // With no filter result the speed is 0, which parseQuoteArray treats as "any settlement
        // speed".
        val itemSettlementSpeed = filterResult?.itemSettlementSpeed ?: 0
        // Parsing and sorting share one lock, so other code holding BondQuoteManager.lock sees the
        // map only after the whole batch has been merged and reordered.
        synchronized(BondQuoteManager.lock) {
            bondIntentionQuoteList = parseQuoteArray(
                fullQuoteInfoMap,
                highlightQuoteSoleIdSet,
                warnHighlightSoleIdSet,
                null,
                jsonData,
                false,
                itemSettlementSpeed
            )
            //排序
            try {
                // The map is cleared and refilled rather than replaced, so every holder of this
                // LinkedHashMap instance sees the sorted insertion order.
                val newMap = sortBondQuotes(fullQuoteInfoMap)
                fullQuoteInfoMap.clear()
                fullQuoteInfoMap.putAll(newMap)
            } catch (e: Exception) {
                e.printStackTrace()
                AppLogger.printErrorStackTrace(
                    logTag2,
                    e.cause,
                    "parseChannelIncrementMessage..."
                )
            }
        }

        // Rows are handed to the view only while running is true. Buffered increments are not
        // pushed.
        if (running && bondIntentionQuoteList != null) {
            (callback as BondMarketQuoteView?)?.onQuoteListChanged(
                18, bondIntentionQuoteList
            )
        }
    }

    /**
     * Unlike the list path, this always writes into the main map and passes isItemMessage as true,
     * so it adds no warn highlights but advances channelReqParam's sid and sts.
     */
    override fun handleItemData(
        context: Context, channelReqParam: BondChannelReqParam, messageObj: JSONObject?,
        cache: Boolean
    ) {
        // running is set before parsing, so later increments are routed by the new value.
        this.running = cache
        val bondQuoteManager = BondQuoteManager.getInstance()
        val fullQuoteInfoMap = bondQuoteManager.getQuoteMap(4)
        val highlightQuoteSoleIdSet = bondQuoteManager.getReceivedIds(4)
        val warnHighlightSoleIdSet = bondQuoteManager.getSelectedIds(4)
        val bondBrokerDataManager = BondBrokerDataManager.getInstance()
        val filterBondInfoType = bondBrokerDataManager.filterBondInfoType
        val filterResult = filterBondInfoType.result
        val itemSettlementSpeed = filterResult?.itemSettlementSpeed ?: 0
        synchronized(BondQuoteManager.lock) {
            messageObj?.apply {
                parseQuoteArray(
                    fullQuoteInfoMap,
                    highlightQuoteSoleIdSet,
                    warnHighlightSoleIdSet,
                    channelReqParam,
                    getJSONArray("data"),
                    true,
                    itemSettlementSpeed
                )
            }
            if (cache) {
                // Buffered entries overwrite main entries with the same quoteSoleId before the
                // combined map is sorted.
                fullQuoteInfoMap.putAll(bondQuoteManager.getQuoteMapB(4))
                val newMap = sortBondQuotes(fullQuoteInfoMap)
                fullQuoteInfoMap.clear()
                fullQuoteInfoMap.putAll(newMap)
            } else {
                val newMap = sortBondQuotes(fullQuoteInfoMap)
                fullQuoteInfoMap.clear()
                fullQuoteInfoMap.putAll(newMap)
            }
        }
        // The view is told only when a message arrived or a cache resume happened; an exception
        // thrown by the view is logged and does not stop pullData.
        val statusCallback = callback as BondMarketQuoteView?
        if (statusCallback != null && (messageObj != null || cache)) {
            try {
                statusCallback.onChannelPulled(channelReqParam, cache)
            } catch (e: Exception) {
                e.printStackTrace()
                AppLogger.error(logTag2, e.localizedMessage)
            }
        }
        // Runs even when messageObj is null and cache is false, in which case the only change this
        // call made was the re-sort.
        pullData(channelReqParam, cache)
    }

    override fun fillParams(
        reqParam: BondChannelReqParam,
        params: HashMap<String, Any>
    ) {
        super.fillParams(reqParam, params)
    }

    /**
     * Returns the touched wrappers in input order; a batch that repeats a key adds the same
     * instance twice. A null fullQuoteInfoMap still yields new wrappers, but they are not stored.
     */
    fun parseQuoteArray(
        fullQuoteInfoMap: LinkedHashMap<String, BaseBondMarketQuoteInfo>?,
        highlightQuoteSoleIdSet: MutableSet<String>?,
        warnHighlightSoleIdSet: MutableSet<String>?,
        channelReqParam: BondChannelReqParam?,
        jsonData: JSONArray?,
        isItemMessage: Boolean,
        settlementSpeedSet: Int
    ): List<BondIntentionQuoteInfo> {
        // A null array yields an empty list without touching the maps or sets.
        if (jsonData == null) return ArrayList()
        if (AppLogger.debugEnabled) {
            AppLogger.warn(
                logTag2, "本次收到的条数：" + jsonData.size
                        + ",fullQuoteInfoMap:" + fullQuoteInfoMap?.size
            )
        }
        val bondIntentionQuoteInfoList: MutableList<BondIntentionQuoteInfo> = ArrayList()
        for (i in 0 until jsonData.size) {
            val obj = jsonData.getJSONObject(i)
            val id = obj.getString("id")
            val bondCode = obj.getString("bondCode")
            val showCode = obj.getString("showCode")
            val tradeMarket = obj.getString("tradeMarket")
            val quoteCode = obj.getString("quoteCode")
            val bondShortName = obj.getString("bondShortName")

            val price = obj.getString("price")
            val amount = obj.getString("amount")
            val dir = obj.getString("dir")
            var settlementSpeed = obj.getString("settlementSpeed")
            val priceChangeFlag = obj.getString("priceChangeFlag")

            val updateTime = obj.getLong("updateTime")
            val term = obj.getString("term")
            val termDay = obj.getString("termDay")
            val quoteStatus = obj.getString("quoteStatus")
            var quoteType = obj.getString("quoteType")
            val dueDate = obj.getString("dueDate")
            val interbankCeaseNumber = obj.getString("interbankCeaseNumber")
            val exchangeCeaseNumber = obj.getString("exchangeCeaseNumber")

            val dltPrcValuation = obj.getString("dltPrcValuation")
            val userId = obj.getString("userId")
            val userCode = obj.getString("userCode")
            val userName = obj.getString("userName")
            val userOrgCode = obj.getString("userOrgCode")
            val userOrgName = obj.getString("userOrgName")
            val anonymousIndicator = obj.getString("anonymousIndicator")
            // Rows without sortId get 0 here.
            val sn = obj.getFloatValue("sortId")
            val quoteSubType = obj.getString("quoteSubType")
            val bidPriceMethod = obj.getString("bidPriceMethod")
            val ofrPriceMethod = obj.getString("ofrPriceMethod")

            //清空
            val isClearAll = obj.getBooleanValue("isClear")    //批量清/删
            // A clear flag counts only when it is the only row in the batch; inside a larger batch
            // that row is parsed like any other.
            if (isClearAll && jsonData.size == 1) {
                (callback as BondMarketQuoteView?)?.onStatusChanged(4)
                break
            }

            // Rows with no bondCode or no updateTime are skipped before any map, set or parameter
            // is changed.
            if (StringUtils.isEmptyText(bondCode) || updateTime == null) {
                continue
            }

            // Only status "0" becomes "1"; any other value, including null, becomes "2".
            val showQuoteStatus = if ("0" == quoteStatus) "1" else "2"
            // 映射为界面使用的取值
            if (quoteType != null) {
                when (quoteType) {
                    "0" -> quoteType = "0"
                    "1" -> quoteType = "106"
                    "2" -> quoteType = "107"
                    "3" -> quoteType = "10"
                    "4" -> quoteType = "6"
                    "5" -> quoteType = "5"
                    else -> quoteType = quoteType
                }
            }
            // Raw speeds shift up by one, for example "0" becomes "1" and "3" becomes "4"; other
            // values pass through unchanged.
            if (settlementSpeed != null) {
                when (settlementSpeed) {
                    "0" -> settlementSpeed = "1"
                    "1" -> settlementSpeed = "2"
                    "2" -> settlementSpeed = "3"
                    "3" -> settlementSpeed = "4"
                    else -> settlementSpeed = settlementSpeed
                }
            }
            // Plain concatenation, for example showCode "X1", userId "u7" and dir "1" give
            // "X1u71". Because dir is part of the key, bid and offer quotes from the same user are
            // separate entries.
            val quoteSoleId = showCode + userId + dir
            var quoteInfoWrapper =
                (if (fullQuoteInfoMap?.containsKey(quoteSoleId) == true) {
                    fullQuoteInfoMap[quoteSoleId] as BondIntentionQuoteInfo?
                } else {
                    BondIntentionQuoteInfo()
                }) ?: continue
            quoteInfoWrapper.quoteSoleId = quoteSoleId
            quoteInfoWrapper.sortId = sn
            quoteInfoWrapper.showCode = showCode
            quoteInfoWrapper.bondCode = bondCode
            quoteInfoWrapper.quoteCode = quoteCode
            quoteInfoWrapper.tradeMarket = tradeMarket
            quoteInfoWrapper.bondShortName = bondShortName
            quoteInfoWrapper.userId = userId
            quoteInfoWrapper.userCode = userCode
            quoteInfoWrapper.userName = userName
            quoteInfoWrapper.userOrgCode = userOrgCode
            quoteInfoWrapper.userOrgName = userOrgName
            quoteInfoWrapper.userName = userName
            quoteInfoWrapper.anonymousIndicator = anonymousIndicator
            quoteInfoWrapper.quoteSubType = quoteSubType
            quoteInfoWrapper.dir = dir
            quoteInfoWrapper.bidSettlementSpeed = settlementSpeed
            quoteInfoWrapper.ofrSettlementSpeed = settlementSpeed
            // An incoming time replaces the stored one only when it is newer, for example stored
            // "1000" and incoming 900 keep 1000. The other fields are overwritten either way.
            if (StringUtils.isEmptyText(quoteInfoWrapper.updateTime)) {
                quoteInfoWrapper.updateTime = updateTime.toString()
                quoteInfoWrapper.quoteTimeSort = updateTime
            } else {
                if (updateTime > (quoteInfoWrapper.updateTime?.toLong() ?: 0L)) {
                    quoteInfoWrapper.updateTime = updateTime.toString()
                    quoteInfoWrapper.quoteTimeSort = updateTime
                }
            }
            quoteInfoWrapper.marketTime = quoteInfoWrapper.updateTime
            quoteInfoWrapper.quoteTime = quoteInfoWrapper.updateTime
            // Compared with the already remapped speed: a filter of 2 matches raw speed "1",
            // mapped to "2". A filter of 0 matches every row, and item messages never match.
            val isAD =
                (settlementSpeedSet == 0 || settlementSpeedSet.toString() == settlementSpeed)
                        && !isItemMessage
            // Only dir "1" fills the bid side; any other dir, including null, fills the offer
            // side.
            if ("1" == dir) { //买入
                quoteInfoWrapper.id = id
                quoteInfoWrapper.bidPrice = price
                quoteInfoWrapper.bidAmount = amount
                quoteInfoWrapper.bidQuoteStatus = showQuoteStatus
                quoteInfoWrapper.bidPriceType = quoteType
                quoteInfoWrapper.bidPriceChangeFlag = priceChangeFlag
                quoteInfoWrapper.bidHighLightSoleId = quoteCode
                quoteInfoWrapper.bidValuation = dltPrcValuation
                quoteInfoWrapper.bidPriceMethod = parsePriceMethodMask(bidPriceMethod)
                if (isAD && null != warnHighlightSoleIdSet) {
                    warnHighlightSoleIdSet.add(quoteCode)
                }
            } else { //卖出
                quoteInfoWrapper.id = id
                quoteInfoWrapper.ofrPrice = price
                quoteInfoWrapper.ofrAmount = amount
                quoteInfoWrapper.ofrQuoteStatus = showQuoteStatus
                quoteInfoWrapper.ofrPriceType = quoteType
                quoteInfoWrapper.ofrPriceChangeFlag = priceChangeFlag
                quoteInfoWrapper.ofrHighLightSoleId = quoteCode
                quoteInfoWrapper.ofrValuation = dltPrcValuation
                quoteInfoWrapper.ofrPriceMethod = parsePriceMethodMask(ofrPriceMethod)
                if (isAD && null != warnHighlightSoleIdSet) {
                    warnHighlightSoleIdSet.add(quoteCode)
                }
            }
            if (!StringUtils.isEmptyText(dueDate)) {
                // The formatter is fetched with get() on each use. An unparsable date throws out
                // of the loop, and rows already merged from this batch stay in the map.
                val date = DateUtils.dateFormater2.get().parse(dueDate)
                quoteInfoWrapper.dueDateTime = date.time
            }
            quoteInfoWrapper.term = term

            // A decimal is truncated toward zero, so "30.5" becomes 30f; an empty value becomes
            // -1f.
            quoteInfoWrapper.termDay =
                if (StringUtils.isEmptyText(termDay)) -1f else termDay.toDouble().toInt()
                    .toFloat()

            quoteInfoWrapper.interbankCeaseNumber = interbankCeaseNumber
            quoteInfoWrapper.exchangeCeaseNumber = exchangeCeaseNumber
            fullQuoteInfoMap?.set(
                quoteSoleId, quoteInfoWrapper
            )
            highlightQuoteSoleIdSet?.add(quoteSoleId)
            bondIntentionQuoteInfoList.add(quoteInfoWrapper)
            // Base bond info comes from this row, or a default built from showCode, and is stored
            // under its showCode.
            var bbInfo = parseBondInfo(obj)
            if (bbInfo == null) bbInfo = BondQuoteManager.getInstance().createDefaultBondInfo(showCode)
            val map = BondQuoteManager.getInstance().bondBaseInfosAlt
            map[bbInfo?.showCode] = bbInfo

            // The last valid row of an item message wins, so sid and sts end up holding that row's
            // id (or "0" when empty) and updateTime.
            if (isItemMessage) {
                channelReqParam?.sid = if (StringUtils.isEmptyText(id)) "0" else id
                channelReqParam?.sts = updateTime
            }
        }
        return bondIntentionQuoteInfoList
    }

    // 对全量报价重新排序
    fun compactFullQuoteMap() {
        // Applies the same clear-and-refill re-sort to the main map, here without taking
        // BondQuoteManager.lock.
        val bondQuoteManager = BondQuoteManager.getInstance()
        val fullQuoteInfoMap = bondQuoteManager.getQuoteMap(4)
        val newMap = sortBondQuotes(fullQuoteInfoMap)
        fullQuoteInfoMap.clear()
        fullQuoteInfoMap.putAll(newMap)
    }

    override fun getRequestPath(): String {
        return "/cfetsmessenger/cm-tas-rmb-market-quote/v1/bondmarket/querylist"
    }

}
