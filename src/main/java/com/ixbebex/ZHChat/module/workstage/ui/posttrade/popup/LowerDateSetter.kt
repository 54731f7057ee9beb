/*
 * Date-picker callback that formats the chosen date as yyyy-MM-dd and shows it in the given
 * TextView, skipping a null view.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup

import android.widget.TextView
import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.utils.DateUtils
import java.util.Date

internal class LowerDateSetter(private val view: TextView?) : CustomListener<Date> {
    override fun onBack(date: Date?) {
        val s = DateUtils.formatDate(date, "yyyy-MM-dd")
        view?.text = s
    }
}
