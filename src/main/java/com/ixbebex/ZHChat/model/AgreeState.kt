/*
 * Serializable wrapper around one nullable agreement status string.
 */
package com.ixbebex.ZHChat.model

import java.io.Serializable

data class AgreeState(
    var agreeStatus: String?//Y-已同意 N-未同意
): Serializable
