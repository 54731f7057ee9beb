/*
 * Shows a market-depth ladder as two lists: ask gears sorted by position from high to low and
 * scrolled to the end, and bid gears sorted from low to high, each at most seven 16dp rows tall.
 * setNewData builds both adapters once. Both adapters get copies of the same list, so they share
 * the same setting objects. updateGearVolumes writes rates and volumes from a JSON array into
 * those objects and rebinds only the visible rows. If data arrives before setNewData, or while the
 * view is not visible, the array is kept in tempGearJsonArray and replayed at the end of
 * setNewData.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.model.depthmarket.DepthGearMarketSetting
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.utils.TextFormatUtils2
import com.ixbebex.ZHChat.utils.DensityUtil2

import org.json.JSONArray

/**
 * The two list touch listeners below never call performClick, which is why the lint check is
 * suppressed.
 */
@SuppressLint("ClickableViewAccessibility")
class DepthGearMarketLayout : RelativeLayout{
    private var askRecyclerView : RecyclerView? = null
    private var bidRecyclerView : RecyclerView? = null
    private var askAdapter: DepthGearAdapter? = null
    private var bidAdapter: DepthGearAdapter? = null
    private var volRuleTip: TextView? = null
    private var showVolume : Boolean = false
    private var closeImageView: ImageView? = null
    /**
     * The list from the latest setNewData call; the adapters keep their own sorted copies of it.
     */
    var gearSettingList: MutableList<DepthGearMarketSetting>? = null
    /**
     * Current depth level: only gears whose mkt_dpth_indctr is at most this value count toward the
     * shared volume maximum.
     */
    var position : Int = 0
    /**
     * Last array that could not be applied yet; setNewData passes it back to updateGearVolumes.
     */
    var tempGearJsonArray: JSONArray? = null
    var commonListener : CommonListener<Boolean>? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Inflates the layout and looks up its views. The close icon reports true through
     * commonListener, and touches on either list go through handleTouch.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        LayoutInflater.from(context).inflate(R.layout.depth_gear_market_view_layout, this)
        askRecyclerView = findViewById(R.id.askRecycleView)
        bidRecyclerView = findViewById(R.id.bidRecycleView)
        volRuleTip = findViewById<TextView>(R.id.vol_rule_tip)
        closeImageView = findViewById(R.id.close_iv)
        closeImageView?.setOnClickListener {
            commonListener?.onBack(true)
        }
        askRecyclerView?.setOnTouchListener { _, event -> this.handleTouch(askRecyclerView, event) }
        bidRecyclerView?.setOnTouchListener { _, event -> this.handleTouch(bidRecyclerView, event) }

    }

    /**
     * Posted so it runs after any pending posted updates. Walking only the bid adapter also clears
     * the ask rows, because both adapters hold the same setting objects.
     */
    fun clearRates(){
        post {
            bidAdapter?.data?.forEach {marketSetting->
                marketSetting.bidRate = null
                marketSetting.askRate = null
                marketSetting.bidQtAmnt = null
                marketSetting.askQtAmnt = null
            }
            refreshVisibleItems(askRecyclerView, askAdapter)
            refreshVisibleItems(bidRecyclerView, bidAdapter)
        }
    }
    /**
     * On press, the parent is told not to steal the gesture, so the inner list can scroll; on
     * release this is undone. Returning false lets the RecyclerView handle the event as usual.
     */
    fun handleTouch(recyclerView: RecyclerView?, e: MotionEvent) : Boolean{
        when (e.action) {
            MotionEvent.ACTION_DOWN // 点击事件开始
            -> recyclerView?.parent?.requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_UP // 点击事件结束
            -> recyclerView?.parent?.requestDisallowInterceptTouchEvent(false)
            else -> {}
        }
        return false
    }

    /**
     * showVolume is only read when the adapters are built in setNewData, so it must be set before
     * the first setNewData call to affect the rows; later calls change only the tip.
     */
    fun setShowVolume(b : Boolean){
        this.showVolume = b
        post {
            volRuleTip?.visibility = if(b) View.VISIBLE else View.GONE
        }
    }
    /**
     * Works in two passes on the UI queue: first it finds one volume maximum, then it copies each
     * gear's rates and volumes onto the matching rows.
     */
    fun updateGearVolumes(jsonArray: JSONArray?){
        if(bidAdapter == null || visibility != View.VISIBLE){
            this.tempGearJsonArray = jsonArray
            return
        }
        post {
            if(jsonArray != null){
                // largest volume among the gears up to the current position
                var eachMaxVolume = 0f
                for(index in 0 until jsonArray.length()){
                    val jsonObj = jsonArray.getJSONObject(index)
                    if(!jsonObj.has("mkt_dpth_indctr")){
                        continue
                    }
                    val mktDpthIndctr =  jsonObj.optInt("mkt_dpth_indctr")
                    // Example: with position 2, bid 500 and ask 800 at indicator 1, and bid 1200
                    // at indicator 3, the maximum is 800 because indicator 3 is skipped.
                    if(position >= mktDpthIndctr){
                        val bidVolume = jsonObj.optString("bidQtAmnt")
                        if(bidVolume.isNotEmpty() && "null" != bidVolume){
                            val bidVolumeFloat = bidVolume.toDouble().toFloat()
                            if(eachMaxVolume == 0f || bidVolumeFloat > eachMaxVolume){
                                eachMaxVolume = bidVolumeFloat
                            }
                        }
                        val askVolume =  jsonObj.optString("askQtAmnt")
                        if(askVolume.isNotEmpty() && "null" != askVolume){
                            val askVolumeFloat = askVolume.toDouble().toFloat()
                            if(eachMaxVolume == 0f || askVolumeFloat > eachMaxVolume){
                                eachMaxVolume = askVolumeFloat
                            }
                        }
                    }
                }
                // Both sides share one maximum, so ask and bid bars are drawn against the same
                // scale.
                askAdapter?.maxVolume = eachMaxVolume
                bidAdapter?.maxVolume = eachMaxVolume

                // Unlike the first pass, this one updates every gear regardless of position;
                // entries without an indicator are still ignored.
                for (index in 0 until jsonArray.length()){
                    val jsonObj = jsonArray.getJSONObject(index)
                    if(!jsonObj.has("mkt_dpth_indctr")){
                        continue
                    }
                    val bidRate = jsonObj.optString("bid_rate");
                    val askRate =  jsonObj.optString("ask_rate");
                    val bidVolume = jsonObj.optString("bidQtAmnt")
                    val askVolume =  jsonObj.optString("askQtAmnt")
                    val mktDpthIndctr =  jsonObj.optInt("mkt_dpth_indctr")
                    // The temporary object only carries the indicator used for matching. An
                    // indicator with no matching row is dropped, and a missing key becomes an
                    // empty string, which is shown as a dash.
                    DepthGearMarketSetting().apply {
                        this.position = mktDpthIndctr
                        bidAdapter?.data?.forEach {marketSetting->
                            if(marketSetting.position == this.position){
                                marketSetting.bidRate = bidRate
                                marketSetting.bidQtAmnt = bidVolume
                            }
                        }
                        askAdapter?.data?.forEach {marketSetting->
                            if(marketSetting.position == this.position){
                                marketSetting.askRate = askRate
                                marketSetting.askQtAmnt = askVolume
                            }
                        }
                    }
                }
                // Only rows on screen are rebound; rows off screen read the updated objects when
                // they scroll into view.
                refreshVisibleItems(askRecyclerView, askAdapter)
                refreshVisibleItems(bidRecyclerView, bidAdapter)
            }
        }
    }
    /**
     * Rebinds the range from the first to the last visible row, for example rows 2 to 8 give a
     * count of 7. Layout managers that are not linear are left alone.
     */
    fun refreshVisibleItems(recyclerView: RecyclerView?, adapter: DepthGearAdapter?){
        if(recyclerView!=null && adapter!=null){
            (recyclerView.layoutManager as? LinearLayoutManager)?.apply {
                val firstVisibleItemPosition = findFirstVisibleItemPosition()
                val lastVisibleItemPosition: Int = findLastVisibleItemPosition()
                val count = (lastVisibleItemPosition - firstVisibleItemPosition + 1)
                adapter.notifyItemRangeChanged(firstVisibleItemPosition, count)
            }
        }
    }
    /**
     * Adapters are created only on the first call; later calls just store the list and position
     * and replay any pending array. Height example: 10 gears give 7 × 16dp = 112dp, and 4 gears
     * give 64dp.
     */
    fun setNewData(gearSettingList: MutableList<DepthGearMarketSetting>, position: Int){
        this.gearSettingList = gearSettingList
        val singleHeight = DensityUtil2.dpToPx(16f)
        val totalHeight = if(gearSettingList.size > 7) singleHeight * 7 else singleHeight * gearSettingList.size
        this.position = position
        if(askAdapter == null){
            askAdapter = DepthGearAdapter(false, showVolume);
            askAdapter?.bindToRecyclerView(askRecyclerView)
            askRecyclerView?.layoutParams?.height = totalHeight
            // Sorting a copy leaves the caller's order intact while the row objects stay shared.
            val sortList = ArrayList(gearSettingList)
            if (sortList.size > 1) {
                sortList.sortWith(PositionDescComparator())
            }
            askAdapter?.setNewData(sortList)
            if(sortList.size > 0){
                // The scroll is repeated in a posted task so it applies again once the list has
                // been laid out, which keeps the lowest ask positions in view at the bottom.
                askRecyclerView?.scrollToPosition(sortList.size - 1)
                askRecyclerView?.post(Runnable {
                    askRecyclerView?.scrollToPosition(sortList.size - 1)
                })
            }
        }
        if(bidAdapter == null){
            bidAdapter = DepthGearAdapter(true, showVolume);
            bidAdapter?.bindToRecyclerView(bidRecyclerView)
            val sortList = ArrayList(gearSettingList)
            if (sortList.size > 1) {
                sortList.sortWith(PositionAscComparator())
            }
            bidAdapter?.setNewData(sortList)
            bidRecyclerView?.layoutParams?.height = totalHeight
        }
        // Replays data that arrived early; it runs again only if the view is visible by now,
        // otherwise it is stored again.
        tempGearJsonArray?.let {
            updateGearVolumes(it)
        }
    }
    /**
     * Casts both items, so the comparator only works on lists of DepthGearMarketSetting; otherwise
     * it throws ClassCastException.
     */
    class PositionAscComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return (o1 as DepthGearMarketSetting).position.compareTo((o2 as DepthGearMarketSetting).position)
        }
    }
    /**
     * Arguments are swapped against PositionAscComparator, which gives descending order by
     * position.
     */
    class PositionDescComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return (o2 as DepthGearMarketSetting).position.compareTo((o1 as DepthGearMarketSetting).position)
        }
    }
    /**
     * isBid picks whether a row shows bid or ask fields and colours; showVolume is fixed when the
     * adapter is created.
     */
    class DepthGearAdapter(
        private val isBid: Boolean,
        private val showVolume: Boolean
    ) : com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter<DepthGearMarketSetting, BaseViewHolder>(
        R.layout.item_depth_gear_market_view_layout
    ) {
        /**
         * Shared scale for the volume bars, set by updateGearVolumes before the visible rows are
         * refreshed.
         */
        var maxVolume = 0f
        private fun orDashIfEmpty(value: String?) : CharSequence{
            // Null, empty, or the literal text "null" all display as the dash placeholder.
            return if("null" == value || TextUtils.isEmpty(value)) "- -" else value!!
        }
        private fun formatRate(rate : String, colorInt: Int) : CharSequence{
            // A rate made only of dashes, such as "--", also counts as empty and shows the
            // placeholder.
            return if ("null" == rate || rate.replace("-", "").isEmpty()) orDashIfEmpty("")
             else{
                TextFormatUtils2.buildSmallDecimalSpan(mContext, rate, 5, colorInt)
            }
        }
        override fun convert(helper: BaseViewHolder?, item: DepthGearMarketSetting?) {
            // A null item is labelled as position 0.
            val position: Int = item?.position ?: 0
            if(isBid){
                helper?.setText(R.id.gear_tv, "Bid $position")
                val bidRate = item?.bidRate ?: ""
                val bidRateSpannableStr  = formatRate(bidRate, mContext.resources.getColor(R.color.color_5CC0F6))
                helper?.setTextColor(R.id.price_tv, mContext.resources.getColor(R.color.color_5CC0F6))
                helper?.setText(R.id.price_tv, bidRateSpannableStr)
            }else{
                helper?.setText(R.id.gear_tv, "Ask $position")
                val askRate = item?.askRate ?: ""
                val askRateSpannableStr = formatRate(askRate, mContext.resources.getColor(R.color.color_F2950A))
                helper?.setTextColor(R.id.price_tv, mContext.resources.getColor(R.color.color_F2950A))
                helper?.setText(R.id.price_tv, askRateSpannableStr)
            }
            val depthGearVolView = helper?.getView<DepthGearVolView>(R.id.vol_view)
            if(showVolume){
                depthGearVolView?.visibility = View.VISIBLE
                depthGearVolView?.setBid(isBid)
                val volume = if(isBid) item?.bidQtAmnt else item?.askQtAmnt
                val volumeStr = volume ?: ""
                // A missing volume draws a zero bar against the current maximum instead of hiding
                // the bar.
                if(volumeStr.isNotEmpty() && "null" != volumeStr){
                    depthGearVolView?.setVolume(maxVolume, volumeStr.toDouble().toFloat());
                }else{
                    depthGearVolView?.setVolume(maxVolume, 0F);
                }
            }else{
                depthGearVolView?.visibility = View.GONE
            }
        }
    }
}
