/*
 * The yes side of a boolean chain: otherWise ignores its block, and the constructor value is not
 * stored.
 */
package com.ixbebex.ZHChat.utils.kotlin

class TrueBranch(value: Boolean) :BooleanCallbackSource{
    override fun otherWise(elseBlock: (Boolean) -> Unit) {
    }
}
