/*
 * Holds one private environment value with no accessors.
 */
package com.ixbebex.ZHChat.common;

public class AppRepository {
    private int environment;
}
