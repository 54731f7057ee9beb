/*
 * Binds one parent's child rows in its nested list; each row's whole view is registered for click
 * and long click, and content binding is passed to the outer adapter's convertChild.
 */
package com.ixbebex.ZHChat.module.workstage.recycler

import com.ixbebex.ZHChat.module.workstage.recycler.entity.AbstractExpandableItem

class ExpandableChildAdapter<C, P : AbstractExpandableItem<C>>(
        private val outer: ExpandableCeilingAdapter<C, P>,
        private val parent: P, layoutResId: Int) :
        BaseQuickAdapter<C, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: C) {
        // 为整个子item注册点击和长按事件
        holder.addOnLongClickListener(holder.itemView.id)
        holder.addOnClickListener(holder.itemView.id)
        outer.convertChild(holder, parent, item)
    }
}
