/*
 * Bottom action popup for one write-off registration: it shows the record's date as its title and
 * offers three actions. Each action dismisses the popup and then reports a code to listener: 0 for
 * the registration query, 1 for the registration button, and 2 for cancelling. The registration
 * button's label depends on whether registrationFlag is "1".
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.TextView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.commonview.BasePopupWindow
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeWriteOffRegistration

class WriteOffRegistrationPopup(context: Context?, writeOffRegistration: PostTradeWriteOffRegistration?) : BasePopupWindow(
    LayoutInflater.from(context)?.inflate(R.layout.trade_write_off_registration_pop, null)) {

    var listener: CommonListener<Int>? = null
    /**
     * Assigned in init before initView runs, because initView reads it for the title and the
     * button label.
     */
    private var writeOffRegistration: PostTradeWriteOffRegistration? = null

    init {
        this.writeOffRegistration = writeOffRegistration
        initView()
    }

    fun initView() {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        animationStyle = R.style.AnimBottom
        isFocusable = true
        isOutsideTouchable = false

        val title = contentView.findViewById<TextView>(cn.bertsir.zbar.R.id.title)
        title.text = writeOffRegistration?.date

        val iv_close:View = contentView.findViewById(R.id.iv_close)
        iv_close.setOnClickListener(OnClickListener {
            dismiss()
        })

        val registration = contentView.findViewById<TextView>(R.id.registration)
        // Flag "1" picks the first label and anything else, including a null record, picks the
        // second; the tap reports 1 in both cases.
        registration.text = if (writeOffRegistration?.registrationFlag == "1") "修改报名" else "冲销报名"

        val registrationQuery:View = contentView.findViewById(R.id.registrationQuery)
        registrationQuery.setOnClickListener(OnClickListener {
            // Dismissing comes before the callback, so the listener runs after the popup has
            // closed.
            dismiss()
            listener?.onBack(0)
        })

        // Same view as registration above, looked up again to attach the click that reports 1.
        val registration2:View = contentView.findViewById(R.id.registration)
        registration2.setOnClickListener(OnClickListener {
            dismiss()
            listener?.onBack(1)
        })

        val cancelRegistration:View = contentView.findViewById(R.id.cancelRegistration)
        cancelRegistration.setOnClickListener(OnClickListener {
            dismiss()
            listener?.onBack(2)
        })


    }


}
