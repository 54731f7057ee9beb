/*
 * Shows an overlay whose bottom container slides up with a list of NcdsItem rows sorted by update
 * time, and slides away when the backdrop is tapped. initView inflates the layout once and binds a
 * PopListAdapter whose buy and transmit buttons pass the tapped item to onClickListener. showList
 * and dismiss share the isShowing and isDismissing flags, so while either animation runs, calls to
 * either one return at once.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.PopListAdapter
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.NcdsItem
import com.ixbebex.ZHChat.utils.ScreenAdapter
import java.util.Collections

class CdrShowView : LinearLayout {
    /**
     * True only while the slide-in animation of showList runs; its end action resets it, so it
     * does not mean the overlay is visible.
     */
    var isShowing = false
    /**
     * True from the start of dismiss until the fade-out ends and the view is GONE.
     */
    var isDismissing = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context,
        attrs,
        defStyleAttr,
        0
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView(context)
    }

    lateinit var tv_org_name: TextView
    lateinit var ll_parent_view: View
    lateinit var ll_container: View
    lateinit var recyclerView: RecyclerView
    /**
     * Last list given to showList; initView binds it while it is still null.
     */
    var list: List<NcdsItem>? = null
    lateinit var adapter: PopListAdapter

    /**
     * btn_buy clicks go to onItemAltPicked and btn_transmit clicks to onItemPicked; while this is
     * null, clicks do nothing.
     */
    var onClickListener: CdrPriceGridItemView.PriceItemListener? = null
    fun initView(context: Context) {
        // 加载布局
        View.inflate(context, R.layout.cdr_list_pop, this)
        tv_org_name = findViewById(R.id.tv_org_name)
        recyclerView = findViewById(R.id.recyclerView)
        ll_parent_view = findViewById(R.id.ll_parent_view)
        ll_container = findViewById(R.id.ll_container)
        ll_parent_view.setOnClickListener {
            dismiss()
        }
        adapter = PopListAdapter()
        adapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                if (view.id == R.id.btn_buy) {
                    onClickListener?.onItemAltPicked(
                        adapter.data[position] as NcdsItem
                    )
                } else if (view.id == R.id.btn_transmit) {
                    onClickListener?.onItemPicked(
                        adapter.data[position] as NcdsItem
                    )
                }
            }
        }
        adapter.bindToRecyclerView(recyclerView)
        adapter.setNewData(list)
    }

    fun dismiss() {
        // Posted so the positions and heights read below come from a laid-out view.
        post {
            if (isShowing || isDismissing) return@post
            isDismissing = true
            // Puts the container fully visible at the parent's bottom edge, then moves it down by
            // its own height: a 200 px container with bottom 1000 goes from y 800 to 1000.
            ll_container.y =
                (ll_parent_view.bottom - ll_container.height).toFloat()
            ll_container.animate()
                .translationYBy(ll_container.height.toFloat())
                .setDuration(300)
                .withEndAction {
                    ll_container.alpha = 1f
                    // The backdrop fades only after the slide ends, and the flag is cleared last,
                    // so showList is refused until the view is GONE.
                    ll_parent_view.animate()
                        .alpha(0f)
                        .setDuration(180)
                        .withEndAction {
                            visibility = GONE
                            isDismissing = false
                            setShow(false)
                        }.start()
                }.start()
        }
    }

    fun setShow(show: Boolean) {}

    fun showList(list: List<NcdsItem>?, title: String?) {
        if (isShowing || isDismissing) return
        isShowing = true
        this.list = list
        // At most three rows of 37 dp: two items give 74 dp, while five items or a null list give
        // 111 dp.
        var height = 3
        if (list != null && list.size < 3) {
            height = list.size;
        }
        recyclerView.layoutParams.height = ScreenAdapter.dpToPxWithContext(context, height * 37f)
        if (list != null) {
            // Sorts the caller's list in place, so the caller sees the new order too.
            Collections.sort(list, UpdTmComparator())
        }
        adapter.setNewData(list)
        if (title != null) {
            tv_org_name.text = title
        }

        // Made visible but transparent, so the view can lay out before the delayed block reads
        // ll_container.height.
        ll_parent_view.alpha = 0f
        visibility = VISIBLE
        ll_container.postDelayed({
            ll_parent_view.animate()
                .alpha(1f)
                .setDuration(200)
                .start()
            ll_container.visibility = VISIBLE
            ll_container.y = ll_parent_view.bottom.toFloat()
            ll_container.animate()
                .translationYBy(-ll_container.height.toFloat())
                .setDuration(200)
                .withEndAction {
                    isShowing = false
                    setShow(true)
                }
                .start()
        }, 100)
    }

    // Orders items by update time, newest first
    internal class UpdTmComparator : Comparator<NcdsItem> {
        override fun compare(o1: NcdsItem, o2: NcdsItem): Int {
            // A null updTm on either side counts as a tie; otherwise the arguments are compared in
            // reverse order, which gives descending times.
            return if (o1.updTm == null) 0 else if (o2.updTm == null) 0 else o2.updTm!!.compareTo(o1.updTm!!)
        }
    }
}
