package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data

import java.io.Serializable

/**
 * 押标量订单，相当于一个审批流的实例
 */
data class LabelSumOrder(
    // 发送人的充值单据时的选择的券商列表
    var bondNameList: List<String>?,
    var issuerList: List<String>?,
    // 表单或申请的唯一Id
    val labelSumOrderID: String,
    // 待审批人部门
    var receiverDept: String?,
    // 待审批人ID
    var receiverID: String?,
    // 待发起审批人部门
    var senderDept: String?,
    // 代发起审批人ID
    var senderID: String,
    var source: String?,
    var bondNameInfoList:List<BondModelBase>?
) : Serializable
