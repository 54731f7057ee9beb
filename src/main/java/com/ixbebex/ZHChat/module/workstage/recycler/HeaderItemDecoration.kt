/*
 * Draws a group header over the top of a RecyclerView and positions a separate floating header
 * view to match. bindTempletView stores the top, bottom and floating header views and finds the
 * top view's header child by the subclass's headerViewId. It sizes the floating header to that
 * child and sets its top margin from the given offset or from the top view's bottom. onDrawOver
 * then paints the child on the canvas, slid upward while the top view's bottom is above the
 * child's height, and clicks on the floating header are passed on to the child.
 */
package com.ixbebex.ZHChat.module.workstage.recycler

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixbebex.ZHChat.utils.Logger

abstract class HeaderItemDecoration : RecyclerView.ItemDecoration() {
    var itemHeaderView: View? = null
    var topView: View? = null
    var bottomView: View? = null
    var headerView: View? = null

    fun bindTempletView(topView: View?, bottomView: View?, headerView: View?, offsetHeight: Int) {
        this.topView = topView
        this.bottomView = bottomView
        this.headerView = headerView
        if (topView == null) {
            itemHeaderView = null
        } else {
            val header = topView.findViewById<View>(headerViewId())
            // When the top view has no such child, the previous itemHeaderView is kept.
            if (header != null) {
                itemHeaderView = header
            }
            this.headerView?.let { hView ->
                val layoutParams = hView.layoutParams as RelativeLayout.LayoutParams
                layoutParams.topMargin = offsetHeight
                Logger.log("ssssss", "offset:${offsetHeight}")
                Logger.print("")
                itemHeaderView?.run {
                    layoutParams.width = measuredWidth
                    layoutParams.height = measuredHeight
                    // This reads the same params just sized, so it equals the child's measured
                    // height; with topView bottom 30 and height 50 the margin becomes -20, pushing
                    // the floating header partly above the top.
                    val currentHeight = this@HeaderItemDecoration.headerView!!.layoutParams.height
                    if (currentHeight > 0) {
                        layoutParams.topMargin = this@HeaderItemDecoration.topView!!.bottom - currentHeight
                    }
                    this@HeaderItemDecoration.headerView!!.layoutParams = layoutParams
                }
                hView.setOnClickListener {
                    itemHeaderView?.performClick()
                }
            }
        }
    }

    abstract fun headerViewId(): Int

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        itemHeaderView?.let {
            val headerHeight = it.height

            c.save()

            if (bottomView != null) {
                Logger.log("ssssss", "headerHeight:$headerHeight")
                Logger.log("ssssss", "bottomView!!.top:${bottomView!!.top}")
                Logger.log("ssssss", "topView!!.bottom:${topView!!.bottom}")
                // Slide-up: with topView bottom 20 and header height 50 the canvas moves up 30 px,
                // so the header leaves as the top row scrolls away; this branch needs topView set
                // whenever bottomView is.
                if (topView!!.bottom > 0 && topView!!.bottom - headerHeight < 0) {
                    c.translate(0f, (topView!!.bottom - headerHeight).toFloat())
                }
                if (topView!!.bottom > 0) {
                    c.translate(0f, 0f)
                }
            }

            if (it != null) {
                it.draw(c)
            }
            // Restoring undoes the translation before later decorations draw.
            c.restore()
        }

    }
}
