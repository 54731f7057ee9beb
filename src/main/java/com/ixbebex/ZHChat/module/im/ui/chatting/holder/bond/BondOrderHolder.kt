/*
 * Renders a chat message that carries a bond subscription order as a status card, and wires its
 * buttons to order actions. bindMessage reads the order id from the message JSON. bindOrderView
 * then fills the card from the ApplyPurchaseBean in BondCache, and requestOrderDetail fetches
 * fresh details once per message, saves them to the same cache and asks the adapter to rebind the
 * row. The click handlers reuse the bean captured at bind time and the operate label text that
 * bindOrderView set, so the two must stay in step. A MessageNotifyCenter observer also rebinds the
 * row when a notification tagged with this order id arrives.
 */
package com.ixbebex.ZHChat.module.im.ui.chatting.holder.bond

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.View.OnClickListener
import android.widget.ImageView
import android.widget.TextView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost
import com.ixbebex.ZHChat.common.ICommonListener
import com.ixbebex.ZHChat.common.observer.Observer
import com.ixbebex.ZHChat.model.BaseResponse3
import com.ixbebex.ZHChat.model.ChatMessage
import com.ixbebex.ZHChat.model.firstclass.ApplyPurchaseBean
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingBaseViewHolder
import com.ixbebex.ZHChat.module.im.ui.chatting.notify.MessageNotifyCenter
import com.ixbebex.ZHChat.module.im.ui.chatting.notify.MessageNotifyItem
import com.ixbebex.ZHChat.module.im.ui.chatting.notify.MessageNotifyTypeEnum
import com.ixbebex.ZHChat.module.im.ui.chatting.notify.MessageNotifyUtils
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BOND_TYPE
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.IsSubscribeResponse
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.OrderDetailInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.OrderModel
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter.BondFilterHelper.bond_status.TYPE_DELETE
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter.BondFilterHelper.bond_status.TYPE_FORBIDEN
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter.BondFilterHelper.bond_status.TYPE_FREEZE
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter.BondFilterHelper.bond_status.TYPE_STOP_BIDS
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.BondRequestHelper
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi
import com.ixbebex.ZHChat.utils.AesUtil
import com.ixbebex.ZHChat.utils.DialogUtils
import com.ixbebex.ZHChat.utils.LinkTextUtils
import com.ixbebex.ZHChat.utils.LoadingDialogUtil
import com.ixbebex.ZHChat.utils.database.BondCache
import com.ixbebex.ZHChat.utils.kotlin.DialogFactory
import com.ixbebex.ZHChat.ui.toast.CustomToast
import org.json.JSONObject

/**
 * View holder for one bond order card; every getter casts the view found by getView for a layout
 * id, so a layout whose id holds a different widget type throws ClassCastException on first
 * access.
 */
class BondOrderHolder : ChattingBaseViewHolder {
    fun getOtherOperateTextView(): TextView {
        return getView(R.id.other_operate_tv) as TextView
    }

    fun getOtherOperateImageView(): ImageView {
        return getView(R.id.other_operate_img) as ImageView
    }

    fun getOtherOperateLayout(): View {
        return getView(R.id.other_operate_ll)
    }

    fun getPublishScaleView(): TextView {
        return getView(R.id.publish_scale) as TextView
    }

    /**
     * Ignores the notification payload and index and just refreshes the adapter row whose position
     * was fixed when the observer was created during bindMessage.
     */
    class OrderChangeObserver(private val context: ChatAdapterHost, private val position: Int) :
        Observer<MessageNotifyItem> {
        override fun update(item: MessageNotifyItem?, i: Int) {
            context.adapter2!!.notifyItemChanged(position)
        }
    }

    /**
     * Notification descriptor for one order message: its code is the message's netmessageid and
     * its only tag is the order id, so acceptsId matching through MessageNotifyUtils.supportsTag
     * depends on that single tag.
     */
    class OrderNotifyInfo(private val detail: ChatMessage, private val orderId: String) :
        MessageNotifyItem {
        override fun getType(): MessageNotifyTypeEnum {
            return MessageNotifyTypeEnum.TIER1_BOND_MY_SUBSCRIPTION;
        }

        override fun getCode(): String = detail.netmessageid

        override fun acceptsId(id: String?): Boolean = MessageNotifyUtils.supportsTag(this, id)

        override fun getSessionId(): String = MessageNotifyUtils.buildKey(this)

        /**
         * Exactly one tag, the order id passed in by bindMessage.
         */
        override fun getTags(): Array<String> {
            return arrayOf(orderId)
        }
    }

    /**
     * Fetches the order detail for one message at most once. It uses param2 on the ChatMessage as
     * a "queried" marker, stores the first result in BondCache and refreshes the row so that
     * bindOrderView reads the new data.
     */
    fun requestOrderDetail(
        orderID: String,
        context: ChatAdapterHost,
        detail: ChatMessage
    ) {
        //每条消息只查询一次订单详情
        if (TextUtils.equals(detail.param2, "true")) {
            return;
        }
        // The marker is set before the request starts, so a failed request (onFailed does nothing)
        // is not retried for this message, and a rebind while the request is in flight does not
        // start a second one.
        detail.param2 = "true"
        val requestPosition = getAdapterPosition()
        Tier1BondApi.fetchOrderDetailsSimple(arrayOf(orderID), object : ICommonListener {
            override fun onSucceed(result: Any?) {
                if (result is OrderDetailInfo) {
                    // Only the first entry is used; a null or empty list leaves the cache and the
                    // row unchanged.
                    val list = result.getDataInfoList();
                    if (list != null && list.size > 0) {
                        val orderBean: ApplyPurchaseBean =
                            ApplyPurchaseBean.orderInfoToApplyPurchase(list.get(0));
                        // Saving before the notify matters: the rebind triggered below calls
                        // bindOrderView, which loads this same order from BondCache.
                        BondCache.saveApplyPurchase(MyApplication.appContext, orderBean)
                        // Uses the position captured when the request was made, since the holder
                        // may be recycled before the response arrives.
                        if (requestPosition >= 0) {
                            context.adapter2!!.notifyItemChanged(requestPosition)
                        }
                    }
                }
            }

            override fun onFailed(errorInfo: Any?) {}
        });
    }

    /**
     * Copies the cached purchase bean into an OrderModel and passes it to
     * BondRequestHelper.openOrderAction together with the message ids, the user's role flag and
     * the bond type.
     */
    fun openOrderDetail(
        bean: ApplyPurchaseBean,
        context: Activity,
        detail: ChatMessage
    ) {
        val order = OrderModel()
        order.orderID = bean.orderNo
        order.bondID = bean.bondId
        // orderState is an Int and is turned into text by concatenation, e.g. 1 becomes "1".
        order.orderStatus = "" + bean.orderState
        order.orderSource = bean.orderSource
        order.bondSource = bean.bondSource
        order.subscId = bean.subscId
        order.partyID = bean.underId

        // The flag is 1 only when the login name equals underId exactly, e.g. login "u01" with
        // underId "u01" gives 1, and anything else gives 0.
        val isUnderwriter = if (TextUtils.equals(
                MyApplication.getInstance().getLoginName(),
                bean.underId
            )
        ) 1 else 0

        val netmessageid = detail.netmessageid
        val localconversationID = detail.localconversationID
        val bondType = bean.bondType;
        // bondType must be a numeric string, e.g. "2" becomes 2; a null value throws
        // NullPointerException and non-numeric text throws NumberFormatException.
        BondRequestHelper.openOrderAction(
            context, netmessageid, localconversationID, order, isUnderwriter,
            bondType!!.toInt(), bean.bondId
        )
    }


    fun getTopBgView(): View {
        return getView(R.id.top_bg)

    }

    fun getDotImageView(): ImageView {
        return getView(R.id.dot_img) as ImageView

    }

    fun getBidAmountView(): TextView {
        return getView(R.id.tv_bid_amount) as TextView
    }

    fun getBidTotalAmountView(): TextView {
        return getView(R.id.tv_bid_total_amount) as TextView
    }

    fun getMarkPositionView(): TextView {
        return getView(R.id.tv_mark_position) as TextView
    }

    /**
     * Fills every field and state-dependent style of the card from the cached bean and returns
     * that bean for the click handlers. The !! means the order must already be in BondCache when
     * the row binds; a missing entry throws.
     */
    @SuppressLint("SetTextI18n")
    fun bindOrderView(
        orderID: String,
        context: ChatAdapterHost,
        detail: ChatMessage
    ): ApplyPurchaseBean {
        val bean = BondCache.loadApplyPurchase(context.activity2, orderID)!!;

        getOrderNoView().setText(bean.orderNo)
        getBondTypeView().setText(BOND_TYPE.getBondType(bean.bondType).getName());
        getBondNumberView().setText(bean.bondName);
        // Appends the unit to the raw scale, e.g. publishScale "50" shows "50亿".
        getPublishScaleView().setText(String.format("%s亿", bean.publishScale))
        //投标数量  投标标位  投标总量
        if (LinkTextUtils.isEmptyText(bean.bidAmount)) {
            getMakeBidAmountView().setText("--")
            if (bean.orderState != null && bean.orderState == 2) { //已中标
                if (LinkTextUtils.isEmptyText(bean.makeBidPosition)) {
                    getMakeBidPlaceView().setText("")
                } else {
                    getMakeBidPlaceView().setText(bean.makeBidPosition)
                }
            } else {
                getMakeBidPlaceView().setText("--")
            }
        } else {
            // When a bid amount exists, the position is shown as stored, even if it is empty.
            getMakeBidAmountView().setText(bean.bidAmount)
            getMakeBidPlaceView().setText(bean.makeBidPosition)
        }
        // String.format renders the value as given, e.g. "300" gives "300万元", and a null becomes
        // "null万元".
        getMakeBidTotalAmountView().setText(String.format("%s万元", bean.bidTotalAmount))
        // The labels and the amount row's visibility are reset on every bind because recycled
        // holders may still carry the state-2 wording and hidden row from an earlier message.
        getBidAmountView().setText("投标量：")
        getMarkPositionView().setText("投标标位：")
        getBidTotalAmountView().setText("投标总量：")
        getLllBidAmountView().setVisibility(View.VISIBLE)
        // Each state branch sets its own pair of background colours, dot drawable, state label and
        // visibility of the modify and operate controls.
        if (bean.orderState != null && bean.orderState == 0) { //已提交
            getTopBgView().setBackgroundColor(context.activity2.getResources().getColor(R.color.color_FFD8A5))
            getBottomBgView().setBackgroundColor(context.activity2.getResources().getColor(R.color.color_33FFE2B1))
            getDotImageView().setBackgroundResource(R.drawable.bg_circle_ea904c)
            getModifyLayout().setVisibility(View.VISIBLE)
            getOtherOperateLayout().setVisibility(View.VISIBLE)
            // In direction "S" the subscriber is the party compared with the login name; in other
            // directions it is the underwriter. The party that matches gets "撤单" (cancel), the
            // other party gets "确认" (confirm), and the operate click handler later branches on
            // exactly this text.
            if ("S" == bean.orderDire) {
                if (TextUtils.equals(
                        bean.subscId,
                        MyApplication.getInstance().getLoginName()
                    )
                ) {
                    getOtherOperateTextView().setText("撤单")
                    getOtherOperateImageView().setBackgroundResource(R.mipmap.icon_revoke_order)
                } else {
                    getOtherOperateTextView().setText("确认")
                    getOtherOperateImageView().setBackgroundResource(R.mipmap.icon_white_right)
                }
            } else {
                if (TextUtils.equals(
                        bean.underId,
                        MyApplication.getInstance().getLoginName()
                    )
                ) {
                    getOtherOperateTextView().setText("撤单")
                    getOtherOperateImageView().setBackgroundResource(R.mipmap.icon_revoke_order)
                } else {
                    getOtherOperateTextView().setText("确认")
                    getOtherOperateImageView().setBackgroundResource(R.mipmap.icon_white_right)
                }
            }
            getOrderStateTopView().setText("待确认")
        } else if (bean.orderState != null && bean.orderState == 1) { //已确认
            getTopBgView().setBackgroundColor(context.activity2.getResources().getColor(R.color.color_CEF1C0))
            getBottomBgView().setBackgroundColor(context.activity2.getResources().getColor(R.color.color_33CEF1C0))
            getDotImageView().setBackgroundResource(R.drawable.bg_circle_6da058)
            getModifyLayout().setVisibility(View.VISIBLE)
            getOtherOperateLayout().setVisibility(View.VISIBLE)
            getOtherOperateTextView().setText("撤单")
            getOtherOperateImageView().setBackgroundResource(R.mipmap.icon_revoke_order)

            getOrderStateTopView().setText("已确认 ")
        } else if (bean.orderState != null && bean.orderState == 2) { //已中标
            getTopBgView().setBackgroundColor(context.activity2.getResources().getColor(R.color.color_E7E1FD))
            getBottomBgView().setBackgroundColor(context.activity2.getResources().getColor(R.color.color_33E7E1FD))
            getDotImageView().setBackgroundResource(R.drawable.bg_circle_947de7)
            getModifyLayout().setVisibility(View.INVISIBLE)
            getOtherOperateLayout().setVisibility(View.INVISIBLE)
            getOrderStateTopView().setText("已中标 ")
            getBidAmountView().setText("中标量：")
            getMarkPositionView().setText("中标标位：")
            getBidTotalAmountView().setText("中标总量：")
            getLllBidAmountView().setVisibility(View.GONE)
        } else if (bean.orderState != null && bean.orderState == 3) { //未中标
            getTopBgView().setBackgroundColor(context.activity2.getResources().getColor(R.color.color_D7D7D7))
            getBottomBgView().setBackgroundColor(context.activity2.getResources().getColor(R.color.color_33D7D7D7))
            getDotImageView().setBackgroundResource(R.drawable.bg_circle_6d716b)
            getModifyLayout().setVisibility(View.INVISIBLE)
            getOtherOperateLayout().setVisibility(View.INVISIBLE)
            getOrderStateTopView().setText("未中标 ")
        } else if (bean.orderState != null && bean.orderState == 4) { //已失效
            getTopBgView().setBackgroundColor(context.activity2.getResources().getColor(R.color.color_F3F3F3))
            getBottomBgView().setBackgroundColor(context.activity2.getResources().getColor(R.color.color_33F3F3F3))
            getDotImageView().setBackgroundResource(R.drawable.bg_circle_8f8f8f)
            getModifyLayout().setVisibility(View.GONE)
            getOtherOperateLayout().setVisibility(View.VISIBLE)
            getOtherOperateImageView().setBackgroundResource(R.mipmap.icon_re_sure)
            // For deleted or stop-bids bonds the operate area is hidden; otherwise it offers
            // "再次认购" (subscribe again).
            if (TYPE_DELETE.code == bean.bondStatus || TYPE_STOP_BIDS.code == bean.bondStatus) {
                getOtherOperateLayout().setVisibility(View.INVISIBLE)
            } else {
                getOtherOperateTextView().setText("再次认购")
                getOtherOperateLayout().setVisibility(View.VISIBLE)
            }
            getOrderStateTopView().setText("已失效 ")
        }
        // The same instance is captured by every click listener set up in bindMessage, so those
        // handlers act on the data as of this bind.
        return bean;
    }
    
    fun getOrderNoView(): TextView {
        return getView(R.id.orderno) as TextView
    }

    fun getBondTypeView(): TextView {
        return getView(R.id.bond_type) as TextView
    }

    fun getBondNumberView(): TextView {
        return getView(R.id.bond_number) as TextView
    }

    fun getMakeBidAmountView(): TextView {
        return getView(R.id.make_bid_amount) as TextView
    }

    fun getMakeBidPlaceView(): TextView {
        return getView(R.id.make_bid_place) as TextView
    }

    fun getMakeBidTotalAmountView(): TextView {
        return getView(R.id.make_bid_total_amount) as TextView
    }

    fun getBottomBgView(): View {
        return getView(R.id.bottom_bg)
    }

    fun getOrderStateTopView(): TextView {
        return getView(R.id.bond_order_state_top) as TextView
    }

    fun getModifyLayout(): View {
        return getView(R.id.modify_ll)
    }

    fun getContentLayout(): View {
        return getView(R.id.content_ll)
    }

    fun getLllBidAmountView(): View {
        return getView(R.id.lll_bid_amount)
    }

    /**
     * Only forwards the item view to ChattingBaseViewHolder.
     */
    constructor(view: View) : super(view) {
    }

    /**
     * Entry point for each bind. It parses the message content, draws the card, registers for
     * order-change notifications, starts the one-time detail fetch and installs three click
     * handlers: the operate button, the modify area and the whole content area.
     */
    @SuppressLint("SetTextI18n")
    fun bindMessage(context: ChatAdapterHost, detail: ChatMessage, position: Int) {
        // The content must be a JSON object; a malformed string throws JSONException. A missing
        // "orderID" yields an empty string through optString.
        var json = JSONObject(detail.content)
        var orderId = json.optString("orderID")
        // 校验originData格式
        JSONObject(json.optString("originData"))

        // The card is drawn before the network fetch, so it first shows whatever BondCache holds
        // and is redrawn when the fetch or a notification calls notifyItemChanged.
        var bean = bindOrderView(orderId, context, detail)

        // The observer is keyed by AesUtil.getLastField of the conversation id and is created on
        // every bind, with the adapter position passed to bindMessage.
        MessageNotifyCenter.getInstance().addItemObserver(
            AesUtil.getLastField(detail.localconversationID),
            OrderChangeObserver(context, position),
            OrderNotifyInfo(detail, orderId)
        )
        // After the first bind of a message this returns at once because param2 is already "true".
        requestOrderDetail(orderId, context, detail);

        // Branches on the bound orderState. States 0 and 1 lead to cancel or confirm dialogs,
        // state 4 to a re-subscribe check, and any other state does nothing.
        getOtherOperateLayout().setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (bean.orderState != null && bean.orderState == 0) { //已提交
                    // The counterpart is the party the user is not. If subscId contains the login
                    // name, the underwriter id is sent, otherwise subscId, e.g. login "u01" with
                    // subscId "u01" sends underId.
                    var orderno = if (bean.subscId!!
                            .contains(MyApplication.getInstance().getLoginName())
                    ) {
                        bean.underId
                    } else {
                        bean.subscId
                    }
                    var msg = "是否确认取消该笔订单?"
                    var revoke = getOtherOperateTextView().getText()
                    // This compares against the label bindOrderView chose from the order direction
                    // and the user's party, so changing that wording means changing it here too.
                    if (revoke.equals("撤单")) {
                        DialogUtils.showImageAlertDialog(
                            context.activity2,
                            "确定", "取消", msg, object : OnClickListener {
                                override fun onClick(v: View?) {
                                    // Frozen or forbidden bonds only show a paused-channel toast;
                                    // otherwise the cancel goes through submitOrder with
                                    // RefundErrorListener handling errors.
                                    if (TYPE_FREEZE.code == bean.bondStatus
                                        || TYPE_FORBIDEN.code == bean.bondStatus
                                    ) {
                                        CustomToast.showAppToast("申购通道已暂停")
                                    } else {
                                        BondRequestHelper.submitOrder(
                                            orderId,
                                            orderno,
                                            MyApplication.getInstance().getLoginName(),
                                            bean.orderDire,
                                            RefundErrorListener()
                                        )
                                    }
                                }
                            }, DismissDialogClickListener
                        )
                    } else if (revoke.equals("确认")) {
                        // The confirm path is taken when the user is not the party who placed the
                        // order in its direction.
                        DialogUtils.showImageAlertDialog(
                            context.activity2,
                            "确定", "取消", "是否确认该笔订单?", object : OnClickListener {
                                override fun onClick(v: View?) {
                                    if (TYPE_FREEZE.code == bean.bondStatus
                                        || TYPE_FORBIDEN.code == bean.bondStatus
                                    ) {
                                        // Both frozen and forbidden bonds block confirmation here.
                                        CustomToast.showAppToast("申购通道已暂停")
                                    } else {

                                        //如果投标总量为0或者空，则提示:您可自行填写投标信息，或等待对方提交后再确认
                                        if ((LinkTextUtils.isEmptyText(bean.bidTotalAmount) ||
                                                    TextUtils.equals("0",bean.bidTotalAmount)
                                                    ||
                                                    TextUtils.equals("0.0",bean.bidTotalAmount)
                                                    ||
                                                    TextUtils.equals("0.00",bean.bidTotalAmount)
                                                    ||
                                                    TextUtils.equals("0.000",bean.bidTotalAmount)
                                                    ||
                                                    TextUtils.equals("0.0000",bean.bidTotalAmount)
                                                    )
                                        ) {
                                            // Matches empty text and the zero strings "0" to
                                            // "0.0000", e.g. "0.00" shows this toast and stops,
                                            // while "150" goes on to the request below.
                                            CustomToast.showAppToast("您可自行填写投标信息，或等待对方提交后再确认")
                                            return
                                        }


                                        // The confirm request reports only failures; success needs
                                        // no handling here because the card is refreshed through
                                        // the notification observer or a later fetch.
                                        BondRequestHelper.queryOrderDetail(
                                            orderId,
                                            orderno,
                                            MyApplication.getInstance().getLoginName(),
                                            bean.orderDire,
                                            object : ICommonListener {
                                                override fun onSucceed(o: Any?) {}
                                                override fun onFailed(errorInfo: Any?) {
                                                    if (errorInfo is BaseResponse3) {
                                                        val errResponse = errorInfo
                                                        // Code 117 maps to the paused toast and 106 to the
                                                        // closed toast, the same mapping the cancel
                                                        // listeners use.
                                                        if (errResponse.getCode() == 117) {
                                                            CustomToast.showAppToast("申购通道已暂停")
                                                        } else if (errResponse.getCode() == 106) {
                                                            CustomToast.showAppToast("申购通道已关闭")
                                                        } else if (errResponse.getCode() == 10015   //此错误码直接提示
                                                            || errResponse.getCode() == 10040
                                                            || errResponse.getCode() == 10041
                                                            || errResponse.getCode() == 10042
                                                        ) {
                                                            // For the listed codes the server's own message is
                                                            // shown in a one-button dialog; other codes produce
                                                            // no feedback.
                                                            DialogFactory.showSingleButtonDialog(
                                                                context as Activity,
                                                                errResponse.getMessage(),
                                                                "确定",
                                                                IgnoreClickListener
                                                            )
                                                        }
                                                    }
                                                }
                                            })
                                    }
                                }
                            }, DismissDialogOnCancelListener
                        )
                    }
                } else if (bean.orderState != null && bean.orderState == 4) { //已失效
                    // Only a forbidden bond stops re-subscription here; frozen bonds go on to the
                    // check below.
                    if (TYPE_FORBIDEN.code == bean.bondStatus
                    ) {
                        CustomToast.showAppToast("申购通道已暂停");
                        return;
                    }
                    // The loading dialog is dismissed in both the success and failure callbacks of
                    // queryIsSubscribe.
                    LoadingDialogUtil.showLoading(context.activity2)
                    var subScid: String?
                    var undeid: String?
                    var role: Int = 0
                    // The user's own id goes first with role 0 when they are the subscriber;
                    // otherwise the ids swap and role is 1, e.g. login "u02" that is only in
                    // underId sends underId as subScid with role 1.
                    if (bean.subscId!!
                            .contains(MyApplication.getInstance().getLoginName())
                    ) {
                        subScid = bean.subscId
                        undeid = bean.underId
                        role = 0
                    } else {
                        subScid = bean.underId
                        undeid = bean.subscId
                        role = 1
                    }
                    BondRequestHelper.queryIsSubscribe(
                        bean.bondId,
                        bean.orderNo,
                        subScid,
                        undeid,
                        role,
                         object : ICommonListener {
                             override fun onSucceed(o: Any) {
                                 LoadingDialogUtil.dismissLoading()
                                 if (o is IsSubscribeResponse) {
                                     val response = o
                                     // Only code 0 acts. isSub "1" means an existing order blocks
                                     // a new one, and any other value opens the purchase screen; a
                                     // non-zero code just closes the loading dialog.
                                     if (response.getCode() == 0) {
                                         if ("1" == response.isSub) {
                                             DialogUtils.showSingleButtonDialog(
                                                 context.activity2,
                                                 "该笔债券已存在申购订单，请查看原订单",
                                                 "确定",
                                                 SkipClickListener
                                             )
                                         } else {
                                             // The purchase screen receives the bean's original
                                             // subscriber and underwriter order, not the swapped
                                             // pair sent to queryIsSubscribe, plus the local
                                             // message and conversation ids.
                                             BondRequestHelper.openPurchaseAction(
                                                 context.activity2,
                                                 bean.subscId,
                                                 bean.underId,
                                                 bean.bondId,
                                                 bean.bondType,
                                                 "1",
                                                 detail.localmessageid,
                                                 detail.localconversationID,
                                                 0
                                             )
                                         }
                                     }
                                 }
                             }

                             override fun onFailed(o: Any) {
                                 LoadingDialogUtil.dismissLoading()
                             }

                         })
                } else if (bean.orderState != null && bean.orderState == 1) { //已确认
                    // Picks the counterpart by the same contains check as the state-0 branch.
                    var orderno = if (bean.subscId!!
                            .contains(MyApplication.getInstance().getLoginName())
                    ) {
                        bean.underId
                    } else {
                        bean.subscId
                    }
                    var msg = "是否确认取消该笔订单?"
                    var revoke = getOtherOperateTextView().getText()
                    // In state 1 bindOrderView always sets "撤单", so this check holds unless the
                    // label was changed elsewhere.
                    if (revoke.equals("撤单")) {
                        DialogUtils.showImageAlertDialog(
                            context.activity2,
                            "确定", "取消", msg,
                            object : OnClickListener {
                                override fun onClick(v: View?) {
                                    // Only a frozen bond blocks cancelling a confirmed order;
                                    // errors from the request go to CancelOrderErrorListener.
                                    if (TYPE_FREEZE.code == bean.bondStatus
                                    ) {
                                        CustomToast.showAppToast("申购通道已暂停")
                                    } else {
                                        BondRequestHelper.submitOrder(
                                            orderId,
                                            orderno,
                                            MyApplication.getInstance().getLoginName(),
                                            bean.orderDire,
                                            CancelOrderErrorListener()
                                        )
                                    }
                                }
                            }, DismissLoadingClickListener
                        )
                    }
                }
            }
        })

        // The stop-bids check runs before the state check, so it blocks the action in every state;
        // otherwise only submitted (0) or confirmed (1) orders open the detail screen.
        getModifyLayout().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //已停标的卡券禁止点击
                if (TYPE_STOP_BIDS.code == bean.bondStatus) {
                    CustomToast.showAppToast("申购通道已关闭")
                    return
                }
                // && binds tighter than ||, so this reads as (state 0) or (state 1).
                if (bean.orderState != null && bean.orderState == 0 ||
                    bean.orderState != null && bean.orderState == 1
                ) {
                    openOrderDetail(bean,context.activity2,detail)
                }
            }
        })

        //跳转到订单详情
        getContentLayout().setOnClickListener(object : View.OnClickListener {
            // The content area opens the order detail in any state, unlike the modify area.
            override fun onClick(v: View?) {
                openOrderDetail(bean,context.activity2,detail)
            }
        })
    }

    /**
     * Used as the cancel button of the state-0 cancel dialog; it closes any loading dialog shown
     * through LoadingDialogUtil.
     */
    private object DismissDialogClickListener : OnClickListener {
        override fun onClick(v: View?) {
            LoadingDialogUtil.dismissLoading()
        }
    }

    /**
     * No-op button handler for the one-button server error dialog.
     */
    private object IgnoreClickListener : OnClickListener {
        override fun onClick(v: View?) {

        }
    }

    /**
     * Cancel-button handler for the confirmed-order cancel dialog; it closes the loading dialog.
     */
    private object DismissLoadingClickListener : OnClickListener {
        override fun onClick(v: View?) {
            LoadingDialogUtil.dismissLoading()
        }
    }

    /**
     * Cancel-button handler for the confirm dialog; it closes the loading dialog.
     */
    private object DismissDialogOnCancelListener : OnClickListener {
        override fun onClick(v: View?) {
            LoadingDialogUtil.dismissLoading()
        }
    }

    /**
     * No-op handler for the "order already exists" dialog, which leaves the user on the chat.
     */
    private object SkipClickListener : OnClickListener {
        override fun onClick(v: View?) {
        }
    }

    /**
     * Handles errors when cancelling a confirmed order: 117 shows the paused toast, 106 the closed
     * toast, and other codes or non-BaseResponse3 errors stay silent.
     */
    private class CancelOrderErrorListener : ICommonListener {
        override fun onSucceed(o: Any?) {
        }

        override fun onFailed(errorInfo: Any?) {
            if (errorInfo is BaseResponse3) {
                val errResponse = errorInfo
                if (errResponse.getCode() == 117) {
                    CustomToast.showAppToast("申购通道已暂停")
                } else if (errResponse.getCode() == 106) {
                    CustomToast.showAppToast("申购通道已关闭")
                }
            }
        }
    }

    /**
     * Handles errors when cancelling a submitted order with the same 117/106 mapping; success and
     * other failures produce no feedback.
     */
    private class RefundErrorListener : ICommonListener {
        override fun onSucceed(o: Any?) {
        }

        override fun onFailed(errorInfo: Any?) {
            if (errorInfo is BaseResponse3) {
                val errResponse = errorInfo
                if (errResponse.getCode() == 117) {
                    CustomToast.showAppToast("申购通道已暂停")
                } else if (errResponse.getCode() == 106) {
                    CustomToast.showAppToast("申购通道已关闭")
                }
            }
        }
    }

}
