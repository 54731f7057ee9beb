/*
 * Shows the detail of one area-finance quote as two lists plus a remaining-volume field. It picks
 * between a repo-quote request and a bond-lending request using the child tab code passed in the
 * arguments. newInstance packs the group id, quote id and tab code into the arguments; initViews
 * reads them back, sets the title, binds both BondDetailAdapter2 instances and only then starts
 * the matching load. Each load's success callback turns the response into KeyValue rows through
 * one of the build methods and hands them to the adapters, while failures appear as toasts. The
 * adapters and text views are lateinit, so the callbacks depend on initViews having assigned them
 * first.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.detail

import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.base.BaseView2
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.KeyValue
import com.ixbebex.ZHChat.model.base.ERSResponse3
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingOfferDetail
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingOfferLendingApply
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingOfferLendingDetail
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingOfferLendingResponse
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.RepoQuoteItemBean
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.BondDetailAdapter2
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.AreaFinanceFragment
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.push.BondQuoteUtils
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.ui.toast.CustomToast
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.LinkTextUtils
import com.ixbebex.ZHChat.utils.TextFormatUtils
import com.ixbebex.ZHChat.utils.UuidUtils

class FundingOfferDetailFragment : WorkStageFragment2<BaseView2,
        BasePresenter<BaseView2>>() {
    /**
     * The argument keys written here must match the strings read back in initViews; a null quoteId
     * is stored as null.
     */
    companion object BundleFactory {
        fun newInstance(childTabCode: Int, groupId: String, quoteId: String?): WorkStageFragment2<*, *> {
            val bundle = Bundle()
            val fragment = FundingOfferDetailFragment()
            bundle.putString("groupId", groupId)
            bundle.putString("quoteId", quoteId)
            bundle.putInt("childTabCode", childTabCode)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * These are filled from the arguments in initViews. Without arguments the ids stay null and
     * childTabCode stays 0, which starts a load only if one of the AreaFinanceFragment sub-type
     * constants equals 0.
     */
    private var groupId: String? = null
    private var quoteId: String? = null
    private var childTabCode: Int = 0

    /**
     * These are assigned in initViews before either request is sent, and the response callbacks
     * write to them. Reading them before initViews throws UninitializedPropertyAccessException.
     */
    lateinit var firstAdapter: BondDetailAdapter2
    lateinit var secondAdapter: BondDetailAdapter2
    lateinit var remindVolumeView: TextView
    lateinit var remindTitleView: TextView

    /**
     * Every displayed value in the build methods goes through this wrapper, except the bond row,
     * which calls TextFormatUtils.formatOrDash directly on each half.
     */
    private fun formatText(value: String?): String = TextFormatUtils.formatOrDash(value)

    /**
     * Requests the repo quote detail keyed by group and quote id. On success with isSucceed set,
     * the remaining volume goes to remindVolumeView, the quote fields fill the first list and the
     * first counterparty detail fills the second. A response not marked succeeded shows its
     * message instead.
     */
    private fun loadRepoQuoteDetail() {
        val subscriber: ApiSubscriber<FundingOfferDetail> = object :
            ApiSubscriber<FundingOfferDetail>(UuidUtils.randomUuid()) {
            // Plain errors show their message as a toast. onError2 shows a toast only when the
            // response is not marked succeeded.
            override fun onError(errorMsg: String) {
                CustomToast.showAppToast(errorMsg)
            }

            override fun onError2(response: FundingOfferDetail) {
                super.onError2(response)
                if (!response.isSucceed) {
                    CustomToast.showAppToast(response.msg())
                }
            }

            override fun onSuccess(commonModelResponse: FundingOfferDetail) {
                if (commonModelResponse.isSucceed) {
                    remindVolumeView.text = BondQuoteUtils.emptyToDash(commonModelResponse.repoQuote!!.remainString())
                    firstAdapter.setNewData(buildRepoQuoteItems(commonModelResponse))
                    secondAdapter.setNewData(buildRepoQuoteDtlItems(commonModelResponse))
                } else {
                    CustomToast.showAppToast(commonModelResponse.msg())
                }
            }
        }

        // LinkedHashMap keeps the parameters in insertion order; the sender and token are read
        // from the application singleton at call time.
        val map = LinkedHashMap<String, Any?>()
        map["groupId"] = groupId
        map["quoteId"] = quoteId
        map["senderId"] = MyApplication.getInstance().loginName
        map["token"] = MyApplication.getInstance().token
        ApiClient.getInstance().getFundingOfferDetail(map, subscriber)
    }

    /**
     * Requests bond-lending data for the current quote id and fills the same three views from the
     * first returned quote.
     */
    private fun loadLendingDetail() {
        val subscriber: ApiSubscriber<ERSResponse3<FundingOfferLendingResponse>> = object :
            ApiSubscriber<ERSResponse3<FundingOfferLendingResponse>>(UuidUtils.randomUuid()) {
            override fun onError(errorMsg: String) {
                CustomToast.showAppToast(errorMsg)
            }

            override fun onError2(response: ERSResponse3<FundingOfferLendingResponse>) {
                super.onError2(response)
                if (!response.isSucceed) {
                    CustomToast.showAppToast(response.msg())
                }
            }

            override fun onSuccess(commonModelResponse: ERSResponse3<FundingOfferLendingResponse>) {
                if (commonModelResponse.isSucceed) {
                    // A succeeded response with a null body, or with a null or empty list, changes
                    // nothing and leaves the views as laid out.
                    val body = commonModelResponse.body
                    if (body != null) {
                        val list = body.list
                        // Only the first lending quote is shown
                        if (list != null && !list.isEmpty()) {
                            remindVolumeView.text = BondQuoteUtils.emptyToDash(list[0].remainString())
                            firstAdapter.setNewData(buildLendingDetailItems(list[0]))
                            secondAdapter.setNewData(buildLendingApplyItems(list[0]))
                        }
                    }
                } else {
                    CustomToast.showAppToast(commonModelResponse.msg())
                }
            }
        }

        val map: MutableMap<String, Any?> = LinkedHashMap()
        // The endpoint takes a list of ids; here the list always holds exactly one element, which
        // is null if no quoteId argument was given.
        val qtIds = mutableListOf<String?>()
        qtIds.add(quoteId)
        map["qtIds"] = qtIds
        map["userlogin"] = MyApplication.getInstance().loginName
        map["token"] = MyApplication.getInstance().token
        map["userFrom"] = Constant.USER_FROM
        ApiClient.getInstance().getFundingOfferLending(map, subscriber)
    }

    override fun initViews() {
        // Missing keys leave the ids null and the tab code at its default of 0.
        if (getArguments() != null) {
            groupId = getArguments()!!.getString("groupId")
            quoteId = getArguments()!!.getString("quoteId")
            childTabCode = getArguments()!!.getInt("childTabCode", 0)
        }

        // Only the direct sub-type gets the repo title; every other code, including unknown ones,
        // gets the bond-lending title.
        val title = if (childTabCode == AreaFinanceFragment.SUB_TYPE_DIRECT) {
            "回购报价详情"
        } else {
            "债券借贷详情"
        }
        // The back action is forwarded as code 1 to callBackHandle when one is set; otherwise
        // tapping it does nothing.
        setTitleBar(
            TitleBarConfigBuilder()
                .setTitle(title)
                .setLeftClick { if (callBackHandle != null) callBackHandle.onCallBack(1) }
                .builder()
        )
        var firstRecyclerView: RecyclerView? = rootView.findViewById(R.id.recyclerView1)
        var secondRecyclerView: RecyclerView? = rootView.findViewById(R.id.recyclerView2)

        // The adapters must be bound before a load starts, because the callbacks call setNewData
        // on them.
        firstAdapter =  BondDetailAdapter2();
        firstAdapter.bindToRecyclerView(firstRecyclerView);

        secondAdapter = BondDetailAdapter2();
        secondAdapter.bindToRecyclerView(secondRecyclerView);

        remindVolumeView = rootView.findViewById(R.id.tv_remind_volume)
        remindTitleView = rootView.findViewById(R.id.tv_remind_title)
        // A code that matches neither sub-type starts no request, so both lists stay empty. Only
        // the lending branch overwrites the remaining-amount title; the repo branch keeps the
        // layout's own text.
        if (childTabCode == AreaFinanceFragment.SUB_TYPE_DIRECT) {
            loadRepoQuoteDetail()
        } else if (childTabCode == AreaFinanceFragment.SUB_TYPE_LENDING) {
            remindTitleView.text = "剩余计划总额(万元)"
            loadLendingDetail()
        }
    }


    /**
     * Builds twelve rows in a fixed display order from repoQuote, which must be non-null or the !!
     * throws. The planned-volume label embeds showDirectionHint, so that label changes with
     * direction. Both timestamps use the same yyyy/MM/dd HH:mm:ss pattern.
     */
    fun buildRepoQuoteItems(bean: FundingOfferDetail): ArrayList<KeyValue> {
        val quote = bean.repoQuote
        val items = ArrayList<KeyValue>()
        items.add(KeyValue("订单编号", formatText(quote!!.quoteSn)))
        items.add(KeyValue("方向", formatText(quote.showDirection())))
        items.add(KeyValue("计划" + quote.showDirectionHint() + "回购量(亿元)", formatText(quote.amnt)))
        items.add(KeyValue("期限(天)", formatText(quote.repoMrty)))
        items.add(KeyValue("回购利率(%)", formatText(quote.remoRate)))
        items.add(KeyValue("最大申报量(亿元)", formatText(quote.maxAmnt)))
        items.add(KeyValue("最小申报量(亿元)", formatText(quote.minAmnt)))
        items.add(
            KeyValue(
                "截止时间",
                formatText(DateUtils.formatDate(quote.endTime, "yyyy/MM/dd HH:mm:ss"))
            )
        )
        items.add(KeyValue("发起人", formatText(quote.initName)))
        items.add(KeyValue("备注", formatText(quote.remark)))
        items.add(KeyValue("补充条款", formatText(quote.supplyInfo)))
        items.add(
            KeyValue(
                "发起时间",
                formatText(DateUtils.formatDate(quote.createTime, "yyyy/MM/dd HH:mm:ss"))
            )
        )
        return items
    }

    /**
     * Builds four rows from only the first entry of repoquoteDtls. With a null or empty list,
     * every value keeps its empty-string default and is passed to formatText as is.
     */
    fun buildRepoQuoteDtlItems(bean: FundingOfferDetail): ArrayList<KeyValue> {
        val quote = bean.repoQuote
        val items = ArrayList<KeyValue>()
        val repoquoteDtls  = bean.repoquoteDtls
        var direction = "";
        var repoTime: String? = "";
        var cpRate: String? = "";
        var repoAmnt: String? = "";
        if(repoquoteDtls!= null && !repoquoteDtls.isEmpty()) {
            val repoQuoteItem: RepoQuoteItemBean = repoquoteDtls[0]
            repoTime = repoQuoteItem.repoTime
            cpRate = repoQuoteItem.cpRate
            repoAmnt = repoQuoteItem.repoAmnt
            // cpDir "B" maps to the 正回购 label, and any other non-empty code, such as "S", maps to
            // 逆回购. An empty code leaves the direction empty.
            if(!LinkTextUtils.isEmptyText(repoQuoteItem.cpDir)) {
                if(TextUtils.equals(repoQuoteItem.cpDir,"B")) {
                    direction = "正回购"
                } else {
                    direction = "逆回购"
                }
            }
        }
        items.add(KeyValue("本方方向", formatText(direction)))
        items.add(KeyValue("申报量(亿元)", formatText(repoAmnt)))
        items.add(KeyValue("回购利率(%)", formatText(cpRate)))
        // The declaration time is formatted only when it is non-empty; otherwise the raw null or
        // empty value goes straight to formatText.
        items.add(
            KeyValue(
                "申报时间",
                formatText(
                    if (!LinkTextUtils.isEmptyText(repoTime)) DateUtils.formatDate(
                        repoTime,
                        "yyyy/MM/dd HH:mm:ss"
                    ) else repoTime
                )
            )
        )
        return items
    }

    /**
     * Builds twelve rows from one lending quote in the same order as the repo rows, with amounts
     * labelled in 万元.
     */
    fun buildLendingDetailItems(bean: FundingOfferLendingDetail): ArrayList<KeyValue> {
        val items = ArrayList<KeyValue>()
        items.add(KeyValue("订单编号", formatText(bean.qtSrCd)))
        items.add(KeyValue("方向", formatText(bean.showDir())))
        // Code and name are formatted separately and joined by a slash, so a missing name still
        // leaves the code to the left of the slash.
        items.add(KeyValue("债券", TextFormatUtils.formatOrDash(bean.bondCd) + "/" + TextFormatUtils.formatOrDash(bean.bondName)))
        items.add(KeyValue("计划总额度(万元)", formatText(bean.plndTotlLmt)))
        items.add(KeyValue("期限(天)", formatText(bean.lndngTerm)))
        items.add(KeyValue("借贷费率(%)", formatText(bean.lndngRate)))
        items.add(KeyValue("最大申报量(万元)", formatText(bean.maxSbscrbAmnt)))
        items.add(KeyValue("最小申报量(万元)", formatText(bean.minSbscrbAmnt)))
        items.add(
            KeyValue(
                "截止时间",
                formatText(DateUtils.formatDate(bean.clsngTm, "yyyy/MM/dd HH:mm:ss"))
            )
        )
        items.add(KeyValue("发起人", formatText(bean.crtUserNm)))
        items.add(KeyValue("备注", formatText(bean.remark)))
        items.add(KeyValue("补充条款", formatText(bean.splmntryTerm)))
        // Unlike the other timestamps, the creation time is not parsed by DateUtils. Each hyphen
        // is replaced by a slash, and a null crtTm stays null through the safe call.
        items.add(KeyValue("发起时间", formatText(bean.crtTm?.replace("-", "/"))))
        return items
    }

    /**
     * Builds four rows from only the first slData entry; a null or empty slData leaves every value
     * at its empty default.
     */
    fun buildLendingApplyItems(bean: FundingOfferLendingDetail): ArrayList<KeyValue> {
        val slData = bean.slData
        var sbscrbDir = "";
        var sbscrbTime: String? = "";
        var lndngRate: String? = "";
        var sbscrbAmnt: String? = "";
        if(slData != null && !slData.isEmpty()) {
            val slDataBean: FundingOfferLendingApply = slData[0]
            sbscrbTime = slDataBean.sbscrbTime
            lndngRate = slDataBean.lndngRate
            sbscrbAmnt = slDataBean.sbscrbAmnt
            if(!LinkTextUtils.isEmptyText(slDataBean.sbscrbDir)) {
                // Direction code "1" maps to 融入, and any other non-empty code, such as "2", maps
                // to 融出. An empty code leaves the direction empty.
                if(TextUtils.equals(slDataBean.sbscrbDir,"1")) {
                    sbscrbDir = "融入"
                } else {
                    sbscrbDir = "融出"
                }
            }
        }
        val items = ArrayList<KeyValue>()
        items.add(KeyValue("本方方向", formatText(sbscrbDir)))
        items.add(KeyValue("申报金额(万元)", formatText(sbscrbAmnt)))
        items.add(KeyValue("借贷费率(%)", formatText(lndngRate)))
        // As in buildRepoQuoteDtlItems, only a non-empty time is handed to DateUtils.
        items.add(
            KeyValue(
                "申报时间",
                formatText(
                    if (!LinkTextUtils.isEmptyText(sbscrbTime)) DateUtils.formatDate(
                        sbscrbTime,
                        "yyyy/MM/dd HH:mm:ss"
                    ) else sbscrbTime
                )
            )
        )
        return items
    }

    override fun hasOwnTitleBar(): Boolean = true

    /**
     * Both detail screens share this layout, which must contain recyclerView1, recyclerView2,
     * tv_remind_volume and tv_remind_title for the lookups in initViews.
     */
    override fun getLayoutId(): Int = R.layout.bank_unite_bid_price_detail
}
