/*
 * Subscriber whose success and error callbacks do nothing, so the result of any request made with
 * it is dropped.
 */
package com.ixbebex.ZHChat.ronglian.util

import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.model.BaseResponse

internal class RecallSubscriber(requestTag: String?) : ApiSubscriber<BaseResponse>(requestTag) {
    override fun onSuccess(t: BaseResponse) {}
    override fun onError(e: String) {}
}
