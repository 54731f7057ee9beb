/*
 * Accepts a Kotlin callback that receives a Boolean and returns Unit.
 */
package com.ixbebex.ZHChat.utils.kotlin;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface BooleanCallbackSource {
    void otherWise(Function1<? super Boolean, Unit> cb);
}
