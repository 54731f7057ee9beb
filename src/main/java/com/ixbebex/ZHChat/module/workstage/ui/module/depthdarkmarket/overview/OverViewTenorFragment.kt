/*
 * Shows depth-market quotes by tenor for one currency pair at a time, picked by four toggle
 * buttons. initViews finds the views, builds the adapter from beans returned by DepthMarketHelper,
 * binds the listeners and fills the list. CometD channel pushes look up a bean in beanMap by
 * channel name, or by channel name plus a pair or product code, and change its prices and flash
 * flags in place. Changed rows are then redrawn through posted tasks, and the newest update time
 * is shown in the header. refreshList rebuilds the shown rows whenever the pair or the filter
 * changes.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.overview

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.model.DepthMarketBean
import com.ixbebex.ZHChat.module.workstage.helper.CometDManager
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.adapter.DepthMarketTenorAdapter
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.view.DepthDarkMarketFilter
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketCache
import com.ixbebex.ZHChat.utils.AppLogger
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.JsonUtils
import org.cometd.bayeux.Message
import org.cometd.bayeux.client.ClientSessionChannel
import org.json.JSONObject

/**
 * 综合概览 - 期限
 */
class OverViewTenorFragment : DepthDarkBaseFragment(),
    CometDManager.SessionMessageCallback,
    CometDManager.ChannelMessageCallback {

    /**
     * Log tag for the two onMessage callbacks.
     */
    private val tag = "OverViewTenorFragment"

    /**
     * Created in initAdapter, so it is null until initViews has run; RefreshItemTask reads it
     * through its owner fragment.
     */
    var adapter: DepthMarketTenorAdapter? = null
        private set
    /**
     * Holds the last list returned by getQuoteMarketBeans; both initAdapter and refreshList
     * replace it.
     */
    private var depthBeans: List<DepthMarketBean>? = null
    /**
     * Handed to getQuoteMarketBeans, then read by onMessage to find the bean a push belongs to;
     * onMarketClosed clears every value in it.
     */
    private var beanMap: MutableMap<String, DepthMarketBean> = HashMap()

    private var updateTimeText: TextView? = null
    /**
     * The filter popup is anchored to this view and to its tvTitle and ivRigth children; it is
     * read only when the filter icon is tapped.
     */
    var headerView: View? = null
    private var recyclerView: RecyclerView? = null

    /**
     * The four pair buttons form a single-choice group; their isSelected state is the only input
     * to getSelectedCcy.
     */
    private var usdCnyButton: Button? = null
    private var eurUsdButton: Button? = null
    private var eurCnyButton: Button? = null
    private var hkdCnyButton: Button? = null
    private var tabHeadText: TextView? = null

    private var filterImage: ImageView? = null
    private var filterPopup: DepthDarkMarketFilter? = null

    /**
     * Dismisses an open filter popup and returns true; returns false when no popup is showing, so
     * the caller can tell whether this call used the event.
     */
    override fun isSectionVisible(position: Int): Boolean {
        if (null != filterPopup && filterPopup!!.isShowing) {
            filterPopup?.dismiss()
            return true
        } else {
            return false
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_depth_over_view_tenor
    }

    /**
     * Views must be found before initAdapter binds recyclerView and hides views by permission.
     * Selecting USD/CNY first makes the first refreshList show that pair; only isSelected is set
     * here, and the selected styling is applied only by the click listener.
     */
    override fun initViews() {
        super.initViews()
        updateTimeText = findView(R.id.tv_update_time) as TextView?
        recyclerView = findView(R.id.fragment_depth_market_recyclerview) as RecyclerView?

        usdCnyButton = findView(R.id.over_view_tenor_usdcny) as Button?
        eurUsdButton = findView(R.id.over_view_tenor_eurusd) as Button?
        eurCnyButton = findView(R.id.over_view_tenor_eurcny) as Button?
        hkdCnyButton = findView(R.id.over_view_tenor_hkdcny) as Button?
        filterImage = findView(R.id.over_view_tenor_filter) as ImageView?
        tabHeadText = findView(R.id.fragment_depth_tab_head2) as TextView?
        usdCnyButton?.isSelected = true
        initAdapter()
        bindListeners()
        refreshList()
    }

    /**
     * Collects the distinct non-empty quotePath and lasetPath values of the adapter rows for the
     * selected pair. The HashSet drops duplicates, so the order of the returned list is not fixed,
     * and the list is empty when there is no adapter.
     */
    fun getQuotePaths(): List<String> {
        val result = HashSet<String>()
        val ccy = getSelectedCcy()
        adapter?.data?.let { beans ->
            for (bean in beans) {
                if (bean.ccy == ccy) {
                    if (bean.quotePath?.isNotEmpty() == true) {
                        result.add(bean.quotePath!!)
                    }
                    if (bean.lasetPath?.isNotEmpty() == true) {
                        result.add(bean.lasetPath!!)
                    }
                }
            }
        }
        return result.toList()
    }

    /**
     * hideItem2 is true only when the user has neither spot nor swap permission. Example: spot
     * only gives hideItem2 false, but the EUR/USD button still turns INVISIBLE because swap is
     * missing. INVISIBLE keeps the button's space in the layout.
     */
    fun initAdapter() {
        // 初始化adapter，权限、不同tab，展示内容不同
        depthBeans = DepthMarketHelper.getQuoteMarketBeans(context, beanMap, true, null)
        val permission = DepthMarketCache.getInstance(context).permission
        val hideItem2 = !(permission.hasSpot() || permission.hasSwap())
        adapter = DepthMarketTenorAdapter()
        adapter?.hideItem2 = hideItem2
        adapter?.bindToRecyclerView(recyclerView)
        // With no item animator, notifyItemChanged redraws a row in place instead of cross-fading
        // it on every price tick.
        recyclerView?.setItemAnimator(null)
        if (hideItem2) {
            tabHeadText?.visibility = View.GONE
        }
        if (!permission.hasSwap()) {
            eurUsdButton?.visibility = View.INVISIBLE
        }
    }

    /**
     * A row matches when ccy and deadline are equal and either quotePath or lasetPath is equal.
     * Each matching index gets its own task posted to the view, so the adapter is touched on the
     * UI thread. Nothing is posted once the fragment is not added or is detached.
     */
    fun notifyBeanChanged(bean: DepthMarketBean?) {
        if (isAdded() && !isDetached()) {
            adapter?.data?.forEachIndexed { index, existBean ->
                if (bean?.ccy == existBean?.ccy && bean?.deadline == existBean?.deadline) {
                    if (bean?.quotePath == existBean?.quotePath || bean?.lasetPath == existBean?.lasetPath) {
                        recyclerView?.post(RefreshItemTask(index, this, bean))
                    }
                }
            }
        }
    }

    /**
     * The row index is fixed when the task is posted; if refreshList replaces the data before the
     * task runs, the index points at whatever row sits there by then.
     */
    private class RefreshItemTask internal constructor(
        private val position: Int,
        private val owner: OverViewTenorFragment,
        bean: DepthMarketBean?
    ) : Runnable {
        override fun run() {
            owner.adapter?.notifyItemChanged(position)
            owner.onDataUpdated()
        }
    }

    /**
     * Checks the buttons in a fixed order and returns the first one selected; the last branch is
     * used only when no button is selected.
     */
    private fun getSelectedCcy(): String {
        return if (usdCnyButton?.isSelected == true) {
            "USD/CNY"
        } else if (eurUsdButton?.isSelected == true) {
            "EUR/USD"
        } else if (eurCnyButton?.isSelected == true) {
            "EUR/CNY"
        } else if (hkdCnyButton?.isSelected == true) {
            "HKD/CNY"
        } else {
            ""
        }
    }

    /**
     * Each tap on the filter icon builds a new popup for the current pair, and applying it reloads
     * the list. The pair buttons share one listener.
     */
    private fun bindListeners() {
        filterImage?.setOnClickListener(View.OnClickListener {
            filterPopup = DepthDarkMarketFilter(
                activity,
                "OverView",
                getSelectedCcy()
            )
            filterPopup?.setApplyListener(object : DepthDarkMarketFilter.OnApplyListener {
                override fun onApply() {
                    refreshList()
                }
            })
            filterPopup?.showAt(
                headerView,
                headerView?.findViewById<TextView>(R.id.tvTitle),
                headerView?.findViewById<View>(R.id.ivRigth)
            )
        })
        // Buttons are compared by identity with the clicked view. The clicked one gets the
        // selected background, colour and medium font; all others get the unselected look and
        // light font.
        val listener = View.OnClickListener { v ->
            for (button in listOf(usdCnyButton, eurUsdButton, eurCnyButton, hkdCnyButton)) {
                if (button === v) {
                    button?.isSelected = true
                    button?.setBackgroundResource(R.drawable.bg_r3_solid_color_5cc0f6)
                    button?.setTextColor(getColorStateList2(R.color.color_1f2646))
                    val myTypeface = ResourcesCompat.getFont(
                        requireContext(),
                        R.font.roboto_medium
                    )
                    button?.setTypeface(myTypeface)
                } else {
                    button?.isSelected = false
                    button?.setBackgroundResource(R.drawable.bg_r3_solid_color_1f2646)
                    button?.setTextColor(getColorStateList2(R.color.color_515D91))
                    val myTypeface = ResourcesCompat.getFont(requireContext(), R.font.roboto_light)
                    button?.setTypeface(myTypeface)
                }
            }
            // Reloads the rows because getSelectedCcy now returns the new pair.
            refreshList()
        }
        usdCnyButton?.setOnClickListener(listener)
        eurUsdButton?.setOnClickListener(listener)
        eurCnyButton?.setOnClickListener(listener)
        hkdCnyButton?.setOnClickListener(listener)
    }

    /**
     * Fetches beans for the pair, then keeps only those whose ccy equals it. refreshParentStatus
     * and onDataUpdated run after setNewData, so the header time is computed from the new rows.
     */
    fun refreshList() {
        val ccy = getSelectedCcy()
        val tmp = mutableListOf<DepthMarketBean>()
        depthBeans = DepthMarketHelper.getQuoteMarketBeans(context, beanMap, false, ccy)
        depthBeans?.forEach { bean ->
            if (bean.ccy == ccy) {
                tmp.add(bean)
            }
        }
        adapter?.setNewData(tmp)
        refreshParentStatus()
        onDataUpdated()
    }

    /**
     * Clears every bean in beanMap, not just the shown ones, and drops its time, so onDataUpdated
     * later counts those beans as 0.
     */
    override fun onMarketClosed() {
        beanMap.values.forEach {
            it.clear()
            it.updateTime = null
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Resets the inherited updateTime and keeps the largest row time, with an empty or null time
     * counted as 0. Example: times "5", "" and "9" give 9, which bindStatusText then shows.
     */
    override fun onDataUpdated() {
        updateTime = 0L
        adapter?.data?.forEach {
            val time = if (TextUtils.isEmpty(it.updateTime))
                0L else it.updateTime?.toLong() ?: 0L
            if (updateTime < time) {
                updateTime = time
            }
        }
        bindStatusText(updateTimeText)
    }

    /**
     * Session-level messages are only logged.
     */
    override fun onMessage(message: Message?) {
        AppLogger.debug(tag, "onMessage ${message?.json}")
    }

    /**
     * Two push shapes are handled: DEPTHMKT channels carry one object for the bean keyed by the
     * channel name, while /marketdata/ channels carry an array whose items are keyed by channel
     * name plus a code.
     */
    override fun onMessage(channel: ClientSessionChannel?, message: Message?) {
        AppLogger.debug(tag, "ClientSessionChannel ${message?.json}")
        val channelName = message?.channel
        if (channelName != null && channelName.startsWith("DEPTHMKT")) {
            // Pushes for channels with no bean in beanMap are ignored.
            val bean = beanMap[channelName] ?: return
            val dataAll = message?.data ?: return
            val content =  JSONObject(dataAll as Map<*, *>)
            val serveTime =  content.optString("update_time")
            val fullPush = content.optInt("full_push")
            val clear = content.optInt("clear")
            // A clear push returns before anything is written, so the bean keeps its time and is
            // not redrawn.
            if (clear == 1) {
                return
            }
            val data = content.optJSONObject("data") ?: return
            // 取值不一定存在，不抛异常，空值不更新
            val mkt_data_upd_tm = JsonUtils.getLongOrZero(data, "mkt_data_upd_tm")
            val last_price = JsonUtils.getStringOrNull(data, "ltst_prc")
            val last_price_updown = JsonUtils.getStringOrNull(data, "prc_chng_pnt")
            val bid_rate = JsonUtils.getStringOrNull(data, "bid_rate")
            val bid_prc_chng_f = JsonUtils.getStringOrNull(data, "bid_prc_chng_f")
            val ask_rate = JsonUtils.getStringOrNull(data, "ask_rate")
            val ask_prc_chng_f = JsonUtils.getStringOrNull(data, "ask_prc_chng_f")

            val mkt_data_upd_tm_b = JsonUtils.getLongOrZero(data, "mkt_data_upd_tm_b")
            val qt_dir = JsonUtils.getStringOrNull(data, "qt_dir")
            val brwr_ofrd_rate = JsonUtils.getStringOrNull(data, "brwr_ofrd_rate")
            val brwr_prc_chng_f = JsonUtils.getStringOrNull(data, "brwr_prc_chng_f")
            val mkt_data_upd_tm_s = JsonUtils.getLongOrZero(data, "mkt_data_upd_tm_s")
            val lndng_ofrd_rate = JsonUtils.getStringOrNull(data, "lndng_ofrd_rate")
            val lndng_prc_chng_f = JsonUtils.getStringOrNull(data, "lndng_prc_chng_f")
            // The bean time is the largest of the three timestamps, with missing ones read as 0.
            // Example: 100, 0 and 250 store "250".
            bean.updateTime = "" + maxOf(mkt_data_upd_tm, mkt_data_upd_tm_b, mkt_data_upd_tm_s)

            // Only 0 updates the prices; any other value except 1 (which returned above) still
            // sets the time and redraws the row.
            if (clear == 0) {
                // The old rates are saved before any write, so every flash check, including those
                // of the borrow and lend fields, compares against the value before this push.
                val bid = bean.tab3
                val ask = bean.tab4
                // latest is replaced with the pushed price only when the key is present.
                if (last_price != null && data.has("ltst_prc")) {
                    bean.latest = last_price
                } else {
                    if (last_price != null) {
                        bean.latest = ""
                    }
                }

                // A price change point also turns on isSHowLast, and nothing here turns it off
                // again.
                if (last_price_updown != null && data.has("prc_chng_pnt")) {
                    bean.latestdp = last_price_updown
                    bean.isSHowLast = true
                }

                if (bid_rate != null && data.has("bid_rate")) {
                    bean.tab3 = bid_rate
                } else {
                    if (bid_rate != null) {
                        bean.tab3 = ""
                    }
                }
                // Flag "3" flashes only when the stored flag was not already "3"; any other flag
                // flashes when the new rate differs from the saved one. Example: old "7.10", new
                // "7.12" with flag "1" flashes and stores flag "1".
                if (bid_prc_chng_f != null && data.has("bid_prc_chng_f") && bid_rate != null) {
                    if (bid_prc_chng_f == "3") {  //平盘直接更新
                        if (bean.tab3dp != "3") bean.isShowTab3 = true
                    } else {
                        if (bid != bid_rate) {                       //不同值，触发闪动
                            bean.isShowTab3 = true
                        }
                    }
                    bean.tab3dp = bid_prc_chng_f
                }

                if (ask_rate != null && data.has("ask_rate")) {
                    bean.tab4 = ask_rate
                } else {
                    if (ask_rate != null) {
                        bean.tab4 = ""
                    }
                }
                if (ask_prc_chng_f != null && data.has("ask_prc_chng_f") && ask_rate != null) {
                    if (ask_prc_chng_f == "3") {  //平盘直接更新
                        if (bean.tab4dp != "3") bean.isShowTab4 = true
                    } else {
                        if (ask != ask_rate) {
                            bean.isShowTab4 = true                        //不同值，触发闪动
                        }
                    }
                    bean.tab4dp = ask_prc_chng_f
                }

                // Borrow and lend rates write the same tab3 and tab4 as bid and ask, so when both
                // are in one push the borrow and lend values are the ones kept.
                if (brwr_ofrd_rate != null && data.has("brwr_ofrd_rate")) {
                    bean.tab3 = brwr_ofrd_rate
                } else {
                    if (brwr_ofrd_rate != null) {
                        bean.tab3 = ""
                    }
                }

                if (brwr_prc_chng_f != null && data.has("brwr_prc_chng_f") && brwr_ofrd_rate != null) {
                    if (brwr_prc_chng_f == "3") {  //平盘直接更新
                        if (bean.tab3dp != "3") bean.isShowTab3 = true
                    } else {
                        if (bid != brwr_ofrd_rate) {                        //不同值，触发闪动
                            bean.isShowTab3 = true
                        }
                    }
                    bean.tab3dp = brwr_prc_chng_f
                }

                if (lndng_ofrd_rate != null && data.has("lndng_ofrd_rate")) {
                    bean.tab4 = lndng_ofrd_rate
                } else {
                    if (lndng_ofrd_rate != null) {
                        bean.tab4 = ""
                    }
                }
                if (lndng_prc_chng_f != null && data.has("lndng_prc_chng_f") && lndng_ofrd_rate != null) {
                    if (lndng_prc_chng_f == "3") {  //平盘直接更新
                        if (bean.tab4dp != "3") bean.isShowTab4 = true
                    } else {
                        if (ask != lndng_ofrd_rate) {                        //不同值，触发闪动
                            bean.isShowTab4 = true
                        }
                    }
                    bean.tab4dp = lndng_prc_chng_f
                }
            }
            // The row is redrawn even when the push changed no field.
            notifyBeanChanged(bean)

        } else if (channelName != null && channelName.contains("/marketdata/")) {
            // update_time is parsed with the pattern "yyyy/MM/dd HH:mm"; when it is missing the
            // server time is 0.
            val msg = message?.dataAsMap ?: return
            val objDt = JSONObject(msg)
            val serverTime =
                if (objDt.has("update_time")) {
                    DateUtils.parseTime(objDt.optString("update_time"), "yyyy/MM/dd HH:mm")
                } else {
                    0L
                }
            // full_push 0 redraws each bean inside the loop; 1 redraws the visible rows once after
            // the loop; for spot channels no other value redraws anything.
            val fullPush = objDt.optInt("full_push")
            if (channelName== "/marketdata/fxspt_cny"
                || channelName== "/marketdata/fxspt_g10"){
                val data = objDt.optJSONArray("data") ?: return
                for (i in 0 until data.length()) {
                    val item = data.optJSONObject(i)
                    val ccyPairCd = item.optString("ccy_pair_cd")
                    val bid = item.optString("bid_rate")
                    val ask = item.optString("ask_rate")
                    val bidPrcChngF = item.optString("bidPrcChngF")
                    val askPrcChngF = item.optString("askPrcChngF")
                    val openPrcUpAndDown = item.optString("open_prc_up_down")

                    // The key joins the channel name and ccy_pair_cd with no separator.
                    val key = channelName + ccyPairCd
                    val bean = beanMap[key] ?: continue

                    // Keeps the later of the stored and server times. Example: stored 500 and
                    // server 300 keep "500".
                    if (bean.updateTime != null) {
                        val ut = bean.updateTime
                        val ctUpdateTime = if (ut == null) 0 else ut.toLong()
                        if (ctUpdateTime > serverTime) {
                            bean.updateTime = ctUpdateTime.toString()
                        } else {
                            bean.updateTime = serverTime.toString()
                        }
                    } else {
                        bean.updateTime = serverTime.toString()
                    }

                    // An empty or literal "null" bid clears the cell and sets flag "3" without a
                    // flash.
                    if (TextUtils.isEmpty(bid) || bid == "null") {
                        bean.tab3 = ""
                        bean.tab3dp = "3"
                    } else {
                        // Same price with flag "3" flashes only when the stored flag was not "3";
                        // otherwise a flash happens only on a changed price. Example: stored "6.5"
                        // with flag "1", push "6.5" with "3" flashes.
                        if (bean.tab3 == bid && bidPrcChngF == "3") {  //平盘时价格相等，也要闪动
                            if (bean.tab3dp != "3") bean.isShowTab3 = true
                        } else {
                            if (bean.tab3 != bid)
                                bean.isShowTab3 = true
                        }
                        bean.tab3dp = bidPrcChngF
                        bean.tab3 = bid
                    }

                    // The ask side follows the same rules as the bid side.
                    if (TextUtils.isEmpty(ask) || ask == "null") {
                        bean.tab4 = ""
                        bean.tab4dp = "3"
                    } else {
                        if (bean.tab4 == ask && askPrcChngF == "3") {     //平盘时价格相等，也要闪动
                            if (bean.tab4dp != "3") bean.isShowTab4 = true
                        } else {
                            if (bean.tab4 != ask)
                                bean.isShowTab4 = true
                        }
                        bean.tab4dp = askPrcChngF
                        bean.tab4 = ask
                    }

                    if (fullPush == 0) {
                        notifyBeanChanged(bean)
                    }
                }
                // One posted refresh covers the whole full push instead of one task per bean.
                if (fullPush == 1) {
                    recyclerView?.post({
                        adapter?.refreshVisibleItems(recyclerView)
                    })
                }
            }else if (channelName.contains("/marketdata/fxswp")){
                // Swap items are keyed by prd rather than ccy_pair_cd, and every matched bean is
                // redrawn at once, whatever full_push holds.
                val data = objDt.optJSONArray("data") ?: return
                for (i in 0 until data.length()) {
                    val item = data.optJSONObject(i)
                    val ccyPairCd = item.optString("prd")
                    val bid = item.optString("bid_rate")
                    val ask = item.optString("ask_rate")
                    val bidPrcChngF = item.optString("bidPrcChngF")
                    val askPrcChngF = item.optString("askPrcChngF")
                    val openPrcUpAndDown = item.optString("open_prc_up_down")

                    val key = channelName + ccyPairCd
                    val bean = beanMap[key] ?: continue

                    // Same rule as for spot: the later of the stored and server times is kept.
                    if (bean.updateTime != null) {
                        val ut = bean.updateTime
                        val ctUpdateTime = if (ut == null) 0 else ut.toLong()
                        if (ctUpdateTime > serverTime) {
                            bean.updateTime = ctUpdateTime.toString()
                        } else {
                            bean.updateTime = serverTime.toString()
                        }
                    } else {
                        bean.updateTime = serverTime.toString()
                    }

                    // Empty or "null" bids clear the cell and set flag "3", as on the spot
                    // channels.
                    if (TextUtils.isEmpty(bid) || bid == "null") {
                        bean.tab3 = ""
                        bean.tab3dp = "3"
                    } else {
                        if (bean.tab3 == bid && bidPrcChngF == "3") {  //平盘时价格相等，也要闪动
                            if (bean.tab3dp != "3") bean.isShowTab3 = true
                        } else {
                            if (bean.tab3 != bid)
                                bean.isShowTab3 = true
                        }
                        bean.tab3dp = bidPrcChngF
                        bean.tab3 = bid
                    }

                    // Same rules for the ask side.
                    if (TextUtils.isEmpty(ask) || ask == "null") {
                        bean.tab4 = ""
                        bean.tab4dp = "3"
                    } else {
                        if (bean.tab4 == ask && askPrcChngF == "3") {     //平盘时价格相等，也要闪动
                            if (bean.tab4dp != "3") bean.isShowTab4 = true
                        } else {
                            if (bean.tab4 != ask)
                                bean.isShowTab4 = true
                        }
                        bean.tab4dp = askPrcChngF
                        bean.tab4 = ask
                    }
                    // Swap rows are redrawn one by one, even in a full push.
                    notifyBeanChanged(bean)

                }
            }

        }
    }

    companion object {
        /**
         * Returns a fragment with an empty arguments Bundle.
         */
        fun newInstance(): OverViewTenorFragment {
            val fragment = OverViewTenorFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
