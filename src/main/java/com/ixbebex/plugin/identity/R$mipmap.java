/*
 * Holds the integer resource IDs of two mipmap images.
 */
package com.ixbebex.plugin.identity;

public final class R$mipmap {
    public static final int bg_bb = 2131689507;
    public static final int nfc_read_card = 2131690303;

    private R$mipmap() {}
}
