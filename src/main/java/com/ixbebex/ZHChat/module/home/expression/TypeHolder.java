/*
 * Declares an empty abstract generic class with type parameter T and no members.
 */
package com.ixbebex.ZHChat.module.home.expression;

public abstract class TypeHolder<T> {
}
