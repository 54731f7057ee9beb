/*
 * Wraps a nullable list of LabelSumOrder as a BaseResponse3 response.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data

import com.ixbebex.ZHChat.model.BaseResponse3

data class LabelSumOrderList(
    var labelSumOrderList: List<LabelSumOrder>?
) : BaseResponse3()
