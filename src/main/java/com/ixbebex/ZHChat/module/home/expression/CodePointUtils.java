/*
 * Converts a Unicode code point to a String, as a surrogate pair when it lies above U+FFFF.
 */
package com.ixbebex.ZHChat.module.home.expression;

public class CodePointUtils {
    public static String codePointToString(int codePoint) {
        return new String(Character.toChars(codePoint));
    }
}
