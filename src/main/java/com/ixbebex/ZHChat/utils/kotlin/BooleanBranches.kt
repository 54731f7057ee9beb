package com.ixbebex.ZHChat.utils.kotlin

/**
 * Runs the block when the value is true; the returned branch runs an otherWise block only when
 * it was false.
 */
inline fun Boolean.yes(block: () -> Unit): BooleanCallbackSource {
    return if (this) {
        block()
        TrueBranch(this)
    } else {
        FalseBranch(this)
    }
}
