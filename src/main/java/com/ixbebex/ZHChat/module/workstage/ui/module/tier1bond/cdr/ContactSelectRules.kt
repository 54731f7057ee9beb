/*
 * Configures the CDR contact picker: the search tab is index 0 with a fixed limit hint, and no
 * account starts preselected.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.cdr

import android.util.Pair
import com.ixbebex.ZHChat.module.selectcontact.v.SelectionProvider

class ContactSelectRules : SelectionProvider {
    override fun getSearchTab(): Pair<Int, String> {
        return Pair(0, "最多支持选择50个用户和9个群组")
    }

    override fun isSelectedFor(account: String): Boolean {
        return false
    }

}
