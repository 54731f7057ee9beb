/*
 * Provides one process-wide SkinResources whose skin resources are the app's own resources under
 * the package name from KeyboardUtils, so themed variants are prefixed resources inside the app
 * itself. Double-checked locking on a volatile field creates it once, and later calls ignore their
 * argument.
 */
package com.ixbebex.ZHChat.utils.skin;

import android.app.Application;
import android.content.Context;

import com.ixbebex.ZHChat.utils.KeyboardUtils;

public class AppSkinResources extends SkinResources {
    private static volatile AppSkinResources instance;

    private AppSkinResources(Context context) {
        super(context);
        skinResources = appResources;
        skinPackageName = KeyboardUtils.getPackageName(context);
        defaultSkin = false;
    }

    public static AppSkinResources getInstance(Application context) {
        if (instance == null) {
            synchronized (AppSkinResources.class) {
                if (instance == null) {
                    instance = new AppSkinResources(context);
                }
            }
        }
        return instance;
    }
}
