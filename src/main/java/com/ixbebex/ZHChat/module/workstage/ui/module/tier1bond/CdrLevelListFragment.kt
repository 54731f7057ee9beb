/*
 * Shows certificates of deposit grouped by subject rating, in a list whose rating headers stay
 * pinned while scrolling. refresh fetches the ratings using the current filter parameters,
 * buildItems turns each rating into a header row followed by one row per issuer, and the result
 * replaces the adapter's data. bindParams and qualifying pushes both lead to refresh. Taps on
 * price groups in grid cells open or close the CdrShowView. If a response arrives before initViews
 * has created the adapter, getAdapter() returns null and the items are dropped.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.base.BaseFragment
import com.ixbebex.ZHChat.common.ICommonListener
import com.ixbebex.ZHChat.model.base.ERSResponseList
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity
import com.ixbebex.ZHChat.module.workstage.recycler.loadmore.CustomLoadMoreView
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.CdrItemAdapter
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondTierCallback
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.SubTabListener
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.SubTabPositionProvider
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondFilterResult
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.HorizontalItem
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.NcdsItem
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.PushCdr
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SUB_TAB
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SubjectRtngObj
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SubjectRtngObjHeader
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view.CdrPriceGridItemView
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view.CdrShowView
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view.PinnedHeaderItemDecoration
import com.ixbebex.ZHChat.stickyheader.StickyHeaderAdapter
import com.ixbebex.ZHChat.utils.LinkTextUtils
import java.util.Collections

/**
 * Also serves as the sticky-header source: createHolder inflates the rating header layout and
 * bindHolder fills it from the adapter item at the header position.
 */
class CdrLevelListFragment : BaseFragment(), BondTierCallback, SubTabPositionProvider, CdrPriceGridItemView.PriceGroupListener, StickyHeaderAdapter<BaseViewHolder> {
    companion object {
        /**
         * Holds the fragment whose initViews ran most recently. It stays null until then, and is
         * cleared again when that fragment is destroyed.
         */
        private var gridItemListener: CdrPriceGridItemView.PriceGroupListener? = null

        /**
         * Grid item views reach the active fragment through this; callers must handle null,
         * returned before any initViews and after that fragment's onDestroy.
         */
        fun getSharedListener(): CdrPriceGridItemView.PriceGroupListener? {
            return gridItemListener
        }
    }

    private var adapter: CdrItemAdapter? = null

    private var filterResult: BondFilterResult? = null
    /**
     * Query parameters sent to fetchSubjectRatings. refresh adds a default "issueDate" when the
     * key is absent, so the map can change without bindParams being called.
     */
    private val filterParams = HashMap<String, Any?>()

    private var showView: CdrShowView? = null
    private var recyclerView: RecyclerView? = null
    private var emptyView: TextView? = null
    private var tipView: View? = null

    /**
     * Does nothing until both the adapter and the empty view exist, so calling it before initViews
     * has no effect.
     */
    private fun updateListVisibility() {
        val myAdapter = getAdapter() ?: return
        if (emptyView == null) return
        val data: List<MultiItemEntity> = myAdapter.data
        if (data != null && data.size > 0) {
            emptyView?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
        } else {
            showEmptyView()
        }
    }

    override fun setFilterResult(ft: BondFilterResult?) {
        filterResult = ft
    }

    override fun getSubTab(): SUB_TAB? {
        return SUB_TAB.CDR_LEVEL_LIST
    }

    override fun getLayoutId(): Int {
        return R.layout.bondlist_base_fragment2
    }

    override fun hasData(): Boolean {
        return false
    }

    override fun setListener(listener: SubTabListener?) {
    }

    override fun getPosition(): Int {
        return 0
    }

    override fun getItemCount(): Int {
        return 0
    }

    override fun getFilterResult(): BondFilterResult? {
        return filterResult
    }

    fun getAdapter(): CdrItemAdapter? {
        return adapter
    }

    /**
     * Registers this fragment as the shared grid listener before anything else, replacing any
     * earlier instance.
     */
    override fun initViews() {
        gridItemListener = this
        recyclerView = rootView.findViewById(R.id.recyclerView)
        emptyView = rootView.findViewById(R.id.empty_view)
        tipView = rootView.findViewById(R.id.tv_tip)

        showView = rootView.findViewById(R.id.cdr_show_view)
        if (showView != null) {
            // Reads Tier1BondFragment.activeListener once, here; later changes to that field do
            // not reach this view.
            showView!!.onClickListener = Tier1BondFragment.activeListener
        }

        adapter = CdrItemAdapter(null)
        recyclerView!!.addItemDecoration(PinnedHeaderItemDecoration())
        adapter!!.bindToRecyclerView(recyclerView)
        // An add duration of zero makes rows from each new result set appear at once instead of
        // fading in.
        recyclerView!!.itemAnimator?.setAddDuration(0)
        adapter!!.setLoadMoreView(CustomLoadMoreView())
        adapter!!.setEnableLoadMore(false)
        emptyView!!.text = "暂无数据"
        // The initial fetch runs only after the adapter is bound, so its response has somewhere to
        // go.
        refresh()
    }

    override fun onDestroy() {
        // Clears the shared listener only while it still points here, so a newer fragment's
        // registration survives this one being destroyed.
        if (gridItemListener === this) {
            gridItemListener = null
        }
        super.onDestroy()
    }

    override fun bindHolder(holder: BaseViewHolder, headerPosition: Int) {
        val item = adapter?.getItem(headerPosition)
        // Only rating header items set the text; for any other item the holder keeps whatever it
        // showed before.
        if (item != null && item is MultiItemEntity && item is SubjectRtngObjHeader) {
            if (LinkTextUtils.isEmptyText(item.sbjctRtng)) {
                holder.getView<TextView>(R.id.tv_org_name).text = ""
            } else {
                holder.getView<TextView>(R.id.tv_org_name).text = item.sbjctRtng
            }
        }
    }

    override fun getHeaderId(position: Int): Long {
        return 0
    }

    override fun createHolder(parent: ViewGroup?): BaseViewHolder {
        // parent must be non-null; the !! throws otherwise.
        return BaseViewHolder(LayoutInflater.from(parent!!.context).inflate(R.layout.tier_cdr_subject_header_item, parent, false))
    }

    /**
     * A push with operationType "C" always refreshes. Any other push refreshes only when an
     * issueDate filter is set and equals the push's start date with "/" turned into "-", so
     * "x/y/z" matches a filter of "x-y-z". The stored issueDate must be a CharSequence or null, or
     * the cast throws.
     */
    fun handlePush(data: PushCdr) {
        val hasQueryDate = filterParams.containsKey("issueDate")
        if (TextUtils.equals("C", data.operationType)) {
            refresh()
        } else if (hasQueryDate) {
            val queryDate = filterParams["issueDate"] as CharSequence?
            if (TextUtils.equals(queryDate, data.issueStartDate?.replace("/", "-"))) {
                refresh()
            }
        }
    }

    /**
     * Hides the tip and the list and shows the empty text; returns early until initViews has found
     * the empty view.
     */
    fun showEmptyView() {
        if (emptyView == null) return
        tipView?.visibility = View.GONE
        emptyView!!.visibility = View.VISIBLE
        recyclerView!!.visibility = View.INVISIBLE
        tipView!!.visibility = View.GONE
    }

    /**
     * Output order is one header per rating, in response order, each followed by its issuer rows,
     * e.g. ratings R1 with issuers A, B and R2 with issuer C give R1, A, B, R2, C.
     */
    fun buildItems(response: ERSResponseList<SubjectRtngObj>): ArrayList<MultiItemEntity> {
        val result = ArrayList<MultiItemEntity>()
        for (data in response.data) {
            val header = SubjectRtngObjHeader(data.subjectRating)
            result.add(header)
            val ncdsList = data.ncdsList
            // groups the certificates of deposit by issuer
            val items = HashMap<String?, HorizontalItem>()

            // Reuses the row already keyed by this issuer code or creates one; three items with
            // codes A, B, A give two rows, with A holding two items. A null code is a valid key
            // too.
            ncdsList?.forEach {
                val item = items.get(it.issuerOrgCode) ?: HorizontalItem(
                    it.issuerOrgCode, it.issuerOrgName
                )
                items.put(it.issuerOrgCode, item)
                item.addNcdsItem(it)
            }
            val horizontalItems = ArrayList<HorizontalItem>()
            for (entry in items.entries) {
                horizontalItems.add(entry.value)
            }
            // Rows are sorted by ascending max update time. Rows with a null time come after the
            // rest and keep the hash map's order among themselves.
            Collections.sort(horizontalItems, HorizontalItemUpdateTimeComparator())
            result.addAll(horizontalItems)
        }
        return result
    }

    /**
     * Replaces every previous parameter rather than merging; without an "issueDate" entry, refresh
     * puts the default back in.
     */
    override fun bindParams(params: HashMap<String, Any?>?) {
        filterParams.clear()
        if (params != null)
            filterParams.putAll(params)
        refresh()
    }

    override fun onPriceGroupClick(ncdsItems: List<NcdsItem>, date: String?) {
        showView?.showList(ncdsItems, date)
    }

    override fun onPriceGroupRelease() {
        showView?.let {
            it.dismiss()
        }
    }

    /**
     * The default date is added only when missing, so a date from bindParams is kept on later
     * refreshes.
     */
    override fun refresh() {
        if (!filterParams.containsKey("issueDate")) {
            filterParams["issueDate"] = Tier1BondFragment.issuerInfo
        }
        // Closes any open price list before the data underneath it is replaced.
        showView?.dismiss()
        Tier1BondApi.fetchSubjectRatings(filterParams, object : ICommonListener {
            override fun onSucceed(result: Any?) {
                if (result != null) {
                    // Unchecked cast: the listener is assumed to deliver
                    // ERSResponseList<SubjectRtngObj>; a null result or a response that is not
                    // succeeded leaves the list unchanged.
                    val response = result as ERSResponseList<SubjectRtngObj>
                    if (response.isSucceed()) {
                        val items = buildItems(response)
                        getAdapter()?.setNewData(items)
                        getAdapter()?.expand(0)
                        updateListVisibility()
                    }
                }
            }

            // Failures are ignored, so the list keeps showing its last data.
            override fun onFailed(result: Any?) {
            }
        })
    }

    /**
     * Orders rows by maxUpdateTime with nulls last; values 5, null, 3 sort to 3, 5, null.
     */
    class HorizontalItemUpdateTimeComparator : Comparator<HorizontalItem> {

        override fun compare(o1: HorizontalItem, o2: HorizontalItem): Int {
            if (o1.maxUpdateTime == null) {
                // Two null times compare as equal, which is what keeps null rows in their original
                // relative order under a stable sort.
                return if (o2.maxUpdateTime == null) 0 else 1
            }
            if (o2.maxUpdateTime == null) {
                return -1
            }
            return o1.maxUpdateTime!!.compareTo(o2.maxUpdateTime!!)
        }
    }
}
