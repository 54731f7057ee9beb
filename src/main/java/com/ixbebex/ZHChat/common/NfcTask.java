package com.ixbebex.ZHChat.common;

import java.io.Serializable;

/**
 * An NFC card task waiting for a screen that takes it; kept in preferences by NfcUtil.
 */
public class NfcTask implements Serializable {
}
