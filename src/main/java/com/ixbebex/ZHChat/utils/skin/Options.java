/*
 * Acts as a string-keyed map of colour resource ids plus the means to turn ids into colours,
 * drawables and colour state lists. Each lookup first asks the bound SkinLayoutFactory for its
 * skin engine and lets the engine resolve the id; without a factory or engine it falls back to the
 * resources of the passed or stored context. setFactory must run before getColorResource, which
 * reads the weakly held context. Subclasses add typed setters that fill the map.
 */
package com.ixbebex.ZHChat.utils.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class Options extends HashMap<String, Object> {
    /**
     * 背景颜色
     */
    public static final String KEY_BG_PAINTCOLORE = "key_bg_paintcolore";
    /**
     * 表格网线颜色
     */
    public static final String KEY_GRID_PAINTCOLOR = "key_grid_paintcolor";
    /**
     * 表格横向网线颜色
     */
    public static final String KEY_HORIZONTAL_GRID_PAINT_COLOR = "key_horizontal_grid_paintcolor";
    /**
     * 表格X轴字体颜色
     */
    public static final String KEY_TEXT_PAINTXCOLOR = "key_text_paintxcolor";
    /**
     * 表格Y轴字体颜色
     */
    public static final String KEY_TEXT_PAINTYCOLOR = "key_text_paintycolor";
    /**
     * 表格标题字体颜色
     */
    public static final String KEY_TITLE_PAINTCOLOR = "key_title_paintcolor";
    /**
     * 按住显示标题背景颜色
     */
    public static final String KEY_TOUCH_RECTPAINTCOLOR = "key_touch_rectpaintcolor";
    /**
     * 按住显示标题字体颜色
     */
    public static final String KEY_TOUCHTEXT_PAINTCOLOR = "key_touchtext_paintcolor";
    /**
     * 外环背景颜色
     */
    public static final String KEY_OUTER_BGCOLOR = "key_outer_bgcolor";
    /**
     * 外环边框颜色
     */
    public static final String KEY_OUTER_BORDERCOLOR = "key_outer_bordercolor";
    /**
     * Returned by getColorResource for a key with no entry, so callers can tell an unset key from
     * a resolved colour.
     */
    public static final int EMPTY_RESOURCE_CODE = -99999999;
    /**
     * Held weakly so this map does not keep its context alive; once the context is collected,
     * getColorResource throws.
     */
    private WeakReference<Context> contextWeakReference;


    private SkinLayoutFactory mSkinFactory;

    public Options setFactory(Context mContext, SkinLayoutFactory skinFactory) {
        this.contextWeakReference = new WeakReference<>(mContext);
        mSkinFactory = skinFactory;
        return this;
    }

    /**
     * Reports default when there is no factory, no engine, or the engine itself is in default
     * state; only a non-default engine counts as skinned.
     */
    public boolean isDefaultState() {
        if (mSkinFactory == null || mSkinFactory.getSkinEngine() == null || mSkinFactory.getSkinEngine().isDefaultState()) {
            return true;
        }
        return false;
    }

    /**
     * The context argument is used only when no skin engine is available; with an engine, the
     * engine's resources decide the result, and the two methods below follow the same pattern.
     */
    public int getColor(Context context, int id) {
        if (mSkinFactory != null) {
            SkinResources skinEngine = mSkinFactory.getSkinEngine();
            if (skinEngine != null) {
                return skinEngine.getColor(id);
            }
        }

        return context.getResources().getColor(id);
    }

    public ColorStateList getColorStateList(Context context, int id) {
        if (mSkinFactory != null) {
            SkinResources skinEngine = mSkinFactory.getSkinEngine();
            if (skinEngine != null) {
                return skinEngine.getColorStateList(id);
            }
        }
        return context.getResources().getColorStateList(id);
    }

    public Drawable getDrawable(Context context, int id) {
        if (mSkinFactory != null) {
            SkinResources skinEngine = mSkinFactory.getSkinEngine();
            if (skinEngine != null) {
                return skinEngine.getDrawable(id);
            }
        }
        return context.getResources().getDrawable(id);
    }

    /**
     * Without an engine the id comes back unchanged; with one, the engine may map it to a skin
     * resource id, or to 0 when no prefixed resource exists.
     */
    public int getIdentifier(int id) {
        if (mSkinFactory != null) {
            SkinResources skinEngine = mSkinFactory.getSkinEngine();
            if (skinEngine != null) {
                id = skinEngine.getIdentifier(id);
            }
        }
        return id;
    }

    protected int getColorResource(String key) {
        // Checked first, so a missing context fails with this message even when the skin engine
        // would not need it.
        if (contextWeakReference == null || contextWeakReference.get() == null) {
            throw new NullPointerException("contextWeakReference or context is null.....");
        }

        if (!containsKey(key)) {
            return EMPTY_RESOURCE_CODE;
        }

        //主题数据中的颜色id
        int colorId = (Integer) get(key);
        if (mSkinFactory != null) {
            SkinResources skinEngine = mSkinFactory.getSkinEngine();
            if (skinEngine != null) {
                //获取皮肤插件的颜色
                return skinEngine.getColor(colorId);
            }
        }
        return contextWeakReference.get().getResources().getColor(colorId);
    }

    /**
     * When not default, isDefaultState has already confirmed that the factory and engine are
     * non-null, so the chained call below can read themeStyle directly.
     */
    public THEMESTYLE getThemeStyle() {
        if (isDefaultState())
            return THEMESTYLE.STYLE_DEFAULT;
        else
            return mSkinFactory.getSkinEngine().themeStyle;
    }
}
