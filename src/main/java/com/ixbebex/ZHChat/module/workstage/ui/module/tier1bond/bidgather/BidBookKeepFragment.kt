/*
 * Shows the bid bookkeeping record for one bond, chosen through a search screen. Tapping the
 * search box opens SearchBondFragment with this fragment as its listener. onBondSelected then asks
 * the presenter to load the record, and showBidBookKeep stores the result and binds it into a
 * header view and a summary list. The review and revoke buttons each open a confirm dialog, then
 * submit a numeric operation code with the stored purchase code. Push updates and showMessage both
 * reload the current bond; the push path works only after a record has been loaded once.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.bidgather

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder
import com.ixbebex.ZHChat.model.tierbond.BidBookKeepBean
import com.ixbebex.ZHChat.model.tierbond.BidSummaryBean
import com.ixbebex.ZHChat.model.tierbond.SearchBondBean
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SUB_TAB
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.bidgather.adapter.BidSummaryAdapter
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.TierBondPushHelper
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.ronglian.util.ToastUtil
import com.ixbebex.ZHChat.utils.LinkTextUtils
import com.ixbebex.ZHChat.utils.ViewDrawableHelper
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs

class BidBookKeepFragment : WorkStageFragment2<BidGatherListener, BidGatherPresenter>(), BidGatherListener,
    View.OnClickListener,
    SearchBondFragment.OnBondSelectListener {
    private lateinit var headView: View
    private lateinit var searchLL: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var searchTv: TextView
    private lateinit var publishStartTimeTv: TextView
    private lateinit var publishEndTimeTv: TextView
    private lateinit var bondStatusTv: TextView
    private lateinit var applyPurchaseNoTv: TextView
    private lateinit var entrustAccountTv: TextView
    private lateinit var reviewAccountTv: TextView
    private lateinit var reviewerTv: TextView
    private lateinit var operatorTv: TextView
    private lateinit var bondUpdateTimeTv: TextView

    /**
     * Seven blank rows, built in initViews and shown before a bond is loaded or when the loaded
     * bond is not in the gathered branch.
     */
    private lateinit var initList: MutableList<BidSummaryBean>
    private lateinit var reviewTv: TextView
    private lateinit var revokeTv: TextView
    private lateinit var searchBean: SearchBondBean
    /**
     * Read from the "bondCode" argument (default 0) in initViews and passed on to
     * SearchBondFragment.withBondCode.
     */
    private var bondCode: Int = 0
    private lateinit var bookKeepDetail: BidBookKeepBean
    private lateinit var adapter: BidSummaryAdapter
    /**
     * Set only in the gathered branch of bindBondDetail. It is the value sent with every review or
     * revoke submit.
     */
    internal lateinit var prchsCd: String

    /**
     * true means revoke and sends "3"; false means review and sends "2". The presenter call runs
     * only from the dialog's okAction, so cancelling sends nothing.
     */
    private fun assertDialog(reviewType: Boolean) {
        if (reviewType) {//撤销
            AlertDialogs.showAlertFragment(this) {
                content = "是否确认撤销该条债券信息？"
                okAction = { presenter.submitOperation("3", prchsCd) }
            }
        } else {//复核
            AlertDialogs.showAlertFragment(this) {
                content = "是否确认复核该条债券信息？"
                okAction = { presenter.submitOperation("2", prchsCd) }
            }
        }
    }

    private fun initHeadView() {
        headView = LayoutInflater.from(requireContext()).inflate(R.layout.item_header_bid_gather, null)
        headView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // These views live in the header, not in rootView. This method must run before
        // adapter.setHeaderView in initViews.
        bondStatusTv = headView.findViewById(R.id.bond_status)
        applyPurchaseNoTv = headView.findViewById(R.id.apply_purchase_no)
        entrustAccountTv = headView.findViewById(R.id.entrust_account)
        reviewerTv = headView.findViewById(R.id.reviewer)
        operatorTv = headView.findViewById(R.id.operator)
        bondUpdateTimeTv = headView.findViewById(R.id.bond_update_time)
        reviewAccountTv = headView.findViewById(R.id.review_account)
    }

    /**
     * Turns text that LinkTextUtils reports as empty into the "- -" placeholder, so header fields
     * never show blank. Other text is returned unchanged.
     */
    private fun formatOrDash(text: String?): String? {
        if (LinkTextUtils.isEmptyText(text)) return "- -"
        return text
    }

    private fun bindBondDetail() {
        if (bookKeepDetail == null) return
        searchTv.text = bookKeepDetail.bondInfo!!.showName()
        publishStartTimeTv.text = "${bookKeepDetail.bondInfo!!.issueStartTime}"
        publishEndTimeTv.text = "${bookKeepDetail.bondInfo!!.issueOverTime}"

        // A soure value of "0" selects the gathered branch, which binds issue info and the bond's
        // own summary list. Any other value resets the header to placeholders and shows the seven
        // blank rows.
        val isGathered = TextUtils.equals(bookKeepDetail.bondInfo!!.soure, "0")
        if (isGathered) {
            bookKeepDetail.issueInfo?.apply {
                this@BidBookKeepFragment.prchsCd = this.prchsCd
                applyPurchaseNoTv.text = formatOrDash(this.prchsCd)
                entrustAccountTv.text = formatOrDash(this.dpstAcntNm)
                reviewAccountTv.text = formatOrDash(this.dpstAcntNo)
                reviewerTv.text = formatOrDash(this.revUsrNm)
                operatorTv.text = formatOrDash(this.operUsrNm)
                bondUpdateTimeTv.text = formatOrDash(this.updTm)

                // Both buttons are disabled first, so each state enables only what it allows.
                // State "1" enables both, "2" enables revoke only, and "3" or any other value
                // enables neither. For example, state "2" shows 已投标 with review disabled.
                reviewTv.isEnabled = false
                revokeTv.isEnabled = false
                when (this.state) {
                    "1" -> {
                        bondStatusTv.text = "待复核"
                        // Review and revoke are enabled only here and in state "2", inside the
                        // same block that assigns prchsCd.
                        reviewTv.isEnabled = true
                        revokeTv.isEnabled = true
                    }
                    "2" -> {
                        bondStatusTv.text = "已投标"
                        revokeTv.isEnabled = true
                    }
                    "3" -> {
                        bondStatusTv.text = "已撤销" //3撤销
                    }
                    else -> {
                        bondStatusTv.text = "- -"
                    }
                }
            }
            // In the gathered branch the list must be non-null, or the !! throws.
            val histories = bookKeepDetail.markSummaryList!!
            adapter.refreshData(histories)
        } else {
            // The status text reads 待复核 here, but both buttons stay disabled, so no operation can
            // be submitted for this bond.
            bondStatusTv.text = "待复核"
            applyPurchaseNoTv.text = formatOrDash("")
            entrustAccountTv.text = formatOrDash("")
            reviewAccountTv.text = formatOrDash("")
            reviewerTv.text = formatOrDash("")
            operatorTv.text = formatOrDash("")
            bondUpdateTimeTv.text = formatOrDash("")
            reviewTv.isEnabled = false
            revokeTv.isEnabled = false
            adapter.refreshData(initList)
        }
    }

    /**
     * Ignores sendType and always reloads the bond last picked in onBondSelected.
     */
    override fun showMessage(sendType: String) {
        presenter.loadBookkeep(searchBean.bondId)
    }

    override fun getHideViews(): Array<out View>? {
        return arrayOf(rootView.findViewById(R.id.pageView))
    }

    override fun getContainerView(): ViewGroup? {
        return rootView.findViewById(R.id.fragment_container)
    }

    /**
     * Only three view ids are handled; clicks from any other view do nothing.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.review -> assertDialog(false)
            R.id.revoke -> assertDialog(true)
            // Setting the listener routes the chosen bond back to onBondSelected. bondCode is
            // handed to the search screen through withBondCode.
            R.id.search_ll -> showContentAtContainer(SearchBondFragment().also {
                it.listener = this;SearchBondFragment.withBondCode(bondCode, it)
            })
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_bid_gather

    override fun hasOwnTitleBar() = true

    override fun createPresenter(): BidGatherPresenter = BidGatherPresenter()

    override fun initViews() {
        super.initViews()
        setTitleBar(
            TitleBarConfigBuilder()
                .setTitle("投标簿记")
                .setLeftClick(View.OnClickListener { goBack(1) })
                .builder()
        )
        initHeadView()
        // Falls back to 0 when the fragment has no arguments.
        bondCode = arguments?.getInt("bondCode", 0) ?: 0
        recyclerView = rootView.findViewById(R.id.recycleview)
        publishEndTimeTv = rootView.findViewById(R.id.publish_end_time)
        publishStartTimeTv = rootView.findViewById(R.id.publish_start_time)
        searchLL = rootView.findViewById(R.id.search_ll)
        searchTv = rootView.findViewById(R.id.search)
        reviewTv = rootView.findViewById(R.id.review)
        revokeTv = rootView.findViewById(R.id.revoke)

        // Draws the search box with a 1dp stroke (converted to pixels), a grey stroke colour and a
        // white fill.
        ViewDrawableHelper.setStrokedBackground(
            searchLL,//边框
            DensityUtil2.dpToPx(1.0f),
            100,
            resources.getColor(R.color.color_E0E0E0),
            resources.getColor(R.color.white)
        )
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter = BidSummaryAdapter(requireContext())
        // headView must already be inflated by initHeadView at this point.
        adapter.headerView = headView
        initList = mutableListOf<BidSummaryBean>().also {
            repeat(7) { _ ->
                BidSummaryBean("", "", "", "", "", "").also { bean ->
                    it.add(bean)
                }
            }
        }
        // The placeholder rows fill the list before any network result arrives.
        adapter.refreshData(initList)
        recyclerView.adapter = adapter

        searchLL.setOnClickListener(this)
        revokeTv.setOnClickListener(this)
        reviewTv.setOnClickListener(this)
        // Listens on the MY_SUBSCRIPTION tab. Pushes that arrive before any record is loaded, or
        // that carry an empty id, are dropped. A reload happens only when the pushed id equals the
        // bondID of the record on screen.
        TierBondPushHelper.getInstance().addListener(SUB_TAB.MY_SUBSCRIPTION, object : TierBondPushHelper.TierBondListenerAdapter() {
            override fun onBidBookUpdated(bondID: String?) {
                if (!this@BidBookKeepFragment::bookKeepDetail.isInitialized || TextUtils.isEmpty(bondID)) return
                if (TextUtils.equals(bookKeepDetail.bondInfo!!.bondID, bondID)) {
                    presenter.loadBookkeep(bondID!!)
                }
            }
        })
    }

    /**
     * The record must be stored before binding, because bindBondDetail reads only the field.
     */
    override fun showBidBookKeep(detail: BidBookKeepBean) {
        bookKeepDetail = detail
        bindBondDetail()
    }

    /**
     * Only errorMsg is shown; errorCode is not used.
     */
    override fun showTenderResult(errorCode: String, errorMsg: String) {
        ToastUtil.showShortToast(errorMsg)
    }

    /**
     * Shown the same way as showTenderResult: a short toast of errorMsg.
     */
    override fun showBidError(errorCode: String, errorMsg: String) {
        ToastUtil.showShortToast(errorMsg)
    }

    /**
     * Storing searchBean lets showMessage reload the same bond later. The label joins the two
     * display parts with "/", for example "A/B".
     */
    override fun onBondSelected(data: SearchBondBean) {
        searchBean = data
        searchTv.text = "${data.showBondOne}/${data.showBondTwo}"
        presenter.loadBookkeep(data.bondId)
    }

    companion object Factory {
        /**
         * Modifies and returns the given instance instead of creating one. It keeps any existing
         * arguments and adds bondCode, which initViews reads back.
         */
        fun newInstance(targetBondCode: Int, target: BidBookKeepFragment): BidBookKeepFragment {
            target.arguments = (target.arguments ?: Bundle()).also {
                it.putInt("bondCode", targetBondCode)
            }
            return target
        }
    }
}
