/*
 * Shared singleton click listener that only shows an app toast with the localized
 * No_prompt_within_this_month string and changes no state.
 */
package com.ixbebex.ZHChat.module.register.guide

import android.view.View
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.ui.toast.CustomToast
import com.ixbebex.ZHChat.utils.resource.LanguageHelper

internal object NoPromptClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        CustomToast.showAppToast(LanguageHelper.getAppString(R.string.No_prompt_within_this_month))
    }
}
