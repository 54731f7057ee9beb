/*
 * Keeps a settings page's chart options in memory, records which kinds of edit were made, and
 * writes the whole page as JSON into a cache entry when submit is called. The select and operate
 * methods change pageData and add a change code to operateSet. The history and real-time methods
 * do nothing, and record nothing, if the part of the page they edit is null. submit saves the
 * page, calls the listener once for each recorded code, clears the set and then calls updateApply.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model

import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.model.CacheBean
import com.ixbebex.ZHChat.utils.GsonUtils
import com.ixbebex.ZHChat.utils.AppLogger
import com.ixbebex.ZHChat.utils.database.CacheHelper

/**
 * The key is used only as the cache entry's id, so two stores with the same key write to the same
 * cached record.
 */
class Store(key: String, var pageData : SettingPageData) : SettingStore {

    override fun historyCandleSelected() {
        pageData.history?.let { history ->
            // 1: candle chart
            history.selected = 1
            // Recording H_T_CHANGE makes submit report the new selection to the listener.
            operateSet.add(H_T_CHANGE)
        }
    }

    override fun historyLineSelected() {
        pageData.history?.let { history ->
            // 2: line chart
            history.selected = 2
            operateSet.add(H_T_CHANGE)
        }
    }

    /**
     * Every entry whose id matches gets the new isOpen value. The change is recorded even when no
     * id matches.
     */
    override fun operateHistoryCandle(entry: OptionalEntry) {
        pageData.history?.let { data ->
            for (optionalEntry in data.candleData.arrays) {
                if (optionalEntry.id == entry.id) {
                    optionalEntry.isOpen = entry.isOpen
                }
            }
            operateSet.add(H_C_CHANGE)
        }
    }

    override fun operateHistoryLine(entry: OptionalEntry) {
        pageData.history?.let { data ->
            for (optionalEntry in data.lineData.arrays) {
                if (optionalEntry.id == entry.id) {
                    optionalEntry.isOpen = entry.isOpen
                }
            }
            operateSet.add(H_L_CHANGE)
        }
    }

    override fun operateRealTime(entry: OptionalEntry) {
        pageData.realTime?.data?.let { data ->
            for (optionalEntry in data.arrays) {
               if (optionalEntry.id == entry.id) {
                   optionalEntry.isOpen = entry.isOpen
               }
            }
            operateSet.add(R_T_CHANGE)
        }
    }

    override fun submit() {
        // With no change recorded since the last submit, nothing is saved and no listener call is
        // made.
        if (operateSet.size <= 0) return
        // The whole pageData is serialized, not only the parts that changed.
        cache.data2 = GsonUtils.toJson(pageData)
        AppLogger.debug(TAG, "cache:${cache.data2}")
        CacheHelper.saveCacheBean(MyApplication.getInstance(), cache)
        // operateSet is a HashSet, so repeated edits of one kind give one callback, and callbacks
        // do not follow the order of the edits.
        operateSet.iterator().forEach {
            if (it == R_T_CHANGE) {
                listener?.run {
                    onRealTimeChange(pageData.realTime!!.data)
                }
            } else if (it == H_T_CHANGE) {
                listener?.historySelected(pageData.history!!.selected)
            } else if (it == H_C_CHANGE) {
                // Candle edits are reported only while the candle chart is selected (1). With
                // selected = 2 they are saved but not reported.
                if (pageData.history != null && pageData.history!!.selected == 1) {
                    listener?.onHistoryCandleChange(pageData.history!!.candleData)
                }
            } else if (it == H_L_CHANGE) {
                if (pageData.history != null && pageData.history!!.selected == 2) {
                    listener?.onHistoryLineChange(pageData.history!!.lineData)
                }
            }
        }
        // Clearing the set means the next submit reports only edits made after this one.
        operateSet.clear()
        listener?.updateApply()
    }


    val TAG = "Store"

    var listener: OnSettingChangeListener? = null

    var cache = CacheBean()

    /**
     * Change codes kept in operateSet; each code picks one listener callback in submit.
     */
    val R_T_CHANGE = 1
    val H_T_CHANGE = 2
    val H_C_CHANGE = 3
    val H_L_CHANGE = 4

    var operateSet = HashSet<Int>()

    /**
     * Runs after the property initializers, so cache already exists when its id is set.
     */
    init {
        cache.cacheId = key
    }
}
