/*
 * A serializable group of followed bonds, with a nullable, mutable bond list.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model

import java.io.Serializable
import java.util.Objects

/**
 * 关注的债券
 */
data class BondAttentionGroupInfo(
    val groupId: String,
    val groupName: String,
    val bondData: MutableList<BondAttentionGroup>?
) : Serializable {

    /**
     * Equality and hashing use only groupId, so groups with the same id but different names or
     * bonds count as duplicates in sets and lookups.
     */
    override fun equals(other: Any?): Boolean {
        return Objects.equals(groupId, (other as BondAttentionGroupInfo?)?.groupId)
    }

    override fun hashCode(): Int {
        return groupId.hashCode()
    }
}
