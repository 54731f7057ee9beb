/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding under one fixed key,
 * carrying the ciphertext as Base64 text. The public decrypt and encrypt methods supply the key
 * and absorb errors. Decryption runs Base64 decoding, then the cipher, then UTF-8 decoding, and
 * encryption runs the same steps in reverse.
 */
package com.ixbebex.ZHChat.ronglian;

import com.ixbebex.ZHChat.utils.Base64Utils;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    /**
     * Because decryptWithKey catches its own exceptions and returns null, bad Base64, a wrong key
     * or broken padding give null here rather than the original content.
     */
    public static String  decrypt(String content) {
        try {
            return decryptWithKey(content, "PLACEHOLDER_KEY_");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return content;
    }

    private static String decryptWithKey(String content, String key) {
        try {
            return new String(decryptToBytes(content, key), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] decryptToBytes(String content, String key) throws Exception {
        // The key bytes use the platform default charset, and their length picks the AES size: 16,
        // 24 or 32 bytes give 128, 192 or 256 bits, and any other length makes init throw.
        SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "AES");
        byte[] cipherText = Base64Utils.decode(content);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        byte[] decryptedData = cipher.doFinal(cipherText);
        return decryptedData;
    }

    private static String encryptToString(String key, String content) throws Exception {
        return Base64Utils.encode(encryptToBytes(key, content));
    }

    private static byte[] encryptToBytes(String key, String content) throws Exception {
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        keyGenerator.init(128);
        SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        /* 加密 */
        byte[] cipherByte = cipher.doFinal(content.getBytes("utf-8"));
        return cipherByte;
    }

    /**
     * Returns the Base64 ciphertext, or null when any step throws.
     */
    public static String encrypt(String content) {
        String result = null;
        String key =  "PLACEHOLDER_KEY_";
        try {
            result = encryptToString(key, content);
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println(":解密后：" + ex.getMessage());
            return result;
        }
        return result;
    }
}
