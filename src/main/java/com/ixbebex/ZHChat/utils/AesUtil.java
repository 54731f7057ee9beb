/*
 * Turns conversation descriptors into opaque string keys and back. The builders join the word
 * conversation, a type and two ids with the separator |~&~|, encrypt that text under DEFAULT_KEY
 * and return uppercase hex. The parsers decrypt such a key and read the type or an id out of it.
 * On API 28 and later the AES key comes from the password's ASCII bytes fitted to 32 bytes; on
 * earlier versions the password seeds a SHA1PRNG that drives a 128-bit KeyGenerator. Both encrypt
 * and decrypt pick the branch by the running SDK level, so on one device they always derive the
 * same key.
 */
package com.ixbebex.ZHChat.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import com.ixbebex.ZHChat.MyApplication;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    /**
     * Password behind every conversation key built and parsed here; changing it leaves previously
     * built keys undecryptable.
     */
    private static final String DEFAULT_KEY = "AES_KEY_PLACEHOLDER";

    /**
     * Decrypts the given hex string and returns the result.
     */
    public static String decrypt(String msg, String cleartext) {
        // An empty password or hex input yields null, and so does any crypto exception, so callers
        // treat null as "cannot decode".
        if(TextUtils.isEmpty(msg) || TextUtils.isEmpty(cleartext))
            return null;
        try {
            SecretKeySpec skeySpec;
            if (Build.VERSION.SDK_INT >= 28) {
                skeySpec = buildKeySpecFromAscii(msg);
            } else {
                skeySpec = deriveKeySpec(msg);
            }
            // The transformation "AES" leaves mode and padding to the provider default, so it must
            // stay identical to the call in encrypt for round trips to work.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            // The ciphertext arrives as hex from toHexString and is turned back into bytes first;
            // the decrypted bytes are then read with the platform default charset.
            byte[] rawKey = hexToBytes(cleartext);
            byte[] result = cipher.doFinal(rawKey);
            return new String(result);
        } catch (NoSuchAlgorithmException | BadPaddingException | IllegalBlockSizeException | InvalidKeyException | NoSuchPaddingException | NoSuchProviderException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static SecretKeySpec buildKeySpecFromAscii(String msg) {
        byte[] keyBytes = msg.getBytes(StandardCharsets.US_ASCII);
        // The password bytes go through ByteUtil.fitLength with target length 32 before becoming
        // the AES key.
        byte[] normalized = ByteUtil.fitLength(keyBytes, 32);
        return new SecretKeySpec(normalized, "AES");
    }

    public static String encryptDefault(String msg) {
        // Same as encrypt with the fixed DEFAULT_KEY as password.
        return encrypt(DEFAULT_KEY, msg);
    }

    /**
     * Encrypts the given plain text, and returns a string.
     */
    public static String encrypt(String msg, String text) {
        // Empty password or text returns null instead of encrypting.
        if(TextUtils.isEmpty(msg) || TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            SecretKeySpec skeySpec;
            if (Build.VERSION.SDK_INT >= 28) {
                skeySpec = buildKeySpecFromAscii(msg);
            } else {
                skeySpec = deriveKeySpec(msg);
            }
            // 获得AES密码器
            Cipher cipher = Cipher.getInstance("AES");
            // 初始化密码器为加密状态
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            // 加密
            byte[] result = cipher.doFinal(text.getBytes("utf-8"));
            // 转为16进制的字母
            return toHexString(result);
        } catch (NoSuchAlgorithmException | BadPaddingException | IllegalBlockSizeException | UnsupportedEncodingException | InvalidKeyException | NoSuchPaddingException | NoSuchProviderException e) {
            // Failures are printed and reported as null rather than thrown.
            e.printStackTrace();
            return null;
        }
    }

    @SuppressLint("DeletedProvider")//Android N之后被废弃
    private static SecretKeySpec deriveKeySpec(String msg) throws NoSuchAlgorithmException, NoSuchProviderException {
        //构造密钥生成器，指定为aes算法
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        //根据用户密码，生成一个随机源
        SecureRandom secureRandom;
        if (Build.VERSION.SDK_INT >= 24) {
            // On API 24 and later SHA1PRNG comes from a local CryptoProvider mapped to the Harmony
            // implementation class; below 24 the provider is looked up by the name "Crypto".
            secureRandom = SecureRandom.getInstance("SHA1PRNG", new CryptoProvider());
        } else {
            secureRandom = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        }
        // Seeding before any output makes this SHA1PRNG deterministic, so the same password always
        // yields the same 128-bit key, which is what lets decrypt rebuild the key encrypt used.
        secureRandom.setSeed(msg.getBytes());
        //根据用户密码，生成一个密钥
        keyGenerator.init(128, secureRandom);
        // 生成密钥
        SecretKey secretKey = keyGenerator.generateKey();
        //返回基本编码格式的密钥，如果此密钥不支持编码，则返回null。
        byte[] enCodeFormat = secretKey.getEncoded();
        //转换为AES专用密钥
        return new SecretKeySpec(enCodeFormat, "AES");
    }

    /**
     * 生成匿名聊天会话 key
     */
    public static String buildAnonymityConversationKey(String sessionId, String targetId) {
        // Example: sessionId "s1" and targetId "t2" give conversation|~&~|anonymity|~&~|s1|~&~|t2
        // before encryption.
        return encrypt(DEFAULT_KEY, "conversation|~&~|anonymity|~&~|" + sessionId + "|~&~|" + targetId);
    }

    /**
     * 生成自己的 广播（广播）号的 会话 key
     */
    public static String buildSelfBroadcastConversationKey() {
        // The current user's identifier2 from the application singleton serves as the broadcast
        // id.
        String broadcastId = MyApplication.getInstance().getIdentifier2();
        return encrypt(DEFAULT_KEY, "conversation|~&~|broadcast|~&~|" + broadcastId + "|~&~|broadcast");
    }

    public static String buildBroadcastConversationKeyFor(String broadcastId) {
        // Same layout as the self version but for any broadcast id, so both produce equal keys for
        // the same id.
        return encrypt(DEFAULT_KEY, "conversation|~&~|broadcast|~&~|" + broadcastId + "|~&~|broadcast");
    }

    /**
     * 根据 key 解析会话类型，无法解析时返回 -1
     */
    public static int getConversationType(String key) {
        if (TextUtils.isEmpty(key)) {
            return -1;
        }
        String msg = AesUtil.decrypt(DEFAULT_KEY, key);
        if (msg == null) {
            return -1;
        }
        // The separator characters are regex metacharacters, hence escaped. Field 1 holds the
        // type: private gives 0, group 1, group_hair 4, anonymity 5, and anything else, such as
        // broadcast, 3.
        String[] split = msg.split("\\|~&~\\|");
        return TextUtils.equals(split[1], "private") ? 0 :
                TextUtils.equals(split[1], "group") ? 1 :
                        TextUtils.equals(split[1], "group_hair") ? 4 :
                                TextUtils.equals(split[1], "anonymity") ? 5 :
                                        3;
    }

    /**
     * 以此获取 key 中的 会话 id
     */
    public static String getLastField(String key) {
        if (TextUtils.isEmpty(key)) {
            return key;
        }
        String msg = AesUtil.decrypt(DEFAULT_KEY, key);
        if (msg == null) {
            return null;
        }
        String[] split = msg.split("\\|~&~\\|");
        // Example: an anonymity key yields its targetId, a broadcast key the literal broadcast;
        // null if decryption failed, the input itself if empty.
        return split[split.length - 1];
    }

    public static String getSecondLastField(String key) {
        if (TextUtils.isEmpty(key)) {
            return key;
        }
        String msg = AesUtil.decrypt(DEFAULT_KEY, key);
        if (msg == null) {
            return null;
        }
        String[] split = msg.split("\\|~&~\\|");
        // Example: a private key yields its first id, a broadcast key its broadcast id.
        return split[split.length - 2];
    }

    /**
     * 生成群聊id
     */
    public static String buildGroupConversationKey(String CuserName, String groupName) {
        String msg;
        // Group names starting with g or G go in the last slot and the user name first; otherwise
        // the two swap places.
        if (groupName.toLowerCase().startsWith("g")) {
            msg = "conversation|~&~|group|~&~|" + CuserName + "|~&~|" + groupName;
        } else {
            msg = "conversation|~&~|group|~&~|" + groupName + "|~&~|" + CuserName;

        }
        return encrypt(DEFAULT_KEY, msg);
    }

    public static String buildGroupHairConversationKey(String groupName, String userName) {
        String msg;
        // Unlike buildGroupConversationKey, the order here is fixed: group name first, user name
        // last.
        msg = "conversation|~&~|group_hair|~&~|" + groupName + "|~&~|" + userName;
        return encrypt(DEFAULT_KEY, msg);
    }

    /**
     * 生成私聊id
     */
    public static String buildPrivateConversationKey(String uniqueId2, String uniqueId1) {
        return encrypt(DEFAULT_KEY, "conversation|~&~|private|~&~|" + uniqueId2 + "|~&~|" + uniqueId1);
    }

    /**
     * 生成私聊id，先本人id，再target id
     */
    public static String buildPrivateConversationKeyForUser(String nowUser, String targetId) {
        String msg;
        // If nowUser is the current user the order is nowUser then targetId; otherwise targetId
        // comes first, so the current user's id always leads when either id is theirs.
        if (TextUtils.equals(nowUser, MyApplication.getInstance().getIdentifier2())) {
            msg = "conversation|~&~|private|~&~|" + nowUser + "|~&~|" + targetId;
        } else {
            msg = "conversation|~&~|private|~&~|" + targetId + "|~&~|" + nowUser;
        }
        return encrypt(DEFAULT_KEY, msg);
    }

    private static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte aB : b) {
            // Masking with 0xFF stops sign extension, so byte -1 gives ff rather than ffffffff;
            // single digits get a leading zero to keep two characters per byte, e.g. 0x0A gives
            // 0A.
            String ds = Integer.toHexString(aB & 0xFF);
            if (ds.length() == 1) {
                sb.append("0").append(ds);
            } else {
                sb.append(ds);
            }
        }
        return sb.toString().toUpperCase();
    }

    private static byte[] hexToBytes(String str) {
        if (str.length() < 1) {
            return null;
        }
        // Each pair of hex digits becomes one byte, e.g. "7F" gives 7*16+15=127, while "FF" gives
        // 255, which the byte cast stores as -1.
        byte[] result = new byte[str.length() / 2];
        for (int i = 0; i < str.length() / 2; i++) {
            int high = Integer.parseInt(str.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(str.substring(i * 2 + 1, i * 2 + 2), 16);
            int value = high * 16 + low;
            result[i] = (byte) value;
        }
        return result;
    }

    /**
     * Minimal provider named Crypto that registers only SHA1PRNG, pointing at the Harmony
     * implementation class, for deriveKeySpec on API 24 and later.
     */
    private static final class CryptoProvider extends Provider {
        CryptoProvider() {
            super("Crypto", 1.0,
                    "HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");
            this.put("SecureRandom.SHA1PRNG",
                    "org.apache.harmony.security.provider.crypto"
                            + ".SHA1PRNG_SecureRandomImpl");
            this.put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
        }
    }
}
