/*
 * An OnSucceedListener whose onSucceed ignores the result string.
 */
package com.ixbebex.ZHChat.module.home.creategroup.popup

import com.ixbebex.ZHChat.common.OnSucceedListener

internal object NoOpSucceedListener : OnSucceedListener {
    /**输入值有变化回调*/
    override fun onSucceed(result: String) {
    }
}
