/*
 * Wraps a DataResult as the data field of a BaseResponse3 response.
 */
package com.ixbebex.ZHChat.model.search

import com.ixbebex.ZHChat.model.BaseResponse3

data class DoubleOrgUserSearchResult(var data: DataResult) : BaseResponse3()
