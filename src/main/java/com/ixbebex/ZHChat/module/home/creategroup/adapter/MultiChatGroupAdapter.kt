/*
 * Binds an expandable list of group chats, with GroupViewItem headers and ContactItem children.
 * ExpandableGroupAdapter calls the two convert methods to bind rows, and onExpandStateChanged when
 * a header toggles. convertHeaderItem sets the arrow rotation and divider alpha at once, and
 * onExpandStateChanged animates them to the same end values. As a result, a header looks the same
 * whether it was just rebound or just toggled. The header title color is chosen through
 * GroupTypeUtils.isNormalType.
 */
package com.ixbebex.ZHChat.module.home.creategroup.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.module.home.groupview.data.GroupViewItem
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity
import com.ixbebex.ZHChat.utils.ImageLoadHelper
import com.ixbebex.ZHChat.utils.AppLogger

class MultiChatGroupAdapter(list: MutableList<out MultiItemEntity>) :
    ExpandableGroupAdapter(list) {


    override fun convertChildItem(holder: BaseViewHolder, item: MultiItemEntity) {
        // Only ContactItem children are bound. A child of any other type leaves the recycled view
        // showing whatever it held before.
        when (item) {
            is ContactItem -> {
                val itemMarkName = item.itemMarkName()
                val itemName = item.itemName()
                val itemPhotoUrl = item.itemPhotoUrl()
                val itemLocalPath = item.itemLocalPath()
                val itemId = item.itemId()
                //          群组id
                if (TextUtils.isEmpty(itemId)) {
                    holder.getView<TextView>(R.id.tv_group_id).text = ""
                } else {
                    holder.getView<TextView>(R.id.tv_group_id).text = itemId
                }
                // The group image comes from the photo URL if present, otherwise from the local
                // path, otherwise from an empty string handed to the loader.
                if (TextUtils.isEmpty(itemPhotoUrl)) {
                    if (TextUtils.isEmpty(itemLocalPath)) {
                        ImageLoadHelper.loadGroupImage(mContext,"",holder.getView<ImageView>(R.id.iv_group_img))
                    } else {

                        ImageLoadHelper.loadGroupImage(mContext,itemLocalPath,holder.getView<ImageView>(R.id.iv_group_img))
                    }

                } else {
                    ImageLoadHelper.loadGroupImage(mContext,itemPhotoUrl,holder.getView<ImageView>(R.id.iv_group_img))
                }
                // The mark name takes priority over the item name. When both are empty the field
                // is blanked, so a recycled row shows no stale title.
                if (!TextUtils.isEmpty(itemMarkName)) {
                    holder.getView<TextView>(R.id.tv_multi_chat_name).text = itemMarkName
                } else {
                    if (TextUtils.isEmpty(itemName)) {
                        holder.getView<TextView>(R.id.tv_multi_chat_name).text = ""
                    } else {

                        holder.getView<TextView>(R.id.tv_multi_chat_name).text = itemName
                    }
                }

            }

        }

    }

    override fun convertHeaderItem(holder: BaseViewHolder, parent: MultiItemEntity) {
        when (parent) {
            is GroupViewItem -> {
                val groupItem = parent
                var title = groupItem.groupTitle
                holder.getView<TextView>(R.id.tv_group_name).apply {
                    text = groupItem.formatTitle(title)
                    // These two log lines only trace the title formatting and do not change the
                    // row.
                    AppLogger.debug(BaseQuickAdapter.TAG, "it = $title  count: ${title.count}")
                    AppLogger.debug(BaseQuickAdapter.TAG, "parent.title(info) = ${groupItem.formatTitle(title)} ")
                }

                val ivArrow = holder.getView<ImageView>(R.id.iv_arrow)
                val vLine = holder.getView<View>(R.id.v_line)

                val type = groupItem.type

                // Types "0" and "1" get the first color and all other types get the second.
                if (GroupTypeUtils.isNormalType(type)) {
                    holder.getView<TextView>(R.id.tv_group_name).setTextColor(Color.parseColor("#9e9e9e"))
                } else {
                    holder.getView<TextView>(R.id.tv_group_name).setTextColor(Color.parseColor("#212121"))

                }

                // Expanded headers show the arrow turned 90 degrees and hide the divider line.
                // Collapsed headers show the arrow flat with the line fully visible.
                if (groupItem.isExpanded()) {
                    //展开
                    ivArrow.rotation = 90f
                    vLine.alpha = 0f
                } else {
                    //收起
                    ivArrow.rotation = 0f
                    vLine.alpha = 1f
                }
            }

        }
    }

    override fun onExpandStateChanged(
        holder: BaseViewHolder,
        entity: MultiItemEntity?,
        expanded: Boolean
    ) {
        // The superclass call runs first. Then the arrow and the line animate from their current
        // values to the expanded or collapsed end state.
        super.onExpandStateChanged(holder, entity, expanded)
        val ivArrow = holder.getView<ImageView>(R.id.iv_arrow)
        val vLine = holder.getView<View>(R.id.v_line)
        if (expanded) {
            //展开
            ivArrow.animate().rotation(90f).start()
            vLine.animate().alpha(0f).start()
        } else {
            //收起
            ivArrow.animate().rotation(0f).start()
            vLine.animate().alpha(1f).start()
        }
    }

    override fun childItemLayoutResource(): Int {
        return R.layout.multiple_chat_group_child_item_layout
    }

    override fun headerViewId(): Int {
        return R.id.header
    }

}
