/*
 * Binds an expandable contact list whose headers are GroupViewItem sections and whose children are
 * UserInfo rows. ExpandableGroupAdapter calls convertHeaderItem and convertChildItem to bind rows,
 * and onExpandStateChanged when a header toggles. The first sets the arrow and divider at once and
 * the second animates them, so both use the same end values: 90 degrees and alpha 0 when expanded,
 * 0 degrees and alpha 1 when collapsed. This keeps a rebound header from jumping. Child rows
 * inflate the layout from childItemLayoutResource, and headerViewId names the header view.
 */
package com.ixbebex.ZHChat.module.home.creategroup.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.model.UserInfo
import com.ixbebex.ZHChat.module.home.groupview.data.GroupViewItem
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity
import com.ixbebex.ZHChat.utils.ImageLoadHelper
import com.ixbebex.ZHChat.utils.BadgeUtils

class FriendContactAdapter(list: MutableList<out MultiItemEntity>) :
    ExpandableGroupAdapter(list) {


    override fun convertChildItem(holder: BaseViewHolder, item: MultiItemEntity) {
        // Every child is cast to UserInfo, so a child of another type throws here. The later !! on
        // medalType also relies on this value being non-null.
        val itemInfo: UserInfo? = item as UserInfo
        val itemName = itemInfo?.itemName()
        val itemPhotoUrl = itemInfo?.itemPhotoUrl()

        val org = itemInfo?.organizationBean

        val role = itemInfo?.role

        val userRole = holder.getView<ImageView>(R.id.user_role)

        // Role values 1, 2 and 3 each show their own badge icon. Any other value, including null,
        // hides the badge with GONE so it takes no space in the row.
        when(role){
            1-> {
                userRole.visibility = View.VISIBLE
                userRole.setImageResource(R.mipmap.icon_small_v)
            }
            2-> {
                userRole.visibility = View.VISIBLE
                userRole.setImageResource(R.mipmap.icon_big_v)
            }
            3-> {
                userRole.visibility = View.VISIBLE
                userRole.setImageResource(R.mipmap.icon_normal_v)
            }
            else-> userRole.visibility = View.GONE
        }


        // Cleared first because row views are recycled. Without this, a row whose user has no
        // organization, or has an empty organization name, would keep the previous row's text. A
        // name of X is shown as @X.
        holder.setText(R.id.tv_organization_name, "")
        org?.let {
            if ("" != it.name) {
                holder.setText(R.id.tv_organization_name, "@${it.name}")
            }
        }

        //头像
        if (TextUtils.isEmpty(itemPhotoUrl)) {
            ImageLoadHelper.loadBitmapAvatar(mContext,"",holder.getView<ImageView>(R.id.iv_header))
        } else {
            ImageLoadHelper.loadBitmapAvatar(mContext,itemPhotoUrl,holder.getView<ImageView>(R.id.iv_header))
        }
        BadgeUtils.showMedalBadge(holder.getView<ImageView>(R.id.iv_header), itemInfo!!.medalType)
        //姓名
        if (!TextUtils.isEmpty(itemName)) {
            holder.getView<TextView>(R.id.tv_name).text = itemName
        } else {
            holder.getView<TextView>(R.id.tv_name).text = ""
        }
    }

    override fun convertHeaderItem(holder: BaseViewHolder, parent: MultiItemEntity) {
        parent?.let {
            if (it is GroupViewItem) {

                val groupItem = it
                //          tv_group_name
                holder.getView<TextView>(R.id.tv_group_name).apply {
                    text = groupItem.formatTitle(groupItem.groupTitle)
                }
                val ivArrow = holder.getView<ImageView>(R.id.iv_arrow)
                val vLine = holder.getView<View>(R.id.v_line)
                val type = groupItem.type
                // Types "1" to "4" get the first title color and all other types get the second.
                // MultiChatGroupAdapter splits its header colors by a different test.
                if (isTypeOneToFour(type)) {
                    holder.getView<TextView>(R.id.tv_group_name).setTextColor(Color.parseColor("#9e9e9e"))
                } else {
                    holder.getView<TextView>(R.id.tv_group_name).setTextColor(Color.parseColor("#212121"))
                }
                if (groupItem.isExpanded()) {
                    ivArrow.rotation = 90f
                    vLine.alpha = 0f
                } else {
                    ivArrow.rotation = 0f
                    vLine.alpha = 1f
                }

            }
        }

    }

    private fun isTypeOneToFour(type: String): Boolean {
        return "4" == type || "1" == type
                || "2" == type
                || "3" == type
    }

    override fun onExpandStateChanged(
        holder: BaseViewHolder,
        item: MultiItemEntity,
        expanded: Boolean
    ) {
        super.onExpandStateChanged(holder, item, expanded)
        val ivArrow = holder.getView<ImageView>(R.id.iv_arrow)
        val vLine = holder.getView<View>(R.id.v_line)
        if (expanded) {
            ivArrow.animate().rotation(90f).start()
            vLine.animate().alpha(0f).start()
        } else {
            ivArrow.animate().rotation(0f).start()
            vLine.animate().alpha(1f).start()
        }

    }

    override fun childItemLayoutResource(): Int = R.layout.friend_group_child_contact_item

    override fun headerViewId(): Int {
        return R.id.header
    }

}
