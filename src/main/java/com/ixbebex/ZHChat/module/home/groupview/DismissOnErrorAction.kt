/*
 * Rx error action that hides the shared loading dialog when an observable stream fails.
 */
package com.ixbebex.ZHChat.module.home.groupview

import com.ixbebex.ZHChat.utils.LoadingDialogUtil

import rx.functions.Action1

internal object DismissOnErrorAction : Action1<Throwable> {
    override fun call(throwable: Throwable) {
        LoadingDialogUtil.dismissLoading()
    }
}
