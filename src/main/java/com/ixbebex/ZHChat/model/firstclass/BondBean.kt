/*
 * Bond summary that can be serialized, built from a BondModelBase by bondModelToBondBean. That
 * method copies the fields, turns the status-like strings into Int, and builds the display name
 * through showName. Equality and hashing look only at bondId, so beans with the same id match in
 * sets and list lookups even when other fields differ, and two beans whose bondId is null are
 * equal.
 */
package com.ixbebex.ZHChat.model.firstclass

import android.text.TextUtils
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondModelBase
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi
import java.io.Serializable

/**
 * 债券信息
 */
class BondBean : Serializable {
    var bondId: String? = null //债券Id
    var bondName: String? = null //债券名称
    var bondCategory: String? = null //债券分类
    var bondType: String? = null //债券类型
    var time: String? = null //期限
    var publishScale: String? = null //发行规模
    var attention: Int? = null //是否关注
    var bondState //债券状态
            : Int? = null
    var bidRate: String? = null //应报信息
    var bondSource: String? = null //债券来源
    var isSubscribe: Int? = null //是否认购
    var bondGroupStatus: String? = null
    var reissueIndicator: String? = null//是否续发 1为续发
    var reissueTimes: String? = null//续发期数

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares exact classes, so an instance of a subclass never equals a plain BondBean.
        if (BondBean::class.java != other?.javaClass)
            return false
        return bondId == (other as BondBean).bondId
    }

    override fun hashCode(): Int {
        return bondId?.hashCode() ?: 0
    }

    companion object {
        fun bondModelToBondBean(model: BondModelBase): BondBean {
            val bondBean = BondBean()
            bondBean.bondId = model.bondID
            // The category, read as an integer, picks the naming mode: "0" puts the code first,
            // and any other number puts the name first. A non-numeric category makes toInt throw
            // NumberFormatException.
            val showNameMode = model.bondCategory.toInt()
            val closeBondName = model.bondCode
            val publishBondName = model.bondShortName
            val publishCloseBondName = model.bondName
            bondBean.bondName = showName(model, showNameMode, closeBondName, publishBondName, publishCloseBondName)
            bondBean.bondCategory = model.bondCategory
            bondBean.bondType = model.bondType
            bondBean.time = model.term
            bondBean.publishScale = model.issueScale
            bondBean.attention = model.attention.toInt()
            bondBean.bondState = model.bondStatus.toInt()
            bondBean.bidRate = model.referenceRate
            bondBean.bondSource = model.bondSource
            bondBean.isSubscribe = model.isSubscribe.toInt()
            bondBean.bondGroupStatus = model.bondGroupStatus
            //是否续发 1为续发
            bondBean.reissueIndicator = model.reissueIndicator
            //续发期数
            bondBean.reissueTimes = model.reissueTimes
            return bondBean
        }

        /**
         * 债券名称展示
         *
         * @param mode 0：展示代码，代码为空时展示简称或全称；其他：展示简称或全称，都为空时展示代码
         */
        fun showName(
            model: BondModelBase,
            mode: Int,
            bondCode: String,
            bondShortName: String,
            bondName: String
        ): String {
            // The reissue label is built from the reissue count, bond type and custodian, and it
            // is added to a name only when reissueIndicator is exactly "1".
            val tagTwoInSuccession: String = Tier1BondApi.buildReissueLabel(true, model.reissueIndicator, model.reissueTimes, model.bondType, model.custodian)
            val tagOneInSuccession: String = Tier1BondApi.buildReissueLabel(true, model.reissueIndicator, model.reissueTimes, model.bondType, model.custodian)
            var publishBondNo: String = bondCode
            return when (mode) {
                // Mode 0 returns the code when it is non-empty, with no label even for a reissue.
                // Otherwise it returns the short name with the label, for example "A" plus the
                // label, or else the full name with the label.
                0 -> {
                    val isReIssue = "1" == model.reissueIndicator
                    //如果是续发，拼上续发次数
                    val publishBondName = if (isReIssue) bondShortName + tagOneInSuccession else bondShortName
                    val publishCloseBondName = if (isReIssue) bondName + tagTwoInSuccession else bondName
                    if (TextUtils.isEmpty(bondCode)) {
                        publishBondNo = if (!TextUtils.isEmpty(bondShortName)) {
                            publishBondName
                        } else {
                            publishCloseBondName
                        }
                    }
                    publishBondNo
                }
                else -> {
                    val isReIssue = "1" == model.reissueIndicator
                    //如果是续发，拼上续发次数
                    val publishBondName = if (isReIssue) bondShortName + tagOneInSuccession else bondShortName
                    val publishCloseBondName = if (isReIssue) bondName + tagTwoInSuccession else bondName
                    // Here the short name is preferred, then the full name, each with the label on
                    // a reissue. When both are empty the code is returned unchanged; for example,
                    // short name empty, full name "B" and no reissue give "B".
                    if (!TextUtils.isEmpty(bondShortName)) {
                        publishBondNo = publishBondName
                    } else if (!TextUtils.isEmpty(bondName)) {
                        //如果简称为空，那取全称
                        publishBondNo = publishCloseBondName
                    }
                    publishBondNo
                }
            }
        }
    }
}
