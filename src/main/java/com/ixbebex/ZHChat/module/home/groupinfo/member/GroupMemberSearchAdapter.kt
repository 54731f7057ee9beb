/*
 * Binds each group-member search result: avatar with medal badge, verification badge, an owner or
 * administrator label, and the nickname and organization name with the matched range colored. The
 * add-friend button is hidden on every row when the current user's group view has groupType "2".
 * Otherwise its visibility follows UserInfoCache2.isContactAllowed, looked up once per identifier
 * and kept in friendAddStates. Taps on the button are delivered through addOnClickListener.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.member

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.model.search.SearchGroupBean
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.utils.BadgeUtils
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.ImageLoadHelper
import com.ixbebex.ZHChat.utils.ViewDrawableHelper
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2
import com.ixbebex.ZHChat.utils.database.FriendGroupViewRepo

/**
 * 群成员搜索
 */
class GroupMemberSearchAdapter : BaseQuickAdapter<SearchGroupBean, BaseViewHolder>(R.layout.item_see_group_member) {

    /**
     * Created on the first highlight and reused for all later rows.
     */
    private var highlightSpan: ForegroundColorSpan? = null
    /**
     * Never cleared, so a contact permission that changes later is not picked up by this adapter
     * instance.
     */
    private val friendAddStates = HashMap<String, Boolean>()
    private var groupTypeFlag = false

    init {
        val app = MyApplication.getInstance()
        val greenDaoIdentifier = app.identifier2
        val groupView = FriendGroupViewRepo.findGroupViewByIdentifier(mContext, greenDaoIdentifier)
        if (groupView != null){
            groupTypeFlag = "2" == groupView.groupType
        }

    }

    private fun bindRoleLabel(targetView: TextView?, role: String?) {
        var color = 0
        val holder = targetView
        if (holder != null) {
            role?.let {
                // Role codes arrive as strings: "102" gives the owner label and "103" the
                // administrator label. Any other value, or null, keeps color 0 and hides the view.
                if (role == 102.toString()) {
                    color = Color.parseColor("#F2AC33")
                    holder.text = "群主"
                } else if (role == 103.toString()) {
                    color = Color.parseColor("#2F9AFF")
                    holder.text = "管理员"
                }
            }
            if (color != 0) {
                ViewDrawableHelper.setStrokedBackground(
                    holder,
                    0,
                    DensityUtil2.dpToPx(3f),
                    0, color
                )
                holder.visibility = View.VISIBLE
            } else {
                holder.visibility = View.GONE
            }
        }
    }

    private fun buildHighlightedText(text: String?, start: Int, end: Int): SpannableStringBuilder {
        if (text == null) return SpannableStringBuilder("")
        val builder = SpannableStringBuilder(text)
        // Example: "Alice" with start 1 and end 3 colors "li". An end of 0, or an end of 6 past
        // the length of 5, returns the text uncolored.
        return if (end <= 0 || builder.length < end) {
            builder
        } else {
            if (highlightSpan == null) {
                highlightSpan =
                    ForegroundColorSpan(mContext.resources.getColor(R.color.ytx_color_normal))
            }
            builder.setSpan(highlightSpan, start, end, 33)
            builder
        }
    }

    override fun convert(holder: BaseViewHolder?, bean: SearchGroupBean?) {
        val userInfo = bean?.userInfo ?: return
        ImageLoadHelper.loadAvatarPrefixed(
            mContext, userInfo.avatar,
            holder?.getView<ImageView>(R.id.iv_header),
        )
        val headIcon = holder?.getView<ImageView>(R.id.iv_header)
        BadgeUtils.showMedalBadge(headIcon, userInfo.medalType)

        if(groupTypeFlag){
            holder?.setVisible(R.id.btn_add_friend,false)
        }else{
            if (friendAddStates.containsKey(userInfo.identifier)) {
                // Shows the button only when contact is not allowed, the same rule as the first
                // lookup below.
                holder?.setVisible(R.id.btn_add_friend,friendAddStates.get(userInfo.identifier) == false)
            }else{
                val isAllowed = UserInfoCache2.getInstance(mContext).isContactAllowed(userInfo.identifier)
                friendAddStates[userInfo.identifier] = isAllowed
                holder?.setVisible(R.id.btn_add_friend,!isAllowed)
            }
        }

        val userRole = BadgeUtils.getVerifiedBadgeDrawable(mContext, userInfo.role)
        holder?.setImageDrawable(R.id.user_role, userRole)
        // The badge view is hidden when no drawable exists for the role.
        holder?.setVisible(R.id.user_role, userRole != null)
        bindRoleLabel(holder?.getView<TextView>(R.id.user_manage), userInfo.param2)
        holder?.setText(
            R.id.tv_name,
            buildHighlightedText(userInfo.nickName, bean.start, bean.end)
        )
        val organization = bean.organizationBean
        if (organization != null) {
            holder?.setText(
                R.id.user_org_name,
                buildHighlightedText(
                    organization.nameAddAt,
                    bean.orgStart + 1,
                    bean.orgEnd + 1
                )
            )
        } else {
            // Cleared explicitly, since recycled rows would otherwise keep an earlier organization
            // name.
            holder?.setText(R.id.user_org_name,"")
        }
        val name = holder?.getView<View>(R.id.tv_name)
        name?.requestLayout()
        holder?.addOnClickListener(R.id.btn_add_friend)
    }
}
