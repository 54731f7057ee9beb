/*
 * A full-screen dialog that takes a text reason and submits it for one declaration number through
 * submitDeclareApproval with state "9". The negative button only closes the dialog. The positive
 * button starts the request, and a loading indicator stays up until a callback arrives. On success
 * the dialog toasts, dismisses itself and then calls listener.onBack with the state. On failure it
 * either shows the server message or nothing, and in both cases the dialog stays open.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.view

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.EditText

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.model.BaseResponse3
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.ui.toast.CustomToast
import com.ixbebex.ZHChat.utils.LoadingDialogUtil
import com.ixbebex.ZHChat.utils.UuidUtils
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs

/**
 * declareNo may be null; it is still sent as the single entry of the declareNos list.
 */
class AreaFinanceBackDialog(context: Context, private val declareNo : String?, val listener: CommonListener<String>) : Dialog(context, R.style.dialog_fullscreen) {
    init {
        setContentView(R.layout.area_finance_dialog_back_layout)
        val edit = findViewById<EditText>(R.id.edit)
        val negative = findViewById<Button>(R.id.negative)
        val positive = findViewById<Button>(R.id.positive)
        negative.setOnClickListener {
            dismiss()
        }

        positive.setOnClickListener {
            sendRequest("9",edit.text.toString())
        }
    }

    private fun sendRequest(state: String, content: String) {
        LoadingDialogUtil.showLoading(context)
        // Each submission gets a fresh random UUID for its subscriber.
        val rccb: ApiSubscriber<BaseResponse3> = object : ApiSubscriber<BaseResponse3>(UuidUtils.randomUuid()) {
            override fun onSuccess(response: BaseResponse3) {
                LoadingDialogUtil.dismissLoading()
                if (response.isSucceed()) {
                    AlertDialogs.showToast("操作成功")
                    dismiss()
                    // The dialog is dismissed before the listener runs, so the callback sees it
                    // already closed.
                    listener.onBack(state)
                } else {
                    CustomToast.showAppToast(response.msg())
                }
            }

            // Only the loading indicator is cleared here; the user gets no message for this
            // failure path.
            override fun onError(errorMsg: String) {
                LoadingDialogUtil.dismissLoading()
            }

            override fun onError2(bean: BaseResponse3) {
                // The base handling runs first, then loading is cleared and any unsuccessful
                // response's message is toasted.
                super.onError2(bean)
                LoadingDialogUtil.dismissLoading()
                if(!bean.isSucceed()) {
                    CustomToast.showAppToast(bean.msg())
                }
            }
        }

        // LinkedHashMap keeps the parameters in insertion order.
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["senderId"] = MyApplication.getInstance().loginName
        params["token"] = MyApplication.getInstance().token
        params["userFrom"] = Constant.USER_FROM
        params["state"] = state
        params["content"] = content
        // declareNos takes a list even though only one number is ever sent.
        params["declareNos"] = listOf(declareNo)
        ApiClient.getInstance().submitDeclareApproval(params, rccb)
    }
}
