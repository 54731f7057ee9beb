package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view

import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.PopItemDescribable

/**
 * The price types that IntentionQuoteEditPopup offers for a yield: to maturity (到期, the default)
 * or to exercise (行权, sent as quote type "5").
 */
sealed class PopupItems(private val description: String) : PopItemDescribable {
    object BidItem : PopupItems("到期")
    object OfferItem : PopupItems("行权")

    override fun getPopItemDes(): String = description
}
