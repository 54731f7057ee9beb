/*
 * Holds the bond names, issuers, sender and receiver, and source used to start a new conversation,
 * filled from a LabelSumOrder by labelSumOrderToBidGatherBean. bondId and bondType are taken from
 * the first entry of bondNameInfoList.
 */
package com.ixbebex.ZHChat.model.firstclass

import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondModelBase
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.LabelSumOrder

class BidGatherBean {
    /**
     * 债券名称数组
     */
    var bondName: List<String>? = null

    /**
     * 发行人数组
     */
    var publishOrganization: List<String>? = null

    /**
     * 发起人机构
     */
    var senderID: String? = null
    var senderDept: String? = null

    /**
     * 收件人机构
     */
    var receiverID: String? = null
    var receiverDept: String? = null

    /**
     * 新建会话来源
     */
    var source: String? = null

    /**
     * 持仓债券ID
     */
    var bondId: String? = null

    /**
     * 债券类型
     */
    var bondType: String? = null
    var bondNameInfoList: List<BondModelBase>? = null

    fun labelSumOrderToBidGatherBean(labelSumOrder: LabelSumOrder) {
        bondName = labelSumOrder.bondNameList
        publishOrganization = labelSumOrder.issuerList

        //发起人和收件人
        senderID = labelSumOrder.senderID
        senderDept = labelSumOrder.senderDept
        receiverID = labelSumOrder.receiverID
        receiverDept = labelSumOrder.receiverDept
        source = labelSumOrder.source
        bondNameInfoList = labelSumOrder.bondNameInfoList
        // A null or empty bondNameInfoList leaves bondId and bondType at their earlier values,
        // because only a non-empty list overwrites them.
        if (bondNameInfoList == null) {
            return
        }
        if (bondNameInfoList!!.size > 0) {
            bondId = bondNameInfoList!![0].getBondID()
            bondType = bondNameInfoList!![0].getBondCategory()
        }
    }
}
