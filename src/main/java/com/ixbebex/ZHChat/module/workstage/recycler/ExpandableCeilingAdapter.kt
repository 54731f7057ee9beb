/*
 * Drives a two-level list in which each parent row holds its own nested RecyclerView of child
 * rows, with a sticky header decoration. convert binds the parent through convertParent, finds the
 * header and nested list by subclass-supplied ids, and fills the nested list with subItems only
 * while the parent is expanded. A header tap flips isExpanded, collapses the row recorded in
 * currentExpandIndex, and calls notifyItemChanged so that convert redraws the affected rows.
 * Clicks on child rows reach the listener fields along with the parent position and item. Callers
 * use this class's bindToRecyclerView so the decoration is added before the base binding.
 */
package com.ixbebex.ZHChat.module.workstage.recycler

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mars.xlog.Log
import com.ixbebex.ZHChat.module.workstage.recycler.entity.AbstractExpandableItem

/**
 * 二级列表适配器
 * @param C：子对象
 * @param P：父对象
 * @param layoutResId：整个item布局，包含了adapter的自定义布局和子对象的RecyclerView，
 *                     数目不固定的item用RecyclerView，数目固定的item直接添加在adapter的自定义布局中
 */
abstract class ExpandableCeilingAdapter<C, P : AbstractExpandableItem<C>>(layoutResId: Int) : BaseQuickAdapter<P, BaseViewHolder>(layoutResId) {

    val TAG = "ExpandableCeilingAdapter"
    /**
     * Adapter position of the parent last expanded by a header tap, or -1 for none; expand and
     * collapse leave it unchanged.
     */
    var currentExpandIndex = -1

    var childAdapterItemClickListener: ExpandableCeilingRecyclerView.ChildItemClick<P>? = null
    var childAdapterItemLongClickListener: ExpandableCeilingRecyclerView.ChildItemLongClick<P>? = null
    var parentItemClickListener: View.OnClickListener? = null

    /**
     * Reuses the adapter already on the nested list when the holder is recycled, otherwise creates
     * one with a vertical LinearLayoutManager; listeners are reassigned on every bind so they
     * refer to the current parent.
     */
    private fun childAdapter(view: RecyclerView, parent: P, holder: BaseViewHolder): BaseQuickAdapter<C, BaseViewHolder> {
        val adapterPosition = holder.adapterPosition
        var adapter = view.adapter as BaseQuickAdapter<C, BaseViewHolder>?
        if (adapter == null) {
            adapter = ExpandableChildAdapter(this, parent, childItemLayoutResource())
            if (view.layoutManager == null) {
                view.layoutManager = LinearLayoutManager(view.context)
            }
            adapter!!.bindToRecyclerView(view)
        }
        // The long click reports the position captured at bind time, while both click listeners
        // read holder.adapterPosition when clicked; with no listener set the long click returns
        // false and is not consumed.
        adapter!!.onItemLongClickListener = BaseQuickAdapter.OnItemLongClickListener { adapter, view, i ->
            childAdapterItemLongClickListener?.onLongClick(adapterPosition, parent, adapter, view, i) ?: false
        }
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
            childAdapterItemClickListener?.onClick(holder.adapterPosition, parent, adapter, view, i)
        }
        adapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, i ->
            childAdapterItemClickListener?.onClick(holder.adapterPosition, parent, adapter, view, i)
        }
        return adapter
    }

    fun bindToRecyclerView(recyclerView: ExpandableCeilingRecyclerView) {
        // 尚未添加装饰时加入吸顶的headItemDecoration
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(object : HeaderItemDecoration() {
                override fun headerViewId(): Int {
                    return this@ExpandableCeilingAdapter.headerViewId()
                }
            })
        }

        super.bindToRecyclerView(recyclerView)
    }

    /**
     * 取消展开
     */
    override fun collapse(position: Int): Int {
        // Positions outside mData are ignored, and -1 is returned in every case.
        if (position >= 0 && position < mData.size) {
            val item = mData[position]
            item.isExpanded = false
            notifyItemChanged(position)
        }
        return -1
    }

    /**
     * 展开
     */
    override fun expand(position: Int): Int {
        if (position >= 0 && position < mData.size) {
            val item = mData[position]
            item.isExpanded = true
            notifyItemChanged(position)
        }
        return -1
    }

    override fun convert(holder: BaseViewHolder, item: P) {
        val position = holder.adapterPosition
        convertParent(holder, item)
        val layout: View? = holder.itemView.findViewById(headerViewId())
        if (layout == null) {
            Log.e(TAG, "headerViewId is wrong config")
        }

        val recyclerView: RecyclerView? = holder.itemView.findViewById(recyclerViewId())
        if (recyclerView == null) {
            Log.e(TAG, "recyclerViewId is wrong config")
        }

        // Setting null data on a collapsed parent leaves the hidden nested list empty, so recycled
        // rows do not keep another parent's children.
        val adapter = childAdapter(recyclerView!!, item, holder)
        if (item.isExpanded) {
            recyclerView.visibility = View.VISIBLE
            adapter.setNewData(item.subItems)
            Log.d(TAG, "isExpanded true")
        } else {
            recyclerView.visibility = View.GONE
            adapter.setNewData(null)
            Log.d(TAG, "isExpanded false")
        }

        layout!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val layoutManager = this@ExpandableCeilingAdapter.recyclerView.layoutManager
                if (item.isExpanded) {
                    // 关闭显示
                    item.isExpanded = false
                    currentExpandIndex = -1
                } else {
                    // Example: row 2 is expanded and row 5's header is tapped, so row 2 is
                    // collapsed and redrawn, row 5 expands, and currentExpandIndex becomes 5; a
                    // stale or out-of-range index is skipped.
                    if (currentExpandIndex != holder.adapterPosition && currentExpandIndex > -1 && currentExpandIndex < mData.size) {
                        val previous = mData[currentExpandIndex]
                        previous.isExpanded = false
                        notifyItemChanged(currentExpandIndex)
                    }
                    // 开启显示
                    item.isExpanded = true
                    currentExpandIndex = holder.adapterPosition
                }
                // Runs after the state has flipped, so expand carries the new state, and before
                // the redraw.
                onHeaderClick(holder, item, item.isExpanded)
                notifyItemChanged(holder.adapterPosition)
                parentItemClickListener?.onClick(v)
            }
        })
    }

    /**
     * Hook for subclasses that does nothing by default.
     */
    open fun onHeaderClick(holder: BaseViewHolder, item: P, expand: Boolean) {

    }

    // 下面是提供的接口
    // 返回二级列表布局item
    abstract fun childItemLayoutResource(): Int

    // 获得二级列表headerView的id
    abstract fun headerViewId(): Int

    // 二级列表可以用的recyclerView的id
    abstract fun recyclerViewId(): Int

    // 绑定一级列表数据
    abstract fun convertParent(holder: BaseViewHolder, item: P)

    // 绑定二级列表数据
    abstract fun convertChild(holder: BaseViewHolder, item: P, childItem: C)


}
