/*
 * Companion helpers turn area-finance bond codes into display labels, list adapters and badge
 * styling, and send the organisation requests. Each request helper fills a map with the login name
 * and token from MyApplication, and with further keys per call. It tags a nested callback with a
 * fresh random UUID and passes both to an ApiClient method. The callbacks unwrap the response and
 * hand the CommonListener a body, a list, an empty list or a boolean, or only log. The three
 * bind*Status methods all finish in applyStatusColor, so label, text colour and badge tint stay in
 * step.
 */
package com.ixbebex.ZHChat.module.workstage.ui.areafinance.push

import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.api.exception.ApiException
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.model.BaseResponse3
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.base.ERSResponse3
import com.ixbebex.ZHChat.model.base.ERSResponseList
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.AreaFinanceFragment
import com.ixbebex.ZHChat.module.workstage.ui.bond.list.BondListAdapter
import com.ixbebex.ZHChat.module.workstage.ui.bond.list.ApplyInfoAdapter
import com.ixbebex.ZHChat.module.workstage.ui.bond.list.FundingDealAdapter
import com.ixbebex.ZHChat.module.workstage.ui.bond.list.FundingLendingDealAdapter
import com.ixbebex.ZHChat.module.workstage.ui.bond.list.FundingOfferAdapter
import com.ixbebex.ZHChat.module.workstage.ui.bond.list.FundingOfferLendingAdapter
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.AreaUserAuthResponse
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.IntentionQuote
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.OrgProAssociationGroup
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.OrgProAssociationGroupResponse
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondSnapShotDetail
import com.ixbebex.ZHChat.utils.AppLogger
import com.ixbebex.ZHChat.utils.UuidUtils

/**
 * BondQuoteUtils holds no instance state: every helper lives in the companion object, and the
 * nested callbacks hold only their listener.
 */
class BondQuoteUtils {

    companion object {
        /**
         * Null and "" both become "- -"; a blank string such as " " is returned unchanged, because
         * TextUtils.isEmpty checks length only.
         */
        fun emptyToDash(text: String?): String? {
            return if (TextUtils.isEmpty(text)) "- -" else text
        }

        /**
         * Maps the trade type codes "1" through "12" to Chinese labels; null and any other string,
         * such as "13" or " 1", fall through to "- -".
         */
        fun getTradeTypeName(tradeType: String?): String {
            if (tradeType == null) return "- -"
            when (tradeType) {
                "1" -> return "质押式回购"
                "2" -> return "同业存单一级"
                "3" -> return "债券一级"
                "4" -> return "现券买卖"
                "5" -> return "存放同业(代理)"
                "6" -> return "票据转贴"
                "7" -> return "基金投资"
                "8" -> return "同业拆借"
                "9" -> return "债券借贷"
                "10" -> return "资金调剂"
                "11" -> return "约期"
                "12" -> return "同业借款"
            }
            return "- -"
        }

        /**
         * Picks the list adapter for a tab pair. TAB_OFFER and TAB_DEAL need SUB_TYPE_DIRECT or
         * SUB_TYPE_LENDING, otherwise null; TAB_APPLY ignores subTabIndex and gives
         * ApplyInfoAdapter; any other tab gives null, so callers must handle a null adapter.
         */
        fun createItem(tabIndex: Int, subTabIndex: Int): BondListAdapter<*>? {
            return if (tabIndex == AreaFinanceFragment.TAB_OFFER) {
                /** 在售额度tab  */
                if (subTabIndex == AreaFinanceFragment.SUB_TYPE_DIRECT) {
                    /** 在售额度直投tab 直投额度列表  */
                    FundingOfferAdapter()
                } else if (subTabIndex == AreaFinanceFragment.SUB_TYPE_LENDING) {
                    /** 在售额度借贷tab 同业额度列表  */
                    FundingOfferLendingAdapter()
                } else null
            } else if (tabIndex == AreaFinanceFragment.TAB_DEAL) {
                /** 已成交tab  */
                if (subTabIndex == AreaFinanceFragment.SUB_TYPE_DIRECT) {
                    /** 已成交直投tab 直投额度列表  */
                    FundingDealAdapter()
                } else if (subTabIndex == AreaFinanceFragment.SUB_TYPE_LENDING) {
                    /** 已成交tab 借贷额度列表  */
                    FundingLendingDealAdapter()
                } else null
            } else if (tabIndex == AreaFinanceFragment.TAB_APPLY) {
                /** 申请tab申请列表  */
                ApplyInfoAdapter()
            } else null
        }

        /**
         * Builds a BondSnapShotDetail from an IntentionQuote; with a null quote only the empty
         * snapshot id and the sender id are set.
         */
        fun buildBondSnapShot(quote: IntentionQuote?): BondSnapShotDetail {
            val fakeQuoteBeam = BondSnapShotDetail()
            // Stays empty unless qtVrty is "1", "2" or "3", so an unknown or null variety leaves
            // an empty quote type.
            var qtType = ""
            fakeQuoteBeam.setSnapshotId("")
            fakeQuoteBeam.setSenderId(MyApplication.getInstance().identifier)
            if (quote != null) {
                // Only "0" means bid; every other value, null included, becomes "ofr".
                fakeQuoteBeam.setDirection(if (quote.qtDir == "0") "bid" else "ofr")
                fakeQuoteBeam.setCreateTime(quote.qtTm)
                // Create and update time both take the single quote time qtTm.
                fakeQuoteBeam.setUpdateTime(quote.qtTm)
                // Period unit "1" means days and anything else years: prd "7" with prdUnit "1"
                // gives "7D", with prdUnit "2" gives "7Y".
                val prdUnit = if (quote.prdUnit == "1") "D" else "Y"
                fakeQuoteBeam.setPrd(quote.prd + prdUnit)
                fakeQuoteBeam.setPrice(quote.intrstRt)
                fakeQuoteBeam.setVolume(quote.qtAmnt)
                fakeQuoteBeam.setQtSrc("98")
                // Operator name and institution name are joined by "@", so name "A" at institution
                // "B" gives "A@B".
                fakeQuoteBeam.setQuotePerson(quote.oprtrNm + "@" + quote.oprtrInstnNm)
                fakeQuoteBeam.setQuoteSender(quote.oprtrId)
                if (quote.qtVrty != null) {
                    when (quote.qtVrty) {
                        "1" -> qtType = "质押式回购"
                        "2" -> qtType = "同业拆借"
                        "3" -> qtType = "买断式回购"
                    }
                }
                fakeQuoteBeam.setQuoteType(qtType)
            }
            return fakeQuoteBeam
        }

        /**
         * 获取机构
         * @param orgCodes 机构参数
         *
         */
        fun requestUserAuth(orgCodes: OrgProAssociationGroup?, commonListener: CommonListener<AreaUserAuthResponse>) {
            // The result reaches commonListener only through AreaUserAuthCallback; a null group
            // sends groupId "" rather than leaving the key out.
            val userHttpCallBack = AreaUserAuthCallback(commonListener, UuidUtils.randomUuid())
            val body: MutableMap<String, Any> = HashMap()
            body["userlogin"] = MyApplication.getInstance().loginName
            body["token"] = MyApplication.getInstance().token
            body["account"] = MyApplication.getInstance().identifier
            body["groupId"] = orgCodes?.groupId ?: ""
            // The token and login name travel both as call arguments and inside the body.
            ApiClient.getInstance().queryAreaUserAuth(MyApplication.getInstance().token, MyApplication.getInstance().loginName, body, userHttpCallBack)
        }

        /**
         * 查询已确认 已阻断 盯盘 阻断卸载的机构列表
         * @param orgCodes
         */
        fun requestOrgCodes(orgCodes: OrgProAssociationGroup?, tabIndex: Int?, commonListener: CommonListener<List<String>>) {
            val orgListCallback = OrgCodeListCallback(commonListener, UuidUtils.randomUuid())
            val body: MutableMap<String, Any> = HashMap()
            body["userlogin"] = MyApplication.getInstance().loginName
            body["token"] = MyApplication.getInstance().token
            body["account"] = MyApplication.getInstance().identifier
            body["orgCode"] = orgCodes?.orgCode ?: ""
            // Only STATE_PENDING sends "0"; any other value, null included, sends "1".
            body["type"] = if (tabIndex == AreaFinanceFragment.STATE_PENDING) "0" else "1" // 查询中 查询已确认
            ApiClient.getInstance().queryOrgCodes(MyApplication.getInstance().token, MyApplication.getInstance().loginName, body, orgListCallback)
        }

        /**
         * 获取已关联机构
         */
        fun requestGroups(listener: CommonListener<List<OrgProAssociationGroup?>?>?) {
            // The listener may be null, in which case OrgGroupsCallback drops the result.
            val groupsCallback = OrgGroupsCallback(listener, UuidUtils.randomUuid())
            val body: MutableMap<String, Any> = HashMap()
            body["userlogin"] = MyApplication.getInstance().loginName
            body["token"] = MyApplication.getInstance().token
            body["account"] = MyApplication.getInstance().identifier
            // This body has no group or org key; it adds Constant.USER_FROM as userFrom instead.
            body["userFrom"] = Constant.USER_FROM
            ApiClient.getInstance().queryOrgGroups(MyApplication.getInstance().token, MyApplication.getInstance().loginName, body, groupsCallback)
        }

        /**
         * 提交确认
         */
        fun submitConfirm(orgCodes: OrgProAssociationGroup?, tabIndex: Int?, mDealPeriod: String?, topAmount: String?, listener: CommonListener<Boolean>?) {
            val booleanCallback = BooleanCallback(listener, UuidUtils.randomUuid())
            val body: MutableMap<String, Any> = HashMap()
            // senderId takes the login name, and unlike the query bodies this one has no userlogin
            // or account key.
            body["senderId"] = MyApplication.getInstance().loginName
            body["token"] = MyApplication.getInstance().token
            body["groupId"] = orgCodes?.groupId ?: ""
            // A null period or amount is sent as an empty string rather than omitted.
            body["prd"] = mDealPeriod ?: ""
            body["top"] = topAmount ?: ""
            body["type"] = if (tabIndex == AreaFinanceFragment.STATE_PENDING) "0" else "1" // 待确认的确认 已确认的阻断
            // Unlike the query helpers, submitBondConfirm gets no token or login name arguments;
            // both travel only in the body.
            ApiClient.getInstance().submitBondConfirm(body, booleanCallback)
        }

        /**
         * 已报价确认状态0-待确认1-失败2-已确认3-失败4-已超时5-已撤销6-已拒绝
         * @param textView
         * @param qtStus
         */
        fun bindQuoteStatus(textView: TextView, qtStus: Int) {
            // Made visible first, so a view hidden by an earlier call with an unknown status shows
            // again when it is reused with a known one.
            textView.visibility = View.VISIBLE
            when (qtStus) {
                0 -> {
                    textView.setText("待确认")
                    applyStatusColor(textView, R.color.color_B3730A)
                }
                // Codes 1 and 3 share one label and colour.
                1, 3 -> {
                    textView.setText("确认失败")
                    applyStatusColor(textView, R.color.color_BD3643)
                }
                2 -> {
                    textView.setText("已确认")
                    applyStatusColor(textView, R.color.color_2A72F0)
                }
                4 -> {
                    textView.setText("已超时")
                    applyStatusColor(textView, R.color.color_918078)
                }
                5 -> {
                    textView.setText("已撤销")
                    applyStatusColor(textView, R.color.color_F16138)
                }
                6 -> {
                    textView.setText("已拒绝")
                    applyStatusColor(textView, R.color.color_F13838)
                }
                else -> textView.visibility = View.GONE
            }
        }

        /**
         * 额度确认状态
         * @param textView
         * @param status
         */
        fun bindAuthStatus(textView: TextView, status: Int) {
            // Same labels and colours as bindQuoteStatus, but the numbering differs: here 0 and 3
            // are pending, 101 is confirmed and 2 is rejected. So the two methods are not
            // interchangeable for the same status field.
            textView.run {
                visibility = View.VISIBLE
                when (status) {
                    0, 3 -> {
                        setText("待确认")
                        applyStatusColor(this, R.color.color_B3730A)
                    }
                    1 -> {
                        setText("确认失败")
                        applyStatusColor(this, R.color.color_BD3643)
                    }
                    101 -> {
                        setText("已确认")
                        applyStatusColor(this, R.color.color_2A72F0)
                    }
                    4 -> {
                        setText("已超时")
                        applyStatusColor(this, R.color.color_918078)
                    }
                    5 -> {
                        setText("已撤销")
                        applyStatusColor(this, R.color.color_F16138)
                    }
                    2 -> {
                        setText("已拒绝")
                        applyStatusColor(this, R.color.color_F13838)
                    }
                    else -> visibility = View.GONE
                }
            }

        }

        /**
         * Accepts two code sets for the same four labels: 0/1, 2, 3, 4 and 10, 30/31, 20, 40. For
         * example 1 and 10 both show 进行中; 2, 30 and 31 show 已终止; any other value, such as 5, hides
         * the view.
         */
        fun bindOrderStatus(textView: TextView, orderStatus: Int) {
            textView.visibility = View.VISIBLE
            when (orderStatus) {
                0, 1 -> {
                    textView.text = "进行中"
                    applyStatusColor(textView, R.color.color_3897F1)
                }
                2 -> {
                    textView.text = "已终止"
                    applyStatusColor(textView, R.color.color_929EAC)
                }
                3 -> {
                    textView.text = "已撤销"
                    applyStatusColor(textView, R.color.color_F16138)
                }
                4 -> {
                    textView.text = "已结束"
                    applyStatusColor(textView, R.color.color_768496)
                }
                10 -> {
                    textView.text = "进行中"
                    applyStatusColor(textView, R.color.color_3897F1)
                }
                20 -> {
                    textView.text = "已撤销"
                    applyStatusColor(textView, R.color.color_F16138)
                }
                40 -> {
                    textView.text = "已结束"
                    applyStatusColor(textView, R.color.color_768496)
                }
                30, 31 -> {
                    textView.text = "已终止"
                    applyStatusColor(textView, R.color.color_929EAC)
                }
                else -> textView.visibility = View.GONE
            }
        }

        /**
         * Replaces the background with a bg_bond_title_flag drawable, fills it with the colour and
         * gives the text the same colour. The cast below requires that drawable to load as a
         * GradientDrawable, otherwise it throws ClassCastException.
         */
        fun applyStatusColor(textView: TextView, color: Int) {
            textView.background = textView.resources.getDrawable(R.drawable.bg_bond_title_flag)
            val myGrad = textView.background as GradientDrawable
            myGrad.setColor(textView.resources.getColor(color))
            textView.setTextColor(textView.resources.getColor(color))
            val d = textView.background.mutate()
            // 0.5f * 60 = 30.0, so the badge background alpha is 30 of 255, a faint tint behind
            // text drawn at full colour.
            d.alpha = (0.5f * 60).toInt()
        }

    }

    /**
     * 获取机构回调
     */
    class AreaUserAuthCallback constructor(private val listener: CommonListener<AreaUserAuthResponse>, tag: String?) : ApiSubscriber<ERSResponse3<AreaUserAuthResponse>>(tag) {
        /**
         * Passes the body to the listener without checking its code.
         */
        override fun onSuccess(response: ERSResponse3<AreaUserAuthResponse>) {
            listener.onBack(response.getBody())
        }

        /**
         * A response routed here with code 200 still delivers its body; any other code is only
         * logged and the listener is not called.
         */
        override fun onError2(response: ERSResponse3<AreaUserAuthResponse>?) {
            if (response!!.getCode() == 200) {
                listener.onBack(response.getBody())
            } else {
                AppLogger.error(AreaUserAuthCallback::class.java.getName(), response.msg())
            }
        }

        /**
         * Transport errors are only logged, so the caller gets no callback on this path.
         */
        override fun onError(errorMsg: String) {
            AppLogger.error(AreaUserAuthCallback::class.java.getName(), errorMsg)
        }
    }

    /**
     * 已确认机构列表回调
     */
    class OrgCodeListCallback constructor(private val listener: CommonListener<List<String>>, tag: String?) : ApiSubscriber<ERSResponseList<String>>(tag) {
        /**
         * Does nothing; this class hands the listener a result only from onError2 or
         * onError(ApiException).
         */
        override fun onSuccess(response: ERSResponseList<String>) {}
        override fun onError2(response: ERSResponseList<String>?) {
            // Code 200 delivers getData(); a null response or any other code delivers an empty
            // list and logs the message.
            if (response != null && response.getCode() == 200) {
                listener.onBack(response.getData())
            } else {
                listener.onBack(ArrayList<String>())
                AppLogger.error(OrgCodeListCallback::class.java
                        .name, response?.msg())
            }
        }

        /**
         * A transport error calls the listener with an empty list. A failed response also comes
         * through onError(String) before onError2, so the listener is not called there.
         */
        override fun onError(errorMsg: String) {
            AppLogger.error(OrgCodeListCallback::class.java.name, errorMsg)
        }

        /**
         * super.onError runs first, then the listener gets an empty list.
         */
        override fun onError(e: ApiException?) {
            super.onError(e)
            listener.onBack(ArrayList<String>())
        }
    }

    /**
     * 已关联机构回调
     */
    class OrgGroupsCallback constructor(private val listener: CommonListener<List<OrgProAssociationGroup?>?>?, tag: String?) : ApiSubscriber<OrgProAssociationGroupResponse>(tag) {
        /**
         * Only error_code 0 delivers groups; any other code leaves the listener uncalled, as does
         * onError below, which ignores the message.
         */
        override fun onSuccess(response: OrgProAssociationGroupResponse) {
            if (response.getError_code() == 0) {
                listener?.let {
                    it.onBack(response.groups)
                }
            }
        }

        override fun onError(errorMsg: String) {}
    }

    /**
     * 提交确认结果回调
     */
    class BooleanCallback constructor(private val listener: CommonListener<Boolean>?, tag: String?) : ApiSubscriber<BaseResponse3>(tag) {
        /**
         * Success here means code 0, not the 200 checked by the other callbacks; a null response
         * or any other code gives false and logs the message.
         */
        override fun onSuccess(response: BaseResponse3?) {
            if (response == null || response.getCode() != 0) {
                listener?.let {
                    it.onBack(false)
                }
                AppLogger.error(BooleanCallback::class.java.getName(), response?.msg())
            } else {
                listener?.let { it.onBack(true) }
            }
        }

        /**
         * Transport errors also give false, so on a failed submit a non-null listener hears false
         * whether the failure came in a response or in transport.
         */
        override fun onError(errorMsg: String) {
            listener?.let { it.onBack(false) }
            AppLogger.error(BooleanCallback::class.java.getName(), errorMsg)
        }
    }
}
