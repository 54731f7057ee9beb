/*
 * Routes push messages from a CometD connection for one finance group to a single listener.
 * subscribe stores the listener, builds the group's channel names into pendingTopics and registers
 * them through RmbCometHelper. onMessage drops anything not on those channels and hands the rest
 * to dispatchMessage. dispatchMessage picks a branch by channel prefix and parses the JSON payload
 * into a data class. For deal and application channels it passes the result on only when the role
 * stored by setUserAuthResponse permits, so that call should come before such messages arrive.
 */
package com.ixbebex.ZHChat.module.workstage.ui.areafinance.push

import com.google.gson.reflect.TypeToken
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.comet.RmbCometHelper
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.AreaFinanceFragment
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.ApplyInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.AreaFinanceNotify
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.AreaUserAuthResponse
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.DueBanksPushData
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingDeal
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingLendingDeal
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingOfferBean
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingOfferLendingBean
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.IntentionQuote
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.OrgProAssociationGroup
import com.ixbebex.ZHChat.utils.GsonUtils
import com.ixbebex.ZHChat.utils.Logger
import org.cometd.bayeux.Message
import org.cometd.bayeux.client.ClientSession
import org.cometd.bayeux.client.ClientSessionChannel

/**
 * Acts as both the channel listener and the session listener given to RmbCometHelper.subscribe, so
 * one instance receives the callbacks for its topics.
 */
class AreaFinancePushHelper : ClientSessionChannel.MessageListener, ClientSession.MessageListener {

    /**
     * Receives every parsed object; subscribe replaces it and unsubscribeAll sets it to null,
     * after which dispatch still runs but nothing is delivered.
     */
    private var listener: CommonListener<Any>? = null
    /**
     * Exact channel names of the current group; null until the first subscribe, then reused across
     * calls and checked by onMessage before any dispatch.
     */
    private var pendingTopics: MutableList<String>? = null
    /**
     * Supplies the role code read by dispatchMessage; while it is null no deal or application
     * message is delivered, because no when branch matches.
     */
    private var userAuthResponse: AreaUserAuthResponse? = null

    /**
     * Channel prefixes: subscribe appends the group id to the first six, the organization code to
     * publicQuoteTopic, and nothing to publicClearTopic.
     */
    private val repoGroupTopic = "/RMB/REPOSERVICE/GROUPREPO/"
    private val groupQuoteTopic = "/RMB/SLSERVICE/GROUPQUOUE/"
    private val repoGroupDealTopic = "/RMB/REPOSERVICE/GROUPDEAL/"
    private val slsGroupDealTopic = "/RMB/SLSERVICE/GROUPDEAL/"
    private val intendedApplicationTopic = "/RMB/REPOSERVICE/INTENDEDAPPLICATION/"
    private val dueFromBanksQuoteTopic = "/RMB/REPOSERVICE/DUEFROMBANKSQUOTE/"
    private val publicQuoteTopic = "/RMB/CAPITAL/PUB/QUOTE/"
    private val publicClearTopic = "/RMB/CAPITAL/PUB/CLEAR"

    /**
     * dispatch messages
     */
    private fun dispatchMessage(message: Message) {
        // Branches are tried in order by prefix; the cast of data to String throws for a
        // non-string payload, and onMessage catches that.
        if (message.channel.startsWith(repoGroupTopic)) {//message is repo group
            listener?.onBack(GsonUtils.fromJson(message.data as String, FundingOfferBean::class.java))
        } else if (message.channel.startsWith(groupQuoteTopic)) {//message is quote lending group
            listener?.onBack(GsonUtils.fromJson(message.data as String, FundingOfferLendingBean::class.java))
        } else if (message.channel.startsWith(repoGroupDealTopic)) {
            // A payload that parses to null ends dispatch with no callback.
            val dealBean = GsonUtils.fromJson(message.data as String, FundingDeal::class.java) ?: return
            // the user's role code decides which deals reach the listener
            when (userAuthResponse?.userOrgRole) {
                "1", "2" -> {
                    // Roles "1" and "2" receive every deal without further checks.
                    listener?.onBack(dealBean)
                }
                "3" -> {
                    // Role "3" sees only deals it originated, compared by login name.
                    if (dealBean.originatorAccount == MyApplication.getInstance().loginName) {
                        listener?.onBack(dealBean)
                    }
                }
                "4" -> {
                    // Role "4" sees deals where its organization is on either side, for example
                    // originator org A, recipient org B and user org B gives a delivery.
                    if (dealBean.originatorOrgCode == MyApplication.getInstance().userInfo?.organizationId || dealBean.recipientOrgCode == MyApplication.getInstance().userInfo?.organizationId
                    ) {
                        listener?.onBack(dealBean)
                    }
                }
                "5" -> {
                    if (dealBean.recipientAccount == MyApplication.getInstance().loginName) {
                        listener?.onBack(dealBean)
                    }
                }
            }
        } else if (message.channel.startsWith(slsGroupDealTopic)) {
            val dealBean = GsonUtils.fromJson(message.data as String, FundingLendingDeal::class.java) ?: return
            // Same role scheme as repo deals, but role "4" matches only the receiving institution,
            // not the sending side.
            when (userAuthResponse?.userOrgRole) {
                "1", "2" -> {
                    listener?.onBack(dealBean)
                }
                "3" -> {
                    if (dealBean.sendId == MyApplication.getInstance().loginName) {
                        listener?.onBack(dealBean)
                    }
                }
                "4" -> {
                    if (dealBean.receiveInstnCd == MyApplication.getInstance().userInfo?.organizationId) {
                        listener?.onBack(dealBean)
                    }
                }
                "5" -> {
                    if (dealBean.receiveId == MyApplication.getInstance().loginName) {
                        listener?.onBack(dealBean)
                    }
                }
            }
        } else if (message.channel.startsWith(intendedApplicationTopic)) {
            val applyInfo = GsonUtils.fromJson(message.data as String, ApplyInfo::class.java) ?: return
            when (userAuthResponse?.userOrgRole) {
                "1", "2", "3" -> {
                    listener?.onBack(applyInfo)
                }
                "4", "5" -> {
                    // only applications of the user's own organization
                    if (applyInfo.instnCd == MyApplication.getInstance().userInfo?.organizationId) {
                        listener?.onBack(applyInfo)
                    }
                }

            }
        } else if (message.channel.startsWith(dueFromBanksQuoteTopic)) {
            // Nothing is parsed here; only the channel suffix matters, and childTab keeps its
            // default if neither suffix matches.
            val dealBean = DueBanksPushData()
            // the "/0" and "/1" sub-channels select the child tab
            if (message.channel.endsWith("0")) {
                dealBean.childTab = AreaFinanceFragment.STATE_PENDING
            } else if (message.channel.endsWith("1")) {
                dealBean.childTab = AreaFinanceFragment.STATE_QUOTED
            }
            listener?.onBack(dealBean)
        } else if (message.channel.startsWith(publicQuoteTopic)) {
            // The payload is a JSON array, so a TypeToken carries the element type; whatever the
            // parse returns, null included, is passed to the listener.
            val messageList: List<IntentionQuote>? =
                    GsonUtils.fromJson(message.data as String, object : TypeToken<List<IntentionQuote>>() {}.type)
            listener?.onBack(messageList)
        } else if (message.channel.startsWith(publicClearTopic)) {
            // The clear channel carries no data it reads; it always yields a notice pointing at
            // the offer tab's intention sub-tab.
            val item = AreaFinanceNotify()
            item.tabType = AreaFinanceFragment.TAB_OFFER
            item.childTab = AreaFinanceFragment.SUB_TYPE_INTENTION
            listener?.onBack(item)
        }
    }

    fun resubscribe() {
        // Acts only when the comet helper reports it is not running and an earlier subscribe
        // stored topics; the same array goes to refreshSubscriptions first and then to subscribe.
        if (!RmbCometHelper.getInstance().isRunning && !pendingTopics.isNullOrEmpty()) {
            pendingTopics?.let {
                RmbCometHelper.getInstance().refreshSubscriptions(*it.toTypedArray())
                RmbCometHelper.getInstance().subscribe(this, this, *it.toTypedArray())
            }
        }
    }

    fun setUserAuthResponse(userAuthResponse: AreaUserAuthResponse?) {
        this.userAuthResponse = userAuthResponse
    }


    /**
     * The organization code is used only for the public quote channel; every other group channel
     * uses groupId. Nine topics are registered, with the due-from-banks quote split into "/0" and
     * "/1".
     */
    fun subscribe(orgCode: OrgProAssociationGroup?, listener: CommonListener<Any>?) {
        this.listener = listener
        if (pendingTopics == null) {
            pendingTopics = mutableListOf()
        }
        pendingTopics?.clear()
        // Topics of an earlier call are cleared first, so only this group's topics are kept. A null
        // orgCode puts the text "null" into each channel name.
        pendingTopics?.add(repoGroupTopic + orgCode?.groupId)
        pendingTopics?.add(groupQuoteTopic + orgCode?.groupId)
        pendingTopics?.add(repoGroupDealTopic + orgCode?.groupId)
        pendingTopics?.add(slsGroupDealTopic + orgCode?.groupId)
        pendingTopics?.add(intendedApplicationTopic + orgCode?.groupId)
        pendingTopics?.add(dueFromBanksQuoteTopic + orgCode?.groupId + "/0")
        pendingTopics?.add(dueFromBanksQuoteTopic + orgCode?.groupId + "/1")
        pendingTopics?.add(publicQuoteTopic + orgCode?.orgCode)
        pendingTopics?.add(publicClearTopic)
        pendingTopics?.let {
            RmbCometHelper.getInstance().subscribe(this, this, *it.toTypedArray())
        }
    }

    /**
     * unsubscribe all
     */
    fun unsubscribeAll() {
        // Only drops the listener and refreshes subscriptions; pendingTopics are kept, so
        // resubscribe can register the same channels again.
        listener =null
        pendingTopics?.let {
            RmbCometHelper.getInstance().refreshSubscriptions(*it.toTypedArray())
        }
    }

    /**
     * receive message
     */
    override fun onMessage(clientSessionChannel: ClientSessionChannel?, message: Message?) {
        // A null message is ignored before logging.
        message ?: return
        Logger.debug("AreaFinancePushHelper", "message:$message")
        // unsubscribeAll leaves an earlier group's channels subscribed, so only this group's
        // topics are handled.
        if (pendingTopics?.contains(message.channel) != true) return
        // Any exception from parsing, casting or the listener is logged here and not thrown back
        // to the caller.
        try {
            dispatchMessage(message)
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.error("AreaFinancePushHelper", "exception:${e.message}")
        }
    }

    /**
     * Session-level messages are only logged; no dispatch or listener call happens on this path.
     */
    override fun onMessage(message: Message?) {
        Logger.debug("AreaFinancePushHelper", "message:$message")
    }
}
