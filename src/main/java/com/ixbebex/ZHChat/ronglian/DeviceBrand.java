package com.ixbebex.ZHChat.ronglian;

/**
 * Device brands (android.os.Build.BRAND, upper case) that the notification code treats apart.
 */
public class DeviceBrand {
    /**
     * The launcher of this brand takes the unread count from the notification itself (MIUI), so
     * the badge is set on the notification that is being shown.
     */
    public static final String BADGE_BRAND = "XIAOMI";
}
