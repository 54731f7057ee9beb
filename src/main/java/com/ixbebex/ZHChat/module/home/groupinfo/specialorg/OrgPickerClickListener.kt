/*
 * Forwards each click to the organisation search popup helper's show, passing along the view that
 * was clicked.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.specialorg

import android.view.View
import com.ixbebex.ZHChat.module.home.creategroup.popup.OrgSearchPopupHelper

/**
 * 机构搜索点击监听器：弹出 [OrgSearchPopupHelper] 供选择。
 */
internal class OrgPickerClickListener(private val orgPopup: OrgSearchPopupHelper) : View.OnClickListener {
    override fun onClick(v: View) {
        orgPopup.show(v)
    }
}
