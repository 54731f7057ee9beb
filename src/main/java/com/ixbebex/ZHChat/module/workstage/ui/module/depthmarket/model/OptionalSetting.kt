/*
 * Builds and loads the option settings of one market view, keyed per product. The constructor
 * turns the Bundle into dataKey and the branch fields; get() then reads cached JSON for that key,
 * or builds defaults from marketType, coinGroup, mMethod, dealLine, dataFrom and isMarketPro.
 * storage() must follow get(), since it wraps the loaded pageData in a Store that also carries
 * changeListener.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model

import android.os.Bundle
import android.text.TextUtils
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.HistoryFragment
import com.ixbebex.ZHChat.utils.GsonUtils
import com.ixbebex.ZHChat.utils.LinkTextUtils
import com.ixbebex.ZHChat.utils.Logger
import com.ixbebex.ZHChat.utils.database.CacheHelper

class OptionalSetting : SettingManager {
/**
 * key = identifier---ProductType---headerName + store_version + isMarketPro
 * value = SettingPageData 的 JSON，读取失败或为空时使用默认数据
 */

    /**
     * 产品类型--判断使用什么model
     */
    private var marketType: Int = 1
    /**
     * 产品对
     */
    private var headerName: String? = null
    /**
     * 产品组 USD CNY
     */
    private var coinGroup: String? = null
    /**
     * 方法段，如 Mixed
     */
    private var mMethod: String? = null
    private var dealLine: String? = null
    private var dataFrom: Int? = null
    /**
     * For marketType 1, headerName "EUR/USD" and isMarketPro true the key is
     * "<identifier>---1---EUR/USD_ver_1.9true", so each product and pro flag gets its own cache
     * entry.
     */
    private var dataKey: String  //identifier---ProductType---headerName+store_version+isMarketPro
    /**
     * Last result of get(); storage() hands this instance to the Store.
     */
    private var pageData: SettingPageData? = null
    private var store: Store? = null
    private val store_version = "_ver_1.9"  //数据结构变化，修改该字段使之重新访问
    private var TAG: String = "OptionalSetting"
    private var isMarketPro = true
    var changeListener: OnSettingChangeListener? = null

    /**
     * params 提供产品类型、产品对及其它分支参数，
     * 每个产品对应唯一的 dataKey
     */
    constructor(params: Bundle) {
        marketType = params.getInt("prodouctType", 1)
        headerName = params.getString("headerName", "")
        // The optional keys below are read only when present, so absent ones keep their defaults:
        // null, or true for isMarketPro.
        if (params.containsKey("currency")) coinGroup = params.getString("currency")
        if (params.containsKey("method")) mMethod = params.getString("method")
        if (params.containsKey("dealLine")) dealLine = params.getString("dealLine")
        if (params.containsKey("dataFrom")) dataFrom = params.getInt("dataFrom")
        if (params.containsKey("isMarketPro")) isMarketPro = params.getBoolean("isMarketPro",true)
        dataKey = MyApplication.getInstance().getIdentifier2().toString() + SettingData.KEY_DIVIDE + marketType + SettingData.KEY_DIVIDE +
                headerName + store_version + isMarketPro
        Logger.debug(TAG, "dataKey=$dataKey")
    }


    /**
     * Copies every entry with copy(), so the returned list shares no entry objects with the input.
     */
    private fun copyList(list: ArrayList<OptionalEntry>): ArrayList<OptionalEntry> {
        val r = ArrayList<OptionalEntry>()
        for (entry in list) {
            r.add(entry.copy())
        }
        return r
    }

    /**
     * Returns null for marketType 6 or 7, and for 5 when dataFrom is 1; otherwise MA5, MA10 and
     * MA20, plus Central Parity for type 1 unless coinGroup contains one of
     * HistoryFragment.currencyPairs. A null coinGroup counts as no match, so Central Parity is
     * added.
     */
    private fun defaultHistoryData(): com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.Setting.History? {
        // The line ComposeData gets its own copy of this list, so a change through one does not
        // show in the other.
        val maArrays = arrayListOf<OptionalEntry>(OptionalEntry.Ma5(), OptionalEntry.Ma10(), OptionalEntry.Ma20())
        when (marketType) {
            1 -> {
                var isContain = false
                for (currencyPair in HistoryFragment.currencyPairs) {
                    if (coinGroup?.contains(currencyPair) == true) {
                        isContain = true
                        break
                    }
                }
                if (!isContain) maArrays.add(OptionalEntry.CentralParity())
            }
            5 -> {
                //没有history
                if (dataFrom != null && dataFrom == 1) return null
            }
            6, 7 -> return null
        }
        return Setting.History(
            1, ComposeData(SettingData.CANDLE_TYPE, "叠加指标", maArrays), ComposeData(
                SettingData.LINE_TYPE, "叠加指标", copyList(maArrays)
            )
        )
    }

    /**
     * Picks real-time entries by marketType; a type with no case, or a branch that adds nothing,
     * gives an empty list and so a null RealTime section.
     */
    private fun defaultRealTimeData(): Setting.RealTime? {
        val realTimes = ArrayList<OptionalEntry>()
        when (marketType) {
            1 -> {
                //美元兑人民币除了mix方法就是开放
                if (!(coinGroup == "USD/CNY" && TextUtils.equals(mMethod, "Mixed"))) {
                    realTimes.add(OptionalEntry.Bid())
                    realTimes.add(OptionalEntry.Ask())
                    if(isMarketPro) realTimes.add(OptionalEntry.Latest())
                }
            }
            2 -> {
                realTimes.add(OptionalEntry.Bid())
                realTimes.add(OptionalEntry.Ask())
                if(isMarketPro) realTimes.add(OptionalEntry.Latest())
            }
            3 -> {
                //兑美元的mix, 和开放才有外面的if
                if (!(coinGroup == "USD" && TextUtils.equals(mMethod, "Mixed") || TextUtils.equals(dealLine, "OPEN"))) {
                    realTimes.add(OptionalEntry.Borrow())
                    realTimes.add(OptionalEntry.Lend())
                    realTimes.add(OptionalEntry.Latest())
                }
            }
            4 -> {
                realTimes.add(OptionalEntry.Bid())
                realTimes.add(OptionalEntry.Ask())
                realTimes.add(OptionalEntry.Latest())
            }
            5 -> {
                if (dataFrom != null && dataFrom == 1) {
                    realTimes.add(OptionalEntry.Bid())
                    realTimes.add(OptionalEntry.Ask())
                }
            }
            6 -> {
                realTimes.add(OptionalEntry.Bid())
                realTimes.add(OptionalEntry.Ask())
                realTimes.add(OptionalEntry.Latest())
            }
            7 -> {
                realTimes.add(OptionalEntry.Bid())
                realTimes.add(OptionalEntry.Ask())
                realTimes.add(OptionalEntry.Latest())
            }
        }
        if (realTimes.isEmpty()) return null
        return Setting.RealTime(ComposeData(SettingData.NORMAL_TYPE, "添加数据", realTimes))
    }

    /**
     * Falls back to defaults when there is no cache row, its data is empty, or Gson yields null.
     * The defaults are not written back to the cache here.
     */
    override fun get(): SettingPageData {
        val cache = CacheHelper.findCacheBean(MyApplication.getInstance(), dataKey)
        if (cache == null || LinkTextUtils.isEmptyText(cache.getData2())) {
            Logger.debug(TAG, "data is null")
            pageData = SettingPageData(defaultRealTimeData(), defaultHistoryData())
        } else {
            try {
                Logger.debug(TAG, "data is :" + cache.getData2())
                pageData = GsonUtils.fromJson(cache.getData2(), SettingPageData::class.java)
            } catch (e: Exception) {
                Logger.debug(TAG, "parse error :" + cache.getData2())
            }
            if (pageData == null) pageData = SettingPageData(defaultRealTimeData(), defaultHistoryData())
        }
        return pageData!!
    }

    /**
     * Call get() first, or pageData!! throws. The Store is made once, from the pageData of that
     * moment; a later get() that replaces pageData does not rebuild it, while the listener is
     * reassigned on each call.
     */
    override fun storage():SettingStore{
        if(store == null) store = Store(dataKey,pageData!!)
        store?.listener = changeListener
        return store!!
    }
}
