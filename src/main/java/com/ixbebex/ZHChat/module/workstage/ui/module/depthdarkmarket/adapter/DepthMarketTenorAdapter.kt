/*
 * Binds DepthMarketBean rows into a tenor overview list: a label column, the latest value with its
 * change, and two tab values. convert fills every text with a "- -" placeholder where data is
 * missing. It then runs bindTab for tab3 and tab4, which colors each value from its dp flag and
 * can flash a colored background for 2 seconds. Unless hideItem2 is set, bindTrendArrow picks the
 * arrow and background from the sign of latestdp. Each bindTab branch clears the isShowTab flag on
 * the bean, so a flash repeats only when new data sets it again. refreshVisibleItems rebinds just
 * the rows on screen.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.model.DepthMarketBean
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper
import com.ixbebex.ZHChat.utils.LinkTextUtils
import com.ixbebex.ZHChat.utils.TextFormatUtils2

class DepthMarketTenorAdapter : BaseQuickAdapter<DepthMarketBean, BaseViewHolder>(R.layout.item_depth_dark_over_view_tenor) {
    /**
     * Read on every bind: when true, convert hides the whole item2 layout and skips the trend
     * arrow, so a change only shows after a rebind such as refreshVisibleItems.
     */
    var hideItem2 = false

    /**
     * 当文本为空时返回 "- -"，否则原样返回
     */
    private fun dashIfEmpty(text: CharSequence?): CharSequence? {
        // The same "- -" placeholder that convert writes for missing tab3 and tab4 values.
        return if (LinkTextUtils.isEmptyText(text)) "- -" else text
    }

    /**
     * 按 dp 选择颜色（"2" 绿色、"1" 红色、其他白色），经 TextFormatUtils2 格式化后设置到 tv。
     * text 为空或为 "null" 时不处理。
     */
    private fun bindColoredText(text: String?, tv: TextView, dp: String?) {
        // Returns without touching tv, so it keeps the text convert already set, for example "-
        // -".
        if (TextUtils.isEmpty(text) || "null" == text) return
        val mHighlightColor = if (TextUtils.equals(dp, "2")) {
            mContext.resources.getColor(R.color.color_279a3e)
        } else if (TextUtils.equals(dp, "1")) {
            mContext.resources.getColor(R.color.color_a72d36)
        } else {
            mContext.resources.getColor(R.color.white)
        }
        // text is non-null past the check above; the formatted span is still passed through
        // dashIfEmpty.
        tv.text = dashIfEmpty(text?.let {
            TextFormatUtils2.buildSmallDecimalSpan(mContext, it, 5, mHighlightColor)
        })
    }

    /**
     * 绑定单个 tab 的显示，isTab3 为 true 时使用 tab3 的字段，否则使用 tab4 的字段。
     *   dp == "2"：绿色
     *   dp == "1"：红色
     *   其他：无背景，白色文字
     * 需要突出显示时先以彩色背景、白色文字显示，2 秒后恢复。
     */
    private fun bindTab(data: DepthMarketBean, tabBg: View, tabTv: TextView, isTab3: Boolean) {
        // The same branch logic serves both columns; only these three fields differ between tab3
        // and tab4.
        val dp = if (isTab3) data.tab3dp else data.tab4dp
        val showBg = if (isTab3) data.isShowTab3 else data.isShowTab4
        val value = if (isTab3) data.tab3 else data.tab4

        if (TextUtils.equals(dp, "2")) {
            // 绿色
            if (showBg) {
                tabBg.setBackgroundColor(mContext.resources.getColor(R.color.color_279a3e))
                val white = mContext.resources.getColor(R.color.white)
                // "3" matches neither "1" nor "2", so the span highlight is white, matching white
                // text on the colored background.
                bindColoredText(value, tabTv, "3")
                tabTv.setTextColor(white)
                tabBg.isActivated = true
                // After 2000 ms the tab is restored to plain colored text with no background and
                // the flag is cleared; a rebind within those 2 seconds still sees the flag set and
                // starts another flash.
                tabBg.postDelayed({
                    bindColoredText(value, tabTv, dp)
                    tabTv.setTextColor(mContext.resources.getColor(R.color.color_279a3e))
                    tabBg.background = null
                    tabBg.isActivated = false
                    if (isTab3) data.isShowTab3 = false else data.isShowTab4 = false
                }, 2000)
            } else {
                tabBg.background = null
                tabTv.setTextColor(mContext.resources.getColor(R.color.color_279a3e))
                bindColoredText(value, tabTv, dp)
                tabBg.isActivated = false
                // Every branch ends with the flag false, so the next bind draws the tab without a
                // flash.
                if (isTab3) data.isShowTab3 = false else data.isShowTab4 = false
            }
        } else if (TextUtils.equals(dp, "1")) {
            // 红色
            if (showBg) {
                val white = mContext.resources.getColor(R.color.white)
                tabBg.setBackgroundColor(mContext.resources.getColor(R.color.color_a72d36))
                tabTv.setTextColor(white)
                tabBg.isActivated = true
                bindColoredText(value, tabTv, "3")
                tabBg.postDelayed({
                    bindColoredText(value, tabTv, dp)
                    tabTv.setTextColor(mContext.resources.getColor(R.color.color_a72d36))
                    tabBg.background = null
                    tabBg.isActivated = false
                    if (isTab3) data.isShowTab3 = false else data.isShowTab4 = false
                }, 2000)
            } else {
                tabBg.background = null
                tabTv.setTextColor(mContext.resources.getColor(R.color.color_a72d36))
                bindColoredText(value, tabTv, dp)
                tabBg.isActivated = false
                if (isTab3) data.isShowTab3 = false else data.isShowTab4 = false
            }
        } else {
            // 无涨跌标志
            tabBg.background = null
            tabTv.setTextColor(mContext.resources.getColor(R.color.white))
            bindColoredText(value, tabTv, "3")
            tabBg.isActivated = false
            if (isTab3) data.isShowTab3 = false else data.isShowTab4 = false
        }
    }

    /**
     * 绑定涨跌箭头和背景
     */
    private fun bindTrendArrow(data: DepthMarketBean, bgLayout: View, arrowImg: ImageView) {
        val latestDp = data.latestdp
        // A non-empty latestdp must parse as a number. For example, "-0.25" gives -0.25 and takes
        // the first branch: green background with a down arrow.
        val priceNum = if (!TextUtils.isEmpty(latestDp)) latestDp.toDouble() else 0.0
        if (priceNum < 0) {
            bgLayout.setBackgroundColor(mContext.resources.getColor(R.color.color_279a3e))
            arrowImg.visibility = View.VISIBLE
            arrowImg.setBackgroundResource(R.mipmap.icon_triangle_white_down)
            bgLayout.isActivated = false
            data.setSHowLast(false)
        } else if (priceNum > 0) {
            bgLayout.setBackgroundColor(mContext.resources.getColor(R.color.color_a72d36))
            arrowImg.visibility = View.VISIBLE
            arrowImg.setBackgroundResource(R.mipmap.icon_triangle_white_up)
            bgLayout.isActivated = false
        } else {
            // Zero case: an empty latestdp clears the background, while a value such as "0.00"
            // gets the neutral color. INVISIBLE rather than GONE keeps the arrow's space in the
            // layout.
            if (TextUtils.isEmpty(data.latestdp)) {
                bgLayout.background = null
            } else {
                bgLayout.setBackgroundColor(mContext.resources.getColor(R.color.color_515D91))
            }
            arrowImg.visibility = View.INVISIBLE
        }
    }

    override fun convert(helper: BaseViewHolder, data: DepthMarketBean) {
        // Keeps this holder out of the recycle pool, so a pending 2-second restore from bindTab is
        // not applied to a view reused for another item.
        helper.setIsRecyclable(false)

        // 获取所有需要更新的视图
        val item2UpTv = helper.getView<TextView>(R.id.item_depth_market_item2_up)
        val item2DownTv = helper.getView<TextView>(R.id.item_depth_market_item2_down)
        val item2DownDp = helper.getView<ImageView>(R.id.item_depth_market_item2_dp_img)

        val item3Layout = helper.getView<View>(R.id.item_depth_market_item3_layout)
        val item3UpTv = helper.getView<TextView>(R.id.item_depth_market_item3_up)

        val item4Layout = helper.getView<View>(R.id.item_depth_market_item4_layout)
        val item4UpTv = helper.getView<TextView>(R.id.item_depth_market_item4_up)

        // "SPT" rows show the fixed label "SPOT"; all others show deadline, or an empty string
        // when it is null.
        if (TextUtils.equals(data.marketType, "SPT")) {
            helper.setText(R.id.item_depth_market_item1_up, "SPOT")
        } else {
            helper.setText(R.id.item_depth_market_item1_up, data.deadline ?: "")
        }
        helper.setText(R.id.item_depth_market_item1_down, data.trading)
        DepthMarketHelper.applyMarketTypeStyle(mContext, helper.getView(R.id.item_depth_market_item1_down), data.trading)

        item2UpTv.text = dashIfEmpty(data.latest)
        // The minus sign is stripped because direction is shown by the arrow: "-0.25" displays as
        // "0.25".
        item2DownTv.text = dashIfEmpty(data.latestdp?.replace("-", ""))
        // Raw text first; bindTab below replaces it with the formatted span whenever the value is
        // non-empty and not "null".
        item3UpTv.text = if (TextUtils.isEmpty(data.tab3) || "null" == data.tab3) "- -" else data.tab3
        item4UpTv.text = if (TextUtils.isEmpty(data.tab4) || "null" == data.tab4) "- -" else data.tab4

        bindTab(data, item3Layout, item3UpTv, true)
        bindTab(data, item4Layout, item4UpTv, false)

        if (hideItem2) {
            helper.setVisible(R.id.item_depth_market_item2_layout, false)
        } else {
            val bgLayout = helper.getView<View>(R.id.item_depth_market_item2_layout)
            val trading = data.trading
            // The arrow is drawn only when trading is non-empty; otherwise the background and
            // arrow are cleared.
            if (trading != null && trading.length > 0) {
                bindTrendArrow(data, bgLayout, item2DownDp)
            } else {
                bgLayout.background = null
                item2DownDp.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * 只刷新 RecyclerView 当前可见范围内的 item
     */
    fun refreshVisibleItems(rv: RecyclerView?) {
        if (rv == null) return
        val lm = rv.layoutManager as? LinearLayoutManager ?: return
        val first = lm.findFirstVisibleItemPosition()
        val last = lm.findLastVisibleItemPosition()
        // Count is inclusive of both ends: first 3 and last 7 rebind 5 items.
        notifyItemRangeChanged(first, last - first + 1)
    }
}
