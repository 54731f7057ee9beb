/*
 * Acts as the layout inflater's view factory for an activity and tracks which inflated views must
 * follow skin and language changes. Each view is first offered to the AppCompat delegate; if that
 * returns null, the class is loaded and constructed by reflection. Views whose XML turns on the
 * Skinable or Languageable flag are stored as weak entries that keep a copy of their raw XML
 * attribute strings, so refreshSkin and refreshLanguage can later re-resolve those resource ids
 * and drop entries whose views were collected. Separately registered ThemeAware listeners get
 * attachThemeStyle when added and on every refreshSkin, which does nothing until setSkinEngine has
 * supplied an engine.
 */
package com.ixbebex.ZHChat.utils.skin;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.base.BaseFragment;
import com.ixbebex.ZHChat.commonview.SettingItem;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class SkinLayoutFactory implements LayoutInflater.Factory2 {

    /**
     * Argument types of the two-argument View constructor found by reflection; they match
     * constructorArgs, whose slot 0 holds the Context and slot 1 the AttributeSet.
     */
    static final Class<?>[] CONSTRUCTOR_SIGNATURE = new Class[] { Context.class,
            AttributeSet.class };
    /**
     * Prefixes are tried in this order for a tag without a package, so "TextView" is tried as
     * android.widget.TextView first; the first class that loads wins.
     */
    static final String[] WIDGET_PACKAGES = new String[] {
            "android.widget.", "android.view.", "android.webkit." };
    /**
     * Static, so it is shared by every factory instance; keyed by the tag as written in XML, so a
     * short tag goes through the prefix search only once.
     */
    private static final HashMap<String, Constructor<? extends View>> CONSTRUCTOR_CACHE = new HashMap<String, Constructor<? extends View>>();
    /**
     * Reused for every construction: onCreateView fills slot 0 with the context and createView
     * fills slot 1 with the attributes just before newInstance, so both steps must run in that
     * order for each view.
     */
    final Object[] constructorArgs = new Object[2];
    private androidx.appcompat.app.AppCompatDelegate activity;
    private SkinResources skinEngine;
    /**
     * Views whose XML set the Skinable flag; entries for collected views are removed lazily in
     * refreshSkin.
     */
    private List<SkinEntry> skinViews = new ArrayList<>();
    /**
     * WeakReference does not override equals, so this set compares wrappers by identity and
     * wrapping the same object twice adds two entries, each of which gets attachThemeStyle.
     */
    private HashSet<WeakReference<ThemeAware>> themeListeners = new HashSet<>();
    private String tag = SkinLayoutFactory.class.getSimpleName();
    /**
     * Views whose XML set the Languageable flag; pruned in refreshLanguage.
     */
    private List<LanguageEntry> languageViews = new ArrayList<LanguageEntry>();

    public SkinLayoutFactory(androidx.appcompat.app.AppCompatDelegate activity) {
        this.activity = activity;
    }

    /**
     * Records the view for language refresh when index 0 of the Languageable styleable is true.
     * Every raw attribute value is copied by name, so a reference stays an unresolved "@" plus
     * decimal id string that LanguageEntry parses later. Unlike registerSkinView, no text is
     * applied now; strings change only on refreshLanguage.
     */
    private void registerLanguageView(Context context, AttributeSet attrs, View view) {
        TypedArray a;
        a = context.obtainStyledAttributes(attrs, R.styleable.Languageable);
        if (a != null) {
            if (a.getBoolean(0, false)) {
                // A later attribute with the same name overwrites an earlier one in the map.
                int attrlength = attrs.getAttributeCount();
                HashMap<String, String> attrMap = new HashMap<String, String>();

                for (int i = 0; i < attrlength; i++) {

                    String attrName = attrs.getAttributeName(i);
                    String attrValue = attrs.getAttributeValue(i);
                    attrMap.put(attrName, attrValue);
                }
                LanguageEntry entry = new LanguageEntry();
                entry.view = new WeakReference<View>(view);
                entry.textMap = attrMap;
                languageViews.add(entry);
            }
            // Recycled only inside the null check; the TypedArray must not be read after this.
            a.recycle();
        }
    }

    /**
     * Same recording as registerLanguageView but for the Skinable flag, and when an engine is
     * already set the current skin is applied at once, so views inflated after a skin switch come
     * out skinned without waiting for refreshSkin.
     */
    private void registerSkinView(Context context, AttributeSet attrs, View view) {
        TypedArray a;
        a = context.obtainStyledAttributes(attrs, R.styleable.Skinable);
        if (a != null) {

            if (a.getBoolean(0, false)) {

                int attrlength = attrs.getAttributeCount();

                HashMap<String, String> attrMap = new HashMap<String, String>();

                for (int i = 0; i < attrlength; i++) {

                    String attrName = attrs.getAttributeName(i);
                    String attrValue = attrs.getAttributeValue(i);

                    attrMap.put(attrName, attrValue);
                }

                SkinEntry entry = new SkinEntry();
                entry.view = new WeakReference<View>(view);
                entry.attrMap = attrMap;
                skinViews.add(entry);

                // A ThemeAware view first gathers its style through attachThemeStyle; the XML
                // background and text colours are then overwritten from the engine.
                if (skinEngine != null) {
                    if (view instanceof ThemeAware) {
                        ((ThemeAware) view).attachThemeStyle();
                    }
                    entry.applySkin(skinEngine);
                }
            }
            a.recycle();
        }
    }

    /**
     * Builds a view for a tag by reflection. With prefixes, each prefix plus name is tried and
     * load failures are swallowed until one class loads; with null prefixes the name is loaded as
     * a fully qualified class. The public (Context, AttributeSet) constructor is cached under the
     * tag. Any failure, including no class found, yields null instead of an exception.
     */
    private final View createView(Context context, String name, String[] prefixes,
            AttributeSet attrs) {
        Constructor<? extends View> constructor = CONSTRUCTOR_CACHE.get(name);
        Class<? extends View> clazz = null;
        try {
            if (constructor == null) {

                if (prefixes != null && prefixes.length > 0) {
                    for (String prefix : prefixes) {
                        try {
                            clazz = context.getClassLoader()
                                    .loadClass(prefix != null ? (prefix + name) : name)
                                    .asSubclass(View.class);
                        } catch (Exception e) {
                        }
                        if (clazz != null)
                            break;
                    }
                } else {
                    clazz = context.getClassLoader().loadClass(name).asSubclass(View.class);
                }
                // Reached only when every prefix failed; nothing is cached, so a later inflation
                // of the same tag repeats the search.
                if (clazz == null)
                    return null;
                // getConstructor finds only public constructors, so a view class without a public
                // (Context, AttributeSet) constructor ends in the catch below and returns null.
                constructor = clazz.getConstructor(CONSTRUCTOR_SIGNATURE);
                constructor.setAccessible(true);
                CONSTRUCTOR_CACHE.put(name, constructor);
            }
            // Slot 0 must already hold the context, which onCreateView sets.
            Object[] args = constructorArgs;
            args[1] = attrs;
            return constructor.newInstance(args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Adds the listener and calls attachThemeStyle right away if its target is still alive, so it
     * picks up the current style without waiting for refreshSkin.
     */
    public void addThemeListener(WeakReference<ThemeAware> weakReference) {
        themeListeners.add(weakReference);

        if (weakReference.get() != null)
            weakReference.get().attachThemeStyle();

    }

    /**
     * Returns null; view creation happens in the parent-aware overload below.
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return null;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {

        // The delegate is tried first so its substitutions for tags it knows, such as AppCompat
        // widget variants, are kept.
        View view = activity.createView(parent, name, context, attrs);
        if (view == null) {
            constructorArgs[0] = context;
            try {
                // 不带包名的控件依次尝试系统包名前缀
                if (-1 == name.indexOf('.')) {
                    // For example "Button" has no dot and is tried against each widget package,
                    // while a dotted tag is loaded exactly as written.
                    view = createView(context, name, WIDGET_PACKAGES, attrs);
                } else {
                    view = createView(context, name, null, attrs);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Registration also runs when creation failed and view is null; such an entry holds an
        // empty weak reference and is dropped on the next refresh.
        registerSkinView(context, attrs, view);
        registerLanguageView(context, attrs, view);
        return view;

    }

    /**
     * Reapplies localized strings to each live registered view and removes entries whose view was
     * collected. An exception ends the pass, so entries after it are refreshed only on a later
     * call.
     */
    public void refreshLanguage() {
        try {
            Iterator<LanguageEntry> iterator = languageViews.iterator();
            while (iterator.hasNext()) {
                LanguageEntry entry = iterator.next();
                if (entry == null || entry.view.get() == null) {
                    iterator.remove();
                    continue;
                }
                entry.applyLanguage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two passes: first the XML skin attributes of registered views, then attachThemeStyle on
     * every live listener. Without an engine it only logs and returns, so neither pass runs.
     */
    public void refreshSkin() {

        if (skinEngine == null) {
            Logger.warn(tag, "no skinengine set........... ");
            return;
        }

        try {
            Iterator<SkinEntry> iterator = skinViews.iterator();
            while (iterator.hasNext()) {
                SkinEntry entry = iterator.next();
                if (entry == null || entry.view.get() == null) {
                    iterator.remove();
                    continue;
                }
                entry.applySkin(skinEngine);
            }
            Iterator<WeakReference<ThemeAware>> themeAwareIterator = themeListeners.iterator();

            while (themeAwareIterator.hasNext()) {

                WeakReference<ThemeAware> themeAwareWeakReference = themeAwareIterator.next();

                if (themeAwareWeakReference == null || themeAwareWeakReference.get() == null) {
                    themeAwareIterator.remove();
                    continue;
                }

                // A BaseFragment listener with no host context is removed rather than called.
                if (themeAwareWeakReference.get() instanceof BaseFragment
                        && ((BaseFragment) (themeAwareWeakReference.get())).getHostContext() == null) {

                    themeAwareIterator.remove();
                    continue;

                }

                themeAwareWeakReference.get().attachThemeStyle();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 通知皮肤全局样式变化
     */
    public void notifySkinChanged() {
        // Passes false to the engine's setDefaultSkin; views change only when refreshSkin runs
        // afterwards.
        if (skinEngine != null)
            skinEngine.setDefaultSkin(false);
    }

    /**
     * 清除所有的Cache 以及相关引用
     */
    public void clearCache() {
        Logger.debug(tag, "clear cache1...." + skinViews.size());
        Logger.debug(tag, "clear cache2...." + themeListeners.size());
        // Language entries are kept; only skin views and theme listeners are dropped, so views
        // registered before this no longer follow refreshSkin.
        skinViews.clear();
        themeListeners.clear();
    }

    public SkinResources getSkinEngine() {
        return this.skinEngine;
    }

    /**
     * Delegates to the engine's reset; registered views are not refreshed here.
     */
    public void restoreSkin() {
        if (skinEngine != null) {
            skinEngine.resetToDefault();
        }
    }

    public void setSkinEngine(SkinResources skinEngine) {
        this.skinEngine = skinEngine;
    }

    /**
     * Weak link from an inflated view to its raw XML attributes; applySkin resolves the stored ids
     * through the given SkinResources, so colours and drawables follow the current skin.
     */
    public static class SkinEntry {
        WeakReference<View> view;
        HashMap<String, String> attrMap;

        public void applySkin(SkinResources skinEngine) {
            if (this.view == null) {
                return;
            }

            View view = this.view.get();
            if (view == null) {
                return;
            }
            if (!TextUtils.isEmpty(attrMap.get("background"))
                    && attrMap.get("background").startsWith("@")) {
                // Expects a reference of the form "@" followed by a decimal id, e.g. "@2131165290"
                // gives 2131165290. A literal value such as "#fff" is not a reference and is skipped.
                int backgroundID = Integer.parseInt(attrMap.get("background").substring(1));
                // The resource type name picks the setter: a drawable id goes through getDrawable,
                // a color id through setBackgroundColor, and any other type leaves the background
                // unchanged.
                String backgroundType = view.getResources().getResourceTypeName(backgroundID);

                if (TextUtils.equals(backgroundType, "drawable")) {
                    view.setBackgroundDrawable(skinEngine.getDrawable(backgroundID));
                } else if (TextUtils.equals(backgroundType, "color")) {
                    view.setBackgroundColor(skinEngine.getColor(backgroundID));
                }
            }

            // Button and EditText extend TextView, so they take this branch as well.
            if (view instanceof TextView) {

                if (!TextUtils.isEmpty(attrMap.get("textColor"))
                        && attrMap.get("textColor").startsWith("@")) {
                    int textcolorID = Integer.parseInt(attrMap.get("textColor").substring(1));
                    ((TextView) view).setTextColor(skinEngine.getColor(textcolorID));
                }

                if (!TextUtils.isEmpty(attrMap.get("textColorHint"))
                        && attrMap.get("textColorHint").startsWith("@")) {
                    int textcolorID = Integer.parseInt(attrMap.get("textColorHint").substring(1));
                    ((TextView) view).setHintTextColor(skinEngine.getColor(textcolorID));
                }

                if (!TextUtils.isEmpty(attrMap.get("drawableRight"))) {

                    int drawableID = Integer.parseInt(attrMap.get("drawableRight").substring(1));
                    Drawable drawableRight = skinEngine.getDrawable(drawableID);
                    // setCompoundDrawables needs explicit bounds, so the drawable is sized to its
                    // minimum width and height.
                    drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),
                            drawableRight.getMinimumHeight());

                    TextView tv = (TextView) view;
                    // The absolute order is left, top, right, bottom. "drawableRight" goes into the
                    // right slot and the other three are kept.
                    Drawable[] drawables = tv.getCompoundDrawables();
                    tv.setCompoundDrawables(drawables[0], drawables[1], drawableRight,
                            drawables[3]);

                }

            }

        }

        @Override
        public boolean equals(Object obj) {
            // 1.如果两个对象是同一个 直接返回true
            if (this == obj) {
                return true;
            }

            // 2.如果用来比较的对象obj 是null 或者不是同一类 直接返回false
            if (obj == null || !(obj instanceof SkinEntry)) {
                return false;
            }

            // 3.判断两个对象的属性值是否相等
            SkinEntry s = (SkinEntry) obj;
            // Entries are equal when they reference the same view; two entries whose views were
            // both collected also compare equal, since both referents are null.
            return Objects.equals(this.view.get(), s.view.get());
        }

        @Override
        public int hashCode() {
            // Hashes the referent, consistent with equals.
            return Objects.hash(view.get());
        }

    }

    /**
     * Language counterpart of SkinEntry: keeps the raw attributes and sets strings from
     * LanguageHelper on refresh.
     */
    public static class LanguageEntry {
        WeakReference<View> view;
        HashMap<String, String> textMap;

        public void applyLanguage() {
            if (this.view == null) {
                return;
            }

            View view = this.view.get();
            if (view == null) {
                return;
            }

            // Only the first non-empty key in the order text, hint, item_titleText is applied, so
            // a view that declares both text and hint gets only its text refreshed.
            if (!TextUtils.isEmpty(textMap.get("text"))) {

                int language_id = Integer.parseInt(textMap.get("text").substring(1));

                if (view instanceof TextView) {

                    ((TextView) view).setText(LanguageHelper.getAppString(language_id));

                } else if (view instanceof Button) {
                    ((Button) view).setText(LanguageHelper.getAppString(language_id));
                }

            } else if (!TextUtils.isEmpty(textMap.get("hint"))) {

                int language_id = Integer.parseInt(textMap.get("hint").substring(1));

                if (view instanceof TextView) {

                    ((TextView) view).setHint(LanguageHelper.getAppString(language_id));

                } else if (view instanceof Button) {
                    ((Button) view).setHint(LanguageHelper.getAppString(language_id));
                }

            } else if (!TextUtils.isEmpty(textMap.get("item_titleText"))) {

                // Only a SettingItem is updated for this key; other view types ignore it.
                int language_id = Integer.parseInt(textMap.get("item_titleText").substring(1));

                if (view instanceof SettingItem) {
                    ((SettingItem) view).setTitleText(LanguageHelper.getAppString(language_id));
                }
            }

        }

        @Override
        public boolean equals(Object obj) {
            // 1.如果两个对象是同一个 直接返回true
            if (this == obj) {
                return true;
            }

            // 2.如果用来比较的对象obj 是null 或者不是同一类 直接返回false
            if (obj == null || !(obj instanceof LanguageEntry)) {
                return false;
            }

            // 3.判断两个对象的属性值是否相等
            LanguageEntry s = (LanguageEntry) obj;
            // Same identity rule as SkinEntry.equals: equal when both weak references point at the
            // same view or both are cleared.
            return Objects.equals(this.view.get(), s.view.get());
        }

        @Override
        public int hashCode() {
            return Objects.hash(view.get());
        }

    }
}
