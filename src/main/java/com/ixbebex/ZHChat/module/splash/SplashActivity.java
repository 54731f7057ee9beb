/*
 * Decides at app start whether the user goes to the login screen or is logged in silently with a
 * saved account. initViews first requires the stored agreement flag and handles task-root checks.
 * checkLaunchIntent then routes a launch URI by comparing its type with the latest cached account.
 * tryAutoLogin sends parameters from buildLoginParams and, on failure, retries with a rising
 * loginRound: round 0 logs in by token, rounds 1 and 2 by saved password and randkey. Fatal error
 * codes, test accounts and missing data all end in goToLoginPage, which clears login data and
 * finishes the splash.
 */
package com.ixbebex.ZHChat.module.splash;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.ActivityTracker;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.common.AppPagePresenter;
import com.ixbebex.ZHChat.common.IMultiLoginListener;
import com.ixbebex.ZHChat.common.MutiLoginHelper;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.MultiLoginResponse;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.multimodallogin.MultiLoginActivity;
import com.ixbebex.ZHChat.module.multimodallogin.setnewpwd.SetNewImPwdActivity;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.DeviceInfoUtil;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.KeyboardUtils;
import com.ixbebex.ZHChat.utils.NfcUtil;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.StringUtils;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.cache.LocalAccount;
import com.ixbebex.ZHChat.utils.cache.LocalAccountCache;
import com.ixbebex.ZHChat.utils.cache.TypeAccount;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends BaseActivity {

    /**
     * Attempt counter shared by buildLoginParams and the login callbacks: 0 selects token login,
     * and 1 or above selects password login. After a non-fatal failure in round 2, the app skips
     * to the main UI instead of retrying.
     */
    public int loginRound = 0;
    /**
     * Silent-login failure codes that stop retrying and send the user to the login page with the
     * server message shown.
     */
    final List<Integer> fatalErrorCodes = Arrays.asList(
            90001, 90002, 10007, 901455, 900363, 445, 1,
            900350,
            900368,
            900359,
            900354,
            900362, 900453);

    @Override
    protected int setContentView() {
        return R.layout.activity_splash;
    }

    @Override
    protected boolean isNeedNfcMode() {
        return false;
    }

    @Override
    protected boolean isAutoConnectSDK() {
        return false;
    }

    //测试账户的信息
    private boolean isTestAccount(String account) {
        // A name containing the substring anywhere counts as a test account, which tryAutoLogin
        // never logs in automatically.
        if (account.contains("testaccount")) {
            return true;
        }

        return false;
    }

    /**
     * Returns an empty map when no account is cached. The common fields are the same in every
     * round; only the credential fields depend on loginRound.
     */
    private Map<String, Object> buildLoginParams() {
        LocalAccountCache accountCache = LocalAccountCache.getInstance(MyApplication.getInstance());
        LocalAccount rememberAccount = accountCache.getLatestAccount();
        LocalAccount imAccount = accountCache.getLatestAccountByType(3);

        Map<String, Object> loginParam = new HashMap<>();
        if (null != rememberAccount) {
            loginParam.put("appType", "2");
            loginParam.put("completeCode", "");
            loginParam.put("deviceNo", DeviceInfoUtil.getDeviceId(this));
            loginParam.put("syscode", "");
            loginParam.put("versionCode", KeyboardUtils.getVersionCode(this.getActivity()));

            // 第一轮用 token 登录，之后用保存的密码和 randkey 登录
            if (loginRound == 0) {
                // Round 0 prefers the token of the latest type-3 account over the latest account
                // of any type.
                if (null != imAccount) {
                    loginParam.put("loginName", imAccount.getAccountName());
                    loginParam.put("token", imAccount.getToken());
                    loginParam.put("userFrom", imAccount.getAccountType() + "");
                } else {
                    loginParam.put("loginName", rememberAccount.getAccountName());
                    loginParam.put("token", rememberAccount.getToken());
                    loginParam.put("userFrom", rememberAccount.getAccountType() + "");
                }
            } else {
                // Later rounds use the first cached account that has both a saved password and a
                // randkey, in getAccounts order. For example, with A (password only) then B
                // (both), B is used. If none qualifies, the latest account is used even when its
                // password is empty.
                List<LocalAccount> accounts = accountCache.getAccounts();
                LocalAccount otherAccount = null;
                if (accounts != null) {
                    for (LocalAccount localAccount : accounts) {
                        if (!StringUtils.isEmptyText(localAccount.getPassword()) &&
                                !StringUtils.isEmptyText(localAccount.getRandomKey())) {
                            otherAccount = localAccount;
                            break;
                        }
                    }
                }
                if (otherAccount == null) {
                    otherAccount = rememberAccount;
                }


                loginParam.put("loginName", otherAccount.getAccountName());
                loginParam.put("userFrom", otherAccount.getAccountType() + "");
                loginParam.put("randkey", otherAccount.getRandomKey());
                loginParam.put("userpasswd", otherAccount.getPassword());
            }
        }

        // Only the logged copy is masked; the returned map keeps the real credentials.
        AppLogger.log("SplashActivity", maskLoginParams(loginParam).toString());
        return loginParam;
    }

    /**
     * Copies the map and replaces the token, randkey and userpasswd values with "***". Absent keys
     * stay absent, so an empty map stays empty.
     */
    private static Map<String, Object> maskLoginParams(Map<String, Object> params) {
        Map<String, Object> masked = new HashMap<>(params);
        for (String key : Arrays.asList("token", "randkey", "userpasswd")) {
            if (masked.containsKey(key)) {
                masked.put(key, "***");
            }
        }
        return masked;
    }

    /**
     * 当前页面不是任务栈的根时，把任务栈顶部的页面带到前台并关闭当前页面。
     */
    public boolean restartIfNotTaskRoot(Activity activity) {
        try {
            List<ActivityManager.RunningTaskInfo> list = ((ActivityManager) activity
                    .getSystemService(Context.ACTIVITY_SERVICE))
                    .getRunningTasks(10);

            for (ActivityManager.RunningTaskInfo info : list) {
                if (!activity.isTaskRoot()) {
                    ComponentName componentName = new ComponentName(getAppPackageName(activity),
                            info.topActivity.getClassName());
                    activity.startActivity(new Intent().setComponent(componentName).setFlags
                            (536870912));
                    activity.finish();
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logThrowable("SplashActivity", e.getCause(), "isOpenedByBrantNewStyle error.");
        }

        return false;
    }

    private static String getAppPackageName(Context context) {
        try {
            return context.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logThrowable("SplashActivity", e.getCause(), "getAppPackageName error.");
            return null;
        }
    }

    /**
     * Accepting saves the agreement flag and reruns initViews, which now passes its gate.
     * Declining finishes every tracked activity and ends the process.
     */
    private void showAgreementDialog() {

        DialogUtils.showAgreementDialog(getActivity(), v -> {
            PreferenceUtils.putBoolean2("AGREE_TAG", true);
            initViews();
        }, v -> {
            ActivityTracker.finishAll();
            finish();
            System.exit(0);
        });

    }

    @Override
    public void initViews() {
        // Nothing else runs until the flag is true, so the dialog reappears on every launch until
        // it is accepted.
        boolean hasAgree = PreferenceUtils.getBoolean2("AGREE_TAG", false);
        if (!hasAgree) {
            showAgreementDialog();
            return;
        }
        // Task-root checks apply only to launches without a URI; a launch carrying one, such as
        // one forwarded from OutsideEntranceActivity, always continues. If restarting does not
        // happen and this is still not the root, the splash just closes.
        if (getIntent() == null || getIntent().getData() == null) {
            if (restartIfNotTaskRoot(this)) {
                return;
            }
            if (!isTaskRoot()) {
                finish();
                return;
            }
        }

        // The pending NFC task is cleared on every launch except one marked with the isNfc extra.
        if (getIntent() != null && !getIntent().getBooleanExtra("isNfc", false)) {
            NfcUtil.clearTask();
        }
        checkLaunchIntent();
    }

    /**
     * With a URI, auto login happens only when type parses as an integer, maps to a TypeAccount,
     * and that type equals the latest cached account's type. For example, type=3 with a latest
     * type-3 account logs in. An empty, non-numeric or unmapped type, or a different latest type,
     * goes to the login page. Without a URI, it always tries auto login.
     */
    public void checkLaunchIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String type = uri.getQueryParameter("type");
                String action = uri.getQueryParameter("action");
                if (StringUtils.isEmptyText(type)) {
                    goToLoginPage();
                    return;
                }
                int typeValue;
                try {
                    typeValue = Integer.parseInt(type);
                } catch (NumberFormatException e) {
                    goToLoginPage();
                    return;
                }
                TypeAccount typeAccount = AppPagePresenter.getTypeAccount(typeValue);
                if (typeAccount != null) {
                    LocalAccount localAccount = LocalAccountCache.getInstance(this).getLatestAccount();
                    if (localAccount != null && localAccount.getAccountType() == typeAccount.getAccountType()) {
                        tryAutoLogin();
                        return;
                    }
                }
                goToLoginPage();
                return;
            }

        }

        tryAutoLogin();
    }

    /**
     * Needs both in-memory user info and a cached account; otherwise it goes straight to the login
     * page.
     */
    public void tryAutoLogin() {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        LocalAccount rem = LocalAccountCache.getInstance(getActivity())
                .getLatestAccount();

        if (userInfo != null && rem != null) {
            if (isTestAccount(rem.getAccountName())) {
                goToLoginPage();
                return;//测试账号不走自动登录
            }

            // The boolean tells the call whether this is the token round.
            Constant.initIp();
            AppPagePresenter.doMultiLoginSilentV2(buildLoginParams(), loginRound == 0, new IMultiLoginListener() {
                @Override
                public void onSuccess(MultiLoginResponse r) {
                    // The credentials passed on come from the latest cached account at callback
                    // time, not from the parameters that were sent.
                    LocalAccount localAccount = LocalAccountCache.getInstance(getActivity())
                            .getLatestAccount();
                    MutiLoginHelper.updateMultiUserInfo(SplashActivity.this, r.getData(),
                            r.getHeader(),
                            localAccount.getAccountType(), localAccount.getPassword(), localAccount
                                    .getRandomKey(), localAccount.getAccountName(), false);
                }

                @Override
                public void onfail(int code, String msg) {
                    // Non-fatal failures give at most three attempts: round 0, then 1, then 2.
                    // After that, the main UI opens without a successful silent login.
                    if (fatalErrorCodes.contains(code)) {
                        goToLoginPage();
                        CustomToast.show(msg);
                    } else {
                        if (loginRound == 0) {
                            loginRound = 1;
                            tryAutoLogin();
                        } else if (loginRound == 1) {
                            loginRound = 2;
                            tryAutoLogin();
                        } else {
                            MutiLoginHelper.skipMainUI(SplashActivity.this);
                        }
                    }
                }

                @Override
                public void onTokenLoginFail(boolean needReLogin) {
                    // A token failure that allows re-login jumps to password round 1; otherwise
                    // the login page opens.
                    if (needReLogin) {
                        loginRound = 1;
                        tryAutoLogin();
                    } else {
                        goToLoginPage();
                    }
                }

                @Override
                public void onWeakPassword(String usern, String pwdn) {
                    // The dialog's action opens the new-password page with entry type 1 and the
                    // returned user name and password values.
                    DialogUtils.showWeakPasswordDialog(SplashActivity.this, "",
                            "",
                            "", v -> SetNewImPwdActivity.startWithEntryType(SplashActivity
                                    .this, 1, usern, pwdn));

                }
            });

        }
        // 没有登录信息，直接进入登录页
        else {
            goToLoginPage();
        }

    }


    /**
     * Login data is cleared first. With no cached account or a type-3 account, the generic login
     * page opens; any other type opens it preselected for that type. The splash always finishes.
     */
    public void goToLoginPage() {
        AppPagePresenter.clearMultiDataAfterLoginOut(MyApplication.getInstance());
        LocalAccount localAccount = LocalAccountCache.getInstance(getActivity())
                .getLatestAccount();
        if (localAccount == null || localAccount.getAccountType() == 3)
            startActivity(new Intent(this, MultiLoginActivity.class));
        else
            MultiLoginActivity.start(this, localAccount.getAccountType());
        SplashActivity.this.finish();
    }
}
