/*
 * Holds one mutable integer in a public field, with no accessors.
 */
package com.ixbebex.ZHChat.model;

public class Counter {
    public int count;
}
