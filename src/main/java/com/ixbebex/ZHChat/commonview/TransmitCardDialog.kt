/*
 * A dialog that asks for confirmation before forwarding a card. It shows up to three avatars and a
 * "N contacts" count. Cancel dismisses the dialog; confirm only calls OnConfirmListener and leaves
 * dismissing to the caller. setConfirmListener and bindUserList return the dialog, so the calls
 * can be chained before show. When the dialog is created, onCreate pins the window to the top and
 * moves it down 45% of the display height. The context passed in must be an Activity, because the
 * constructor casts it and a ClassCastException is thrown otherwise.
 */
package com.ixbebex.ZHChat.commonview

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.model.Groupbean
import com.ixbebex.ZHChat.model.UserInfo
import com.ixbebex.ZHChat.utils.ImageLoadHelper

class TransmitCardDialog(context: Context) : Dialog(context, R.style.dialog_fullscreen) {

    interface OnConfirmListener {
        fun onConfirm()
    }

    /**
     * Assigned only through setConfirmListener.
     */
    var listener: OnConfirmListener? = null
        private set
    private var activity: Activity? = null

    init {
        setContentView(R.layout.dialog_tansmit_card)
        this.activity = context as Activity
        findViewById<View>(R.id.dialog_transmit_card_cancle)!!.setOnClickListener {
            dismiss()

        }
        // The dialog is not dismissed here.
        findViewById<View>(R.id.dialog_transmit_card_sure)!!.setOnClickListener {
            listener?.onConfirm()
        }


    }


    /**
     * 应用窗口layout
     */
    private fun applyWindowLayout() {
        val dm = DisplayMetrics()
        val defaultDisplay = activity?.windowManager?.defaultDisplay
        defaultDisplay?.getMetrics(dm)
        val window = this.window!!
        val attr = window.attributes
        window.setGravity(Gravity.TOP)
        attr.width = WindowManager.LayoutParams.MATCH_PARENT
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT
        // For example, a display height of 2000 gives y = 900 below the top gravity.
        activity?.windowManager?.defaultDisplay?.height?.let { height ->
            attr.y = (height * 0.45).toInt()
            this.onWindowAttributesChanged(attr)
        }
    }

    fun setConfirmListener(listener: OnConfirmListener?): TransmitCardDialog {
        this.listener = listener
        return this
    }

    /**
     * A UserInfo loads its avatar and a Groupbean loads the group avatar. Null or any other type
     * loads nothing, yet the view is still made visible.
     */
    fun loadAvatar(imageview: ImageView, user: Any?) {
        user?.let {
            when (user) {
                is UserInfo -> {
                    ImageLoadHelper.loadBitmapImage(context, user.avatar, imageview)
                }
                is Groupbean -> {
                    ImageLoadHelper.loadGroupBitmap(context, user.multiChatAvatar, imageview)
                }
            }
        }
        imageview.visibility = View.VISIBLE
    }


    /**
     * 只负责绑定数据
     */
    fun bindUserList(userlist: List<Any>):TransmitCardDialog {
        // An empty list returns before any view is touched, so the count text keeps its layout
        // default.
        if(userlist.isNullOrEmpty()) return this;

        // Entries past the third get no avatar but are still counted in the text.
        if (userlist.isNotEmpty()) {
            loadAvatar(findViewById<ImageView>(R.id.iv_avatar1)!!, userlist[0])
        }
        if (userlist.size >= 2) {
            loadAvatar(findViewById<ImageView>(R.id.iv_avatar2)!!, userlist[1])
        }
        if (userlist.size >= 3) {
            loadAvatar(findViewById<ImageView>(R.id.iv_avatar3)!!, userlist[2])
        }
        val content = "${userlist.size}个联系人";
        val spanableInfo = SpannableStringBuilder(content);

        // The span colours only the number: with 12 entries the text "12个联系人" has length 6, and
        // the span covers 0 to 2.
        spanableInfo.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.ytx_color_normal)),
                0,
                spanableInfo.length - 4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )


        findViewById<TextView>(R.id.dialog_transmit_info)!!.text = spanableInfo

        return this;

    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Applied when the dialog is created, so the top gravity and the offset hold for every
        // later show.
        applyWindowLayout()
        // A tap outside does not close the dialog, but the back key still cancels it.
        setCanceledOnTouchOutside(false)
        setCancelable(true)
    }
}
