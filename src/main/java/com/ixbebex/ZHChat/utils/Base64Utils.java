package com.ixbebex.ZHChat.utils;

import android.util.Base64;

/**
 * Base64 of message fields and request parameters: encoded on one line, decoded with or without
 * line breaks.
 */
public class Base64Utils {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
