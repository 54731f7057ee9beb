/*
 * Receives a post-trade authorization result. When the result is non-null and the list fragment is
 * still alive, it stores the result on that fragment, then resets and reloads the fragment's list.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade

import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeAuth
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.orgmanage.PostTradeOrgManageListFragment

class OrgManageAuthListener(private val listFragment: PostTradeOrgManageListFragment) :
    CommonListener<PostTradeAuth?> {
    override fun onBack(postTradeAuth: PostTradeAuth?) {
        if (postTradeAuth != null) {
            if (listFragment.isAlive) {
                listFragment.setAuthInfo(postTradeAuth)
                listFragment.resetAndReload()
            }
        }
    }
}
