/*
 * Serializable group with a nullable Int id, a name and an optional issuer list, whose identity
 * rests on groupId alone.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model

import java.io.Serializable

/**
 * 分组信息 bean
 */
data class BondSubjectGroupInfo(
    val groupId: Int?,
    val groupName: String,
    val sbjctIssuers: List<BondSubjectGroup>?
) : Serializable {

    override fun equals(other: Any?): Boolean {
        // Groups with the same groupId are equal even when their names or issuer lists differ.
        return groupId == (other as BondSubjectGroupInfo?)?.groupId
    }

    override fun hashCode(): Int {
        // Hashes only groupId, consistent with equals; a null groupId hashes to 0.
        return groupId.hashCode()
    }

}
