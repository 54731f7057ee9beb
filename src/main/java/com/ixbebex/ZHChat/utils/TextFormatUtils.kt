/*
 * Returns "- -" for null, empty or the literal text "null", and returns any other string
 * unchanged.
 */
package com.ixbebex.ZHChat.utils

import android.text.TextUtils

class TextFormatUtils {

    companion object {
        fun formatOrDash(original : String?) : String {
            return  if ("null" == original || TextUtils.isEmpty(original)) {
                "- -"
            } else {
                original!!
            }
        }

    }

}
