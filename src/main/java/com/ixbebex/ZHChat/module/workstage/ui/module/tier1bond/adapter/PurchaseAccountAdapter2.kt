/*
 * A searchable list of purchase accounts with multiple selection. Tapping a row adds its account
 * to selectedAccounts or removes it, then rebinds that row so its check icon follows the set.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter

import android.widget.ImageView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.PurchaseAccount

import java.util.HashSet

class PurchaseAccountAdapter2 : BaseQuickAdapter<PurchaseAccount, BaseViewHolder>(R.layout.item_purchase_account_search_layout) {


    /**
     * Set membership uses PurchaseAccount's equals and hashCode. Callers read this set, or replace
     * it, to get the chosen accounts.
     */
    var selectedAccounts = HashSet<PurchaseAccount>()

    override fun convert(holder: BaseViewHolder, item: PurchaseAccount) {
        holder.setText(R.id.tv_account, item.traderFullNm)
        holder.getView<ImageView>(R.id.iv_check).let {
            it.isSelected = selectedAccounts.contains(item)
        }
        // The listener is set again on every bind, so it always toggles the item that is currently
        // bound to the recycled holder.
        holder.itemView.setOnClickListener {
            if (selectedAccounts.contains(item)) {
                selectedAccounts.remove(item)
            } else {
                selectedAccounts.add(item)
            }
            // Rebinds only this row, so the check icon shows the new selection state.
            notifyItemChanged(holder.adapterPosition)
        }
    }


}
