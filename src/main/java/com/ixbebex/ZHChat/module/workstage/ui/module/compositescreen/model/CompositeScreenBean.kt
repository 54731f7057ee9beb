/*
 * Holds one cell of a bond quote matrix as nullable strings. It can be written to and rebuilt from
 * an Android Parcel, and it is also Java-serializable. Identity rests on soleId alone, so a
 * freshly received bean can find the cell it replaces in a list through equals or indexOf. The
 * Parcel constructor and writeToParcel must keep the same field order. reset clears only the
 * price-related fields, so a cell stays in place and can still be matched.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.compositescreen.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class CompositeScreenBean : Serializable, Parcelable {
    constructor()

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or reordering a
     * field on one side only would shift every later value into the wrong property.
     */
    constructor(parcel: Parcel) : this() {
        soleId = parcel.readString()
        prd = parcel.readString()
        crossPrd = parcel.readString()
        bondType = parcel.readString()
        showCode = parcel.readString()
        bondShortName = parcel.readString()
        latestPrice = parcel.readString()
        priceChangeFlag = parcel.readString()
        priceChange = parcel.readString()
        dealNm = parcel.readString()
        vltn = parcel.readString()
        sbjctRtng = parcel.readString()
        ldSbjctRtng = parcel.readString()
        yesterdayClosingPrice = parcel.readString()
        interbankCeaseNumber = parcel.readString()
        exchangeCeaseNumber = parcel.readString()
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CompositeScreenBean> {
            override fun createFromParcel(parcel: Parcel): CompositeScreenBean {
                return CompositeScreenBean(parcel)
            }

            override fun newArray(size: Int): Array<out CompositeScreenBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * 唯一标识
     */
    var soleId: String? = null

    /** 期限 */
    var prd: String? = null

    /** 交叉期限 */
    var crossPrd: String? = null

    /** 债类型 */
    var bondType: String? = null

    /** 债代码 */
    var showCode: String? = null

    /** 债券简称 */
    var bondShortName: String? = null

    /** 最新价 */
    var latestPrice: String? = null

    /** 涨跌 */
    var priceChangeFlag: String? = null

    /** 涨跌幅 */
    var priceChange: String? = null

    /**  成交量 */
    var dealNm: String? = null

    /** 估值 */
    var vltn: String? = null

    /** 主体评级 */
    var sbjctRtng: String? = null

    /** 债项评级 */
    var ldSbjctRtng: String? = null

    /** 昨收价 */
    var yesterdayClosingPrice: String? = null

    /** 存续数量(银行间) */
    var interbankCeaseNumber: String? = null

    /** 存续数量(交易所) */
    var exchangeCeaseNumber: String? = null

    /** 栏 */
    var columnName: String? = null

    /** 行 */
    var lineName: String? = null

    /**
     * Beans with the same soleId are equal even when every price differs, and two beans with a
     * null soleId are equal as well.
     */
    override fun equals(other: Any?): Boolean {
        return other is CompositeScreenBean && soleId == other.soleId
    }

    /**
     * Depends only on soleId, as equals does, so a null soleId gives 0 and equal beans always hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = soleId?.hashCode() ?: 0
        result = 31 * result
        return result
    }

    /**
     * Writes 16 fields but skips columnName and lineName, so a bean rebuilt from a Parcel has both
     * of them null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(soleId)
        dest.writeString(prd)
        dest.writeString(crossPrd)
        dest.writeString(bondType)
        dest.writeString(showCode)
        dest.writeString(bondShortName)
        dest.writeString(latestPrice)
        dest.writeString(priceChangeFlag)
        dest.writeString(priceChange)
        dest.writeString(dealNm)
        dest.writeString(vltn)
        dest.writeString(sbjctRtng)
        dest.writeString(ldSbjctRtng)
        dest.writeString(yesterdayClosingPrice)
        dest.writeString(interbankCeaseNumber)
        dest.writeString(exchangeCeaseNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Clears the price, code, change, volume and bond rating fields, while soleId, bondShortName,
     * bondType, vltn, sbjctRtng, yesterdayClosingPrice, the two cease counts and the column and
     * line labels are kept.
     */
    fun reset() {
        prd = null
        latestPrice = null
        showCode = null
        priceChangeFlag = null
        priceChange = null
        dealNm = null
        ldSbjctRtng = null
    }
}
