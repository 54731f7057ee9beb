/*
 * Fills the delete-group confirmation. The prompt text depends on whether the fragment shows chat
 * groups or friend groups. Confirming removes the adapter row at the given position, marks the
 * fragment as changed, then shows a notice with a single button.
 */
package com.ixbebex.ZHChat.module.home.groupview

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs
import com.ixbebex.ZHChat.utils.kotlin.dialog.DialogContent

internal class DeleteGroupDialogContent(private val fragment: ManagerFragment, private val adapter: BaseQuickAdapter<*, *>, private val position: Int) : (DialogContent) -> Unit {


    override fun invoke(dialog: DialogContent) {
        dialog.content = if (fragment.viewType == ManagerFragment.getGroupViewType()) "选定的分组将被删除，组内群聊将会移至“我的群聊”分组，是否确认删除该分组？" else "选定的分组将被删除，组内联系人将会移至“我的好友”分组，是否确认删除该分组？"

        dialog.okAction = {
            adapter.remove(position)
            fragment.notifyChanged()

            AlertDialogs.showAlertFragment(fragment) {
                content = "该分组已经被删除"
                cancelText = ""
                okAction = {
                }
            }
        }
    }
}
