/*
 * Parses deal records from one broker's channel messages into BondDealDetailInfo objects and keeps
 * them in the shared maps held by BondMessageParseHelper. parseChannelFullMessage feeds each page
 * of a full pull into the full maps, and on the last page merges in the increment maps before
 * reducing everything with filterOptimalMap. parseChannelIncrementMessage writes into either the
 * full or the increment maps, depending on whether the full phase or a first pull is active. Both
 * entry points go through parseDealData while holding BondParseLocks.lock2. getFullUrlPath picks
 * the query path from the source name given at construction.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.strategy

import android.content.Context
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BaseBondDetailInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondChannelReqParam
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondDealDetailInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondMessageParseHelper
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.LogUtils
import com.ixbebex.ZHChat.utils.StringUtils

/**
 * 描述：各经纪商最新成交、成交详情解析操作类
 */
class BondStrategyOtherDealInfo(quoteSource:String, listener:IBaseParseBondListener):BaseBondParseStrategy(listener) {

    /**
     * Source name passed to the constructor and used by getFullUrlPath and sendDataList; it is
     * separate from the per-record quoteSource code read inside parseDealData.
     */
    val quoteSource: String//报价来源
    init {
        this.quoteSource = quoteSource
    }


    /**
     * Turns each element of dataArray into a BondDealDetailInfo, reusing the object already stored
     * under the same key so repeated records update in place. Returns null when dataArray is null,
     * otherwise the accepted records in array order. Both maps are changed in place, and every
     * caller holds lock2 while calling.
     */
    private fun parseDealData(infoLinkedHashMap:LinkedHashMap<String, BaseBondDetailInfo?>, fullDealDetailIdMap: LinkedHashMap<String, Array<String>?>,
                              param: BondChannelReqParam?, dataArray: JSONArray?, fullChannel:Boolean):List<BaseBondDetailInfo>?{

        if (null == dataArray){
            return null
        }
        LogUtils.info(tag,"本次收到的条数：${dataArray.size}")
        var list = ArrayList<BaseBondDetailInfo>()

        val size = dataArray.size
        for (i in 0 until size){

            val singleJob : JSONObject = dataArray.getJSONObject(i)

            // getIntValue yields 0 when "id" is absent, so recordId is then "0".
            var recordId: String = singleJob.getIntValue("id").toString()//记录唯一主键ID
            val bondId = singleJob.getString("bondID") //债券ID
            val showCode: String = singleJob.getString("showCode");//债券简称
            val quoteNo = singleJob.getString("quoteRecordNo")//报价流水号
            val deltaPrice = singleJob.getString("deltaPrice")
            val deltaPriceDirection = singleJob.getString("deltaPriceDirection")
            val quoteStatus = singleJob.getString("quoteStatus")
            val quoteSource = singleJob.getString("quoteSource")//报价来源

            val dealTime = singleJob.getLong("dealTime")//成交时间戳

            var updateTime = singleJob.getLong("updateTime") //更新时间戳
            val isClear = singleJob.getBooleanValue("isClear")//true:清除
            val term = singleJob.getString("term")
            val termDay = singleJob.getString("termDay")
            var generateTime = singleJob.getString("generateTime")
            val doneState = singleJob.getString("doneState")
            val quoteType = singleJob.getString("quoteType")
            val dueDate = singleJob.getString("dueDate")?:""  //到期日

            // A clear message that is the only element ends parsing: stopParse(1) runs and the
            // loop exits, so the returned list is empty. A clear flag inside a larger array does
            // not take this branch.
            if (isClear && dataArray.size == 1){//只有1个元素并且是清除时直接返回不用解析
                stopParse(1)
                break
            }


            // Records without a bond id are skipped before they reach the id map or the result
            // list.
            if (StringUtils.isEmpty(bondId) ||  updateTime == null) {
                continue
            }

            if (null == dealTime){
                continue
            }

            //设置渠道值
            val source = when(quoteSource){
                "1" -> {
                    BondBrokerHeler.QuoteFrom.NATION
                }
                "3" -> {
                    BondBrokerHeler.QuoteFrom.SAFE
                }
                "6" -> {
                    BondBrokerHeler.QuoteFrom.NATION_GAIN
                }
                "7" -> {
                    BondBrokerHeler.QuoteFrom.LOYAL
                }
                "8" -> {
                    BondBrokerHeler.QuoteFrom.LETTER_TANG
                }
                "9" -> {
                    BondBrokerHeler.QuoteFrom.STBM
                }
                else -> {
                    null
                }
            }

            // A source code other than 1, 3, 6, 7, 8 or 9 leaves source null, and the record is
            // dropped.
            if (source == null){
                continue
            }

            // quoteFromSoleId groups all records of one bond from one source, and quoteSoleId adds
            // the record id so each record has its own key. For example, bondId "B1", source index
            // 2 and recordId "15" give "B1_2" and "B1_2_15".
            var quoteFromSoleId: String = String.format("%s_%s", bondId, source.index)
            var quoteSoleId = String.format("%s_%s_%s", bondId, source.index,recordId)

            //记录全量条件下的所有ID，作为删除条件。
            var idArray: Array<String>? = if (fullDealDetailIdMap!!.containsKey(quoteFromSoleId)) fullDealDetailIdMap.get(quoteFromSoleId) else{ arrayOf(recordId)}

            // A new group starts with just this record's id. An existing group gets the id
            // appended only if it is not already there, so a repeated record does not duplicate
            // ids.
            if (!idArray!!.contains(recordId)){
                idArray = idArray.plus(recordId)
            }
            fullDealDetailIdMap.put(quoteFromSoleId,idArray)


            // The cast assumes that any existing entry under this key is a BondDealDetailInfo.
            var dealDetailInfo: BondDealDetailInfo = if (infoLinkedHashMap.containsKey(quoteSoleId))infoLinkedHashMap[quoteSoleId] as BondDealDetailInfo else BondDealDetailInfo()

            dealDetailInfo.bondId = bondId
            dealDetailInfo.id = recordId
            dealDetailInfo.showCode = showCode
            dealDetailInfo.quoteFromSoleId = quoteFromSoleId
            dealDetailInfo.quoteSoleId = quoteSoleId  //债券ID,来源ID,记录ID
            // The minus sign is removed from deltaPrice; the direction is stored separately in
            // deltaPriceDirection.
            dealDetailInfo.deltaPrice = deltaPrice.replace("-","")
            dealDetailInfo.deltaPriceDirection = deltaPriceDirection
            dealDetailInfo.quoteStatus = quoteStatus
            // The deal time is kept both as text and as a number used for sorting.
            dealDetailInfo.quoteTime = dealTime.toString()
            dealDetailInfo.quoteTimeSort = dealTime
            // Every record parsed here is marked with dealDirection true.
            dealDetailInfo.dealDirection = true
            dealDetailInfo.quoteSource = source

            //记录原始数据
            dealDetailInfo.doneState = doneState
            dealDetailInfo.quoteType = quoteType

            //到期日
            if (dueDate.isNotEmpty()) {
                // dueDate is parsed with the thread-local format from DateUtils into epoch
                // milliseconds.
                val dueDateTime = DateUtils.sdfThreadLocal.get()?.parse(dueDate)?.time
                dealDetailInfo.dueDateTime = dueDateTime!!
            }


            try {
                dealDetailInfo.term = term?.replace("-",""); //期限
                // -1 marks an empty termDay. A non-numeric termDay throws inside the try, which is
                // logged and leaves termDay as it was, while term has already been assigned.
                var termDayF: Float = -1f
                if (!StringUtils.isEmpty(termDay)) {
                    termDayF = termDay.toDouble().toFloat()
                }
                dealDetailInfo.termDay = termDayF //剩余期限

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                LogUtils.error(tag, "error message:" + e.localizedMessage)
            }

            infoLinkedHashMap.put(quoteSoleId, dealDetailInfo)

            list.add(dealDetailInfo as BaseBondDetailInfo)

            // Basic bond info from the same record goes into the helper's fullBasicInfoMap under
            // bondId_sourceIndex, whichever deal map the record was written to.
            var basicInfo = parseBasicInfo(singleJob)
            if (null != basicInfo){//解析基础信息
                var bondMessageParseHelper = BondMessageParseHelper.getHelper()
                bondMessageParseHelper.fullBasicInfoMap.put("${dealDetailInfo.bondId}_${source.index}",basicInfo)
            }

            //==============================更新sid、sts字段===========================
            if (fullChannel){
                try {
                    // In full mode sid and sts are overwritten on every accepted record, so after
                    // the loop they hold the id and deal time of the last one. Increment calls
                    // pass a null param, so nothing is set there.
                    param?.sid = if (StringUtils.isEmpty(recordId)) "0" else recordId
                    param?.sts = dealTime
                }catch (e:Exception){

                    e.printStackTrace()
                    LogUtils.errorFormat(tag,"setSid or setSts fail,bondId:%s,quoteSoleId:%s",bondId,quoteFromSoleId)
                    LogUtils.error(tag,e.localizedMessage)
                }
            }

        }
       return list
    }

    /**
     * Handles one page of a full pull. Once a page arrives with endFlag true, fullPull becomes
     * true and is not reset here. Each page is parsed into the full maps and reduced. The last
     * page also folds in the increment data. Listeners are notified after the lock is released.
     */
    override fun parseChannelFullMessage(context: Context?, param: BondChannelReqParam, messageObject: JSONObject?, endFlag: Boolean) {

        LogUtils.info(tag,"parseChannelFullMessage...")

        if (endFlag){
            fullPull = endFlag
        }

        var bondMessageParseHelper = BondMessageParseHelper.getHelper()
        var dealDetailMap = bondMessageParseHelper.fullDealDetailInfoMap
        var dealDetailIdMap = bondMessageParseHelper.fullDealDetailIdMap

        synchronized(BondParseLocks.lock2){
            var dataArray: JSONArray? = messageObject!!.getJSONArray("data")
            parseDealData(dealDetailMap,dealDetailIdMap,param,dataArray,true)

            if (dataArray != null){
                // The key extra_type is added to pulledKeys only when the page carried a data
                // array.
                val sourceKey = String.format("%s_%s", param.extra, param.type)
                bondMessageParseHelper.pulledKeys.add(sourceKey)
            }


            if (endFlag){//最后一页接收完成后需要遍历找出最优
                //全量中将全量、增量数据合并后，找出最优，然后赋值给原Map
                var bondMessageParseHelper2 = BondMessageParseHelper.getHelper()
                // Increment records collected during the full pull are copied in first. An entry
                // with the same quoteSoleId is replaced by its increment version before the
                // reduction.
                dealDetailMap.putAll(bondMessageParseHelper2.incrementDealDetailInfoMap)


                //找最优
                var optimalDetailInfoMap = filterOptimalMap(dealDetailMap)
                // The shared map is cleared and refilled rather than replaced, because the helper
                // holds this same instance.
                dealDetailMap.clear()
                dealDetailMap.putAll(optimalDetailInfoMap)


                //合并增量中的ID
                var dealDetailIncrementIdMap = bondMessageParseHelper.incrementDealDetailIdMap
                // Increment id arrays are merged into the full id map. A new group is copied as
                // is. An existing group keeps its old ids first and gains only the ids it lacks;
                // for example, old [1,2] and increment [2,3] give [1,2,3].
                for (mutableEntry in dealDetailIncrementIdMap.entries) {
                    val key = mutableEntry.key
                    val value = mutableEntry.value
                    if (!dealDetailIdMap.containsKey(key)){
                        dealDetailIdMap.put(key,value)
                    }else{
                        val oldList = dealDetailIdMap[key]
                        val incrementList = dealDetailIncrementIdMap[key]
                        val newList = oldList?.toMutableList()
                        incrementList?.forEach { element ->
                            if(newList != null && !newList.contains(element)){
                                newList.add(element)
                            }
                        }
                        dealDetailIdMap[key] = newList?.toTypedArray()

                    }

                }
                // The increment id map is emptied after the merge so the same ids are not merged
                // again.
                dealDetailIncrementIdMap.clear()

            }else{
                var optimalDetailInfoMap = filterOptimalMap(dealDetailMap)
                dealDetailMap.clear()
                dealDetailMap.putAll(optimalDetailInfoMap)
            }
        }

        // notifyResult runs before notifyFinish, and both run outside the lock.
        notifyResult(param,endFlag)

        this.notifyFinish(param,endFlag)

    }

    /**
     * While the full phase is active or the request is a first pull, records go into the full
     * maps, are reduced and are sent. Otherwise they are only stored in
     * incrementOptimalDetailInfoMap and incrementDealDetailIdMap.
     */
    override fun parseChannelIncrementMessage(context: Context?, param: BondChannelReqParam, array:JSONArray?) {
        var isFullChannel = fullPull || param.firstPullDataTag//全量阶段或首次拉取时按全量处理

        var bondMessageParseHelper = BondMessageParseHelper.getHelper()
        //用不用新数据
        var dealDetailMap: LinkedHashMap<String, BaseBondDetailInfo?>
        var dealDetailIdMap: LinkedHashMap<String, Array<String>?>
        if (isFullChannel){
            dealDetailMap = bondMessageParseHelper.fullDealDetailInfoMap
            dealDetailIdMap = bondMessageParseHelper.fullDealDetailIdMap
        }else{
            dealDetailMap = bondMessageParseHelper.incrementOptimalDetailInfoMap
            dealDetailIdMap = bondMessageParseHelper.incrementDealDetailIdMap
        }

        var infoList = synchronized(BondParseLocks.lock2){
            // fullChannel is false and param is null, so increments never move the request's sid
            // or sts.
            val infoList = parseDealData(dealDetailMap!!,dealDetailIdMap,null, array,false)


            // Only in full mode is the shared map reduced after parsing; in increment mode the
            // parsed records stay as stored.
            if (isFullChannel && null != infoList){

                var optimalDetailInfoMap = filterOptimalMap(dealDetailMap!!)
                dealDetailMap.clear()
                dealDetailMap.putAll(optimalDetailInfoMap)

            }
            infoList
        }

        if (isFullChannel && null != infoList){//全量和首次加载阶段才发送数据

            // Only the records parsed from this message are sent, not the whole reduced map,
            // tagged with this strategy's quoteSource.
            sendDataList(infoList,param,1,quoteSource)

        }
    }

    /**
     * Each known source name maps to its own queryAllDeal path; any other name falls back to the
     * base class path.
     */
    override fun getFullUrlPath(): String {

        return when(quoteSource){
            "上田" -> {
                "/cfetsmessenger/cm-tas-rmb-broker-ueda/v1/uymb/queryAllDeal"
            }
            "信唐" -> {
                "/cfetsmessenger/cm-tas-rmb-broker-mqm/v1/tjxt/queryAllDeal"
            }
            "中诚" -> {
                "/cfetsmessenger/cm-tas-rmb-broker-bgc/v1/cbbj/queryAllDeal"
            }
            "国利" -> {
                "/cfetsmessenger/cm-tas-rmb-broker-tp/v1/tpsc/queryAllDeal"
            }
            "国际" -> {
                "/cfetsmessenger/cm-tas-rmb-broker-cnex/v1/cnex/queryAllDeal"
            }
            "平安" -> {
                "/cfetsmessenger/cm-tas-rmb-broker-patr/v1/patr/queryAllDeal"
            }
            else -> {super.getFullUrlPath()}
        }
    }

}
