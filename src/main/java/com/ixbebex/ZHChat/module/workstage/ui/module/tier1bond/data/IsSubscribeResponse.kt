/*
 * A BaseResponse3 that carries two string flags, isChanges and isSub.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data

import com.ixbebex.ZHChat.model.BaseResponse3

data class IsSubscribeResponse(var isChanges: String, var isSub: String) : BaseResponse3()
