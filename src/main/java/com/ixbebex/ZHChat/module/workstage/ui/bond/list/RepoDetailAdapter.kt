/*
 * Shows RepoQuoteItemBean records in a RecyclerView, optionally preceded by one caller-supplied
 * header view. When headerView is set, position 0 is the header and every item sits one position
 * later. getItemCount, getItemViewType and onBindViewHolder all apply that same shift of one.
 * setNewData replaces the list and redraws everything.
 */
package com.ixbebex.ZHChat.module.workstage.ui.bond.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.push.BondQuoteUtils
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.RepoQuoteItemBean
import com.ixbebex.ZHChat.utils.DateUtils

class RepoDetailAdapter(private var context: Context, items: List<RepoQuoteItemBean>?) :
    RecyclerView.Adapter<RepoDetailAdapter.QuoteDetailViewHolder>() {
    private var items: List<RepoQuoteItemBean>? = null
    var headerView: View? = null

    override fun onBindViewHolder(holder: QuoteDetailViewHolder, position: Int) {
        // Position 0 is the header row when headerView is set
        if (getItemViewType(position) == TYPE_ITEM) {
            // Example: with a header and three items, getItemCount is 4 and position 2 binds
            // items[1]. Without a header, position 2 binds items[2].
            val item = items!![if (headerView != null) position - 1 else position]
            holder.name!!.text = BondQuoteUtils.emptyToDash(item.cpName)
            holder.whiteList!!.text = BondQuoteUtils.emptyToDash(item.showWhiteText())
            holder.org!!.text = BondQuoteUtils.emptyToDash(item.cpDept)
            holder.purchaseAmount!!.text = BondQuoteUtils.emptyToDash(item.repoAmnt)
            holder.repoRate!!.text = BondQuoteUtils.emptyToDash(item.cpRate)
            holder.declareTime!!.text =
                BondQuoteUtils.emptyToDash(DateUtils.formatDate(item.repoTime, "yyyy/MM/dd HH:mm:ss"))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuoteDetailViewHolder {
        // The header becomes the holder's view directly, without inflation. getItemViewType
        // reports TYPE_HEADER only while headerView is non-null, which keeps the !! from failing.
        if (viewType == TYPE_HEADER)
            return QuoteDetailViewHolder(headerView!!)
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_repurcharse_quotation_details, parent, false)
        return QuoteDetailViewHolder(view)
    }

    override fun getItemCount(): Int {
        // items must be non-null here. setNewData always stores a list, putting an empty one in
        // place of null.
        return if (headerView != null) items!!.size + 1 else items!!.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0 && headerView != null) {
            TYPE_HEADER
        } else TYPE_ITEM
    }

    fun setNewData(data: List<RepoQuoteItemBean>?) {
        if (data == null) items = ArrayList() else items = data
        notifyDataSetChanged()
    }

    inner class QuoteDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView? = null
            private set
        var whiteList: TextView? = null
            private set
        var org: TextView? = null
            private set
        var purchaseAmount: TextView? = null
            private set
        var repoRate: TextView? = null
            private set
        var declareTime: TextView? = null
            private set

        init {
            // The header view has none of the item fields
            if (itemView != headerView) {
                name = itemView.findViewById<View>(R.id.name) as TextView
                whiteList = itemView.findViewById<View>(R.id.white_list) as TextView
                org = itemView.findViewById<View>(R.id.org) as TextView
                purchaseAmount = itemView.findViewById<View>(R.id.purchase_amount) as TextView
                repoRate = itemView.findViewById<View>(R.id.repo_rate) as TextView
                declareTime = itemView.findViewById<View>(R.id.declare_time) as TextView
            }
        }
    }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
    }

    /**
     * This must stay below the items = null declaration. Kotlin runs property initializers and
     * init blocks in source order, so if it came first, the list from the constructor would be
     * overwritten with null.
     */
    init {
        this.items = items
    }
}
