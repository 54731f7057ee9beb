/*
 * Typed read and write helpers over one SharedPreferences file, plus language and login-tab
 * accessors with fixed keys and defaults, and storage of whole objects as Base64 text of Java
 * serialization. Methods ending in 3 take the caller's Context instead of the static one.
 * putBoolean2, putInt2, putString2 and putObject use commit, which writes to disk before
 * returning. putBoolean3, putLong2 and putString3 use apply, which updates memory at once and
 * writes in the background.
 */
package com.ixbebex.ZHChat.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * Every method uses the one preferences file "com.ixbebex.ZHChat" in private mode (0). Methods
 * without a Context argument use the static context, so init must run before them.
 */
public class PreferenceUtils {
    private static Context context;

    public static void init(Context context) {
        PreferenceUtils.context = context;
    }

    private static SharedPreferences getPrefs(Context context) {

        return context.getSharedPreferences("com.ixbebex.ZHChat", Context.MODE_PRIVATE);
    }

    public static void putBoolean2(String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    public static void putBoolean3(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean3(Context context, String key, boolean def) {
        return getPrefs(context).getBoolean(key, def);
    }

    public static boolean getBoolean2(String key, boolean def) {
        return getPrefs(context).getBoolean(key, def);
    }

    public static void putInt2(String key, int value) {
        getPrefs(context).edit().putInt(key, value).commit();
    }

    public static int getInt2(String key, int def) {
        return getPrefs(context).getInt(key, def);
    }

    public static String getLanguage() {
        // The language defaults to "zh" when nothing has been stored; setLanguage writes under the
        // same key.
        return getString2("switch_ideal_language", "zh");
    }

    public static void setLanguage(String language) {
        putString2("switch_ideal_language", language);
    }

    public static int getLanguageType() {
        // Maps the stored language to a number: "zh", including the default, gives 1, and any
        // other value, such as "en", gives 2.
        return TextUtils.equals(getLanguage(), "zh") ? 1 : 2;
    }

    public static void setLoginTab(int tab) {
        putInt2("login.activity.select.tab", tab);
    }

    public static int getLoginTab() {
        // The tab index defaults to 3 until setLoginTab has stored one.
        return getInt2("login.activity.select.tab", 3);
    }

    public static void putLong2(String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    public static long getLong2(String key, long def) {
        return getPrefs(context).getLong(key, def);
    }

    public static void putString3(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static String getString3(Context context, String key, String def) {
        return getPrefs(context).getString(key, def);
    }

    public static void putString2(String key, String value) {
        getPrefs(context).edit().putString(key, value).commit();
    }

    /** value, or defaultValue when value is null or empty. */
    public static String defaultIfEmpty(String value, String defaultValue) {
        return value == null || value.isEmpty() ? defaultValue : value;
    }

    public static String getString2(String key, String def) {
        return getPrefs(context).getString(key, def);
    }


    /**
     * Reads a value written by putObject, turning the Base64 text back into bytes and then
     * applying Java deserialization. It returns null for an absent key and lets decoding, stream
     * or class-loading errors propagate. clazz only fixes T; the cast is unchecked, so an object
     * of another type fails with ClassCastException where the caller uses the result.
     */
    public static <T> T getObjectOrThrow(String key, Class<T> clazz) throws Exception {
        SharedPreferences prefs = getPrefs(context);

        if (prefs.contains(key)) {
            // contains was checked first, so getString returns the stored text rather than the
            // null default. If the key holds a non-string value, getString throws
            // ClassCastException.
            byte[] bytes = Base64.decode(prefs.getString(key, null), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            Object obj = ois.readObject();

            try {
                bais.close();
                ois.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return (T) obj;
        } else {
            return null;
        }
    }

    /**
     * Uses the same decoding as getObjectOrThrow, but failures while reading the object stream are
     * logged and become null. A null result therefore means either no value under the key or a
     * stored value that could not be read back.
     */
    public static <T> T getObject(String key, Class<T> clazz) {

        SharedPreferences prefs = getPrefs(context);

        if (prefs.contains(key)) {
            byte[] bytes = Base64.decode(prefs.getString(key, null), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            ObjectInputStream ois = null;

            try {
                ois = new ObjectInputStream(bais);
                Object obj = ois.readObject();

                try {
                    bais.close();
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return (T) obj;
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                // Closes both streams again on every path, including after a successful read; ois
                // stays null if the stream header could not be read.
                try {
                    bais.close();
                    if (ois != null) {
                        ois.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Java-serializes object, Base64-encodes the bytes and commits them as a string under key. The
     * object and everything it refers to must be Serializable. Otherwise writeObject throws an
     * IOException, which is logged; nothing is stored, and any earlier value under key is left
     * unchanged.
     */
    public static void putObject(String key, Object object) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);

            // Base64.DEFAULT inserts line breaks in long output; the readers decode with the same
            // flag, which accepts them.
            String objectVal = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));

            SharedPreferences.Editor editor = getPrefs(context).edit();
            editor.putString(key, objectVal);
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            try {
                baos.close();
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

}
