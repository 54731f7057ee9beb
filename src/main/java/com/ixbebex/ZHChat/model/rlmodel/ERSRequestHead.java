/*
 * Builds a device description in the constructor and stores it as useragent, on top of the token
 * from ERSRequestBody, so each subclass request carries both.
 */
package com.ixbebex.ZHChat.model.rlmodel;

import android.os.Build;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.MiscUtils;

public class ERSRequestHead extends ERSRequestBody {
    private String useragent;

    /**
     * The superclass token initializer runs before this body, and the result reads
     * Android;release;height*width;versionManufacturer_Model, with the version name joined
     * directly to the manufacturer.
     */
    public ERSRequestHead() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Android");
        stringBuilder.append(";");
        stringBuilder.append(Build.VERSION.RELEASE);
        stringBuilder.append(";");
        stringBuilder.append(DensityUtil2.getScreenHeight());
        stringBuilder.append("*");
        stringBuilder.append(DensityUtil2.getScreenWidth());
        stringBuilder.append(";");
        stringBuilder.append(MiscUtils.getVersionName(MyApplication.getInstance()));
        stringBuilder.append(Build.MANUFACTURER);
        stringBuilder.append("_");
        stringBuilder.append(Build.MODEL);
        this.useragent = stringBuilder.toString();
    }
}
