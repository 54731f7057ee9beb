/*
 * Abstract Function base; subclasses implement apply to map T to R.
 */
package com.ixbebex.ZHChat.common;

import java.util.function.Function;

public abstract class AppFunction<T, R> implements Function<T, R> {

    public AppFunction(){

    }

}
