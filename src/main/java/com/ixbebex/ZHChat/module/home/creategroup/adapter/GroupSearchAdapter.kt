/*
 * Shows group search results, one SearchGroupBean per row, with the matched part of the group name
 * and of the group id highlighted. Each bean carries two character ranges: start/end for the name
 * and groupIdStart/groupIdEnd for the id. convert passes these ranges to highlight, which applies
 * one shared color span created on the first bind. Each row also holds a nested horizontal
 * RecyclerView of user labels, which bindLabels sets up once and refills on every bind.
 */
package com.ixbebex.ZHChat.module.home.creategroup.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.graph.ScrollLinearLayoutManager
import com.ixbebex.ZHChat.model.UserLabelInfo
import com.ixbebex.ZHChat.model.search.SearchGroupBean
import com.ixbebex.ZHChat.module.home.expression.SpacingItemDecoration
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.recycler.CommonQuickAdapter
import com.ixbebex.ZHChat.utils.ImageLoadHelper
import com.ixbebex.ZHChat.utils.DensityUtil2

class GroupSearchAdapter : BaseQuickAdapter<SearchGroupBean, BaseViewHolder>(R.layout.multiple_chat_group_search_item_layout) {
    private var highlightSpan: ForegroundColorSpan? = null

    /**
     * Returns the text unstyled when end is 0 or less, or lies past the string's length, so an
     * absent or out-of-range match cannot throw. Example: "abcdef" with start 1 and end 3 colors
     * "bc", while end 0 leaves it plain.
     */
    private fun highlight(s: String, start: Int, end: Int): SpannableStringBuilder {
        val result = SpannableStringBuilder(s)
        if (end <= 0 || result.length < end) return result
        result.setSpan(highlightSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return result
    }


    fun setQuery(query: String?) {
    }

    /**
     * Hides the nested list when labels are null or empty. Setup runs only while the RecyclerView
     * has no adapter, so a recycled row reuses its layout manager and does not add another 6 dp
     * spacing decoration on each bind.
     */
    private fun bindLabels(recyclerView: RecyclerView?, labels: MutableList<UserLabelInfo>?) {
        if (recyclerView == null) return
        if (labels.isNullOrEmpty()) {
            recyclerView.visibility = View.GONE
            return
        } else {
            recyclerView.visibility = View.VISIBLE
        }
        var adapter = recyclerView.adapter
        if (adapter == null) {
            val layoutManager = ScrollLinearLayoutManager(mContext)
            layoutManager.setCanHorizontalScroll(false)
            layoutManager.orientation = RecyclerView.HORIZONTAL
            recyclerView.layoutManager = layoutManager

            recyclerView.addItemDecoration(
                SpacingItemDecoration(
                    hashMapOf("right_decoration" to DensityUtil2.dpToPx(6f))
                )
            )

            adapter = UserLabelAdapter(R.layout.item_user_label_info,null)
            recyclerView.adapter = adapter
        }
        // The adapter created above is a UserLabelAdapter, which extends CommonQuickAdapter. This
        // check skips the refill if some other adapter type is attached.
        if (adapter is CommonQuickAdapter<*>) {
            (adapter as CommonQuickAdapter<UserLabelInfo>).setNewData(labels)
        }
    }

    override fun convert(holder: BaseViewHolder, item: SearchGroupBean) {
        if (highlightSpan == null) {
            val highlightColor = mContext.resources.getColor(R.color.ytx_color_normal)
            highlightSpan = ForegroundColorSpan(highlightColor)
        }

        val groupbean = item.groupbean
        val itemMarkName = groupbean.itemMarkName()
        val multiGroupName = groupbean.multiChatName
        val itemPhotoUrl = groupbean.itemPhotoUrl()
        val itemLocalPath = groupbean.itemLocalPath()
        val itemId = groupbean.itemId()

        //          群组id
        if (TextUtils.isEmpty(itemId)) {
            holder.getView<TextView>(R.id.tv_group_id).text = ""
        } else {
            val spannedId = highlight(itemId, item.groupIdStart, item.groupIdEnd)
            holder.getView<TextView>(R.id.tv_group_id).text = spannedId
        }
        // The image source falls back from the remote photo URL to the local path, and then to an
        // empty string passed to the loader.
        if (TextUtils.isEmpty(itemPhotoUrl)) {
            if (TextUtils.isEmpty(itemLocalPath)) {
                ImageLoadHelper.loadGroupImage(
                    mContext,
                    "",
                    holder.getView<ImageView>(R.id.iv_group_img)
                )
            } else {

                ImageLoadHelper.loadGroupImage(
                    mContext,
                    itemLocalPath,
                    holder.getView<ImageView>(R.id.iv_group_img)
                )
            }

        } else {
            ImageLoadHelper.loadGroupImage(
                mContext,
                itemPhotoUrl,
                holder.getView<ImageView>(R.id.iv_group_img)
            )

        }

        bindLabels(holder.getView<RecyclerView>(R.id.labelRecycler), item.searchLabelInfo)

        // The mark name takes priority over the group name. Whichever name is shown is highlighted
        // with the same start/end range from the search result.
        if (!TextUtils.isEmpty(itemMarkName)) {
            val spanned = highlight(itemMarkName, item.start, item.end)
            holder.getView<TextView>(R.id.tv_multi_chat_name)
                .text = spanned
        } else {
            if (TextUtils.isEmpty(multiGroupName)) {
                holder.getView<TextView>(R.id.tv_multi_chat_name).text = ""
            } else {
                val spanned = highlight(multiGroupName, item.start, item.end)
                holder.getView<TextView>(R.id.tv_multi_chat_name).text = spanned
            }
        }

    }
}
