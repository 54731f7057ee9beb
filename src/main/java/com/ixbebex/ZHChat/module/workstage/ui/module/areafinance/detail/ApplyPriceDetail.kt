/*
 * Shows one declaration record, taken from the fragment arguments, as a detail screen. It has a
 * status badge, a list of key/value detail rows, a feedback tab and an operation-history list,
 * plus a bottom action bar whose buttons depend on the user's role and the record's declareState.
 * initViews must run first: it sets applyInfo, which every loader and builder reads, then draws
 * the header and buttons, builds the detail rows and starts the audit-history request. Accept,
 * return and revoke actions change declareState on the shared applyInfo only after they succeed,
 * then call refreshView2 to redraw. EventBus events that carry the same declareNo replace
 * applyInfo and reload the dependent parts.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.detail

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.google.android.material.tabs.TabLayout
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.base.BaseView2
import com.ixbebex.ZHChat.model.BaseResponse3
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.KeyValue
import com.ixbebex.ZHChat.model.base.ERSResponse3
import com.ixbebex.ZHChat.model.base.ERSResponseList
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.AreaFinanceFragment
import com.ixbebex.ZHChat.module.workstage.ui.bond.list.ApplyAuditHisAdapter
import com.ixbebex.ZHChat.module.workstage.ui.bond.list.FeedbackResultAdapter
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.push.BondQuoteUtils
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.ApplyAuditHis
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.ApplyInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.AreaUserAuthResponse
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.DeclareFeedbackResult
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.view.AreaFinanceBackDialog
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.view.AreaFinanceTabLayout
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteSelector
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.BondDetailAdapter2
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.ui.toast.CustomToast
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.DialogUtils
import com.ixbebex.ZHChat.utils.LinkTextUtils
import com.ixbebex.ZHChat.utils.LoadingDialogUtil
import com.ixbebex.ZHChat.utils.UuidUtils
import com.ixbebex.ZHChat.utils.ViewDrawableHelper
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registers itself on the default EventBus from initViews to onDestroy, so that updateApplyInfo
 * receives pushed ApplyInfo objects while the view exists.
 */
class ApplyPriceDetail : WorkStageFragment2<BaseView2, BasePresenter<BaseView2>>(){

    companion object {
        /**
         * The only way the shown code passes the record in; initViews reads the same "info" key
         * back and casts it without a null check, so building the fragment any other way fails at
         * that cast.
         */
        fun newInstance(bean: ApplyInfo): ApplyPriceDetail {
            val fragment= ApplyPriceDetail()
            val bundle = Bundle()
            bundle.putSerializable("info", bean)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set in initViews and replaced wholesale by updateApplyInfo. Every request and row builder
     * reads declareNo or productCode from it, so calling any of them before initViews throws an
     * uninitialized-property error.
     */
    lateinit var applyInfo: ApplyInfo
    private var mainTabLayout: AreaFinanceTabLayout? = null
    private var opTabLayout: AreaFinanceTabLayout? = null
    private var detailRecycler: RecyclerView? = null
    /**
     * Holds the detail rows; filled once in initViews from the initial applyInfo.
     */
    lateinit var detailAdapter: BondDetailAdapter2
    /**
     * Bound to a BondDetailAdapter2 by loadFeedbackResult or to a FeedbackResultAdapter by
     * loadFeedbackList, depending on productCode.
     */
    private var feedbackRecycler: RecyclerView? = null
    private var auditHisList: RecyclerView? = null
    private var feedbackParent: View? = null
    /**
     * Shown or hidden by both the tab listener and the feedback loaders; the last one to run wins.
     */
    private var emptyView: View? = null
    /**
     * Becomes true the first time the feedback tab opens while declareState is "3" and is never
     * reset, so later tab switches do not send the request again.
     */
    private var feedbackRequested = false

    /**
     * Builds and binds a fresh ApplyAuditHisAdapter on each successful call, so a reload replaces
     * the list instead of appending to it. A failed or unsuccessful response leaves the previous
     * list as it was.
     */
    private fun loadAuditHistory() {
        val sub: ApiSubscriber<ERSResponseList<ApplyAuditHis>> = object :
            ApiSubscriber<ERSResponseList<ApplyAuditHis>>(UuidUtils.randomUuid()) {
            override fun onSuccess(response: ERSResponseList<ApplyAuditHis>) {
                if (response.isSucceed) {
                    val adapter = ApplyAuditHisAdapter()
                    adapter.bindToRecyclerView(auditHisList)
                    adapter.setNewData(response.data)
                }
            }

            override fun onError(errorMsg: String) {
            }
        }
        // The three loaders send the same four parameters: the login name as senderId, the session
        // token, the USER_FROM constant and this record's declareNo.
        val param = mutableMapOf<String, Any>()
        param["senderId"] = MyApplication.getInstance().getLoginName()
        param["token"] = MyApplication.getInstance().token
        param["userFrom"] = Constant.USER_FROM
        param["declareNo"] = applyInfo.declareNo
        ApiClient.getInstance().getAuditHistory(param, sub)
    }

    /**
     * Loads the feedback as a single result and shows it as key/value rows. Only a successful
     * response with a non-null body changes the screen; errors leave the current rows and
     * empty-view state untouched.
     */
    private fun loadFeedbackResult() {
        val sub: ApiSubscriber<ERSResponse3<DeclareFeedbackResult>> = object :
            ApiSubscriber<ERSResponse3<DeclareFeedbackResult>>(UuidUtils.randomUuid()) {
            override fun onSuccess(response: ERSResponse3<DeclareFeedbackResult>) {
                if (response.isSucceed && response.body != null) {
                        // Reuses the adapter that is already bound when a reload comes from
                        // updateApplyInfo, and binds a new one only on the first success.
                        if (feedbackRecycler?.adapter is BondDetailAdapter2) {
                            val adapter =
                                feedbackRecycler?.adapter as BondDetailAdapter2
                            adapter.setNewData(buildFeedbackItems(response.body!!))
                        } else {
                            val adapter = BondDetailAdapter2()
                            adapter.bindToRecyclerView(feedbackRecycler)
                            adapter.setNewData(buildFeedbackItems(response.body!!))
                        }
                        emptyView?.visibility = View.GONE
                    }
            }

            override fun onError(errorMsg: String) {
            }
        }
        val param = mutableMapOf<String, Any>()
        param["senderId"] = MyApplication.getInstance().getLoginName()
        param["token"] = MyApplication.getInstance().token
        param["userFrom"] = Constant.USER_FROM
        param["declareNo"] = applyInfo.declareNo
        ApiClient.getInstance().getFeedbackResult(param, sub)
    }

    /**
     * Loads the feedback as a list, used when productCode is "4". A successful empty list shows
     * the empty view; a null data field changes nothing.
     */
    private fun loadFeedbackList() {
        val sub: ApiSubscriber<ERSResponseList<DeclareFeedbackResult>> = object :
            ApiSubscriber<ERSResponseList<DeclareFeedbackResult>>(UuidUtils.randomUuid()) {
            override fun onSuccess(response: ERSResponseList<DeclareFeedbackResult>) {
                if (response.isSucceed && response.data != null) {
                    emptyView?.visibility = if (response.data.isEmpty()) View.VISIBLE else View.GONE
                    if (feedbackRecycler?.adapter is FeedbackResultAdapter) {
                        val adapter =
                            feedbackRecycler?.adapter as FeedbackResultAdapter
                        adapter.setNewData(response.data)
                    } else {
                        // productCode and originatorOrgShortName are read once, when the adapter
                        // is created; a reused adapter keeps those first values even if applyInfo
                        // is later replaced.
                        val adapter = FeedbackResultAdapter(applyInfo.productCode, applyInfo.originatorOrgShortName)
                        adapter.bindToRecyclerView(feedbackRecycler)
                        adapter.setNewData(response.data)
                    }
                }
            }

            override fun onError(errorMsg: String) {
            }
        }
        val param = mutableMapOf<String, Any>()
        param["senderId"] = MyApplication.getInstance().getLoginName()
        param["token"] = MyApplication.getInstance().token
        param["userFrom"] = Constant.USER_FROM
        param["declareNo"] = applyInfo.declareNo
        ApiClient.getInstance().getFeedbackList(param, sub)
    }

    /**
     * Maps declareState to a badge label, text color and fill color. For example "9" gives the
     * label 已退回 in red tones. Any value not listed, including null, gets the same style as "0".
     */
    private fun applyStateStyle(textView: TextView, bean: ApplyInfo) {
        var textColor: Int
        val color: Int
        var text: String
        when (bean.declareState) {
            "0" -> {
                textColor = Color.parseColor("#00A0AC")
                color = Color.parseColor("#E5F5F6")
                text = "已提交"

            }
            "1" -> {
                textColor = ContextCompat.getColor(textView.context, R.color.color_7E7E86)
                color = Color.parseColor("#F1F2F4")
                text = "已撤销"

            }
            "2" -> {
                textColor = Color.parseColor("#3593E5")
                color = Color.parseColor("#EBF4FC")
                text = "已受理"

            }
            "3" -> {
                textColor = Color.parseColor("#F541EA")
                color = Color.parseColor("#FFECFD")
                text = "已反馈"
            }
            "9" -> {
                textColor = Color.parseColor("#FB4C54")
                color = Color.parseColor("#FFEDEE")
                text = "已退回"
            }
            else -> {
                textColor = Color.parseColor("#00A0AC")
                color = Color.parseColor("#E5F5F6")
                text = "已提交"
            }
        }
        textView.text = text
        textView.setTextColor(textColor)
        // The background is rebuilt on every call from the chosen fill color, so redrawing after a
        // state change replaces the old badge color.
        textView.background = ViewDrawableHelper.createStrokedDrawable(
            0,
            DensityUtil2.dpToPx(2f),
            0,
            color
        )
    }

    /**
     * Produces the detail rows in a fixed order. Some rows are added for every record and others
     * only for certain productCode values. For productCode "5", for example, it yields 16 rows:
     * the common ones plus 类型, 期限, 交易对手, 到期日 (from mrtyDt) and 结息方式. No 代码 or 简称 row is added for
     * "5".
     */
    private fun buildDetailItems(bean: ApplyInfo): ArrayList<KeyValue> {
        val items = ArrayList<KeyValue>()
        val productCode  = bean.productCode
        items.add(KeyValue("行社名称", textOrDash(bean.originatorOrgShortName)))
        items.add(KeyValue("申报日期", textOrDash(bean.publishTime)))
        // Unlike most rows, this value and the direction value below are shown as returned and are
        // not replaced with the dash placeholder.
        items.add(KeyValue("产品品种", BondQuoteUtils.getTradeTypeName(bean.productCode)))
        if (productCode == "5") {
            // storageType "0" shows 活期稳存; any other value, including null, shows 定期.
            val type = if ("0" == bean.storageType)"活期稳存" else "定期"
            items.add(KeyValue("类型",type ))
        }
        items.add(KeyValue("交易方向", bean.showDirectionContent()))
        if (productCode == "3" || productCode == "4" || productCode == "9") {
            items.add(KeyValue("债券品种", bean.bondTpName()))
        }
        if (productCode == "3" || productCode == "4"|| productCode == "7"|| productCode == "9") {
            items.add(KeyValue("代码", textOrDash(bean.bondCd)))
            items.add(KeyValue("简称", textOrDash(bean.bondShrtNm)))
        }
        items.add(KeyValue("金额(万元)", textOrDash(bean.dealAmount)))

        // productCode "7" skips the whole term, maturity and intended-rate block.
        if (productCode != "7") {
            // For "11" and "5" an empty term shows 活期; for every other code an empty term shows
            // the dash placeholder.
            if ("11" == bean.productCode || "5" == bean.productCode) {
                if (LinkTextUtils.isEmptyText(bean.prd)){
                    items.add(KeyValue("期限", "活期"))
                }else{
                    items.add(KeyValue("期限", textOrDash(bean.prd)))
                }
            }else{
                items.add(KeyValue("期限", textOrDash(bean.prd)))
            }
            if (productCode == "6") {
                // Equal start and end dates give one date; otherwise both are joined with an em
                // dash and shown without dash substitution.
                if (bean.mrtyStrtDt == bean.mrtyEndDt){
                    items.add(KeyValue("到期日",  textOrDash(bean.mrtyStrtDt)))

                }else{
                    items.add(KeyValue("到期日", bean.mrtyStrtDt +"—"+ bean.mrtyEndDt))
                }
            }
            items.add(KeyValue("意向利率(%)", textOrDash(bean.rate)))
        }
        if (productCode == "1" || productCode == "2" || productCode == "5" || productCode == "8" || productCode == "9" || productCode == "12") {
            items.add(KeyValue("交易对手", textOrDash(bean.traderName)))
        }
        if (productCode == "6") {
            items.add(KeyValue("承兑行", textOrDash(bean.acptngBnk)))
            items.add(KeyValue("贴现行", textOrDash(bean.dscntBnk)))
        }
        if (productCode == "4") {
            items.add(KeyValue("交易日期", textOrDash(bean.tradeDate)))
            items.add(KeyValue("清算速度", textOrDash(bean.showStlmntSpdNm())))
        }
        if (productCode == "11") {
            items.add(KeyValue("付款账户类型", textOrDash(bean.showPymntAcntTp())))
        }
        if (productCode == "5") {
            items.add(KeyValue("到期日", textOrDash(bean.mrtyDt)))
            items.add(KeyValue("结息方式", textOrDash(bean.showIntrstStlmntMthd())))
        }
        // The applicant row also carries originatorId through setId and a state value of 100. Both
        // are set by chained calls on the KeyValue that is added.
        items.add(
            KeyValue(
                "申报人",
                textOrDash(bean.originatorName)
            ).setId(bean.originatorId).setState(100)
        )
        items.add(KeyValue("本方联系电话", textOrDash(bean.cntctPrsnTel)))
        if (productCode == "4") {
            items.add(KeyValue("联系人", textOrDash(bean.contact)))
        }
        if (productCode == "6") {
            items.add(KeyValue("是否省内票", textOrDash(bean.showProvinceTicket())))
            items.add(KeyValue("是否收小或散票", textOrDash(bean.showSmallOrLooseTicket())))
            items.add(KeyValue("备注", textOrDash(bean.remark)))
        }
        items.add(KeyValue("系统时间", textOrDash(bean.declareUpdateTime)))
        // The update time is formatted first; the dash placeholder applies only if the formatted
        // result is empty.
        items.add(KeyValue("更新时间", textOrDash(DateUtils.formatDate(bean.updateTime, "yyyy-MM-dd HH:mm:ss"))))
        items.add(KeyValue("意向申报编号", textOrDash(bean.declareNo)))
        return items
    }

    /**
     * Builds the single-result feedback rows in one layout for productCode "11" and in another
     * layout for every other code. The own-institution row comes from applyInfo rather than from
     * the feedback record.
     */
    private fun buildFeedbackItems(bean: DeclareFeedbackResult): ArrayList<KeyValue> {
        val items = ArrayList<KeyValue>()
        if (applyInfo.productCode == "11") {
            items.add(KeyValue("本方方向", bean.showDirectionContent()))
            items.add(KeyValue("本方机构", textOrDash(applyInfo.originatorOrgShortName)))
            items.add(KeyValue("交易金额", textOrDash(bean.dealAmount)))
            items.add(KeyValue("期限", textOrDash(bean.prd)))
            // A percent sign is appended only to a non-empty rate, so "2.5" shows as "2.5%" while
            // an empty rate falls through to the dash placeholder.
            if(bean.rate.isNullOrEmpty()){
                items.add(KeyValue("意向利率（%）", textOrDash(bean.rate)))
            }else{
                items.add(KeyValue("意向利率（%）", textOrDash(bean.rate + "%")))
            }
            items.add(KeyValue("对手方机构", textOrDash(bean.traderOrgName)))
            items.add(KeyValue("对手方联系人", textOrDash(bean.traderUserName)))
            items.add(KeyValue("付款账户类型", textOrDash(bean.showPymntAcntTp())))
            items.add(KeyValue("备注", textOrDash(bean.remark)))
        } else {
            items.add(KeyValue("本方方向", bean.showDirectionContent()))
            items.add(KeyValue("本方机构", textOrDash(applyInfo.originatorOrgShortName)))
            items.add(KeyValue("债券", textOrDash(bean.bondShrtNm)))
            items.add(KeyValue("券面总额", textOrDash(bean.showDealAmount())))
            items.add(KeyValue("待偿期", textOrDash(bean.ttm)))
            items.add(KeyValue("收益率/价格", textOrDash(bean.showRate())))
            items.add(KeyValue("交易日期", textOrDash(bean.tradeDate)))
            items.add(KeyValue("清算速度", textOrDash(bean.showStlmntSpdNm())))
            items.add(KeyValue("对手方机构", textOrDash(bean.traderOrgName)))
            items.add(KeyValue("对手方交易员", textOrDash(bean.traderUserName)))
            items.add(KeyValue("备注", textOrDash(bean.remark)))
        }
        return items
    }

    /**
     * state is the target declareState sent to the server. It is copied into applyInfo only after a
     * successful response.
     */
    private fun submitDeclareState(state: String) {
        // Shows the loading dialog before the request; the success callback and both error
        // callbacks each dismiss it. In the shown code the only caller is the accept button, which
        // passes "2".
        LoadingDialogUtil.showLoading(activity)
        val sub = object : ApiSubscriber<BaseResponse3>(UuidUtils.randomUuid()) {
            // Calls super before its own handling, then shows the server message only when the
            // response reports failure.
            override fun onError2(response: BaseResponse3) {
                super.onError2(response)
                LoadingDialogUtil.dismissLoading()
                if (!response.isSucceed) {
                    CustomToast.showAppToast(response.msg())
                }
            }

            // Transport-level errors only close the loading dialog; nothing tells the user.
            override fun onError(errorMsg: String) {
                LoadingDialogUtil.dismissLoading()
            }

            override fun onSuccess(response: BaseResponse3) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSucceed) {
                    AlertDialogs.showToast(
                        "操作成功"
                    )
                    applyInfo.declareState = state
                    refreshView2()
                } else {
                    CustomToast.showAppToast(response.msg())
                }
            }
        }
        // declareNos is sent as a one-element list holding the current record.
        val param = mutableMapOf<String, Any>()
        param["senderId"] = MyApplication.getInstance().getLoginName()
        param["token"] = MyApplication.getInstance().token
        param["userFrom"] = Constant.USER_FROM
        param["state"] = state
        param["declareNos"] = listOf(applyInfo.declareNo)
        ApiClient.getInstance().updateDeclareState(param, sub)
    }

    /**
     * Revokes the record with the same dialog and callback pattern as submitDeclareState, but
     * through revokeDeclare and with no state parameter. On success it sets declareState to "1"
     * locally, which the badge labels 已撤销.
     */
    private fun doWithdraw() {
        LoadingDialogUtil.showLoading(activity)
        val sub = object : ApiSubscriber<BaseResponse3>(UuidUtils.randomUuid()) {
            override fun onError2(response: BaseResponse3) {
                super.onError2(response)
                LoadingDialogUtil.dismissLoading()
                if (!response.isSucceed) {
                    CustomToast.showAppToast(response.msg())
                }
            }

            override fun onError(errorMsg: String) {
                LoadingDialogUtil.dismissLoading()
            }

            override fun onSuccess(response: BaseResponse3) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSucceed) {
                    AlertDialogs.showToast(
                        "操作成功"
                    )
                    // With state "1", refreshView2 hides the action bar for business users,
                    // because only "0" and "9" keep it visible.
                    applyInfo.declareState = "1"
                    refreshView2()
                } else {
                    CustomToast.showAppToast(response.msg())
                }
            }
        }
        val param = mutableMapOf<String, Any>()
        param["senderId"] = MyApplication.getInstance().getLoginName()
        param["token"] = MyApplication.getInstance().token
        param["userFrom"] = Constant.USER_FROM
        param["declareNos"] = listOf(applyInfo.declareNo)
        ApiClient.getInstance().revokeDeclare(param, sub)
    }

    /**
     * Returns "- -" whenever LinkTextUtils.isEmptyText reports the text as empty. The non-null
     * assertion depends on that check treating null as empty.
     */
    private fun textOrDash(text: String?): String {
        if (!LinkTextUtils.isEmptyText(text)) {
            return text!!
        } else {
            return "- -"
        }
    }

    /**
     * The layout supplies its own back arrow and title, which refreshView2 wires up.
     */
    override fun hasOwnTitleBar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.apply_price_detail
    }

    /**
     * Redraws the header, the badge and the bottom action bar from the current applyInfo and the
     * shared AreaFinanceFragment.userAuth. It runs again after every state change, and each run
     * re-attaches the click listeners. Three cases are handled in order: provincial users,
     * business users, and everyone else.
     */
    fun refreshView2() {
        findView<View>(R.id.ivLeft)?.setOnClickListener {
            // Asks the hosting callback to show page 1; nothing happens if no callback is set.
            callBackHandle?.showPage(1)
        }
        val tvState = findView<TextView>(R.id.tv_state)
        val tvTitle = findView<TextView>(R.id.tvTitle)
        tvTitle?.text = applyInfo.declareNo
        applyStateStyle(tvState, applyInfo)
        val bottomLL = findView<View>(R.id.bottom_ll)
        val btnBack = findView<TextView>(R.id.btn_back)
        val btnOK = findView<TextView>(R.id.btn_ok)
        val btnRevoke = findView<TextView>(R.id.btn_revoke)

        // 省联社用户：受理、退回申报
        val userAuth = AreaFinanceFragment.userAuth
        // When audit is "0" both buttons are greyed out, their clicks return early and a long
        // press shows a hint instead. Otherwise both get their normal backgrounds.
        if (userAuth != null && userAuth.assertProvincialAssociation()) {
            if (userAuth.audit == "0") {
                btnOK?.setBackgroundResource(R.drawable.bg_solid_r6_cdcbcb)
                btnBack?.setTextColor(Color.parseColor("#CDCBCB"))
                btnBack?.setBackgroundResource(R.drawable.bg_stroke_r6_cdcbcb)
                btnOK?.setOnLongClickListener(AuditHintLongClickListener(userAuth))
                btnBack?.setOnLongClickListener(FeedbackHintLongClickListener(userAuth))
            } else {
                btnOK?.setBackgroundResource(R.drawable.select_bond_broker_filter_ok_btn_bg)
                btnBack?.setBackgroundResource(R.drawable.select_bond_broker_filter_reset_btn_bg)
            }
            // "0" offers accept and return; "2" offers only return; "3" offers only return, hidden
            // when audit is "0"; every other state hides the bar.
            when (applyInfo.declareState) {
                "0" -> {
                    bottomLL?.visibility = View.VISIBLE
                    btnBack?.setOnClickListener {
                        if (userAuth.audit == "0") {
                            return@setOnClickListener
                        }
                        // The dialog reports the new state string back. It is applied to applyInfo
                        // and the screen is redrawn, without reloading the audit history.
                        AreaFinanceBackDialog(requireContext(), applyInfo.declareNo) {
                            applyInfo.declareState = it
                            refreshView2()
                        }.show()
                    }
                    btnOK?.setOnClickListener {
                        if (userAuth.audit == "0") {
                            return@setOnClickListener
                        }
                        // Accepting moves the record to "2", which the badge labels 已受理.
                        submitDeclareState("2")
                    }
                }
                "2" -> {
                    btnOK?.visibility = View.GONE
                    bottomLL?.visibility = View.VISIBLE
                    btnBack?.setOnClickListener {
                        if (userAuth.audit == "0") {
                            return@setOnClickListener
                        }
                        AreaFinanceBackDialog(requireContext(), applyInfo.declareNo) {
                            applyInfo.declareState = it
                            refreshView2()
                        }.show()
                    }
                }
                "3" -> {
                    btnOK?.visibility = View.GONE
                    bottomLL?.visibility = View.VISIBLE
                    btnBack?.visibility = if(userAuth.audit=="0") View.GONE else View.VISIBLE
                    btnBack?.setOnClickListener {
                        if (userAuth.audit == "0") {
                            return@setOnClickListener
                        }
                        AreaFinanceBackDialog(requireContext(), applyInfo.declareNo) {
                            applyInfo.declareState = it
                            refreshView2()
                        }.show()
                    }
                }
                else -> {
                    bottomLL?.visibility = View.GONE
                }
            }
            return
        }

        // 行社用户：撤销本人提交的申报
        if (userAuth != null && userAuth.assertBusinessAssociation()) {
            btnOK?.visibility = View.GONE
            btnBack?.visibility = View.GONE
            btnRevoke?.visibility = View.VISIBLE
            when (applyInfo.declareState) {
                "0", "9" -> {
                    // Only the user whose login name equals originatorId can revoke. Anyone else
                    // still sees the bar, but with a grey, disabled button, so the click listener
                    // below never fires for them.
                    if(applyInfo.originatorId != MyApplication.getInstance().getLoginName()){
                        btnRevoke?.setTextColor(ContextCompat.getColor(btnRevoke.context,R.color.color_7E7E86))
                        btnRevoke?.background = ViewDrawableHelper.createStrokedDrawable(
                            0,
                            DensityUtil2.dpToPx(2f),
                            0,
                            Color.parseColor("#F1F2F4")
                        )
                        btnRevoke?.isEnabled = false
                    }
                    bottomLL?.visibility = View.VISIBLE
                    btnRevoke?.setOnClickListener {
                        // The revoke request is sent only when the confirm button of the dialog is
                        // clicked.
                        DialogUtils.showCustomConfirmDialog(activity, "", "是否确认撤销申报记录？", View.OnClickListener {
                            doWithdraw()
                        })
                    }
                }
                else -> {
                    bottomLL?.visibility = View.GONE
                }
            }
            return
        }
        // Reached when userAuth is null or matches neither role, so the bar is hidden.
        bottomLL?.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call at the start of initViews, so no events reach the fragment
        // after it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Order matters here. The EventBus is registered first, then applyInfo is read from the
     * arguments, then refreshView2 runs before the lists are set up, and the audit history is
     * requested last.
     */
    override fun initViews() {
        EventBus.getDefault().register(this)
        applyInfo = arguments?.getSerializable("info") as ApplyInfo
        refreshView2()

        detailRecycler = findView<RecyclerView>(R.id.recyclerView1)
        detailAdapter = BondDetailAdapter2()
        detailAdapter.bindToRecyclerView(detailRecycler)
        detailAdapter.setNewData(buildDetailItems(applyInfo))

        mainTabLayout = findView<AreaFinanceTabLayout>(R.id.tabLayout)
        opTabLayout = findView<AreaFinanceTabLayout>(R.id.tabLayout2)
        feedbackParent = findView<View>(R.id.feedback_parent)
        feedbackRecycler = findView<RecyclerView>(R.id.feedbackRecycleView)
        auditHisList = findView<RecyclerView>(R.id.auditHisRecycleView)
        emptyView = findView<View>(R.id.emptyView)
        // All three lists have vertical scrolling turned off in their layout managers, so they do
        // not scroll on their own.
        detailRecycler?.layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        feedbackRecycler?.layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        auditHisList?.layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // The two main tabs switch between the detail list and the feedback area; tab 0 is
        // selected before the listener is attached.
        mainTabLayout?.let {
            val detailTab: TabLayout.Tab = it.newTab()
            detailTab.setText("申报明细")
            it.addTab(detailTab)
            val feedbackTab = it.newTab()
            feedbackTab.setText("反馈结果")
            it.addTab(feedbackTab)
            it.getTabAt(0)?.select()
            it.mSelectedListener = object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // The tab is identified by its label text, so renaming the tab also means
                    // changing this comparison.
                    if (tab?.text == "申报明细") {
                        detailRecycler?.visibility = View.VISIBLE
                        feedbackParent?.visibility = View.GONE
                    } else {
                        detailRecycler?.visibility = View.GONE
                        feedbackParent?.visibility = View.VISIBLE
                        // Before the record reaches state "3" there is no feedback, so only the
                        // empty view is shown and no request is sent.
                        if (applyInfo.declareState != "3") {
                            emptyView?.visibility = View.VISIBLE
                        } else {
                            // 反馈结果只在首次切换时加载
                            if (!feedbackRequested) {
                                feedbackRequested = true
                                // productCode "4" uses the list request and adapter; every other
                                // code uses the single-result request.
                                if (applyInfo.productCode == "4") {
                                    loadFeedbackList()
                                } else {
                                    loadFeedbackResult()
                                }
                            }
                            // The empty view is hidden right away; loadFeedbackList may show it
                            // again if the list comes back empty.
                            emptyView?.visibility = View.GONE
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            }
            it.refreshTabs()

        }

        // The second tab strip has one static tab and no listener; it serves only as the header
        // above the audit-history list.
        opTabLayout?.let {
            val detailTab: TabLayout.Tab = it.newTab()
            detailTab.setText("操作记录")
            it.addTab(detailTab)
            it.getTabAt(0)?.select()
            it.refreshTabs()

        }


        // The history is loaded here once, and again on each matching EventBus update.
        loadAuditHistory()

    }

    /**
     * Runs on the main thread for each posted ApplyInfo. Events for a different declareNo are
     * ignored. A match replaces applyInfo, redraws the header and buttons, and reloads the
     * history. When the new state is "3" it also reloads the feedback directly, whatever
     * feedbackRequested says. The detail rows built in initViews are not rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateApplyInfo(info: ApplyInfo?) {
        if (info?.declareNo == applyInfo.declareNo) {
            applyInfo = info!!
            refreshView2()
            loadAuditHistory()
            if (applyInfo.declareState == "3") {
                if (applyInfo.productCode == "4") {
                    loadFeedbackList()
                } else {
                    loadFeedbackResult()
                }
            }
        }
    }

    /**
     * Long-press handler for the accept button. It reads audit from the captured response each
     * time, shows the no-approval hint only while audit is "0", and always consumes the long
     * press.
     */
    private class AuditHintLongClickListener(private val response: AreaUserAuthResponse) : View.OnLongClickListener {
        override fun onLongClick(v: View): Boolean {
            if (response.audit == "0") {
               BondQuoteSelector.showRemarkTip(v, "您暂无意向受理审批权限")
            }
            return true
        }
    }

    /**
     * Same pattern for the return button, with the no-feedback-permission hint. It also consumes
     * every long press, so no click follows a long press.
     */
    private class FeedbackHintLongClickListener(private val response: AreaUserAuthResponse) : View.OnLongClickListener {
        override fun onLongClick(v: View): Boolean {
            if (response.audit == "0") {
                BondQuoteSelector.showRemarkTip(v, "您暂无意向受理反馈权限")
            }
            return true
        }
    }
}
