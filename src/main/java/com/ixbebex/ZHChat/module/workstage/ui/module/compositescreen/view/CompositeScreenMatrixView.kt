/*
 * Shows a grid of CompositeScreenBean cells with term headers along the top and column labels down
 * the side, each in its own RecyclerView. setInfo must run first: it sets the grid span counts,
 * scales the cell widths to the screen and fills all three adapters. After that, updateItem,
 * updateItems and resetMatrix change cells in the quote adapter's list in place. They match cells
 * by soleId through CompositeScreenBean.equals, so the grid positions never move. Theme changes
 * arrive through ThemeAware: setOptions stores the Options and attachThemeStyle paints the corner
 * emptyView from them.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.compositescreen.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.module.workstage.ui.bondbroker.derivate.MatrixColumnAdapter
import com.ixbebex.ZHChat.module.workstage.ui.bondbroker.derivate.VerticalTextAdapter
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteSelector
import com.ixbebex.ZHChat.module.workstage.ui.module.compositescreen.model.CompositeScreenBean
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.skin.Options
import com.ixbebex.ZHChat.utils.skin.SkinUtils
import com.ixbebex.ZHChat.utils.skin.ThemeAware

class CompositeScreenMatrixView : ConstraintLayout, ThemeAware {
    private var termRecycler: RecyclerView? = null
    private var columnRecycler: RecyclerView? = null
    private var quoteRecycler: RecyclerView? = null
    private var termAdapter: VerticalTextAdapter? = null
    private var columnAdapter: VerticalTextAdapter? = null
    /**
     * Its data list is the matrix itself; the update methods replace elements in it directly
     * rather than handing it a new list.
     */
    var matrixQuoteAdapter: MatrixColumnAdapter? = null
    var mTermArray: List<String?> = emptyList()
    var mColumnArray: List<String?> = emptyList()
    var option: Options? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.composite_screen_matrix_view_layout, this)
        SkinUtils.skinThemeAware(context, this)
        termRecycler = findViewById(R.id.matrix_term_recycle)
        columnRecycler = findViewById(R.id.matrix_column_recycle)
        quoteRecycler = findViewById(R.id.matrix_quote_recycle)
        termAdapter = VerticalTextAdapter(true)
        SkinUtils.skinAdapterView(context, termAdapter)
        termAdapter?.bindToRecyclerView(termRecycler)
        columnAdapter = VerticalTextAdapter(false)
        SkinUtils.skinAdapterView(context, columnAdapter)
        columnAdapter?.bindToRecyclerView(columnRecycler)
        (quoteRecycler?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        matrixQuoteAdapter = MatrixColumnAdapter()
        // Only taps on the bond short name react, and the tapped TextView is passed to
        // showRemarkIfEllipsized.
        matrixQuoteAdapter?.setOnItemChildClickListener { _, view, _ ->
            if (view.id == R.id.bond_short_name) {
                BondQuoteSelector.showRemarkIfEllipsized(view as TextView)
            }
        }
        SkinUtils.skinAdapterView(context, matrixQuoteAdapter)
        matrixQuoteAdapter?.bindToRecyclerView(quoteRecycler)
    }

    override fun attachThemeStyle() {
        // The light colour is used only when option is set and in its default state; a null option
        // falls to the dark colour.
        if (option != null && option!!.isDefaultState) {
            findViewById<View>(R.id.emptyView).setBackgroundColor(
                context.resources.getColor(R.color.color_EAF2F7)
            )
        } else {
            findViewById<View>(R.id.emptyView).setBackgroundColor(
                context.resources.getColor(R.color.color_1F274B)
            )
        }
    }

    override fun setOptions(option: Options?) {
        this.option = option
    }

    /**
     * Keeps every cell in its position but blanks its prices, clears the highlights, then redraws
     * the whole grid on a later frame through post.
     */
    fun resetMatrix() {
        val data = matrixQuoteAdapter?.data
        if (data != null) {
            for (compositeScreenBean in data) {
                compositeScreenBean.reset()
            }
            matrixQuoteAdapter?.highlightedIds?.clear()
            quoteRecycler?.post {
                matrixQuoteAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * The incoming bean replaces the cell whose soleId matches, and the old cell's column and line
     * labels are copied onto it. Its soleId is added to highlightedIds, and the redraw is posted.
     * A bean with no matching cell is ignored.
     */
    fun updateItem(bean: CompositeScreenBean?) {
        val data = matrixQuoteAdapter?.data
        if (data != null) {
            val index = data.indexOf(bean)
            if (index != -1) {
                val oldBean = data[index]
                bean?.columnName = oldBean.columnName
                bean?.lineName = oldBean.lineName
                data[index] = bean
                bean?.soleId?.let { matrixQuoteAdapter?.highlightedIds?.add(it) }
                quoteRecycler?.post {
                    matrixQuoteAdapter?.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Does the same replacement for each bean as updateItem does, but notifies the adapter at once
     * instead of posting, and adds nothing to highlightedIds.
     */
    fun updateItems(list: List<CompositeScreenBean>) {
        val data = matrixQuoteAdapter?.data
        if (data != null) {
            for (bean in list) {
                val index = data.indexOf(bean)
                if (index != -1) {
                    val oldBean = data[index]
                    bean.columnName = oldBean.columnName
                    bean.lineName = oldBean.lineName
                    data[index] = bean
                    matrixQuoteAdapter?.notifyItemChanged(index)
                }
            }
        }
    }

    fun setInfo(
        columnType: Int,
        termArray: List<String?>,
        columnArray: List<String?>,
        matrixList: MutableList<CompositeScreenBean>
    ) {
        this.mTermArray = termArray
        this.mColumnArray = columnArray
        // The quote and term grids both get one span per term, so each quote column lines up under
        // its term header; termArray must not be empty, because a span count below 1 is rejected.
        quoteRecycler?.layoutManager = GridLayoutManager(context, termArray.size)
        termRecycler?.layoutManager = GridLayoutManager(context, termArray.size)
        // The screen width is divided by 360 but never allowed below 2: a width of 1080 gives 3,
        // and a width of 540 gives 2.
        val scale: Float = 2f.coerceAtLeast(DensityUtil2.getScreenWidth() / 360f)
        when (columnType) {
            1, 2 -> {
                // Splits 306 units among at most 6 terms, leaving one unit between each pair. With
                // 4 terms that is (306-3)/4=75, so at scale 3 each column is 226. With 10 terms
                // the count is capped at 6, giving (306-5)/6=50. Widths never go below 45 units
                // before scaling.
                val count = termArray.size.coerceAtMost(6)
                val termWidth: Int = (306 - (count - 1)) / count
                val width = (24 * scale).toInt()
                findViewById<View>(R.id.emptyView)?.layoutParams?.width = width
                matrixQuoteAdapter?.setColumnWidth((termWidth.coerceAtLeast(45) * scale + 1).toInt())
                termAdapter?.setWidth((termWidth.coerceAtLeast(45) * scale + 1).toInt())
                columnAdapter?.setWidth(width)
            }
            else -> {
                // Other column types divide among every term with no cap and no +1. With 8 terms
                // that is (306-7)/8=37, which is raised to 45 and gives 90 at scale 2. The side
                // column here is 27 units wide instead of 24.
                val termWidth: Int = (306 - (termArray.size - 1)) / termArray.size
                val width = (27 * scale).toInt()
                findViewById<View>(R.id.emptyView)?.layoutParams?.width = width
                matrixQuoteAdapter?.setColumnWidth((termWidth.coerceAtLeast(45) * scale).toInt())
                termAdapter?.setWidth((termWidth.coerceAtLeast(45) * scale).toInt())
                columnAdapter?.setWidth(width)
            }
        }
        termAdapter?.setNewData(termArray)
        columnAdapter?.setNewData(columnArray)
        matrixQuoteAdapter?.setColumnType(columnType)
        matrixQuoteAdapter?.setNewData(matrixList)
        // The term list gets left spacing and the column list gets top spacing, matching the
        // positions the quote grid offsets on both sides.
        termRecycler?.addItemDecoration(ItemSpacingDecoration(0, scale))
        columnRecycler?.addItemDecoration(ItemSpacingDecoration(1, scale))
        quoteRecycler?.addItemDecoration(ItemSpacingDecoration(2, scale))
    }

    //1为沿纵轴，0为沿横轴，2为上边和左边
    class ItemSpacingDecoration(private val gridPosition: Int, private val spacing: Float) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Each offset rounds spacing to the nearest pixel, so 2.6 becomes 3. Any gridPosition
            // other than 0, 1 or 2 leaves the item without an offset.
            when (gridPosition) {
                0 -> {
                    outRect.left = (spacing + 0.5f).toInt()
                }
                1 -> {
                    outRect.top = (spacing + 0.5f).toInt()
                }
                2 -> {
                    outRect.top = (spacing + 0.5f).toInt()
                    outRect.left = (spacing + 0.5f).toInt()
                }
            }
        }
    }
}
