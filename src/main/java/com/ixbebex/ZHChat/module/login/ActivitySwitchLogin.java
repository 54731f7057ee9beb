package com.ixbebex.ZHChat.module.login;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixbebex.ZHChat.ActivityTracker;
import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.api.ApiSwitcher;
import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.common.AppPagePresenter;
import com.ixbebex.ZHChat.common.IMultiLoginListener;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.common.MutiLoginHelper;
import com.ixbebex.ZHChat.commonview.badgeview.QBadgeView;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.MultiLoginResponse;
import com.ixbebex.ZHChat.module.main.MainActivity;
import com.ixbebex.ZHChat.module.multimodallogin.MultiLoginActivity;
import com.ixbebex.ZHChat.module.multimodallogin.setnewpwd.SetNewImPwdActivity;
import com.ixbebex.ZHChat.receiver.ReceiverHelper;
import com.ixbebex.ZHChat.utils.cache.LocalAccountCache;
import com.ixbebex.ZHChat.utils.cache.LocalAccount;
import com.ixbebex.ZHChat.utils.cache.TypeAccount;
import com.ixbebex.ZHChat.utils.AppVersionUtils;
import com.ixbebex.ZHChat.utils.DeviceInfoUtil;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.LoadingUtils;
import com.ixbebex.ZHChat.utils.LogUtils;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.ViewUtils;
import com.ixbebex.ZHChat.chat.UnreadCounter;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for switching between the two cached accounts: the BB row works with account type 2 and
 * the WB row with type 1. Tapping a row logs in silently with the cached account, or opens manual
 * login when no account is cached.
 */
public class ActivitySwitchLogin extends BaseActivity implements SwitchLoginView, BackNavigable {
    /**
     * Set to the newest instance in initViews. onDestroy does not clear it.
     */
    public static ActivitySwitchLogin instance;
    @BindView(R.id.llSwitchToWB)
    LinearLayout llSwitchToWB;
    @BindView(R.id.llSwitchToBB)
    LinearLayout llSwitchToBB;
    @BindView(R.id.wbLoginName)
    TextView wbLoginName;
    @BindView(R.id.bbLoginName)
    TextView bbLoginName;
    @BindView(R.id.wbDot)
    View wbDot;
    @BindView(R.id.bbDot)
    View bbDot;
    QBadgeView bbBadge;
    QBadgeView wbBadge;
    /**
     * Active account type, read from the "local" preference in initViews. It decides only which
     * row also counts getUnSqlReadNum in its badge.
     */
    private int accountType = 2;
    private boolean fromSplash = false;
    /**
     * Cached LocalAccount for type 2 and type 1. Each is set whenever the cache has one, even if
     * its name differs from the TypeAccount, so a tap still logs in with it.
     */
    private LocalAccount loginAccount, wbLoginAccount;

    /**
     * Returns an empty map when account is null. userFrom is the account type as text, so type 2
     * gives "2".
     */
    private Map<String, Object> buildLoginParams(LocalAccount account) {
        Map<String, Object> params = new HashMap<>();
        if (account != null) {
            params.put("appType", "2");
            params.put("completeCode", "");
            params.put("deviceNo", DeviceInfoUtil.getDeviceId(this));//设备号
            params.put("loginName", account.getAccountName());
            params.put("randkey", account.getRandomKey());
            params.put("syscode", "");
            params.put("token", account.getToken());
            params.put("userFrom", "" + account.getAccountType());
            params.put("userpasswd", account.getPassword());
            params.put("versionCode", AppVersionUtils.getVersionCode(getActivity()));//当前App版本
        }
        // only the keys are logged, the values contain credentials
        LogUtils.logWithTag("SplashActivity", params.keySet().toString());
        return params;
    }

    @Override
    public void hideLoading() {
        LoadingUtils.dismiss();
    }

    @Override
    public void showLoading() {
        LoadingUtils.show(getActivity());
    }

    @Override
    public void switchToBbAccount() {
        if (loginAccount != null) {
            loginWithAccount(loginAccount);
        } else {
            openMultiLogin(2);
        }
    }

    @Override
    public void switchToWbAccount() {
        if (wbLoginAccount != null) {
            loginWithAccount(wbLoginAccount);
        } else {
            openMultiLogin(1);
        }
    }

    /**
     * IP config and API are switched to the account's type before the request, so the silent login
     * goes to that type's endpoints.
     */
    void loginWithAccount(final LocalAccount account) {
        showLoading();
        Constant.switchIPConfig(account.getAccountType());
        ApiSwitcher.switchApi(account.getAccountType());
        AppPagePresenter.doMultiLoginSilent(buildLoginParams(account), new IMultiLoginListener() {
            @Override
            public void onSuccess(MultiLoginResponse o) {
                MutiLoginHelper.updateMultiUserInfo(ActivitySwitchLogin.this, o.getData(), o.getHeader(), account.getAccountType(), account.getPassword(), account.getRandomKey(), account.getAccountName(), true);
            }

            @Override
            public void onWeakPassword(final String loginCode, final String loginName) {
                DialogUtils.showWeakPasswordDialog(ActivitySwitchLogin.this, "", "", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SetNewImPwdActivity.startWithPassport(ActivitySwitchLogin.this, loginCode, "", loginName);
                    }
                });
            }

            // Dismisses the loading shown at the start and falls back to manual login for the same
            // account type.
            @Override
            public void onfail(int resultCode, String resultMsg) {
                hideLoading();
                openMultiLogin(account.getAccountType());
            }

            @Override
            public void onTokenLoginFail(boolean needReLogin) {
                hideLoading();
                openMultiLogin(account.getAccountType());
            }
        });
    }

    @Override
    public void goBack() {
        onBackPressed();
    }

    /**
     * Finishes every activity in ActivityStack, then starts MainActivity on a fresh stack. The
     * last finish() covers this screen.
     */
    public void restartToMain() {
        for (Activity activity : ActivityTracker.getActivities()) {
            activity.finish();
        }
        startActivity(new Intent(getActivity(), MainActivity.class));
        finish();
    }

    @Override
    protected boolean isAutoConnectSDK() {
        return false;
    }

    @Override
    protected void initViews() {
        setTitle("");
        instance = this;
        if (getIntent() != null) {
            fromSplash = getIntent().getBooleanExtra("splash", false);
        }
        // The default of 2 is kept when the preference is not set.
        accountType = PreferenceUtils.getInt2("local", accountType);
        TypeAccount bbTypeAccount = AppPagePresenter.getTypeAccount(2);
        TypeAccount wbTypeAccount = AppPagePresenter.getTypeAccount(1);
        // The assignment runs inside the condition. The name, dot and badge are shown only when
        // the cached name equals the TypeAccount name.
        if (bbTypeAccount != null && (loginAccount = LocalAccountCache.getInstance(getActivity()).getLatestAccountByType(2)) != null) {
            if (bbTypeAccount.getAccountName() != null && bbTypeAccount.getAccountName().equals(loginAccount.getAccountName())) {
                bbLoginName.setText(loginAccount.getAccountName());
                bbDot.setVisibility(View.VISIBLE);
                int bbUnreadCount = 0;
                // getUnSqlReadNum is added only for the account that is not active. For example,
                // with type 2 active, a WB value of 3 and 5 from UnreadCounter give a WB badge of
                // 8. BB gets only its UnreadCounter count.
                if (accountType != bbTypeAccount.getAccountType() && bbTypeAccount.getUnSqlReadNum() > 0) {
                    bbUnreadCount = bbTypeAccount.getUnSqlReadNum();
                }
                setBbBadgeCount(bbUnreadCount + UnreadCounter.getUnreadCount(getActivity(), loginAccount.getIdentify()));
            }
        }
        if (wbTypeAccount != null && (wbLoginAccount = LocalAccountCache.getInstance(getActivity()).getLatestAccountByType(1)) != null) {
            if (wbTypeAccount.getAccountName().equals(wbLoginAccount.getAccountName())) {
                wbLoginName.setText(wbLoginAccount.getAccountName());
                int wbUnreadCount = 0;
                if (accountType != wbTypeAccount.getAccountType() && wbTypeAccount.getUnSqlReadNum() > 0) {
                    wbUnreadCount = wbTypeAccount.getUnSqlReadNum();
                }
                setWbBadgeCount(UnreadCounter.getUnreadCount(getActivity(), wbLoginAccount.getIdentify()) + wbUnreadCount);
                wbDot.setVisibility(View.VISIBLE);
            }
        }
        ViewUtils.applyClickStyle(llSwitchToBB);
        ViewUtils.applyClickStyle(llSwitchToWB);
        llSwitchToBB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToBbAccount();
            }
        });
        llSwitchToWB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToWbAccount();
            }
        });
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_switch_login;
    }

    public void openMultiLogin(int accountType) {
        MultiLoginActivity.startForType(this, accountType, true);
    }

    /**
     * The badge is created and bound to WBlogo on the first call. A count of 0 or below hides it
     * but keeps the view.
     */
    @Override
    public void setWbBadgeCount(int count) {
        if (wbBadge == null)
            wbBadge = (QBadgeView)new QBadgeView(getActivity()).bindTarget(findViewById(R.id.WBlogo));
        wbBadge.setBadgeNumber(count);
        if (count <= 0) {
            wbBadge.setVisibility(View.INVISIBLE);
        } else {
            wbBadge.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // ReceiverHelper is stopped before the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ReceiverHelper.stop();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean isNeedNfcMode() {
        return false;
    }

    /**
     * Handles code 410 only. It refreshes only badges that initViews already created, and only for
     * accounts with chat permission. Unlike initViews, it always adds getUnSqlReadNum and uses the
     * TypeAccount identify.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAnotherAccountNumber(MessageEvent messageEvent) {
        if (410 == messageEvent.code) {
            TypeAccount bbTypeAccount = AppPagePresenter.getTypeAccount(2);
            TypeAccount wbTypeAccount = AppPagePresenter.getTypeAccount(1);
            LocalAccount bbAccount = LocalAccountCache.getInstance(this).getLatestAccountByType(2);
            LocalAccount wbAccount = LocalAccountCache.getInstance(this).getLatestAccountByType(1);
            if (bbAccount != null)
                if (bbAccount.isChatPermission()) {
                    if (bbTypeAccount != null) {
                        if (bbBadge != null) {
                            setBbBadgeCount(
                                    UnreadCounter.getUnreadCount(getActivity(), bbTypeAccount.getIdentify()) + bbTypeAccount.getUnSqlReadNum()
                            );
                        }
                    }
                }
            if (wbAccount != null)
                if (wbAccount.isChatPermission()) {
                    if (wbTypeAccount != null) {
                        if (wbBadge != null) {
                            setWbBadgeCount(
                                    UnreadCounter.getUnreadCount(getActivity(), wbTypeAccount.getIdentify()) + wbTypeAccount.getUnSqlReadNum()
                            );
                        }
                    }
                }
        }
    }

    @Override
    public void setBbBadgeCount(int count) {
        if (bbBadge == null)
            bbBadge = (QBadgeView)new QBadgeView(getActivity()).bindTarget(findViewById(R.id.BBlogo));
        bbBadge.setBadgeNumber(count);
        if (count <= 0) {
            bbBadge.setVisibility(View.INVISIBLE);
        } else {
            bbBadge.setVisibility(View.VISIBLE);
        }
    }
}
