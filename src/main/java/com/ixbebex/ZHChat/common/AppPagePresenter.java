package com.ixbebex.ZHChat.common;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixbebex.ZHChat.ActivityTracker;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.ixbebex.ZHChat.model.BaseResponse;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.MultiLoginResponse;
import com.ixbebex.ZHChat.model.RLResetBean;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.main.MainActivity;
import com.ixbebex.ZHChat.model.SignActiveBean;
import com.ixbebex.ZHChat.module.multimodallogin.MultiLoginActivity;
import com.ixbebex.ZHChat.utils.AccountMapper;
import com.ixbebex.ZHChat.utils.DeviceInfoUtil;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.StatusBarUtils;
import com.ixbebex.ZHChat.utils.UuidUtils;
import com.ixbebex.ZHChat.utils.cache.LocalAccount;
import com.ixbebex.ZHChat.utils.cache.LocalAccountCache;
import com.ixbebex.ZHChat.utils.cache.ResponseCallback;
import com.ixbebex.ZHChat.utils.cache.TypeAccount;
import com.ixbebex.ZHChat.utils.database.BroadcastDao;
import com.ixbebex.ZHChat.utils.database.ConversationDao;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.UserInfoDao;
import com.ixbebex.ZHChat.utils.groupavatar.GroupAvatarUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import cn.com.chinamoney.ideal.rmb.R;

/**
 * The app-wide page helpers: silent logins and logouts of the saved accounts, what is kept in
 * preferences after a login and cleared after a logout, the main screen's tabs, and the status bar.
 */
public class AppPagePresenter {

    private static final String TAG = "AppPagePresenter";
    /** The extra that tells MainActivity which tab to show: 0 messages, 1 contacts, 2 workbench. */
    public static final String EXTRA_MAIN_TAB_INDEX = "main_tab_index";
    private static final String TYPE_ACCOUNT_KEY = "typeAccount";

    // ---- navigation ----

    public static void backToMainActivityWithIndex(Context context, int index) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_MAIN_TAB_INDEX, index);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the link in the phone's browser. */
    public static void openSysWebClient(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** A relative image path gets the server address in front; a full http(s) address stays. */
    public static String imgUrlFilterWithIP(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http")) {
            return url;
        }
        return Constant.IP_PATH + url;
    }

    public static boolean isWeChatAppInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Whether the app is in the foreground. */
    public static boolean isActive() {
        return MyApplication.isForeground;
    }

    /** Whether the app is in the background, so a new message is notified. */
    public static boolean isApplactionHide() {
        return !MyApplication.isForeground;
    }

    /**
     * True when the NFC card task must not run on this screen: nobody is logged in, or the
     * screen is the login screen.
     */
    public static boolean skipAfterNFCCheckLoginedPermission(Activity activity) {
        return MyApplication.getInstance().getUserInfo() == null || activity instanceof MultiLoginActivity;
    }

    // ---- status bar ----

    /** A see-through status bar over the content, with the title view padded below it. */
    public static void setImgStyleImmer(Activity activity, View titleView) {
        setImgStyleImmer(activity, titleView, true);
    }

    public static void setImgStyleImmer(Activity activity, View titleView, boolean darkText) {
        StatusBarUtils.makeStatusBarTransparent(activity);
        StatusBarUtils.setStatusBarDarkMode(activity, darkText);
        if (titleView != null) {
            int top = StatusBarUtils.getStatusBarHeight(activity);
            titleView.setPadding(titleView.getPaddingLeft(), top, titleView.getPaddingRight(), titleView.getPaddingBottom());
        }
    }

    /** A see-through status bar over content that keeps clear of it itself. */
    public static void setNormalImmer(Activity activity, boolean darkText) {
        StatusBarUtils.makeStatusBarTransparent(activity);
        StatusBarUtils.setStatusBarDarkMode(activity, darkText);
    }

    public static void setImmerAfterFitsSystemWindows(Activity activity, boolean darkText) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        StatusBarUtils.setStatusBarDarkMode(activity, darkText);
    }

    // ---- badge ----

    private static int unreadTotal(Context context) {
        return ConversationDao.getTotalUnreadCount(context) + BroadcastDao.getUnreadCount(context);
    }

    /** Puts the unread total on the launcher icon (Huawei and Honor launchers). */
    public static void refreshLogoCornerNumber(Context context) {
        try {
            Bundle extra = new Bundle();
            extra.putString("package", context.getPackageName());
            extra.putString("class", "com.ixbebex.ZHChat.module.splash.SplashActivity");
            extra.putInt("badgenumber", MyApplication.getInstance().getUserInfo() == null ? 0 : unreadTotal(context));
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, extra);
        } catch (Exception e) {
            Logger.debug(TAG, "no badge on this launcher: " + e.getMessage());
        }
    }

    /** Puts the unread total on the notification, which the launcher shows on the icon (Xiaomi). */
    public static void refreshLogoCornerNumber(Context context, Notification notification) {
        int count = unreadTotal(context);
        notification.number = count;
        try {
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extraNotification, count);
        } catch (Exception e) {
            Logger.debug(TAG, "no message count on this notification: " + e.getMessage());
        }
    }

    // ---- the user's gender ----

    /** The word for a gender code or word: "0"/"男" male, "1"/"女" female, "2"/"保密" secret. */
    public static String getGender(String sex) {
        if ("0".equals(sex) || "男".equals(sex)) {
            return "男";
        } else if ("1".equals(sex) || "女".equals(sex)) {
            return "女";
        } else if ("2".equals(sex) || "保密".equals(sex)) {
            return "保密";
        }
        return "";
    }

    /** The same, in the app's language. */
    public static String getGender(String sex, Context context) {
        switch (getGenderCode(sex, context)) {
            case "0":
                return context.getString(R.string.male);
            case "1":
                return context.getString(R.string.female);
            case "2":
                return context.getString(R.string.secrecy);
            default:
                return "";
        }
    }

    /** The code the server takes for a gender word or code; "" when it is none. */
    public static String getGenderCode(String sex) {
        switch (getGender(sex)) {
            case "男":
                return "0";
            case "女":
                return "1";
            case "保密":
                return "2";
            default:
                return "";
        }
    }

    public static String getGenderCode(String sex, Context context) {
        if (context.getString(R.string.male).equals(sex)) {
            return "0";
        } else if (context.getString(R.string.female).equals(sex)) {
            return "1";
        } else if (context.getString(R.string.secrecy).equals(sex)) {
            return "2";
        }
        return getGenderCode(sex);
    }

    // ---- the IM SDK's keys of the session ----

    public static String getAppId() {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        return userInfo == null ? "" : userInfo.getAppid();
    }

    public static String getAppToken() {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        return userInfo == null ? "" : userInfo.getApptoken();
    }

    // ---- the saved accounts of each type ----

    /**
     * The account of a type kept for the account switcher (1 foreign, 2 local, 3 IM), or null
     * when none of that type is kept; callers test for null.
     */
    public static TypeAccount getTypeAccount(int accountType) {
        return PreferenceUtils.getObject(TYPE_ACCOUNT_KEY + accountType, TypeAccount.class);
    }

    private static TypeAccount getOrCreateTypeAccount(int accountType) {
        TypeAccount account = getTypeAccount(accountType);
        if (account == null) {
            account = new TypeAccount();
            account.setAccountType(accountType);
        }
        return account;
    }

    public static void putTyAccount(TypeAccount account) {
        PreferenceUtils.putObject(TYPE_ACCOUNT_KEY + account.getAccountType(), account);
    }

    /** Keeps the session of the account that is now in use. */
    public static void putSharedPrefrenceDataAfterLogined(Context context, UserInfo userInfo, int userType) {
        PreferenceUtils.putObject("userInfo", userInfo);
        PreferenceUtils.putString2("token", MyApplication.getInstance().getToken());
        PreferenceUtils.putString2("loginName", userInfo.getLoginname());
        PreferenceUtils.putInt2("local", userType);
        TypeAccount typeAccount = getOrCreateTypeAccount(userType);
        typeAccount.setIdentify(userInfo.getIdentifier());
        typeAccount.setAccountName(userInfo.getLoginname());
        putTyAccount(typeAccount);
    }

    /**
     * Keeps an account of the login that is not the one in use. Its credentials are kept only
     * when it is the type the user logged in with.
     */
    public static void putSharedPrefrenceDataOtherUser(Context context, int loginStatus, UserInfo userInfo, int userSource,
                                                       MultiLoginResponse.InnerMultiLoginInfo info, String loginId,
                                                       String pwd, String randomKey, int loginAccountType) {
        boolean own = userInfo.getUserType() == loginAccountType;
        LocalAccountCache cache = LocalAccountCache.getInstance(context);
        LocalAccount account = AccountMapper.createLocalAccountFull(context, loginStatus,
                own ? loginId : "", own ? pwd : "", own ? randomKey : "", userInfo, info);
        account.setStatus(loginStatus);
        account.setUserSource(userSource);
        LocalAccount cached = cache.getLatestAccountByType(userInfo.getUserType());
        if (cached != null && Objects.equals(cached.getIdentify(), account.getIdentify())) {
            account.setChatPermission(cached.isChatPermission());
            if (TextUtils.isEmpty(account.getAccountName())) {
                account.setAccountName(cached.getAccountName());
            }
        } else {
            account.setChatPermission(true);
        }
        cache.addAccount(account);
        TypeAccount typeAccount = getOrCreateTypeAccount(userInfo.getUserType());
        typeAccount.setIdentify(account.getIdentify());
        typeAccount.setAccountName(account.getAccountName());
        typeAccount.setUserSource(userSource);
        putTyAccount(typeAccount);
    }

    /**
     * After a logout: the stored session of the account in use is forgotten. The user in memory
     * stays, because the kick-off and trial-end handling read it afterwards.
     */
    public static void clearDataAfterLoginOut(Context context) {
        PreferenceUtils.putObject("userInfo", null);
        PreferenceUtils.putString2("token", "");
        LocalAccount account = LocalAccountCache.getInstance(context).getLatestAccount();
        if (account != null) {
            LocalAccountCache.getInstance(context).logoutAccount(account);
        }
    }

    /** After a logout of every account: each saved account loses its credentials. */
    public static void clearMultiDataAfterLoginOut(Context context) {
        PreferenceUtils.putObject("userInfo", null);
        PreferenceUtils.putString2("token", "");
        for (LocalAccount account : new ArrayList<>(LocalAccountCache.getInstance(context).getAccounts())) {
            LocalAccountCache.getInstance(context).logoutAccount(account);
        }
    }

    /** After an account was removed from the phone: what was kept for its type goes too. */
    public static void clearDataAfterDeleteUser(Context context, int accountType) {
        PreferenceUtils.putObject(TYPE_ACCOUNT_KEY + accountType, null);
        if (PreferenceUtils.getInt2("local", -1) == accountType) {
            PreferenceUtils.putObject("userInfo", null);
            PreferenceUtils.putString2("token", "");
        }
    }

    /** The account was disabled: say so, then start over at the login screen. */
    public static void showMultiFrozenDialog(int accountType, String message) {
        Activity top = ActivityTracker.getTopActivity();
        Context context = top != null ? top : MyApplication.appContext;
        DialogUtils.showSingleButtonNonCancelableDialog(context, message, context.getString(R.string.ok), v -> {
            clearMultiDataAfterLoginOut(context);
            ActivityTracker.finishAll();
            MultiLoginActivity.start(context, accountType);
        });
    }

    // ---- silent logins ----

    /** Logs in with saved credentials, telling the listener how it went. */
    public static void doMultiLoginSilent(Map<String, Object> params, IMultiLoginListener listener) {
        doMultiLoginSilentV2(params, false, listener);
    }

    /**
     * A saved-account login. In a token round a refused token is reported through
     * onTokenLoginFail: true when saved credentials can be tried next.
     */
    public static void doMultiLoginSilentV2(Map<String, Object> params, final boolean tokenRound, final IMultiLoginListener listener) {
        ApiSubscriber<MultiLoginResponse> subscriber = new ApiSubscriber<MultiLoginResponse>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(MultiLoginResponse response) {
                MultiLoginResponse.Header header = response.getHeader();
                int code = header != null ? header.getCode() : response.getCode();
                String message = header != null ? header.getMessage() : response.getMessage();
                if (code == 0) {
                    listener.onSuccess(response);
                } else if (code == 10014 && header != null) {
                    listener.onWeakPassword(header.getImuserid(), header.getPwdRandom());
                } else if (tokenRound && code != 90001 && code != 90002) {
                    listener.onTokenLoginFail(hasSavedCredentials());
                } else {
                    listener.onfail(code, message);
                }
            }

            @Override
            public void onError(String msg) {
                listener.onfail(-1, msg);
            }
        };
        ApiClient.getInstance().multiLogin(params, subscriber);
    }

    private static boolean hasSavedCredentials() {
        for (LocalAccount account : LocalAccountCache.getInstance(MyApplication.appContext).getAccounts()) {
            if (!TextUtils.isEmpty(account.getPassword()) && !TextUtils.isEmpty(account.getRandomKey())) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> imParams(LocalAccount account) {
        Map<String, Object> map = new HashMap<>();
        map.put("account", account.getIdentify());
        map.put("token", account.getToken());
        map.put("userFrom", account.getAccountType() + "");
        map.put("deviceNo", DeviceInfoUtil.getDeviceId(MyApplication.appContext));
        return map;
    }

    /** Signs another saved account in to the IM server again, beside the one in use. */
    public static void doResetLoginM(final LocalAccount account) {
        if (account == null) {
            return;
        }
        ApiClient.getInstance().imLogin(imParams(account), new ApiSubscriber<RLResetBean>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(RLResetBean response) {
                Logger.debug(TAG, "doResetLoginM " + account.getAccountType() + " code:" + response.getCode());
            }

            @Override
            public void onError(String msg) {
                Logger.error(TAG, "doResetLoginM " + account.getAccountType() + " " + msg);
            }
        });
    }

    public static void doResetLogoutM(LocalAccount account) {
        doResetLogoutM(account, null);
    }

    /** Signs a saved account out of the IM server. */
    public static void doResetLogoutM(final LocalAccount account, final ResponseCallback<RLResetBean> callback) {
        if (account == null) {
            return;
        }
        ApiClient.getInstance().imLogout(imParams(account), new ApiSubscriber<RLResetBean>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(RLResetBean response) {
                if (callback == null) {
                    return;
                }
                if (response.getCode() == 0) {
                    callback.onSuccess(response);
                } else {
                    callback.onFail(response.getCode(), response.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFail(-1, msg);
                }
            }
        });
    }

    // ---- groups and sign-in ----

    /** Asks for the group; the listener gets its data as JSON, or null when the group is gone. */
    public static void getGroupInfo(String groupId, final OnSucceedListener listener) {
        Map<String, Object> map = new HashMap<>();
        map.put("groupId", groupId);
        ApiClient.getInstance().queryGroupInfo(map, new ApiSubscriber<BaseResponse>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(BaseResponse response) {
                JsonElement data = new Gson().toJsonTree(response).getAsJsonObject().get("data");
                boolean none = data == null || data.isJsonNull() || (data.isJsonArray() && data.getAsJsonArray().size() == 0);
                listener.onSucceed(none ? null : data.toString());
            }

            @Override
            public void onError(String msg) {
                Logger.error(TAG, "getGroupInfo " + msg);
            }
        });
    }

    /** Draws the group's picture from the pictures of its first nine members. */
    public static void groupAvatar(Context context, Groupbean group) {
        List<String> paths = new ArrayList<>();
        for (RelationshipBean relationship : DataBaseUtil.getGroupRelationships(context, group.getMultiChatID())) {
            UserInfo member = UserInfoDao.getUserByIdentifier(context, relationship.getSubID());
            if (member != null && !TextUtils.isEmpty(member.getAvatar())) {
                paths.add(member.getAvatar());
            }
            if (paths.size() == 9) {
                break;
            }
        }
        GroupAvatarUtil.updateGroupAvatar(group.getMultiChatID(), paths.toArray(new String[0]), false);
    }

    /** Signs the user in to the event of the scanned code. */
    public static void checkSign(final Context context, SignActiveBean sign) {
        Map<String, Object> map = new HashMap<>();
        map.put("enteredId", sign.getEnteredId());
        map.put("userFrom", sign.getUserFrom());
        ApiClient.getInstance().addOrCancelSignin(map, new ApiSubscriber<BaseResponse3>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(BaseResponse3 response) {
                DialogUtils.showSingleButtonDialog(context, response.getCode() == 0 ? "签到成功" : response.getMessage(),
                        context.getString(R.string.ok), null);
            }

            @Override
            public void onError(String msg) {
                DialogUtils.showSingleButtonDialog(context, msg, context.getString(R.string.ok), null);
            }
        });
    }
}
