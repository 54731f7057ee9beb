/*
 * Buckets NcdsItem entries by their period string into five lazily created lists and keeps the
 * newest update time seen. addNcdsItem is the only code that fills the lists, and getNcdsList
 * reads a bucket back by the same period key.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data

import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity

/**
 * 横向多item
 * ncds的横向有多个term的ncdsitem信息
 * 目前只显示1M、3M、6M、9M、1Y，所以是比较固定的几个
 */
data class HorizontalItem(var orgCode: String, var orgName: String?) : MultiItemEntity {

    /**
     * Stays null until an item with a non-null updTm arrives, then only grows; e.g. updTm 5, then
     * 3, then 9 leaves 9.
     */
    var maxUpdateTime: Long? = null

    /**
     * Each list is null until its first matching item, so null means no item for that period.
     */
    var priceMap1M: ArrayList<NcdsItem>? = null
    var priceMap3M: ArrayList<NcdsItem>? = null
    var priceMap6M: ArrayList<NcdsItem>? = null
    var priceMap9M: ArrayList<NcdsItem>? = null
    var priceMap1Y: ArrayList<NcdsItem>? = null

    fun addNcdsItem(item: NcdsItem){
        maxUpdateTime?.let {
            val updTm = item.updTm
            if(updTm != null && updTm > it){
                maxUpdateTime = item.updTm
            }
        } ?: run {
            maxUpdateTime = item.updTm
        }

        // The time check runs before this match, so an item with any other period, such as "2Y",
        // is dropped but can still raise maxUpdateTime.
        when(item.period){
            "1M" -> {
                priceMap1M?.let {
                    it.add(item)
                } ?: let {
                    priceMap1M = ArrayList<NcdsItem>().apply { add(item) }
                }

            }
            "3M" -> {
                priceMap3M?.let {
                    it.add(item)
                } ?: let {
                    priceMap3M = ArrayList<NcdsItem>().apply { add(item) }
                }
            }
            "6M" -> {
                priceMap6M?.let {
                    it.add(item)
                } ?: let {
                    priceMap6M = ArrayList<NcdsItem>().apply { add(item) }
                }
            }
            "9M" -> {
                priceMap9M?.let {
                    it.add(item)
                } ?: let {
                    priceMap9M = ArrayList<NcdsItem>().apply { add(item) }
                }
            }
            "1Y" -> {
                priceMap1Y?.let {
                    it.add(item)
                } ?: let {
                    priceMap1Y = ArrayList<NcdsItem>().apply { add(item) }
                }
            }
        }
    }

    /**
     * Returns the stored list itself, not a copy, so edits by the caller change this item; unknown
     * or empty periods give null.
     */
    fun getNcdsList(prd: String): ArrayList<NcdsItem>? {
        return when{
            prd == "1M" -> { priceMap1M }
            prd == "3M" -> { priceMap3M }
            prd == "6M" -> { priceMap6M }
            prd == "9M" -> { priceMap9M }
            prd == "1Y" -> { priceMap1Y }
            else -> {
                null
            }
        }
    }

    override fun getItemType(): Int = 1
}
