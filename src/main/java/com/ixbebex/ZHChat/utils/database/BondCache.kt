/*
 * Caches bond data, purchase orders and deposit-detail lists as Gson JSON rows in the
 * multi_ideal_cache table, keyed by cacheId with data1 set to 0. Each save method writes an object
 * under its own id: the bond id, order number or apply id. The matching load method fetches the
 * row by that same id through CacheHelper.findCacheBean and parses its data2 column. The loaders
 * take only the id, so the type to parse into is set by which loader the caller picks.
 */
package com.ixbebex.ZHChat.utils.database

import android.content.ContentValues
import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixbebex.ZHChat.model.firstclass.ApplyPurchaseBean
import com.ixbebex.ZHChat.model.firstclass.BondBean
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.NcdsDetail

/**
 * 债券相关数据缓存处理
 *
 * 包括：债券、申购单、存单详情
 */
class BondCache {
    companion object {
        fun saveBonds(context: Context?, bondBeanList: List<BondBean>) {
            if (bondBeanList.isNotEmpty()) {
                // All inserts of the batch share one transaction; an empty list skips it, so
                // nothing is opened or written.
                DatabaseManager.getInstance(context).writableDatabase.beginTransaction()
                for (bondBean in bondBeanList) {
                    val bondCacheBean = ContentValues()
                    bondCacheBean.put("cacheId", bondBean.bondId)
                    bondCacheBean.put("data2", Gson().toJson(bondBean))
                    bondCacheBean.put("data1", 0)
                    DatabaseManager.getInstance(context).insert("multi_ideal_cache", bondCacheBean)
                }
                // Marking the transaction successful before ending it is what commits the inserts;
                // ending it without this call would roll them all back.
                DatabaseManager.getInstance(context).writableDatabase.setTransactionSuccessful()
                DatabaseManager.getInstance(context).writableDatabase.endTransaction()
            }
        }

        /**
         * Returns null when nothing is cached for the id; data2 that is not valid bond JSON makes
         * Gson throw, since nothing here catches it.
         */
        fun loadBond(context: Context?, bondId: String?): BondBean? {
            val bondCacheBean = CacheHelper.findCacheBean(context, bondId)
            return if (bondCacheBean != null) {
                Gson().fromJson(bondCacheBean.getData2(), BondBean::class.java)
            } else {
                null
            }
        }

        /**
         * Returns null, not an empty list, when the id list is null or empty. Otherwise it returns
         * one bond per cached id, in the same order as the ids; ids not in the cache are skipped.
         */
        fun loadBonds(context: Context?, bondIdList: List<String?>?): List<BondBean>? {
            var results: MutableList<BondBean>? = null
            if (bondIdList != null && bondIdList.isNotEmpty()) {
                results = ArrayList()
                for (bondId in bondIdList) {
                    val bondCacheBean = CacheHelper.findCacheBean(context, bondId)
                    if (bondCacheBean != null) {
                        results.add(Gson().fromJson(bondCacheBean.getData2(), BondBean::class.java))
                    }
                }
            }
            return results
        }

        fun saveApplyPurchase(context: Context?, bondBean: ApplyPurchaseBean) {
            val orderNo = bondBean.orderNo
            // A null or empty order number writes nothing and raises no error, so
            // loadApplyPurchase cannot find that order later.
            if (orderNo != null && orderNo.isNotEmpty()) {
                val bondCacheBean = ContentValues()
                bondCacheBean.put("cacheId", bondBean.orderNo)
                bondCacheBean.put("data2", Gson().toJson(bondBean))
                bondCacheBean.put("data1", 0)
                DatabaseManager.getInstance(context).insert("multi_ideal_cache", bondCacheBean)
            }
        }

        fun loadApplyPurchase(context: Context?, orderNo: String?): ApplyPurchaseBean? {
            val loanCacheBean = CacheHelper.findCacheBean(context, orderNo)
            return if (loanCacheBean != null) {
                Gson().fromJson(loanCacheBean.getData2(), ApplyPurchaseBean::class.java)
            } else {
                null
            }
        }

        fun saveNcdsDetails(context: Context?, applyId: String?, ncds: List<NcdsDetail>) {
            if (applyId != null && applyId.isNotEmpty()) {
                val loanCacheBean = ContentValues()
                loanCacheBean.put("cacheId", applyId)
                // The whole list is stored as one JSON array under the apply id; an empty list is
                // still written, as [].
                loanCacheBean.put("data2", Gson().toJson(ncds))
                loanCacheBean.put("data1", 0)
                DatabaseManager.getInstance(context).insert("multi_ideal_cache", loanCacheBean)
            }
        }

        fun loadNcdsDetails(context: Context?, applyId: String?): List<NcdsDetail>? {
            val bondCacheBean = CacheHelper.findCacheBean(context, applyId)
            var ncdsList: List<NcdsDetail>? = null
            try {
                if (bondCacheBean != null) {
                    // The TypeToken keeps the element type that erasure would lose, so Gson builds
                    // NcdsDetail objects rather than generic maps; a parse failure is caught below
                    // and leaves the result null.
                    ncdsList = Gson().fromJson(
                        bondCacheBean.getData2(),
                        object : TypeToken<List<NcdsDetail?>?>() {
                        }.getType()
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return ncdsList
        }
    }
}
