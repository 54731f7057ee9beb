/*
 * Holds the integer resource ID of the nfc_tech_filter XML resource.
 */
package com.ixbebex.plugin.identity;

public final class R$xml {
    public static final int nfc_tech_filter = 2132017155;

    private R$xml() {}
}
