/*
 * Turns one order record into the display fields of an order-list row. The companion's
 * orderInfoToApplyPurchase copies ids and states, builds the name through showName, and then picks
 * the price-position and quantity text by order status. For status 2 it reads totalTender, or else
 * the first bid tender, and adds up the bid quantities. For other statuses it reads tenderInfoList
 * and takes the total from totlBidQnty. Each call fills a new bean, so no state is shared between
 * calls.
 */
package com.ixbebex.ZHChat.model.firstclass

import android.text.TextUtils
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BidTenderList
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.OrderDataInfoList
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TenderInfoList
import com.ixbebex.ZHChat.utils.LinkTextUtils
import com.ixbebex.ZHChat.utils.TextFormatUtils2
import java.math.BigDecimal

/**
 * 订单管理订单信息
 */
class ApplyPurchaseBean {
    var orderDire: String? = null
    var bondId: String? = null
    var underId: String? = null
    var subscId: String? = null
    var bondName: String? = null
    var publishScale: String? = null
    var bondStatus: Int? = null
    var orderState: Int? = null
    var bondType: String? = null
    var bondSource: String? = null
    var orderSource: String? = null

    //订单申报价位
    var makeBidPosition: String? = null

    //订单申报量 多档订单：合计申报量
    var bidTotalAmount: String? = null

    //订单申报量 多档订单：靠前的第一档的申报量
    var bidAmount: String? = null

    //orderId
    var orderNo: String? = null
    var bondCategory: String? = null
    var tenderMarker: String? = null

    companion object {
        private fun format(s: String?): String {
            // Returns the fixed placeholder text when LinkTextUtils reports the input as empty,
            // and otherwise returns the input unchanged.
            return if (LinkTextUtils.isEmptyText(s)) { "- -" } else { s!! }
        }

        fun orderInfoToApplyPurchase(orderDetailInfo: OrderDataInfoList): ApplyPurchaseBean {
            val applyPurchaseBean = ApplyPurchaseBean()
            applyPurchaseBean.orderNo = orderDetailInfo.orderID
            applyPurchaseBean.bondType = orderDetailInfo.bondType
            //债券代码和简称同时展示
            val publishBondNo = orderDetailInfo.bondCode
            val publishBondName = orderDetailInfo.bondShortName
            val publishCloseBondName = orderDetailInfo.bondName
            applyPurchaseBean.bondName = showName(orderDetailInfo, publishBondNo,publishBondName,publishCloseBondName)
            applyPurchaseBean.publishScale = orderDetailInfo.issueScale
            applyPurchaseBean.bondStatus = orderDetailInfo.bondStatus.toInt()
            applyPurchaseBean.orderState = orderDetailInfo.orderStatus.toInt()
            applyPurchaseBean.bondSource = orderDetailInfo.bondSource
            //判断是否在应报价位-合计申报量里面展示
            if (orderDetailInfo.orderStatus != null && orderDetailInfo.orderStatus.toInt() == 2) {
                // A present totalTender wins, and bidTenderList is consulted only when it is null.
                if (orderDetailInfo.totalTender != null) {
                    applyPurchaseBean.bidTotalAmount = TextFormatUtils2.trimTrailingZeros(
                        orderDetailInfo.totalTender.tenderQuantity
                    )
                    var middle = ""
                    // For example, marker "3.5" with rate "3.2" gives "3.5/3.2%", and with no rate
                    // it gives "3.5"; a null marker leaves the position null even when a rate
                    // exists.
                    middle = if (orderDetailInfo.totalTender.referenceRate != null) {
                        "/" + orderDetailInfo.totalTender.referenceRate + "%"
                    } else {
                        ""
                    }
                    applyPurchaseBean.makeBidPosition = ""
                    applyPurchaseBean.makeBidPosition = if (orderDetailInfo.totalTender.tenderMarker != null) {
                        orderDetailInfo.totalTender.tenderMarker + middle
                    } else {
                        null
                    }
                } else {
                    val bidTenderList = orderDetailInfo.bidTenderList
                    // A null or empty list leaves both makeBidPosition and bidTotalAmount null.
                    if (bidTenderList != null && bidTenderList.size > 0) {
                        //只要不为空 ，展示第一条数
                        val referenceRate = bidTenderList[0].referenceRate
                        val middle = if (referenceRate != null) "/" + bidTenderList[0].referenceRate + "%" else ""
                        applyPurchaseBean.makeBidPosition = ""
                        applyPurchaseBean.makeBidPosition =
                            if (bidTenderList[0].tenderMarker != null) bidTenderList[0].tenderMarker + middle else null
                        // Adds every non-empty tenderQuantity exactly with BigDecimal, so "100"
                        // and "50.5" sum to 150.5 before trimTrailingZeros formats it; a
                        // non-numeric quantity makes the BigDecimal constructor throw.
                        var decimal = BigDecimal("0")
                        for (bidTenderList1 in bidTenderList) {
                            val tenderQuantity = bidTenderList1.tenderQuantity
                            if (!LinkTextUtils.isEmptyText(tenderQuantity)) {
                                decimal = decimal.add(BigDecimal(tenderQuantity))
                            }
                        }
                        applyPurchaseBean.bidTotalAmount = TextFormatUtils2.trimTrailingZeros(decimal.toString());
                    }
                }
            } else {
                val tenderInfoList = orderDetailInfo.tenderInfoList
                if (tenderInfoList != null && tenderInfoList.size > 0) {
                    // A single tier shows its marker as is and its quantity with 万元 appended, for
                    // example "200" becomes "200万元".
                    if (tenderInfoList.size == 1) {
                        //只有一条，直接显示申报量和申报价位
                        applyPurchaseBean.makeBidPosition = tenderInfoList[0].tenderMarker
                        applyPurchaseBean.bidAmount =
                            if (tenderInfoList[0].getTenderQuantity() != null) tenderInfoList[0].getTenderQuantity() + "万元" else null
                    } else {
                        //多档订单：靠前的第一档的申报量
                        var firstHave: TenderInfoList? = null
                        // Several tiers: the first tier with a non-empty quantity is taken, and
                        // when none has one, makeBidPosition and bidAmount stay null.
                        for (tenderInfo in tenderInfoList) {
                            if (!TextUtils.isEmpty(tenderInfo.getTenderQuantity())) {
                                //取得第一档，只取一条，所以直接break
                                firstHave = tenderInfo
                                break
                            }
                        }
                        if (firstHave != null) {
                            // The 等 suffix on both the marker and the quantity shows that more
                            // tiers follow the one displayed.
                            applyPurchaseBean.makeBidPosition =
                                if (firstHave.tenderMarker != null) firstHave.tenderMarker + "等" else null
                            applyPurchaseBean.bidAmount =
                                if (firstHave.getTenderQuantity() != null) firstHave.getTenderQuantity() + "万元等" else null
                        }
                    }
                }
                // Outside status 2 the total comes straight from the record, whatever the tender
                // list held.
                applyPurchaseBean.bidTotalAmount = orderDetailInfo.totlBidQnty
            }
            applyPurchaseBean.bondId = orderDetailInfo.bondID
            applyPurchaseBean.orderDire = orderDetailInfo.orderDire
            applyPurchaseBean.underId = orderDetailInfo.underId
            applyPurchaseBean.subscId = orderDetailInfo.subscId
            applyPurchaseBean.bondCategory = orderDetailInfo.bondCategory
            return applyPurchaseBean
        }

        /**
         * 债券名称展示
         */
        fun showName(
            orderDetailInfo: OrderDataInfoList,
            bondCode: String,
            bondShortName: String,
            bondName: String
        ): String {
            // With a code present the result is "short/code", else "full/code", else the code
            // alone; with no code it is the short name, or the full name when the short name is
            // empty. For example, short name "A" and code "123" give "A/123".
            var publishBondShortName = bondShortName
            if (!TextUtils.isEmpty(bondCode)) {
                if (!TextUtils.isEmpty(publishBondShortName)) {
                    publishBondShortName =
                        publishBondShortName + "/" + bondCode
                } else if (!TextUtils.isEmpty(bondName)) {
                    //如果简称为空，那取全称加代码
                    publishBondShortName =
                        bondName + "/" + bondCode
                } else {
                    publishBondShortName = bondCode
                }
            } else {
                if (TextUtils.isEmpty(publishBondShortName)) {
                    publishBondShortName = bondName
                }
            }
            return publishBondShortName
        }
    }
}
