/*
 * Click listener that toggles the given CheckBox, so any view it is set on acts as a tap area for
 * that box.
 */
package com.ixbebex.ZHChat.module.register.guide

import android.view.View
import android.widget.CheckBox

internal class CheckBoxToggleListener(private val checkBox: CheckBox) : View.OnClickListener {
    override fun onClick(view: View?) {
        checkBox.toggle()
    }
}
