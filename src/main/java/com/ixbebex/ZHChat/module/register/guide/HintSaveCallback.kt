/*
 * Subscriber for the close-hint request sent by UserChangePwdHintUI; it receives the success and
 * error results and does nothing with either.
 */
package com.ixbebex.ZHChat.module.register.guide

import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.model.BaseResponse3

internal class HintSaveCallback internal constructor() : ApiSubscriber<BaseResponse3>() {
    override fun onSuccess(output: BaseResponse3) {

    }

    override fun onError(errorMsg: String) {

    }

}
