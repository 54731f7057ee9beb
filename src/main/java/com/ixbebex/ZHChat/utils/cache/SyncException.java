/*
 * Checked exception that carries only a message string.
 */
package com.ixbebex.ZHChat.utils.cache;

public class SyncException extends Exception {

    public SyncException(String msg) {
        super(msg);
    }
}
