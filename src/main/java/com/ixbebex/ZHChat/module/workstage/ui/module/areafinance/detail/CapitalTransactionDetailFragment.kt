/*
 * Shows the details of one funding trade as a list of label/value rows, with a status label above
 * the list. getInstance stores quoteId and childTabCode in the arguments. initViews reads them
 * back, shows quoteId as the title and starts one of two asynchronous requests, depending on the
 * tab code. When a request succeeds, only the first record is turned into rows for adapter1, by
 * buildDealDetailItems or buildLendingItems, and its status is written to stateTv. Failures appear
 * as toasts and leave the screen unchanged.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.detail

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.base.BaseView2
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.KeyValue
import com.ixbebex.ZHChat.model.base.ERSResponse3
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingDealDetail
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingLendingDeal
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.ResultList
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.TotalLendingList
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.BondDetailAdapter2
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.AreaFinanceFragment
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.push.BondQuoteUtils
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.ui.toast.CustomToast
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.TextFormatUtils
import com.ixbebex.ZHChat.utils.UuidUtils

import java.util.ArrayList
import java.util.LinkedHashMap

class CapitalTransactionDetailFragment : WorkStageFragment2<BaseView2?, BasePresenter<BaseView2?>?>() {
    private lateinit var titleTv: TextView
    private lateinit var stateTv: TextView
    private lateinit var recyclerView: RecyclerView
    lateinit var adapter1: BondDetailAdapter2
    /**
     * Read from the arguments in initViews and sent as the only id in the request list, under
     * quoteIds for the deal detail and under orderIds for the lending deal. If it is null, no
     * request is made.
     */
    private var quoteId: String? = null

    /**
     * 资金成交-成交单详情
     */
    fun loadDealDetail() {
        val commonObserver: ApiSubscriber<ResultList<FundingDealDetail>> = object : ApiSubscriber<ResultList<FundingDealDetail>>(UuidUtils.randomUuid()) {
            // Calls the superclass handler first, then shows the server message only when the
            // response is flagged as not succeeded.
            public override fun onError2(response: ResultList<FundingDealDetail>) {
                super.onError2(response)
                if (!response.isSucceed) {
                    CustomToast.showAppToast(response.msg())
                }
            }

            public override fun onSuccess(commonModelResponse: ResultList<FundingDealDetail>) {
                if (commonModelResponse.isSucceed) {
                    val list: List<FundingDealDetail>? = commonModelResponse.result
                    // Only the first record is shown. A null or empty list leaves the rows and the
                    // status as they were. quoteStatus is unwrapped with !! and parsed with
                    // Integer.parseInt, so a null status throws a NullPointerException and
                    // non-numeric text throws a NumberFormatException.
                    if (list != null && list.size > 0) {
                        //绑定详情数据
                        adapter1.setNewData(buildDealDetailItems(list[0]))

                        //成交状态
                        BondQuoteUtils.bindQuoteStatus(stateTv, Integer.parseInt(list[0].quoteStatus!!))
                    }
                } else {
                    // The response came back but is flagged as failed, so its message is shown and
                    // the current rows stay.
                    CustomToast.showAppToast(commonModelResponse.msg())
                }
            }

            // Transport errors are shown as a toast; the screen keeps whatever it was showing.
            public override fun onError(errorMsg: String) {
                CustomToast.showAppToast(errorMsg)
            }
        }
        // A LinkedHashMap keeps the parameters in insertion order. The login name is sent twice,
        // as sendId and as userlogin.
        val map: MutableMap<String, Any> = LinkedHashMap<String, Any>()
        val quoteIds: MutableList<String?> = ArrayList<String?>()
        quoteIds.add(quoteId)
        map["quoteIds"] = quoteIds
        map["sendId"] = MyApplication.getInstance().loginName
        map["token"] = MyApplication.getInstance().getToken()
        map["userlogin"] = MyApplication.getInstance().loginName
        map["userFrom"] = Constant.USER_FROM
        // The call returns before the data arrives. Rows and status are filled later, in the
        // observer's onSuccess.
        ApiClient.getInstance().queryFundingDealDetail(map, commonObserver)
    }

    /**
     * 资金成交列表 -单条记录 详情
     */
    fun loadLendingDeal() {
        val commonObserver: ApiSubscriber<ERSResponse3<TotalLendingList<FundingLendingDeal>>> = object : ApiSubscriber<ERSResponse3<TotalLendingList<FundingLendingDeal>>>() {
            public override fun onError2(response: ERSResponse3<TotalLendingList<FundingLendingDeal>>) {
                super.onError2(response)
                if (!response.isSucceed) {
                    CustomToast.showAppToast(response.msg())
                }
            }

            public override fun onSuccess(commonModelResponse: ERSResponse3<TotalLendingList<FundingLendingDeal>>) {
                if (commonModelResponse.isSucceed) {
                    // The records sit one level deeper here, under body.list. A null body gives a
                    // null list, so nothing is bound.
                    val list: List<FundingLendingDeal>? = commonModelResponse.body?.list
                    // Same first-record-only rule as the deal detail, but the status comes from
                    // the status field and is bound with bindAuthStatus. A null or non-numeric
                    // value throws during parsing.
                    if (list != null && list.size > 0) {
                        //绑定详情数据
                        adapter1.setNewData(buildLendingItems(list[0]))

                        //绑定确权状态
                        BondQuoteUtils.bindAuthStatus(stateTv, Integer.parseInt(list[0].status!!))
                    }
                } else {
                    CustomToast.showAppToast(commonModelResponse.msg())
                }
            }

            public override fun onError(errorMsg: String) {
                CustomToast.showAppToast(errorMsg)
            }
        }
        // Unlike the deal-detail request, this map carries no sendId or userFrom. Only the user
        // and token accompany the ids.
        val map: MutableMap<String, Any> = LinkedHashMap<String, Any>()
        val orderIds: MutableList<String?> = ArrayList<String?>()
        orderIds.add(quoteId)
        map["orderIds"] = orderIds
        map["userlogin"] = MyApplication.getInstance().loginName
        map["token"] = MyApplication.getInstance().token
        ApiClient.getInstance().queryLendingDeals(map, commonObserver)
    }

    override fun hasOwnTitleBar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_capitcal_tramsaction_detail
    }

    /**
     * Views and the adapter are set up before any request starts, because both callbacks write to
     * adapter1 and stateTv.
     */
    override fun initViews() {
        super.initViews()
        titleTv = rootView.findViewById(R.id.title)
        stateTv = rootView.findViewById(R.id.state)
        // The back button reports code 1 to callBackHandle when one is set. Without a handler, the
        // click does nothing.
        rootView.findViewById<View>(R.id.back).setOnClickListener { v ->
            if (callBackHandle != null) {
                callBackHandle.onCallBack(1)
            }
        }
        recyclerView = rootView.findViewById(R.id.recyclerView)
        recyclerView.setLayoutManager(LinearLayoutManager(context))
        adapter1 = BondDetailAdapter2()
        adapter1.bindToRecyclerView(recyclerView)
        val bundle: Bundle? = arguments
        if (bundle != null) {
            quoteId = bundle.getString("quoteId")
            // getInt returns 0 when the key is missing. Any code other than the two SUB_TYPE
            // constants shows the title but loads no data.
            val childTabCode: Int = bundle.getInt("childTabCode")
            if (quoteId != null) {
                titleTv.setText(quoteId)
                if (childTabCode == AreaFinanceFragment.SUB_TYPE_DIRECT) {
                    //加载报价详情数据
                    loadDealDetail()
                } else if (childTabCode == AreaFinanceFragment.SUB_TYPE_LENDING) {
                    //加载成交详情
                    loadLendingDeal()
                }
            }
        }
    }

    /**
     * Builds 19 rows in a fixed order for a lending deal. Every value except the direction passes
     * through formatOrDash. Borrower fields use true and lender fields use false in the show*
     * helpers. In updateTime each hyphen becomes a slash, so "12-31" turns into "12/31"; a null
     * time stays null before formatting.
     */
    fun buildLendingItems(bean: FundingLendingDeal): ArrayList<KeyValue> {
        val items: ArrayList<KeyValue> = ArrayList<KeyValue>()
        items.add((KeyValue("本方方向", bean.showDir())))
        items.add((KeyValue("期限(天)", TextFormatUtils.formatOrDash(bean.prd))))
        items.add((KeyValue("申报金额(万元)", TextFormatUtils.formatOrDash(bean.vol))))
        items.add((KeyValue("借贷费率(%)", TextFormatUtils.formatOrDash(bean.lndngRate))))
        items.add((KeyValue("融入方", TextFormatUtils.formatOrDash(bean.showBenDir(true)))))
        items.add((KeyValue("融入方交易员", TextFormatUtils.formatOrDash(bean.showBDTrader(true)))))
        items.add((KeyValue("融入方机构", TextFormatUtils.formatOrDash(bean.showBDTraderCd(true)))))
        items.add((KeyValue("融入方交易账户", TextFormatUtils.formatOrDash(bean.showBDTraderAccount(true)))))
        items.add((KeyValue("融出方", TextFormatUtils.formatOrDash(bean.showBenDir(false)))))
        items.add((KeyValue("融出方交易员", TextFormatUtils.formatOrDash(bean.showBDTrader(false)))))
        items.add((KeyValue("融出方机构", TextFormatUtils.formatOrDash(bean.showBDTraderCd(false)))))
        items.add((KeyValue("融出交易账户", TextFormatUtils.formatOrDash(bean.showBDTraderAccount(false)))))
        items.add((KeyValue("债券代码", TextFormatUtils.formatOrDash(bean.bondCd))))
        items.add((KeyValue("债券简称", TextFormatUtils.formatOrDash(bean.bondName))))
        items.add((KeyValue("备注", TextFormatUtils.formatOrDash(bean.rmk))))
        items.add((KeyValue("补充条款", TextFormatUtils.formatOrDash(bean.splmntryTerm))))
        items.add((KeyValue("更新时间", TextFormatUtils.formatOrDash(bean.updateTime?.replace("-", "/")))))
        items.add((KeyValue("成交编号", TextFormatUtils.formatOrDash(bean.dealNo))))
        items.add((KeyValue("成交状态", TextFormatUtils.formatOrDash(bean.dealStatus))))
        return items
    }

    /**
     * Builds 15 rows for a direct deal. Own-side fields use true and counterparty fields use false
     * in the show* helpers. There are no institution rows here, unlike the lending layout.
     * updateTime is reformatted by DateUtils.formatDate with the pattern yyyy/MM/dd HH:mm:ss, and
     * the status text comes from formatDealStatus.
     */
    fun buildDealDetailItems(bean: FundingDealDetail): ArrayList<KeyValue> {
        val items: ArrayList<KeyValue> = ArrayList<KeyValue>()
        items.add((KeyValue("本方方向", bean.showDir())))
        items.add((KeyValue("期限(天)", (TextFormatUtils.formatOrDash((bean.limitDay))))))
        items.add((KeyValue("交易金额(万元)", (TextFormatUtils.formatOrDash((bean.amnt))))))
        items.add((KeyValue("回购利率（%）", TextFormatUtils.formatOrDash(bean.repoRate))))
        items.add((KeyValue("本方", TextFormatUtils.formatOrDash(bean.showBenDir(true)))))
        items.add((KeyValue("本方交易员", TextFormatUtils.formatOrDash(bean.showBDTrader(true)))))
        items.add((KeyValue("本方交易账户", TextFormatUtils.formatOrDash(bean.showBDTraderAccount(true)))))
        items.add((KeyValue("对方", TextFormatUtils.formatOrDash(bean.showBenDir(false)))))
        items.add((KeyValue("对方交易员", TextFormatUtils.formatOrDash(bean.showBDTrader(false)))))
        items.add((KeyValue("对方交易账户", TextFormatUtils.formatOrDash(bean.showBDTraderAccount(false)))))
        items.add((KeyValue("备注", TextFormatUtils.formatOrDash(bean.rmk))))
        items.add((KeyValue("补充条款", TextFormatUtils.formatOrDash(bean.supplyInfo))))
        items.add((KeyValue("更新时间", TextFormatUtils.formatOrDash(DateUtils.formatDate(bean.updateTime, "yyyy/MM/dd HH:mm:ss")))))
        items.add((KeyValue("成交编号", TextFormatUtils.formatOrDash(bean.dealCode))))
        items.add((KeyValue("成交状态", TextFormatUtils.formatOrDash(bean.formatDealStatus()))))
        return items
    }

    companion object {
        /**
         * 工厂方法
         */
        fun getInstance(childTabCode: Int, quoteId: String): CapitalTransactionDetailFragment {
            var args: Bundle
            val fragment = CapitalTransactionDetailFragment()
            // A freshly constructed fragment has no arguments, so a new Bundle is created here.
            // The reuse branch only matters if arguments already exist.
            args = if (fragment.arguments == null) {
                Bundle()
            } else {
                fragment.arguments!!
            }
            // These keys must match the ones initViews reads: "quoteId" as a string and
            // "childTabCode" as an int.
            args.putString("quoteId", quoteId)
            args.putInt("childTabCode", childTabCode)
            fragment.arguments = args
            return fragment
        }
    }
}
