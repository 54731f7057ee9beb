/*
 * Date picker callback that formats the chosen date as yyyy-MM-dd and writes it into the given
 * TextView, doing nothing visible when that view is null.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup

import android.widget.TextView

import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.utils.DateUtils

import java.util.Date

internal class DateSelectCallback(
    private val v: TextView?,
) : CustomListener<Date> {

    override fun onBack(t: Date?) {
        val date = DateUtils.formatDate(t, "yyyy-MM-dd")
        v?.text = date
    }

}
