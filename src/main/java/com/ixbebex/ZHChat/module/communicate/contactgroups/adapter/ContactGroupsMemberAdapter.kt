/*
 * Binds each member of a contact group into a list row showing avatar, badges, name and
 * organization, plus an optional selection checkbox. The checkbox appears only while selectMode is
 * on, and its checked state is read from the hosting ContactGroupsMemberUI's selectedUsers, so
 * changing the mode or the selection shows only after the rows are bound again. Clicks on the
 * remove button go out through the base adapter's child click listener.
 */
package com.ixbebex.ZHChat.module.communicate.contactgroups.adapter

import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.model.UserInfo
import com.ixbebex.ZHChat.module.communicate.contactgroups.ContactGroupsMemberUI
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.utils.BadgeUtils
import com.ixbebex.ZHChat.utils.ImageLoadHelper

class ContactGroupsMemberAdapter(private val memberUi: ContactGroupsMemberUI) :
    BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.item_contact_groups_member_layout) {

    // 是否处于选择模式
    var selectMode = false

    override fun convert(helper: BaseViewHolder, item: UserInfo) {
        val name: String? = item.itemName()
        val photo = item.itemPhotoUrl()
        val role =item.getRole()
        BadgeUtils.showVerifiedBadge(mContext, role, helper.getView(R.id.user_role))
        BadgeUtils.showMedalBadge(helper.getView(R.id.iv_header), item.getMedalType())

        // Rows are recycled, so the organization text is cleared first; otherwise a reused row
        // would keep the previous member's organization when this member has none.
        helper.setText(R.id.tv_organization_name, "")
        if (item.getOrganizationBean() != null){
            val bean =item.getOrganizationBean()
            if (!TextUtils.isEmpty(bean.getName())){
                var namge = "@" + bean.getName()
                helper.setText(R.id.tv_organization_name,namge)
            }
        }

        // Both branches call the loader, so a recycled avatar view is always reloaded; a null or
        // empty photo is passed as "".
        if (TextUtils.isEmpty(photo)) {
            ImageLoadHelper.loadBitmapAvatar(
                mContext,
                "",
                helper.getView(R.id.iv_header)
            )
        } else {
            ImageLoadHelper.loadBitmapAvatar(
                mContext,
                photo,
                helper.getView(R.id.iv_header)
            )
        }

        val tvName = helper.getView<TextView>(R.id.tv_name)
        tvName.text = name?:""

        val cbSelect = helper.getView<CheckBox>(R.id.cb_select)
        if (selectMode){
            cbSelect.background = mContext.getDrawable(R.drawable.choose_style)
            // Whether the box is checked depends on how UserInfo defines equality, since contains
            // compares with equals.
            cbSelect.isChecked = memberUi.selectedUsers.contains(item)
            cbSelect.isEnabled = true
            cbSelect.visibility = View.VISIBLE
        }else{
            cbSelect.visibility = View.GONE
        }

        // Registers the remove button as a child click target; the handling lives in whatever
        // child click listener is set on the adapter.
        helper.addOnClickListener(R.id.grouping_remove)
    }


}
