/*
 * Holds a bond record, made almost entirely of nullable strings, and turns some of them into
 * display text. The three description getters map the codes "1" to "4" to fixed Chinese labels and
 * return any other value, or null, unchanged. showName, getBondNameStr and getBondShortNameStr
 * build display names. Each appends the result of Tier1BondApi.buildReissueLabel to the name,
 * passing true with the full name and false with the short name. They also pass reissueIndicator,
 * reissueTimes, bondType and custodian.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data

import android.text.TextUtils
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi
import java.io.Serializable

/**
 * Every field starts as null and is filled from outside, so every reader here checks for null or
 * empty before using a value.
 */
abstract class BaseBondInfoModel : Serializable {
    var isSubscribe: String? = null

    var bondID: String? = null

    var bondCategory: String? = null

    var source: String? = null

    var bondName: String? = null

    var bondShortName: String? = null

    var companyType: String? = null

    var bondType: String? = null

    var ISIN: String? = null

    var bondCode: String? = null

    var bondTenderLimit: String? = null

    var issueWay: String? = null

    var tenderUnit: String? = null

    var linkMan: String? = null

    var issuePlace: String? = null

    var issueScale: String? = null

    var subscName: String? = null

    var subscEnName: String? = null

    var underName: String? = null

    var underEnName: String? = null

    var underDept: String? = null

    var subscDept: String? = null

    var tndrStep: String? = null

    var tenderRange: String? = null

    var tenderStartTime: String? = null

    var tenderEndTime: String? = null

    var payDate: String? = null

    var listingDate: String? = null

    var minCrcltn: String? = null

    var minStndrdBit: String? = null

    var tenderType: String? = null

    var tenderSubject: String? = null

    var corporateRate: String? = null

    var allTndrQnty: String? = null

    var subscRole: String? = null

    var underRole: String? = null

    var trdCdIssuePrc: String? = null

    var marginalMul: String? = null

    var marginalRate: String? = null

    var fullMul: String? = null

    var singleBidLimit: String? = null

    var hghstStndrdBit: String? = null

    var issueDate: String? = null

    var couponRate: String? = null

    var couponType: String? = null

    var couponFrequency: String? = null

    var term: String? = null

    var bondIssueOrgName: String? = null

    var bondIssueOrgEnName: String? = null

    var bondIssueOrgEnFullName: String? = null

    var expiryDate: String? = null

    var fee: String? = null

    var issueSrNo: String? = null

    var closeTime: String? = null

    var underwriterID: String? = null

    /**
     * This is the only Boolean field; every other scalar field is a String.
     */
    var existRefRate: Boolean? = null

    var area: String? = null

    var issuer: String? = null

    var issuerEnglishFullName: String? = null

    var issuerEnglishShortName: String? = null

    var subscriberID: String? = null

    var bondGroupStatus: String? = null

    var isHasRight: String? = null

    var remarks: String? = null

    var attention: String? = null

    var announcementFee: String? = null

    var bondStatus: String? = null

    var subscribeStatus: String? = null

    var showStatus: String? = null

    var industrySector: String? = null

    var custodian: String? = null

    var reissueIndicator: String? = null

    var reissueTimes: String? = null

    /**
     * This is the only collection field; it stays null until assigned.
     */
    var tenderInfoList: List<TenderInfoList>? = null

    /**
     * Maps the issue-way code to a label, for example "2" gives 簿记建档 (bookbuilding). An unknown
     * code such as "9" is returned as "9", and null stays null.
     */
    open fun getIssueWayDes(): String? {
        if (issueWay == null) {
            return issueWay
        }

        when (issueWay) {
            "1" -> return "招标发行"
            "2" -> return "簿记建档"
            "3" -> return "私募"
            "4" -> return "报价发行"
            else -> return issueWay
        }
    }

    /**
     * Works the same way as getIssueWayDes, for example "3" gives 利差 (spread).
     */
    open fun getTenderSubjectDes(): String? {
        if (tenderSubject == null) {
            return tenderSubject
        }

        when (tenderSubject) {
            "1" -> return "价格"
            "2" -> return "利率"
            "3" -> return "利差"
            "4" -> return "数量"
            else -> return tenderSubject
        }
    }

    /**
     * Works the same way, for example "1" gives 荷兰式 (Dutch).
     */
    open fun getTenderTypeDes(): String? {
        if (tenderType == null) {
            return tenderType
        }

        when (tenderType) {
            "1" -> return "荷兰式"
            "2" -> return "美国式"
            "3" -> return "混合式"
            "4" -> return "数量式"
            else -> return tenderType
        }
    }

    // status 1 prefers the bond code, otherwise the short name comes first
    fun showName(status: Int): String {
        // With status 1 the order is code, short name, full name. A short name or full name gets
        // the reissue label appended, but a code is returned bare.
        if (status == 1) {
            if (!bondCode.isNullOrEmpty()) {
                return bondCode ?: ""
            } else if (!bondShortName.isNullOrEmpty()) {
                return bondShortName + Tier1BondApi.buildReissueLabel(
                    false,
                    reissueIndicator,
                    reissueTimes,
                    bondType,
                    custodian
                )
            } else if (!bondName.isNullOrEmpty()) {
                return bondName + Tier1BondApi.buildReissueLabel(
                    true,
                    reissueIndicator,
                    reissueTimes,
                    bondType,
                    custodian
                )
            }
        } else {
            // With any other status the order is short name, full name, code. For example, status
            // 2 with an empty short name and bondName "X" returns "X" plus buildReissueLabel(true,
            // ...).
            if (!bondShortName.isNullOrEmpty()) {
                return bondShortName + Tier1BondApi.buildReissueLabel(
                    false,
                    reissueIndicator,
                    reissueTimes,
                    bondType,
                    custodian
                )
            } else if (!bondName.isNullOrEmpty()) {
                return bondName + Tier1BondApi.buildReissueLabel(
                    true,
                    reissueIndicator,
                    reissueTimes,
                    bondType,
                    custodian
                )
            } else if (!bondCode.isNullOrEmpty()) {
                return bondCode ?: ""
            }
        }

        // Reached only when the code, the short name and the full name are all null or empty.
        return "--"
    }

    /**
     * The label is appended only to a non-empty name. A null or empty bondName is returned as it
     * is, without a label, so callers can still get null.
     */
    fun getBondNameStr(): String? {
        if (!TextUtils.isEmpty(bondName)) {
            return bondName + Tier1BondApi.buildReissueLabel(
                true,
                reissueIndicator,
                reissueTimes,
                bondType,
                custodian
            )
        }
        return bondName
    }

    /**
     * Same rule as getBondNameStr, but it uses the short name and passes false to
     * buildReissueLabel.
     */
    fun getBondShortNameStr(): String? {
        if (!TextUtils.isEmpty(bondShortName)) {
            return bondShortName + Tier1BondApi.buildReissueLabel(
                false,
                reissueIndicator,
                reissueTimes,
                bondType,
                custodian
            )
        }
        return bondShortName
    }
}
