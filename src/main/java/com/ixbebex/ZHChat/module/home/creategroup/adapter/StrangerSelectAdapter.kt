/*
 * Renders a list of Stranger rows with checkboxes and keeps the checked ones in a map keyed by
 * account, apart from the adapter's own data list. Each method that changes the map then calls
 * notifyDataSetChanged, so convert reads the map again and redraws every checkbox. A row shows as
 * checked only when its account is a key in the map.
 */
package com.ixbebex.ZHChat.module.home.creategroup.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.model.creategroup.Stranger
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.utils.ImageLoadHelper

import java.util.HashMap

class StrangerSelectAdapter : BaseQuickAdapter<Stranger, BaseViewHolder>(R.layout.item_user_select_layout) {

    // K: account
    val selectedStrangers = HashMap<String, Stranger>()

    fun addSelected(stranger: Stranger) {
        // Because the key is the account, adding a stranger who is already selected replaces the
        // earlier entry rather than adding a second one.
        selectedStrangers[stranger.account] = stranger
        notifyDataSetChanged()
    }

    fun removeSelected(account: String) {
        selectedStrangers.remove(account)
        notifyDataSetChanged()
    }

    fun clearSelected(){
        selectedStrangers.clear()
        notifyDataSetChanged()
    }

    fun selectAll(){
        // When mData is null, nothing is added, but the list is still refreshed.
        mData?.forEach {
            selectedStrangers[it.account] = it
        }
        notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: Stranger) {
        helper.addOnClickListener(R.id.parentView)
        val iconView = helper.getView<ImageView>(R.id.req_head_img)
        val nameView = helper.getView<TextView>(R.id.req_user_name)
        val levelView = helper.getView<ImageView>(R.id.level_img)
        val orgNameView = helper.getView<TextView>(R.id.tv_organization_name)

        ImageLoadHelper.loadAvatarPrefixed(mContext, item.photoUrl, iconView)

        if(TextUtils.isEmpty(item.userName)){
            nameView.text = ""
        }else{
            nameView.text = item.userName
        }

        // Roles 1, 2 and 3 each show a different badge icon, and any other value hides the badge
        // with GONE so it takes no space. Each branch sets visibility again, so a recycled row
        // never keeps the previous row's state.
        when (item.role) {
            1 -> {
                levelView.visibility = View.VISIBLE
                levelView.setImageResource(R.mipmap.icon_small_v)
            }

            2 -> {
                levelView.visibility = View.VISIBLE
                levelView.setImageResource(R.mipmap.icon_big_v)
            }

            3 -> {
                levelView.visibility = View.VISIBLE
                levelView.setImageResource(R.mipmap.icon_normal_v)
            }

            else -> {
                levelView.visibility = View.GONE
            }
        }

        if (TextUtils.isEmpty(item.orgName)) {
            // An empty organization name is shown as a single space. A non-empty one gets an @
            // prefix, so "Org" is shown as "@Org".
            orgNameView.text = " "
        } else {
            orgNameView.text = "@${item.orgName}"
        }

        // This is set on every bind because rows are recycled: the box follows the map, not any
        // state left in the view.
        helper.getView<CheckBox>(R.id.cbCheck).isChecked = selectedStrangers.containsKey(item.account)
    }

}
