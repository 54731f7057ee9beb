/*
 * Serializable tab-ordering record whose brokerName holds a bracketed, comma-separated list of
 * integer indexes; the two title methods parse that list into tab names through different enum
 * lookups.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model

import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerTabEnum
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondOptimizeTabEnum
import java.io.Serializable

/**
 * 交易台tab
 */
data class BrokerTabSort(
    val brokerName: String?=null,
    val brokerType: String?=null,
    val crtTm: Long? = 0,
    val updTm: Long? = 0,
    val sortId: Int = 0,
    val userLogin: String? = null
) : Serializable {

    override fun equals(other: Any?): Boolean {
        // Equality needs both brokerType and sortId to match.
        return brokerType == (other as BrokerTabSort?)?.brokerType && sortId == (other as BrokerTabSort?)?.sortId
    }

    override fun hashCode(): Int {
        // Hashes brokerType only, so objects equal by both fields still share a hash.
        return brokerType.hashCode()
    }

    /**
     * Example: "[1, 3]" becomes "1,3", then ["1","3"], and each index maps to its tabName; a null
     * brokerName yields null, and a non-integer entry throws NumberFormatException.
     */
    fun getBrokerTitle() = brokerName?.replace("[", "")?.replace("]", "")?.replace(" ", "")
        ?.split(",")?.map {
            BondBrokerTabEnum.findByIndex(it.toInt())?.tabName
        }?.toTypedArray()
    //优选
    fun getOptimizeTitle()=brokerName?.replace("[", "")?.replace("]", "")?.replace(" ", "")
        ?.split(",")?.map {
            // Same parsing as getBrokerTitle, but indexes resolve through BondOptimizeTabEnum.
            BondOptimizeTabEnum.findByIndex(it.toInt())?.tabName
        }?.toTypedArray()
}
