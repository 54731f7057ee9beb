/*
 * Binds overview product rows, showing each row as either a mini line chart face or an info face,
 * and choosing between two info layouts. convert decides the face for every bind: the chart path
 * sets up the chart view, passes it to the chart loader and colours the row, while the info path
 * calls bindLatestItem or bindSummaryItem. viewMode is shared state that all the binders read, and
 * the setter does not itself rebind rows. flipItem keeps a small state in item_parent's tag: only
 * a tag of 2 starts the animated flip, which sets 1 while running and 3 when done, and any other
 * tag gives an instant switch that resets it to 0. Row backgrounds follow the sign of latestDp.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.recycler.util.MultiTypeDelegate
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.overview.DepthDarkChartManager
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.overview.OverViewProductFragment
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.view.OverViewMiniLineChartView
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.OverViewProductBean
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.StringUtils

/**
 * 深度暗盘产品列表适配器
 * 按市场类型（viewMode）显示产品信息或 mini 图表
 */
class OverViewProductAdapter(private var viewMode: Int) :
    BaseQuickAdapter<OverViewProductBean, BaseViewHolder>(ArrayList()) {
    
    // Mini图表加载管理器
    private var miniChartLoader: DepthDarkChartManager? = null
    
    init {
        // Type ids must match what OverViewItemTypeDelegate returns: 0 inflates the latest layout
        // and 1 the summary layout.
        multiTypeDelegate = OverViewItemTypeDelegate()
        multiTypeDelegate.registerItemType(0, R.layout.item_depth_dark_over_view_product_latest)
        multiTypeDelegate.registerItemType(1, R.layout.item_depth_dark_over_view_product)
    }

    /**
     * 多类型委托：按是否显示 latest 且 latest 非空选择布局类型
     * - 0: 显示 latest 且 latest 有值
     * - 1: 其他情况
     */
    class OverViewItemTypeDelegate : MultiTypeDelegate<OverViewProductBean>() {
        /**
         * A null bean falls to type 1; so does isShowLatest with latest "", since both conditions
         * must hold for type 0.
         */
        override fun getItemType(bean: OverViewProductBean?): Int {
            return if (bean != null && bean.isShowLatest && !bean.latest.isNullOrEmpty()) {
                0
            } else {
                1
            }
        }

    }

    /**
     * 设置 MiniLineChart 加载器
     */
    fun setMiniChartLoader(loader: DepthDarkChartManager?) {
        // With a null loader, convert still flips to the chart but no data is bound into it.
        miniChartLoader = loader
    }
    
    /**
     * 设置市场类型
     */
    fun setViewMode(mode: Int) {
        viewMode = mode
    }
    
    fun getViewMode(): Int = viewMode


    /**
     * The layout id comes from the delegate by the viewType that getItemType produced.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val layout = if (multiTypeDelegate != null) {
            multiTypeDelegate.getLayoutId(viewType)
        } else {
            mLayoutResId
        }
        return createBaseViewHolder(getItemView(layout, parent))
    }

    /**
     * The latest test below repeats the delegate's rule, so the binder always matches the inflated
     * layout; if one changes, change both. A null bean only flips to info, binds no text and still
     * registers the click.
     */
    override fun convert(holder: BaseViewHolder?, bean: OverViewProductBean?) {
        // 判断是否显示 mini chart
        if (bean != null && bean.isShowMiniChart(viewMode)) {
            // 显示 mini chart 模式
            val chartView = holder?.getView<OverViewMiniLineChartView>(R.id.mini_line_chartview)
            // "SPT" maps to 1; any other value, null included, maps to 2.
            val marketTypeInt = if (bean.marketType == "SPT") 1 else 2
            chartView?.enabled = bean.isHasPermission
            chartView?.setCoin(bean.ccy, marketTypeInt)
            // 加载K线数据
            miniChartLoader?.bindView(bean.miniChartPath, chartView)
            // 翻转到图表
            flipItem(true, holder)
            // 设置背景：涨时 a72d36，跌时 279a3e，平盘有数据用 515d91，否则 202747
            updateItemBackground(holder, bean)
        } else {
            // 翻转到信息
            flipItem(false, holder)
            // 根据布局类型使用不同的数据
            if (bean != null && bean.isShowLatest && bean.latest?.isNotEmpty() == true) {
                // Runs only on the type 0 layout, per the shared test above.
                bindLatestItem(holder, bean)
            } else if (bean != null) {
                bindSummaryItem(holder, bean)
            }
        }
        // 注册点击事件
        holder?.addOnClickListener(R.id.item_parent)
    }

    /**
     * 绑定 latest 不为空的布局数据
     */
    private fun bindLatestItem(holder: BaseViewHolder?, bean: OverViewProductBean) {
        // 期货等 viewMode 用 ccy + " " + deadline，其他用 ccy
        if (viewMode == OverViewProductFragment.SWAP_TYPE || viewMode == OverViewProductFragment.FCL_TYPE) {
            // For ccy "USD/CNY" and deadline "3M" this shows "USD/CNY 3M"; a null deadline leaves
            // "USD/CNY " and trim removes the space, and both null give "" which becomes "- -".
            holder?.setText(R.id.over_view_ccy, emptyToDash((bean.ccy.orEmpty() + " " + bean.deadline.orEmpty()).trim()))
        } else {
            holder?.setText(R.id.over_view_ccy, emptyToDash(bean.ccy))
        }
        
        // The deal price and change fields are only filled when the inflated layout contains
        // over_view_deal.
        if (holder?.getView<View>(R.id.over_view_deal) != null) {
            holder.setText(R.id.over_view_deal, emptyToDash(bean.latest))
            val latestDpLocal = bean.latestDp
            // Minus signs are stripped so only the size shows, e.g. "-0.25" becomes "0.25";
            // direction is shown by the icon set next.
            holder.setText(R.id.over_view_deal_bp, emptyToDash(latestDpLocal?.replace("-", "")))
            updateChangeIcon(holder, bean)
        }
        holder?.setText(R.id.over_view_bid, emptyToDash(bean.bid))
        holder?.setText(R.id.over_view_ask, emptyToDash(bean.ask))
        
        // 受限类型且无权限时隐藏买卖价
        if (viewMode == OverViewProductFragment.FCL_TYPE && !bean.isHasPermission) {
            // Both branches set visibility because rows are recycled; without the true branch a
            // row once hidden would stay hidden for a permitted product.
            holder?.setVisible(R.id.over_view_bid, false)
            holder?.setVisible(R.id.over_view_ask, false)
        } else {
            holder?.setVisible(R.id.over_view_bid, true)
            holder?.setVisible(R.id.over_view_ask, true)
        }
        
        // 设置背景
        if (viewMode == OverViewProductFragment.FCL_TYPE && !bean.isHasPermission) {
            // Restricted rows without permission ignore direction: dark 202747 only when latest,
            // bid and ask are all empty, otherwise 515d91.
            val isEmpty = bean.latest.isNullOrEmpty() && bean.bid.isNullOrEmpty() && bean.ask.isNullOrEmpty()
            if (isEmpty) {
                holder?.setBackgroundRes(R.id.item_parent, R.drawable.bg_r4_solide_202747)
            } else {
                holder?.setBackgroundRes(R.id.item_parent, R.drawable.bg_r4_solide_515d91)
            }
        } else {
            updateItemBackground(holder, bean)
        }
        
        // 调整 ccy 样式
        if (viewMode == OverViewProductFragment.FCL_TYPE && !bean.isHasPermission || viewMode == OverViewProductFragment.OPTION_TYPE || viewMode == OverViewProductFragment.CCS_TYPE) {
            // Since && binds tighter than ||, this branch means (FCL without permission) or OPTION
            // or CCS, so the FCL case inside is always a no-permission row.
            val dp2Value = DensityUtil2.dpToPx(2f)
            val ccyTextView = holder?.getView<TextView>(R.id.over_view_ccy)
            val ccyLp = ccyTextView?.layoutParams as ConstraintLayout.LayoutParams?
            if (viewMode == OverViewProductFragment.FCL_TYPE) {
                // Bottom margin is 8dp; the layout params object is changed in place.
                ccyLp?.bottomMargin = dp2Value * 4
                // 左右 6dp、上下 12dp
                ccyTextView?.setPadding(dp2Value * 3, dp2Value * 6, dp2Value * 3, dp2Value * 6)
            } else {
                // 其他类型：移除底部边距
                ccyLp?.bottomMargin = 0
                ccyTextView?.setPadding(0, dp2Value, 0, dp2Value)
            }
            holder?.setBackgroundRes(R.id.over_view_ccy, R.drawable.bg_r2_solide_2d000000)
        } else {
            // Resets padding, margin and background that a recycled view may still carry from a
            // styled bind.
            val dp2Value = DensityUtil2.dpToPx(2f)
            val ccyTextView = holder?.getView<TextView>(R.id.over_view_ccy)
            ccyTextView?.setPadding(0, dp2Value, 0, dp2Value)
            
            val ccyLp = ccyTextView?.layoutParams as ConstraintLayout.LayoutParams?
            ccyLp?.bottomMargin = 0
            
            holder?.setBackgroundRes(R.id.over_view_ccy, 0)
        }
    }

    /**
     * 绑定 latest 为空的布局数据
     */
    private fun bindSummaryItem(holder: BaseViewHolder?, bean: OverViewProductBean) {
        // 设置 ccy 文本
        if (viewMode == OverViewProductFragment.SWAP_TYPE || viewMode == OverViewProductFragment.FCL_TYPE) {
            // Same ccy and deadline text as in bindLatestItem.
            holder?.setText(R.id.over_view_ccy, emptyToDash((bean.ccy.orEmpty() + " " + bean.deadline.orEmpty()).trim()))
        } else {
            if (viewMode == OverViewProductFragment.OPTION_TYPE) {
                // With optionType null, "USD/CNY 1M\n" trims to "USD/CNY 1M", as trim drops the
                // trailing newline.
                holder?.setText(R.id.over_view_ccy, emptyToDash((bean.ccy.orEmpty() + " " + bean.deadline.orEmpty() + "\n" + bean.optionType.orEmpty()).trim()))
            } else {
                if (viewMode == OverViewProductFragment.CCS_TYPE) {
                    // With "USD/CNY" and deadline "1Y", this shows "USD/\nCNY 1Y". If ccy has no
                    // "/", the plain ccy is shown.
                    val ccys = bean.ccy?.split("/")
                    // Only the first two parts of the split are used, so a third part after
                    // another "/" is not shown.
                    if (ccys != null && ccys.size >= 2 && holder != null) {
                        holder.setText(R.id.over_view_ccy, emptyToDash(ccys[0] + "/\n" + ccys[1] + " " + bean.deadline))
                    } else {
                        holder?.setText(R.id.over_view_ccy, emptyToDash(bean.ccy))
                    }
                } else {
                    holder?.setText(R.id.over_view_ccy, emptyToDash(bean.ccy))
                }
            }
        }

        // 设置买卖价
        if (viewMode == OverViewProductFragment.CCS_TYPE) {
            // The percent sign is added only to non-empty values, so an empty bid shows "- -"
            // rather than "%".
            val bidStr = if (bean.bid?.isNotEmpty() == true) "${bean.bid}%" else ""
            val askStr = if (bean.ask?.isNotEmpty() == true) "${bean.ask}%" else ""
            holder?.setText(R.id.over_view_bid, emptyToDash(bidStr))
            holder?.setText(R.id.over_view_ask, emptyToDash(askStr))
        } else {
            holder?.setText(R.id.over_view_bid, emptyToDash(bean.bid))
            holder?.setText(R.id.over_view_ask, emptyToDash(bean.ask))
        }
        
        // 调整 ccy 样式
        if (viewMode == OverViewProductFragment.FCL_TYPE && !bean.isHasPermission || viewMode == OverViewProductFragment.OPTION_TYPE || viewMode == OverViewProductFragment.CCS_TYPE) {
            // Gives 6dp left and right, 4dp top and bottom, on a tinted chip background.
            val dp2Value = DensityUtil2.dpToPx(2f)
            val ccyTextView = holder?.getView<TextView>(R.id.over_view_ccy)
            ccyTextView?.setPadding(dp2Value * 3, dp2Value * 2, dp2Value * 3, dp2Value * 2)
            holder?.setBackgroundRes(R.id.over_view_ccy, R.drawable.bg_r2_solide_2d000000)
        } else {
            // Gives 8dp top and bottom with no background; unlike bindLatestItem, the bottom
            // margin is not touched here.
            val dp4Value = DensityUtil2.dpToPx(4f)
            val ccyTextView = holder?.getView<TextView>(R.id.over_view_ccy)
            ccyTextView?.setPadding(0, dp4Value * 2, 0, dp4Value * 2)
            holder?.setBackgroundRes(R.id.over_view_ccy, 0)
        }
        
        // 设置背景
        updateItemBackground(holder, bean)
    }

    /**
     * 翻转动画效果
     * @param isChart true=显示图表, false=显示信息
     */
    private fun flipItem(isChart: Boolean, holder: BaseViewHolder?) {
        // After the swap below, chartView always means the view to show and infoView the one to
        // hide.
        var infoView = holder?.getView<View>(R.id.over_view_info)
        var chartView = holder?.getView<View>(R.id.mini_line_chartview)
        val parentView = holder?.getView<View>(R.id.item_parent)
        
        // 根据参数决定实际显示哪个view
        if (!isChart) {
            val tmp = infoView
            infoView = chartView
            chartView = tmp
        }

        // Without a parent only visibility changes; the tag write is a no-op because parentView is
        // null.
        if (parentView == null) {
            chartView?.visibility = View.VISIBLE
            infoView?.visibility = View.GONE
            parentView?.tag = 0
            return
        }

        // tag 不为 2 时直接切换，不做翻转动画
        if (parentView.tag != 2) {
            // This adapter writes only 0, 1 and 3 to the tag, so each tag of 2 placed on the
            // parent yields one animated flip, and later binds switch instantly.
            chartView?.visibility = View.VISIBLE
            infoView?.visibility = View.GONE
            parentView.tag = 0
            return
        }
        
        // 标记tag为动画中
        parentView.tag = 1
        
        // 设置初始旋转角度为-90度（反方向）
        parentView.rotationY = -90f

        // 第一阶段：从0度旋转到90度（消失）
        val phase1 = AnimatorSet().apply {
            // Phase one animates from 0, so the -90 preset is replaced when it starts; each phase
            // runs 300 ms, 600 ms in all, with scale dipping to 0.7.
            play(ObjectAnimator.ofFloat(parentView, "rotationY", 0f, 90f))
                .with((ObjectAnimator.ofFloat(parentView, "scaleX", 1f, 0.7f)))
                .with((ObjectAnimator.ofFloat(parentView, "scaleY", 1f, 0.7f)))
            duration = 300
            interpolator = AccelerateInterpolator()
        }

        // 第二阶段：从-90度旋转到0度（显示）
        val phase2 = AnimatorSet().apply {
            play(ObjectAnimator.ofFloat(parentView, "rotationY", -90f, 0f))
                .with((ObjectAnimator.ofFloat(parentView, "scaleX", 0.7f, 1f)))
                .with((ObjectAnimator.ofFloat(parentView, "scaleY", 0.7f, 1f)))
            duration = 300
            interpolator = DecelerateInterpolator()
            // The end listener runs after phase two, so tag 3 marks a finished flip.
            addListener(RotateEndListener(parentView))
        }

        // 设置动画监听器
        phase1.addListener(object : AnimatorListenerAdapter() {
            // Faces are swapped at 90 degrees, when the row is edge-on, so the change is not seen
            // before phase two turns it back.
            override fun onAnimationEnd(animation: Animator) {
                // 第一阶段结束后切换view
                chartView?.visibility = View.VISIBLE
                infoView?.visibility = View.GONE
                // 开始第二阶段动画
                phase2.start()
            }
        })

        // 启动第一阶段动画
        phase1.start()
    }

    /**
     * 翻转结束后设置tag为3（动画完成）
     */
    private class RotateEndListener(private val view: View) : AnimatorListenerAdapter() {
        /**
         * Because 3 is not 2, the next bind of this row switches without animating.
         */
        override fun onAnimationEnd(animation: Animator) {
            view.tag = 3
        }
    }

    /**
     * 更新涨跌方向图标
     */
    private fun updateChangeIcon(holder: BaseViewHolder?, bean: OverViewProductBean?) {
        val latestDpLocal = bean?.latestDp
        val dp = if (latestDpLocal.isNullOrEmpty() || latestDpLocal == "null") {
            0.0
        } else {
            latestDpLocal.toDouble()
        }
        // "0.5" shows the up icon, "-0.5" the down icon, and "0" clears it.
        if (dp > 0) {
            holder?.setImageResource(R.id.over_view_deal_bp_iv, R.mipmap.icon_sort_white_up_on)
        } else if (dp < 0) {
            holder?.setImageResource(R.id.over_view_deal_bp_iv, R.mipmap.icon_sort_white_down_on)
        } else {
            // 清空图标
            holder?.setImageResource(R.id.over_view_deal_bp_iv, 0)
        }
    }

    /**
     * 根据 latestDp 更新 item 背景
     */
    private fun updateItemBackground(holder: BaseViewHolder?, bean: OverViewProductBean?) {
        // Parsed the same way as in updateChangeIcon.
        val latestDpLocal = bean?.latestDp
        val dp = if (latestDpLocal.isNullOrEmpty() || latestDpLocal == "null") {
            0.0
        } else {
            latestDpLocal.toDouble()
        }

        when {
            // As the comment in convert says, rising uses a72d36 and falling 279a3e.
            dp > 0 -> holder?.setBackgroundRes(R.id.item_parent, R.drawable.bg_r4_solide_a72d36)
            dp < 0 -> holder?.setBackgroundRes(R.id.item_parent, R.drawable.bg_r4_solide_279a3e)
            else -> {
                // 平盘时根据是否有数据选择背景
                val hasData = if (viewMode == OverViewProductFragment.CCS_TYPE) {
                    // CCS rows count only bid and ask as data.
                    !bean?.bid.isNullOrEmpty() || !bean?.ask.isNullOrEmpty()
                } else {
                    // latestDp text counts even at zero, so latestDp "0" or "null" with nothing
                    // else still gives 515d91.
                    !bean?.latest.isNullOrEmpty() || !bean?.bid.isNullOrEmpty() || !bean?.ask.isNullOrEmpty() || !bean?.latestDp.isNullOrEmpty()
                }
                if (hasData) {
                    holder?.setBackgroundRes(R.id.item_parent, R.drawable.bg_r4_solide_515d91)
                } else {
                    holder?.setBackgroundRes(R.id.item_parent, R.drawable.bg_r4_solide_202747)
                }
            }
        }
    }

    private fun emptyToDash(str: String?): String? {
        // Whatever StringUtils.isEmptyText reports as empty is shown as "- -"; other text passes
        // through unchanged.
        return if (StringUtils.isEmptyText(str)) "- -" else str
    }
}
