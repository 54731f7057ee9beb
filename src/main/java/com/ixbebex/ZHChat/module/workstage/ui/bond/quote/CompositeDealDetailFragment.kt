/*
 * Shows one bond's deals in a RecyclerView and keeps the list current in two ways. refreshDeals
 * replaces the whole list from a snapshot, and updateDeal applies one pushed deal as a removal, an
 * insertion or an in-place change. Both run the same source filter, change the deals list at once,
 * and post the adapter notification to the RecyclerView's message queue. Both return early until
 * onViewCreated has built the view and the DealAdapter, which binds each row from a
 * CompositeScreenDeal using the current skin theme. A long press on a row's price is routed to
 * ItemLongClickListener.
 */
package com.ixbebex.ZHChat.module.workstage.ui.bond.quote

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.recycler.manager.RecyclerViewLinearLayoutManager
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BaseBondDetailInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail.BondQuoteTabFragment
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteManager
import com.ixbebex.ZHChat.module.workstage.ui.module.compositescreen.model.CompositeScreenDeal
import com.ixbebex.ZHChat.utils.DateUtil
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.ViewDrawableHelper
import com.ixbebex.ZHChat.utils.skin.SkinQuickAdapter
import com.ixbebex.ZHChat.utils.skin.SkinUtils
import com.ixbebex.ZHChat.utils.skin.THEMESTYLE

/**
 * 综合屏详情成交页：展示该债券的成交明细。
 */
@SuppressLint("NonConstantResourceId")
class CompositeDealDetailFragment : BondQuoteTabFragment() {
    /**
     * Null until onViewCreated runs; updateDeal and refreshDeals treat a null view or adapter as
     * not ready and drop their input without buffering it.
     */
    private var recyclerView: RecyclerView? = null

    private var adapter: DealAdapter? = null

    private var layoutManager: RecyclerViewLinearLayoutManager? = null

    /**
     * True once the first visible row is past position 0; while it is true, new deals do not
     * scroll the list back to the top, so a user reading older rows keeps their place.
     */
    private var scrolled = false

    /**
     * List handed to DealAdapter; updateDeal takes indexes in this list and posts adapter
     * notifications with those indexes, so it should change only through the two update methods.
     */
    private var deals: MutableList<BaseBondDetailInfo> = ArrayList()

    /**
     * Sorted, unfiltered copy of the last list given to refreshDeals; only refreshDeals reads it.
     */
    private val allDeals = ArrayList<BaseBondDetailInfo>()

    override fun getLayoutId() = R.layout.composite_screen_detail_deal

    /**
     * Left empty: the list changes only through updateDeal and refreshDeals.
     */
    override fun refreshData() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SkinUtils.skinBaseActivity(this)
        recyclerView = findView<RecyclerView>(R.id.recyclerView)
        val manager = RecyclerViewLinearLayoutManager(context)
        layoutManager = manager
        recyclerView?.setLayoutManager(manager)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // layoutManager is assigned before this listener is added, so it is non-null
                // whenever a scroll is reported.
                scrolled = layoutManager!!.findFirstVisibleItemPosition() > 0
            }
        })
        adapter = DealAdapter(deals)
        SkinUtils.skinAdapterView(context, adapter)
        adapter?.bindToRecyclerView(recyclerView)
        // The shared listener only hears children that bindSkinItem registers, which here is the
        // price view.
        adapter?.setOnItemChildLongClickListener(ItemLongClickListener)
    }

    fun updateDeal(deal: CompositeScreenDeal?) {
        // A null deal, or a call before the view exists, is ignored.
        if (recyclerView == null || adapter == null || deal == null) return
        // doneState "1" means remove; any other state is treated as an insert or an update.
        if ("1" == deal.doneState) {
            // 删除
            val index = deals.indexOf(deal)
            if (index == -1) return
            deals.removeAt(index)
            // The list changes now, but the notification runs on a later pass of the UI queue with
            // the index captured here.
            recyclerView?.post(Runnable {
                adapter?.notifyItemRemoved(index)
            })
        } else {
            // 修改或者插入
            // 去掉部分渠道的推送
            val isSpecialOrganization = BondQuoteManager.getInstance().isSpecialOrganization()
            val source = deal.source
            // A deal for which isCodeAllowed(source) returns true is dropped here, before any
            // other check.
            if (isCodeAllowed(source)) {
                return
            }
            // Only these six codes go through the organization checks; any other code goes
            // straight on to insertion.
            if ("1" == source || "3" == source || "6" == source || "7" == source || "8" == source || "9" == source) {
                if (isSpecialOrganization && BondQuoteManager.getInstance().isOtherOrganization(source)) {
                    return
                }
                if (!isSpecialOrganization && BondQuoteManager.getInstance().isAuthorized(source)) {
                    return
                }
            }

            // 修改过的，插入
            val index = deals.indexOf(deal)
            // -1 means the deal has not been seen before.
            if (index == -1) {
                // 新插入的
                if (deals.size > 0 && deals.get(0).quoteTimeSort > deal.quoteTimeSort) {
                    deals.add(deal)
                    deals.sort()
                    recyclerView?.post(Runnable {
                        adapter?.notifyDataSetChanged()
                        // Scroll to the new top row only if the user has not scrolled away from
                        // it.
                        if (scrolled == false) {
                            recyclerView?.scrollToPosition(0)
                        }
                    })
                } else {
                    deals.add(0, deal)
                    recyclerView?.post(Runnable {
                        adapter?.notifyItemInserted(0)
                        if (scrolled == false) {
                            recyclerView?.scrollToPosition(0)
                        }
                    })
                }
            } else {
                // 修改过的
                deals.set(index, deal)
                recyclerView?.post(Runnable { adapter?.notifyItemChanged(index) })
            }
        }
    }


    /**
     * Rebuilds the list from a full snapshot; a null list, or a call before the view exists,
     * leaves the current rows as they are.
     */
    fun refreshDeals(list: List<BaseBondDetailInfo>?) {
        if (recyclerView == null || adapter == null || list == null) return
        allDeals.clear()
        allDeals.addAll(list)
        // Sorting happens before filtering, so deals keeps this order.
        allDeals.sort()
        deals.clear()
        // 去掉部分渠道的推送
        val isSpecialOrganization = BondQuoteManager.getInstance().isSpecialOrganization()
        for (info in allDeals) {
            // Items that are not CompositeScreenDeal are never added; bindSkinItem relies on this
            // when it casts each item.
            if (info is CompositeScreenDeal) {
                val deal = info as CompositeScreenDeal
                // Deals with doneState "1" are left out, which matches the removal rule in
                // updateDeal.
                if ("1" == deal.doneState) {
                    continue
                }
                val source = deal.source
                if (isCodeAllowed(source)) {
                    continue
                }
                // Same source filter as in updateDeal; change both together so pushes and reloads
                // keep the same rows.
                if ("1" == source || "3" == source || "6" == source || "7" == source || "8" == source || "9" == source) {
                    if (isSpecialOrganization && BondQuoteManager.getInstance().isOtherOrganization(source)) {
                        continue
                    }
                    if (!isSpecialOrganization && BondQuoteManager.getInstance().isAuthorized(source)) {
                        continue
                    }
                }
                deals.add(info)
            }
        }
        // 重新加载全部债券
        recyclerView?.post(Runnable { adapter?.setNewData(deals as MutableList<BaseBondDetailInfo?>) })
    }

    /**
     * 综合屏详情成交列表适配器。
     */
    private class DealAdapter(list: List<BaseBondDetailInfo>?) :
        SkinQuickAdapter<BaseBondDetailInfo?, BaseViewHolder>(
            R.layout.item_composite_screen_detail_deal_layout, list
        ) {
        /**
         * Timestamp taken once when the adapter is built; getTermText judges due dates against it,
         * and it is not refreshed while the adapter lives.
         */
        private val dueBound = DateUtil.getDateByDay().time

        /**
         * 按成交状态与价格类型控制状态标识的显隐
         */
        private fun updateStateVisibility(
            view: View,
            dealPriceType: String?,
            doneStatus: String?
        ) {
            // Visible when doneStatus is "19" or dealPriceType is "108", "109" or "110"; otherwise
            // GONE, so it takes no space.
            if ("19" == doneStatus || "108" == dealPriceType
                || "109" == dealPriceType
                || "110" == dealPriceType
            ) {
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
            }
        }

        /**
         * 按价格类型显示对应图标
         */
        private fun updatePriceTypeIcon(view: ImageView, price: String?, dealPriceType: String?) {
            // 0 means no icon, which is what any type without a case below gets.
            var resId = 0
            when (dealPriceType) {
                "6" -> resId = R.mipmap.bond_broker_dark_bid_s_icon
                "106" -> resId = R.mipmap.bond_broker_dark_bid_n_icon
                "107" -> resId = R.mipmap.bond_broker_dark_bid_f_icon
                "109" -> resId = R.mipmap.bond_broker_dark_bid_n_icon
                "110" -> resId = R.mipmap.bond_broker_dark_bid_f_icon
            }
            // 如果没有价格，不显示标识
            if (TextUtils.isEmpty((if (price == null) "" else price).replace("-", ""))) {
                // A null or empty price, or one made only of dashes such as "--", becomes "", so
                // the icon is dropped even for a known type.
                resId = 0
            }

            // INVISIBLE rather than GONE keeps the icon's space in the layout whether or not it is
            // shown.
            view.visibility = if (resId == 0) View.INVISIBLE else View.VISIBLE
            view.setImageResource(resId)
        }

        /**
         * Picks one of three displays: hidden, both counts in one color, or the exchange count
         * alone in another.
         */
        private fun bindRestDays(holder: BaseViewHolder, deal: CompositeScreenDeal) {
            val interbankCeaseNumber = deal.interbankCeaseNumber
            val exchangeCeaseNumber = deal.exchangeCeaseNumber
            val restParent = holder.getView<View?>(R.id.rest_parent)
            val restTip = holder.getView<View?>(R.id.rest_tip)
            val restDay = holder.getView<TextView?>(R.id.rest_day)

            // Null and empty both count as absent.
            val hasInterbank = !TextUtils.isEmpty(interbankCeaseNumber)
            val hasExchange = !TextUtils.isEmpty(exchangeCeaseNumber)

            if (!hasInterbank && !hasExchange) {
                restParent!!.visibility = View.GONE
            } else if (hasInterbank && hasExchange) {
                // 并行显示
                restParent!!.visibility = View.VISIBLE
                restParent.setBackgroundResource(R.drawable.bg_stroke_1fa9e8_r2)
                restTip!!.setBackgroundColor(mContext.getResources().getColor(R.color.color_1FA9E8))
                restDay!!.setTextColor(mContext.getResources().getColor(R.color.color_1FA9E8))

                // Example: "3" and "3" show "3"; "3" and "5" show "3/5", with the interbank value
                // first.
                if (interbankCeaseNumber == exchangeCeaseNumber) {
                    restDay.setText(interbankCeaseNumber)
                } else {
                    restDay.setText(
                        String.format(
                            "%s/%s", interbankCeaseNumber, exchangeCeaseNumber
                        )
                    )
                }
                restDay.requestLayout()
            } else if (hasExchange) {
                // 显示交易所
                restParent!!.visibility = View.VISIBLE
                restParent.setBackgroundResource(R.drawable.bg_stroke_ec9515_r2)
                restTip!!.setBackgroundColor(mContext.getResources().getColor(R.color.color_EC9515))
                restDay!!.setTextColor(mContext.getResources().getColor(R.color.color_EC9515))
                restDay.setText(exchangeCeaseNumber)
                restDay.requestLayout()
            } else {
                // 仅有银行间时不显示
                restParent!!.visibility = View.GONE
            }
        }

        /**
         * Left empty; all binding happens in bindSkinItem, which also receives the theme.
         */
        override fun convert(holder: BaseViewHolder?, item: BaseBondDetailInfo?) {
        }

        override fun bindSkinItem(
            holder: BaseViewHolder?,
            info: BaseBondDetailInfo?,
            themestyle: THEMESTYLE?
        ) {
            // The cast throws for any other item type; both fill paths add only
            // CompositeScreenDeal.
            val deal = info as CompositeScreenDeal?
            if (deal == null) return
            bindSourceLabel(
                deal.source,
                holder?.getView(R.id.market_detail_deal_source),
                holder?.getView(R.id.source_tag)
            )
            holder?.setText(R.id.market_detail_deal_price, textOrDash(deal.latest))
            holder?.setText(R.id.market_detail_deal_dir, textOrDash(deal.latestDirection))

            // A zero or negative time shows "- -" instead of a formatted time.
            val time = deal.quoteTimeSort
            if (time > 0) {
                holder?.setText(
                    R.id.market_detail_deal_time, textOrDash(
                        DateUtil.formatTime(
                            deal.quoteTimeSort
                        )
                    )
                )
            } else {
                holder?.setText(R.id.market_detail_deal_time, textOrDash(""))
            }
            // Also the fallback color for any direction not listed below, the same color TRD gets.
            val volColor = if (themestyle == THEMESTYLE.STYLE_DEFAULT) {
                Color.parseColor("#FF323435")
            } else {
                Color.parseColor("#34C451")
            }
            // The direction code picks the text color, with one value for STYLE_DEFAULT and one
            // for every other theme.
            val color = when (deal.latestDirection) {
                "GVN" -> Color.parseColor(
                    if (themestyle == THEMESTYLE.STYLE_DEFAULT) {
                        "#FFEC9515"
                    } else {
                        "#F3E35F"
                    }
                )

                "TKN" -> Color.parseColor(
                    if (themestyle == THEMESTYLE.STYLE_DEFAULT) {
                        "#FF1FA9E8"
                    } else {
                        "#5EC0F5"
                    }
                )

                "TRD" -> if (themestyle == THEMESTYLE.STYLE_DEFAULT) {
                    Color.parseColor("#FF323435")
                } else {
                    Color.parseColor("#34C451")
                }

                else -> volColor
            }

            val dirView = holder?.getView<View?>(R.id.market_detail_deal_dir)
            (dirView as TextView).setTextColor(color)
            bindBondInfo(holder, deal)
            val root = holder!!.getView<View>(R.id.clinch_state)
            updateStateVisibility(root, deal.dealPriceType, deal.doneState)

            val clinchPriceType = holder.getView<View>(R.id.clinch_price_type)
            updatePriceTypeIcon(
                clinchPriceType as ImageView, deal.latest, deal.dealPriceType
            )

            // 显示剩余符号
            bindRestDays(holder, deal)

            // 分割线处理
            if (getItemPosition(deal) == (getData().size - 1)) {
                // The last row gets a 0.5dp divider converted to pixels; every other row gets a
                // fixed 2 pixels, not converted from dp.
                val view = holder.getView<View>(R.id.line)
                view.getLayoutParams().height = DensityUtil2.dpToPx(0.5f)
            } else {
                val view = holder.getView<View>(R.id.line)
                view.getLayoutParams().height = 2
            }
            // Registers the price view so that ItemLongClickListener gets its long press.
            holder.addOnLongClickListener(R.id.market_detail_deal_price)
        }

        /**
         * 加载表格数据时，显示指定占位符，目前使用 '- -'
         */
        fun textOrDash(source: String?): String {
            // Example: null, "" and the literal text "null" all give "- -"; any other text is
            // returned unchanged.
            return if ("null" == source || TextUtils.isEmpty(source)) "- -" else source!!
        }

        /**
         * 加载债券简称、期限与评级
         */
        fun bindBondInfo(holder: BaseViewHolder?, info: CompositeScreenDeal?) {
            // Does nothing without a holder or a context.
            if (holder == null || mContext == null) return
            if (info == null) {
                holder.setText(R.id.bond_short_name, textOrDash(""))
                holder.setText(R.id.bond_term, textOrDash(""))
                holder.setVisible(R.id.bond_rating, false)
            } else {
                // Types "1" to "4" always show showCode; other types prefer bondShortName and fall
                // back to showCode when it is empty.
                when (info.bondType) {
                    "1", "2", "3", "4" -> {
                        holder.setText(R.id.bond_short_name, textOrDash(info.showCode))
                    }

                    else -> {
                        if (TextUtils.isEmpty(info.bondShortName)) {
                            holder.setText(R.id.bond_short_name, textOrDash(info.showCode))
                        } else {
                            holder.setText(
                                R.id.bond_short_name, textOrDash(info.bondShortName)
                            )
                        }
                    }
                }
                // getTermText returns "已到期", the term, or null, and null becomes "- -".
                holder.setText(R.id.bond_term, textOrDash(getTermText(info)))
                // The rating badge is shown only when subjectDebt is non-empty, with a background
                // whose color depends on the theme.
                if (!TextUtils.isEmpty(info.subjectDebt)) {
                    holder.setVisible(R.id.bond_rating, true)
                    holder.setText(R.id.bond_rating, textOrDash(info.subjectDebt))
                    val color = Color.parseColor(
                        if (themeStyle == THEMESTYLE.STYLE_DEFAULT) "#FFEAF2F7" else "#8019203C"
                    )
                    holder.getView<View>(R.id.bond_rating).setBackground(
                        ViewDrawableHelper.createStrokedDrawable(
                            0,
                            DensityUtil2.dpToPx(8f),
                            0,
                            color
                        )
                    )
                    holder.getView<View>(R.id.bond_rating).requestLayout()
                } else {
                    holder.setVisible(R.id.bond_rating, false)
                }
            }
        }

        fun getTermText(item: BaseBondDetailInfo): String? {
            // Example: dueDateTime 0 is never expired; a positive dueDateTime at or before
            // dueBound gives the expired label; otherwise the term is returned, or null when it is
            // empty.
            if (item.dueDateTime > 0 && dueBound - item.dueDateTime >= 0) {
                return "已到期"
            } else {
                val term = item.term
                if (TextUtils.isEmpty(term)) {
                    return null
                } else {
                    return term
                }
            }
        }

        /**
         * 加载标签名与边框颜色
         */
        fun bindSourceLabel(source: String?, view: TextView?, tagView: View?) {
            var color: Int = 0

            // Each listed code sets a label text and a tag color; any other code sets no text, so
            // the view keeps the text it already had, and the color stays 0.
            when (source) {
                "1" -> {
                    view?.setText("国际")
                    color = Color.parseColor("#A93736")
                }

                "3" -> {
                    view?.setText("平安")
                    color = Color.parseColor("#D0631C")
                }

                "6" -> {
                    view?.setText("国利")
                    color = Color.parseColor("#117388")
                }

                "7" -> {
                    view?.setText("中诚")
                    color = Color.parseColor("#648421")
                }

                "8" -> {
                    view?.setText("信唐")
                    color = Color.parseColor("#77418C")
                }

                "9" -> {
                    view?.setText("上田")
                    color = Color.parseColor("#ECC100")
                }

                "12" -> {
                    view?.setText("X-Bond")
                    color = Color.parseColor("#4488F2")
                }

                "13" -> {
                    view?.setText("中信")
                    color = Color.parseColor("#EE9245")
                }

                "14" -> {
                    view?.setText("东方")
                    color = Color.parseColor("#8D30C2")
                }

                else -> {
                    color = 0
                }
            }
            // The tag background is rebuilt on every bind from the chosen color, with a 3dp size
            // passed to ViewDrawableHelper.
            tagView?.setBackground(ViewDrawableHelper.createStrokedDrawable(0, DensityUtil2.dpToPx(3f), 0, color))
        }
    }

    companion object Factory {
        /**
         * Attaches an empty arguments bundle; the fragment takes no parameters.
         */
        fun newInstance(): CompositeDealDetailFragment {
            val fragment = CompositeDealDetailFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }
}
