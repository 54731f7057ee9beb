/*
 * Lists purchase accounts by full trader name. When delete mode is on, each row shows a delete
 * icon, and tapping it removes that row after the click handler has returned.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter

import android.view.View

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.PurchaseAccount

class PurchaseAccountAdapter :
    BaseQuickAdapter<PurchaseAccount, BaseViewHolder>(R.layout.item_display_account_layout) {
    private var deleteVisible = false

    override fun convert(helper: BaseViewHolder, item: PurchaseAccount) {
        helper.setText(R.id.tv_account, item.traderFullNm)
        helper.setVisible(R.id.iv_delete, deleteVisible)

        helper.getView<View>(R.id.iv_delete).setOnClickListener(DeleteClickListener(helper))
    }

    /**
     * The flag is only read in convert, so rows already on screen change only when they are bound
     * again.
     */
    fun setDeleteVisible(deleteVisible: Boolean) {
        this.deleteVisible = deleteVisible
    }

    private inner class DeleteClickListener(val holder: BaseViewHolder) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            val parent = recyclerView
            parent?.post(RemoveItemRunnable())
        }

        private inner class RemoveItemRunnable : Runnable {
            override fun run() {
                // The position is read when the posted runnable runs, not at click time. A
                // negative value means the holder is no longer bound to an adapter position, so
                // nothing is removed.
                val position = holder.adapterPosition
                if (position >= 0) remove(position)
            }
        }
    }
}
