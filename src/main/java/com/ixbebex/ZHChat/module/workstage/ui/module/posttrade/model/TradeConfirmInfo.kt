/*
 * Serializable record of one trade confirmation result; every field is a nullable string.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model

import java.io.Serializable

data class TradeConfirmInfo(
    var cpCfetsInstnCd: String?,
    var dlNo: String?,
    /** 失败原因 */
    var failRsn: String?,
    /** 操作状态 */
    var oprtnSt: String?,
    var optnStrtgyCd: String?,
    var ptyCfetsInstnCd: String?,
    var ptyTrdCnfrmtnSt: String?) : Serializable
