/*
 * MD5 of a string as uppercase hex, through one cached MessageDigest.
 */
package com.ixbebex.ZHChat.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    private static MessageDigest md5Digest;

    public static String toHexString(byte[] b) {
        String ret = "";
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF makes the byte unsigned; a byte of 10 gives "a", padded to "0a"
            // and shown as "0A".
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                ret = ret + "0" + hex;
            } else {
                ret = ret + hex;
            }

            if (i < b.length - 1) {
                ret = new StringBuffer(ret).toString();
            }
        }
        return ret.toUpperCase();
    }

    /**
     * Synchronized because every call shares md5Digest; null input returns "", as does a missing
     * MD5 algorithm.
     */
    public static synchronized String md5(String string) {
        if (string == null) {
            return "";
        }

        if (md5Digest == null) {
            try {
                md5Digest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }

        if (md5Digest != null) {
            // getBytes uses the platform default charset.
            md5Digest.update(string.getBytes());
            byte[] digest = md5Digest.digest();
            string = toHexString(digest);
        } else {
            string = "";
        }

        return string;
    }
}
