/*
 * Ends a CDR forward request: both outcomes close the loading dialog. A failure shows its payload
 * as a toast only if it is a String, and a success shows a fixed message.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.cdr

import com.ixbebex.ZHChat.common.ICommonListener
import com.ixbebex.ZHChat.ui.toast.CustomToast
import com.ixbebex.ZHChat.utils.LoadingDialogUtil

class CdrSendResultListener : ICommonListener {
    override fun onFailed(o: Any) {
        LoadingDialogUtil.dismissLoading()
        val msg = o as? String
        msg?.let { CustomToast.showAppToast(it) }
    }

    override fun onSucceed(o: Any) {
        LoadingDialogUtil.dismissLoading()
        CustomToast.showAppToast("发送成功")
    }
}
