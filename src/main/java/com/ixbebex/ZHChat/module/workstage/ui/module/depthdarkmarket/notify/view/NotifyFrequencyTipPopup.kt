/*
 * Shows a wrap-content popup holding the inflated frequency tip layout, with the base popup's mask
 * on and no background drawable. It registers for skin theming, but both theme callbacks are
 * empty.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.commonview.BasePopupWindow
import com.ixbebex.ZHChat.utils.skin.Options
import com.ixbebex.ZHChat.utils.skin.SkinUtils
import com.ixbebex.ZHChat.utils.skin.ThemeAware

/**
 *  @Description: 通知频率设置确认弹框
 */
class NotifyFrequencyTipPopup(context: Context) : BasePopupWindow(context), ThemeAware {

    init {
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setShowMask(true)
        setBackgroundDrawable(null)
        // With a null parent, the layout root's own params are ignored, so the wrap-content size
        // set above governs.
        contentView = LayoutInflater.from(context).inflate(R.layout.notify_frequence_tip_pop_layout, null)
        SkinUtils.skinThemeAware(context, this)
    }

    override fun attachThemeStyle() {

    }

    override fun setOptions(options: Options?) {
    }
}
