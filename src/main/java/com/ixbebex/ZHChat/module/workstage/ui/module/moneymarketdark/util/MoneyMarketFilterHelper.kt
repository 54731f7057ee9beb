/*
 * Supplies the variety list for each money-market topic and stores the user's checked varieties
 * per topic in the local cache as JSON of MoneyMarketFilter. One instance is shared through the
 * companion helper property. Its cacheKeyPrefix is shared state: updateCacheKey fills it from the
 * application's identifier2, resetCacheKey clears it, and loadSelectedState and saveSelectedState
 * build their keys from it. Call updateCacheKey before loading or saving so the key carries that
 * prefix; while it is null, String.format writes the text null in its place. Five enums hold the
 * varieties and their default-selected flags.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.util

import android.content.Context

import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.model.CacheBean
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.filter.MoneyMarketFilter
import com.ixbebex.ZHChat.utils.GsonUtils
import com.ixbebex.ZHChat.utils.database.CacheHelper

/***
 * 货币行情条件筛选的缓存操作类
 */
class MoneyMarketFilterHelper private constructor() {
    private var cacheKeyPrefix: String? = null


    /**
     * The holder object keeps the single instance, created on first access of helper.
     */
    private object SingletonHolder {
        val helper: MoneyMarketFilterHelper = MoneyMarketFilterHelper()
    }

    fun resetCacheKey() {
        this.cacheKeyPrefix = null
    }

    /**
     * The full list for a topic, ignoring the default-selected flags.
     */
    fun getVarieties(name: String?): List<String> {
        return collectVarieties(name, false)
    }

    /**
     * name picks one of five enums by exact text match; selected true keeps only entries whose
     * isDefSelect is set, and any other name, or null, gives an empty list.
     */
    fun collectVarieties(name: String?, selected: Boolean): List<String> {
        val varieties: MutableList<String> = ArrayList()

        if ("Repo" == name) {
            // Example: Repo with selected false yields the eleven strings R001 through R1Y in
            // declaration order; every entry here has isDefSelect true, so selected true gives the
            // same list.
            for (`val` in MoneyRepo.entries) {
                if (selected) {
                    if (`val`.isDefSelect) {
                        varieties.add(`val`.variety)
                    }
                } else {
                    varieties.add(`val`.variety)
                }
            }
        } else if ("Drepo" == name) {
            for (`val` in MoneyDrepo.entries) {
                if (selected) {
                    if (`val`.isDefSelect) {
                        varieties.add(`val`.variety)
                    }
                } else {
                    varieties.add(`val`.variety)
                }
            }
        } else if ("X-Repo" == name) {
            for (`val` in MoneyXRepo.entries) {
                if (selected) {
                    if (`val`.isDefSelect) {
                        varieties.add(`val`.variety)
                    }
                } else {
                    varieties.add(`val`.variety)
                }
            }
        } else if ("买断式回购" == name) {
            for (`val` in MoneyBuyout.entries) {
                if (selected) {
                    if (`val`.isDefSelect) {
                        varieties.add(`val`.variety)
                    }
                } else {
                    varieties.add(`val`.variety)
                }
            }
        } else if ("同业拆借" == name) {
            for (`val` in MoneyIBO.entries) {
                if (selected) {
                    if (`val`.isDefSelect) {
                        varieties.add(`val`.variety)
                    }
                } else {
                    varieties.add(`val`.variety)
                }
            }
        }

        return varieties
    }

    // 配置默认选择
    enum class MoneyRepo(var variety: String, var isDefSelect: Boolean) {
        R001("R001", true),
        R007("R007", true),
        R014("R014", true),
        R021("R021", true),
        R1M("R1M", true),
        R2M("R2M", true),
        R3M("R3M", true),
        R4M("R4M", true),
        R6M("R6M", true),
        R9M("R9M", true),
        R1Y("R1Y", true);
    }

    // 配置默认选择
    enum class MoneyDrepo(var variety: String, var isDefSelect: Boolean) {
        /**
         * Several constant names differ from their strings (R021 holds DR021); collectVarieties
         * reads the variety string, not the constant name.
         */
        DR001("DR001", true),
        DR007("DR007", true),
        DR014("DR014", true),
        R021("DR021", true),
        DR1M("DR1M", true),
        R2M("DR2M", true),
        R3M("DR3M", true),
        R4M("DR4M", true),
        R6M("DR6M", true),
        R9M("DR9M", true),
        R1Y("DR1Y", true);
    }

    // 配置默认选择
    enum class MoneyXRepo(var variety: String, var isDefSelect: Boolean) {
        R001("R001", true),
        R001_mini("R001_mini", true),
        R002("R002", true),
        R003("R003", true),
        R004("R004", true),
        R007("R007", true),
        R007_mini("R007_mini", true),
        R014("R014", true),
        R014_mini("R014_mini", true),
        R021("R021", true),
        R021_mini("R021_mini", true),
        R1M("R1M", true),
        R1M_mini("R1M_mini", true),
        R3M("R3M", true),
        R3M_mini("R3M_mini", true);
    }

    // 配置默认选择
    enum class MoneyBuyout(var variety: String, var isDefSelect: Boolean) {
        OR001("OR001", true),
        OR007("OR007", true),
        OR014("OR014", true),
        OR021("OR021", true),
        OR1M("OR1M", true),
        OR2M("OR2M", true),
        OR3M("OR3M", true),
        OR4M("OR4M", true),
        OR6M("OR6M", true),
        OR9M("OR9M", true),
        OR1Y("OR1Y", true);
    }

    // 配置默认选择
    enum class MoneyIBO(var variety: String, var isDefSelect: Boolean) {
        IBO001("IBO001", true),
        IBO007("IBO007", true),
        IBO014("IBO014", true),
        IBO021("IBO021", true),
        IBO1M("IBO1M", true),
        IBO2M("IBO2M", true),
        IBO3M("IBO3M", true),
        IBO4M("IBO4M", true),
        IBO6M("IBO6M", true),
        IBO9M("IBO9M", true),
        IBO1Y("IBO1Y", true);
    }

    fun loadSelectedState(context: Context?, topic: String?): MoneyMarketFilter {
        // The key is prefix_topic, e.g. prefix P and topic Repo give P_Repo.
        val cacheKey = String.format("%s_%s", cacheKeyPrefix, topic)
        val bean = CacheHelper.findCacheBean(
            context, cacheKey
        )
        // A missing entry, or JSON that parses to null, falls back to a new filter holding every
        // variety of the topic, so callers always get a filter.
        var selectState = if (bean != null) GsonUtils.fromJson(
            bean.data2,
            MoneyMarketFilter::class.java
        ) else null
        if (selectState == null) {
            selectState = MoneyMarketFilter()
            selectState.typeList = getVarieties(topic)
        }
        return selectState
    }

    fun updateCacheKey() {
        // The prefix joins a fixed key name with the application's identifier2, so each identifier
        // has its own cached selections.
        cacheKeyPrefix = String.format("%s_%s", "work_money_market_quote_select_key4", MyApplication.getInstance().identifier2)
    }

    fun saveSelectedState(context: Context?, topic: String?, selectState: MoneyMarketFilter?) {
        val cacheKey = String.format("%s_%s", cacheKeyPrefix, topic)
        var bean = CacheHelper.findCacheBean(
            context, cacheKey
        )
        // With no stored entry a new CacheBean is built for the key; whatever the constructor put
        // in data2 is overwritten just below, so the stored data2 is selectState's JSON in both
        // cases.
        if (bean == null) {
            val filter = MoneyMarketFilter()
            filter.typeList = getVarieties(topic)
            bean = CacheBean(
                cacheKey,
                0, GsonUtils.toJson(filter)
            )
        }

        bean.data2 = GsonUtils.toJson(selectState)
        CacheHelper.saveCacheBean(context, bean)
    }

    companion object {
        val helper: MoneyMarketFilterHelper
            get() = SingletonHolder.helper
    }
}
