/*
 * Shows a list of bid summary rows below a single header view in a RecyclerView. Adapter position
 * 0 is always the header, and position n maps to data index n - 1. The caller must assign
 * headerView before the list first lays out, then push rows with refreshData, which replaces the
 * whole list and redraws. Row holders bind three text views, fill them through formatContent, and
 * alternate two background colours.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.bidgather.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.model.tierbond.BidSummaryBean

class BidSummaryAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until refreshData is first called; while it is null, only the header is shown.
     */
    private var data: List<BidSummaryBean>? = null
    var headerView: View? = null

    override fun getItemCount(): Int {
        // One extra slot is kept for the header, so a missing list still gives a count of 1, and
        // three rows give 4.
        return if (data == null) 1 else data!!.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) TYPE_HEADER else TYPE_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header holder has no bound text views, so position 0 must be skipped here.
        if (!isHeaderPosition(position)) {
            val summaryHolder = holder as SummaryViewHolder
            val data = data!![position - 1]
            summaryHolder.makeBidTv.text = formatContent(data.mergeBidTenderMarker, null)
            summaryHolder.referenceRate.text = formatContent(data.mergeTenderRate, null)
            summaryHolder.makeBidAmount.text = formatContent(data.mergeUploadBidTenderQuantity, null)
            // Stripes count from the first data row: position 1 (index 0) gets the light blue,
            // position 2 (index 1) gets white, and position 3 is blue again.
            if ((position - 1) % 2 == 0) {
                summaryHolder.itemView.setBackgroundColor(Color.parseColor("#EEF5FD"))
            } else {
                summaryHolder.itemView.setBackgroundColor(context.resources.getColor(R.color.white))
            }
        }
    }

    /**
     * Empty content becomes the "- -" placeholder and the suffix is ignored. Otherwise a non-empty
     * suffix is appended, so "3.5" with "%" gives "3.5%", and a null or empty suffix leaves the
     * text as it is.
     */
    fun formatContent(content: String, suffix: String?): String {
        var content = content
        content = if (TextUtils.isEmpty(content)) {
            "- -"
        } else {
            if (!TextUtils.isEmpty(suffix)) {
                content + suffix
            } else {
                content
            }
        }
        return content
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_HEADER) {
            // The same headerView instance backs the header holder; if it is still null here, the
            // !! throws.
            SummaryViewHolder(headerView!!)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bid_gather, parent, false)
            SummaryViewHolder(view)
        }
    }

    fun refreshData(infos: List<BidSummaryBean>) {
        data = infos
        notifyDataSetChanged()
    }

    fun isHeaderPosition(position: Int): Boolean {
        return position == 0
    }

    inner class SummaryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * These stay uninitialized for the header holder, and reading them from it throws, which
         * is why only data positions touch them.
         */
        lateinit var makeBidTv: TextView
        lateinit var referenceRate: TextView
        lateinit var makeBidAmount: TextView

        init {

            // don't bind views of the header
            if (itemView != headerView) {
                makeBidTv = itemView.findViewById<View>(R.id.make_bid_tv) as TextView
                referenceRate = itemView.findViewById<View>(R.id.reference_rate) as TextView
                makeBidAmount = itemView.findViewById<View>(R.id.make_bid_amount) as TextView
            }
        }
    }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
    }
}
