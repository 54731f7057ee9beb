/*
 * Carries a non-null list of SearchBondBean entries on a BaseResponse3 response.
 */
package com.ixbebex.ZHChat.model.tierbond

import com.ixbebex.ZHChat.model.BaseResponse3

class SearchBondResponse(var bondList: List<SearchBondBean>) : BaseResponse3()
