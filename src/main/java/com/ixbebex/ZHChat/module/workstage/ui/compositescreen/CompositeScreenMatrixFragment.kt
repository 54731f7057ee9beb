/*
 * Shows a grid of composite-screen quotes whose rows are bond kinds or ratings and whose columns
 * are terms, both chosen by the integer type that the create factory stores in the arguments. On
 * lazy load it builds empty placeholder cells, asks the presenter for a snapshot, and subscribes
 * to one CometD channel per term. Snapshot replies and pushed messages both get a soleId and are
 * handed to the matrix view. A successful handshake message subscribes the same channel set again.
 * Tapping a cell opens a detail fragment in the parent with that cell's whole row.
 */
package com.ixbebex.ZHChat.module.workstage.ui.compositescreen

import android.os.Bundle
import android.view.View
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.comet.RmbCometHelper
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageManager
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.bondbroker.CompositeScreenFragment
import com.ixbebex.ZHChat.module.workstage.ui.bond.quote.CompositeScreenDetailFragment
import com.ixbebex.ZHChat.module.workstage.ui.module.compositescreen.model.CompositeScreenBean
import com.ixbebex.ZHChat.module.workstage.ui.module.compositescreen.view.CompositeScreenMatrixView
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.utils.AppLogger
import com.ixbebex.ZHChat.utils.GsonUtils
import com.ixbebex.ZHChat.utils.kotlin.DialogFactory
import org.cometd.bayeux.Message
import org.cometd.bayeux.client.ClientSession
import org.cometd.bayeux.client.ClientSessionChannel
import org.json.JSONObject

class CompositeScreenMatrixFragment : WorkStageFragment2<CompositeScreenView, CompositeScreenPresenter>(), CompositeScreenView, ClientSession.MessageListener, ClientSessionChannel.MessageListener {
    
    private var matrixView: CompositeScreenMatrixView? = null
    
    /**
     * Read from the "type" argument in initViews and defaults to 1. It picks the row labels, the
     * column terms, which presenter call is made and how soleIds are formed.
     */
    private var type = 1
    /**
     * The channel name ignores the row label, so this set holds one entry per term. For example,
     * type 2 gives six channels ending in "2_6M" through "2_7Y".
     */
    private val subscribedChannels = HashSet<String>()
    override fun getLayoutId(): Int {
        return R.layout.composite_screen_matrix_layout
    }
    
    override fun createPresenter(): CompositeScreenPresenter? {
        return CompositeScreenPresenter()
    }
    
    override fun showLoading() {
    
    }
    
    override fun hideLoading() {
    
    }
    
    override fun initViews() {
        super.initViews()
        val intent = arguments
        if (intent != null) {
            type = intent.getInt("type", 1)
        }
        // The nullable cast means a missing view leaves matrixView null, and every later use is
        // skipped through the safe calls.
        matrixView = findViewById(R.id.bond_matrix_view) as CompositeScreenMatrixView?
        matrixView?.matrixQuoteAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
        
            override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Cells of type 3 do not open a detail page.
                if (type == 3) {
                    return
                }
                val action = Constant.isFromLocal()
                if (action) {
                    val myApplication = MyApplication.getInstance()
                    // This gate applies only when Constant.isFromLocal() is true. In that case a
                    // user without chat permission, while WorkStageManager is not loaded, gets a
                    // single-button dialog instead of the detail page.
                    if (!myApplication.hasChatPermission() && !WorkStageManager.getInstance().loaded) {
                        DialogFactory.showSingleButtonDialog(activity!!, "需聊天及查看更多行情可联系本机构管理员。若有相关问题可联系iDeal场务，场务联系方式：support@service.example，000-00000000。", getString(R.string.Apply), null)
                        return
                    }
                }
                val obj = baseQuickAdapter.getItem(position)
                if (obj is CompositeScreenBean) {
                    val quote = obj
                    // A cell with neither a short name nor a show code counts as empty and is
                    // ignored.
                    if (quote.bondShortName == null && quote.showCode == null) {
                        return
                    }
                    if (parentFragment is CompositeScreenFragment) {
                        // The adapter data is laid out row by row, so the row is found by integer
                        // division. For example, with 6 terms, position 14 gives row 2 and the
                        // slice 12 until 18, which needs at least 18 items. A short list opens
                        // nothing.
                        val columnSize = matrixView?.mTermArray!!.size
                        val row = position / columnSize
                        val objects = matrixView?.matrixQuoteAdapter?.getData()
                        val start = row * columnSize
                        val end = start + columnSize
                        if (objects != null && row >= 0 && objects.size >= end) {
                            val objectList = ArrayList(objects.subList(start, end))
                            (parentFragment as CompositeScreenFragment).showContentAtContainer(CompositeScreenDetailFragment.createInstance(quote,type,objectList))
                        }
                    }
                }
            }
        })
    }
    
    /**
     * Types 3 and 4 share the same columns. Any other type yields an empty list, so no cells are
     * built and no channels are subscribed.
     */
    val terms: List<String>
        get() {
            return when (type) {
                1 -> {
                    listOf("1Y", "2Y", "3Y", "5Y", "7Y", "10Y", "超长期")
                }
                2 -> {
                    listOf("6M", "1Y", "2Y", "3Y", "5Y", "7Y")
                }
                3, 4 -> {
                    listOf("1M", "3M", "6M", "9M", "1Y")
                }
                else -> {
                    listOf()
                }
            }
        }
    
    /**
     * Must run before the subscribe calls in onLazyLoad, because it is what fills
     * subscribedChannels.
     */
    private fun buildMatrixData() {
        val terms = this.terms
        val types: List<String>
        when (type) {
            1 -> types = listOf("国债", "国开", "口行", "农发", "地方债")
            2 -> types = listOf("AAA+", "AAA", "AA+", "AA", "<AA")
            3, 4 -> types = listOf("国股", "AAA", "AA+", "AA", "<AA")
            else -> types = listOf()
        }
        val data = ArrayList<CompositeScreenBean>()
        // Inside this loop, `type` is the row label string and shadows the field. The integer
        // fragment type is reached only as this.type.
        for (type in types) {
            for (term in terms) {
                // The label "超长期" is sent on the channel as the key "INFINITE"; every other term
                // is used as-is.
                val key = if (term == "超长期") {
                    "INFINITE"
                } else {
                    term
                }
                subscribedChannels.add("/RMB/BOND/PUB/COMPOSITESCREEN/" + this.type + '_'.toString() + key)
                //报价Bean类
                val bean = CompositeScreenBean()
                // row code joined with the term into the cell's soleId
                var idConstant = ""
                // For type 1, each bond kind maps to its own code. For all other types, the code
                // comes from the rating rank, with "国股", "国有" and "AAA+" all mapping to 1. An
                // unmatched label leaves the code empty, giving an id such as "1M_".
                when (this.type) {
                    1 -> {
                        idConstant = when (type) {
                            "国债" -> {
                                "1"
                            }
                            "国开" -> {
                                3.toString()
                            }
                            "口行" -> {
                                91.toString()
                            }
                            "农发" -> {
                                92.toString()
                            }
                            "地方债" -> {
                                5.toString()
                            }
                            else -> ""
                        }
                    }
                    else -> {
                        when (type) {
                            "国股", "国有", "AAA+" -> {
                                idConstant = 1.toString()
                            }
                            "AAA" -> {
                                idConstant = 2.toString()
                            }
                            "AA+" -> {
                                idConstant = 3.toString()
                            }
                            "AA" -> {
                                idConstant = 4.toString()
                            }
                            "<AA" -> {
                                idConstant = 5.toString()
                            }
                            else -> {
                            }
                        }
                    }
                }
                bean.lineName = type
                bean.columnName = term
                // The placeholder id has the form term_code. For example, type 1, row "国开" and
                // term "5Y" give "5Y_3".
                bean.soleId = term + '_'.toString() + idConstant
                data.add(bean)
            }
        }
        matrixView?.setInfo(this.type, terms, types, data)
    }
    
    private fun refreshOptions() {
        if (matrixView == null) {
            return
        }
        options?.isDefaultState
    }
    
    /**
     * Type 3 loads its snapshot by terms only. Every other type loads by type and terms.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        buildMatrixData()
        if (type != 3) {
            val termArray = terms
            presenter?.loadQuotesByType(type, termArray)
        } else {
            val termArray = terms
            presenter?.loadQuotesByTerms(termArray)
        }
        RmbCometHelper.getInstance().refreshSubscriptions(*subscribedChannels.toTypedArray())
        // The fragment registers as both the session listener (handshake results) and the channel
        // listener (quote pushes).
        RmbCometHelper.getInstance().subscribe(this, this, *subscribedChannels.toTypedArray())
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        RmbCometHelper.getInstance().refreshSubscriptions(*subscribedChannels.toTypedArray())
    }
    
    override fun attachThemeStyle() {
        super.attachThemeStyle()
        isDefaultSkin
        refreshOptions()
    }
    
    override fun showCompositeScreen(list: List<CompositeScreenBean>) {
        for (bean in list) {
            // The id is rebuilt as crossPrd_bondType for type 1, or crossPrd_ldSbjctRtng
            // otherwise. This gives the same term_code shape as the placeholders: a quote with
            // crossPrd "5Y" and bondType "3" yields "5Y_3".
            bean.soleId = if (type == 1) {
                bean.crossPrd + '_'.toString() + bean.bondType
            } else {
                bean.crossPrd + '_'.toString() + bean.ldSbjctRtng
            }
        }
        matrixView?.updateItems(list)
    }
    
    fun refreshMatrixAdapter() {
        matrixView?.matrixQuoteAdapter?.notifyDataSetChanged()
    }
    
    override fun onMessage(channel: ClientSessionChannel?, message: Message?) {
        if (message == null) {
            return
        }
        if (AppLogger.debugEnabled) {
            AppLogger.debugFormat("CompositeScreenMatrixFragment", "Channel Name:%s", message.json)
        }
        // The payload data must be a JSON string that carries a "clear" flag.
        // JSONObject.getBoolean throws when the key is absent.
        val json = JSONObject(message.data as String)
        if (json.getBoolean("clear")) {
            // A clear message wipes the whole matrix, and no quote is read from it.
            matrixView?.resetMatrix()
            return
        }
        val vo = json.getJSONObject("vo")
        if (vo != null) {
            val quote = GsonUtils.fromJson(vo.toString(), CompositeScreenBean::class.java)
            if (quote != null) {
                // This uses the same soleId rule as showCompositeScreen, so a pushed quote lands
                // in the same cell as the snapshot entry.
                quote.soleId = if (type == 1) {
                    quote.crossPrd + '_'.toString() + quote.bondType
                } else {
                    quote.crossPrd + '_'.toString() + quote.ldSbjctRtng
                }
                matrixView?.updateItem(quote)
            }
        }
    }
    
    override fun onMessage(message: Message?) {
        if (AppLogger.debugEnabled) {
            AppLogger.debug("CompositeScreenMatrixFragment", (message?.get("subscription") as String?) + message?.json)
        }
        
        if (message != null) {
            if (message.isSuccessful()) {
                val channel = message.channel
                // Only a successful "/meta/handshake" is acted on. Once the session is
                // (re)established, the stored channel set is subscribed again. Every other meta
                // message is only logged.
                if (channel == "/meta/handshake") {
                    RmbCometHelper.getInstance().refreshSubscriptions(*subscribedChannels.toTypedArray())
                    RmbCometHelper.getInstance().subscribe(this, this, *subscribedChannels.toTypedArray())
                }
            }
        }
    }
    
    companion object FACTORY {
        /**
         * Puts the type under the "type" key that initViews reads. Without it, the fragment falls
         * back to type 1.
         */
        fun create(type: Int): WorkStageFragment2<*, *> {
            val fragment = CompositeScreenMatrixFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
