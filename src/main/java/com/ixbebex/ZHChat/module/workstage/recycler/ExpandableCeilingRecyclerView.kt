/*
 * Keeps a pinned copy of the current group header above an expandable list. Every scroll step and
 * every return to idle calls refreshOverHeader. It walks back from the first visible row to the
 * nearest GroupViewItem, takes a bitmap of that row's R.id.header child, and shows it in an
 * ImageView that declareParentLayout adds to the enclosing RelativeLayout. The image shrinks as
 * the next group header scrolls up under it and drops to zero height while its group is collapsed.
 * Tapping it toggles that group in the ExpandableGroupAdapter, found by position or, after
 * releaseHeaderView, by group id.
 */
package com.ixbebex.ZHChat.module.workstage.recycler

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.module.home.creategroup.adapter.ExpandableGroupAdapter
import com.ixbebex.ZHChat.module.home.groupview.data.GroupViewItem
import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity

class ExpandableCeilingRecyclerView : RecyclerView {

    /**
     * Pinned header image; null until declareParentLayout is called, and refreshOverHeader shows
     * nothing while it is null.
     */
    private var headerView: ImageView? = null
    /**
     * Holds the decoration last passed to the addItemDecoration overload below; decorations added
     * through other overloads are not recorded here.
     */
    private var decorator: HeaderItemDecoration? = null
    fun addItemDecoration(decor: HeaderItemDecoration) {
        this.decorator = decor
        super.addItemDecoration(decor)
    }

    fun declareParentLayout(parent: RelativeLayout) {
        // The image starts at zero height, so nothing shows until the first refresh sizes it.
        headerView = ImageView(context)
        parent.addView(headerView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0))
    }

    /**
     * Once true, the pinned header's click handler looks up its group by id at click time instead
     * of using the position captured during the refresh.
     */
    var hasReleased = false

    /**
     * Each constructor registers the same listener, so the pinned header follows every scroll step
     * and is redrawn once more when scrolling settles.
     */
    constructor(context: Context) : super(context) {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    refreshOverHeader(recyclerView)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                refreshOverHeader(recyclerView)
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    refreshOverHeader(recyclerView)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                refreshOverHeader(recyclerView)
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    refreshOverHeader(recyclerView)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                refreshOverHeader(recyclerView)
            }
        })
    }

    /**
     * Walks back from itemPosition and returns the first index holding a GroupViewItem, or -1 when
     * itemPosition is negative, none is found, or the adapter is not ExpandableGroupAdapter.
     */
    fun getTopItemHeaderViewPosition(itemPosition: Int): Int {
        for (i in itemPosition downTo 0) {
            // Indexes at or past the adapter's item count are skipped, so the walk begins at the
            // last existing row.
            if (i < adapter!!.itemCount) {
                return if (adapter is ExpandableGroupAdapter) {
                    val data = (adapter as ExpandableGroupAdapter).data[i] as MultiItemEntity
                    if (data is GroupViewItem) {
                        i
                    } else {
                        continue
                    }
                } else {
                    continue
                }
            }
        }
        return -1
    }

    fun refreshOverHeader(recyclerView: RecyclerView?) {
        val zHLayoutManager = recyclerView!!.layoutManager as LinearLayoutManager
        val itemPosition = zHLayoutManager.findFirstVisibleItemPosition()
        val headerItemPosition = getTopItemHeaderViewPosition(itemPosition)
        // With no header row at or above the first visible row, the pinned image is left as it
        // was.
        if (headerItemPosition < 0) return
        // The header row's view can be off screen; then the refresh is skipped.
        val headerView = zHLayoutManager.findViewByPosition(headerItemPosition) ?: return
        val realHeaderView = headerView.findViewById<View>(R.id.header) ?: return

        // These are the live layout params of the row's header view, set to its measured size;
        // their height is the default height of the pinned image.
        val params = realHeaderView.layoutParams
        params.width = realHeaderView.measuredWidth
        params.height = realHeaderView.measuredHeight
        var offsetHeight = params.height
        if (adapter is ExpandableGroupAdapter) {
            val dataList = (adapter as ExpandableGroupAdapter).data
            // Push-up effect: when the row after the first visible one is itself a group header
            // whose header top, measured from the list's top, lies above the pinned image's
            // bottom, the image is cut to that distance. Example: header height 60, next row at
            // top 25 with its header 15 inside it gives 40, so only 40 px of the pinned image
            // show.
            if (dataList.size > itemPosition + 1) {
                if ((adapter as ExpandableGroupAdapter).data[itemPosition + 1] as MultiItemEntity is GroupViewItem) {
                    val holders = zHLayoutManager.findViewByPosition(itemPosition + 1)
                    if (holders != null) {
                        val nextHeader = holders.findViewById<View>(R.id.header)
                        if (nextHeader != null && holders.top + nextHeader.top < params.height)
                            offsetHeight = holders.top + nextHeader.top
                    }
                }
            }
        }
        val headerData = (adapter as ExpandableGroupAdapter).data[headerItemPosition] as MultiItemEntity
        val isItemHeader = headerData is GroupViewItem
        // A collapsed group hides the pinned image by giving it zero height.
        if (isItemHeader && !(headerData as GroupViewItem).isExpanded)
            offsetHeight = 0
        realHeaderView.isDrawingCacheEnabled = true
        realHeaderView.buildDrawingCache()
        // The bitmap is copied below so the ImageView keeps its own image apart from the view's
        // drawing cache.
        val bitmap = realHeaderView.drawingCache


        if (this.headerView != null) {
            this.headerView!!.layoutParams.width = params.width
            this.headerView!!.layoutParams.height = offsetHeight
            // Reassigning the params makes the ImageView lay out again with the new size.
            this.headerView!!.layoutParams = this.headerView!!.layoutParams
            if (bitmap != null && !bitmap.isRecycled) {
                val newBitmap = Bitmap.createBitmap(bitmap)
                this.headerView!!.setImageBitmap(newBitmap)
            }
            if (isItemHeader) {
                // The listener captures this refresh's headerItemPosition and headerData; each
                // later refresh replaces it.
                this.headerView!!.setOnClickListener {
                    if (hasReleased) {
                        val index = (adapter as ExpandableGroupAdapter).findGroupPosition((headerData as GroupViewItem).groupViewInfo.id())
                        (adapter as ExpandableGroupAdapter).toggleExpand(index)
                    } else
                        (adapter as ExpandableGroupAdapter).toggleExpand(headerItemPosition)
                }
            }
        }
    }


    fun releaseHeaderView() {
        hasReleased = true
    }

    /**
     * 对点击事件需要特别关注的ItemView
     */
    interface ChildItemClick<P> {
        fun onClick(position: Int, entity: P, adapter: BaseQuickAdapter<*, *>, view: View, viewType: Int)
    }

    interface ChildItemLongClick<P> {
        fun onLongClick(position: Int, entity: P, adapter: BaseQuickAdapter<*, *>, view: View, viewType: Int): Boolean
    }

}
