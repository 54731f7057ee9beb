/*
 * Displays a row of market data items and lets each item report a tap with the model it shows. The
 * inflated layout's first child must be a LinearLayout whose children are
 * MarketDetailHeadListItemView instances, addressed by index through getItemView. Call bindViews
 * first to map string keys to those indices, since applyStyle only logs a warning and returns
 * until that map has entries. bindModel then fills the item for a key and stores the model in the
 * item's tag, and the click listener set up in applyStyle passes that tag on to
 * mClickItemListener. Each public method returns this so the calls can be chained.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.model.MarketListModel
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail.view.MarketDetailHeadListItemView
import com.ixbebex.ZHChat.utils.Logger
import com.ixbebex.ZHChat.utils.skin.SkinUtils

class BasicDataView  : LinearLayout
{
    val TAG = "BasicDataView"
    // Key to item view, filled only by bindViews and read by bindModel to find the item to fill.
    val viewMap : HashMap<String, MarketDetailHeadListItemView> = HashMap()
    // Gets the MarketListModel held in the tapped item's tag, or null if bindModel never filled
    // that item.
    var mClickItemListener: MarketDetailHeadView.MarketItemClickListener? = null
    // Set only after applyStyle passes its viewMap check, so it stays at 1 while no views are
    // bound.
    var mStyle : Int = 1

    constructor(context: Context?) : super(context) {
        }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {

    }
    // Kotlin runs this block right after the super call of every constructor, so each constructor
    // inflates the layout before any item lookup.
    init {
        inflate(getContext(), R.layout.layout_basic_data_view_group, this)
    }
    // Android's getChildAt returns null for an out-of-range index, so an index past the items
    // makes the non-null cast throw.
    fun getItemView(index : Int) : MarketDetailHeadListItemView
    {
        val container = getChildAt(0) as LinearLayout
        return container.getChildAt(index) as MarketDetailHeadListItemView
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

     }

    fun bindViews(keys: HashMap<Int, String>): BasicDataView {
        // Clears earlier bindings so keys from a previous call can't point at stale items.
        viewMap.clear()
        for ((index, key) in keys) {
            val view = getItemView(index)
            viewMap[key] = view
        }
        return this
    }
    // 1: all items visible; 2: last item gone; 3: last item gone and the two before it invisible
    fun applyStyle(style : Int) : BasicDataView
    {
        if (viewMap.isEmpty()) {
            Logger.warn(TAG, "please init viewMap first!")
            return this
        }
        this.mStyle = style
        // Counts the items in the inner container, not this view, which has that container as its
        // child.
        val containter = getChildAt(0) as LinearLayout
        val childCount = containter.getChildCount()

        when(style)
        {
            1 -> {
                for (i in 0..childCount-1)
                {
                    getItemView(i).visibility = View.VISIBLE
                }
            }
            2 -> {
                for (i in 0..childCount-1)
                {
                    // With 5 items, style 2 hides index 4 and shows 0 to 3; style 3 also makes 2
                    // and 3 INVISIBLE, which keeps their space in the row, unlike GONE.
                    if (i>=childCount-1)
                    {
                        getItemView(i).visibility = View.GONE
                    }
                    else
                    {
                        getItemView(i).visibility = View.VISIBLE
                    }
                }
            }
            3 -> {
                for (i in 0..childCount-1)
                {
                    if (i>=childCount-1)
                    {
                        getItemView(i).visibility = View.GONE
                    }
                    else if(i>=childCount-3)
                    {
                        getItemView(i).visibility = View.INVISIBLE
                    }
                    else
                    {
                        getItemView(i).visibility = View.VISIBLE
                    }
                }
            }
        }
        // Skinning and the click listener go to every item, including hidden or unbound ones, and
        // calling again replaces each listener.
        for (i in 0..childCount-1)
        {
            SkinUtils.skinThemeAware(context, getItemView(i))
            getItemView(i).setOnClickListener {
                view -> run {
                    mClickItemListener?.onItemClick(view.tag as MarketListModel?)
                }
            }
        }
        return this
    }
    // ratio "1" gives padding 1, "2" gives 2, and any other value gives 3, which is then passed to
    // setCenterText.
    fun bindModel(key: String, model: MarketListModel): BasicDataView {
        if (viewMap.containsKey(key)) {
            val padding: Int
            when (model.ratio) {
                "1" -> {
                    padding = 1
                }
                "2" -> {
                    padding = 2
                }
                else -> {
                    padding = 3
                }
            }

            val view = viewMap[key]
            // With the center hidden, the center text is not set, so an item reused for a model
            // that shows it must be filled again.
            if (model.isCenterIsShow) {
                view?.setCenterText(model.center, padding)
            } else {
                view?.setLLCenterTextParentViewVisibility(false)
            }
            view?.setTopText(model.top)
            view?.setBootomText(model.bottom)
            // The tag is what the click listener from applyStyle sends on.
            view?.tag = model
        } else {
            // An unknown key changes nothing; the view is still returned for chaining.
            Logger.warn(TAG, "key:$key is no match view~")
        }
        return this
    }
 }
