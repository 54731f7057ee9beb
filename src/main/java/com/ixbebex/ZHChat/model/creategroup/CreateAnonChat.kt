/*
 * Response body carrying a nullable group id on top of BaseResponse3.
 */
package com.ixbebex.ZHChat.model.creategroup

import com.ixbebex.ZHChat.model.BaseResponse3

data class CreateAnonChat(var groupId: String?) : BaseResponse3()
