/*
 * Shows the detail of one repo quote: the group id and quote id are read from the fragment
 * arguments, the header text views and two tabbed lists are wired up, and one detail request is
 * sent. A successful response fills the header fields, loads the quote detail rows into the first
 * list, which carries an inflated header view, and loads a key/value list built by
 * RepoQuoteDetailFragment into the second. Tab clicks only switch selection, underline and list
 * visibility and do not reload anything. Both ids must be set before initAllView runs, because
 * queryDetail reads them.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.detail

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.R
import com.ixbebex.ZHChat.api.ApiCallback
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.base.BaseView2
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder
import com.ixbebex.ZHChat.ronglian.util.ToastUtils
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingOfferDetail
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.RepoQuote
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.RepoQuoteItemBean
import com.ixbebex.ZHChat.module.workstage.ui.bond.list.RepoDetailAdapter
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.BondDetailAdapter2
import com.ixbebex.ZHChat.module.workstage.ui.view.BaseWorkFragment
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.RequestContextProvider
import com.ixbebex.ZHChat.utils.TextFormatUtils

class RepurcharseQuotationFragment : BaseWorkFragment<BaseView2, BasePresenter<BaseView2>>(), View.OnClickListener {
    private var orderNoTv: TextView? = null
    private var directionTv: TextView? = null
    private var endTimeTv: TextView? = null
    private var termTv: TextView? = null
    private var declaredTotalAmountTv: TextView? = null
    private var remainPlannedRepurchaseAmountTv: TextView? = null
    private var remainPlannedRepurchaseAmountHintTv: TextView? = null
    private var allowOverSubscriptionTv: TextView? = null
    private var declaredNumTv: TextView? = null
    private var declaredMultiplyTv: TextView? = null
    private var tab1Layout: LinearLayout? = null
    private var line1View: View? = null
    private var tab2Layout: LinearLayout? = null
    private var line2View: View? = null
    private var recycleView1: RecyclerView? = null
    private var recycleView2: RecyclerView? = null
    /**
     * Adapter of the first tab; it starts with an empty list and gets the response rows through
     * setNewData.
     */
    lateinit var userAdapter: RepoDetailAdapter
    lateinit var adapter1: BondDetailAdapter2


    /**
     * Set only from the arguments in initViews; newInstance is what puts both ids there.
     */
    lateinit var groupId: String

    lateinit var quoteId: String
    override fun getLayoutId(): Int {
        return R.layout.fragment_repurchase_quotation
    }

    override fun useCustomTitleBar(): Boolean {
        return true
    }


    override fun initViews() {
        // The left title-bar click hands back navigation to callBack, and nothing happens when
        // callBack is null.
        setTitleBar(TitleBarConfigBuilder().setTitle("回购报价详情").setLeftClick(object : View.OnClickListener {
            override fun onClick(v: View?) {
                callBack?.handleBack(1)
            }
        }).builder())
        if (arguments != null) {
            // The !! throws if either key is missing from the arguments, so a fragment built
            // without newInstance fails here.
            groupId = arguments!!.getString("groupId")!!
            quoteId = arguments!!.getString("quoteId")!!
        }

        // Runs after the ids are read, because initAllView ends by calling queryDetail, which
        // reads groupId and quoteId.
        initAllView()
    }

    /**
     * GONE removes the view from layout entirely, so the hidden tab's list takes no space.
     */
    fun setViewVisible(visible: Boolean): Int {
        return if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Keeps exactly one tab active: for example isFirst=false selects tab2 and shows line2 and
     * recycleView2, while tab1's underline and list become GONE.
     */
    private fun changeTabState(isFirst: Boolean) {
        tab1Layout!!.isSelected = isFirst
        line1View!!.visibility = setViewVisible(isFirst)
        recycleView1!!.visibility = setViewVisible(isFirst)

        tab2Layout!!.isSelected = !isFirst
        line2View!!.visibility = setViewVisible(!isFirst)
        recycleView2!!.visibility = setViewVisible(!isFirst)
    }

    private fun initAllView() {
        orderNoTv = rootView.findViewById(R.id.order_no)
        directionTv = rootView.findViewById(R.id.direction)
        endTimeTv = rootView.findViewById(R.id.end_time)
        termTv = rootView.findViewById(R.id.term)
        declaredTotalAmountTv = rootView.findViewById(R.id.declared_total_amount)
        remainPlannedRepurchaseAmountTv = rootView.findViewById(R.id.remain_planned_repurchase_amount)
        remainPlannedRepurchaseAmountHintTv = rootView.findViewById(R.id.remain_planned_repurchase_amount_hint)
        allowOverSubscriptionTv = rootView.findViewById(R.id.allow_over_subscription)
        declaredNumTv = rootView.findViewById(R.id.declared_num)
        declaredMultiplyTv = rootView.findViewById(R.id.declared_multiply)

        tab1Layout = rootView.findViewById(R.id.tab1_ll)
        line1View = rootView.findViewById(R.id.line1)
        tab2Layout = rootView.findViewById(R.id.tab2_ll)
        line2View = rootView.findViewById(R.id.line2)

        // The fragment itself handles both tab clicks and tells them apart by view id in onClick.
        tab1Layout!!.setOnClickListener(this)
        tab2Layout!!.setOnClickListener(this)

        recycleView1 = rootView.findViewById(R.id.recycleview1)
        recycleView2 = rootView.findViewById(R.id.recycleview2)

        recycleView1!!.layoutManager = LinearLayoutManager(requireContext())
        recycleView2!!.layoutManager = LinearLayoutManager(requireContext())

        val data = ArrayList<RepoQuoteItemBean>()
        userAdapter = RepoDetailAdapter(requireContext(), data)
        // The header is set before the adapter is attached to recycleView1.
        userAdapter.headerView = initUserItemHead()
        recycleView1!!.adapter = userAdapter

        adapter1 = BondDetailAdapter2()
        // Unlike the first list, this adapter is attached through its own bindToRecyclerView call
        // and is not assigned to recycleView2.adapter.
        adapter1.bindToRecyclerView(recycleView2!!)

        queryDetail()

        // The first tab is the one shown when the screen opens, whatever the request later
        // returns.
        changeTabState(true)
    }

    override fun onClick(v: View?) {
        // Only the two tab layouts register this listener, so the else branch ignores any other
        // id.
        when (v!!.id) {
            R.id.tab1_ll -> {
                changeTabState(true)
            }
            R.id.tab2_ll -> {
                changeTabState(false)
            }
            else -> {
            }
        }
    }

    fun queryDetail() {
        val apiCallback = object : ApiCallback<FundingOfferDetail>(RequestContextProvider.getContext()) {
            // Leaves the screen unchanged; only onError2 and an unsuccessful onSuccess show the
            // response message as a toast.
            override fun onError(errorMsg: String) {
            }

            override fun onError2(response: FundingOfferDetail) {
                super.onError2(response)
                if (!response.isSucceed) {
                    ToastUtils.show(response.msg())
                }
            }

            override fun onSuccess(commonModelResponse: FundingOfferDetail) {
                if (commonModelResponse.isSucceed) {
                    // A null or empty multiple becomes "", which updateHead shows through
                    // formatOrDash; the !! throws if a successful response has no repoQuote.
                    updateHead(if (TextUtils.isEmpty(commonModelResponse.multiple)) "" else commonModelResponse.multiple, commonModelResponse.repoQuote!!)
                    userAdapter.setNewData(commonModelResponse.repoquoteDtls)
                    // The second tab reuses the key/value building of RepoQuoteDetailFragment, so
                    // both screens list the same fields for a response.
                    adapter1.setNewData(RepoQuoteDetailFragment.buildKeyValues(commonModelResponse))
                } else {
                    ToastUtils.show(commonModelResponse.msg())
                }
            }
        }

        // LinkedHashMap keeps the keys in the order they are inserted below.
        val body = LinkedHashMap<String, Any>()
        body["groupId"] = groupId
        body["quoteId"] = quoteId
        body["senderId"] = MyApplication.getInstance().getSenderId()
        body["token"] = MyApplication.getInstance().token

        ApiClient.getInstance().queryRepoQuoteDetail(body, apiCallback)
    }

    companion object {
        /**
         * Both ids go into the arguments Bundle, so they are still there when the system recreates
         * the fragment and initViews reads them again.
         */
        fun newInstance(groupId: String,quoteId: String): BaseWorkFragment<*, *>? {
            val arguments = Bundle()
            val bondDetailFragment = RepurcharseQuotationFragment()
            arguments.putString("groupId",groupId)
            arguments.putString("quoteId",quoteId)
            bondDetailFragment.arguments = arguments
            return bondDetailFragment
        }
    }

    private fun initUserItemHead(): View {
        // Inflating with a null parent drops the root's XML layout params, so full-width params
        // are set explicitly below.
        val headView = LayoutInflater.from(requireContext()).inflate(R.layout.item_repurcharse_quotation_details_head, null)

        val lp = ViewGroup.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        headView.layoutParams = lp

        return headView
    }

    /**
     * Every field except the hint passes through formatOrDash, so missing values are shown in the
     * form that formatOrDash gives.
     */
    private fun updateHead(multiply: String?, quote: RepoQuote) {
        orderNoTv!!.text = TextFormatUtils.formatOrDash(quote?.quoteSn)
        directionTv!!.text = TextFormatUtils.formatOrDash(quote?.showDirection())
        // endTime is formatted with the pattern yyyy/MM/dd HH:mm:ss first, and formatOrDash then
        // handles the result.
        endTimeTv!!.text = TextFormatUtils.formatOrDash(DateUtils.formatTime(quote.endTime, "yyyy/MM/dd HH:mm:ss"))
        termTv!!.text = TextFormatUtils.formatOrDash(quote?.repoMrty)
        declaredTotalAmountTv!!.text = TextFormatUtils.formatOrDash(quote?.subAmnt)


        remainPlannedRepurchaseAmountTv!!.text = TextFormatUtils.formatOrDash(quote?.remainString())
        // The hint label is built from the direction hint inside fixed text and is not passed
        // through formatOrDash.
        remainPlannedRepurchaseAmountHintTv!!.text = "剩余计划" + quote.showDirectionHint() + "回购量(亿元)"
        allowOverSubscriptionTv!!.text = TextFormatUtils.formatOrDash(quote?.showOverSubText())
        declaredNumTv!!.text = TextFormatUtils.formatOrDash(quote?.subNum)
        // Receives the multiple value that onSuccess has already turned into "" when it was empty.
        declaredMultiplyTv!!.text = TextFormatUtils.formatOrDash(multiply)
    }
}
