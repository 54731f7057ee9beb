/*
 * Returns a random UUID as an upper-case string of 36 characters with hyphens.
 */
package com.ixbebex.ZHChat.utils;

import java.util.UUID;

public class UuidUtils {
    public static String randomUuid() {
        return UUID.randomUUID().toString().toUpperCase();
    }
}
