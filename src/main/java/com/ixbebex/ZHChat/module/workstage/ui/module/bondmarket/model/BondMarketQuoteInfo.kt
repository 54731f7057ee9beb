/*
 * Quote row model extending BaseBondMarketQuoteInfo with display fields, a settable item type
 * reported through getItemType, and a shallow clone.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model

class BondMarketQuoteInfo : BaseBondMarketQuoteInfo(), Cloneable {
    var changeRange //涨跌幅
            : String? = null
    var marketMaker //是否最优做市
            = 0
    var quoteGroup //行情组
            : String = ""
    var tradingModeCode //交易模式
            : String? = null
        get() = if ("ODM" == field) "X-Bond" else field
    var yieldChangePoint //收益率变化 单位bp
            : String? = null
    var totalDealAmount //成交 单位总额
            : String? = null
    var mktCondTp: Int = 0
    private var itemType = 0
    override fun cleanData() {
        super.cleanData()
        // Only these two of this class's fields are cleared here; changeRange, marketMaker and the
        // others keep their values.
        this.tradingModeCode = null
        this.yieldChangePoint = null
    }

    var privateKey = ""

    override fun getItemType(): Int {
        return itemType
    }

    fun setItemType(itemType: Int) {
        this.itemType = itemType
    }

    public override fun clone(): BondMarketQuoteInfo {
        var quoteInfo: BondMarketQuoteInfo? = null
        try {
            // Object.clone copies fields shallowly. The class implements Cloneable, so the catch
            // is not expected to run; if it did, the !! below would throw.
            quoteInfo = super.clone() as BondMarketQuoteInfo
        } catch (e: CloneNotSupportedException) {
            e.printStackTrace()
        }
        return quoteInfo!!
    }

}
