/*
 * Shows one tab's list of completed bond deals in a RecyclerView whose adapter is built over the
 * fragment's own deals list. setDealList rebuilds that list from a full snapshot, and
 * onDealUpdated applies one pushed deal as a remove, insert or in-place replace. Both do their
 * work in a block posted to the RecyclerView, and both silently do nothing until onViewCreated has
 * set the view and adapter. A scroll listener records whether the user has left the top, so that
 * new rows only scroll the list back to the top when they have not.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.recycler.manager.RecyclerViewLinearLayoutManager
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.popup.BubblePopupWindow
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondDealInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteManager
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.ViewDrawableHelper
import com.ixbebex.ZHChat.utils.skin.SkinQuickAdapter
import com.ixbebex.ZHChat.utils.skin.SkinUtils
import com.ixbebex.ZHChat.utils.skin.THEMESTYLE

/**
 * 已成交
 */
@SuppressLint("NonConstantResourceId")
class BondDealFragment : BondQuoteTabFragment() {
    /**
     * True once the first visible row is past position 0. Insertions use it to decide whether to
     * jump back to the top.
     */
    private var scrolledDown = false
    /**
     * This same list object backs DealAdapter, so the edits made in onDealUpdated and setDealList
     * are what the adapter shows.
     */
    private var deals: MutableList<BondDealInfo> = mutableListOf()
    /**
     * Holds a sorted copy of the last full list, from which deals is filtered.
     */
    private val sourceDeals = mutableListOf<BondDealInfo>()

    private fun showRemarkPopup(view: TextView) {
        val layout = view.layout ?: return
        // The popup opens only when the last line is ellipsized, meaning the text was cut off.
        // Text that fits gets no bubble.
        if (layout.getEllipsisCount(layout.lineCount - 1) > 0) {
            BubblePopupWindow(requireContext()).apply {
                setAnchorView(view)
                contentView.findViewById<TextView>(R.id.market_remarks).text = view.text
                showAtAnchor()
            }
        }
    }

    private var recyclerView: RecyclerView? = null
    private var layoutManager: RecyclerViewLinearLayoutManager? = null
    private var dealAdapter: DealAdapter? = null
    /**
     * Reloading is delegated to BondMarketDetailFragment.refreshDetail.
     */
    override fun refreshData() {
        tabType
        BondMarketDetailFragment.refreshDetail()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SkinUtils.skinBaseActivity(this)
        recyclerView = requireView().findViewById(R.id.recyclerView)
        layoutManager = RecyclerViewLinearLayoutManager(requireContext())
        recyclerView?.layoutManager = layoutManager
        // The list is told that adapter changes never resize the RecyclerView itself.
        recyclerView?.setHasFixedSize(true)
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                //判断列表是否已离开顶部
                val firstVisibleItemPosition = layoutManager?.findFirstVisibleItemPosition()
                // Any first visible position above 0 counts as scrolled away. For example,
                // position 3 sets the flag and position 0 clears it.
                scrolledDown = firstVisibleItemPosition!! > 0
            }
        })
        // The adapter is built over this same list object. Edits to deals below change what the
        // adapter shows, and the notify calls in the same posted block report each change.
        dealAdapter = DealAdapter(deals)
        SkinUtils.skinAdapterView(requireContext(), dealAdapter)
        dealAdapter?.bindToRecyclerView(recyclerView)
        // Fires only for child views that bindSkinItem registered with addOnLongClickListener.
        // Returning true consumes the long press for every child.
        dealAdapter?.setOnItemChildLongClickListener(BaseQuickAdapter.OnItemChildLongClickListener { _, v, _ ->
            if ((v.id == R.id.market_detail_deal_price || v.id == R.id.market_detail_deal_vol) && v is TextView) {
                showRemarkPopup(v)
            }
            true
        })
    }

    /**
     * 已成交列表
     */
    private class DealAdapter(list: MutableList<BondDealInfo>) : SkinQuickAdapter<BondDealInfo, BaseViewHolder>(
        R.layout.item_bond_market_detail_deal_layout, list
    ) {
        /**
         * Left empty because all row binding is done in bindSkinItem, which also receives the
         * theme.
         */
        override fun convert(helper: BaseViewHolder?, item: BondDealInfo?) {

        }

        override fun bindSkinItem(helper: BaseViewHolder?, item: BondDealInfo?, themestyle: THEMESTYLE?) {
            if (item != null) {
                bindSourceTag(
                    item.quoteSource,
                    helper?.getView<TextView>(R.id.market_detail_deal_source),
                    helper?.getView(R.id.source_tag)
                )
                // formatValue replaces a missing field with a dash placeholder, so empty cells
                // never appear blank.
                helper?.setText(R.id.market_detail_deal_price, formatValue(item.deltaPrice))
                helper?.setText(R.id.market_detail_deal_vol, formatValue(item.tradeVolume))
                helper?.setText(R.id.market_detail_deal_dir, formatValue(item.deltaPriceDirection))
                // A time of 0 or less is treated as absent and shown as the placeholder.
                if (item.getTime() > 0) {
                    helper?.setText(R.id.market_detail_deal_time, formatValue(DateUtils.formatTime(item.getTime())))
                } else {
                    helper?.setText(R.id.market_detail_deal_time, formatValue(""))
                }
                // This starts from the themed default colour, which the direction codes below may
                // override. An unknown direction code keeps the default, the same colour as "TRD".
                var color = if (themestyle == THEMESTYLE.STYLE_DEFAULT) {
                    Color.parseColor("#FF323435")
                } else {
                    Color.parseColor("#34C451")
                }
                val deltaPriceDirection = item.deltaPriceDirection
                if (deltaPriceDirection != null) {
                    when (deltaPriceDirection) {
                        "GVN" -> {
                            color = Color.parseColor(if (themestyle == THEMESTYLE.STYLE_DEFAULT) "#FFEC9515" else "#F3E35F")
                        }
                        "TRD" -> {
                            color = if (themestyle == THEMESTYLE.STYLE_DEFAULT) {
                                Color.parseColor("#FF323435")
                            } else {
                                Color.parseColor("#34C451")
                            }
                        }
                        "TKN" -> {
                            color = Color.parseColor(if (themestyle == THEMESTYLE.STYLE_DEFAULT) "#FF1FA9E8" else "#5EC0F5")
                        }
                    }
                }
                (helper?.getView<View>(R.id.market_detail_deal_dir) as TextView).setTextColor(color)
                // The row holding the last item in the data gets a 0.5dp divider. Every other row
                // gets a fixed height of 2 pixels.
                if (getItemPosition(item) == data.size - 1) {
                    helper?.getView<View>(R.id.line)?.layoutParams?.height = DensityUtil2.dpToPx(0.5f)
                } else {
                    helper?.getView<View>(R.id.line)?.layoutParams?.height = 2
                }
                // These registrations make long presses on price and volume reach the fragment's
                // child long-click listener.
                helper?.addOnLongClickListener(R.id.market_detail_deal_price)
                helper?.addOnLongClickListener(R.id.market_detail_deal_vol)
            }
        }

        fun formatValue(value: String?): String? {
            // Three inputs give the placeholder: the literal text "null", a null value and an
            // empty string. For example, "null", null and "" all become "- -", while "99.5" is
            // returned unchanged.
            if ("null" == value) {
                return "- -"
            }
            return if (TextUtils.isEmpty(value)) "- -" else value
        }

        /**
         * 绑定来源标识
         */
        fun bindSourceTag(value: String?, tvTag: TextView?, view: View?) {
            // Each known source code sets the tag text and picks a colour for the tag background.
            // An unknown code leaves the text untouched and uses colour 0.
            val color = when (value) {
                "1" -> {
                    tvTag?.text = "国际"
                    Color.parseColor("#A93736")
                }
                "3" -> {
                    tvTag?.text = "平安"
                    Color.parseColor("#D0631C")
                }
                "6" -> {
                    tvTag?.text = "国利"
                    Color.parseColor("#117388")
                }
                "7" -> {
                    tvTag?.text = "中诚"
                    Color.parseColor("#648421")
                }
                "8" -> {
                    tvTag?.text = "信唐"
                    Color.parseColor("#77418C")
                }
                "9" -> {
                    tvTag?.text = "上田"
                    Color.parseColor("#ECC100")
                }
                "12" -> {
                    tvTag?.text = "X-Bond"
                    Color.parseColor("#4488F2")
                }
                "13" -> {
                    tvTag?.text = "中信"
                    Color.parseColor("#EE9245")
                }
                "14" -> {
                    tvTag?.text = "东方"
                    Color.parseColor("#8D30C2")
                }
                "15" -> {
                    tvTag?.text = "中金"
                    Color.parseColor("#5A0E07")
                }
                "16" -> {
                    tvTag?.text = "平安"
                    Color.parseColor("#D95E29")
                }
                "17" -> {
                    tvTag?.text = "华泰"
                    Color.parseColor("#FC4147")
                }
                "18" -> {
                    tvTag?.text = "国泰"
                    Color.parseColor("#00CBF9")
                }
                "19" -> {
                    tvTag?.text = "民生"
                    Color.parseColor("#792067")
                }
                "20" -> {
                    tvTag?.text = "浙商"
                    Color.parseColor("#E02835")
                }
                else -> 0
            }
            // The tag background is a drawable with corners of 3dp, built from the colour chosen
            // above.
            view?.background = ViewDrawableHelper.createStrokedDrawable(0, DensityUtil2.dpToPx(3f), 0, color)
        }


    }

    /**
     * 来新的数据
     */
    fun onDealUpdated(deal: BondDealInfo?) {
        // Updates that arrive before the view exists, or that carry a null deal, are dropped. The
        // posted block runs later on the main thread, after any work already queued there.
        if (recyclerView != null && dealAdapter != null && deal != null) recyclerView?.post {
            // A doneState of "1" removes the deal. Matching uses indexOf, so it relies on
            // BondDealInfo equality, and an unknown deal is ignored.
            if ("1" == deal.doneState) {
                val index = deals.indexOf(deal)
                if (index == -1) {
                    return@post
                }
                deals.removeAt(index)
                // The index is captured and notified on the same UI frame.
                dealAdapter?.notifyItemRemoved(index)
            } else {
                // Deals outside the summary tab are kept only when their quoteType is "10".
                if (tabType != BondMarketDetailFragment.getSummaryTabType() && "10" != deal.quoteType) {
                    return@post
                }
                if (isCodeAllowed(deal.quoteSource)) {
                    return@post
                }
                val index = deals.indexOf(deal)
                // When the deal is new and the list's first item has a later time, the deal
                // belongs further down. It is then appended, the whole list is re-sorted and the
                // adapter fully refreshed. For example, with the first item at 10:05 and a new
                // deal at 10:03, the list is re-sorted; a new deal at 10:07 is simply inserted at
                // position 0.
                if (index == -1) {
                    // 插入新行
                    if (deals.size > 0 && deals[0].getTime() > deal.getTime()) {
                        deals.add(deal)
                        deals.sort()
                        dealAdapter?.notifyDataSetChanged()
                        if (!scrolledDown) {
                            recyclerView?.scrollToPosition(0)
                        }
                        return@post
                    }
                    deals.add(0, deal)
                    dealAdapter?.notifyItemInserted(0)
                    if (!scrolledDown) {
                        recyclerView?.scrollToPosition(0)
                    }
                } else {
                    // 更新
                    deals[index] = deal
                    // An existing entry is replaced at the same index, so only that row is
                    // rebound.
                    dealAdapter?.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * 设置全量数据
     */
    fun setDealList(fullList: MutableList<BondDealInfo>?) {
        if (recyclerView != null
            && dealAdapter != null
            && fullList != null
        ) recyclerView?.post {
            // The snapshot is copied and sorted before filtering, so deals keeps the sorted order.
            sourceDeals.clear()
            sourceDeals.addAll(fullList)
            sourceDeals.sort()
            deals.clear()
            // The organization check is read once for the whole pass, not once per item.
            val quoteManager = BondQuoteManager.getInstance()
            val isSpecialOrganization = quoteManager.isSpecialOrganization()
            sourceDeals.forEach {
                // Done deals are left out of the full list, matching how onDealUpdated removes
                // them.
                if ("1" == it.doneState) {
                    return@forEach
                }
                if (isCodeAllowed(it.quoteSource)) {
                    return@forEach
                }
                //过滤当前tab的数据
                if (tabType == BondMarketDetailFragment.getOrganizationTabType()) {
                    // On the organization tab, a special organization drops sources that
                    // isOtherOrganization reports. Any other organization drops sources that
                    // isAuthorized reports.
                    if (isSpecialOrganization && BondQuoteManager.getInstance().isOtherOrganization(it.quoteSource)
                        || !isSpecialOrganization && BondQuoteManager.getInstance().isAuthorized(it.quoteSource)
                    ) {
                        return@forEach
                    }
                }

                // Items that pass every filter are kept in sorted order. The same deals list is
                // then passed to setNewData.
                deals.add(it)
            }
            // The filtered list is handed to the adapter on the same UI frame as the rebuild.
            dealAdapter?.setNewData(deals)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_bond_market_deatail_deal
    }

    companion object {
        /**
         * The fragment gets an empty arguments Bundle and no parameters.
         */
        fun create(): BondDealFragment {
            val fragment = BondDealFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
