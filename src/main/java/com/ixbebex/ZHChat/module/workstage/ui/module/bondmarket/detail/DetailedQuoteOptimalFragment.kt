/*
 * Turns a raw list of bond quotes into a short, fixed set of bid/offer rows for one tab of a bond
 * market detail screen, and shows them in a list that cannot scroll. Quotes pushed in through
 * updateSourceQuotes are kept in sourceQuoteInfos, and buildQuoteList derives the rows for the
 * current tabType into quoteInfos before handing them to QuoteAdapter. The adapter binds each row
 * in bindSkinItem, and taps or long presses on its icons and prices open remark popups. The
 * public/private buttons are shared state: they only change things on the preferred tab, where
 * they select which rows are built and how they are drawn. onViewCreated must run before any
 * update, because updateSourceQuotes does nothing until the list and the adapter exist.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.recycler.manager.RecyclerViewLinearLayoutManager
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerTabEnum
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondOptimizeTabEnum
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BrokerTabTitles
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondQuoteInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteManager
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteSelector
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.DrawableUtils
import com.ixbebex.ZHChat.utils.skin.SkinQuickAdapter
import com.ixbebex.ZHChat.utils.skin.SkinUtils
import com.ixbebex.ZHChat.utils.skin.THEMESTYLE

class DetailedQuoteOptimalFragment : BondQuoteTabFragment() {

    private var xbondColumnParent: View? = null
    private var defaultColumnParent: View? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: QuoteAdapter? = null

    private var optimizeMarketParent: View? = null
    private var publicMarketBtn: Button? = null
    private var privateMarketBtn: Button? = null

    /**
     * Rows currently shown. The list is cleared and refilled on every buildQuoteList call and was
     * also passed to the adapter when it was constructed.
     */
    private var quoteInfos = mutableListOf<BondQuoteInfo>()
    /**
     * Height of the column header row, in pixels. getItemHeight adds it to the body height for
     * each tab.
     */
    private val headerHeight = DensityUtil2.dpToPx(40f)

    /**
     * Total height of this tab's block in pixels, picked by tabType. For example, the preferred
     * tab gets 40 + 248 + 24 = 312 dp and the xbond tab gets 40 + 62 = 102 dp, each dp part
     * converted on its own. Tab types not listed fall back to the base class value.
     */
    override fun getItemHeight(): Int {
        return when (tabType) {
            BondMarketDetailFragment.getSummaryTabType()-> {
                (headerHeight + DensityUtil2.dpToPx(93f))
            }
            BondMarketDetailFragment.getXbondTabType() -> {
                (headerHeight + DensityUtil2.dpToPx( 62f))
            }
            BondMarketDetailFragment.getPreferredTabType() -> {
                (headerHeight + DensityUtil2.dpToPx( 248f)+ DensityUtil2.dpToPx(24f) )
            }
            BondMarketDetailFragment.getEconomicTabType() -> {
                (headerHeight + DensityUtil2.dpToPx( 186f))
            }
            else -> return super.getItemHeight()
        }
    }


    /**
     * Latest raw quotes from the caller. findOrCreateQuote searches them and the summary tab
     * selects from them, so every rebuild works from this list and not from quoteInfos.
     */
    private val sourceQuoteInfos = mutableListOf<BondQuoteInfo>()

    /**
     * Left empty: rows change only through updateSourceQuotes or the market buttons.
     */
    override fun refreshData() {
    }

    /**
     * Replaces the stored quotes and rebuilds the rows. A call made before onViewCreated has set
     * up recyclerView and adapter is dropped, not queued, and a null list leaves the previous
     * quotes in place.
     */
    fun updateSourceQuotes(list: List<BondQuoteInfo>?) {
        if (recyclerView == null || adapter == null) return
        if (list == null) return
        sourceQuoteInfos.clear()
        sourceQuoteInfos.addAll(list)
        buildQuoteList()
    }

    /**
     * Returns the first stored quote with this quoteSource that also matches the filter. With a
     * dealType, a match on either bidStlmntSpdNm or ofrStlmntSpdNm is enough. Without one,
     * mktCondTp must match, and a null mktCondTp matches anything. If nothing matches, a new blank
     * quote carrying the requested keys is returned but not stored, so every requested code still
     * gets a row.
     */
    private fun findOrCreateQuote(quoteSource: String, dealType: String? = null, mktCondTp: String? = null): BondQuoteInfo {
        sourceQuoteInfos.forEach {
            if (quoteSource == it.quoteSource) {
                if (dealType != null) {
                    if (dealType == it.bidStlmntSpdNm || dealType == it.ofrStlmntSpdNm) {
                        return it
                    }
                } else if (mktCondTp == null || mktCondTp == it.mktCondTp) {
                    return it
                }
            }
        }

        // Fallback row: it has no prices, but it carries the source and filter values so the row
        // can still be labelled. For example, ("12", "1") yields a quote whose bid and ofr
        // settlement names are both "1".
        return BondQuoteInfo().apply {
            this.quoteSource = quoteSource
            if (dealType != null) {
                this.bidStlmntSpdNm = dealType
                this.ofrStlmntSpdNm = dealType
            }
            if (mktCondTp != null) {
                this.mktCondTp = mktCondTp
            }
        }
    }

    /**
     * Rebuilds quoteInfos for tabType, then posts the list to the adapter. It runs from
     * onViewCreated, from updateSourceQuotes and from both market buttons, and it reads
     * privateMarketBtn, so the button selection must be set before it is called.
     */
    private fun buildQuoteList() {

        quoteInfos.clear()

        // Summary tab: three synthetic rows, one each for the xbond, preferred and economic tab
        // types. For each row, selectQuote is called twice with true and false, and whatever it
        // returns is copied into the row with the same flag. A null result leaves that side of the
        // row empty.
        if (tabType == BondMarketDetailFragment.getSummaryTabType()) {
            BondQuoteInfo().let { newInfo ->
                newInfo.quoteSource = "1000"
                BondQuoteSelector.selectQuote(BondMarketDetailFragment.getXbondTabType(), true, sourceQuoteInfos)?.let { firstVal ->
                    firstVal.copyPriceInfo(newInfo, true)
                }
                BondQuoteSelector.selectQuote(BondMarketDetailFragment.getXbondTabType(), false, sourceQuoteInfos)?.let { firstVal ->
                    firstVal.copyPriceInfo(newInfo, false)
                }
                quoteInfos.add(newInfo)
            }
            BondQuoteInfo().let { newInfo ->
                newInfo.quoteSource = "1001"
                BondQuoteSelector.selectQuote(BondMarketDetailFragment.getPreferredTabType(), true, sourceQuoteInfos)?.let { firstVal ->
                    firstVal.copyPriceInfo(newInfo, true)
                }
                BondQuoteSelector.selectQuote(BondMarketDetailFragment.getPreferredTabType(), false, sourceQuoteInfos)?.let { firstVal ->
                    firstVal.copyPriceInfo(newInfo, false)
                }
                quoteInfos.add(newInfo)
            }
            BondQuoteInfo().let { newInfo ->
                newInfo.quoteSource = "1002"
                BondQuoteSelector.selectQuote(BondMarketDetailFragment.getEconomicTabType(), true, sourceQuoteInfos)?.let { firstVal ->
                    firstVal.copyPriceInfo(newInfo, true)
                }
                BondQuoteSelector.selectQuote(BondMarketDetailFragment.getEconomicTabType(), false, sourceQuoteInfos)?.let { firstVal ->
                    firstVal.copyPriceInfo(newInfo, false)
                }
                quoteInfos.add(newInfo)
            }
        } else if (tabType == BondMarketDetailFragment.getXbondTabType()) {
            quoteInfos.add(findOrCreateQuote("12", "1"))
            quoteInfos.add(findOrCreateQuote("12", "2"))
        } else if (tabType == BondMarketDetailFragment.getPreferredTabType()) {
            var visibleCcodes = mutableListOf(
                "13","14","15","16","17","18","19","20"
            )
            val defaultSize = visibleCcodes.size
            BrokerTabTitles.optimizeTitles?.let { arr ->
                visibleCcodes.clear()
                arr.forEach {
                    when (it) {
                        BondOptimizeTabEnum.CCB.tabName -> visibleCcodes.add("13")
                        BondOptimizeTabEnum.EAST.tabName -> visibleCcodes.add("14")
                        BondOptimizeTabEnum.CICC.tabName -> visibleCcodes.add("15")
                        BondOptimizeTabEnum.PAB.tabName -> visibleCcodes.add("16")
                        BondOptimizeTabEnum.HTCS.tabName -> visibleCcodes.add("17")
                        BondOptimizeTabEnum.GTJA.tabName -> visibleCcodes.add("18")
                        BondOptimizeTabEnum.MSZQ.tabName -> visibleCcodes.add("19")
                        BondOptimizeTabEnum.ZSZQ.tabName -> visibleCcodes.add("20")
                    }
                }

                // The title-derived list is kept only if it has exactly eight entries. For
                // example, if only seven titles are recognised, the list reverts to all eight
                // codes in default order.
                if (visibleCcodes.size != defaultSize) {
                    visibleCcodes.clear()
                    visibleCcodes.addAll(setOf(
                        "13","14","15","16","17","18","19","20"))
                }
            }
            // The selected market button picks the mktCondTp that every row must match: "1" when
            // the private button is selected and "0" otherwise.
            val mktCondTpParam = if (privateMarketBtn?.isSelected == true) "1" else "0"
            visibleCcodes.forEach { code ->
                val mVisibleQuote = findOrCreateQuote(code, null, mktCondTpParam)
                quoteInfos.add(mVisibleQuote)
            }
            // In private mode, rows with both a bid and an ofr price compare by their index in
            // quoteInfos, while rows missing either price compare as 999. Priced rows therefore
            // sort ahead of rows that lack a price.
            if (privateMarketBtn?.isSelected == true) {
                if (quoteInfos.size > 1) {
                    quoteInfos.sortWith { o1, o2 ->
                        val index1 = if (o1.bidPrice != null && o1.ofrPrice != null)
                            quoteInfos.indexOf(o1)
                        else 999
                        val index2 = if (o2.bidPrice != null && o2.ofrPrice != null)
                            quoteInfos.indexOf(o2)
                        else 999
                        index1.compareTo(index2)
                    }
                }
                // The mode is stored on the adapter here, before the posted setNewData, so the
                // next bind already sees it.
                adapter?.setPrivateMode(true)
            } else {
                adapter?.setPrivateMode(false)
            }
        } else {
            val helper = BondQuoteManager.getInstance()
            val special = helper.isSpecialOrganization()
            var visibleDelearCodes = mutableListOf(
                "1","3","7","6","8","9"
            )
            BrokerTabTitles.brokerTitles?.let { arr ->
                visibleDelearCodes.clear()
                arr.forEach {
                    when (it) {
                        BondBrokerTabEnum.GJ.tabName -> visibleDelearCodes.add("1")
                        BondBrokerTabEnum.PA.tabName -> visibleDelearCodes.add("3")
                        BondBrokerTabEnum.ZC.tabName -> visibleDelearCodes.add("7")
                        BondBrokerTabEnum.GL.tabName -> visibleDelearCodes.add("6")
                        BondBrokerTabEnum.XT.tabName -> visibleDelearCodes.add("8")
                        BondBrokerTabEnum.STBM.tabName -> visibleDelearCodes.add("9")
                    }
                }

                // As on the preferred tab, any title list that does not yield exactly six codes is
                // replaced by the default six.
                if (visibleDelearCodes.size != 6) {
                    visibleDelearCodes.clear()
                    visibleDelearCodes.addAll(setOf(
                        "1","3","7","6","8","9"))
                }
            }
            // When isSpecialOrganization is true, each code is checked with isOtherOrganization;
            // otherwise it is checked with isAuthorized. Only codes for which the chosen check is
            // false get a row.
            visibleDelearCodes.forEach { code ->
                val isActualAuthorized = if (special) helper.isOtherOrganization(code) else helper.isAuthorized(code)
                // codes matched by the manager's check are left out
                if (!isActualAuthorized) {
                    val mVisibleQuote = findOrCreateQuote(code)
                    quoteInfos.add(mVisibleQuote)
                }
            }
        }


        // The adapter update is posted to the list's message queue, so it runs after the current
        // call returns and not in the middle of it.
        recyclerView?.post {
            adapter?.setNewData(quoteInfos)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_bond_market_deatail_optimal
    }

    /**
     * Order matters here: the views are looked up first, then the adapter is created and bound,
     * and only then is buildQuoteList called. The public button starts selected, so the first
     * build uses mktCondTp "0".
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        xbondColumnParent = findView(R.id.xbond_column_parent)
        defaultColumnParent = findView(R.id.default_column_parent)
        recyclerView = findView<RecyclerView>(R.id.recyclerView)
        optimizeMarketParent = findView(R.id.optimize_market_parent)
        publicMarketBtn = findView<Button>(R.id.public_market_btn)
        privateMarketBtn = findView<Button>(R.id.private_market_btn)
        publicMarketBtn?.isSelected = true

        SkinUtils.skinBaseActivity(this)

        // The xbond tab uses its own column header, and every other tab uses the default header.
        if (tabType == BondMarketDetailFragment.getXbondTabType()) {
            xbondColumnParent?.visibility = View.VISIBLE
            defaultColumnParent?.visibility = View.GONE
        } else {
            xbondColumnParent?.visibility = View.GONE
            defaultColumnParent?.visibility = View.VISIBLE
        }

        // Vertical scrolling is turned off, so the list only shows as many rows as fit in its
        // height.
        val layoutManager: RecyclerViewLinearLayoutManager = object : RecyclerViewLinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recyclerView?.layoutManager = layoutManager
        recyclerView?.setHasFixedSize(true)

        // The row layout is fixed when the adapter is created, based on tabType. Skinning is
        // applied before the adapter is bound to the list.
        adapter = QuoteAdapter(tabType, quoteInfos)
        SkinUtils.skinAdapterView(context, adapter)
        adapter?.bindToRecyclerView(recyclerView)
        // One listener handles all six tap targets that bindSkinItem registers, and it reads the
        // row from the adapter at the tapped position.
        adapter?.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val item = adapter.getItem(position) as BondQuoteInfo
                when (view.id) {
                    // Star tap: nothing happens if that side has no negotiate flag. The economic
                    // tab, or a summary row whose source is "1002", always shows the first label.
                    // Otherwise a flag of "1" shows the second label and any other non-empty flag
                    // shows the third.
                    R.id.bid_price_star, R.id.ofr_price_star -> {
                        val negotiateFlag = if (view.id == R.id.bid_price_star)
                            item.bidNegotiateFlag
                        else
                            item.ofrNegotiateFlag
                        if (TextUtils.isEmpty(negotiateFlag)) {
                            return
                        }
                        val label = if (tabType == BondMarketDetailFragment.getEconomicTabType() || item.quoteSource == "1002") {
                            "意向性报价"
                        } else {
                            if ((negotiateFlag ?: "") == "1") "需请示" else "必须请示"
                        }
                        BondQuoteSelector.showRemarkPopup(view, label)
                    }
                    // Arrow tap: shows that side's price remark, and does nothing if the remark is
                    // empty.
                    R.id.bid_price_arrow, R.id.ofr_price_arrow -> {
                        val remark = if (view.id == R.id.bid_price_arrow)
                            item.bidPriceRemark
                        else
                            item.ofrPriceRemark
                        if (TextUtils.isEmpty(remark)) {
                            return
                        }
                        BondQuoteSelector.showRemarkPopup(view, remark)
                    }
                    // Quote-type icon tap: types "106" and "109" share one label, "107" and "110"
                    // share another, and every other value, including null, gets the third.
                    R.id.bid_img, R.id.ofr_img -> {
                        val quotetype = if (view.id == R.id.ofr_img)
                            item.ofrQuoteType
                        else if (view.id == R.id.bid_img)
                            item.bidQuoteType
                        else
                            ""
                        val dialogText = if ("106" == quotetype || "109" == quotetype) {
                            "净价"
                        } else if ("107" == quotetype || "110" == quotetype) {
                            "全价"
                        } else {
                            "利差"
                        }
                        BondQuoteSelector.showRemarkPopup(view, dialogText)
                    }
                }
            }
        }
        // Long presses go to a single shared stateless object, not to a listener created per
        // fragment.
        adapter?.onItemChildLongClickListener = QuoteLongClickListener

        // Only the preferred tab shows the public/private switch. On other tabs the buttons get no
        // listeners, so the public selection made above never changes.
        if (tabType == BondMarketDetailFragment.getPreferredTabType()) {
            optimizeMarketParent?.visibility = View.VISIBLE
            publicMarketBtn?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Tapping the button that is already selected does nothing. Otherwise the
                    // selection flips, the colours and fonts are reapplied for the new selection,
                    // and the rows are rebuilt with the other mktCondTp.
                    if (v.isSelected) {
                        return
                    }
                    publicMarketBtn?.isSelected = true
                    privateMarketBtn?.isSelected = false
                    attachThemeStyle()
                    buildQuoteList()
                }
            })
            privateMarketBtn?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (v.isSelected) {
                        return
                    }
                    publicMarketBtn?.isSelected = false
                    privateMarketBtn?.isSelected = true
                    attachThemeStyle()
                    buildQuoteList()
                }
            })
        }

        buildQuoteList()
    }

    /**
     * Restyles the two market buttons from their current selection. It returns early without a
     * context, for example when the fragment is detached. The theme chooses the colour pair, and
     * the selected button always gets the medium font while the other gets the light one.
     */
    override fun attachThemeStyle() {
        super.attachThemeStyle()
        val ctx = context ?: return
        val medium = ResourcesCompat.getFont(ctx, R.font.source_hansanscn_medium)
        val light = ResourcesCompat.getFont(ctx, R.font.source_hansanscn_light)
        if (options.isDefaultState()) {
            if (publicMarketBtn?.isSelected == true) {
                publicMarketBtn?.setTextColor(Color.parseColor("#323435"))
                privateMarketBtn?.setTextColor(Color.parseColor("#434E54"))
            } else {
                publicMarketBtn?.setTextColor(Color.parseColor("#434E54"))
                privateMarketBtn?.setTextColor(Color.parseColor("#323435"))
            }
        } else {
            if (publicMarketBtn?.isSelected == true) {
                publicMarketBtn?.setTextColor(Color.parseColor("#E9EDF6"))
                privateMarketBtn?.setTextColor(Color.parseColor("#6D728A"))
            } else {
                publicMarketBtn?.setTextColor(Color.parseColor("#6D728A"))
                privateMarketBtn?.setTextColor(Color.parseColor("#E9EDF6"))
            }
        }
        publicMarketBtn?.typeface = if (publicMarketBtn?.isSelected == true) medium else light
        privateMarketBtn?.typeface = if (privateMarketBtn?.isSelected == true) medium else light
    }

    /**
     * Binds quote rows for one tab type. marketType picks the row layout and gates the
     * private-market icons, and privateMode is switched by buildQuoteList.
     */
    private class QuoteAdapter(private val marketType: Int, list: List<BondQuoteInfo>) : SkinQuickAdapter<BondQuoteInfo, BaseViewHolder>(list) {

        /**
         * Only meaningful on the preferred tab. In private mode, private icons are shown and rows
         * with no prices lose their source label.
         */
        private var privateMode = false

        init {
            mLayoutResId = if (marketType == BondMarketDetailFragment.getXbondTabType()) R.layout.item_bond_market_detail_optimal_xbond_layout else R.layout.item_bond_market_detail_optimal_layout
        }

        fun setPrivateMode(enabled: Boolean) {
            privateMode = enabled
        }

        /**
         * Chooses an icon for quote types "6", "106", "107", "109" and "110", and no icon for any
         * other type. The icon is also hidden when the price is empty once dashes are removed, so
         * a price of "-" hides it. INVISIBLE keeps the icon's space in the layout.
         */
        private fun updateQuoteIcon(view: ImageView?, price: String?, quoteType: String?) {
            val quoteIcon = when (quoteType) {
                "6" -> R.mipmap.bond_broker_dark_bid_s_icon
                "106" -> R.mipmap.bond_broker_dark_bid_n_icon
                "107" -> R.mipmap.bond_broker_dark_bid_f_icon
                "109" -> R.mipmap.bond_broker_dark_bid_n_icon
                "110" -> R.mipmap.bond_broker_dark_bid_f_icon
                else -> 0
            }
            val safePrice = price ?: ""
            val priceText = safePrice.replace("-", "")
            val iconRes = if (TextUtils.isEmpty(priceText)) 0 else quoteIcon
            view?.visibility = if (iconRes == 0) View.INVISIBLE else View.VISIBLE
            view?.setImageResource(iconRes)
        }

        /**
         * Outside preferred private mode the icon is GONE, so it takes no space. Inside that mode,
         * visibility depends only on mktCondTp being "1", while an empty dash-stripped price
         * clears the image but leaves the view visible.
         */
        private fun updatePrivateIcon(view: ImageView?, price: String?, mktCondTp: String?) {
            if (marketType == BondMarketDetailFragment.getPreferredTabType() && privateMode) {
                var iconRes = R.mipmap.bond_market_private_icon
                val safePrice = price ?: ""
                if (TextUtils.isEmpty(safePrice.replace("-", ""))) {
                    iconRes = 0
                }
                view?.visibility = if (mktCondTp == "1") View.VISIBLE else View.INVISIBLE
                view?.setImageResource(iconRes)
            } else {
                view?.visibility = View.GONE
            }
        }

        /**
         * Shows one or two stars for negotiate flags "1" and "2", using yellow for bid and blue
         * for ofr, with a separate image set for each theme. When the side's quote type is not "0"
         * and the trimmed price is empty, the flag is ignored and no star is drawn. Quote type "0"
         * keeps its star even with no price. Any other flag leaves the drawable null, which hides
         * the view.
         */
        private fun updateStarIcon(view: ImageView?, info: BondQuoteInfo, isBid: Boolean) {
            if (view == null || mContext == null) return
            val negotiateFlag = if (isBid) info.bidNegotiateFlag else info.ofrNegotiateFlag
            val price = if (isBid) info.bidPrice else info.ofrPrice
            val isAuthorized = "0" != (if (isBid) info.bidQuoteType else info.ofrQuoteType)
            var flag = negotiateFlag
            if (isAuthorized) {
                val priceTrimmed = price?.trim()
                if (TextUtils.isEmpty(priceTrimmed)) {
                    flag = ""
                }
            }
            var drawable: Drawable? = null
            if (getThemeStyle() == THEMESTYLE.STYLE_DEFAULT) {
                when (flag) {
                    "1" -> drawable = mContext.resources.getDrawable(if (isBid) R.mipmap.bond_bid_yellow_star_one_white else R.mipmap.bond_bid_blue_star_one_white)
                    "2" -> drawable = mContext.resources.getDrawable(if (isBid) R.mipmap.bond_bid_yellow_star_two_white else R.mipmap.bond_bid_blue_star_two_white)
                }
            } else {
                when (flag) {
                    "1" -> drawable = mContext.resources.getDrawable(if (isBid) R.mipmap.bond_bid_dark_yellow_star_one else R.mipmap.bond_bid_dark_blue_star_one)
                    "2" -> drawable = mContext.resources.getDrawable(if (isBid) R.mipmap.bond_bid_dark_yellow_star_two else R.mipmap.bond_bid_dark_blue_star_two)
                }
            }
            view.setImageDrawable(drawable)
            view.visibility = if (drawable == null) View.INVISIBLE else View.VISIBLE
        }

        /**
         * Left empty because rows are bound in bindSkinItem, which also receives the theme style.
         */
        override fun convert(helper: BaseViewHolder, item: BondQuoteInfo) {
        }

        /**
         * Binds one row. The same ids are filled for the bid and the ofr side, and tap and
         * long-press targets are registered at the end so the fragment's listeners receive them.
         */
        override fun bindSkinItem(helper: BaseViewHolder?, item: BondQuoteInfo?, themestyle: THEMESTYLE?) {
            item ?: return
            if (marketType == BondMarketDetailFragment.getXbondTabType()) {
                // An xbond row with both timestamps at zero is a placeholder from
                // findOrCreateQuote, so it shows the dash text in place of a settlement speed.
                if (item.updateTime == 0L && item.quoteTime == 0L) {
                    helper?.setText(R.id.market_detail_quote_speed, emptyToDash(""))
                } else {
                    helper?.setText(R.id.market_detail_quote_speed, if (helper?.adapterPosition == 0) "T+0" else "T+1")
                }
            }
            val bidPriceText = formatPrice(item.bidPrice, item.bidQuoteType, true)
            val ofrPriceText = formatPrice(item.ofrPrice, item.ofrQuoteType, false)
            // In private mode, a row whose two prices both format to the dash text gets a dash
            // source label and no source tag background. Any other row gets its label from
            // bindTypeLabel.
            if (privateMode && bidPriceText == emptyToDash("") && ofrPriceText == emptyToDash("")) {
                helper?.setText(R.id.market_detail_deal_source, emptyToDash(""))
                helper?.setBackgroundRes(R.id.source_tag, 0)
            } else {
                BondQuoteSelector.bindTypeLabel(item.quoteSource, helper?.getView(R.id.market_detail_deal_source), helper?.getView(R.id.source_tag))
            }
            helper?.setText(R.id.market_detail_quote_bid_vol, emptyToDash(item.bidVol))
            helper?.setText(R.id.market_detail_quote_bid_price, bidPriceText)
            updateStarIcon(helper?.getView(R.id.bid_price_star), item, true)
            updateQuoteIcon(helper?.getView(R.id.bid_img), item.bidPrice, item.bidQuoteType)
            updatePrivateIcon(helper?.getView(R.id.bid_private_img), item.bidPrice, item.mktCondTp)
            helper?.getView<View>(R.id.bid_price_arrow)?.visibility = if (TextUtils.isEmpty(item.bidPriceRemark)) View.INVISIBLE else View.VISIBLE
            // The remark arrow is tinted only in the default theme and only when a remark exists.
            // In other themes the arrow keeps its layout image.
            if (themestyle == THEMESTYLE.STYLE_DEFAULT && !TextUtils.isEmpty(item.bidPriceRemark)) {
                helper?.getView<ImageView>(R.id.bid_price_arrow)?.let { arrow ->
                    arrow.setImageDrawable(DrawableUtils.tintDrawable(mContext, ContextCompat.getDrawable(mContext, R.mipmap.bond_market_detail_bid_remark_arrow), Color.parseColor("#1F97E2")))
                }
            }
            helper?.setText(R.id.market_detail_quote_ofr_vol, emptyToDash(item.ofrVol))
            helper?.setText(R.id.market_detail_quote_ofr_price, ofrPriceText)
            updateStarIcon(helper?.getView(R.id.ofr_price_star), item, false)
            updateQuoteIcon(helper?.getView(R.id.ofr_img), item.ofrPrice, item.ofrQuoteType)
            updatePrivateIcon(helper?.getView(R.id.ofr_private_img), item.ofrPrice, item.mktCondTp)
            helper?.getView<View>(R.id.ofr_price_arrow)?.visibility = if (TextUtils.isEmpty(item.ofrPriceRemark)) View.INVISIBLE else View.VISIBLE
            if (themestyle == THEMESTYLE.STYLE_DEFAULT && !TextUtils.isEmpty(item.ofrPriceRemark)) {
                helper?.getView<ImageView>(R.id.ofr_price_arrow)?.let { arrow ->
                    arrow.setImageDrawable(DrawableUtils.tintDrawable(mContext, ContextCompat.getDrawable(mContext, R.mipmap.bond_market_detail_ofr_remark_arrow), Color.parseColor("#1F97E2")))
                }
            }
            // Registering these ids sends taps to the fragment's onItemChildClickListener and long
            // presses to QuoteLongClickListener.
            helper?.addOnClickListener(R.id.bid_price_star)
            helper?.addOnClickListener(R.id.ofr_price_star)
            helper?.addOnClickListener(R.id.bid_price_arrow)
            helper?.addOnClickListener(R.id.ofr_price_arrow)
            helper?.addOnClickListener(R.id.bid_img)
            helper?.addOnClickListener(R.id.ofr_img)
            helper?.addOnLongClickListener(R.id.market_detail_quote_bid_price)
            helper?.addOnLongClickListener(R.id.market_detail_quote_bid_vol)
            helper?.addOnLongClickListener(R.id.market_detail_quote_ofr_price)
            helper?.addOnLongClickListener(R.id.market_detail_quote_ofr_vol)
        }

        /**
         * For quote type "0", the side name replaces the price whatever the price is. For example,
         * a bid side gives "Bid". Otherwise the trimmed price is used, and a null or empty price
         * becomes the dash text.
         */
        fun formatPrice(price: String?, quoteType: String?, isBid: Boolean): String {
            var value = price
            if ("0" == quoteType) {
                value = if (isBid) "Bid" else "Ofr"
            }
            return emptyToDash(value?.trim())
        }

        /**
         * Maps null, the empty string and the literal text "null" to "- -", and returns any other
         * value unchanged. Comparisons elsewhere against emptyToDash("") depend on this exact
         * text.
         */
        fun emptyToDash(value: String?): String {
            return if ("null" == value || TextUtils.isEmpty(value)) "- -" else value.orEmpty()
        }
    }

    /**
     * Reacts only to long presses on the four price and volume text views, passing the view to
     * showRemarkIfEllipsized. It returns true for every view, so each long press is consumed.
     */
    private object QuoteLongClickListener : BaseQuickAdapter.OnItemChildLongClickListener {
        override fun onItemChildLongClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int): Boolean {
            if (view.id == R.id.market_detail_quote_bid_price
                || view.id == R.id.market_detail_quote_bid_vol
                || view.id == R.id.market_detail_quote_ofr_price
                || view.id == R.id.market_detail_quote_ofr_vol) {
                if (view is TextView) {
                    BondQuoteSelector.showRemarkIfEllipsized(view)
                }
            }
            return true
        }
    }
}
