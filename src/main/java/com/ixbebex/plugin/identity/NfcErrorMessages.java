package com.ixbebex.plugin.identity;

import android.util.SparseArray;

/**
 * Maps the codes 0 and 1 that onException receives to their message strings.
 */
public class NfcErrorMessages {
    static final SparseArray<String> MESSAGES = new SparseArray<>();
    static {
        MESSAGES.put(0, "do not support nfc");
        MESSAGES.put(1, "do not open nfc");
    }
}
