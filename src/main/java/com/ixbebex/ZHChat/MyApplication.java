/*
 * Application entry point that sets up preferences, locale, environment, storage, logging and the
 * API client on every process start, then runs the heavier SDK setup in postInitConfigs either at
 * once, when the login agreement is already stored, or later from onComplete once the user agrees.
 * It keeps the logged-in session (login name, token, user id, identifier, UserInfo) in memory, and
 * its getters fall back to the cached UserInfo, preferences or the database when a field is empty.
 * Activity lifecycle callbacks keep the static foreground flag and appContext current. IM SDK
 * callbacks report the push token and start the chat manager after connecting.
 */
package com.ixbebex.ZHChat;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.StrictMode.VmPolicy;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import cn.com.chinamoney.ideal.rmb.R;
import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.huawei.android.pushagent.PushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.bugly.crashreport.CrashReport.UserStrategy;
import com.tencent.tbs.reader.ITbsReaderCallback;
import com.tencent.tbs.reader.TbsFileInterfaceImpl;
import com.yuntongxun.ecsdk.ECDevice;
import com.ixbebex.ZHChat.api.ApiClient2;
import com.ixbebex.ZHChat.comet.AdvertManager;
import com.ixbebex.ZHChat.common.AppPagePresenter;
import com.ixbebex.ZHChat.common.CrashHandler;
import com.ixbebex.ZHChat.common.CustomInterface;
import com.ixbebex.ZHChat.config.SslPolicy;
import com.ixbebex.ZHChat.environment.helper.EnvironmentHelper;
import com.ixbebex.ZHChat.model.CacheBean;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.health.step.HealthStepManager;
import com.ixbebex.ZHChat.ronglian.DeviceUtils;
import com.ixbebex.ZHChat.ronglian.util.IMChattingHelper;
import com.ixbebex.ZHChat.ronglian.util.RongXinSdkHelper;
import com.ixbebex.ZHChat.service.SyncDataService;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.HttpClientProvider;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.StoragePaths;
import com.ixbebex.ZHChat.utils.cache.LocalAccount;
import com.ixbebex.ZHChat.utils.cache.LocalAccountCache;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2;
import com.ixbebex.ZHChat.utils.database.CacheHelper;
import com.ixbebex.ZHChat.utils.database.ChatMessageDb;
import com.ixbebex.ZHChat.utils.database.DatabaseHelper;
import com.ixbebex.ZHChat.utils.database.UserInfoDao;
import com.ixbebex.ZHChat.utils.photoutil.GlideImageLoader;
import com.ixbebex.ZHChat.utils.photoutil.GlidePauseScrollListener;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;
import com.ixbebex.ZHChat.wechat.WXShareUtils;
import com.ixbebex.agentweb.AgentWebHelper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.Iterator;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

public class MyApplication extends Application implements RongXinSdkHelper.ConnectCallback, CustomInterface.OnceInitConfigsListener {
    private static final String TAG = MyApplication.class.getSimpleName();
    /**
     * Assigned in onCreate to the running application object.
     */
    private static MyApplication instance;
    private String loginName;
    /**
     * Assigned in onCreate; isMainProcess returns false while it is still null, and
     * initGalleryFinal builds its config from it.
     */
    public static Context appContext;
    public String token;
    private String userId;
    /**
     * Session user; getUserInfo loads it lazily whenever it is null.
     */
    private UserInfo userInfo;
    private String identifier;
    public boolean statusFlag;
    /** Read when a message notification is prepared (IMChattingHelper.prepareNotifyMessage). */
    public boolean isFlagG;
    /** Set once the IM SDK was started for the logged-in account. */
    public static boolean isReady;
    /**
     * Updated by the lifecycle callbacks from startedActivityCount; stays true until a stop leaves
     * no started activity.
     */
    public static boolean isForeground = true;
    public static boolean isMultiProcess;
    /**
     * Number of activities between onStart and onStop; 0 means none is started.
     */
    private int startedActivityCount = 0;

    /**
     * The int preference "local" defaults to 2, so with nothing stored the app counts as mode two;
     * isModeOne, isModeTwo and isModeThree each test one value.
     */
    public static boolean isModeThree() {
        return PreferenceUtils.getInt2("local", 2) == 3;
    }

    public static boolean isModeTwo() {
        return PreferenceUtils.getInt2("local", 2) == 2;
    }

    /**
     * Runs right after PreferenceUtils.init in onCreate, before the environment and the other
     * setup.
     */
    private void initUtils() {
        LanguageHelper.applyLocale(this.getApplicationContext());
    }

    /**
     * Looks up the String constructor of PackageParser$Package by reflection and marks it
     * accessible without keeping it; any failure, such as the class being absent, is only printed.
     */
    private void exposeHiddenApi() {
        try {
            Class<?> packageClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> packageConstructor = packageClass.getDeclaredConstructor(String.class);
            packageConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Crash reporting is set up first, then the reflection lookup, gallery, third-party SDKs,
     * reset of messages left sending, the document reader, a default StrictMode VM policy, push,
     * the date-change receiver and step tracking.
     */
    private void postInitConfigs() {
        AppLogger.info("configsPostInit ~~~");
        this.initCrashReport();
        this.exposeHiddenApi();
        this.initGalleryFinal();
        this.initThirdPartySdks();
        this.updateFailedSendStates();
        this.initTbsReader();
        VmPolicy.Builder builder = new VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }

        this.initPush();
        AdvertManager.getInstance().registerDateChangedReceiver(this);
        HealthStepManager.getInstance().init(this);
    }

    public static MyApplication getInstance() {
        if (instance == null) {
            instance = new MyApplication();
        }

        return instance;
    }

    /**
     * Returns the first line of /proc/<pid>/cmdline, trimmed; trim also strips the trailing NUL
     * bytes because it drops every char up to U+0020. The main process of package "p" gives "p", a
     * secondary one "p:name"; null when the file cannot be read. The reader is closed in finally
     * either way.
     */
    private static String readProcessCmdline(int pid) {
        BufferedReader reader = null;
        String cmdline = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            cmdline = reader.readLine();
            if (!TextUtils.isEmpty(cmdline)) {
                cmdline = cmdline.trim();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return cmdline;
    }

    private void initCrashReport() {
        Context context = this.getApplicationContext();
        // The app's own CrashHandler is installed before crash reporting is configured.
        CrashHandler mCrashHandler = CrashHandler.getInstance();
        mCrashHandler.init(context);
        String appPackage = context.getPackageName();
        String processName = readProcessCmdline(android.os.Process.myPid());
        UserStrategy strategy = new UserStrategy(context);
        strategy.setAppVersion(this.getAppVersionName());
        strategy.setAppPackageName(appPackage);
        // Uploads only from the main process: true when the name equals the package or could not
        // be read (null); "p:push" or an empty name gives false.
        strategy.setUploadProcess(processName == null || processName.equals(appPackage));
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
        CrashReport.setIsDevelopmentDevice(context, false);
        // getIdentifier2 may trigger getUserInfo's lazy load from preferences or the database
        // here.
        if (!TextUtils.isEmpty(this.getIdentifier2())) {
            CrashReport.setUserId(this.getIdentifier2());
        }

    }

    /**
     * Opens the database on the calling thread, then marks messages still in the sending state as
     * failed on an RxJava io thread, so onCreate does not wait for it.
     */
    private void updateFailedSendStates() {
        DatabaseHelper.getInstance(this.getApplicationContext());
        DatabaseHelper.getInstance(this.getApplicationContext()).open();
        Observable<Context> observable = Observable.just(this.getApplicationContext());
        Scheduler scheduler = Schedulers.io();
        // Both subscribeOn and observeOn use io(), so the whole update runs off the main thread;
        // the emitted context is ignored and the lambda reads the application context itself.
        observable.subscribeOn(scheduler).observeOn(scheduler).subscribe(context -> {
            AppLogger.info(TAG, "updateFailedStateBySending start:" + Thread.currentThread().getName());
            ChatMessageDb.updateFailedStateBySending(MyApplication.this.getApplicationContext());
            AppLogger.info(TAG, "updateFailedStateBySending end:");
        });
    }

    /**
     * Looks for a running process with this pid whose name equals the package name; false when
     * appContext is null, the ActivityManager or its list is null, or nothing matches. A process
     * named "p:remote" never matches. getPackageName gives the same package whether appContext is
     * the application or an activity.
     */
    public static boolean isMainProcess() {
        if (appContext == null) {
            return false;
        } else {
            int pid = android.os.Process.myPid();
            String packageName = appContext.getPackageName();

            RunningAppProcessInfo runningAppProcessInfo;
            ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                Iterator iterator = am.getRunningAppProcesses().iterator();
                // Advances until an entry matches both pid and name; running out of entries
                // returns false.
                do {
                    if (!iterator.hasNext()) {
                        return false;
                    }

                    runningAppProcessInfo = (RunningAppProcessInfo) iterator.next();
                } while (runningAppProcessInfo.pid != pid || !packageName.equals(runningAppProcessInfo.processName));

                return true;
            } else
                return false;
        }
    }

    public static boolean isModeOne() {
        return PreferenceUtils.getInt2("local", 2) == 1;
    }

    /**
     * onCreate uses this stored flag to run postInitConfigs at once or wait for onComplete.
     */
    public boolean isLoginAgreed() {
        return PreferenceUtils.getBoolean2("LOGIN_AGREE_TAG", false);
    }

    /**
     * Checks the stored preference, not the in-memory session, so it stays true after
     * clearSession.
     */
    public boolean hasLoginName() {
        return !TextUtils.isEmpty(PreferenceUtils.getString2("loginName", ""));
    }

    @Override
    public void onComplete(Boolean result) {
        //初始化对象会注册,一次性使用
        CustomInterface.removeListener(this);
        this.postInitConfigs();
        AppLogger.info(TAG, "onComplete start configsPostInit.");
    }

    /**
     * Reads the cache entry keyed by identifier plus "sensitive"; only data equal to "1" enables
     * it, so a missing entry, null data or any other value gives false. Example: identifier "u1"
     * reads key "u1sensitive".
     */
    public boolean isSensitiveEnabled() {
        boolean sensitiveEnabled = false;
        CacheBean bean = CacheHelper.findCacheBean(appContext, MyApplication.getInstance().getIdentifier2() + "sensitive");
        if (bean != null && TextUtils.equals(bean.getData2(), "1")) {
            sensitiveEnabled = true;
        }

        return sensitiveEnabled;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * userInfo must be non-null. Fills the in-memory fields only, nothing is written to
     * preferences here; these fields take priority over the UserInfo fallbacks in the getters.
     */
    public void saveLoginSession(UserInfo userInfo, String token) {
        this.setLoginName(userInfo.getLoginname());
        this.setUserInfo(userInfo);
        this.setUserId(userInfo.getUserId());
        this.setIdentifier(userInfo.getIdentifier());
        this.setToken(token);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Hands SyncDataService.enqueueSyncWork an intent built on appContext, which by then may be an
     * activity rather than the application.
     */
    public void startSyncService() {
        Intent intent = new Intent(appContext, SyncDataService.class);
        SyncDataService.enqueueSyncWork(appContext, SyncDataService.class, 2, intent);
        AppLogger.error("MyApplication", "startService---------------");
    }

    /**
     * Requests a fresh push token and stops notify messages; onConnected turns them back on only
     * when a push token is stored.
     */
    @Override
    public void onKickOff() {
        PushManager.requestToken(this);
        PushManager.enableReceiveNotifyMsg(this, false);
    }

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes from secondary dex files can already load during setup.
        MultiDex.install(this);
    }

    @Override
    public void onConnected() {
        // The token report and re-enabling notify messages both depend on a non-empty token; the
        // chat manager is initialised either way.
        String pushToken = MiscUtils.getPushToken();
        if (!TextUtils.isEmpty(pushToken)) {
            AppLogger.debug("HuaWeiReceiver", new StringBuilder().append("pushTokenAccount:").append(pushToken).append(",loginedAccount:").append(this.getIdentifier2()).toString());
            ECDevice.reportHuaWeiToken(pushToken);
            PushManager.enableReceiveNotifyMsg(this, true);
        }

        AppLogger.debug(TAG, "Yuntongxun AndroidSdk connect success,token:" + pushToken);
        IMChattingHelper.getInstance().initChatManager();
        AppLogger.debug("testrl", "groupmanager-->" + ECDevice.getECGroupManager());
    }

    /**
     * Clears the in-memory fields only, with userId set to "" rather than null. Because userInfo
     * is then null, the getters reload the user from preferences or the database, so stored data
     * brings the values back until it is removed.
     */
    public void clearSession() {
        this.setLoginName(null);
        this.setToken(null);
        this.setUserId("");
        this.setIdentifier(null);
        this.setUserInfo(null);
    }

    public String getIdentifier2() {
        // Field first, then the identifier of getUserInfo(), then ""; each getUserInfo call may
        // load lazily.
        return TextUtils.isEmpty(this.identifier) ? (this.getUserInfo() == null ? "" : this.getUserInfo().getIdentifier()) : this.identifier;
    }

    /**
     * Unlike getIdentifier2, falls back straight to the UserInfo stored under "userInfo" in
     * preferences, skipping the database and the cached field, and keeps nothing.
     */
    public String getIdentifierFromPrefs() {
        if (TextUtils.isEmpty(this.identifier)) {
            UserInfo info = PreferenceUtils.getObject("userInfo", UserInfo.class);
            AppLogger.debug(TAG, String.format("The identifier is nul,read from the sharePreference...,info:%s", new Object[]{info != null ? info.hashCode() : ""}));
            return info != null ? info.getIdentifier() : "";
        } else {
            return this.identifier;
        }
    }

    /**
     * Same fallback order as getIdentifier2: field, then getUserInfo(), then "".
     */
    public String getLoginName() {
        return TextUtils.isEmpty(this.loginName) ? (this.getUserInfo() == null ? "" : this.getUserInfo().getLoginname()) : this.loginName;
    }

    public String getToken() {
        // The preference value is cached in the field; when the preference is empty too the field
        // becomes "", which still counts as empty, so the next call reads the preference again.
        if (TextUtils.isEmpty(this.token)) {
            this.setToken(PreferenceUtils.getString2("token", ""));
        }
        return this.token;
    }

    /**
     * Lazy load in tiers: the UserInfo stored in preferences, replaced by the database copy for
     * its identifier when one exists. If reading the preference throws, the user matching the
     * stored login name and the "local" type is read from the database. Returns null when every
     * source fails, and the next call tries again.
     */
    public UserInfo getUserInfo() {
        if (this.userInfo == null) {
            AppLogger.error(TAG, "getUserInfo is null. Read from the sharePreference...");

            try {
                this.userInfo = PreferenceUtils.getObjectOrThrow("userInfo", UserInfo.class);
                if (this.userInfo != null) {
                    UserInfo info = UserInfoCache2.getInstance(getInstance()).loadFromDb(this.userInfo.getIdentifier());
                    AppLogger.error(TAG, String.format("getUserInfo is not null. Read from the loadFromSql, identifier:%s,userInfo:%s", new Object[]{this.userInfo.getIdentifier(), info != null ? info.hashCode() : ""}));
                    if (info != null) {
                        this.userInfo = info;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                String loginName = PreferenceUtils.getString2("loginName", "");
                AppLogger.error(TAG, String.format("Read from the sharePreference error:%s", new Object[]{e.getMessage()}));
                AppLogger.error(TAG, String.format("Start read loginName from the sharePreference, after reading,read from sql.loginName:%s", new Object[]{loginName}));
                if (!TextUtils.isEmpty(loginName)) {
                    // Default -1 here, unlike the default of 2 used by the mode checks.
                    int type = PreferenceUtils.getInt2("local", -1);
                    UserInfo info = UserInfoDao.getUserByLoginnameAndType(getInstance(), loginName, type);
                    if (info != null) {
                        AppLogger.error(TAG, String.format("getUserInfo is not null. Read from the loadFromSql, identifier:%s,userInfo:%s", new Object[]{info.getIdentifier(), info.hashCode()}));
                        this.userInfo = info;
                    }
                }
            }
        }

        return this.userInfo;
    }

    public void onCreate() {
        // Set before anything else so that static accessors used during startup, such as
        // appContext in initGalleryFinal, already see this instance.
        instance = this;
        appContext = this;
        //初始化 sharepreferences
        PreferenceUtils.init(this.getApplicationContext());
        this.initUtils();
        EnvironmentHelper.resolveEnvironment();
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            public void onActivityStarted(@NonNull Activity activity) {
                // Only the first start after none were started flips the app back to foreground.
                if (startedActivityCount == 0) {
                    MyApplication.isForeground = true;
                }

                ++startedActivityCount;
            }

            public void onActivityResumed(@NonNull Activity activity) {
                // From the first resume onward, appContext refers to the most recently resumed
                // activity instead of the application, until that activity is destroyed.
                MyApplication.appContext = activity;
            }

            public void onActivityPaused(@NonNull Activity activity) {
            }

            public void onActivityStopped(@NonNull Activity activity) {
                // When switching activities the new one starts (count 2) before the old one stops
                // (count 1), so the flag drops only once the app truly leaves the screen.
                --startedActivityCount;
                if (startedActivityCount == 0) {
                    MyApplication.isForeground = false;
                    // Runs with appContext, which may still point at the stopped activity.
                    AppPagePresenter.refreshLogoCornerNumber(MyApplication.appContext);
                }
            }

            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            public void onActivityDestroyed(@NonNull Activity activity) {
                if (MyApplication.appContext == activity) {
                    MyApplication.appContext = MyApplication.this;
                }
            }
        });
        StoragePaths.createAllDirs();
        AppLogger.init(getApplicationContext());
        Constant.initCofig();
        ApiClient2.init();
        // Without the stored agreement the setup waits: registering lets onComplete run
        // postInitConfigs once the user agrees.
        if (this.isLoginAgreed()) {
            this.postInitConfigs();
        } else {
            AppLogger.info(TAG, "未阅读同意");
            CustomInterface.registerListener(this);
        }

    }

    public void onLowMemory() {
        super.onLowMemory();
        // Drops Glide's whole memory cache.
        Glide.get(this).clearMemory();
    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // At level 20 the memory cache is cleared in full; at every level Glide then also trims
        // for the given level.
        if (level == 20) {
            Glide.get(this).clearMemory();
        }

        Glide.get(this).trimMemory(level);
    }

    // The session's ids, login name, token and user under the other names their callers use.
    public String getCurrentUserId() {
        return getIdentifier2();
    }

    public String getUser_id() {
        // Unlike the neighbouring aliases this returns the user id via getUserId2, not the
        // identifier.
        return getUserId2();
    }

    public String getUserLogin() {
        return getLoginName();
    }

    public String getloginName() {
        return getLoginName();
    }

    public String getLogin_name() {
        return getLoginName();
    }

    public String getUserLoginThirdParty() {
        return getLoginName();
    }

    public String getAccount() {
        return getIdentifier2();
    }

    public String getAccountId() {
        return getIdentifier2();
    }

    public String getCurrentAccount() {
        return getIdentifier2();
    }

    public String getIdentifier() {
        return getIdentifier2();
    }

    public String getUserIdentifier() {
        return getIdentifier2();
    }

    public String getLoginIdentifier() {
        return getIdentifier2();
    }

    public String getCurrentUserIdentifier() {
        return getIdentifier2();
    }

    public String getSenderId() {
        return getIdentifier2();
    }

    public UserInfo getCurrentUser() {
        return getUserInfo();
    }

    public UserInfo getLoginInfo() {
        return getUserInfo();
    }

    public String getUserToken() {
        return getToken();
    }

    public void reset() {
        clearSession();
    }

    public String getUserId2() {
        // Same fallback as getIdentifier2, for the user id; the "" left by clearSession counts as
        // empty and triggers the fallback.
        return TextUtils.isEmpty(this.userId) ? (this.getUserInfo() == null ? "" : this.getUserInfo().getUserId()) : this.userId;
    }

    public String getAppVersionName() {
        // Falls back to "0.0.0" when the package lookup fails; used as the crash report version.
        String versionName = "0.0.0";
        try {
            versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    public void initThirdPartySdks() {
        WXShareUtils.init(this, EnvironmentHelper.getWxId());
        Constant.initCofig();
        // Chat messages go to IMChattingHelper, and connection events come back to this object's
        // onConnected and onKickOff.
        RongXinSdkHelper.setChatReceiveListener(IMChattingHelper.getInstance());
        RongXinSdkHelper.setConnectCallback(this);
        // Routes Glide's GlideUrl loads through the shared OkHttp client from HttpClientProvider.
        Glide.get(this).register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(HttpClientProvider.getClient()));
        ApiClient2.init();
        // SSL errors in the web helper are passed to SslPolicy.handleSslError.
        AgentWebHelper.sslErrorHandler = SslPolicy.Companion::handleSslError;
    }

    public void initPush() {
        // Push is set up only on devices reported as Huawei or Honor and not Xiaomi; other devices
        // get no push setup here.
        if (!DeviceUtils.isXiaomi()) {
            if (DeviceUtils.isHuawei() || DeviceUtils.isHonor()) {
                PushManager.requestToken(this.getApplicationContext());
                PushManager.enableReceiveNormalMsg(this, true);
            }
        }

    }

    public void initGalleryFinal() {
        ThemeConfig theme = (new ThemeConfig.Builder()).setTitleBarBgColor(Color.parseColor("#cc212121")).setTitleBarTextColor(Color.WHITE).setTitleBarIconColor(Color.WHITE).setFabNornalColor(Color.parseColor("#3897F1")).setFabPressedColor(Color.BLUE).setCheckNornalColor(Color.parseColor("#50ffffff")).setCheckSelectedColor(Color.parseColor("#3897F1")).setIconBack(R.mipmap.icon_back).setIconRotate(R.mipmap.ic_action_repeat).setIconCrop(R.mipmap.ic_action_crop).setIconCamera(R.mipmap.ic_action_camera).build();
        // Picker allows up to 9 images, with preview and rotate on and camera, edit and crop off.
        FunctionConfig functionConfig = (new FunctionConfig.Builder()).setEnableCamera(false).setEnableEdit(false).setEnableCrop(false).setEnableRotate(true).setCropSquare(false).setEnablePreview(true).setMutiSelectMaxSize(9).build();
        GlideImageLoader imageloader = new GlideImageLoader();
        GlidePauseScrollListener pauseScrollListener = new GlidePauseScrollListener(false, true);
        // Relies on appContext, set in onCreate, and saves images under StoragePaths.imageDir.
        CoreConfig coreConfig = (new CoreConfig.Builder(appContext, imageloader, theme)).setFunctionConfig(functionConfig).setNoAnimcation(true).setImagePath(StoragePaths.imageDir).setPauseOnScrollListener(pauseScrollListener).build();
        GalleryFinal.init(coreConfig);
    }

    public void initTbsReader() {
        // The license key is set before the engine starts.
        TbsFileInterfaceImpl.setLicenseKey("YOUR_TBS_LICENSE_KEY");
        ITbsReaderCallback readerPreInitCallback = (actionType, args, result) -> {
            Log.i(TAG, "actionType=" + actionType + "，args=" + args + "，result=" + result);
            if (7002 == actionType) {
                ((Integer) args).intValue();
            }

        };
        // The engine is loaded asynchronously and only when not already loaded; the callback logs
        // each action.
        if (!TbsFileInterfaceImpl.isEngineLoaded()) {
            TbsFileInterfaceImpl.initEngineAsync(this, readerPreInitCallback);
        }

    }

    public boolean hasChatPermission() {
        // False when no local account is stored; otherwise the latest account's chat permission.
        LocalAccount account = LocalAccountCache.getInstance(appContext).getLatestAccount();
        return account != null && account.isChatPermission();
    }
}
