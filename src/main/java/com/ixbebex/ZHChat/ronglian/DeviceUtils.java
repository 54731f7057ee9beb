/*
 * Static helpers that read build properties to tell device makers and models apart, and that put
 * text on the system clipboard. The maker checks lowercase Build.MANUFACTURER and look for a
 * substring, so any maker name containing the word matches. The model check compares Build.DEVICE
 * exactly against a fixed list.
 */
package com.ixbebex.ZHChat.ronglian;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

public class DeviceUtils {
    // 复制
    @TargetApi(11)
    public static void copyToClipboard(Context context, String text) {

        // API 11 and above use the content ClipboardManager with a plain-text ClipData, and older
        // releases fall back to the text ClipboardManager, which takes a bare string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // 得到剪贴板管理器
            android.content.ClipboardManager cmb = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", text);
            // getSystemService can return null, and in that case the copy is skipped without
            // error.
            if (cmb != null) {
                cmb.setPrimaryClip(clip);
            }
        } else {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb != null) {
                cmb.setText(text);
            }
        }
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static boolean isHonor() {
        String manufacture = Build.MANUFACTURER.toLowerCase();
        return manufacture.contains("honor");
    }

    public static boolean isListedHonorDevice() {
        String device = getDevice();
        // The match is exact and case-sensitive, so "hwH60" matches but "HWH60" or "hwH60x" does
        // not.
        for(String support: supportedDevices) {
            if(support.equals(device)) {
                return true;
            }
        }
        return false;
    }
    public static boolean isHuawei() {
        String manufacture = Build.MANUFACTURER.toLowerCase();
        return manufacture.contains("huawei");
    }

    public static  boolean isXiaomi() {
        String manufacture = Build.MANUFACTURER.toLowerCase();
        return manufacture.contains("xiaomi");
    }

    /**
     * Device codes checked by isListedHonorDevice, and their order has no effect.
     */
    private static String[] supportedDevices = new String[]{
            "hwH60",
            "hwPE",
            "hwH30",
            "hwHol",
            "hwG750",
            "hw7D",
            "hwChe2",
    };
}
