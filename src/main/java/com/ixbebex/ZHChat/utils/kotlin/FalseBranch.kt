/*
 * The else side of a boolean chain: otherWise always runs its block and passes the stored value.
 */
package com.ixbebex.ZHChat.utils.kotlin

class FalseBranch(private val value: Boolean) : BooleanCallbackSource {
    override fun otherWise(elseBlock: (Boolean) -> Unit) {
        elseBlock(value)
    }

}
