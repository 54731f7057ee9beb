/*
 * Shows a deposit-certificate roadshow subscription quote page, opened either for a certificate
 * code (new quote) or an existing order number, from the subscriber side or the other side. The
 * companion factories put these values in the arguments, readArguments copies them into fields,
 * and refreshData asks CdrPresenter to load either the order or the certificate. The presenter
 * calls back into showCdrInfo or showOrderInfo, which fill the base info list, the bid and account
 * views, and choose a BtnState button set. The get*Params methods build request maps from login
 * params plus the shared orderNumber, cdrNumber, orderInfo, cdrInfo and current input. showToast,
 * showResultAndRefresh and dismissDialog reload the page after an operation.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.cdr

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.BondDetailAdapter2
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BtnState
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.CdrInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.CdrOrderInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.PurchaseAccount
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter.BondFilterHelper.CDR_ORDER_STATE
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view.AllotAccountView
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view.CdrBidInfoView
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view.SubStateView
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.ui.toast.CustomToast
import com.ixbebex.ZHChat.utils.LinkTextUtils
import com.ixbebex.ZHChat.utils.LoadingDialogUtil
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs

/**
 * 存单路演申购报价单界面
 */
class CdrPurchaseFragment : WorkStageFragment2<CdrOrderView, CdrPresenter>(), CdrOrderView {


    //存单代码
    private var cdrNumber: String? = null

    //订单编号
    private var orderNumber: String? = null

    //订单的详细信息
    private var orderInfo: CdrOrderInfo? = null

    //存单的信息
    private var cdrInfo: CdrInfo? = null

    //是否是订购端
    internal var subscriber: Boolean? =null

    /**
     * Holds the base info rows built from CdrInfo; it is attached to recyclerView in initViews
     * before the first load.
     */
    private val adapter = BondDetailAdapter2()

    /**
     * Receives focus in refreshData so the input fields inside cdrBidInfoView lose focus before a
     * reload.
     */
    lateinit var maskView: View
    lateinit var recyclerView: RecyclerView
    lateinit var allotAccountView: AllotAccountView
    lateinit var cdrBidInfoView: CdrBidInfoView

    lateinit var buttonLayout: View
    lateinit var contentLayout: View
    //订单状态显示层
    lateinit var orderLayout: View

    lateinit var orderNumberText: TextView
    lateinit var subStateView: SubStateView

    lateinit var leftButton: Button
    lateinit var rightButton: Button

    /**
     * Returning true makes this fragment configure its own title bar through setTitleBar in
     * initViews.
     */
    override fun hasOwnTitleBar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.cdr_purchase_fragment
    }

    override fun initViews() {
        super.initViews()
        // Must run before refreshData, which branches on orderNumber, cdrNumber and subscriber.
        readArguments()

        setTitleBar(TitleBarConfigBuilder()
                .setTitle("存单路演申购报价单")
                .setLeftClick(View.OnClickListener {
                    // Goes back by asking callBackHandle to show page 1; when callBackHandle is
                    // null the click does nothing.
                    callBackHandle?.showPage(1)
                })
                .builder())
        recyclerView = findView(R.id.baseInfoRecyclerView)
        allotAccountView = findView(R.id.allotAccountView)
        cdrBidInfoView = findView(R.id.cdrBidInfoView)

        leftButton = findView(R.id.btn_left)
        rightButton = findView(R.id.btn_right)
        buttonLayout = findView(R.id.btnLayout)
        contentLayout = findView(R.id.pageLayout)

        maskView = findView(R.id.etMask)

        orderLayout = findView(R.id.ll_order_layout)
        orderNumberText = findView(R.id.tv_order_num_value)
        subStateView = findView(R.id.sv_state)

        adapter.bindToRecyclerView(recyclerView)
        refreshData()
    }

    //刷新数据
    private fun refreshData() {
        cdrBidInfoView.clearEditFocus()
        maskView.requestFocus()
        // An order number takes priority: with one, the order is loaded; otherwise a certificate
        // code loads detail for the subscriber and info for the other side. With neither value
        // nothing is requested.
        if (hasOrderNumber()) {
            presenter.loadOrderInfo(orderNumber!!)
        } else cdrNumber?.apply {
            if (subscriber!!) {
                presenter.loadCdrDetail(this)
            } else {
                presenter.loadCdrInfo(this)
            }
        }
    }

    //Bundle 传递数据
    private fun readArguments() {
        // Missing keys give null strings; getBoolean gives false for a missing key, and subscriber
        // stays null only when there are no arguments at all.
        cdrNumber = arguments?.getString("cdrNumber")
        orderNumber = arguments?.getString("orderNumber")
        subscriber = arguments?.getBoolean("isSubscriber")
    }

    override fun createPresenter(): CdrPresenter {
        return CdrPresenter()
    }

    //详细信息展示界面
    override fun showCdrInfo(cdrInfo: CdrInfo) {

        // Called by the presenter for a new quote and also from showOrderInfo; in order mode it
        // only fills the display and leaves the buttons to updateButtons.
        contentLayout.visibility = View.VISIBLE
        this.cdrInfo = cdrInfo
        val cdrInfoList = adapter.buildBasicInfo(cdrInfo)
        adapter.setNewData(cdrInfoList)
        cdrBidInfoView.bindCdrInfo(cdrInfo, subscriber!!)
        //设置按钮界面
        if (!hasOrderNumber()) {
            // A new quote starts with an editable account list; only the subscriber gets the
            // COMMIT buttons.
            allotAccountView.refresh()
            allotAccountView.setIsEditAble(true)
            if (subscriber!!) {
                setButtons(BtnState.COMMIT)
            } else {
                setButtons(BtnState.NULL)
            }
            return
        }

    }


    //设置按钮显示模式
    private fun setButtons(btnState: BtnState) {
        // The layout is shown first and each button hides when its label is empty; NULL then hides
        // the whole layout.
        buttonLayout.visibility = View.VISIBLE
        if (TextUtils.isEmpty(btnState.left)) {
            leftButton.visibility = View.GONE
        } else {
            leftButton.visibility = View.VISIBLE
            leftButton.text = btnState.left
        }
        if (TextUtils.isEmpty(btnState.right)) {
            rightButton.visibility = View.GONE
        } else {
            rightButton.visibility = View.VISIBLE
            rightButton.text = btnState.right
        }
        if (btnState == BtnState.NULL) {
            buttonLayout.visibility = View.GONE
        }
        // Both buttons share one listener that carries btnState, so it can tell the current mode
        // when either is clicked.
        val listener = BtnStateClickListener(this, btnState)
        leftButton.setOnClickListener(listener)
        rightButton.setOnClickListener(listener)

        // Both buttons are enabled on every call, whatever state they were left in.
        leftButton.setEnabled(true)
        rightButton.setEnabled(true)

    }

    //取消订购
    internal fun cancelSubscription() {
        // Only the subscriber side opens the cancel dialog; on the other side this call does
        // nothing.
        if (subscriber!!) {
            AlertDialogs.showAlertFragment(this, CancelSubscriptionDialogContent(this))
        }
    }

    //刷新
    override fun showResultAndRefresh() {
        // Reads the order loaded before the operation: raise way 2 with order status 1 shows the
        // revoke-request message, anything else the generic success text.
        if (2 == orderInfo?.raiseWay && 1 == orderInfo?.orderStatus) {
            CustomToast.showAppToast("已向发行人发送撤销申请")
        } else {
            CustomToast.showAppToast("操作成功")
        }
        refreshData()
    }

    //设置按钮显示状态

    private fun updateButtons(orderInfo: CdrOrderInfo?) {

        // Without an order number the choice matches showCdrInfo: COMMIT for the subscriber, NULL
        // otherwise.
        if (!hasOrderNumber()) {
            if (subscriber!!) {
                setButtons(BtnState.COMMIT)
            } else {
                setButtons(BtnState.NULL)
            }
            return
        }

        orderInfo?.apply {
            // Example: order status 1 for the subscriber with raise way 1 and status 5 gives
            // CANCEL_MODIFY, with raise way 2 and status 5 gives CANCEL, and status 1 gives NULL.
            // Any other status, unlisted order status or null orderInfo leaves the previous
            // buttons unchanged.
            when (orderStatus) {
                1 -> {
                    if (subscriber!!) {
                        if (1 == this.raiseWay) {
                            if (1 == status) {
                                setButtons(BtnState.NULL)
                            } else if (5 == status) {
                                setButtons(BtnState.CANCEL_MODIFY)
                            }
                        } else if (2 == this.raiseWay) {
                            if (1 == status) {
                                setButtons(BtnState.NULL)
                            } else if (5 == status) {
                                setButtons(BtnState.CANCEL)
                            }
                        }
                    } else {
                        setButtons(BtnState.NULL)
                    }
                }
                2 -> {
                    setButtons(BtnState.NULL)
                }
                3 -> {
                    if (subscriber!!) {
                        setButtons(BtnState.CANCEL_MODIFY)
                    } else {
                        setButtons(BtnState.ALLOT)
                    }
                }
                // showOrderInfo calls bindOrderInfo first, which already turns status 7 into 4, so
                // both values reach the same buttons.
                4, 7 -> {
                    if (subscriber!!) {
                        setButtons(BtnState.REFUSE_SURE)
                    } else {
                        setButtons(BtnState.NULL)
                    }
                }
                5 -> {
                    if (subscriber!!) {
                        setButtons(BtnState.NULL)
                    } else {
                        setButtons(BtnState.REFUSE_SURE)
                    }
                }
                6 -> {
                    setButtons(BtnState.NULL)
                }
            }
        }
    }

    //绑定展示界面
    private fun bindOrderInfo(orderInfo: CdrOrderInfo) {
        // Each purchase account of the order is converted with toPurchaseAccount; a null account
        // list leaves the list empty.
        this.orderInfo = orderInfo
        val purchaseAccountList = ArrayList<PurchaseAccount>()
        //订单编号
        orderInfo?.apply {
            // orderNumber is replaced by the server's ncdsOrderNo, which later requests use.
            orderNumber = ncdsOrderNo
            //申购账户
            orderInfo.purchaseAccounts?.apply {
                this.forEach {
                    purchaseAccountList.add(it.toPurchaseAccount())
                }
            }
        }
        orderLayout.visibility = View.VISIBLE
        orderNumberText.text = orderNumber
        //订单状态
        if (orderInfo.orderStatus == 7) {
            //强制转换
            orderInfo.orderStatus = 4
        }

        // Status 7 has already been rewritten to 4 above, so it takes the label and colour of 4.
        // The rewrite changes the shared orderInfo object, so updateButtons and showResultAndRefresh also
        // see 4 afterwards.
        subStateView.setText(CDR_ORDER_STATE.getBondStatus(orderInfo.orderStatus!!).status)
        subStateView.setStateColor(CDR_ORDER_STATE.getBondStatus(orderInfo.orderStatus!!).color)
        //仅订购端在对应的募集方式与订单状态下可以修改分配的申购账户

        val editAble: Boolean = subscriber!! && ((1 == orderInfo.raiseWay && orderInfo.orderStatus == CDR_ORDER_STATE.PRE_PUR_SUCCEED.code)
                || (2 == orderInfo.raiseWay && orderInfo.orderStatus == CDR_ORDER_STATE.ATTEND_ALLOT.code))
        // Example: the subscriber may edit with raise way 1 when the status is the PRE_PUR_SUCCEED
        // code, or with raise way 2 when it is the ATTEND_ALLOT code; the other side never edits.
        allotAccountView.setIsEditAble(editAble)
        allotAccountView.setAccounts(purchaseAccountList)
        // Runs after the status rewrite, so the bid view sees 4 for an order that arrived as 7.
        cdrBidInfoView.bindOrderInfo(orderInfo, subscriber!!)
    }

    /**
     * Stores the order id returned by an operation and reloads, so hasOrderNumber becomes true and
     * the page switches to order mode.
     */
    override fun showToast(orderId: String) {
        orderNumber = orderId
        refreshData()
    }

    /**
     * The order number may be null for a new quote; the map still carries the key.
     */
    override fun getCdrRequestParams(): HashMap<String, Any?> {
        val retMap = Tier1BondApi.buildLoginParams()
        retMap["ncdsOrderNo"] = orderNumber
        return retMap
    }


    /**
     * The order is stored and its number set before showCdrInfo, so that call skips the new-quote
     * buttons. bindOrderInfo then fills the status and may rewrite it, and updateButtons works
     * from that result.
     */
    override fun showOrderInfo(orderInfo: CdrOrderInfo) {
        this.orderInfo = orderInfo
        orderNumber = orderInfo.ncdsOrderNo
        showCdrInfo(orderInfo)
        bindOrderInfo(orderInfo)
        updateButtons(orderInfo)

    }

    override fun getBondQueryParams(): HashMap<String, Any?> {
        val params = Tier1BondApi.buildLoginParams()
        params["ncdsOrderNo"] = orderNumber
        // Takes the volume from the loaded order, not from the input field.
        params["purchaseVolume"] = orderInfo?.purchaseVolume
        return params
    }

    //是否所有表单的填写都符合规范
    override fun isFormValid(): Boolean {

        //判断预申购量是否符合
        val purchaseVolume = cdrBidInfoView.purchaseVolume
        // Checks run in order: empty text, then the exact strings "0" and "0.0" with no numeric
        // parsing, then at least one allotted account. The first failure shows its toast and
        // returns false.
        if (LinkTextUtils.isEmptyText(purchaseVolume)) {
            CustomToast.showAppToast("请输入预申购量")
            return false
        }

        //判断预申购数是否为0
        if (TextUtils.equals(purchaseVolume, "0")) {
            CustomToast.showAppToast("预申购量不可为0")
            return false
        }

        if (TextUtils.equals(purchaseVolume, "0.0")) {
            CustomToast.showAppToast("预申购量不可为0.0")
            return false
        }

        //判断是否有分配账户
        val purchaseAccounts = allotAccountView.getPurchaseAccounts()
        if (purchaseAccounts.isNullOrEmpty()) {
            CustomToast.showAppToast("请至少选择一个分配申购账户")
            return false
        }
        return true
    }

    /**
     * Differs from getRefreshParams only by operationType "1" versus "2".
     */
    override fun getTenderParams(): HashMap<String, Any?> {
        val retMap = Tier1BondApi.buildLoginParams()
        retMap["ncdsOrderNo"] = orderNumber
        retMap["operationType"] = "1"
        return retMap
    }

    override fun getConfirmParams(): HashMap<String, Any?> {
        val retMap = Tier1BondApi.buildLoginParams()
        retMap["ncdsOrderNo"] = orderNumber
        // Volume and accounts are added only once an order is loaded, and they come from the
        // current input views.
        orderInfo?.apply {
            retMap["purchaseVolume"] = cdrBidInfoView.purchaseVolume
            retMap["purchaseAccounts"] = allotAccountView.getPurchaseAccounts()
        }
        return retMap
    }

    override fun getRefreshParams(): HashMap<String, Any?> {
        val retMap = Tier1BondApi.buildLoginParams()
        retMap["ncdsOrderNo"] = orderNumber
        retMap["operationType"] = "2"
        return retMap
    }

    override fun getCancelParams(): HashMap<String, Any?> {
        val retMap = Tier1BondApi.buildLoginParams()
        // Keyed by the certificate code instead of the order number; the remaining fields are
        // added only when cdrInfo has been loaded.
        retMap["dpstRdshwCd"] = cdrNumber
        cdrInfo?.apply {
            retMap["purchaseVolume"] = cdrBidInfoView.purchaseVolume
            retMap["purchaseAccounts"] = allotAccountView.getPurchaseAccounts()
            retMap["subAccount"] = subAccount
            retMap["subAccountNm"] = subAccountNm
            retMap["subOrgCode"] = subOrgCode
            retMap["subOrgNm"] = subOrgNm
            retMap["issAccount"] = issAccount
            retMap["issAccountNm"] = issAccountNm
            retMap["issOrgCode"] = issOrgCode
            retMap["issOrgNm"] = issOrgNm
        }
        return retMap
    }

    override fun getSubmitParams(): HashMap<String, Any?> {
        val retMap = Tier1BondApi.buildLoginParams()
        retMap["ncdsOrderNo"] = orderNumber
        // Sends the volume entered in the allot field of the bid view.
        retMap["actualPurchaseVolume"] = cdrBidInfoView.allotVolume
        return retMap
    }

    override fun showLoading() {
        // Paired with hideLoading, which dismisses the dialog through the same LoadingDialogUtil.
        LoadingDialogUtil.showLoading(getActivity())
    }

    override fun hideLoading() {
        LoadingDialogUtil.dismissLoading()
    }

    override fun dismissDialog() {
        // Closing a dialog reloads the page so the displayed state matches the server.
        refreshData()
    }

    fun getSubscriber(): Boolean? {
        // Public accessor for the internal subscriber property.
        return subscriber
    }


    fun hasOrderNumber(): Boolean {
        // True selects order mode in refreshData, showCdrInfo and updateButtons.
        return !LinkTextUtils.isEmptyText(orderNumber)
    }


    companion object {
        /**
         * Each factory sets only one of the two keys, plus the subscriber flag, so readArguments
         * always gets a non-null subscriber from them.
         */
        fun newInstanceByCdrNumber(cdrNumber: String, isSubscriber: Boolean): CdrPurchaseFragment {
            val bundle = Bundle()
            bundle.putString("cdrNumber", cdrNumber)
            bundle.putBoolean("isSubscriber", isSubscriber)
            return CdrPurchaseFragment().apply {
                arguments = bundle
            }
        }

        fun newInstanceByOrderNumber(orderNumber: String, isSubscriber: Boolean): CdrPurchaseFragment {
            val bundle = Bundle()
            bundle.putString("orderNumber", orderNumber)
            bundle.putBoolean("isSubscriber", isSubscriber)
            return CdrPurchaseFragment().apply {
                arguments = bundle
            }
        }
    }


}
