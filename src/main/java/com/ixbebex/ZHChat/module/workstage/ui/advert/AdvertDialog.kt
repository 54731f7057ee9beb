/*
 * Shows a full-screen dialog with a single advert image and a "don't remind me" checkbox, and
 * decides whether that advert was already suppressed today. Ticking the box only sets a flag.
 * Pressing close stores the current time under a key built from the current user id, and
 * `wasShownToday` reads that same key. The stored value therefore suppresses the advert only for
 * the rest of that calendar day.
 */
package com.ixbebex.ZHChat.module.workstage.ui.advert

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import cn.com.chinamoney.ideal.rmb.R
import com.bumptech.glide.Glide
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.PreferenceUtils
import com.ixbebex.ZHChat.utils.StatusBarUtils

/**
 * @description: 广告弹窗
 */
class AdvertDialog(context: Context, pictureUrl: String) : Dialog(context, R.style.dialog_fullscreen) {
    /**
     * Read only by the close button, so ticking the box and then leaving by back or an outside
     * touch (the dialog is cancelable) stores nothing.
     */
    private var dontShowAgain = false

    companion object AdvertDialogCompanion {

        /**
         * Does not consult `wasShownToday`, so the caller has to decide whether to show the
         * dialog.
         */
        fun showAdvert(context: Context, pictureUrl: String) {
            AdvertDialog(context, pictureUrl).apply {
                show()
            }
        }

        /**
         * 判断当天是否已选择不再提醒
         */
        fun wasShownToday() =
                PreferenceUtils.getLong2("work_stage_advert_reminder" + MyApplication.getInstance().userId2, 0L)
                        .let {
                            // A stored 0 (the default when the key is absent) means never
                            // suppressed. Otherwise the result is true only while the stored
                            // timestamp falls on the current day.
                            it > 0 && DateUtils.isToday(it)
                        }
    }

    init {
        setContentView(R.layout.work_stage_advert_dialog)
        setCancelable(true)
        // The changed attributes take effect only once they are assigned back to the window on the
        // following statement.
        val params: WindowManager.LayoutParams? = this.window?.attributes?.apply {
            // The dialog fills the screen.
            this.width = WindowManager.LayoutParams.MATCH_PARENT
            this.height = WindowManager.LayoutParams.MATCH_PARENT
        }
        this.window?.attributes = params
        this.window?.let { StatusBarUtils.makeWindowStatusBarTransparent(it) }
        this.window?.setWindowAnimations(R.style.AlphaScaleAnim)
        this.findViewById<View>(R.id.iv_close).setOnClickListener {
            if (dontShowAgain)
                // The key includes the user id, so each account on the device keeps its own
                // suppression time.
                PreferenceUtils.putLong2("work_stage_advert_reminder" + MyApplication.getInstance().userId2,
                        System.currentTimeMillis())
            this.dismiss()
        }

        //图片
        val img: ImageView = this.findViewById(R.id.advert_iv)
        // A relative path gets `Constant.IP_PATH` prepended, while anything starting with "http"
        // (https too) is loaded unchanged. A thumbnail at 10% size is shown first.
        Glide.with(context).load(if (pictureUrl.startsWith("http")) pictureUrl else Constant.IP_PATH + pictureUrl)
                .apply {
                    crossFade()
                    thumbnail(0.1f)
                    into(img)
                }

        //对勾
        val check = this.findViewById<CheckBox>(android.R.id.checkbox)
        // The checkbox swaps its own background between the selected and unselected mipmaps to
        // show its state.
        check.setOnCheckedChangeListener { buttonView, isChecked ->
            this.dontShowAgain = isChecked
            if (isChecked)
                buttonView.setBackgroundResource(R.mipmap.check_select_icon)
            else
                buttonView.setBackgroundResource(R.mipmap.check_unselect_icon)
        }
        // Clicking the surrounding row toggles the box, which fires the listener above, so the row
        // and the box keep `dontShowAgain` in sync.
        this.findViewById<View>(R.id.checkbox_parent).setOnClickListener {
            check.toggle()
        }
    }
}
