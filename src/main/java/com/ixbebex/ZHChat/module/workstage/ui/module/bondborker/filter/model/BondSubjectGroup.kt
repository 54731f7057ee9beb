/*
 * Immutable, serializable record of one issuer entry within a group; every field, including
 * groupId, is a non-null String.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model

import java.io.Serializable

data class BondSubjectGroup(
    val issuerCode: String,
    val issuer: String,
    val rtng: String,
    val rtngTp: String,
    val indstryName: String,
    val attId: String,
    val time: String,
    val groupId: String
) : Serializable
