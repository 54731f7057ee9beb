/*
 * Gives the contact picker a tab pair of 0 and a note capping one invite at 200 users, and selects
 * no account.
 */
package com.ixbebex.ZHChat.module.home.creategroup

import android.util.Pair

import com.ixbebex.ZHChat.module.selectcontact.v.SelectionProvider as SelectContactRule

class SingleInviteCapRule : SelectContactRule {
    override fun getSearchTab(): Pair<Int, String> {
        return Pair(0, "单次邀请用户不超过200人")
    }

    override fun isSelectedFor(account: String?): Boolean {
        return false
    }

}
