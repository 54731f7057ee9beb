/*
 * Resolves app resource ids to themed variants by name. It takes the entry name of an app
 * resource, prefixes it with the current theme's prefix and looks that name up in a skin Resources
 * object under the skin package. In default state, or when no variant exists, it returns the app's
 * own resource. setThemeStyle sets the style and prefix, while defaultSkin and skinResources, set
 * by subclasses, decide whether lookups happen at all.
 */
package com.ixbebex.ZHChat.utils.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.ixbebex.ZHChat.utils.Logger;

public class SkinResources {
    protected Resources appResources;
    protected Resources skinResources;
    protected String skinPackageName;
    protected boolean defaultSkin = true;
    protected THEMESTYLE themeStyle;
    /**
     * Starts empty, so a lookup before setThemeStyle searches for the unprefixed entry name.
     */
    private String themePrefix = "";
    protected final String logTag;

    public SkinResources(Context context) {
        logTag = getClass().getSimpleName();
        appResources = context.getApplicationContext().getResources();
    }

    public void setDefaultSkin(boolean isDefaultSkin) {
        defaultSkin = isDefaultSkin;
    }

    /**
     * For example, with prefix depth_black_ and an app drawable whose entry name is bg, this asks
     * for depth_black_bg of type drawable; the platform returns 0 when no such resource exists.
     */
    public int getIdentifier(int resId) {
        if (isDefaultState()) {
            return resId;
        }
        String eName = appResources.getResourceEntryName(resId);
        String tName = appResources.getResourceTypeName(resId);
        return skinResources.getIdentifier(String.format("%s%s", themePrefix, eName), tName, skinPackageName);
    }

    public int getColor(int id) {
        if (isDefaultState()) {
            return appResources.getColor(id);
        }
        String eName = appResources.getResourceEntryName(id);
        int colorId = skinResources.getIdentifier(String.format("%s%s", themePrefix, eName), "color", skinPackageName);
        // A missing colour variant falls back to the app colour instead of failing.
        if (colorId == 0) {
            return appResources.getColor(id);
        }
        return skinResources.getColor(colorId);
    }

    public Drawable getDrawable(int id) {
        if (isDefaultState()) {
            return appResources.getDrawable(id);
        }
        int colorId = getIdentifier(id);
        // Falls back when the lookup found nothing, or when it returned the input id because the
        // prefixed name resolved to the original app resource.
        if (colorId == id || colorId == 0) {
            return appResources.getDrawable(id);
        }
        return skinResources.getDrawable(colorId);
    }

    public ColorStateList getColorStateList(int id) {
        if (isDefaultState()) {
            return appResources.getColorStateList(id);
        }
        int colorId = getIdentifier(id);
        // Unlike getDrawable, an id equal to the input still goes through skinResources.
        if (colorId == 0) {
            return appResources.getColorStateList(id);
        }
        return skinResources.getColorStateList(colorId);
    }

    public boolean isDefaultState() {
        // A null themeStyle does not count as default here; only STYLE_DEFAULT does.
        if (defaultSkin || skinResources == null || themeStyle == THEMESTYLE.STYLE_DEFAULT) {
            return true;
        }
        return false;
    }

    public SkinResources setThemeStyle(THEMESTYLE style) {
        themeStyle = style;
        themePrefix = style.prefix;
        // A null prefix is replaced with the empty string, because String.format would otherwise
        // put the text null in front of every entry name.
        if (themePrefix == null) {
            themePrefix = "";
        }
        return this;
    }

    public void resetToDefault() {
        Logger.debug(logTag, "isDefaultSkin == true");
        defaultSkin = true;
        setThemeStyle(THEMESTYLE.STYLE_DEFAULT);
    }
}
