/*
 * Holds the integer resource ID of the app_name string.
 */
package com.ixbebex.plugin.identity;

public final class R$string {
    public static final int app_name = 2131820791;

    private R$string() {}
}
