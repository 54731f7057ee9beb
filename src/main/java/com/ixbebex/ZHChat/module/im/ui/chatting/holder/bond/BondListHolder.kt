/*
 * Shows a chat message whose JSON body lists bond IDs as a list of bonds, using locally cached
 * bond data and refreshing it from the server once per message. bindData parses the body, loads
 * cached BondBean entries into a BondListAdapter, picks backgrounds through hasActiveBond, wires
 * the click, attention and long-click handlers, and registers a notify observer that re-renders
 * the row. handleBondGroup marks the message through param2, queries the bond group, saves the
 * result to BondCache and asks the host adapter to rebind the row, so bindData runs again and
 * reads the fresh cache. bondList and groupStatus are written by bindData and read by
 * hasActiveBond, so the background can only be chosen after they are set.
 */
package com.ixbebex.ZHChat.module.im.ui.chatting.holder.bond

import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.adapter.BondListAdapter
import com.ixbebex.ZHChat.chat.row.renderer.ChattingViewTag
import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost
import com.ixbebex.ZHChat.common.ICommonListener
import com.ixbebex.ZHChat.common.observer.Observer
import com.ixbebex.ZHChat.model.ChatMessage
import com.ixbebex.ZHChat.model.firstclass.BondBean
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingBaseViewHolder
import com.ixbebex.ZHChat.module.im.ui.chatting.notify.MessageNotifyCenter
import com.ixbebex.ZHChat.module.im.ui.chatting.notify.MessageNotifyItem
import com.ixbebex.ZHChat.module.im.ui.chatting.notify.MessageNotifyTypeEnum
import com.ixbebex.ZHChat.module.im.ui.chatting.notify.MessageNotifyUtils
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondFilterPermissions
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondOperateStatusResponse
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondModelBase
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondResultResponse
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter.BondFilterHelper.bond_status
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.BondRequestHelper
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi
import com.ixbebex.ZHChat.ui.toast.CustomToast
import com.ixbebex.ZHChat.utils.AesUtil
import com.ixbebex.ZHChat.utils.DialogUtils
import com.ixbebex.ZHChat.utils.LoadingDialogUtil
import com.ixbebex.ZHChat.utils.database.BondCache
import org.json.JSONObject
import java.util.ArrayList

/**
 * Description 券列表
 */
class BondListHolder(view: View) : ChattingBaseViewHolder(view) {
    /**
     * Bonds read from the cache for the bound message; stays null until bindData sees a non-empty
     * bondIdList.
     */
    private var bondList: List<BondBean>? = null
    /**
     * Copied from the first cached bond's bondGroupStatus, or "0" when no bond was loaded.
     */
    private var groupStatus: String? = null

    //是否有可操作券
    fun hasActiveBond(): Boolean {
        // A group status of "1" wins over the states of the single bonds, so the result is false
        // even when a bond is valid.
        if ("1" == groupStatus) {
            return false
        }
        // A null or empty list skips the loop; otherwise the first bond whose state matches the
        // TYPE_VALID or TYPE_FREEZE code returns true, e.g. states [other, FREEZE] return true at
        // the second bond.
        bondList?.takeIf { !it.isNullOrEmpty() }?.forEach {
            if (it.bondState == bond_status.TYPE_VALID.code || it.bondState == bond_status.TYPE_FREEZE.code) {
                return true
            }
        }
        return false
    }

    val headBgView: View
        get() = getView(R.id.head_bg)


    /**
     * Does nothing when bondIdList is missing or empty; the JSONObject constructor throws
     * JSONException if content is not a JSON object.
     */
    fun bindData(
        context: ChatAdapterHost,
        detail: ChatMessage, position: Int
    ) {
        val body = detail.content
        val json = JSONObject(body)
        val array = json.optJSONArray("bondIdList")
        // Passed to the adapter and compared again in the handlers and backgrounds: the message is
        // "sent" when its sender equals the current user's identifier2.
        val isSender =
            TextUtils.equals(detail.sender, MyApplication.getInstance().identifier2)

        if (array != null && array.length() > 0) {
            val bondIds = ArrayList<String>()
            for (i in 0 until array.length()) {
                bondIds.add(array.getString(i))
            }
            // The list shown is whatever the cache holds now; handleBondGroup later refreshes the
            // cache and rebinds this row.
            bondList = BondCache.loadBonds(context.activity2, bondIds)
            val recycleView = recyclerView
            recycleView.layoutManager = LinearLayoutManager(context.activity2)
            // A new layout manager and adapter are made on each bind, so nothing carries over from
            // a recycled row.
            var adapter = BondListAdapter(context.activity2, isSender)
            // Only the first bond decides: three bonds with the first holding bondGroupStatus "1"
            // give "1", and hasActiveBond then returns false.
            groupStatus = when {
                bondList?.size ?: 0 > 0 -> bondList!![0].bondGroupStatus
                else -> "0"
            }
            adapter.statusFilter = groupStatus
            adapter.refreshData(bondList)
            recycleView.adapter = adapter

            // Must come after bondList and groupStatus are assigned, because hasActiveBond reads
            // both.
            updateBackground(detail)

            adapter.listener = object : BondListAdapter.BondItemListener {
                override fun onItemClick(bond: BondBean) {
                    // A tap runs two requests in order: subscription permission first, then the
                    // bond's operate status, which leads to either the existing-order dialog or
                    // the purchase screen.
                    Tier1BondApi.fetchFilterPermissions(
                        MyApplication.getInstance().loginName,
                        true,
                        object : ICommonListener {
                            override fun onSucceed(o: Any?) {
                                if (o is BondFilterPermissions) {
                                    // A bondSbscrptn of 0 stops here with a toast and no further
                                    // request.
                                    val isSubscribe = o.bondSbscrptn != 0
                                    if (!isSubscribe) {
                                        CustomToast.showAppToast("您暂无债券认购权限，请联系机构管理员开通")
                                        return
                                    }
                                    // Shown before the status request and dismissed in both of its
                                    // callbacks.
                                    LoadingDialogUtil.showLoading(context.activity2)
                                    // Read-only hosts query as the logged-in user; otherwise the
                                    // message's receiverID is used.
                                    val userName = when {
                                        context.isReadOnly -> MyApplication.getInstance().loginName
                                        else -> json.optString("receiverID")
                                    }
                                    Tier1BondApi.fetchOperateStatus(
                                        bond.bondId,
                                        userName,
                                        json.optString("senderID"),
                                        object : ICommonListener {
                                            override fun onSucceed(result: Any?) {
                                                LoadingDialogUtil.dismissLoading()
                                                if (result is BondOperateStatusResponse) {
                                                    // Only code 0 with a non-null bondInfo goes on; any
                                                    // other reply ends with the loading dialog dismissed
                                                    // and nothing shown.
                                                    if (result.code == 0) {
                                                        result.bondInfo?.let { info ->
                                                            //已申购
                                                            if ("1" == info.subscribeStatus) {
                                                                DialogUtils.showSingleButtonDialog(
                                                                    context.activity2,
                                                                    "该笔债券已存在申购订单，请查看原订单",
                                                                    "确定",
                                                                    NoOpClickListener
                                                                )
                                                            } else {
                                                                // Any other subscribeStatus, null included, opens
                                                                // the purchase flow with the IDs from the body and
                                                                // the message's local IDs.
                                                                BondRequestHelper.openPurchaseAction(
                                                                    context.activity2,
                                                                    json.optString("receiverID"),
                                                                    json.optString("senderID"),
                                                                    bond.bondId,
                                                                    bond.bondCategory,
                                                                    bond.bondSource,
                                                                    detail.localmessageid,
                                                                    detail.localconversationID,
                                                                    0
                                                                )
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            // A failed status request only closes the loading
                                            // dialog, with no message to the user.
                                            override fun onFailed(error: Any?) {
                                                LoadingDialogUtil.dismissLoading()
                                            }
                                        })
                                }
                            }

                            // Only String errors are shown; other error types are dropped.
                            override fun onFailed(error: Any?) {
                                if (error is String) {
                                    CustomToast.showAppToast(error)
                                }
                            }
                        })
                }

                override fun onAttentionChanged(bond: BondBean, isAttention: Boolean) {
                    // Attention changes are forwarded only when the current user is not the sender
                    // of this message.
                    if (!TextUtils.equals(
                            detail.sender,
                            MyApplication.getInstance().identifier2
                        )
                    ) {
                        BondRequestHelper.forwardBondMessage(
                            bond.bondId, isAttention,
                            json.optString("receiverID"),
                            json.optString("senderID"),
                            object : ICommonListener {
                                override fun onSucceed(result: Any?) {
                                    // Clearing param2 lifts the "true" guard in handleBondGroup,
                                    // so the call below queries the bond group again instead of
                                    // returning at once.
                                    detail.param2 = ""
                                    handleBondGroup(
                                        context, position, detail,
                                        json.optString("bondGroupID"),
                                        json.optString("receiverID"),
                                        json.optString("senderID")
                                    )
                                }

                                // On failure param2 keeps its value and nothing is refreshed.
                                override fun onFailed(error: Any?) {}
                            })
                    }

                }
            }

            // The tapped item view gets this message's ChattingViewTag before the host's
            // long-click handler runs; returning true consumes the event.
            adapter.setOnItemLongClickListener(
                AdapterView.OnItemLongClickListener { adapterView, view, i, l ->
                    val viewTag =
                        ChattingViewTag.create(
                            detail, -1, position
                        )

                    view.tag = viewTag
                    context.longClickListener.onLongClick(view)
                    true
                })

            // The header carries the same tag so a long press on it opens the same host handling
            // as an item.
            val viewTag = ChattingViewTag.create(detail, -1, position)
            headBgView.tag = viewTag
            setOnLongClickListener(R.id.head_bg, context.longClickListener)

            // Keyed by the last field of the conversation ID; any matching notification makes the
            // host adapter rebind this row.
            MessageNotifyCenter.getInstance()
                .addItemObserver(AesUtil.getLastField(detail.localconversationID), object : Observer<MessageNotifyItem> {
                    override fun update(arg: MessageNotifyItem, width: Int) {
                        context.adapter2!!.notifyItemChanged(position)
                    }

                }, object : MessageNotifyItem {
                    // The bond IDs serve as tags, so acceptsId can match a notification about any
                    // bond in this message through MessageNotifyUtils.supportsTag.
                    override fun getTags(): Array<String> {
                        return bondIds.toTypedArray()
                    }

                    // The server message ID identifies which chat message the notification item
                    // belongs to.
                    override fun getCode(): String? {
                        return detail.getNetmessageid()
                    }

                    override fun getType(): MessageNotifyTypeEnum? {
                        return MessageNotifyTypeEnum.TIER1_BOND_NEW_COUPON
                    }

                    override fun acceptsId(id: String?): Boolean {
                        return MessageNotifyUtils.supportsTag(this, id)
                    }

                    override fun getSessionId(): String? {
                        return MessageNotifyUtils.buildKey(this)
                    }

                })

            // 首次查询券信息
            val bondGroupId = json.optString("bondGroupID")
            val receiverId = json.optString("receiverID")
            val senderId = json.optString("senderID")
            // Guarded by param2 inside, so this first query runs once per message until an
            // attention change clears the flag.
            handleBondGroup(context, position, detail, bondGroupId, receiverId, senderId)
        }
    }

    val recyclerView: RecyclerView
        get() = getView(R.id.recyclerview) as RecyclerView

    /**
     * param2 on the message serves as a "queried" flag: it is set to "true" before the request, so
     * later binds skip the query, and a failed request leaves it set, so no retry happens until
     * onAttentionChanged clears it.
     */
    fun handleBondGroup(
        context: ChatAdapterHost, position: Int, detail: ChatMessage, bondGroupId: String, receiverId: String,
        senderId: String,
    ) {
        // 首次查询券信息
        if (TextUtils.equals(detail.param2, "true")) {
            return
        }
        detail.param2 = "true"

        val userName = when {
            context.isReadOnly -> MyApplication.getInstance().loginName
            else -> receiverId
        }
        BondRequestHelper.queryBondGroup(
            bondGroupId, userName, senderId, object : ICommonListener {
                override fun onSucceed(entity: Any?) {
                    // A null or empty result leaves both the cache and the row unchanged.
                    val response = entity as BondResultResponse<BondModelBase>
                    val list = response.result
                    if (!list.isNullOrEmpty()) {
                        val bondIds1 = mutableListOf<String?>()
                        val searchResults = mutableListOf<BondBean>()
                        // Each server model is converted to a BondBean before it is cached.
                        list.forEach {
                            val bean = BondBean.bondModelToBondBean(it)
                            searchResults.add(bean)
                            bondIds1.add(bean.bondId)
                        }

                        //update cache
                        BondCache.saveBonds(MyApplication.appContext, searchResults)
                        // The rebind runs bindData again, which reloads the now updated cache;
                        // param2 is already "true", so the query is not repeated and no loop
                        // forms.
                        context.adapter2!!.notifyItemChanged(position)
                    }
                }

                override fun onFailed(error: Any?) {

                }
            })
    }

    /**
     * Four combinations: active or not chooses the list background and the header variant, and
     * sender versus receiver chooses the header side.
     */
    fun updateBackground(detail: ChatMessage) {
        if (hasActiveBond()) {
            recyclerView.setBackgroundResource(R.drawable.bg_solid_r3_a6caff)
            if (TextUtils.equals(detail.sender, MyApplication.getInstance().identifier2)) {
                headBgView.setBackgroundResource(R.mipmap.bg_first_calss_newbond_send_able)
            } else {
                headBgView.setBackgroundResource(R.mipmap.bg_first_calss_newbond_receiver_able)
            }
        } else {
            recyclerView.setBackgroundResource(R.drawable.bg_solid_r3_f6f5f5)
            if (TextUtils.equals(detail.sender, MyApplication.getInstance().identifier2)) {
                headBgView.setBackgroundResource(R.mipmap.bg_first_calss_newbond_send_unable)
            } else {
                headBgView.setBackgroundResource(R.mipmap.bg_first_calss_newbond_receiver_unable)
            }
        }

    }
    // 空实现点击监听器
    private object NoOpClickListener : View.OnClickListener {
        /**
         * Used as the dialog's button listener so pressing it runs nothing in this holder.
         */
        override fun onClick(v: View) {
            // 不执行任何操作
        }
    }
}
