/*
 * Finishes a member removal. On success it deletes the member's relation to the group from the
 * local database, removes the member's row from the list and shows a toast. On failure it shows
 * the error message it was given.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.manage

import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.ResultCallback
import com.ixbebex.ZHChat.ui.toast.CustomToast
import com.ixbebex.ZHChat.utils.LoadingDialogUtil
import com.ixbebex.ZHChat.utils.database.RelationshipDbUtil

internal class DeleteCallback(private val confirm: ConfirmClickListener) :
    ResultCallback<Boolean?> {
    override fun onSuccess(result: Boolean?) {
        LoadingDialogUtil.dismissLoading()
        confirm.menu.ui.apply {
            /*去掉群成员关系*/
            RelationshipDbUtil.deleteBySubMain(
                this,
                confirm.menu.bean.getUserInfo().identifier,
                group?.multiChatID
            )

            // Removal goes by the position captured when the menu opened, not by member id, so the
            // row order must not have changed in the meantime.
            confirm.menu.adapter.remove(confirm.menu.position)

        }
        CustomToast.show("删除成功")
    }

    override fun onFail(code: Int, errMsg: String) {
        LoadingDialogUtil.dismissLoading()
        CustomToast.show(errMsg)
    }
}
