package com.ixbebex.ZHChat.module.splash;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient2;
import com.ixbebex.ZHChat.comet.ImCometHelper;
import com.ixbebex.ZHChat.comet.RmbCometHelper;
import com.ixbebex.ZHChat.common.AppPagePresenter;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.home.ConversationRefreshNotifier;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.quotefilter.BondQuoteFilterManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialDefaults;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.Tier1BondFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.TierBondPushHelper;
import com.ixbebex.ZHChat.ronglian.util.IMChattingHelper;
import com.ixbebex.ZHChat.ronglian.util.RongXinSdkHelper;
import com.ixbebex.ZHChat.utils.ClickUtils;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.cache.ChatMessageCache;
import com.ixbebex.ZHChat.utils.cache.DynamicGraphCache;
import com.ixbebex.ZHChat.utils.cache.GroupCache;
import com.ixbebex.ZHChat.utils.cache.GroupHairCache;
import com.ixbebex.ZHChat.utils.cache.LocalAccount;
import com.ixbebex.ZHChat.utils.cache.LocalAccountCache;
import com.ixbebex.ZHChat.utils.cache.OrganizationCache;
import com.ixbebex.ZHChat.utils.cache.StringCache;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2;
import com.ixbebex.ZHChat.utils.skin.AppSkinResources;
import com.yuntongxun.ecsdk.ECDevice;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the start tests: point the app at the backend stand-in that BackendRule started,
 * wait for answers to come back to the main thread, and leave a saved account behind as an earlier
 * login would.
 */
public final class StartFixture {
    private StartFixture() {
    }

    /** The application read its server address at start; the rule sets ideal.server later. */
    public static void pointAppAtBackend() {
        newProcess();
        Constant.initIp();
        ApiClient2.init();
        enableClicks();
    }

    /**
     * Robolectric keeps the app's classes, and so their singletons and statics, from one test to
     * the next, while each test gets a new application: the caches would still read the previous
     * application's database, the event bus would still hold the screens of earlier tests and the
     * primary bond app the permissions an earlier server gave, the RMB push its connection, the
     * foreign bond market its quotes, the skin engine the skin an earlier page switched to, the conversation notifier and the IM push helper the home tabs and screens of earlier tests, the screen sizes the
     * window of an earlier test. They
     * start again, as in a new process of the app: the saved accounts are read from the new application's preferences, the
     * account type and its server paths are the defaults until a login sets them, and the IM SDK
     * is not initialised (no user, listeners or push channel of an earlier login).
     */
    public static void newProcess() {
        endImWork();
        ImCometHelper.getInstance().disconnect();
        RmbCometHelper.getInstance().disconnect();
        for (Class<?> type : new Class<?>[]{UserInfoCache2.class, UserInfoCache.class, GroupCache.class,
                GroupHairCache.class, OrganizationCache.class, StringCache.class, ChatMessageCache.class,
                DynamicGraphCache.class, IMChattingHelper.class, RongXinSdkHelper.class, EventBus.class, ImCometHelper.class,
                WorkStageManager.class, LocalAccountCache.class, RmbCometHelper.class, TierBondPushHelper.class,
                AppSkinResources.class, ScreenAdapter.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    try {
                        field.setAccessible(true);
                        field.set(null, null);
                    } catch (ReflectiveOperationException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
        // The conversation notifier would still hold the home tabs of earlier tests, with their screens.
        try {
            Field notifier = ConversationRefreshNotifier.class.getDeclaredField("instance");
            Constructor<ConversationRefreshNotifier> fresh = ConversationRefreshNotifier.class.getDeclaredConstructor();
            notifier.setAccessible(true);
            fresh.setAccessible(true);
            notifier.set(null, fresh.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Tier1BondFragment.bidPermissions = null;
        Tier1BondFragment.bondPermissions = null;
        Tier1BondFragment.issuerInfo = "";
        Tier1BondFragment.activeListener = null;
        BondQuoteFilterManager.getInstance().clearAll();
        FinancialDefaults.adminType = 0;
        Constant.USER_FROM = String.valueOf(Constant.USER_TYPE_LOCAL);
        Constant.URL_PATH = Constant.urlPathFor(Constant.USER_TYPE_LOCAL);
    }

    /**
     * The IM SDK stand-in does its work on a thread of its own that outlives a test: a login, send
     * or logout that an earlier test began ends there and hands its result to the main thread of
     * whichever test runs then (a late logout would end that test's session). The SDK is stopped
     * and that work runs to its end, with its results, before the singletons start again.
     */
    private static void endImWork() {
        ECDevice.setOnChatReceiveListener(null);
        ECDevice.setOnDeviceConnectListener(null);
        ECDevice.unInitial();
        try {
            Field worker = ECDevice.class.getDeclaredField("WORKER");
            worker.setAccessible(true);
            ((ExecutorService) worker.get(null)).submit(() -> { }).get(30, TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            StringBuilder stack = new StringBuilder("the IM stand-in's worker is still busy:");
            Thread.getAllStackTraces().forEach((thread, frames) -> {
                if (thread.getName().equals("ecsdk-stand-in")) {
                    for (StackTraceElement frame : frames) {
                        stack.append("\n\tat ").append(frame);
                    }
                }
            });
            throw new AssertionError(stack.toString(), e);
        } catch (ReflectiveOperationException | InterruptedException | ExecutionException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A ButterKnife click blocks further clicks until the main looper runs the runnable it posts; a
     * test that ends right after a click leaves it unrun, and the block would carry into the next.
     * ClickUtils.isFastClick likewise keeps the time of the last accepted click for the process.
     */
    private static void enableClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            Field lastClick = ClickUtils.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper until the condition holds or about ten seconds pass; returns it. The
     * looper's clock moves with the wait, so what the app posts with a delay comes due.
     */
    public static boolean waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return condition.getAsBoolean();
    }

    /**
     * A user's tap. ButterKnife's click debounce is a static flag that a posted runnable opens
     * again on the next frame; the test's looper drops that runnable between tests and doesn't run
     * it between two taps, so the flag is opened as the app's next frame would.
     */
    public static void tap(View view) {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    /**
     * Whether the view is shown with a height inside its window as the window lays it out (not
     * below its bottom edge): a control a user can see and tap there.
     */
    public static boolean shownInWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.isShown() && view.getHeight() > 0 && at[1] + view.getHeight() <= view.getRootView().getHeight();
    }

    /** The view's top edge in its window. */
    public static int topInWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    public static void agree() {
        PreferenceUtils.putBoolean2("AGREE_TAG", true);
        PreferenceUtils.putBoolean2("LOGIN_AGREE_TAG", true);
    }

    /** A saved account of the given type with a token, and its user, as a login leaves them. */
    public static LocalAccount saveAccount(int type, String name) {
        LocalAccount account = new LocalAccount();
        account.setAccountName(name);
        account.setAccountType(type);
        account.setToken("token-" + name);
        account.setIdentify("id-" + name);
        account.setUser_id("uid-" + name);
        account.setLoginTime(System.currentTimeMillis());
        LocalAccountCache.getInstance(MyApplication.getInstance()).addAccount(account);
        UserInfo user = new UserInfo();
        user.setUserType(type);
        user.setLoginname(name);
        user.setIdentifier("id-" + name);
        user.setNickName(name);
        MyApplication.getInstance().setUserInfo(user);
        MyApplication.getInstance().setToken("token-" + name);
        AppPagePresenter.putSharedPrefrenceDataAfterLogined(MyApplication.getInstance(), user, type);
        Constant.USER_FROM = String.valueOf(type);
        return account;
    }
}
