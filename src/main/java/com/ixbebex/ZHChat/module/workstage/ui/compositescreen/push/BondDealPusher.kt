/*
 * Streams bond deal pushes from several CometD channels into per-channel loaders and filters the
 * collected deals by bond type, term and rating. start records the context, listener and term
 * type, launches a background parse thread, picks channels from the intention feature flag and the
 * user's auth fields, handshakes, and then registers a loader and request parameter for every
 * known channel. Incoming channel messages are parsed as JSON arrays on the parse thread and
 * passed to that channel's loader, which reports back through the BondBrokerCallback methods;
 * those forward to the DealPushListener. queryDeals filters a locked snapshot of fullQuoteList on
 * the same thread, and unsubscribe stops the thread and tears down the client.
 */
package com.ixbebex.ZHChat.module.workstage.ui.compositescreen.push

import android.content.Context
import com.alibaba.fastjson2.JSON
import com.alibaba.fastjson2.JSONObject
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.module.workstage.helper.CometDManager
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.BondBrokerFragment
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel.BondBrokerCallback
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel.ChannelDataHandler
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BaseBondDetailInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondBrokerUserAuthResponse
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondChannelReqParam
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondParseThread
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.BondMarketFragment
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteManager
import com.ixbebex.ZHChat.module.workstage.ui.module.compositescreen.model.CompositeScreenDeal
import com.ixbebex.ZHChat.utils.DeviceInfoUtil
import org.cometd.bayeux.Message
import org.cometd.bayeux.client.ClientSessionChannel

class BondDealPusher : BondBrokerCallback {

    /**
     * Volatile, so a reassigned list reference is seen by the parse thread and the UI thread; the
     * setter is private to this class.
     */
    @Volatile
    var fullQuoteList: MutableList<CompositeScreenDeal> = ArrayList()
        private set

    @Volatile
    var dealList: MutableList<CompositeScreenDeal> = ArrayList()
        private set

    @Volatile
    var subjectSet: HashSet<String> = HashSet()
        private set

    /**
     * Guards fullQuoteList contents; queryDeals copies the list under this lock before filtering
     * without holding it.
     */
    val dataLock = Any()

    private var cometdClient: CometDManager? = null
    private var parseThread: BondParseThread? = null
    private val subscribedChannels = ArrayList<String>()
    /**
     * Weak so this pusher does not keep the caller's context alive; handleItemData receives null
     * once it has been collected.
     */
    private var contextRef: java.lang.ref.WeakReference<Context>? = null
    /**
     * Keyed by channel name; a message whose channel has no entry here or in channelParams is
     * dropped.
     */
    private val channelHandlers = HashMap<String, ChannelDataHandler>()
    private val channelParams = HashMap<String, BondChannelReqParam>()
    /**
     * Set by start and read by termDayRange, where it changes the day window for "6M" and "1Y".
     */
    private var termType: Int = 0
    private var listener: DealPushListener? = null


    // Session-level messages are ignored; only channel messages are handled.
    private object EmptyMessageHandler : CometDManager.SessionMessageCallback {
        override fun onMessage(message: Message?) {}
    }

    /**
     * Fills both maps for all seven channels, whether or not they were subscribed. Each label
     * string is used three times: in the loader, in the request parameter and in the reverse
     * mapping in onChannelResponse. Changing one without the others makes onChannelResponse return
     * early for that channel.
     */
    private fun registerChannels(handlers: HashMap<String, ChannelDataHandler>, params: HashMap<String, BondChannelReqParam>) {
        handlers[BondMarketFragment.CBT_DEAL_TOPIC] = BondDealChannelLoader("X-Bond", this)
        handlers[BondBrokerFragment.cnexDealChannel] = BondDealChannelLoader("国际", this)
        handlers[BondBrokerFragment.patrDealChannel] = BondDealChannelLoader("平安", this)
        handlers[BondBrokerFragment.cbbjDealChannel] = BondDealChannelLoader("中诚", this)
        handlers[BondBrokerFragment.tpscDealChannel] = BondDealChannelLoader("国利", this)
        handlers[BondBrokerFragment.tjxtDealChannel] = BondDealChannelLoader("信唐", this)
        handlers[BondBrokerFragment.uymbDealChannel] = BondDealChannelLoader("上田", this)

        params[BondMarketFragment.CBT_DEAL_TOPIC] = BondChannelReqParam(5, "X-Bond")
        params[BondBrokerFragment.cnexDealChannel] = BondChannelReqParam(5, "国际")
        params[BondBrokerFragment.patrDealChannel] = BondChannelReqParam(5, "平安")
        params[BondBrokerFragment.cbbjDealChannel] = BondChannelReqParam(5, "中诚")
        params[BondBrokerFragment.tpscDealChannel] = BondChannelReqParam(5, "国利")
        params[BondBrokerFragment.tjxtDealChannel] = BondChannelReqParam(5, "信唐")
        params[BondBrokerFragment.uymbDealChannel] = BondChannelReqParam(5, "上田")
    }

    override fun onChannelPulled(param: BondChannelReqParam?, isFirst: Boolean) {
        // Marks the parameter as past its first pull before the listener is told to refresh.
        param?.setFirstPullDataTag()
        listener?.onDataChanged()
    }

    override fun onChannelResponse(param: BondChannelReqParam?, data: JSONObject?) {
        // isLast is true only when data is non-null, has "endFlag" and that flag is 0; null data,
        // as sent from start, always yields false.
        val isLast = data != null && data.containsKey("endFlag") && data.getIntValue("endFlag") == 0
        val channel = when (param!!.getExtra()) {
            "X-Bond" -> BondMarketFragment.CBT_DEAL_TOPIC
            "国际" -> BondBrokerFragment.cnexDealChannel
            "平安" -> BondBrokerFragment.patrDealChannel
            "中诚" -> BondBrokerFragment.cbbjDealChannel
            "国利" -> BondBrokerFragment.tpscDealChannel
            "信唐" -> BondBrokerFragment.tjxtDealChannel
            "上田" -> BondBrokerFragment.uymbDealChannel
            else -> null
        }
        val channelParam = channel?.let { channelParams[it] } ?: return
        // Until the parameter's dealDataTag is set, responses for that channel are ignored.
        if (!channelParam.dealDataTag) return
        val handler = channel?.let { channelHandlers[it] }
        // Loader failures are printed and swallowed, so one bad item does not stop later
        // responses.
        try {
            handler?.handleItemData(contextRef?.get(), channelParam, data, isLast)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onChannelTimeout(param: BondChannelReqParam?) {}

    override fun onLoadStatus(status: Int) {}

    override fun onDetailsLoaded(details: List<BaseBondDetailInfo>?, requestType: Int, channel: String?) {
        listener?.onDetailsReceived(details)
    }

    /**
     * Must be called before queryDeals, because queryDeals posts to the parse thread created here.
     * The listener is stored before any channel work starts, so callbacks can reach it.
     */
    fun start(context: Context, userAuth: BondBrokerUserAuthResponse?, term: Int, listener: DealPushListener) {
        contextRef = java.lang.ref.WeakReference(context)
        this.listener = listener
        this.termType = term

        parseThread = BondParseThread("CompositeParseThread")
        parseThread!!.start()

        // Clearing first means a repeated start does not keep channels from an earlier user. A
        // channel is added only when its auth field is exactly "1"; a null userAuth adds no broker
        // channel.
        subscribedChannels.clear()
        if (BondQuoteManager.getInstance().isIntentionFeatureEnabled()) {
            subscribedChannels.add(BondMarketFragment.CBT_DEAL_TOPIC)
        }
        if ("1" == userAuth?.authOne) {
            subscribedChannels.add(BondBrokerFragment.cnexDealChannel)
        }
        if ("1" == userAuth?.authTwo) {
            subscribedChannels.add(BondBrokerFragment.patrDealChannel)
        }
        if ("1" == userAuth?.authTPSC) {
            subscribedChannels.add(BondBrokerFragment.tpscDealChannel)
        }
        if ("1" == userAuth?.authCBBJ) {
            subscribedChannels.add(BondBrokerFragment.cbbjDealChannel)
        }
        if ("1" == userAuth?.authTJXT) {
            subscribedChannels.add(BondBrokerFragment.tjxtDealChannel)
        }
        if ("1" == userAuth?.authUYMB) {
            subscribedChannels.add(BondBrokerFragment.uymbDealChannel)
        }

        // Subscription happens before registerChannels. A message that reaches the parse thread
        // before the maps are filled misses its lookup and is dropped.
        subscribe(context, *subscribedChannels.toTypedArray())
        registerChannels(channelHandlers, channelParams)
        // Pushes a null-data response through each subscribed channel, so its loader runs once for
        // every parameter whose dealDataTag is already set.
        for (channel in subscribedChannels) {
            onChannelResponse(channelParams[channel], null)
        }
    }

    fun subscribe(context: Context, vararg channels: String?) {
        // Returns without connecting when there is no user info or the user type is 3.
        val user = MyApplication.getInstance().getUserInfo() ?: return
        if (user.userType == 3) return

        // The client is created lazily and reused across calls until unsubscribe nulls it.
        if (cometdClient == null) {
            cometdClient = CometDManager()
        }

        val extParams = HashMap<String, Any>()
        extParams["userLogin"] = user.loginname
        extParams["deviceType"] = "1"
        extParams["userFrom"] = user.userType
        extParams["deviceNo"] = DeviceInfoUtil.getDeviceId(MyApplication.appContext)
        extParams["clientType"] = "APP"
        extParams["tokenUserLogin"] = user.loginname
        extParams["tokenUserFrom"] = user.userType
        extParams["token"] = MyApplication.getInstance().getToken()

        val channelList = ArrayList<String?>()
        channelList.addAll(listOf(*channels))

        val configParams = HashMap<String, Any?>()
        // Passed as the CometD idle timeout in milliseconds (30 s).
        configParams["idleTimeout"] = 30000

        cometdClient?.handshakeWithExt(
            context,
            Constant.IP_PATH + "/cfetsmessenger/rmbpush/cometd",
            extParams,
            configParams,
            *channels)

        cometdClient?.setListeners(EmptyMessageHandler, object : CometDManager.ChannelMessageCallback {
            override fun onMessage(channel: ClientSessionChannel?, message: Message) {
                // Drops messages for channels this pusher did not subscribe to in start.
                if (!subscribedChannels.contains(message.channel)) return
                // If the parse thread is gone (after unsubscribe), the message is dropped instead
                // of being handled on the transport thread.
                val handler = parseThread?.handler ?: return
                handler.post {
                    try {
                        // A payload that is not a String throws ClassCastException, which the
                        // catch below prints and swallows.
                        val payload = message.data as String
                        val data = JSON.parseArray(payload)
                        if (data == null) return@post
                        val param = channelParams[message.channel] ?: return@post
                        val ch = channelHandlers[message.channel] ?: return@post
                        ch.handleListData(context, param, data)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    fun unsubscribe() {
        // Stops the parse thread first, so no queued parsing or filtering runs after teardown.
        parseThread?.quitLooper()
        parseThread = null
        // subscribedChannels is kept here; the next start clears and rebuilds it.
        cometdClient?.unsubscribe(*subscribedChannels.toTypedArray())
        cometdClient?.destroy()
        cometdClient = null
    }

    /**
     * Runs on the parse thread and reports through the callback on that thread. Without a running
     * parse thread nothing is posted, and the callback is never called.
     */
    fun queryDeals(type: Int, term: String?, rating: String?, callback: DealFilterCallback?) {
        parseThread?.handler?.post {
            val range = termDayRange(term)
            val filtered = ArrayList<CompositeScreenDeal>()
            val snapshot = synchronized(dataLock) {
                ArrayList(fullQuoteList)
            }
            for (deal in snapshot) {
                if (matchesDeal(type, deal, range, rating)) {
                    filtered.add(deal)
                }
            }
            callback?.onDealsFiltered(filtered)
        }
    }

    /**
     * The checks run in order, and each one applies only if the previous ones passed. Type 2
     * accepts a fixed set of bondType codes, type 4 accepts only "11", and any other type skips
     * the bond type check. The term window excludes its lower bound and includes its upper bound:
     * for "3M" the window is (30, 90], so termDay 90 matches and 30 does not. A null rating skips
     * the rating checks.
     */
    fun matchesDeal(type: Int, deal: CompositeScreenDeal?, range: IntArray, rating: String?): Boolean {
        if (deal == null) return false
        var matched = true
        val bondType = deal.bondType
        if (type == 2) {
            matched = bondType == "6" || bondType == "7" || bondType == "8" || bondType == "9" ||
                      bondType == "10" || bondType == "12" || bondType == "14" || bondType == "15" ||
                      bondType == "16" || bondType == "17" || bondType == "18"
        } else if (type == 4) {
            matched = bondType == "11"
        }
        if (matched) {
            matched = matched && deal.termDay > range[0] && deal.termDay <= range[1]
        }
        if (matched && rating != null) {
            when (rating) {
                "AAA" -> {
                    matched = rating == deal.subject
                    // For type 4 with "AAA", deals whose institution type is one of the three
                    // listed bank kinds are excluded; "国股" selects exactly those deals.
                    if (type == 4 && matched && rating == "AAA") {
                        val subj = deal.subject
                        val instn = deal.instnTp
                        if ("AAA" == subj && (instn == "股份制商业银行" || instn == "国有商业银行" || instn == "大型商业银行")) {
                            matched = false
                        }
                    }
                }
                "AAA+" -> matched = rating == deal.subject
                "AA" -> matched = rating == deal.subject
                "AA+" -> matched = rating == deal.subject
                "<AA" -> {
                    val subject = deal.subject
                    // Matches any subject outside the four named grades, including null or empty
                    // subjects.
                    matched = !("AAA+" == subject || "AAA" == subject || "AA+" == subject || "AA" == subject)
                }
                "国开" -> matched = deal.bondType == "3"
                "口行" -> matched = deal.bondType == "91"
                "地方债" -> matched = deal.bondType == "5"
                "农发" -> matched = deal.bondType == "92"
                "国债" -> matched = deal.bondType == "1"
                "国股" -> {
                    // Needs bondType "11", subject "AAA" and one of the three listed institution
                    // types; any other combination is rejected.
                    if (!(deal.bondType == "11" && "AAA" == deal.subject)) {
                        matched = false
                    } else {
                        val instn = deal.instnTp
                        if (!(instn == "股份制商业银行" || instn == "国有商业银行" || instn == "大型商业银行")) {
                            matched = false
                        }
                    }
                }
            }
        }
        return matched
    }

    /**
     * Returns a two-element {lower, upper} day window. A null or unlisted term, or "6M" or "1Y"
     * with a termType not handled below, leaves {0, 0}. With the lower bound exclusive in
     * matchesDeal, a {0, 0} window matches no deal.
     */
    fun termDayRange(term: String?): IntArray {
        val range = IntArray(2)
        if (term == null) return range
        when (term) {
            "3M" -> { range[0] = 30; range[1] = 90 }
            "6M" -> when (termType) {
                2, 4 -> { range[0] = 90; range[1] = 180 }
            }
            "9M" -> { range[0] = 180; range[1] = 270 }
            "1Y" -> when (termType) {
                // With termType 4, "1Y" starts at 270 and does not overlap "9M"; with termType 1
                // or 2 it starts at 180.
                1, 2 -> { range[0] = 180; range[1] = 365 }
                4 -> { range[0] = 270; range[1] = 365 }
            }
            "2Y" -> { range[0] = 365; range[1] = 730 }
            "3Y" -> { range[0] = 730; range[1] = 1095 }
            "5Y" -> { range[0] = 1095; range[1] = 1825 }
            "7Y" -> { range[0] = 1825; range[1] = 2555 }
            "10Y" -> { range[0] = 2555; range[1] = 3650 }
            "超长期" -> { range[0] = 3650; range[1] = 18250 }
            "1M" -> { range[0] = 0; range[1] = 30 }
        }
        return range
    }

    /**
     * Both methods are called from loader callbacks, on whatever thread the loader uses.
     */
    interface DealPushListener {
        fun onDataChanged()
        fun onDetailsReceived(details: List<BaseBondDetailInfo>?)
    }

    /**
     * Invoked on the parse thread with a new list, which the receiver may keep.
     */
    fun interface DealFilterCallback {
        fun onDealsFiltered(deals: List<CompositeScreenDeal>)
    }
}
