/*
 * Shows a list of derivative quotes that starts as four placeholder products, is filled by a
 * snapshot from the presenter and is kept live by Comet push messages. onLazyLoad seeds the
 * placeholders, asks for the snapshot and subscribes to two channels. Messages on the DERIVAT
 * channel update the matching row, and any message on the CMD channel resets every row. Both the
 * push handler and the presenter callback write into marketInfos while holding the fragment's own
 * monitor.
 */
package com.ixbebex.ZHChat.module.workstage.ui.compositescreen

import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.comet.RmbCometHelper
import com.ixbebex.ZHChat.module.workstage.ui.bondbroker.derivate.DerivateMarketAdapter
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.helper.DerivateHelper
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateMarketInfo
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.utils.Logger
import com.ixbebex.ZHChat.utils.skin.SkinUtils
import org.cometd.bayeux.Message
import org.cometd.bayeux.client.ClientSession
import org.cometd.bayeux.client.ClientSessionChannel
import org.json.JSONException
import org.json.JSONObject

/**
 * 衍生品市场
 */
class DerivateMarketFragment2 :
        WorkStageFragment2<DerivativeMarketView, DerivateMarketPresenter>(),
        DerivativeMarketView, ClientSession.MessageListener, ClientSessionChannel.MessageListener {

    companion object {
        fun createFragment(): WorkStageFragment2<*, *> {
            return DerivateMarketFragment2()
        }
    }

    /**
     * Rows shown by the adapter. After seeding, entries are only replaced or updated at positions
     * that already exist, so positions stay stable for notifyItemChanged.
     */
    val marketInfos: MutableList<DerivateMarketInfo> = mutableListOf()
    private var recyclerView: RecyclerView? = null
    private var marketAdapter: DerivateMarketAdapter? = null

    /**
     * The first channel carries quote updates and the second triggers a full reset. The same array
     * is used for subscribing and in onDestroyView.
     */
    private val channels: ArrayList<String> = arrayListOf("/RMB/IRS/PUB/DERIVAT", "/RMB/IRS/PUB/CMD")

    //重置
    private fun resetAndNotify() {
        // Posting runs the reset and redraw on the UI thread. Nothing runs if the view was never
        // created.
        recyclerView?.post {
            for (marketInfo in marketInfos) {
                marketInfo.reset()
            }
            marketAdapter?.notifyDataSetChanged()
        }
    }

    //订阅通道
    private fun subscribeChannels() {
        RmbCometHelper.getInstance().subscribe(this, this, *channels.toTypedArray())
    }

    //加载默认数据
    private fun loadDefaultData() {
        // These four placeholders fix the row order. Later data is matched against them with
        // indexOf, so a product outside this set is never shown.
        val marketInfo1 = DerivateMarketInfo()
        marketInfo1.stndrdzdPrdctNm = "FR007_1Y"
        marketInfos.add(marketInfo1)

        val marketInfo2 = DerivateMarketInfo()
        marketInfo2.stndrdzdPrdctNm = "FR007_5Y"
        marketInfos.add(marketInfo2)

        val marketInfo3 = DerivateMarketInfo()
        marketInfo3.stndrdzdPrdctNm = "SHIBOR3M_1Y"
        marketInfos.add(marketInfo3)

        val marketInfo4 = DerivateMarketInfo()
        marketInfo4.stndrdzdPrdctNm = "SHIBOR3M_5Y"
        marketInfos.add(marketInfo4)

        recyclerView?.post {
            marketAdapter?.setNewData(marketInfos as MutableList<DerivateMarketInfo?>)
        }
    }

    //更新marketInfo
    @Synchronized
    private fun updateMarketInfo(obj: JSONObject?) {
        try {
            val marketInfo = DerivateHelper.parseMarketInfo(obj)
            // Updates are dropped when the parsed data is not legal or the views do not exist yet.
            if (marketInfo.isLegalData && recyclerView != null) {

                // For example, a message for SHIBOR3M_1Y matches index 2, updates that entry and
                // refreshes only row 2. A result of -1 means no placeholder matches, so the
                // message is ignored.
                val indexOf = marketInfos.indexOf(marketInfo)

                if (indexOf >= 0) {
                    marketInfos[indexOf].update(obj)
                    recyclerView?.post {
                        marketAdapter?.notifyItemChanged(indexOf)
                    }
                }
            }
        } catch (e: JSONException) {
            // When JSON parsing fails, the row keeps its previous values.
            e.printStackTrace()
        }

    }

    override fun initViews() {
        super.initViews()

        recyclerView = findView(R.id.pinrcyl)
        recyclerView?.layoutManager = LinearLayoutManager(getContext())
        (recyclerView?.itemAnimator as SimpleItemAnimator?)?.setSupportsChangeAnimations(false)
        marketAdapter = DerivateMarketAdapter()
        SkinUtils.skinAdapterView(getContext(), marketAdapter)
        marketAdapter?.bindToRecyclerView(recyclerView)

    }

    /**
     * The defaults must be in marketInfos before the snapshot or any push arrives, because both
     * only fill positions that already exist.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        loadDefaultData()
        presenter?.requestMarketInfos()

        subscribeChannels()
    }

    override fun onDestroyView() {
        RmbCometHelper.getInstance().refreshSubscriptions(*channels.toTypedArray())
        super.onDestroyView()
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }


    override fun showDerivativeMarket(list: List<DerivateMarketInfo?>?) {
        if (recyclerView == null) {
            return
        }
        // A null or empty response leaves the current rows untouched.
        if (list == null || list.isEmpty()) {
            return
        }

        // This uses the same lock as the @Synchronized updateMarketInfo, so a snapshot replacement
        // and a push update never interleave.
        synchronized(this) {
            for (marketInfo in list) {
                val indexOf = marketInfos.indexOf(marketInfo)
                if (indexOf >= 0) {
                    // The whole object is replaced, so values from earlier pushes for that product
                    // are overwritten by the snapshot.
                    marketInfos[indexOf] = marketInfo!!
                }
            }
        }
        if (recyclerView != null) {
            marketAdapter?.notifyDataSetChanged()
        }
    }

    override fun createPresenter(): DerivateMarketPresenter {
        return DerivateMarketPresenter()
    }

    override fun onMessage(message: Message?) {

    }

    override fun onMessage(channel: ClientSessionChannel?, message: Message) {
        if (Logger.debugEnabled) Logger.debug("marketonMessage", message.data.toString())

        val channelName = message.channel

        // Messages without data are ignored.
        val data = message.data ?: return

        var jsonObject: JSONObject? = null
        try {
            // Only String payloads are parsed. Any other payload leaves jsonObject null, and that
            // null is still passed to updateMarketInfo.
            if (data is String) {
                jsonObject = JSONObject(data.toString())
            }

            if (TextUtils.equals(channelName, "/RMB/IRS/PUB/DERIVAT")) {
                updateMarketInfo(jsonObject)
            } else if (TextUtils.equals(channelName, "/RMB/IRS/PUB/CMD")) {
                // The content of the CMD message is not read; its arrival alone resets every row.
                resetAndNotify()
            }


        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    //刷新列表
    fun notifyMarketChanged() {
        // Redraws every row from the current marketInfos.
        marketAdapter?.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int {
        return R.layout.composite_screen_derivate_market
    }
}
