/*
 * Lists organizations found by search and shows each orgName. Every row registers a click on
 * parentView, so taps reach the adapter's child-click listener and not only the item click.
 */
package com.ixbebex.ZHChat.module.home.creategroup.adapter

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.model.OrgBean
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder

class OrgSearchAdapter  : BaseQuickAdapter<OrgBean, BaseViewHolder>(R.layout.item_org_search_layout) {

    override fun convert(holder: BaseViewHolder, item: OrgBean) {
        holder.addOnClickListener(R.id.parentView)
        holder.setText(R.id.tv_organization_name, item.orgName)
    }

}
