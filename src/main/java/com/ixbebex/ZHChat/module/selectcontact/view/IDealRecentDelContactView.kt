/*
 * Shows a capped list of recently picked contacts in a RecyclerView, and hides itself when it is
 * turned off or the list is empty. Callers add and remove contacts through addRecentContact and
 * removeContact. Tapping a row hands that contact to commonListener and drops it from the list.
 * Every path ends in refreshVisibility, which combines the flag set by setVisible with the
 * adapter's item count.
 */
package com.ixbebex.ZHChat.module.selectcontact.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.model.UserInfo
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder

class IDealRecentDelContactView : LinearLayout {
    /**
     * Holds whether the caller wants the view shown; the view also needs at least one item before
     * it becomes visible.
     */
    private var visible = false
    val adapter: RecentContactAdapter = RecentContactAdapter()
    var commonListener: CommonListener<UserInfo>? = null

    class RecentContactAdapter :
        BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.item_select_recent_del_contact) {
        override fun convert(helper: BaseViewHolder?, info: UserInfo?) {
            if (info == null) return
            helper?.setText(R.id.contact_name, info.nickName)
            // The organization tag is hidden when there is no organization or when its name is
            // empty.
            if (info.organizationBean == null || "" == info.organizationBean.name) {
                helper?.setText(R.id.contact_org, "")
                helper?.setVisible(R.id.contact_org_tag, false)
            } else {
                helper?.setText(R.id.contact_org, info.organizationBean.name)
                helper?.setVisible(R.id.contact_org_tag, true)
            }
        }
    }

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.select_contact_recent_del_layout, this)

        adapter.bindToRecyclerView(findViewById(R.id.recyclerView))
        // The listener gets the contact before its row is removed, and removing the last row hides
        // the whole view.
        adapter.setOnItemClickListener { adapter, view, position ->
            val info = adapter.getItem(position)
            info?.run {
                commonListener?.apply { onBack(this@run as UserInfo) }
            }
            adapter.remove(position)
            refreshVisibility()
        }
    }

    private fun refreshVisibility() {
        visibility = if (!visible || adapter.data == null || adapter.data.size <= 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    fun addRecentContact(info: UserInfo?) {
        if (info == null) return
        adapter.addData(info)
        // Caps the list at nine items: adding a tenth makes the size 10, so the item at index 0 is
        // removed.
        if (adapter.data != null && adapter.data.size > 9) adapter.remove(0)
        refreshVisibility()
    }

    fun removeContact(info: UserInfo?) {
        if (info != null) {
            var p = adapter.getItemPosition(info)
            if (p != null && p != -1) adapter.remove(p)
            refreshVisibility()
        }
    }

    /**
     * Any value other than View.VISIBLE, INVISIBLE included, clears the flag, so the view ends up
     * GONE.
     */
    fun setVisible(visible: Int) {
        this.visible = visible == View.VISIBLE
        refreshVisibility()
    }
}
