/*
 * Click handler that opens the allot view's popup, then loads accounts with an empty query. If the
 * response is a list, it fills the popup's list with it; failures are ignored.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view

import android.view.View
import com.ixbebex.ZHChat.common.ICommonListener
import com.ixbebex.ZHChat.model.base.ERSResponseList
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.PurchaseAccount

internal class AllotAccountClickListener(    private val allotView: AllotAccountView) :
    View.OnClickListener {
    override fun onClick(v: View) {
        allotView.showPopup()
        allotView.fetchAccounts("", object : ICommonListener {
            override fun onFailed(data: Any?) {}
            override fun onSucceed(data: Any?) {
                if (data is ERSResponseList<*>) {
                    val dataList = (data as ERSResponseList<PurchaseAccount>).data
                    // Assumes popup is set by the time the response arrives; the !! throws
                    // otherwise.
                    val p=allotView.popup
                    p!!.refreshList(dataList)
                }
            }
        })
    }
}
