/*
 * Fetches bond quotes for one broker channel, turns each JSON quote row into a BondDetailInfo and
 * merges the rows into the shared quote caches held by BondBrokerDataManager. getRequestPath picks
 * the query path from the quote source name. handleListData and handleItemData both call
 * parseQuotes to fill a fresh per-call map, then merge that map into a cache under
 * BaseBondStrategy.SHARED_LOCK and re-sort. List results go to optimalBonds only while running or
 * on the first pull, and otherwise go to optimalBondsBackup. An online item result copies that
 * backup into optimalBonds.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel

import android.content.Context
import com.alibaba.fastjson2.JSONArray
import com.alibaba.fastjson2.JSONObject
import com.ixbebex.ZHChat.model.BondDetailInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BaseBondDetailInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondChannelReqParam
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler.QuoteFrom
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerDataManager
import com.ixbebex.ZHChat.utils.AppLogger
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.StringUtils
import java.util.Locale

/**
 * quoteSource is a broker name matched in getRequestPath and also passed on to notifyBondList;
 * listener is handed to BondListStrategy unchanged.
 */
class BondQuoteLoader(private val quoteSource: String, listener: ChannelResultCallback) :
    BondListStrategy(listener) {

    /**
     * 获取查询url
     */
    override fun getRequestPath(): String {
        // Names are compared exactly, so any name not listed here falls back to the base
        // strategy's path.
        return when (quoteSource) {
            "平安" -> {
                "/cfetsmessenger/cm-tas-rmb-broker-patr/v1/patr/queryAllQuote"
            }
            "信唐" -> {
                "/cfetsmessenger/cm-tas-rmb-broker-mqm/v1/tjxt/queryAllQuote"
            }
            "中诚" -> {
                "/cfetsmessenger/cm-tas-rmb-broker-bgc/v1/cbbj/queryAllQuote"
            }
            "国利" -> {
                "/cfetsmessenger/cm-tas-rmb-broker-tp/v1/tpsc/queryAllQuote"
            }
            "国际" -> {
                "/cfetsmessenger/cm-tas-rmb-broker-cnex/v1/cnex/queryAllQuote"
            }
            "上田" -> {
                "/cfetsmessenger/cm-tas-rmb-broker-ueda/v1/uymb/queryAllQuote"
            }
            else -> {
                super.getRequestPath()
            }
        }
    }

    /**
     * 期限转换
     */
    private fun termToCode(term: String?): String {
        // Only the Latin forms are compared in lowercase; the Chinese forms must match exactly.
        // For example "T+1" becomes "t+1" and maps to "2", "明天+0" maps to "3", and null matches
        // nothing and gives "10".
        val lowerTerm = term?.lowercase(Locale.ROOT)
        return when {
            "+0" == term || "今天+0" == term || "t+0" == lowerTerm -> {
             "1"
            }
            "+1" == term || "今天+1" == term || "t+1" == lowerTerm -> {
                "2"
            }
            "tom+0" == lowerTerm || "明天+0" == term -> {
                "3"
            }
            "不限" == term -> {
                "4"
            }
            else -> {
                "10"
            }
        }
    }


    /**
     * 解析所有报价
     */
    private fun parseQuotes(infoLinkedHashMap: LinkedHashMap<String, BaseBondDetailInfo>, param: BondChannelReqParam?, jsonArray: JSONArray?, isItem: Boolean): List<BondDetailInfo>? {
        // A null array returns null, and handleListData then skips both the cache merge and the
        // notify; an empty array returns an empty list.
        if (jsonArray == null) return null
        val list: MutableList<BondDetailInfo> = mutableListOf()
        val len = jsonArray.size
        for (i in 0 until len) {
            val jo = jsonArray.getJSONObject(i)
            //解析债券信息
            val quoteId = jo.getString("id")
            val bondID = jo.getString("bondID")
            val showCode = jo.getString("showCode")
            val quoteSource = jo.getString("quoteSource")
            val generateTime = jo.getString("generateTime")
            val workBench = jo.getString("workBench")
            val bidQuoteType = jo.getString("bidQuoteType")
            val bidPrice = jo.getString("bidPrice")
            val bidVol = jo.getString("bidVol")
            val bidPriceRemark = jo.getString("bidPriceRemark")
            val bidNegotiateFlag = jo.getString("bidNegotiateFlag")
            val bidPriceMethod = jo.getString("bidPriceMethod")
            val bidSettlementSpeed = jo.getString("byrStlmntSpdNm")
            val ofrQuoteType = jo.getString("ofrQuoteType")
            val ofrPrice = jo.getString("ofrPrice")
            val ofrVol = jo.getString("ofrVol")
            val ofrPriceRemark = jo.getString("ofrPriceRemark")
            val ofrNegotiateFlag = jo.getString("ofrNegotiateFlag")
            val ofrPriceMethod = jo.getString("ofrPriceMethod")
            val ofrSettlementSpeed = jo.getString("slrStlmntSpdNm")
            val term = jo.getString("term")
            val termDay = jo.getString("termDay")
            // getLong yields a nullable Long here, and rows without quoteTime are dropped below.
            val sortTime = jo.getLong("quoteTime")
            val clearStatus = jo.getBooleanValue("isClear")
            val dueDate = jo.getString("dueDate")
            val interbankCeaseNumber = jo.getString("interbankCeaseNumber") //行间总报价
            val exchangeCeaseNumber = jo.getString("exchangeCeaseNumber") //交易所总报价
            val bidValuation = jo.getString("bidValuation") //bid估值
            val ofrValuation = jo.getString("ofrValuation") //ask估值
            // 仅一条且为清盘状态：通知重新排序并结束解析
            if (clearStatus && jsonArray.size < 2) {
                notifyOptimalSort(0)
                break
            }
            //过滤错误数据
            if (StringUtils.isEmptyText(bondID)) continue
            if (sortTime == null) continue
            // Source codes other than these six drop the row.
            val source = when (quoteSource) {
                "1" -> QuoteFrom.NATION
                "3" -> QuoteFrom.SAFE
                "6" -> QuoteFrom.NATION_GAIN
                "7" -> QuoteFrom.LOYAL
                "8" -> QuoteFrom.LETTER_TANG
                "9" -> QuoteFrom.STBM
                else -> {
                    null
                }
            }
            if (null == source) continue
            // For example, bondID "X" with source index n gives "X_n". The same key is used in the
            // shared caches, so a newer row replaces the older entry for that bond and source.
            val quoteSoleId = String.format("%s_%s", bondID, source.index)
            // Callers pass a new empty map each time, so an existing entry is reused only for a
            // repeated key within the same array.
            val bondInfo: BondDetailInfo = if (infoLinkedHashMap.contains(quoteSoleId)) {
                infoLinkedHashMap[quoteSoleId] as BondDetailInfo
            } else {
                BondDetailInfo()
            }
            // Older quotes lose. If the stored time is 2000 and this row has 1500, the row is
            // skipped; an equal time overwrites the stored entry.
            if (bondInfo.quoteTimeSort > 0 && sortTime < bondInfo.quoteTimeSort) {
                continue //时间对比失败
            }
            //基础属性对象
            bondInfo.bondId = bondID
            bondInfo.id = quoteId
            bondInfo.showCode = showCode
            bondInfo.quoteSoleId = quoteSoleId
            bondInfo.quoteFromSoleId = quoteSoleId
            bondInfo.prdctCd = workBench
            bondInfo.quoteTime = sortTime.toString()
            bondInfo.quoteTimeSort = sortTime
            bondInfo.isDealDirection = false
            bondInfo.quoteSource = source
            //买报价
            bondInfo.bid = (bidPrice ?: "").replace("-", "").trim()
            // Negotiation flag "1" shows as "*" and "2" as "**"; any other value shows as nothing.
            bondInfo.bidPriceRemark = when ((bidNegotiateFlag ?: "")) {
                "1" -> "*"
                "2" -> "**"
                else -> ""
            } //谈券标志
            bondInfo.bidVol = bidVol
            bondInfo.bidVolRemark = bidPriceRemark
            bondInfo.bidPriceType = bidQuoteType
            bondInfo.bidNegotiateFlag = bidNegotiateFlag
            //卖报价
            bondInfo.ask = (ofrPrice ?: "").replace("-", "").trim()
            bondInfo.askPriceRemark = when ((ofrNegotiateFlag ?: "")) {
                "1" -> "*"
                "2" -> "**"
                else -> ""
            } //谈券标志
            bondInfo.askVol = ofrVol
            bondInfo.askVolRemark = ofrPriceRemark
            bondInfo.askPriceType = ofrQuoteType
            bondInfo.ofrNegotiateFlag = ofrNegotiateFlag
            //bid估值，ask估值，行间总报价、交易所总报价
            bondInfo.interbankCeaseNumber = interbankCeaseNumber
            bondInfo.exchangeCeaseNumber = exchangeCeaseNumber
            bondInfo.bidValuation = bidValuation
            bondInfo.ofrValuation = ofrValuation
            //转换后的报价方式
            bondInfo.bidPriceMethod = parsePriceMethodMask(bidPriceMethod)
            bondInfo.ofrPriceMethod = parsePriceMethodMask(ofrPriceMethod)
            //转换后的报价结算速度
            bondInfo.bidSettlementSpeed = termToCode(bidSettlementSpeed)
            bondInfo.ofrSettlementSpeed = termToCode(ofrSettlementSpeed)
            if (dueDate != null && dueDate.isNotEmpty()) {
                // The date is parsed with the thread-local formatter from DateUtils and stored as
                // epoch milliseconds.
                bondInfo.dueDateTime = DateUtils.dateFormatLocal.get()?.parse(dueDate)?.time!!
            }
            // Only the term fields are guarded. An empty termDay becomes -1f, "30" becomes 30.0f,
            // and a non-numeric value is logged while termDay keeps its previous value.
            try {
                bondInfo.term = term?.replace("-", "")
                if (StringUtils.isEmptyText(termDay)) {
                    bondInfo.termDay = -1f
                } else {
                    bondInfo.termDay = (termDay).toDouble().toFloat()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                AppLogger.error(logTag, "error message:" + e.localizedMessage)
            }
            // 存入缓存map
            infoLinkedHashMap[quoteSoleId] = bondInfo
            // In item mode rows go only into the map, so the returned list stays empty.
            if (!isItem) {
                list.add(bondInfo)
            }

            //存储债券的基础信息。start==================================
            val baseInfo = parseBondInfo(jo)
            if (baseInfo != null) {
                BondBrokerDataManager.getInstance().baseInfoMap["${bondInfo.bondId}_${source.index}"] =
                    baseInfo
            }
            // These fields are overwritten for each accepted row, so after the loop they hold the
            // last such row's id, or "0" if that id was empty, and its quote time.
            if (isItem && param != null) {
                param.sid = if (StringUtils.isEmptyText(quoteId)) "0" else quoteId
                param.sts = sortTime
            }

            //存储债券的基础信息。end==================================
        }
        return list
    }

    /**
     * Parses a list response and stores it in the main or the backup cache, depending on whether
     * the channel is live.
     */
    override fun handleListData(context: Context?, param: BondChannelReqParam, jsonArray: JSONArray?) {
        val infoLinkedHashMap = LinkedHashMap<String, BaseBondDetailInfo>()
        val bondInfos = parseQuotes(infoLinkedHashMap, null, jsonArray, false)
        // Quotes are stored and sent to listeners when the loader is running or this is the first
        // pull. Otherwise they are only kept in the backup cache, which the next online pull merges.
        val fullPull = running || param.firstPullDataTag
        // The same lock guards every strategy's access to the shared caches, so merge, sort and
        // replace happen as one step.
        synchronized(BaseBondStrategy.SHARED_LOCK) {
            val cache = if (fullPull) {
                BondBrokerDataManager.getInstance().optimalBonds
            } else {
                BondBrokerDataManager.getInstance().optimalBondsBackup
            }
            if (bondInfos != null) {
                cache.putAll(infoLinkedHashMap)
                //周期排序
                if (fullPull && System.currentTimeMillis() - BondBrokerDataManager.getInstance().lastQueryTime > 5000L) {
                    val sortInfos = sortBondDetails(cache)
                    // The cache is emptied and refilled so that it holds the entries in the order
                    // returned by sortBondDetails.
                    cache.clear()
                    cache.putAll(sortInfos)
                    BondBrokerDataManager.getInstance().lastQueryTime = System.currentTimeMillis()
                }
            }
            if (AppLogger.debugEnabled) {
                AppLogger.warn(logTag, "本次收到的条数：${bondInfos?.size},infoLinkedHashMap:${cache.size}")
            }
        }
        // Listeners are notified after the lock is released, and only for live or first pulls.
        if (fullPull && bondInfos != null) {
            notifyBondList(bondInfos, param, 0, quoteSource)
        }
    }

    /**
     * Handles an incremental response whose rows sit under "data".
     */
    override fun handleItemData(context: Context?, param: BondChannelReqParam, jo: JSONObject, online: Boolean) {
        // An online response sets running to true; this method never sets it back to false.
        if (online) {
            running = online
        }
        val jsonArray = jo.getJSONArray("data")
        val infoLinkedHashMap = LinkedHashMap<String, BaseBondDetailInfo>()
        parseQuotes(infoLinkedHashMap, param, jsonArray, true)
        //接收报价成功
        if (jsonArray != null) {
            // The source key is recorded whenever the data array exists, even if it is empty.
            BondBrokerDataManager.getInstance().quoteSourceKeys.add(String.format("%s_%s", param.extra, param.type))
        }
        synchronized(BaseBondStrategy.SHARED_LOCK) {
            val cache = BondBrokerDataManager.getInstance().optimalBonds
            // The backup is merged after the new rows, so a backup entry with the same key
            // replaces the freshly parsed one. The backup is not cleared here.
            if (online) {
                cache.putAll(infoLinkedHashMap)
                cache.putAll(BondBrokerDataManager.getInstance().optimalBondsBackup)
                //排序
                val sortInfos = sortBondDetails(cache)
                cache.clear()
                cache.putAll(sortInfos)
            } else {
                cache.putAll(infoLinkedHashMap)
                //排序
                val sortInfos = sortBondDetails(cache)
                cache.clear()
                cache.putAll(sortInfos)
            }
            if (AppLogger.debugEnabled) {
                AppLogger.warn(logTag, "本次收到的条数：${jsonArray?.size},infoLinkedHashMap:${cache.size}")
            }
        }
        // Both follow-up calls run after the lock is released and receive param with the sid and
        // sts that parseQuotes just set.
        dispatchPull(param, online)
        pullData(param, online)
    }
}
