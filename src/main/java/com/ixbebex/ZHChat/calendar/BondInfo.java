/*
 * Contract for an item that reports an int code, a string and an int type.
 */
package com.ixbebex.ZHChat.calendar;

public interface BondInfo {
    public int code();
    public String bondString();
    public int bondType();
}
