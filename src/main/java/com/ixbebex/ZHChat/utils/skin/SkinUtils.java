/*
 * Connects adapters, views, fragments and graph views to the hosting activity's SkinLayoutFactory,
 * and switches and persists the app's theme. Each skin helper acts only when the given context, or
 * the fragment's host activity, implements SkinFactoryProvider: it gives the target an options
 * object bound to that factory, then registers it as a weak theme listener, which calls
 * attachThemeStyle at once. Theme choice is stored in preferences under keys suffixed with
 * MyApplication's getIdentifier2, applied to the AppSkinResources singleton, and broadcast on the
 * default EventBus as SKIN_CHANGE_NOTIFY or SKIN_RESET_NOTIFY for subscribers to refresh.
 */
package com.ixbebex.ZHChat.utils.skin;

import android.content.Context;
import android.text.TextUtils;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.BaseFragment;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.DepthMarketAdapter;
import com.ixbebex.ZHChat.adapter.DepthQuoteAdapter;
import com.ixbebex.ZHChat.graph.base.GraphBaseView;
import com.ixbebex.ZHChat.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

/**
 * Holds no state; everything lives in the factory, the skin singleton and preferences.
 */
public class SkinUtils {

    /**
     * 为列表适配器提供皮肤框架支持
     */
    public static void skinListView(Context context, BaseRecyclerAdapter adapter) {

        // A null adapter is ignored, and a context that is not a SkinFactoryProvider leaves the
        // adapter without options.
        if (adapter == null) {
            return;
        }

        if (context instanceof SkinFactoryProvider) {
            SkinLayoutFactory layoutFactory = ((SkinFactoryProvider) context).getSkinFactory();
            // Options are set even when the factory is null, but no listener is registered then,
            // so refreshSkin never calls this adapter back.
            adapter.setOptions(new AdapterOptions(context, layoutFactory));

            if (layoutFactory != null)
                layoutFactory.addThemeListener(new WeakReference<ThemeAware>(adapter));
        }

    }

    /**
     * 为列表适配器提供皮肤框架支持
     */
    public static void skinGridView(Context context, DepthMarketAdapter adapter) {

        if (adapter == null) {
            return;
        }

        // Same steps as skinListView, for this adapter type.
        if (context instanceof SkinFactoryProvider) {
            SkinLayoutFactory layoutFactory = ((SkinFactoryProvider) context).getSkinFactory();
            adapter.setOptions(new AdapterOptions(context, layoutFactory));

            if (layoutFactory != null)
                layoutFactory.addThemeListener(new WeakReference<ThemeAware>(adapter));
        }

    }

    /**
     * 为列表适配器提供皮肤框架支持
     */
    public static void skinRecyclerView(Context context, DepthQuoteAdapter adapter) {

        if (adapter == null) {
            return;
        }

        // Same steps as skinListView, for this adapter type.
        if (context instanceof SkinFactoryProvider) {
            SkinLayoutFactory layoutFactory = ((SkinFactoryProvider) context).getSkinFactory();
            adapter.setOptions(new AdapterOptions(context, layoutFactory));

            if (layoutFactory != null)
                layoutFactory.addThemeListener(new WeakReference<ThemeAware>(adapter));
        }
    }

    /**
     * 为列表适配器提供皮肤框架支持
     */
    public static void skinAdapterView(Context context, SkinQuickAdapter adapter) {

        if (adapter == null) {
            return;
        }

        // Same steps as skinListView, for this adapter type.
        if (context instanceof SkinFactoryProvider) {
            SkinLayoutFactory layoutFactory = ((SkinFactoryProvider) context).getSkinFactory();
            adapter.setOptions(new AdapterOptions(context, layoutFactory));

            if (layoutFactory != null)
                layoutFactory.addThemeListener(new WeakReference<ThemeAware>(adapter));
        }
    }

    /**
     * 实现ThemeAware即可支持任意View皮肤style
     */
    public static void skinThemeAware(Context context, ThemeAware view) {

        if (view == null) {
            return;
        }

        if (context instanceof SkinFactoryProvider) {
            SkinLayoutFactory layoutFactory = ((SkinFactoryProvider) context).getSkinFactory();

            // A fresh Options is bound here; skinWithOptions uses one the caller built instead.
            Options options = new Options();

            options.setFactory(context, layoutFactory);
            view.setOptions(options);

            if (layoutFactory != null)
                layoutFactory.addThemeListener(new WeakReference<ThemeAware>(view));
        }
    }

    /**
     * 实现ThemeAware即可支持任意View皮肤style
     *
     * @param view 需要皮肤支持的view
     * @param options 皮肤配置
     */
    public static void skinWithOptions(Context context, ThemeAware view, Options options) {

        if (view == null) {
            return;
        }

        if (context instanceof SkinFactoryProvider) {
            SkinLayoutFactory layoutFactory = ((SkinFactoryProvider) context).getSkinFactory();

            // The caller's options object receives this context and factory before it is handed to
            // the view.
            options.setFactory(context, layoutFactory);
            view.setOptions(options);

            if (layoutFactory != null)
                layoutFactory.addThemeListener(new WeakReference<ThemeAware>(view));
        }
    }

    /**
     * 为BaseFragment提供皮肤支持
     */
    public static void skinBaseActivity(BaseFragment fragment) {

        if (fragment == null) {
            return;
        }

        // The provider check uses the host activity, while the options are bound to
        // getHostContext.
        if (fragment.getHostActivity() instanceof SkinFactoryProvider) {
            SkinLayoutFactory layoutFactory =
                    ((SkinFactoryProvider) fragment.getHostActivity()).getSkinFactory();
            Options options = new Options();

            options.setFactory(fragment.getHostContext(), layoutFactory);
            fragment.setOptions(options);

            if (layoutFactory != null)
                layoutFactory.addThemeListener(new WeakReference<ThemeAware>(fragment));
        }
    }

    /**
     * 为图表显示提供支持
     */
    public static void skinGraphView(GraphBaseView dVGraphView) {

        if (dVGraphView == null) {
            return;
        }

        if (dVGraphView.getContext() instanceof SkinFactoryProvider) {
            SkinLayoutFactory layoutFactory = ((SkinFactoryProvider) dVGraphView.getContext()).getSkinFactory();

            // A graph view is configured and registered only if it also implements ThemeAware;
            // otherwise nothing is set.
            if (dVGraphView instanceof ThemeAware) {
                dVGraphView.setOptions(new GraphOptions(dVGraphView.getContext(), layoutFactory));

                if (layoutFactory != null)
                    layoutFactory.addThemeListener(new WeakReference<ThemeAware>((ThemeAware) dVGraphView));
            }
        }

    }

    /**
     * 根据SP中保存的状态应用主题
     */
    public static void applySavedTheme(SkinLayoutFactory layoutFactory) {

        // layoutFactory must be non-null. Any stored dark flag other than 0, including the -1
        // returned when nothing was saved, installs the singleton with the dark depth style as the
        // factory's engine and refreshes every registered view; a stored 0 resets the factory's
        // engine instead, if it has one.
        AppSkinResources.getInstance(MyApplication.getInstance())
                .setThemeStyle(THEMESTYLE.STYLE_DEPTH_BLACK);

        if (PreferenceUtils.getInt2(
                THEMESTYLE.STYLE_DEPTH_BLACK.prefix + MyApplication.getInstance().getIdentifier2(),
                -1) != 0) {
            AppSkinResources.getInstance(MyApplication.getInstance())
                    .setThemeStyle(THEMESTYLE.STYLE_DEPTH_BLACK);
            layoutFactory.setSkinEngine(AppSkinResources.getInstance(MyApplication.getInstance()));
            layoutFactory.notifySkinChanged();
            layoutFactory.refreshSkin();
        } else {
            layoutFactory.restoreSkin();
        }
    }

    /**
     * 清除皮肤缓存
     */
    public static void clearSkinCache(SkinFactoryProvider skinFactoryProvider) {
        // A provider whose factory is null is skipped.
        if (skinFactoryProvider.getSkinFactory() != null) {
            skinFactoryProvider.getSkinFactory().clearCache();
        }

    }

    /**
     * 根据主题Tag找到配置的主题
     */
    public static THEMESTYLE getThemeStyleById(String themeId) {
        // themeId=11 使用暗黑主题的配置
        if (TextUtils.equals(themeId, "11")) {
            // For id "11" the value under the dark-flag key is read as a style code, defaulting to
            // the dark depth style's code when nothing is stored.
            int defaultTheme = THEMESTYLE.STYLE_DEPTH_BLACK.code;
            int currentTheme = PreferenceUtils.getInt2(
                    THEMESTYLE.STYLE_DEPTH_BLACK.prefix
                            + MyApplication.getInstance().getIdentifier2(),
                    defaultTheme);
            return THEMESTYLE.getThemeStyleFromCode(currentTheme);
        }

        // Ids in this fixed list default to the dark depth style when no per-id value is stored;
        // any other id defaults to code 1.
        boolean link =
                TextUtils.equals(themeId, "f4f7d7f23efb7bfc0be04e3705e0361029a9b33a")
                        || TextUtils.equals(themeId, "5682d6a0b623a8a9")
                        || TextUtils.equals(themeId, "5682d6a0b623a8a8")
                        || TextUtils.equals(themeId, "eab75b0079b2b72bf98b006d7188e5d504293606")
                        || TextUtils.equals(themeId, "77d76f05e777994fb819372fef340cf468d58a21");

        // 默认皮肤
        int defaultTheme = link ? THEMESTYLE.STYLE_DEPTH_BLACK.code : 1;
        // The per-id key has the form theme_, then the id, then an underscore and the identifier;
        // saveAndApplyTheme writes the same key.
        int currentTheme = PreferenceUtils.getInt2(
                "theme_" + themeId + "_" + MyApplication.getInstance().getIdentifier2(),
                defaultTheme);

        return THEMESTYLE.getThemeStyleFromCode(currentTheme);
    }

    public static void reloadSkin() {
        // Resets the shared singleton only; no event is posted, so listeners are not told.
        AppSkinResources.getInstance(MyApplication.getInstance()).resetToDefault();
    }

    // 切换黑暗皮肤配置
    public static void switchDarkTheme(int id) {
        // Does nothing when id equals the stored dark flag (-1 when unset). An id of 0 stores flag
        // 0 and the default style under one fixed per-id key and posts a reset; any other id
        // stores flag 1 and the dark style and posts a change carrying the singleton. Since only 0
        // and 1 are written, id 2 switches to dark, and a second call with 2 repeats the switch
        // because 2 differs from the stored 1.
        if (id != PreferenceUtils.getInt2(
                THEMESTYLE.STYLE_DEPTH_BLACK.prefix
                        + MyApplication.getInstance().getIdentifier2(),
                -1)) {
            if (id == 0) {
                PreferenceUtils.putInt2("theme_77d76f05e777994fb819372fef340cf468d58a21_"
                        + MyApplication.getInstance().getIdentifier2(),
                        THEMESTYLE.STYLE_DEFAULT.code);
                PreferenceUtils.putInt2(
                        THEMESTYLE.STYLE_DEPTH_BLACK.prefix
                                + MyApplication.getInstance().getIdentifier2(),
                        0);
                AppSkinResources.getInstance(MyApplication.getInstance())
                        .setThemeStyle(THEMESTYLE.STYLE_DEFAULT);
                // 通知各自主题监听 修改各自View皮肤
                EventBus.getDefault().post(new MessageEvent(MessageEvent.SKIN_RESET_NOTIFY));
            } else {
                // 黑色主题
                PreferenceUtils.putInt2("theme_77d76f05e777994fb819372fef340cf468d58a21_"
                        + MyApplication.getInstance().getIdentifier2(),
                        THEMESTYLE.STYLE_DEPTH_BLACK.code);
                PreferenceUtils.putInt2(
                        THEMESTYLE.STYLE_DEPTH_BLACK.prefix
                                + MyApplication.getInstance().getIdentifier2(),
                        1);

                AppSkinResources.getInstance(MyApplication.getInstance())
                        .setThemeStyle(THEMESTYLE.STYLE_DEPTH_BLACK);
                EventBus.getDefault().post(new MessageEvent(MessageEvent.SKIN_CHANGE_NOTIFY,
                        AppSkinResources.getInstance(MyApplication.getInstance())));
            }
        }

    }

    // 根据配置通知默认皮肤或黑暗背景
    public static void toggleDarkTheme() {
        // Reapplies the stored flag without changing it: unset or non-zero gives the dark depth
        // style and a change event, 0 gives the default style and a reset event. It reaches views
        // through EventBus, not through a factory.
        AppSkinResources.getInstance(MyApplication.getInstance())
                .setThemeStyle(THEMESTYLE.STYLE_DEPTH_BLACK);

        if (PreferenceUtils.getInt2(
                THEMESTYLE.STYLE_DEPTH_BLACK.prefix + MyApplication.getInstance().getIdentifier2(),
                -1) != 0) {
            AppSkinResources.getInstance(MyApplication.getInstance())
                    .setThemeStyle(THEMESTYLE.STYLE_DEPTH_BLACK);
            EventBus.getDefault().post(new MessageEvent(MessageEvent.SKIN_CHANGE_NOTIFY,
                    AppSkinResources.getInstance(MyApplication.getInstance())));
        } else {
            AppSkinResources.getInstance(MyApplication.getInstance())
                    .setThemeStyle(THEMESTYLE.STYLE_DEFAULT);
            EventBus.getDefault().post(new MessageEvent(MessageEvent.SKIN_RESET_NOTIFY));
        }
    }

    // 设置themeId对应的皮肤配置
    public static void applyThemeById(String themeId) {

        // A null style from the lookup leaves preferences and the skin untouched.
        THEMESTYLE targetTheme = getThemeStyleById(themeId);

        if (targetTheme != null) {
            // Writes the looked-up style back under the per-id key, so an id with nothing stored
            // gets its default persisted; for id "11" the value read from the dark-flag key is
            // stored under the per-id key.
            saveAndApplyTheme(targetTheme, themeId);
        }
    }

    // 默认皮肤与黑暗背景切换
    public static void toggleDefaultTheme() {
        // Flips the stored dark flag, treating unset (-1) like dark: the first call with nothing
        // saved switches to the default style and stores 0, and the next call stores 1. The style
        // is set and the event posted before the new flag is written.
        if (PreferenceUtils.getInt2(
                THEMESTYLE.STYLE_DEPTH_BLACK.prefix + MyApplication.getInstance().getIdentifier2(),
                -1) != 0) {
            // 默认皮肤
            // reset色表
            AppSkinResources.getInstance(MyApplication.getInstance())
                    .setThemeStyle(THEMESTYLE.STYLE_DEFAULT);
            EventBus.getDefault().post(new MessageEvent(MessageEvent.SKIN_RESET_NOTIFY));
            PreferenceUtils.putInt2(
                    THEMESTYLE.STYLE_DEPTH_BLACK.prefix
                            + MyApplication.getInstance().getIdentifier2(),
                    0);
        } else {
            // 黑色主题 持久化
            AppSkinResources.getInstance(MyApplication.getInstance())
                    .setThemeStyle(THEMESTYLE.STYLE_DEPTH_BLACK);
            EventBus.getDefault().post(new MessageEvent(MessageEvent.SKIN_CHANGE_NOTIFY,
                    AppSkinResources.getInstance(MyApplication.getInstance())));
            PreferenceUtils.putInt2(THEMESTYLE.STYLE_DEPTH_BLACK.prefix
                    + MyApplication.getInstance().getIdentifier2(), 1);
        }

    }

    // 保存themeId对应的皮肤并通知切换
    private static void saveAndApplyTheme(THEMESTYLE themeStyle, String themeId) {
        // Persists the code first, then sets the singleton's style, then posts a change event
        // carrying the engine; the default style is also sent as SKIN_CHANGE_NOTIFY here, never as
        // a reset.
        PreferenceUtils.putInt2(
                "theme_" + themeId + "_" + MyApplication.getInstance().getIdentifier2(),
                themeStyle.code);

        EventBus eventBus = EventBus.getDefault();
        SkinResources skinEngine = AppSkinResources.getInstance(MyApplication.getInstance());
        skinEngine.setThemeStyle(themeStyle);

        eventBus.post(new MessageEvent(MessageEvent.SKIN_CHANGE_NOTIFY, skinEngine));
    }

    // 切换themeId对应的皮肤配置
    public static void toggleThemeById(String themeId) {
        // The stored style for this id is read with code 1 as the default when nothing is saved.
        THEMESTYLE targetTheme =
                THEMESTYLE.getThemeStyleFromCode(PreferenceUtils.getInt2(
                        "theme_" + themeId + "_" + MyApplication.getInstance().getIdentifier2(),
                        1));

        boolean link =
                TextUtils.equals(themeId, "eab75b0079b2b72bf98b006d7188e5d504293606")
                        || TextUtils.equals(themeId, "f4f7d7f23efb7bfc0be04e3705e0361029a9b33a")
                        || TextUtils.equals(themeId, "5682d6a0b623a8a8")
                        || TextUtils.equals(themeId, "5682d6a0b623a8a9")
                        || TextUtils.equals(themeId, "77d76f05e777994fb819372fef340cf468d58a21");

        // Only ids in this fixed list toggle, and only between STYLE_DEFAULT and
        // STYLE_DEPTH_BLACK; any other stored style, or an unlisted id, changes nothing and posts
        // no event.
        if (link) {
            if (targetTheme == THEMESTYLE.STYLE_DEFAULT) {
                saveAndApplyTheme(THEMESTYLE.STYLE_DEPTH_BLACK, themeId);
            } else if (targetTheme == THEMESTYLE.STYLE_DEPTH_BLACK) {
                saveAndApplyTheme(THEMESTYLE.STYLE_DEFAULT, themeId);
            }
        }
    }

}
