/*
 * Wraps a nullable list of friend notifications and a nullable count as a BaseResponse3 subtype.
 */
package com.ixbebex.ZHChat.model.verify

import com.ixbebex.ZHChat.model.BaseResponse3

data class FriendNoticeDtoList(var friendNoticeDtoList: List<FriendNotification>?, var count: Int?) :
    BaseResponse3() {
}
