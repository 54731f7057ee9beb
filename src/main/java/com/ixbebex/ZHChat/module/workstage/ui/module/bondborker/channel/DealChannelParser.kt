/*
 * Turns bond-broker deal records from JSON arrays into BondBrokerDealInfo entries held in maps
 * shared through BondBrokerDataManager. Both handleListData (pulled lists) and handleItemData
 * (pushed messages) pass their array to parseDeals, which reuses an existing entry per bond,
 * source and deal id and keeps a growing id array per bond and source. A list pull writes into the
 * live maps when a push has already set running or the request is flagged as the first pull, and
 * into the backup maps otherwise. The first pushed message then merges the backups into the live
 * maps. Both paths re-sort the live deal map and notify listeners. getRequestPath picks the
 * endpoint from quoteSource.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel

import android.content.Context
import com.alibaba.fastjson2.JSONArray
import com.alibaba.fastjson2.JSONObject
import com.ixbebex.ZHChat.model.BondBaseInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BaseBondDetailInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondBrokerDealInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondChannelReqParam
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerDataManager
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler.QuoteFrom
import com.ixbebex.ZHChat.utils.AppLogger
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.StringUtils
import java.util.Locale

/**
 * quoteSource is both the key for getRequestPath and the source label passed to notifyBondList;
 * the listener goes straight to BondListStrategy.
 */
class DealChannelParser(
    private val quoteSource: String,
    listener: ChannelResultCallback
) : BondListStrategy(listener) {

    /**
     * Maps settlement-speed text to a code string. Only the t+0, t+1 and tom+0 forms ignore case,
     * so "T+1" gives "2" and "Tom+0" gives "3". Any other text, including null, gives "10".
     */
    private fun termToCode(term: String?): String {
        return when {
            term == "+0" || term == "今天+0" || term?.lowercase(Locale.ROOT) == "t+0" -> "1"
            term == "+1" || term == "今天+1" || term?.lowercase(Locale.ROOT) == "t+1" -> "2"
            term?.lowercase(Locale.ROOT) == "tom+0" || term == "明天+0" -> "3"
            term == "不限" -> "4"
            else -> "10"
        }
    }

    /**
     * Returns null only when data is null, otherwise the records updated by this call in input
     * order, which may be empty. It mutates both maps passed in and, when setSidSts is set,
     * parseData.
     */
    private fun parseDeals(
        realDealMap: LinkedHashMap<String, BaseBondDetailInfo?>,
        dealDetailIdMap: LinkedHashMap<String, Array<String>?>,
        parseData: BondChannelReqParam?,
        data: JSONArray?,
        setSidSts: Boolean
    ): List<BaseBondDetailInfo>? {
        if (data == null) return null

        AppLogger.warn(logTag, "本次收到的条数：" + data.size)
        val result: MutableList<BaseBondDetailInfo> = ArrayList()
        for (i in 0 until data.size) {
            val object_ = data.getJSONObject(i)
            // fastjson2 getIntValue yields 0 for a missing id, so such records get id "0".
            val id = object_.getIntValue("id").toString()
            val bondId = object_.getString("bondID")
            val showCode = object_.getString("showCode")
            val recordNo = object_.getString("quoteRecordNo")
            val deltaPrice = object_.getString("deltaPrice")
            val deltaPriceDirection = object_.getString("deltaPriceDirection")
            val status = object_.getString("quoteStatus")
            val source = object_.getString("quoteSource")
            val dealTime: Long? = object_.getLong("dealTime")
            val updateTime: Long? = object_.getLong("updateTime")
            val isClear: Boolean = object_.getBooleanValue("isClear")
            val term = object_.getString("term")
            val termDay = object_.getString("termDay")
            val generateTime = object_.getString("generateTime")
            val doneState = object_.getString("doneState")
            val dealPriceType = object_.getString("quoteType")
            val dueDate = object_.getString("dueDate")
            val interbankCeaseNumber = object_.getString("interbankCeaseNumber")
            val exchangeCeaseNumber = object_.getString("exchangeCeaseNumber")
            val bidValuation = object_.getString("bidValuation")
            val ofrValuation = object_.getString("ofrValuation")
            val settlementSpeedStr = object_.getString("stlmntSpdNm")

            // A batch made of one record flagged isClear requests a re-sort and returns an empty
            // list. In a larger batch the flag is ignored and the record is parsed normally.
            if (isClear && data.size == 1) {
                notifyOptimalSort(1)
                break
            }

            // getLong returns null for absent times, so records lacking a bond id, updateTime or
            // dealTime are dropped.
            if (StringUtils.isEmptyText(bondId) || (updateTime == null) || (dealTime == null)) continue
            var quoteFrom: QuoteFrom?
            quoteFrom = when (source) {
                "1" -> QuoteFrom.NATION
                "3" -> QuoteFrom.SAFE
                "6" -> QuoteFrom.NATION_GAIN
                "7" -> QuoteFrom.LOYAL
                "8" -> QuoteFrom.LETTER_TANG
                "9" -> QuoteFrom.STBM
                else -> null
            }
            // Source codes not listed above are dropped entirely.
            if (quoteFrom == null ) continue
            // With bondId "B1", an index of 2 and id "15", the two keys are "B1_2" and "B1_2_15".
            val quoteFromSoleId = String.format("%s_%s", bondId, quoteFrom.index) //债券标识+数据来源
            val quoteSoleId =
                String.format("%s_%s_%s", bondId, quoteFrom.index, id) //债券标识+数据来源+成交标识

            // 新增成交id
            var dealDetailIds: Array<String>
            // A new key starts as [id], so the check below finds it. An existing array grows only
            // when id is absent: ["5","7"] plus "9" becomes ["5","7","9"], while a repeated "7"
            // leaves it unchanged. Ids therefore stay unique and in arrival order.
            if (dealDetailIdMap.containsKey(quoteFromSoleId)) {
                dealDetailIds = dealDetailIdMap[quoteFromSoleId]!!
            } else {
                dealDetailIds = arrayOf(id)
            }
            var containsDealDetailId = false
            for (s in dealDetailIds) {
                if (id == s) {
                    containsDealDetailId = true
                    break
                }
            }
            //更新成交信息id
            if (!containsDealDetailId) {
                //添加当前的成交id
                dealDetailIds = arrayOf(*dealDetailIds, id)
            }

            dealDetailIdMap[quoteFromSoleId] = dealDetailIds

            //更新报价信息
            val oldBaseInfo = realDealMap[quoteSoleId]
            var dealDetailInfo: BondBrokerDealInfo?
            if (oldBaseInfo is BondBrokerDealInfo) {
                dealDetailInfo = oldBaseInfo
            } else {
                dealDetailInfo = BondBrokerDealInfo()
            }

            dealDetailInfo?.apply {


                this.bondId = bondId
                this.id = id
                this.showCode = showCode
                this.quoteFromSoleId = quoteFromSoleId
                this.quoteSoleId = quoteSoleId
                // The sign is dropped here and carried by latestDirection instead, so "-0.25"
                // becomes "0.25". A null delta becomes "".
                this.latest = deltaPrice?.replace("-", "") ?: ""
                this.latestDirection = deltaPriceDirection
                this.quoteStatus = status
                this.quoteTime = dealTime.toString()
                this.quoteTimeSort = dealTime
                this.isDealDirection = true
                this.quoteSource = quoteFrom
                this.doneState = doneState
                this.dealPriceType = dealPriceType
                this.interbankCeaseNumber = interbankCeaseNumber
                this.exchangeCeaseNumber = exchangeCeaseNumber
                this.bidValuation = bidValuation
                this.ofrValuation = ofrValuation

                // An empty or missing dueDate leaves any earlier dueDateTime as it was.
                if ((dueDate != null && dueDate.length > 0)) {
                    val format = DateUtils.dateFormatHolder.get()
                    this.dueDateTime = format?.parse(dueDate)?.time!!
                }


                // 期限
                try {
                    // term is assigned before termDay. If termDay is not numeric, the caught
                    // exception leaves the new term and the old termDay in place. An empty termDay
                    // becomes -1.
                    this.term = term?.replace("-", "")
                    this.termDay =
                        if (StringUtils.isEmptyText(termDay)) -1f else termDay.toDouble()
                            .toFloat()
                } catch (e: Exception) {
                    e.printStackTrace()
                    AppLogger.error(
                        logTag,
                        "error message:" + e.localizedMessage
                    )
                }

                this.settlementSpeedStr = settlementSpeedStr

                // Bid and offer speed codes both come from the single stlmntSpdNm value.
                this.bidSettlementSpeed = termToCode(settlementSpeedStr)
                this.ofrSettlementSpeed = termToCode(settlementSpeedStr)

                realDealMap[quoteSoleId] = this

                //更新报价实体
                result.add(this)

                // The base info is stored under the same bondId_index form as quoteFromSoleId.
                val baseInfo: BondBaseInfo? =
                    parseBondInfo(
                        object_
                    )

                if (baseInfo != null) {
                    BondBrokerDataManager.getInstance().baseInfoMap.put(
                        this.bondId + "_" + quoteFrom.index,
                        baseInfo
                    )
                }


                // Only handleItemData passes true. Each record overwrites sid and sts, so after
                // the loop they hold the last kept record's id and dealTime.
                if (setSidSts) {
                    try {
                        parseData?.sid = if (StringUtils.isEmptyText(id)) "0" else id
                        parseData?.sts = dealTime
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        AppLogger.errorFormat(
                            logTag,
                            "setSid or setSts fail," +
                                    "bondId:%s,quoteSoleId:%s", bondId, quoteFromSoleId
                        )
                        AppLogger.error(logTag, e.localizedMessage)
                    }
                }
            }
        }

        return result
    }

    /**
     * running is set by the first pushed message, so list data arriving before any push lands in
     * the backup maps. It becomes visible only when handleItemData merges it. Parsing here happens
     * outside the lock; sorting happens inside it.
     */
    override fun handleListData(context: Context?, parseData: BondChannelReqParam, data: JSONArray?) {
        val isFirst: Boolean = running || parseData.firstPullDataTag
        val realDealMap: LinkedHashMap<String, BaseBondDetailInfo?>
        val dealDetailIdMap: LinkedHashMap<String, Array<String>?>
        if (isFirst) {
            realDealMap = BondBrokerDataManager.getInstance().dealBonds
            dealDetailIdMap = BondBrokerDataManager.getInstance().tabNames
        } else {
            realDealMap =
                BondBrokerDataManager.getInstance().dealBondsBackup
            dealDetailIdMap = BondBrokerDataManager.getInstance().tabNamesBackup
        }
        val resultDetailInfoList: List<BaseBondDetailInfo?>?
        resultDetailInfoList =
            parseDeals(realDealMap, dealDetailIdMap, null, data, false)
        synchronized(BaseBondStrategy.LOCK) {
            //如果是第一次，重新排序
            if (isFirst && resultDetailInfoList != null) {
                val sortedMap =
                    sortBondDetails(realDealMap)
                // Clearing and refilling keeps the same map instance that BondBrokerDataManager
                // hands to other code.
                realDealMap.clear()
                realDealMap.putAll(sortedMap)
            }
        }

        //如果是第一次数据，推送数据
        if (isFirst && resultDetailInfoList != null) {
            // Only live-map results are pushed; backup-map results wait for the merge.
            notifyBondList(resultDetailInfoList as List<BaseBondDetailInfo>?, parseData, 1, quoteSource)
        }
    }

    /**
     * Six named sources each map to their own queryAllDeal path. Any other value falls back to the
     * base class path.
     */
    override fun getRequestPath(): String {

        when(quoteSource){
            "上田" -> return "/cfetsmessenger/" + "cm-tas-rmb-broker-ueda/v1/uymb/queryAllDeal" //上田

            "信唐" -> return "/cfetsmessenger/" + "cm-tas-rmb-broker-mqm/v1/tjxt/queryAllDeal" //信唐

            "中诚" -> return "/cfetsmessenger/" + "cm-tas-rmb-broker-bgc/v1/cbbj/queryAllDeal" //中诚

            "国利" -> return "/cfetsmessenger/" + "cm-tas-rmb-broker-tp/v1/tpsc/queryAllDeal" //国利

            "国际" -> return "/cfetsmessenger/" +  "cm-tas-rmb-broker-cnex/v1/cnex/queryAllDeal" //国际

            "平安" -> return "/cfetsmessenger/" + "cm-tas-rmb-broker-patr/v1/patr/queryAllDeal" //平安
        }
        return super.getRequestPath()
    }

    /**
     * 新增或实时更新，都会走到此处
     * @param parseData
     * @param message
     * @param isFirst 是否第一次获取数据（新增或更新）
     */
    override fun handleItemData(
        context: Context?,
        parseData: BondChannelReqParam,
        message: JSONObject?,
        isFirst: Boolean
    ) {
        AppLogger.warn(logTag, "parseChannelFullMessage...")

        // running is only ever switched on here, never off.
        if (isFirst) {
            running = isFirst
        }

        val fullDetailMap = BondBrokerDataManager.getInstance().dealBonds
        val dealDetailIdMap = BondBrokerDataManager.getInstance().tabNames
        synchronized(BaseBondStrategy.LOCK) {
            // If the message has no data array, parseDeals returns null without changes and no
            // source key is recorded below.
            val data = message!!.getJSONArray("data")
            parseDeals(
                fullDetailMap,
                dealDetailIdMap,
                parseData,
                data,
                true)
            if (data != null) {
                // The recorded key is extra and type joined by an underscore.
                BondBrokerDataManager.getInstance().quoteSourceKeys.add(
                    String.format("%s_%s", parseData.extra, parseData.type)
                )
            }

            // putAll lets backup entries replace live entries that share a quoteSoleId.
            // Backup-only entries are appended before the re-sort.
            if (isFirst) {
                //将最新一次的数据，合并到详情中，并排序，覆盖
                //比如最新一条数据是 债券代码A，客户D,那么只需要将最新这条数据更新到加载的数据中，也就是覆盖AD的数据，实现实时更新
                fullDetailMap.putAll(BondBrokerDataManager.getInstance().dealBondsBackup)
                //重新排序
                val sortedMap = sortBondDetails(fullDetailMap)
                fullDetailMap.clear()
                fullDetailMap.putAll(sortedMap)

                //合并详情idmap
                val incrementDealDetailIdMap =
                    BondBrokerDataManager.getInstance().tabNamesBackup

                // Id arrays are unioned: keys missing locally are copied, and existing ones keep
                // their local order with unseen remote ids appended. For example, local ["1","2"]
                // and remote ["2","3"] give ["1","2","3"].
                for (entry in incrementDealDetailIdMap.entries) {
                    val quoteKey = entry.key
                    val dealIds = entry.value
                    if(!dealDetailIdMap.contains(quoteKey)){
                        //不存在，直接加上
                        dealDetailIdMap?.put(quoteKey, dealIds)
                    }else{
                        //存在，检查dealId是否存在
                        val localDealIds =  dealDetailIdMap?.get(quoteKey)
                        val remoteDealIds = incrementDealDetailIdMap?.get(quoteKey)

                        val newDealIds = localDealIds?.toMutableList()
                        remoteDealIds?.forEach {
                            if(newDealIds?.contains(it) == false){
                                newDealIds?.add(it)
                            }
                        }
                        dealDetailIdMap?.put(quoteKey, newDealIds?.toTypedArray())
                    }



                }
                // tabNamesBackup is emptied after the merge, so later first-time pushes find no
                // backup ids to merge.
                incrementDealDetailIdMap.clear()
            } else {
                //重新排序
                val sortedMap = sortBondDetails(fullDetailMap)
                fullDetailMap.clear()
                fullDetailMap.putAll(sortedMap)
            }
        }

        //推送，有新增或更新时，都会调用此处
        dispatchPull(parseData, isFirst)
        pullData(parseData, isFirst)
    }

}
