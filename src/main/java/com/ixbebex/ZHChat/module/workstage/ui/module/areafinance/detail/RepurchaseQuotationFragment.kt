/*
 * Abstract base for a two-tab repurchase quote screen. initViews first stores groupId and quoteId
 * from the arguments, then bindViews looks up the header text views and two lists, gives each list
 * a vertical LinearLayoutManager, and sends tab clicks to this fragment. The first tab starts
 * selected. switchTab then shows exactly one of the two lists at a time. Subclasses reach the
 * stored ids through getGroupId and getQuoteId and fill the views themselves.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.detail

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.base.BaseView2
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2

/**
 * 购回报价
 */
abstract class RepurchaseQuotationFragment : WorkStageFragment2<BaseView2?, BasePresenter<BaseView2?>?>(), View.OnClickListener {
    /**
     * This class attaches no adapter to either list; it only sets layout managers and visibility.
     */
    lateinit var recycleView1: RecyclerView
    lateinit var recycleView2: RecyclerView
    private var groupId: String? = null
    private var quoteId: String? = null
    lateinit var orderNoTv: TextView
    lateinit var directionTv: TextView
    lateinit var termTv: TextView
    lateinit var endTimeTv: TextView
    lateinit var declaredTotalAmount: TextView
    lateinit var declaredTotalAmountTitle: TextView
    lateinit var remainPlannedRepurchaseAmount: TextView
    lateinit var remainPlannedRepurchaseAmountHint: TextView
    lateinit var allowOverSubscription: TextView
    lateinit var declaredNum: TextView
    lateinit var declaredMultiply: TextView
    lateinit var declaredMultiplyll: View
    lateinit var tab1LL: LinearLayout
    lateinit var tab2LL: LinearLayout
    lateinit var line1: View
    lateinit var line2: View
    /**
     * Every lateinit view is assigned here. Reading any of them, or calling switchTab, before this
     * method runs throws UninitializedPropertyAccessException.
     */
    private fun bindViews() {
        orderNoTv = rootView.findViewById(R.id.order_no)
        directionTv = rootView.findViewById(R.id.direction)
        endTimeTv = rootView.findViewById(R.id.end_time)
        termTv = rootView.findViewById(R.id.term)
        declaredTotalAmount = rootView.findViewById(R.id.declared_total_amount)
        declaredTotalAmountTitle = rootView.findViewById(R.id.declared_total_amount_title)
        remainPlannedRepurchaseAmount = rootView.findViewById(R.id.remain_planned_repurchase_amount)
        remainPlannedRepurchaseAmountHint = rootView.findViewById(R.id.remain_planned_repurchase_amount_hint)
        allowOverSubscription = rootView.findViewById(R.id.allow_over_subscription)
        declaredNum = rootView.findViewById(R.id.declared_num)
        declaredMultiply = rootView.findViewById(R.id.declared_multiply)
        declaredMultiplyll = rootView.findViewById(R.id.declared_multiply_ll)
        tab1LL = rootView.findViewById(R.id.tab1_ll)
        line1 = rootView.findViewById(R.id.line1)
        tab2LL = rootView.findViewById(R.id.tab2_ll)
        line2 = rootView.findViewById(R.id.line2)
        tab1LL.setOnClickListener(this)
        tab2LL.setOnClickListener(this)
        recycleView1 = rootView.findViewById(R.id.recycleview1)
        recycleView2 = rootView.findViewById(R.id.recycleview2)
        recycleView1.setLayoutManager(LinearLayoutManager(context))
        recycleView2.setLayoutManager(LinearLayoutManager(context))
        // Starts on the first tab, so recycleView2 is hidden until the second tab is clicked.
        switchTab(true)
    }

    override fun hasOwnTitleBar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_repurchase_quotation
    }

    override fun initViews() {
        if (arguments != null) {
            groupId = arguments?.getString("groupId")
            quoteId = arguments?.getString("quoteId")
            arguments!!.getInt("childTabCode", 0)
        }
        // Runs after the ids are read, so they are available once the views exist.
        bindViews()
    }

    fun getGroupId(): String? {
        return groupId
    }

    fun getQuoteId(): String? {
        return quoteId
    }

    /**
     * With true, tab1 is selected and line1 and recycleView1 are visible, while line2 and
     * recycleView2 are gone. With false, the two sets swap.
     */
    fun switchTab(tab1: Boolean) {
        tab1LL.setSelected(tab1)
        line1.setVisibility(visibilityOf(tab1))
        recycleView1.setVisibility(visibilityOf(tab1))
        tab2LL.setSelected(!tab1)
        line2.setVisibility(visibilityOf(!tab1))
        recycleView2.setVisibility(visibilityOf(!tab1))
    }

    fun visibilityOf(value: Boolean): Int {
        // GONE rather than INVISIBLE, so the hidden list and underline take up no layout space.
        return if (value) View.VISIBLE else View.GONE
    }

    /**
     * Only the two tab containers register this listener. Any other id is ignored, and a null view
     * throws through the !! operator.
     */
    override fun onClick(v: View?) {
        val id: Int = v!!.getId()
        if (id == R.id.tab1_ll) {
            switchTab(true)
        } else if (id == R.id.tab2_ll) {
            switchTab(false)
        }
    }
}
