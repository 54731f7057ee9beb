/*
 * Holds one bond's issue, payment and custody details as mutable strings and builds a single
 * display label from its code, name and short name.
 */
package com.ixbebex.ZHChat.model.tierbond

import android.text.TextUtils

class BondInfoBean(
        var bondID: String,
        var bondName: String,
        var issueDate: String,
        var issueStartTime: String,
        var issueOverDate: String,
        var issueOverTime: String,
        var bondShortName: String,
        var bondCode: String,
        var payDate: String,
        var custodian: String,//托管机构
        var issueSrNo: String,//收款信息期号
        var soure: String
) {
    /**
     * Takes the first matching case in order: the code is paired with the short name before the
     * name, and without a code the short name wins over the name. For example, code "X1", name "N"
     * and an empty short name give "X1/N".
     */
    fun showName(): String {
        when {
            //名称代码简称都有
            !TextUtils.isEmpty(bondName) && !TextUtils.isEmpty(bondCode) && !TextUtils.isEmpty(bondShortName) -> return "$bondCode/$bondShortName"
            //名称且代码
            !TextUtils.isEmpty(bondName) && !TextUtils.isEmpty(bondCode) -> return "$bondCode/$bondName"
            //简称且代码
            !TextUtils.isEmpty(bondShortName) && !TextUtils.isEmpty(bondCode) -> return "$bondCode/$bondShortName"
            //只名称加简称
            !TextUtils.isEmpty(bondName) && !TextUtils.isEmpty(bondShortName) -> return bondShortName
            //只简称
            !TextUtils.isEmpty(bondShortName) -> return bondShortName
            //简称为空，加名称
            !TextUtils.isEmpty(bondName) -> return bondName
            !TextUtils.isEmpty(bondCode) -> return bondCode
        }

        // Reached only when code, name and short name are all empty.
        return ""
    }
}
