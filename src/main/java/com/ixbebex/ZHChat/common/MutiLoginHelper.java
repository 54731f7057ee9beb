/*
 * Manages a session that holds several linked accounts of types 1, 2 and 3, where type 3 is the
 * base account the others bind to and the one most requests are built from. Multi-login responses
 * from the server go through updateLoginData, which picks the account type that becomes current,
 * stores every returned account in LocalAccountCache and the session, and writes "loginout_type"
 * preference tags that later decide which account to fall back to. Bind, unbind, disable, switch
 * and password-change entry points reach that path through a multiLogin request or a cached
 * account, then slientLoginReset, initMain or jumpMain rebuild the main screen. The two static
 * dialogs and the last seen binding fingerprint are shared across calls, and most entry points are
 * synchronized on the class.
 */
package com.ixbebex.ZHChat.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import com.huawei.android.pushagent.PushManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;
import com.ixbebex.ZHChat.ActivityTracker;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiClient2;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.chat.UnreadCounter;
import com.ixbebex.ZHChat.comet.ImCometHelper;
import com.ixbebex.ZHChat.comet.TradeCalendarManager;
import com.ixbebex.ZHChat.model.AccountManagerInfo;
import com.ixbebex.ZHChat.model.BaseResponse;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.CacheBean;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.model.MultiLoginResponse;
import com.ixbebex.ZHChat.model.RLResetBean;
import com.ixbebex.ZHChat.model.TrialChatPermission;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.main.MainActivity;
import com.ixbebex.ZHChat.module.multimodallogin.MultiLoginActivity;
import com.ixbebex.ZHChat.module.trial.register.TrialRegisterHelper;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageManager;
import com.ixbebex.ZHChat.ronglian.util.MessageTransUtil;
import com.ixbebex.ZHChat.ronglian.util.RongXinSdkHelper;
import com.ixbebex.ZHChat.utils.AccountMapper;
import com.ixbebex.ZHChat.utils.AppVersionUtils;
import com.ixbebex.ZHChat.utils.DeviceInfoUtil;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.GsonUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.UuidUtils;
import com.ixbebex.ZHChat.utils.cache.LocalAccount;
import com.ixbebex.ZHChat.utils.cache.LocalAccountCache;
import com.ixbebex.ZHChat.utils.cache.ResponseCallback;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2;
import com.ixbebex.ZHChat.utils.database.CacheHelper;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;
import com.ixbebex.ZHChat.view.SwitchStatusDialog2;
import com.ixbebex.agentweb.AgentWebHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MutiLoginHelper {
    /**
     * Holds the account-disabled dialog so that a later call to showDisableAccountDialog can
     * dismiss the one already on screen before showing a new one, keeping at most one of these
     * dialogs visible.
     */
    private static Dialog dialog = null;
    /**
     * Holds the base-identity-disabled dialog shown by showIMDialog, used the same way as dialog
     * to dismiss a previous instance before a new one is shown.
     */
    private static Dialog mImDialog = null;

    /**
     * Fingerprint of the last binding set handled by multiDataRefresh (passport, type-2 login name
     * and type-1 login name joined together); when the next refresh produces the same string the
     * method returns without sending any request.
     */
    private static String accountInfo = "";

    /**
     * Sets the file-send permission flag, asking the server only when Constant.isFromLocal() is
     * true; otherwise the flag is left granted.
     */
    public static void assertSendFilePermission() {
        // Granted by default; because onError and onSuccess are empty, the flag stays true when
        // the check is skipped or the request fails, and only a response carrying error code
        // 900660 turns it off.
        UserPermission.fileSendPermission = true;
        if (!Constant.isFromLocal()) {
            return;
        }
        ApiSubscriber<BaseResponse> downloadSubscriber = new ApiSubscriber<BaseResponse>(UuidUtils.randomUuid()) {
            @Override
            public void onError(String errorMsg) {
            }

            @Override
            public void onSuccess(BaseResponse response) {
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                // The base subscriber's onNext runs first, then the raw response is inspected for
                // the error code, which the empty onSuccess never sees.
                super.onNext(baseResponse);
                if (baseResponse != null && baseResponse.getError_code() == 900660) {
                    UserPermission.fileSendPermission = false;
                }
            }
        };
        // The check is keyed by the current identifier and token, so it reflects whichever account
        // the session holds at call time.
        Map<String, Object> map = new HashMap<>();
        map.put("userlogin", MyApplication.getInstance().getIdentifier2());
        map.put("token", MyApplication.getInstance().getToken());
        ApiClient.getInstance().checkFileSendPermission(map, downloadSubscriber);

    }

    /**
     * Chooses the account type to land on after a login; only a type-3 login with more than one
     * cached account is redirected to a type-2 or type-1 account. Active (status 0) type 2 wins
     * first if it has its own tag or the base tag is 2 or unset, then type 1 under the same test,
     * then any active type 2, then any active type 1, else 3. Example: base tag 1, type 2 active
     * with no tag, type 1 disabled: the first two tests fail and the third returns 2.
     */
    private static int assertUserStateOnlyIM(Activity activity, int userType) {
        List<LocalAccount> accounts = LocalAccountCache.getInstance(activity).getAccounts();
        if (userType == 3 && accounts.size() > 1) {
            LocalAccount rmbCache = LocalAccountCache.getInstance(activity).getLatestAccountByType(2);
            LocalAccount fxCache = LocalAccountCache.getInstance(activity).getLatestAccountByType(1);
            LocalAccount imCache = LocalAccountCache.getInstance(activity).getLatestAccountByType(3);
            int logInType = -1;
            if (imCache != null) {
                // Base tag is read under the type-3 account's user id; -1 means no tag was ever
                // recorded, which the tests below treat like tag 2.
                logInType = PreferenceUtils.getInt2("loginout_type" + imCache.getUser_id(), -1);
            }
            // An own tag other than -1 on the type-2 account means a logout was recorded for it by
            // dealLoginOutTag or setLoginTag, so it is preferred over type 1.
            if (rmbCache != null && rmbCache.getStatus() == 0 && (PreferenceUtils.getInt2("loginout_type" + rmbCache.getIdentify(), -1) != -1 || logInType == 2 || logInType == -1)) {
                return rmbCache.getAccountType();
            } else if (fxCache != null && fxCache.getStatus() == 0 && (PreferenceUtils.getInt2("loginout_type" + fxCache.getIdentify(), -1) != -1 || logInType == 2 || logInType == -1)) {
                return fxCache.getAccountType();
            } else if (rmbCache != null && rmbCache.getStatus() == 0) {
                return rmbCache.getAccountType();
            } else if (fxCache != null && fxCache.getStatus() == 0) {
                return fxCache.getAccountType();
            } else {
                return 3;
            }
        } else {
            // Logins as type 1 or 2, or a type-3 login with only one cached account, keep the
            // requested type.
            return userType;
        }
    }

    /**
     * Performs a full logout back to the login screen: counters, calendar flag, permission tags,
     * session and identifier are cleared, the login screen is started, the caller finishes with
     * RESULT_OK, a logout event is posted, the comet connection is paused and the user status
     * cache is emptied.
     */
    public static void dealLogin(Activity activity) {
        UnreadCounter.clearAll();
        // USER_FROM is parsed as an int and passed to the login screen; a non-numeric value throws
        // NumberFormatException before anything else after the counter reset runs.
        int from = Integer.parseInt(Constant.USER_FROM);
        TradeCalendarManager.loaded = false;
        // Records the logout tag from the current user info, so it is placed before the session
        // and identifier are cleared below.
        dealLoginOutTag();
        UserPermission.authTagMap.clear();
        MyApplication.getInstance().clearSession();
        MyApplication.getInstance().setIdentifier(null);
        AppPagePresenter.clearMultiDataAfterLoginOut(activity);
        MultiLoginActivity.start(activity, from);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        // Posted after the login screen has been started and the caller finished, so listeners
        // react once navigation is already under way.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.LOGIN_OUT_SUCCEED_CODE, ""));
        AppPagePresenter.refreshLogoCornerNumber(activity);
        ImCometHelper.getInstance().pause();
        UserStatusCache.Companion.clearUserCache();
    }

    /**
     * 登出的时候，记录导致多用户登录的账户
     */
    private static void dealLoginOutTag() {
        // No tag is written when there is no user info in the session.
        if (MyApplication.getInstance().getUserInfo() == null) {
            return;
        }
        // Types 1 and 2 are keyed by identifier and type 3 by user id, the same keys read by
        // assertUserStateOnlyIM and written by setLoginTag; the stored value is the user type
        // itself, e.g. a type-2 user with identifier "abc" stores 2 under "loginout_typeabc".
        if (MyApplication.getInstance().getUserInfo().getUserType() != 3) {
            PreferenceUtils.putInt2("loginout_type" + MyApplication.getInstance().getUserInfo().getIdentifier(), MyApplication.getInstance().getUserInfo().getUserType());
        } else {
            PreferenceUtils.putInt2("loginout_type" + MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getUserType());
        }
    }

    /**
     * 多账号登录时 账号被禁用
     */
    public static synchronized void diableAccount(int loginName, String imUrl) {
        // Handles an account of type loginName being disabled: with one cached account only a
        // frozen dialog is shown, otherwise the accounts are re-queried through the type-3
        // credentials and the session rebuilt around another account.
        LocalAccountCache localAccountManager = LocalAccountCache.getInstance(MyApplication.appContext);
        List<LocalAccount> accounts = localAccountManager.getAccounts();
        LocalAccount imlocalAccount = localAccountManager.getLatestAccountByType(3);
        // With a single cached account there is nothing to switch to, so the frozen dialog is the
        // whole response and no request is sent.
        if (accounts.size() == 1) {
            AppPagePresenter.showMultiFrozenDialog(loginName, LanguageHelper.getAppString(R.string.Your_account_has_been_disabled));
            return;
        }
        // Copied into a final local so the anonymous subscriber can capture it.
        final int finalAccType = loginName;
        // Any error, or a header carrying a non-zero code, finishes every tracked activity and
        // opens the login screen from the application context.
        ApiSubscriber<MultiLoginResponse> subscriber = new ApiSubscriber<MultiLoginResponse>(UuidUtils.randomUuid()) {
            @Override
            public void onError(String errorMsg) {
                Logger.error("syncBindAndUnBind", errorMsg);
                ActivityTracker.finishAll();
                Intent intent = new Intent(MyApplication.appContext, MultiLoginActivity.class);
                MyApplication.appContext.startActivity(intent);
            }

            @Override
            public void onSuccess(MultiLoginResponse multiLoginResponse) {
                MultiLoginResponse.Header header = multiLoginResponse.getHeader();
                // A missing header is treated like success and falls through to the data update.
                if (header != null && header.getCode() != 0) {
                    ActivityTracker.finishAll();
                    Intent intent = new Intent(MyApplication.appContext, MultiLoginActivity.class);
                    MyApplication.appContext.startActivity(intent);
                    return;
                }
                // The disabled type goes in as getFrozenAccountUserType, which makes
                // updateLoginData pick a replacement account; the returned flag says whether the
                // current account was replaced and the disable dialog is needed.
                boolean showFrozenDialog = updateLoginData(
                        finalAccType,
                        -1,
                        -1,
                        MyApplication.appContext,
                        imlocalAccount.getAccountType(),
                        multiLoginResponse.getData(),
                        multiLoginResponse.getHeader(),
                        imlocalAccount.getAccountName(),
                        imlocalAccount.getPassword(),
                        imlocalAccount.getRandomKey()
                );
                // Runs after updateLoginData so the login resets act on the session type it has
                // just chosen.
                slientLoginReset(MyApplication.appContext);
                EventBus.getDefault().post(new EventMessage<String>(EventMessage.TYPE_MULTI_BIND));
                if (showFrozenDialog) {
                    // The dialog receives the latest account overall and the type-3 account as
                    // read after the update, so the confirm button can switch to whichever of them
                    // is still active.
                    showDisableAccountDialog(finalAccType, localAccountManager.getLatestAccount(), localAccountManager.getLatestAccountByType(3));// 弹框
                }
            }
        };
        // The request is built from the type-3 account; when it is missing or has no token, only
        // appType, completeCode, deviceNo and versionCode are sent.
        Map<String, String> map = new HashMap<>();
        map.put("appType", 2 + "");
        map.put("completeCode", "");
        map.put("deviceNo", DeviceInfoUtil.getDeviceId(MyApplication.appContext));
        if (imlocalAccount != null && !TextUtils.isEmpty(imlocalAccount.getToken())) {
            map.put("loginName", imlocalAccount.getAccountName());
            map.put("randkey", imlocalAccount.getRandomKey());
            map.put("syscode", "");
            // When a random key or password is stored, an empty token is sent so the server logs
            // in with those credentials; otherwise the stored token is used.
            if (!TextUtils.isEmpty(imlocalAccount.getRandomKey()) || !TextUtils.isEmpty(imlocalAccount.getPassword())) {
                map.put("token", ""); // 使用用户名密码登录是，不传token
            } else {
                map.put("token", imlocalAccount.getToken());
            }
            map.put("userFrom", imlocalAccount.getAccountType() + "");
            map.put("userpasswd", imlocalAccount.getPassword());
        }
        // Version code is always sent, whichever credentials were added above.
        map.put("versionCode", AppVersionUtils.getVersionCode(MyApplication.appContext));
        ApiClient.getInstance().multiLogin(map, subscriber);
    }

    /**
     * 多账号切换（切换时账号已经登录过）
     */
    public static synchronized void doSwitchMultiLogin(final Activity activity, final int userType) {
        // Read before switchLoginUpdateData changes the account, and handed to initMain, which
        // configures message URLs from its connector, lvs and fileserver.
        final LocalAccount lastedCache = LocalAccountCache.getInstance(activity).getLatestAccountByType(userType);
        // In the foreground a switching-status dialog drives the switch from its animation
        // callbacks; in the background the same steps run at once.
        if (MyApplication.isForeground) {
            SwitchStatusDialog2 statusDialog = new SwitchStatusDialog2(ActivityTracker.getTopActivityOr(activity));
            statusDialog.setListener(new SwitchStatusDialog2.AnimationListener() {
                @Override
                public void onAnimationStart() {
                    // The switch is applied when the animation starts; switchLoginUpdateData also
                    // calls initMain again once the remote user and chat permission have loaded,
                    // so initMain can run twice per switch.
                    switchLoginUpdateData(activity, userType);
                    initMain(activity, MyApplication.getInstance().getUserInfo(), false, lastedCache);
                    // A caller other than MainActivity is asked to finish both at animation start
                    // and at animation end.
                    if (!(activity instanceof MainActivity)) {
                        activity.finish();
                    }

                }

                @Override
                public void onAnimationEnd() {
                    if (!(activity instanceof MainActivity)) {
                        activity.finish();
                    }
                }
            });
            statusDialog.show();
        } else {
            // Same order as the foreground path without the dialog: update data, rebuild the main
            // screen, then finish a non-main caller.
            switchLoginUpdateData(activity, userType);
            initMain(activity, MyApplication.getInstance().getUserInfo(), false, lastedCache);
            if (!(activity instanceof MainActivity)) {
                activity.finish();
            }
        }
    }

    /**
     * 用户登录时试试获取另一种账户的权限
     */
    private static synchronized void getOtherTypeChatPermission() {
        // For a type-1 or type-2 session, refreshes the chat permission of the latest cached
        // account of the other type; a type-3 session or no such account ends the call with no
        // request.
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        int currentUserType = userInfo.getUserType();
        if (currentUserType == 3) {
            return;
        }
        // Type 2 pairs with type 1 and any other non-3 type pairs with 2, e.g. current type 1
        // gives otherType 2.
        int otherType = currentUserType == 2 ? 1 : 2;
        LocalAccount localAccount = LocalAccountCache.getInstance(MyApplication.appContext).getLatestAccountByType(otherType);
        if (localAccount == null) {
            return;
        }
        TrialRegisterHelper.queryChatPermission(
                localAccount.getIdentify(),
                localAccount.getToken(),
                localAccount.getAccountType(),
                new OnUniversalListener<TrialChatPermission>() {
                    @Override
                    public void onSuccess(TrialChatPermission data) {
                        // Permission is granted only when the first auth tag equals 1; a null or
                        // empty tag array denies it, and the account is re-saved either way.
                        int[] authTags = data.getAuths();
                        if (authTags != null && authTags.length > 0) {
                            localAccount.setChatPermission(authTags[0] == 1);
                        } else {
                            localAccount.setChatPermission(false);
                        }
                        LocalAccountCache.getInstance(MyApplication.appContext).addAccount(localAccount);
                    }

                    // A failed query leaves the cached flag as it was.
                    @Override
                    public void onFail(String code, String message) {
                    }
                });
    }

    /**
     * Returns the user info stored under "imIdealuserInfo" plus the user id of the latest type-3
     * account, or null when no type-3 account is cached; the entry is written by updateLoginData
     * and updateImUsreinfo.
     */
    public static UserInfo getSPImUsreinfo(Context context) {
        LocalAccount localaccount = LocalAccountCache.getInstance(context).getLatestAccountByType(3);
        if (localaccount != null) {
            return PreferenceUtils.getObject("imIdealuserInfo" + localaccount.getUser_id(), UserInfo.class);
        }
        return null;
    }

    /**
     * Sends a logout for the current identifier, token and USER_FROM; both callbacks are empty, so
     * the result and any error are ignored.
     */
    public static void imLoginOut() {
        String uuid = UuidUtils.randomUuid();
        ApiSubscriber<BaseResponse3> loginSubscriber = new ApiSubscriber<BaseResponse3>(uuid) {
            @Override
            public void onError(String errorMsg) {
            }

            @Override
            public void onSuccess(BaseResponse3 baseResponse) {
            }
        };
        HashMap<String, Object> map = new HashMap<>();
        map.put("account", MyApplication.getInstance().getIdentifier2());
        map.put("token", MyApplication.getInstance().getToken());
        map.put("userFrom", Constant.USER_FROM);
        ApiClient.getInstance().imLogout(map, loginSubscriber);
    }

    /**
     * Rebuilds the app around the account just chosen: reports the push token, configures message
     * URLs from accountCache, checks file permission, starts sync, forces a messaging SDK login,
     * sets isReady, finishes other activities, posts update events and starts MainActivity.
     * accountCache must be non-null since its URL fields are read directly.
     */
    static void initMain(Activity activity, UserInfo userInfo, boolean changeActivity, LocalAccount accountCache) {
        String hwToken = MiscUtils.getPushToken();
        // The push token is reported to the messaging SDK and notifications enabled only when a
        // token is present.
        if (!TextUtils.isEmpty(hwToken)) {
            ECDevice.reportHuaWeiToken(hwToken);
            PushManager.enableReceiveNotifyMsg(MyApplication.getInstance(), true);
        }
        MyApplication.getInstance().initPush();
        MessageTransUtil.initUrlConfig(accountCache.getConnector(), accountCache.getLvs(), accountCache.getFileserver());
        assertSendFilePermission();
        MyApplication.getInstance().startSyncService();
        WorkStageManager.getInstance().setActionConfig(null);
        RongXinSdkHelper.initWithMode(MyApplication.appContext, ECInitParams.LoginMode.FORCE_LOGIN);
        MyApplication.isReady = true;
        // The caller is spared because it starts MainActivity below, and an existing MainActivity
        // is spared so it can receive the events that follow.
        for (Activity a : ActivityTracker.getActivities()) {
            if (a != activity && !(a instanceof MainActivity))
                a.finish();
        }
        // The update events are posted before MainActivity is started, so an already running
        // MainActivity refreshes for the new account.
        EventBus.getDefault().post(new EventMessage<String>(EventMessage.TYPE_MULTI_UPDATE_MAINACTIVITY));
        EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_USER_INFOMATION_CODE, userInfo));
        activity.startActivity(new Intent((Context) activity, MainActivity.class));
        // With changeActivity false, as every call in this class passes, the caller is left open
        // here and the calling code decides whether to finish it.
        if (changeActivity && !(activity instanceof MainActivity))
            activity.finish();
    }

    private static synchronized void isDoMultiLoginInfo(Activity activity, int bindType) {
        // Bind refresh: forwards with isOnlyIm false, which in turn passes no unbind type and
        // bindType as the account type being logged in.
        isDoMultiLoginInfo(activity, bindType, false);
    }

    private static synchronized void isDoMultiLoginInfoUnbind(Activity activity, int unbindType) {
        // Unbind refresh: the removed type goes in as unbindUserType with no current login type,
        // steering updateLoginData into its replacement branch.
        isDoMultiLoginInfo(activity, unbindType, -1, false);
    }

    private static void jumpMain(Activity activity) {
        // Clears the workstage action config before entering the main screen.
        WorkStageManager.getInstance().setActionConfig(null);
        // 存在基础用户 跳转到主界面
        LocalAccount accountCache = LocalAccountCache.getInstance(activity).getLatestAccount();
        // Whether the user source is 2 or not, the steps are the same: start sync, start
        // MainActivity, finish every tracked non-main activity and then the caller.
        if (accountCache.getUserSource() == 2) {
            MyApplication.getInstance().startSyncService();
            activity.startActivity(new Intent(activity, MainActivity.class));
            for (Activity activitys : ActivityTracker.getActivities()) {
                if (!(activitys instanceof MainActivity)) {
                    activitys.finish();
                }
            }
            activity.finish();
        } else {
            MyApplication.getInstance().startSyncService();
            activity.startActivity(new Intent((Context) activity, MainActivity.class));
            for (Activity activitys : ActivityTracker.getActivities()) {
                if (!(activitys instanceof MainActivity)) {
                    activitys.finish();
                }
            }
            activity.finish(); // 直接finish当前Acitivty
        }
    }

    /**
     * 根据账户管理信息同步本地的绑定与解绑状态
     */
    public static synchronized void multiDataRefresh(AccountManagerInfo accountManagerInfo) {
        // Builds the fingerprint by joining passport, type-2 login name and type-1 login name with
        // no separator, null or empty parts becoming "", e.g. passport "p1", no type-2 name and
        // type-1 name "f1" give "p1f1".
        String newData = (TextUtils.isEmpty(accountManagerInfo.getPassport()) ? "" : accountManagerInfo.getPassport())
                + ""
                + (TextUtils.isEmpty(accountManagerInfo.getRmbLoginName()) ? "" : accountManagerInfo.getRmbLoginName())
                + (TextUtils.isEmpty(accountManagerInfo.getFxLoginName()) ? "" : accountManagerInfo.getFxLoginName());
        Logger.error("multiDataRefresh", "oldData-->" + accountInfo + "     -->" + newData);
        Logger.error("multiDataRefresh", "AccountManagerInfo-->" + accountManagerInfo.toString());
        // An unchanged binding set returns before any lookup or request.
        if (TextUtils.equals(accountInfo, newData)) {
            return;
        }
        // Stored before any request goes out, and onError of that request only logs, so a binding
        // set is handled once even if its request fails.
        accountInfo = newData;
        LocalAccountCache localAccountCache = LocalAccountCache.getInstance(ActivityTracker.getTopActivity());
        LocalAccount imAccount = localAccountCache.getLatestAccountByType(3);
        LocalAccount rmbAccount = localAccountCache.getLatestAccountByType(2);
        LocalAccount fxAccount = localAccountCache.getLatestAccountByType(1);
        String rmbLoginName = accountManagerInfo.getRmbLoginName();
        String fxLoginName = accountManagerInfo.getFxLoginName();
        String passport = accountManagerInfo.getPassport();
        Logger.error("multiDataRefresh", "LocalAccount-->im-->" + (imAccount == null ? "im null" : imAccount.toString()));
        Logger.error("multiDataRefresh", "LocalAccount-->rmbAccount-->" + (rmbAccount == null ? "rmbAccount null" : rmbAccount.toString()));
        Logger.error("multiDataRefresh", "LocalAccount-->whAccount-->" + (fxAccount == null ? "whAccount null" : fxAccount.toString()));
        // At most one bind or unbind is started per call, checked in this order: base account,
        // then type 2, then type 1. Here a passport exists on the server but no type-3 account is
        // cached, so type 3 is bound.
        if (!TextUtils.isEmpty(passport) && imAccount == null) {
            isDoMultiLoginInfo(ActivityTracker.getTopActivity(), 3);
            return;
        }
        // The passport is gone but a type-3 account is cached: it is unbound only when a type-1 or
        // type-2 account remains, otherwise nothing is done.
        if (TextUtils.isEmpty(passport) && imAccount != null) {
            if (rmbAccount == null && fxAccount == null) {
                return;
            }
            updateMultiUnBind(ActivityTracker.getTopActivity(), 3);
            return;
        }
        // A type-2 login name exists on the server without a cached type-2 account, so type 2 is
        // bound.
        if (!TextUtils.isEmpty(rmbLoginName) && rmbAccount == null) {
            isDoMultiLoginInfo(ActivityTracker.getTopActivity(), 2);
            return;
        }
        // The type-2 name is gone while a type-2 account is cached; it is unbound only when its
        // user source is 1, and the call returns either way, so type 1 is not examined until a
        // later refresh.
        if (TextUtils.isEmpty(rmbLoginName) && rmbAccount != null) {
            if (rmbAccount.getUserSource() == 1) {
                updateMultiUnBind(ActivityTracker.getTopActivity(), 2);
            }
            return;
        }
        // Same rules for type 1: bind when the server has a name but nothing is cached, unbind
        // when the name is gone and the cached account's user source is 1.
        if (!TextUtils.isEmpty(fxLoginName) && fxAccount == null) {
            isDoMultiLoginInfo(ActivityTracker.getTopActivity(), 1);
        } else if (TextUtils.isEmpty(fxLoginName) && fxAccount != null && fxAccount.getUserSource() == 1) {
            updateMultiUnBind(ActivityTracker.getTopActivity(), 1);
        }
    }

    private static void queryAccountPhoneAndEmail(final Context context) {
        // Needs a cached type-3 account; without one no request is sent.
        LocalAccount imacc = LocalAccountCache.getInstance(context).getLatestAccountByType(3);
        if (imacc == null)
            return;
        // A response with code 0 rewrites the type-3 account name and its lookup cache through
        // updateIMCacheData; other codes and errors are only logged.
        ApiSubscriber<AccountManagerInfo> queryAccountSubscriber = new ApiSubscriber<AccountManagerInfo>(UuidUtils.randomUuid()) {
            @Override
            public void onError(String errorMsg) {
                Logger.error("queryAccountPhoneAndEmail", errorMsg);
            }

            @Override
            public void onSuccess(AccountManagerInfo accountManagerInfo) {
                if (accountManagerInfo.getCode() == 0) {
                    // 获取到用户绑定的邮箱和手机
                    updateIMCacheData(context, accountManagerInfo);
                } else {
                    Logger.error("queryAccountPhoneAndEmail", accountManagerInfo.getMessage());
                }
            }
        };
        HashMap<String, Object> map = new HashMap<>();
        map.put("userlogin", MyApplication.getInstance().getLoginName());
        map.put("token", MyApplication.getInstance().getToken());
        // The session must hold user info, since its type is read here without a null check.
        map.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        map.put("useragent", "Android");
        ApiClient.getInstance().queryAccountInfo(map, queryAccountSubscriber);
    }

    /**
     * 登录成功后，刷新用户信息，非IM账号则请求是否有chat权限
     */
    public static void refreshLoginUserInfo(
            Context context,
            LocalAccount localAccount,
            int userType,
            boolean isJumpToMain) {
        // The token is captured before the asynchronous load so the chat-permission query and
        // saveLoginSession use the token current when this method was called.
        final String finalLogintoken = MyApplication.getInstance().getToken();
        // Loads the remote user, then handles type 3 and types 1 and 2 differently; results for a
        // user whose type differs from Constant.USER_FROM are ignored.
        UserInfoCache2.getInstance(context).loadRemoteUser(MyApplication.getInstance().getIdentifier2(), userInfo -> {
            if (userType == 3) {
                // Only a user of the type the app was started for is applied, so a late response
                // for another account type does not overwrite the session.
                if (Constant.USER_FROM.equals(String.valueOf(userInfo.getUserType()))) {
                    // The review fields and verified message are taken from the stored type-3 user
                    // info; if none is stored, nothing is applied and no navigation happens.
                    UserInfo userInfoCache = MutiLoginHelper.getSPImUsreinfo(context);
                    if (userInfoCache != null) {
                        userInfo.setRmbReviewed(userInfoCache.getRmbReviewed());
                        userInfo.setFxReviewed(userInfoCache.getFxReviewed());
                        userInfo.setVerifiedMessage(userInfoCache.getVerifiedMessage());
                        MyApplication.getInstance().setUserInfo(userInfo);
                        if (isJumpToMain) {
                            skipMainUI((Activity) context);
                        }
                    }
                }
            } else {
                // Types 1 and 2 need the chat permission first; the session is saved and
                // navigation happens only after it succeeds, and a failure leaves everything
                // unchanged.
                TrialRegisterHelper.queryChatPermission(
                        MyApplication.getInstance().getIdentifier2(),
                        finalLogintoken,
                        userInfo.getUserType(),
                        new OnUniversalListener<TrialChatPermission>() {
                            @Override
                            public void onSuccess(TrialChatPermission data) {
                                if (Constant.USER_FROM.equals(String.valueOf(userInfo.getUserType()))) {
                                    // First auth tag equal to 1 grants chat permission; a null or
                                    // empty array denies it.
                                    int[] authTags = data.getAuths();
                                    if (authTags != null && authTags.length > 0) {
                                        localAccount.setChatPermission(authTags[0] == 1);
                                    } else {
                                        localAccount.setChatPermission(false);
                                    }
                                    LocalAccountCache.getInstance(context).addAccount(localAccount);
                                    // Session saved with the token captured at call time, then
                                    // skipMainUI runs if requested and update events are posted.
                                    MyApplication.getInstance().saveLoginSession(userInfo, finalLogintoken);
                                    if (isJumpToMain) {
                                        skipMainUI((Activity) context);
                                    }
                                    EventBus.getDefault().post(new EventMessage<String>(327734));
                                    EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_USER_INFOMATION_CODE, userInfo));
                                }
                            }

                            @Override
                            public void onFail(String code, String message) {

                            }
                        });
            }
        });
    }

    /**
     * 记录当前登录的账户类型
     */
    private static void setLoginTag(Context context, int userType) {
        // Latest account of the type being logged in, used only when no type-3 account is cached.
        LocalAccount rmbCache = LocalAccountCache.getInstance(context).getLatestAccountByType(userType);
        LocalAccount imCache = LocalAccountCache.getInstance(context).getLatestAccountByType(3);
        // With a type-3 account cached, the tag goes only under its user id with value userType,
        // e.g. switching to type 2 stores 2 there, which assertUserStateOnlyIM later reads as the
        // base tag.
        if (imCache != null) {
            PreferenceUtils.putInt2("loginout_type" + imCache.getUser_id(), userType);
        } else {
            if (rmbCache != null) {
                // Without a type-3 account, the chosen account is tagged with userType and the
                // other non-3 account's tag is reset to -1, so only one of the two carries a tag.
                PreferenceUtils.putInt2("loginout_type" + rmbCache.getIdentify(), userType);
                int otherType = userType == 2 ? 1 : 2;
                LocalAccount ohterCache = LocalAccountCache.getInstance(context).getLatestAccountByType(otherType);
                if (ohterCache != null) {
                    PreferenceUtils.putInt2("loginout_type" + ohterCache.getIdentify(), -1);
                }
                PreferenceUtils.putInt2("loginout_type" + rmbCache.getIdentify(), userType);
            }
        }
        // The "local" key always receives the type being logged in, whichever branch ran above.
        PreferenceUtils.putInt2("local", userType);
    }

    /**
     * 展示禁用账号弹框
     */
    private static void showDisableAccountDialog(final int type, final LocalAccount localAccount, final LocalAccount imlocalAccount) {
        // A previous disable dialog is dismissed first so two are never stacked.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The message names the disabled type: type 2 selects the rmb text and any other type the
        // fx text; the dialog cannot be cancelled, so the user must press the button.
        dialog = DialogUtils.showSingleButtonNonCancelableDialog(MyApplication.appContext, LanguageHelper.getAppString(type == 2 ? R.string.your_rmb_account_is_disabled
                : R.string.your_fx_account_is_disabled), LanguageHelper.getAppString(R.string.Sure), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On confirm: an active latest account is switched to; a disabled one shows a
                // second non-cancelable dialog for its own type and then falls back to the base
                // account; no account at all falls back at once.
                if (localAccount != null && localAccount.getStatus() == 0) {
                    doSwitchMultiLogin(ActivityTracker.getTopActivity(), localAccount.getAccountType());
                } else if (localAccount != null && localAccount.getStatus() != 0) {
                    DialogUtils.showSingleButtonNonCancelableDialog(MyApplication.appContext, LanguageHelper.getAppString(localAccount.getAccountType() == 1 ? R.string.your_fx_account_is_disabled : R.string.your_rmb_account_is_disabled), LanguageHelper.getAppString(R.string.Sure), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showIMDialog(imlocalAccount);
                        }
                    });
                } else {
                    showIMDialog(imlocalAccount);
                }
            }
        });
    }

    private static void showIMDialog(LocalAccount imlocalAccount) {
        // An active base account is switched to; a disabled one gets a dialog whose button logs
        // out completely; a null account does nothing.
        if (imlocalAccount != null && imlocalAccount.getStatus() == 0) {
            doSwitchMultiLogin(ActivityTracker.getTopActivity(), imlocalAccount.getAccountType());
        } else if (imlocalAccount != null && imlocalAccount.getStatus() != 0) {
            // A previous base-disabled dialog is dismissed before the new one is stored in
            // mImDialog.
            if (mImDialog != null && mImDialog.isShowing()) {
                mImDialog.dismiss();
            }
            mImDialog = DialogUtils.showSingleButtonNonCancelableDialog(MyApplication.appContext, LanguageHelper.getAppString(R.string.The_basic_identity_disabled), LanguageHelper.getAppString(R.string.Sure), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dealLogin(ActivityTracker.getTopActivity());
                }
            });
        }
    }


    public static void skipMainUI(Activity activity) {
        // Finishes a login by configuring IP and Retrofit for the user's type, saving session,
        // tags and permission map, resetting the other accounts, and then entering the main
        // screen, with extra account queries unless the early exit below applies.
        MyApplication instance = MyApplication.getInstance();
        final UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        LocalAccount accountCache = LocalAccountCache.getInstance(instance).getLatestAccount();
        // Returns without navigation when the session has no user info or no account is cached.
        if (userInfo == null || accountCache == null) {
            Logger.error("MutiLoginHelper", "skipMainUI failed, userInfo is null");
            return;
        }
        // IP config and Retrofit are switched to the user's type before any request below, so
        // those requests go to that type's servers.
        Constant.switchIPConfig(userInfo.getUserType());
        ApiClient2.initRetrofit(userInfo.getUserType());
        UserPermission.authTagMap.put(userInfo.getIdentifier(), userInfo.getAuthtag());
        int userType = userInfo.getUserType();
        MyApplication.getInstance().saveLoginSession(userInfo, MyApplication.getInstance().getToken());
        // Tag written after the session is saved, then the other accounts are reset relative to
        // this user's type.
        setLoginTag(instance, userType);
        slientLoginReset(instance);
        MessageTransUtil.initUrlConfig(userInfo.getConnector(), userInfo.getLvs(), userInfo.getFileserver());
        // When the app was started as type 3 and the account's organization name check is false,
        // the main screen is entered directly, skipping permission, phone/email and
        // chat-permission queries.
        if (Constant.USER_FROM.equals(String.valueOf(3))) {
            if (accountCache != null && !accountCache.isCheckNameOrganization()) {
                jumpMain(activity);
                return;
            }
        }

        assertSendFilePermission();
        queryAccountPhoneAndEmail(instance);

        getOtherTypeChatPermission();
        // The refresh runs with isJumpToMain false because jumpMain below already navigates.
        refreshLoginUserInfo(activity, accountCache, userInfo.getUserType(), false);
        jumpMain(activity);
    }

    private static void slientLoginReset(Context context) {
        // Keeps the non-current accounts in step with the current one; requires user info in the
        // session. User types other than 1, 2 and 3 do nothing.
        int userType = MyApplication.getInstance().getUserInfo().getUserType();
        // A type-3 session re-logs in every active type-1 and type-2 account through
        // doResetLoginM.
        if (userType == 3) {
            LocalAccount fxLocalAccount = LocalAccountCache.getInstance(context).getLatestAccountByType(1);
            if (fxLocalAccount != null && fxLocalAccount.getStatus() == 0) {
                AppPagePresenter.doResetLoginM(fxLocalAccount);
            }
            LocalAccount rmbLocalAccount = LocalAccountCache.getInstance(context).getLatestAccountByType(2);
            if (rmbLocalAccount != null && rmbLocalAccount.getStatus() == 0) {
                AppPagePresenter.doResetLoginM(rmbLocalAccount);
            }
        } else {
            if (userType == 1 || userType == 2) {
                int otherType;
                if (userType == 2) {
                    otherType = 1;
                } else {
                    otherType = 2;
                }
                // A type-1 or type-2 session re-logs in the other non-3 account when active.
                LocalAccount otherLocalAccount = LocalAccountCache.getInstance(context).getLatestAccountByType(otherType);

                if (otherLocalAccount != null && otherLocalAccount.getStatus() == 0) {
                    AppPagePresenter.doResetLoginM(otherLocalAccount);
                }
                LocalAccount imAccount = LocalAccountCache.getInstance(context).getLatestAccountByType(3);
                if (imAccount != null && imAccount.getStatus() == 0) {
                    UserInfo userInfoCache = MutiLoginHelper.getSPImUsreinfo(context);
                    // The type-3 account is cloned so that replacing its identify with the stored
                    // user info's identifier does not change the cached object; the clone goes to
                    // doResetLogoutM.
                    LocalAccount account = imAccount.clone();
                    if (userInfoCache != null) {
                        account.setIdentify(userInfoCache.getIdentifier());
                    }
                    AppPagePresenter.doResetLogoutM(account);
                }
            }
        }
    }

    /**
     * 切换账号登录时，更新数据到数据库
     */
    private static void switchLoginUpdateData(final Activity activity, int userType) {
        // Switching to a non-3 type resets the other non-3 account and sets the session
        // identifier; switching to type 3 restores the session from the stored type-3 user info.
        final LocalAccount localAccount = LocalAccountCache.getInstance(activity).getLatestAccountByType(userType);
        if (userType != 3) {
            if (localAccount != null) {
                int otherType = userType == 2 ? 1 : 2;
                LocalAccount otherLocalAccount = LocalAccountCache.getInstance(activity).getLatestAccountByType(otherType);
                Logger.error("doSwitchMultiLogin", localAccount.toString());
                AppPagePresenter.doResetLoginM(otherLocalAccount);
                MyApplication.getInstance().setIdentifier(localAccount.getIdentify());
            }
        } else {
            // Switching to type 3 requires a cached type-3 account, since its token is read
            // without a null check.
            String loginToken = localAccount.getToken();
            UserInfo userInfo = MutiLoginHelper.getSPImUsreinfo(activity);
            if (userInfo != null) {
                MyApplication.getInstance().saveLoginSession(userInfo, loginToken);
                AppPagePresenter.putSharedPrefrenceDataAfterLogined(activity, userInfo, userType);
            }
        }
        // The rest runs only for a cached account: IP and Retrofit switched, login time refreshed
        // and the account re-saved, tag written, token set, then user and chat permission loaded
        // asynchronously.
        if (localAccount != null) {
            Constant.switchIPConfig(localAccount.getAccountType());
            ApiClient2.initRetrofit(localAccount.getAccountType());
            localAccount.setLoginTime(System.currentTimeMillis());
            LocalAccountCache.getInstance(activity).addAccount(localAccount);
            setLoginTag(activity, userType);
            final int finalUserType = userType;
            final String finalLoginToken = localAccount.getToken();
            // The token is set before loadRemoteUser so that request uses the new account's token.
            MyApplication.getInstance().setToken(finalLoginToken);
            // After the remote user and chat permission arrive, the app id and token from the
            // account are put on the user, the session saved, and initMain rebuilds the main
            // screen; a failed permission query stops here without saving.
            UserInfoCache2.getInstance(activity).loadRemoteUser(MyApplication.getInstance().getIdentifier2(), userInfo -> {
                TrialRegisterHelper.queryChatPermission(
                        localAccount.getIdentify(),
                        localAccount.getToken(),
                        userInfo.getUserType(),
                        new OnUniversalListener<TrialChatPermission>() {
                            @Override
                            public void onSuccess(TrialChatPermission data) {
                                int[] authTags = data.getAuths();
                                if (authTags != null && authTags.length > 0) {
                                    localAccount.setChatPermission(authTags[0] == 1);
                                } else {
                                    localAccount.setChatPermission(false);
                                }
                                LocalAccountCache.getInstance(activity).addAccount(localAccount);
                                userInfo.setAppid(localAccount.getAppId());
                                userInfo.setApptoken(localAccount.getAppToken());
                                MyApplication.getInstance().saveLoginSession(userInfo, finalLoginToken);
                                AppPagePresenter.putSharedPrefrenceDataAfterLogined(activity, userInfo, finalUserType);
                                initMain(activity, MyApplication.getInstance().getUserInfo(), false, localAccount);
                            }

                            @Override
                            public void onFail(String code, String message) {

                            }
                        });
            });
        }
    }

    private static void updateIMAccountName(LocalAccount imAccount, String phone, String email) {
        // Renames the type-3 account to its phone, or to its email when no phone is given; nothing
        // happens when the account is null or both values are empty.
        if (imAccount == null || (TextUtils.isEmpty(phone) && TextUtils.isEmpty(email))) {
            return;
        }
        String currAccountName = imAccount.getAccountName();
        // Phone takes priority: a non-empty phone equal to the current name leaves the name alone
        // and email is not considered, e.g. name "x", phone "", email "a@b" gives name "a@b".
        if (!TextUtils.isEmpty(phone) && !TextUtils.equals(currAccountName, phone)) {
            imAccount.setAccountName(phone);
            LocalAccountCache.getInstance(MyApplication.appContext).addAccount(imAccount);
        } else if (TextUtils.isEmpty(phone) && !TextUtils.isEmpty(email) && !TextUtils.equals(currAccountName, email)) {
            imAccount.setAccountName(email);
            LocalAccountCache.getInstance(MyApplication.appContext).addAccount(imAccount);
        }
    }

    public static void updateIMCacheData(Context context, AccountManagerInfo accountManagerInfo) {
        // 根据im用户id找到im用户和闲置用户 户名修改成绑定的第一个手机或邮箱
        LocalAccount imAccount = LocalAccountCache.getInstance(context).getLatestAccountByType(3);
        // Rebuilds the lookup rows that map passport, email and phone to the type-3 user id, then
        // saves the whole response as JSON under "im_account_relation_info".
        if (imAccount != null && accountManagerInfo != null) {
            updateIMAccountName(imAccount, accountManagerInfo.getMobilePhone(), accountManagerInfo.getEmail());
            // Old rows for this user id are removed first so a value no longer bound does not keep
            // pointing to the user.
            CacheHelper.deleteByData2(context, imAccount.getUser_id());
            String userId = imAccount.getUser_id();
            List<CacheBean> requests = new ArrayList<>();
            // Each non-empty value becomes its own row with cache id set to that value and data2
            // set to the user id; empty values add no row.
            if (!TextUtils.isEmpty(accountManagerInfo.getPassport())) {
                CacheBean passport = new CacheBean();
                passport.setCacheId(accountManagerInfo.getPassport());
                passport.setData2(userId);
                requests.add(passport);
            }
            if (!TextUtils.isEmpty(accountManagerInfo.getEmail())) {
                CacheBean email = new CacheBean();
                email.setCacheId(accountManagerInfo.getEmail());
                email.setData2(userId);
                requests.add(email);
            }
            if (!TextUtils.isEmpty(accountManagerInfo.getMobilePhone())) {
                CacheBean phone = new CacheBean();
                phone.setCacheId(accountManagerInfo.getMobilePhone());
                phone.setData2(userId);
                requests.add(phone);
            }
            // Inserted as one batch; an empty list is passed when all three values are empty.
            CacheHelper.insertCacheBeans(context, requests);
            CacheBean request = new CacheBean();
            request.setCacheId("im_account_relation_info");
            request.setData2(GsonUtils.toJson(accountManagerInfo));
            CacheHelper.saveCacheBean(context, request);
        }
    }

    public static void updateImUsreinfo(Context context, UserInfo userInfo) {
        // Writes the entry that getSPImUsreinfo reads, keyed by the latest type-3 account's user
        // id; nothing is stored when no type-3 account is cached.
        LocalAccount localaccount = LocalAccountCache.getInstance(context).getLatestAccountByType(3);
        if (localaccount != null) {
            PreferenceUtils.putObject("imIdealuserInfo" + localaccount.getUser_id(), userInfo);
        }
    }

    private static synchronized void updateLoginData(Context context, int userType, List<MultiLoginResponse.InnerLoginInfo1> list, MultiLoginResponse.Header header, String loginId, String pwd, String randomKey) {
        // Plain-login form: all three mode values are -1, so updateLoginData uses its default
        // branch to pick the account.
        updateLoginData(-1, -1, -1, context, userType, list, header, loginId, pwd, randomKey);
    }

    public static synchronized void updateMultiAfterCreateOrupdatePhoneOrEmaiOrPassort(Activity activity) {
        // A change of phone, email or passport on the base account is handled as a re-bind of type
        // 3.
        updateMultiBind(activity, 3);
    }

    public static void updateMultiAfterModifyPassportPWD(Activity activity) {
        // Forwards with imFreend false, so the messaging SDK is logged out through ECDevice and no
        // server logout is sent.
        updateMultiAfterModifyPassportPWD(activity, false);
    }

    /**
     * 添加基础用户成功后获取数据到数据库
     */
    public static synchronized void updateMultiBind(Activity activity, int userType) {
        // Re-queries all accounts and refreshes the cache with userType as the type being logged
        // in.
        isDoMultiLoginInfo(activity, userType);
    }

    /**
     * 用户解除绑定调用的接口
     */
    public static synchronized void updateMultiUnBind(final Activity activity, final int unBindUserType) {
        // Removes an unbound account of the given type and then re-queries the rest; the order of
        // logout and re-query depends on whether the removed type is the current session type.
        final LocalAccountCache localAccountManger = LocalAccountCache.getInstance(activity);
        // Read before removeAccount, which drops it from the cache, so its status and credentials
        // stay available for the logout below.
        final LocalAccount currAccount = localAccountManger.getLatestAccountByType(unBindUserType);
        int userType = MyApplication.getInstance().getUserInfo().getUserType();
        localAccountManger.removeAccount(unBindUserType);
        // Unbinding the current session's type logs out of the messaging SDK first and re-queries
        // only from the logout callback.
        if (unBindUserType == userType) {
            ECDevice.logout(new ECDevice.OnLogoutListener() {
                @Override
                public void onLogout() {
                    isDoMultiLoginInfoUnbind(activity, unBindUserType);
                }
            });
        } else {
            // For another type: a disabled account is dropped by re-querying directly; an active
            // one is logged out remotely first, and the re-query runs whether that logout fails or
            // succeeds.
            if (currAccount.getStatus() != 0) {
                isDoMultiLoginInfoUnbind(activity, unBindUserType);
            } else {
                AppPagePresenter.doResetLogoutM(currAccount, new ResponseCallback<RLResetBean>() {
                    @Override
                    public void onFail(int code, String msg) {
                        isDoMultiLoginInfoUnbind(activity, unBindUserType);
                    }

                    @Override
                    public void onSuccess(BaseResponse3 b) {
                        isDoMultiLoginInfoUnbind(activity, unBindUserType);
                    }
                });
            }
        }
    }

    public static void updateMultiUserInfo(Activity activity, List<MultiLoginResponse.InnerLoginInfo1> list, MultiLoginResponse.Header header, int userType, String pwd, String randomKey, String loginId, boolean forceLogin) {
        // A forced login clears the web view cache before anything else.
        if (forceLogin) {
            AgentWebHelper.clearCache();
        }
        // Cached accounts absent from the server list are dropped first; the rest only runs when
        // the list has entries.
        LocalAccountCache.getInstance(activity).removeAccountsNotLoggedIn(list);
        if (list != null && list.size() > 0) {
            // The session is rebuilt from the list, the other accounts reset, and the landing type
            // may change from 3 to an active type-1 or type-2 account.
            updateLoginData(activity, userType, list, header, loginId, pwd, randomKey);
            slientLoginReset(activity);
            userType = assertUserStateOnlyIM(activity, userType);
            LocalAccount accountCache = LocalAccountCache.getInstance(activity).getLatestAccountByType(userType);
            // Requires a cached account of the chosen type, since its login time is set without a
            // null check.
            accountCache.setLoginTime(System.currentTimeMillis());
            LocalAccountCache.getInstance(activity).addAccount(accountCache);
            UserInfo userInfo = MyApplication.getInstance().getUserInfo();
            if (userInfo != null) {
                MessageTransUtil.initUrlConfig(userInfo.getConnector(), userInfo.getLvs(), userInfo.getFileserver());
            }
            assertSendFilePermission();
            PreferenceUtils.init(activity);
            // Retrofit and IP config follow the chosen account's type, not the requested one.
            ApiClient2.initRetrofit(accountCache.getAccountType());
            Constant.switchIPConfig(accountCache.getAccountType());
            // Only a forced login re-initialises push and the messaging SDK, sets isReady and
            // reports the push token.
            if (forceLogin) {
                MyApplication.getInstance().initPush();
                RongXinSdkHelper.initWithMode(MyApplication.getInstance(), ECInitParams.LoginMode.FORCE_LOGIN);
                MyApplication.isReady = true;
                String hwToken = MiscUtils.getPushToken();
                if (!TextUtils.isEmpty(hwToken)) {
                    ECDevice.reportHuaWeiToken(hwToken);
                    PushManager.enableReceiveNotifyMsg(MyApplication.getInstance(), true);
                }
            }
            // Same early exit as skipMainUI: a type-3 app start whose account fails the
            // organization name check goes straight to the main screen without refreshing user
            // info.
            if (Constant.USER_FROM.equals(String.valueOf(3))) {
                if (accountCache != null && !accountCache.isCheckNameOrganization()) {
                    jumpMain(activity);
                    return;
                }
            }

            refreshLoginUserInfo(activity, accountCache, userType, false);
            jumpMain(activity);
        }
    }

    public static void updateMultiAfterModifyPassportPWD(final Activity activity, boolean imFreend) {
        // Logs out after a passport password change: the other account is logged out remotely, the
        // messaging SDK logged out, and the app returned to the login screen through dealLogin.
        int userType = MyApplication.getInstance().getUserInfo().getUserType();
        LocalAccountCache localAccountCache = LocalAccountCache.getInstance(activity);
        final LocalAccount localAccount;
        // Current type 2 selects type 1 and any other type selects type 2 for the remote logout.
        if (MyApplication.getInstance().getUserInfo().getUserType() == 2) {
            localAccount = localAccountCache.getLatestAccountByType(1);
        } else {
            localAccount = localAccountCache.getLatestAccountByType(2);
        }
        if (localAccount != null && localAccount.getStatus() == 0) {
            AppPagePresenter.doResetLogoutM(localAccount);
        }
        // imFreend chooses RongXinSdkHelper.logout and a server-side imLoginOut; otherwise only
        // ECDevice.logout with an empty callback.
        if (imFreend) {
            RongXinSdkHelper.logout();
        } else {
            ECDevice.logout(() -> {
            });
        }
        // A type-3 session also logs out every active type-1 and type-2 account and clears stored
        // data before the activities are finished.
        if (userType == 3) {
            LocalAccount rmbAccount = LocalAccountCache.getInstance(activity).getLatestAccountByType(2);
            LocalAccount fxAccount = LocalAccountCache.getInstance(activity).getLatestAccountByType(1);
            if (rmbAccount != null && rmbAccount.getStatus() == 0) {
                AppPagePresenter.doResetLogoutM(rmbAccount);
            }
            if (fxAccount != null && fxAccount.getStatus() == 0) {
                AppPagePresenter.doResetLogoutM(fxAccount);
            }
            if (imFreend) {
                imLoginOut();
            }
            MyApplication.getInstance().setIdentifier(null);
            AppPagePresenter.clearDataAfterLoginOut(activity);
            // Every tracked activity is finished before dealLogin, which still finishes the given
            // activity and starts the login screen.
            for (Activity a : ActivityTracker.getActivities()) {
                a.finish();
            }
            dealLogin(activity);
        } else {
            for (Activity a : ActivityTracker.getActivities()) {
                a.finish();
            }
            if (imFreend) {
                imLoginOut();
            }
            dealLogin(activity);
        }
    }

    private static synchronized void isDoMultiLoginInfo(Activity activity, int userType, boolean isOnlyIm) {
        // No unbind type is passed, so userType is treated as the account type just bound.
        isDoMultiLoginInfo(activity, -1, userType, isOnlyIm);
    }

    /**
     * Applies a multi-login response: chooses the type that becomes current (findLoginType),
     * stores every entry as a cached account, saves the chosen one into the session with its
     * logout tag, and refreshes that account's login time. The mode comes from the first three
     * arguments: currLoginAccountType for a bind, unbindUserType or getFrozenAccountUserType for
     * removal or disable, all -1 for a plain login. Returns true when the current account had to
     * be replaced, which callers use to show a dialog or switch.
     */
    private static synchronized boolean updateLoginData(
            int getFrozenAccountUserType,
            int unbindUserType,
            int currLoginAccountType,
            final Context context,
            int loginAccountType,
            List<MultiLoginResponse.InnerLoginInfo1> list,
            MultiLoginResponse.Header header,
            String loginId,
            String pwd,
            String randomKey) {
        int findLoginType = loginAccountType;
        boolean onlyIm = false;
        if (list != null && list.size() > 0) {
            // Entries are found with list.indexOf and a probe whose header carries only userFrom,
            // so the lookup depends on how InnerLoginInfo1 compares entries; the first probe looks
            // for type 3.
            MultiLoginResponse.Header header0Temp = new MultiLoginResponse.Header();
            MultiLoginResponse.InnerLoginInfo1 searchInfo0 = new MultiLoginResponse.InnerLoginInfo1();
            header0Temp.setUserFrom(3);
            searchInfo0.setHeader(header0Temp);
            int imDataIndex = list.indexOf(searchInfo0);
            int imDataIndexLogoutType = -1;
            if (imDataIndex >= 0) {
                MultiLoginResponse.InnerLoginInfo1 infoIm = list.get(imDataIndex);
                // Logout tag recorded for the base account's uid, or -1 when the response has no
                // type-3 entry.
                imDataIndexLogoutType = PreferenceUtils.getInt2("loginout_type" + infoIm.getData().getUid(), -1);
            }
            // Bind mode: when the current account's user source is not 1, an entry for the bound
            // type found at an index above 0 with user source 1 becomes current and onlyIm is set.
            if (currLoginAccountType != -1) {
                LocalAccount accountCache = LocalAccountCache.getInstance(context).getLatestAccountByType(loginAccountType);
                if (accountCache.getUserSource() != 1) {
                    searchInfo0.setHeader(header0Temp);
                    header0Temp.setUserFrom(currLoginAccountType);
                    int contains = list.indexOf(searchInfo0);
                    if (contains <= 0 || list.get(contains).getHeader().fromUserSource() != 1) {
                    } else {
                        onlyIm = true;
                        findLoginType = currLoginAccountType;
                    }
                }
            } else if (!(unbindUserType == -1 && getFrozenAccountUserType == -1)) {
                if (unbindUserType == -1) {
                    unbindUserType = getFrozenAccountUserType;
                }
                int logoutType = unbindUserType;
                // The current account is replaced only when the base tag equals the removed type;
                // otherwise findLoginType stays the requested type.
                if (imDataIndexLogoutType == logoutType) {
                    int otherUserType = (logoutType == 1) ? 2 : 1;
                    LocalAccount otherAccount = LocalAccountCache.getInstance(context).getLatestAccountByType(otherUserType);
                    // If the other non-3 account is missing, not of source 1, or disabled, the
                    // removed type's own entry decides: found at an index above 0 with code 0
                    // keeps that type; found with a non-zero code picks the other type; not found
                    // tries the other type and falls back to 3.
                    if (otherAccount == null || otherAccount.getUserSource() != 1 || otherAccount.getStatus() != 0) {
                        searchInfo0.setHeader(header0Temp);
                        header0Temp.setUserFrom(logoutType);
                        int tempIndex = list.indexOf(searchInfo0);
                        // Example: removed type 1 has no entry above index 0 and the list has no
                        // type-2 entry, so indexOf returns -1 and the base account, type 3,
                        // becomes current.
                        if (tempIndex <= 0) {
                            header0Temp.setUserFrom(logoutType == 1 ? 2 : 1);
                            searchInfo0.setHeader(header0Temp);
                            tempIndex = list.indexOf(searchInfo0);
                            if (tempIndex < 0) {//没有权限账号 跳转到基础账号
                                findLoginType = 3;
                            } else {
                                findLoginType = logoutType == 1 ? 2 : 1;
                            }
                        } else {
                            MultiLoginResponse.InnerLoginInfo1 responseBean = list.get(tempIndex);
                            MultiLoginResponse.Header headerTemp = responseBean.getHeader();
                            if (headerTemp.getCode() == 0) {
                                //账号正常
                                findLoginType = logoutType;
                            } else {
                                findLoginType = logoutType == 1 ? 2 : 1;
                            }
                        }
                    } else {
                        // An active other account of source 1 is taken directly, e.g. removed type
                        // 2 gives type 1.
                        findLoginType = logoutType == 1 ? 2 : 1;
                    }
                    onlyIm = true;
                } else {
                    findLoginType = loginAccountType;
                }
            } else {
                // Plain login: only a type-3 login is redirected. The first valid non-3 entry with
                // a recorded tag wins; without one, type 2 is preferred, else the last valid non-3
                // entry is taken.
                boolean loginOutFlag = false;
                if (loginAccountType == 3) {
                    // 查找记录过登出类型的有效非im账号
                    for (MultiLoginResponse.InnerLoginInfo1 iter : list) {
                        int code = iter.getHeader().getCode();
                        int userFrom = iter.getHeader().getUserFrom();
                        if (code != 0 || userFrom == 3) {
                            continue;
                        }
                        String account = iter.getData().getAccount();
                        int logType = PreferenceUtils.getInt2("loginout_type" + account, -1);
                        if (logType != -1) {
                            loginOutFlag = true;
                            findLoginType = userFrom;
                            break;
                        }
                    }
                    // Example: valid entries 3, 1 and 2 with no tags: type 1 sets findLoginType
                    // but does not stop the loop, type 2 sets 2 and breaks, giving 2; with only 3
                    // and 1 the result is 1.
                    if (!loginOutFlag) {
                        // 没有记录时优先选择类型2的有效账号，否则选择其它有效非im账号
                        for (MultiLoginResponse.InnerLoginInfo1 iter : list) {
                            int code = iter.getHeader().getCode();
                            int userFrom = iter.getHeader().getUserFrom();
                            if (code != 0 || userFrom == 3) {
                                continue;
                            }
                            String account = iter.getData().getAccount();
                            int logType = PreferenceUtils.getInt2("loginout_type" + account, -1);
                            findLoginType = userFrom;
                            if (logType != -1 || userFrom == 2) {
                                break;
                            }
                        }
                    }
                }
            }

            // Second pass over every entry: valid ones are stored, a few failure codes are stored
            // as status-only accounts, other failures are skipped.
            for (MultiLoginResponse.InnerLoginInfo1 innerLoginInfo1 : list) {
                MultiLoginResponse.Header header1 = innerLoginInfo1.getHeader();
                int code = header1.getCode();
                int userFrom = header1.getUserFrom();
                if (header1.getCode() == 0) {
                    MultiLoginResponse.InnerMultiLoginInfo tempInfo = innerLoginInfo1.getData();
                    if (tempInfo == null)
                        continue;
                    CacheHelper.setUserGroupInviteState(context, innerLoginInfo1.getData().getAccount(), innerLoginInfo1.getData().getGroupInviteSet());
                    UserInfo userInfo = AccountMapper.convertLoginInfo(tempInfo, userFrom);
                    // Auth tags are recorded for every valid account, not only the chosen one.
                    UserPermission.authTagMap.put(userInfo.getIdentifier(), userInfo.getAuthtag());
                    if (userInfo.getUserType() == 3) {
                        // A type-3 user's info is saved under the key getSPImUsreinfo reads; a
                        // type-1 user's monitor flag goes into the user status cache.
                        PreferenceUtils.putObject("imIdealuserInfo" + userInfo.getUserId(), userInfo);
                    } else if (userInfo.getUserType() == 1) {
                        UserStatusCache.Companion.putCache(UserStatusCache.Companion.getFX_VERIFY_SENSITIVE_WORD_PERMISSION(),
                                innerLoginInfo1.getData().getMonitorAuth());
                    }
                    // Accounts that do not become current are stored through
                    // putSharedPrefrenceDataOtherUser with status 0, taking user source from the
                    // entry header and falling back to the outer header when the entry's is empty.
                    if (userInfo.getUserType() != findLoginType) {
                        AppPagePresenter.putSharedPrefrenceDataOtherUser(
                                context,
                                0,
                                userInfo,
                                TextUtils.isEmpty(header1.getUserSource()) ? header.fromUserSource() : header1.fromUserSource(),
                                tempInfo,
                                loginId,
                                pwd,
                                randomKey,
                                loginAccountType
                        );
                    } else if (userInfo.getUserType() == findLoginType) {
                        // Credentials are kept only when the chosen type is the one requested, or
                        // when in bind mode, and onlyIm is false; otherwise the chosen account is
                        // stored with empty name, password and random key, since those passed in
                        // belong to the requested login. Example: type-3 login redirected to type
                        // 2 gives true.
                        boolean reqPWDMode = !((getFrozenAccountUserType == -1 && unbindUserType != -1
                                && currLoginAccountType != -1) || loginAccountType == findLoginType) || onlyIm;
                        LocalAccountCache localAccountManager = LocalAccountCache.getInstance(context);
                        LocalAccount accountCache = AccountMapper.createLocalAccountFull(
                                context,
                                0,
                                reqPWDMode ? "" : loginId,
                                reqPWDMode ? "" : pwd,
                                reqPWDMode ? "" : randomKey,
                                userInfo,
                                tempInfo
                        );
                        accountCache.setUserSource(TextUtils.isEmpty(header1.getUserSource()) ? header.fromUserSource() : header1.fromUserSource());
                        accountCache.setChangePwdHint("true".equals(header1.getNdChgePwd()));
                        LocalAccount accountTempCache = localAccountManager.getLatestAccountByType(userInfo.getUserType());
                        // Chat permission carries over when the cached account of this type has
                        // the same identify; a new or different account starts with permission
                        // granted until a query says otherwise.
                        if (accountTempCache != null && Objects.equals(accountCache.getIdentify(), accountTempCache.getIdentify())) {
                            accountCache.setChatPermission(accountTempCache.isChatPermission());
                        } else {
                            accountCache.setChatPermission(true);
                        }
                        localAccountManager.addAccount(accountCache);
                        if (TextUtils.isEmpty(userInfo.getLoginname())) {
                            userInfo.setLoginname(reqPWDMode ? "" : loginId);
                        }
                        // The chosen account becomes the session with its own token, then its
                        // shared data and logout tag are written.
                        MyApplication.getInstance().saveLoginSession(userInfo, tempInfo.getToken());
                        AppPagePresenter.putSharedPrefrenceDataAfterLogined(context, userInfo, findLoginType);
                        setLoginTag(context, findLoginType);
                    }
                } else {
                    // Failures with codes 900368, 900359, 900354 or 752 are stored as other
                    // accounts with status 1, 2 or 4 (900368 maps to 1, 752 to 4, the rest to 2)
                    // and only type and user id filled in.
                    if (code == 900368 || code == 900359 || code == 900354 || code == 752) {
                        int loginType;
                        if (code == 900368)
                            loginType = 1;
                        else if (code == 752)
                            loginType = 4;
                        else
                            loginType = 2;
                        UserInfo userInfo = new UserInfo();
                        userInfo.setUserType(userFrom);
                        userInfo.setUserId(header1.getImuserid());
                        AppPagePresenter.putSharedPrefrenceDataOtherUser(
                                context,
                                loginType,
                                userInfo,
                                header1.fromUserSource(),
                                null,
                                null,
                                null,
                                null,
                                loginAccountType
                        );
                    }
                }
            }
            // Requires that an account of the chosen type is cached after the pass; its login time
            // is refreshed and saved with updateAccount.
            LocalAccount currAccount = LocalAccountCache.getInstance(context).getLatestAccountByType(findLoginType);
            currAccount.setLoginTime(System.currentTimeMillis());
            LocalAccountCache.getInstance(context).updateAccount(currAccount);
            // Phone and email lookup and the other type's chat-permission query follow every
            // applied response.
            queryAccountPhoneAndEmail(context);

            getOtherTypeChatPermission();
        }
        // Stays false in plain-login mode; true only when a bind or removal replaced the current
        // account.
        return onlyIm;
    }

    private static synchronized void isDoMultiLoginInfo(Activity activity, int unbindUserType, int currLoginAccountType, boolean isOnlyIm) {
        // Requests the account list again and applies it; returns at once when neither a latest
        // account nor a type-3 account is cached.
        final LocalAccount localAccount = LocalAccountCache.getInstance(MyApplication.appContext).getLatestAccount();
        final LocalAccount imAccount = LocalAccountCache.getInstance(MyApplication.appContext).getLatestAccountByType(3);
        if (localAccount == null && imAccount == null) {
            return;
        }
        ApiSubscriber<MultiLoginResponse> subscriber = new ApiSubscriber<MultiLoginResponse>(UuidUtils.randomUuid()) {
            @Override
            public void onError(String errorMsg) {
                Logger.error("syncBindAndUnBind", errorMsg);
            }

            @Override
            public void onSuccess(MultiLoginResponse multiLoginResponse) {
                MultiLoginResponse.Header header = multiLoginResponse.getHeader();
                // A non-zero header: 900363 clears stored data first; 1002 then does nothing more;
                // every other code, including 900363, finishes all activities and opens the login
                // screen.
                if (header != null && header.getCode() != 0) {
                    if (header.getCode() == 900363) {
                        AppPagePresenter.clearDataAfterLoginOut(MyApplication.getInstance());
                    }
                    if (header.getCode() == 1002) {
                    } else {
                        ActivityTracker.finishAll();
                        Intent intent = new Intent(MyApplication.appContext, MultiLoginActivity.class);
                        MyApplication.appContext.startActivity(intent);
                    }
                    return;
                }
                // The session type before the update is passed as the requested type, so
                // updateLoginData keeps it unless the mode says otherwise.
                int userType = MyApplication.getInstance().getUserInfo().getUserType();
                boolean showRegisDialog = updateLoginData(
                        -1,
                        unbindUserType,
                        currLoginAccountType,
                        activity,
                        userType,
                        multiLoginResponse.getData(),
                        multiLoginResponse.getHeader(),
                        localAccount.getAccountName(),
                        localAccount.getPassword(),
                        localAccount.getRandomKey()
                );
                slientLoginReset(activity);
                EventBus.getDefault().post(new EventMessage<String>(EventMessage.TYPE_MULTI_BIND));
                // The session is refreshed in place when the current account was not replaced, the
                // call was not for an only-base case or at most one account remains, and the
                // latest account is not both the unbound type and of user source 2; otherwise the
                // app switches accounts.
                if (!showRegisDialog && (!isOnlyIm || LocalAccountCache.getInstance(activity).getAccountCount() <= 1) &&
                        (unbindUserType != localAccount.getAccountType() || localAccount.getUserSource() != 2)) {
                    // 更新刷新，非im需要切换im账号时，不主动刷新数据
                    if (userType != 3 || currLoginAccountType == 3)
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_USER_INFOMATION_CODE, MyApplication.getInstance().getUserInfo()));
                    // Type read after updateLoginData, so this is the session's type after the
                    // update; the account's chat permission, app id and token are then applied to
                    // the freshly loaded user.
                    int fromType = MyApplication.getInstance().getUserInfo().getUserType();
                    final LocalAccount accountCache = LocalAccountCache.getInstance(activity).getLatestAccountByType(fromType);
                    UserInfoCache2.getInstance(activity).loadRemoteUser(MyApplication.getInstance().getIdentifier2(),
                            userInfo -> TrialRegisterHelper.queryChatPermission(
                                    accountCache.getIdentify(),
                                    accountCache.getToken(),
                                    accountCache.getAccountType(),
                                    new OnUniversalListener<TrialChatPermission>() {
                                        @Override
                                        public void onSuccess(TrialChatPermission data) {
                                            int[] authTags = data.getAuths();
                                            if (authTags != null && authTags.length > 0) {
                                                accountCache.setChatPermission(authTags[0] == 1);
                                            } else {
                                                accountCache.setChatPermission(false);
                                            }
                                            LocalAccountCache.getInstance(activity).addAccount(accountCache);
                                            userInfo.setAppid(accountCache.getAppId());
                                            userInfo.setApptoken(accountCache.getAppToken());
                                            MyApplication.getInstance().setUserInfo(userInfo);
                                            EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_USER_INFOMATION_CODE, userInfo));
                                        }

                                        @Override
                                        public void onFail(String code, String message) {

                                        }
                                    }));
                    // Posted right away; the user and permission load above finishes later.
                    EventBus.getDefault().post(new EventMessage<String>(EventMessage.TYPE_MULTI_UPDATE_LOGININFO));
                } else {
                    MyApplication.getInstance();
                    // In the foreground the switch waits for the status dialog's animation to end;
                    // in the background it runs at once with the same steps except the type-3
                    // case.
                    if (MyApplication.isForeground) {
                        SwitchStatusDialog2 statusDialog = new SwitchStatusDialog2(ActivityTracker.getTopActivityOr(activity));
                        statusDialog.setListener(new SwitchStatusDialog2.AnimationListener() {
                            @Override
                            public void onAnimationStart() {

                            }

                            @Override
                            public void onAnimationEnd() {
                                // The type is read when the animation ends, after updateLoginData
                                // has changed the session.
                                final int currentType = MyApplication.getInstance().getUserInfo().getUserType();
                                final LocalAccount accountCache = LocalAccountCache.getInstance(activity).getLatestAccountByType(currentType);
                                Constant.switchIPConfig(accountCache.getAccountType());
                                ApiClient2.initRetrofit(accountCache.getAccountType());
                                Logger.error("doSwitchMultiLogin", accountCache.toString());
                                UserInfoCache2.getInstance(activity).loadRemoteUser(
                                        MyApplication.getInstance().getIdentifier2(),
                                        userInfo -> {
                                            // A type-3 account gets chat permission false without
                                            // a query, and review fields come from the stored
                                            // type-3 user info, which must exist since it is read
                                            // without a null check.
                                            if (currentType == 3) {
                                                accountCache.setChatPermission(false);
                                                LocalAccountCache.getInstance(activity).addAccount(accountCache);
                                                userInfo.setAppid(accountCache.getAppId());
                                                userInfo.setApptoken(accountCache.getAppToken());
                                                UserInfo imUserInfo = MutiLoginHelper.getSPImUsreinfo(MyApplication.appContext);
                                                userInfo.setRmbReviewed(imUserInfo.getRmbReviewed());
                                                userInfo.setFxReviewed(imUserInfo.getFxReviewed());
                                                userInfo.setVerifiedMessage(imUserInfo.getVerifiedMessage());
                                                MyApplication.getInstance().setUserInfo(userInfo);
                                                initMain(activity, MyApplication.getInstance().getUserInfo(), false, accountCache);
                                                if (!(activity instanceof MainActivity)) {
                                                    activity.finish();
                                                }
                                            } else {
                                                // Types 1 and 2 query chat permission first; only on
                                                // success is the user updated and the main screen
                                                // rebuilt, and a failed query leaves the screen
                                                // unchanged.
                                                TrialRegisterHelper.queryChatPermission(
                                                        accountCache.getIdentify(),
                                                        accountCache.getToken(),
                                                        accountCache.getAccountType(),
                                                        new OnUniversalListener<TrialChatPermission>() {
                                                            @Override
                                                            public void onSuccess(TrialChatPermission data) {
                                                                int[] authTags = data.getAuths();
                                                                if (authTags != null && authTags.length > 0) {
                                                                    accountCache.setChatPermission(authTags[0] == 1);
                                                                } else {
                                                                    accountCache.setChatPermission(false);
                                                                }
                                                                LocalAccountCache.getInstance(activity).addAccount(accountCache);
                                                                userInfo.setAppid(accountCache.getAppId());
                                                                userInfo.setApptoken(accountCache.getAppToken());
                                                                MyApplication.getInstance().setUserInfo(userInfo);
                                                                initMain(activity, MyApplication.getInstance().getUserInfo(), false, accountCache);
                                                                if (!(activity instanceof MainActivity)) {
                                                                    activity.finish();
                                                                }
                                                            }

                                                            @Override
                                                            public void onFail(String code, String message) {

                                                            }
                                                        });
                                            }
                                        });
                            }
                        });
                        statusDialog.show();
                    } else {
                        // Background path: no status dialog, and every type, type 3 included, goes
                        // through the chat-permission query before initMain.
                        int fromType = MyApplication.getInstance().getUserInfo().getUserType();
                        final LocalAccount accountCache = LocalAccountCache.getInstance(activity).getLatestAccountByType(fromType);
                        Constant.switchIPConfig(accountCache.getAccountType());
                        ApiClient2.initRetrofit(accountCache.getAccountType());
                        Logger.error("doSwitchMultiLogin", accountCache.toString());
                        UserInfoCache2.getInstance(activity).loadRemoteUser(MyApplication.getInstance().getIdentifier2(),
                                userInfo -> TrialRegisterHelper.queryChatPermission(
                                        accountCache.getIdentify(),
                                        accountCache.getToken(),
                                        accountCache.getAccountType(),
                                        new OnUniversalListener<TrialChatPermission>() {
                                            @Override
                                            public void onSuccess(TrialChatPermission data) {
                                                int[] authTags = data.getAuths();
                                                if (authTags != null && authTags.length > 0) {
                                                    accountCache.setChatPermission(authTags[0] == 1);
                                                } else {
                                                    accountCache.setChatPermission(false);
                                                }
                                                LocalAccountCache.getInstance(activity).addAccount(accountCache);
                                                userInfo.setAppid(accountCache.getAppId());
                                                userInfo.setApptoken(accountCache.getAppToken());
                                                MyApplication.getInstance().setUserInfo(userInfo);
                                                initMain(activity, MyApplication.getInstance().getUserInfo(), false, accountCache);
                                                if (!(activity instanceof MainActivity)) {
                                                    activity.finish();
                                                }
                                            }

                                            @Override
                                            public void onFail(String code, String message) {

                                            }
                                        }));
                    }
                }
            }
        };


        // Same request fields as diableAccount's multiLogin call: base account credentials when it
        // has a token, otherwise those of the latest account.
        Map<String, String> map = new HashMap<>();
        map.put("appType", 2 + "");
        map.put("completeCode", "");
        map.put("deviceNo", DeviceInfoUtil.getDeviceId(MyApplication.appContext));
        if (imAccount != null && !TextUtils.isEmpty(imAccount.getToken())) {
            map.put("loginName", imAccount.getAccountName());
            map.put("randkey", imAccount.getRandomKey());
            map.put("syscode", "");
            if (!TextUtils.isEmpty(imAccount.getToken())) {
                map.put("token", imAccount.getToken());
            } else {
                map.put("token", "");
            }
            map.put("userFrom", imAccount.getAccountType() + "");
            map.put("userpasswd", imAccount.getPassword());
        } else {
            // Fallback when no type-3 account with a token is cached; its own token is sent if
            // present, else an empty token with its name, password and random key.
            map.put("loginName", localAccount.getAccountName());
            map.put("randkey", localAccount.getRandomKey());
            map.put("syscode", "");
            if (!TextUtils.isEmpty(localAccount.getToken())) {
                map.put("token", localAccount.getToken());
            } else {
                map.put("token", "");
            }
            map.put("userFrom", localAccount.getAccountType() + "");
            map.put("userpasswd", localAccount.getPassword());
        }
        // Version code is added for both credential sources before the request is sent.
        map.put("versionCode", AppVersionUtils.getVersionCode(MyApplication.appContext));
        ApiClient.getInstance().multiLogin(map, subscriber);
    }
}
