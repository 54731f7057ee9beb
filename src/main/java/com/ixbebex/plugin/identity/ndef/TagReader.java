/*
 * The contract NdefTextReader implements: connect to a Tag, read its text, close the connection,
 * and report whether it is connected.
 */
package com.ixbebex.plugin.identity.ndef;

import android.nfc.Tag;

import java.io.IOException;

public interface TagReader {
    public static final boolean ready = initialize();
    void connect(Tag tag) throws IOException;
    String readText() throws IOException;
    void close() throws IOException;
    boolean isConnected();

    /**
     * Always returns true, so ready is true once the interface has been initialized.
     */
    public static boolean initialize() {
        System.getProperty("line.separator", "\n");
        return true;
    }
}
