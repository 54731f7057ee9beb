/*
 * Holds one integer constant, app_name; the private constructor blocks instantiation.
 */
package com.ixbebex.plugin.cometd;

public final class R$string {
    public static final int app_name = 2131820791;

    private R$string() {
    }
}
