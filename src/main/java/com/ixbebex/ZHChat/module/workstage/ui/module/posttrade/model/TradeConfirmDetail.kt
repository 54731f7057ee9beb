/*
 * Serializable title-value pair with extra ems and data fields.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model

import java.io.Serializable

data class TradeConfirmDetail(var title: String?, var value: String?, var ems: Int = 10, var data: Any? = "") : Serializable {
    /**
     * Leaves data null, unlike the primary constructor's default.
     */
    constructor() : this(null, null, 10, null)
}
