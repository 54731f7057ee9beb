/*
 * Sends one post-trade authorization result to the five post-trade tabs. For each tab fragment
 * that is still alive, it stores the result on that fragment and then calls the fragment's own
 * refresh method. Fragments that are no longer alive are skipped, and a null result changes
 * nothing.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade

import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeAuth
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.auth.PostTradeAuthFragment
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.confirm.PostTradeConfirmFragment
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.notice.PostTradeNoticeListFragment
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.register.PostTradeWriteOffFragment
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.trialverify.detail.PostTradeTrialVerifyFragment

class PostTradeAuthDispatcher(
    private val authFragment: PostTradeAuthFragment,
    private val listFragment: PostTradeNoticeListFragment,
    private val tradeFragment: PostTradeConfirmFragment,
    private val registerFragment: PostTradeWriteOffFragment,
    private val trialVerifyFragment: PostTradeTrialVerifyFragment
) : CommonListener<PostTradeAuth> {
    /**
     * Each fragment is checked separately, so a dead fragment doesn't stop the others from being
     * updated. In every block the auth is assigned before the refresh call that follows it.
     */
    override fun onBack(postTradeAuth: PostTradeAuth?) {
        if (postTradeAuth != null) {
            if (authFragment.isAlive) {
                // The auth tab both receives the result through onAuthResult and runs a full
                // reload, while the other tabs only refresh their list or empty state.
                authFragment.onAuthResult(postTradeAuth)
                authFragment.reload()
            }
            if (listFragment.isAlive) {
                listFragment.postTradeAuth = postTradeAuth
                listFragment.reloadFirstPage()
            }
            if (tradeFragment.isAlive) {
                tradeFragment.tradeAuth = postTradeAuth
                tradeFragment.updateEmptyState()
            }
            if (registerFragment.isAlive) {
                registerFragment.auth = postTradeAuth
                registerFragment.updateEmptyView()
            }
            if (trialVerifyFragment.isAlive) {
                trialVerifyFragment.auth = postTradeAuth
                trialVerifyFragment.refreshEmptyView()
            }
        }
    }

}
