/*
 * Holds one serializable approval history record for a declaration, with state, remark, approver,
 * organization, creation time and an optional feedback list; every field is nullable and mutable.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data

import java.io.Serializable
import java.util.Date

data class ApplyAuditHis(
    // id
    var srNoId: String?,

    // #申报批文编号
    var declareNo: String?,

    // #审批状态
    var state: String?,

    // #备注
    var content: String?,

    // #审批人
    var operator: String?,

    // #审批人姓名
    var operatorName: String?,

    // #机构代码
    var orgCode: String?,

    // #机构名称
    var orgName: String?,

    // #创建时间
    var crtTm: Date?,

    // #反馈记录
    var feedbackHisList: List<ApplyFeedbackHis>?
): Serializable
