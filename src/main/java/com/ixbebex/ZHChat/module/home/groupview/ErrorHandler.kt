/*
 * An RxJava error callback that only hides the loading dialog; the companion instance lets
 * subscribers share one handler.
 */
package com.ixbebex.ZHChat.module.home.groupview

import com.ixbebex.ZHChat.utils.LoadingDialogUtil
import rx.functions.Action1

internal class ErrorHandler<T> : Action1<Throwable> {


    override fun call(throwable: Throwable) {
        LoadingDialogUtil.dismissLoading()
    }
    companion object {
        val errorHandler = ErrorHandler<Any>()
    }
}
