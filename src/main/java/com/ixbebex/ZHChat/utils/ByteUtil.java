package com.ixbebex.ZHChat.utils;

import java.util.Arrays;

/**
 * Byte arrays of a fixed length, for keys: shorter input is padded with zero bytes, longer input
 * is cut.
 */
public class ByteUtil {

    public static byte[] fitLength(byte[] bytes, int length) {
        return Arrays.copyOf(bytes, length);
    }
}
