/*
 * Base class for the quote pages. It implements BondDetailView with empty callbacks, so each page
 * overrides only what it needs. It also carries the tabType that BondMarketQuoteFragment sets, a
 * default page height and a code filter. The host calls refreshData after it changes tabType on an
 * attached page.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail

import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondBasicInfoResponse
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondQuoteDetailInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondQuoteInfoResponse
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondTrendInfo
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.utils.DensityUtil2
import java.util.HashMap

abstract class BondQuoteTabFragment : WorkStageFragment2<BondDetailView, BondDetailPresenter>(),
    BondDetailView {
    /**
     * Returns a new empty map on each call.
     */
    override fun getRequestTag(): HashMap<String, Any> {
        return HashMap()
    }
    /**
     * Stays TAB_BORROW_LEND until the host sets it.
     */
    var tabType = BondMarketDetailFragment.TAB_BORROW_LEND

    /**
     * The host sizes its pager from this value, so a page overrides it when its content needs a
     * different height.
     */
    open fun getItemHeight(): Int {
        return DensityUtil2.dpToPx(250f)
    }

    /**
     * Returns false for the codes listed under the current tabType. TAB_KECHEN rejects only "12",
     * so "1" passes. Any tabType without its own branch rejects every listed code. A null s
     * matches no literal, so it is allowed.
     */
    fun isCodeAllowed(s: String?): Boolean {
        if (tabType == BondMarketDetailFragment.TAB_KECHEN) {
            return "12" != s
        } else if (tabType == BondMarketDetailFragment.TAB_NO_DEAL) {
            return "13" != s && "14" != s && "15" != s && "16" != s &&
                    "17" != s && "18" != s && "19" != s && "20" != s
        } else if (tabType == BondMarketDetailFragment.TAB_TODAY) {
            return "1" != s && "3" != s && "6" != s && "7" != s && "8" != s && "9" != s
        }

        return "1" != s && "3" != s && "6" != s && "7" != s && "8" != s && "9" != s &&
                "12" != s && "13" != s && "14" != s && "15" != s && "16" != s &&
                "17" != s && "18" != s && "19" != s && "20" != s
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun onQuoteInfoLoaded(bondQuoteInfoResponse: BondQuoteInfoResponse) {
    }

    override fun onQuoteDetailLoaded(
        boolean: Boolean,
        bondQuoteDetailInfo: BondQuoteDetailInfo?,
        b: Boolean
    ) {
    }

    override fun onBasicInfoLoaded(boolean: Boolean, bondBasicInfoResponse: BondBasicInfoResponse) {
    }

    override fun onTrendLoaded(tabType: Int, dealInfo: MutableList<BondTrendInfo>?) {
    }

    abstract fun refreshData()

}
