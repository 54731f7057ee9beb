/*
 * Shows the user's linked accounts: the bb and foreign-exchange logins, phone, email, iPassport
 * and its password, each with a button to bind, unbind, create, edit or set. initViews registers
 * on EventBus, disables every button and asks the presenter to load account info.
 * onAccountInfoLoaded stores the result, fills each row, sets the flags and passportState that
 * onClick reads, and then enables the buttons again. Each click opens the matching bind screen.
 * Bind and unbind results come back as sticky EventMessages and trigger a reload.
 */
package com.ixbebex.ZHChat.module.me.accountmanager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.model.AccountManagerInfo;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.module.me.accountmanager.bind.account.BindBWAccountActivity;
import com.ixbebex.ZHChat.module.me.accountmanager.bind.email.BindEmailActivity;
import com.ixbebex.ZHChat.module.me.accountmanager.bind.ipassport.CreateIPassportActivity;
import com.ixbebex.ZHChat.module.me.accountmanager.bind.ipassport.update.UpdateIPassportActivity;
import com.ixbebex.ZHChat.module.me.accountmanager.bind.password.BindPassportPwdActivity;
import com.ixbebex.ZHChat.module.me.accountmanager.bind.phone.BindPhoneNumberActivity;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountManagerActivity extends BaseMVPActivity<AccountManagerView, AccountManagerPresenter>
        implements AccountManagerView {

    @BindView(R.id.tv_bb_account)
    TextView tvBbAccount;//  bb帐户
    @BindView(R.id.tv_bb_bind_button)
    TextView tvBbBindButton;//  bb解绑/绑定
    @BindView(R.id.tv_wh_account)
    TextView tvWhAccount;//  外汇帐户
    @BindView(R.id.tv_wh_bind_button)
    TextView tvWhBindButton;//  外汇解绑/绑定
    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;//  手机号
    @BindView(R.id.tv_phone_number_bind_button)
    TextView tvPhoneNumberBindButton;//  手机号解绑/绑定
    @BindView(R.id.tv_email)
    TextView tvEmail;//  电子邮箱
    @BindView(R.id.tv_email_bind_button)
    TextView tvEmailBindButton;//  邮箱解绑/绑定
    @BindView(R.id.tv_ipassport_account)
    TextView tvIpassportAccount;//  iPassport账号
    @BindView(R.id.tv_ipassport_bind_button)
    TextView tvIpassportBindButton;//  iPassport账号创建
    @BindView(R.id.tv_password)
    TextView tvPassword;//  登录密码
    @BindView(R.id.tv_password_bind_button)
    TextView tvPasswordBindButton;//  登录密码編輯 / 設置

    /**
     * CFETS账户信息
     */
    private AccountManagerInfo accountInfo;
    private boolean rmbBound;// bb账号是否绑定
    private boolean fxBound;// 外汇账号是否绑定

    //cfets 账户状态 1：创建 2：编辑 3：设置
    private int passportState;
    private boolean hasPassportPassword; //passport是否有密码
    private boolean hasPhone;// 是否有手机号
    private boolean hasEmail; //是否有邮箱
    private String rmbLoginName; //bb账号
    private String fxLoginName; //外汇账号

    /**
     * 2:未创建账号且无密码 ，0:有密码 ，1:其他
     *
     * @return int
     */
    private int getPassportBindType() {
        // Checks run in this order. No iPassport (state 1) and no password gives 2. Any password
        // gives 0, whatever the state. Anything else gives 1, for example state 2 or 3 without a
        // password. The phone and email bind screens receive this value.
        if (passportState == 1 && !hasPassportPassword) {
            return 2;
        } else if (hasPassportPassword) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * 绑定信息显示
     *
     * @param accountInfo accountInfo
     */
    private void bindAccountInfoViews(AccountManagerInfo accountInfo) {

        // Example: rmb login "a" with both fx login and passport empty hides the bb button. With
        // either of those present, the button reads unbind.
        if (!TextUtils.isEmpty(accountInfo.getRmbLoginName())) {
            rmbBound = true;
            rmbLoginName = accountInfo.getRmbLoginName();
            tvBbAccount.setText(String.format(getString(R.string.str_bb_account), rmbLoginName));
            tvBbAccount.setTextColor(getResources().getColor(R.color.color_363636));
            if (TextUtils.isEmpty(accountInfo.getFxLoginName()) && TextUtils.isEmpty(accountInfo.getPassport())) {
                //外汇账户与iPassport账户都不存在时，设置为 已绑定且不可解绑 状态
                tvBbBindButton.setVisibility(View.INVISIBLE);
            } else {
                tvBbBindButton.setVisibility(View.VISIBLE);
                tvBbBindButton.setText(getString(R.string.unbind));
            }
        } else {
            rmbBound = false;
            tvBbAccount.setText(String.format(getString(R.string.str_bb_account), ""));
            tvBbAccount.setTextColor(getResources().getColor(R.color.color_9E9E9E));
            tvBbBindButton.setVisibility(View.VISIBLE);
            tvBbBindButton.setText(getString(R.string.bind));
        }

        // Mirrors the bb rule: the fx button is hidden only when both the rmb login and the
        // passport are empty.
        if (!TextUtils.isEmpty(accountInfo.getFxLoginName())) {
            fxBound = true;
            fxLoginName = accountInfo.getFxLoginName();
            tvWhAccount.setText(String.format(getString(R.string.str_wh_account), fxLoginName));
            tvWhAccount.setTextColor(getResources().getColor(R.color.color_363636));
            if (TextUtils.isEmpty(accountInfo.getRmbLoginName()) && TextUtils.isEmpty(accountInfo.getPassport())) {
                tvWhBindButton.setVisibility(View.INVISIBLE);
            } else {
                tvWhBindButton.setVisibility(View.VISIBLE);
                tvWhBindButton.setText(getString(R.string.unbind));
            }
        } else {
            fxBound = false;
            tvWhAccount.setText(String.format(getString(R.string.str_wh_account), ""));
            tvWhAccount.setTextColor(getResources().getColor(R.color.color_9E9E9E));
            tvWhBindButton.setVisibility(View.VISIBLE);
            tvWhBindButton.setText(getString(R.string.bind));
        }

        // The phone and email buttons only switch between unbind and bind text; they are never
        // hidden.
        if (!TextUtils.isEmpty(accountInfo.getMobilePhone())) {
            hasPhone = true;
            tvPhoneNumber.setText(String.format(getString(R.string.str_phone_number), accountInfo.getMobilePhone()));
            tvPhoneNumber.setTextColor(getResources().getColor(R.color.color_363636));
            tvPhoneNumberBindButton.setText(getString(R.string.unbind));
        } else {
            hasPhone = false;
            tvPhoneNumber.setText(String.format(getString(R.string.str_phone_number), ""));
            tvPhoneNumber.setTextColor(getResources().getColor(R.color.color_9E9E9E));
            tvPhoneNumberBindButton.setText(getString(R.string.bind));
        }

        if (!TextUtils.isEmpty(accountInfo.getEmail())) {
            hasEmail = true;
            tvEmail.setText(String.format(getString(R.string.str_email_number), accountInfo.getEmail()));
            tvEmail.setTextColor(getResources().getColor(R.color.color_363636));
            tvEmailBindButton.setText(getString(R.string.unbind));
        } else {
            hasEmail = false;
            tvEmail.setText(String.format(getString(R.string.str_email_number), ""));
            tvEmail.setTextColor(getResources().getColor(R.color.color_9E9E9E));
            tvEmailBindButton.setText(getString(R.string.bind));
        }

        // passportState is set as follows. 1: no passport, shows create. 2: isModifiedPassport is
        // exactly "0", shows edit. 3: any other value, including empty, shows set greyed out with
        // no background, and a click does nothing.
        if (!TextUtils.isEmpty(accountInfo.getPassport())) {
            tvIpassportAccount.setText(String.format(getString(R.string.str_passport_account), accountInfo.getPassport()));
            tvIpassportAccount.setTextColor(getResources().getColor(R.color.color_363636));
            if (TextUtils.isEmpty(accountInfo.getIsModifiedPassport()) || !TextUtils.equals(accountInfo.getIsModifiedPassport(), "0")) {
                passportState = 3;
                tvIpassportBindButton.setText(getString(R.string.set));
                tvIpassportBindButton.setTextColor(getResources().getColor(R.color.color_9E9E9E));
                tvIpassportBindButton.setBackground(null);
            } else {
                passportState = 2;
                tvIpassportBindButton.setText(getString(R.string.Edit));
                tvIpassportBindButton.setTextColor(getResources().getColor(R.color.white));
                tvIpassportBindButton.setBackground(getResources().getDrawable(R.drawable.btn_bg_blue));
            }
        } else {
            passportState = 1;
            tvIpassportAccount.setText(String.format(getString(R.string.str_passport_account), ""));
            tvIpassportAccount.setTextColor(getResources().getColor(R.color.color_9E9E9E));
            tvIpassportBindButton.setText(getString(R.string.create));
            tvIpassportBindButton.setTextColor(getResources().getColor(R.color.white));
            tvIpassportBindButton.setBackground(getResources().getDrawable(R.drawable.btn_bg_blue));
        }

        //是否有密码 1:有密码
        if (!TextUtils.isEmpty(accountInfo.getIsHavePwd()) && TextUtils.equals(accountInfo.getIsHavePwd(), "1")) {
            hasPassportPassword = true;
            tvPassword.setText(String.format(getString(R.string.str_passport_pwd), "***********"));
            tvPassword.setTextColor(getResources().getColor(R.color.color_363636));
            tvPasswordBindButton.setText(getString(R.string.Edit));
        } else {
            hasPassportPassword = false;
            tvPassword.setText(String.format(getString(R.string.str_passport_pwd), ""));
            tvPassword.setTextColor(getResources().getColor(R.color.color_9E9E9E));
            tvPasswordBindButton.setText(getString(R.string.setting));
        }


        // The buttons become clickable only after a non-null model is bound. This keeps onClick
        // from reading accountInfo while it is still null.
        tvBbBindButton.setClickable(true);
        tvWhBindButton.setClickable(true);
        tvPhoneNumberBindButton.setClickable(true);
        tvEmailBindButton.setClickable(true);
        tvIpassportBindButton.setClickable(true);
        tvPasswordBindButton.setClickable(true);
    }

    /**
     * 账户管理
     *
     * @param activity activity
     */
    public static void startAccountManager(Context activity) {
        Intent intent = new Intent(activity, AccountManagerActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public AccountManagerPresenter createPresenter() {
        return new AccountManagerPresenter();
    }

    @Override
    public HashMap<String, Object> provideRequestParams() {
        // Request parameters: login name, token, user type and a fixed "Android" useragent.
        // getUserInfo() must be non-null here.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userlogin", MyApplication.getInstance().getLoginName());
        paramsMap.put("token", MyApplication.getInstance().getToken());
        paramsMap.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        paramsMap.put("useragent", "Android");
        return paramsMap;
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_account_manager;
    }

    @Override
    protected void initViews() {

        // Registration happens before the load, so a sticky event posted earlier is delivered
        // right away.
        EventBus.getDefault().register(this);

        setIMTitle(getString(R.string.account_settings));
        setImmersiveStatusBar(true, findViewById(R.id.im_title_layout));

        // The buttons stay disabled until onAccountInfoLoaded binds real data.
        tvBbBindButton.setClickable(false);
        tvWhBindButton.setClickable(false);
        tvPhoneNumberBindButton.setClickable(false);
        tvEmailBindButton.setClickable(false);
        tvIpassportBindButton.setClickable(false);
        tvPasswordBindButton.setClickable(false);

        presenter.loadAccountManagerInfo(this);
    }


    @Override
    public void showLoading() {
        LoadingDialogUtil.showLoading(this);
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }

    @Override
    public void onAccountInfoLoaded(AccountManagerInfo model) {
        // A null model only logs, so the buttons stay disabled and the state fields keep their
        // defaults.
        if (model == null) {
            AppLogger.info(AccountManagerActivity.class.getSimpleName(), "accountManagerInfo is null");
            return;
        }
        this.accountInfo = model;
        bindAccountInfoViews(model);
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_bb_bind_button: //bb按钮
                // The bb row passes type 2 and the fx row passes type 1. The third argument is
                // true when not yet bound, and the last login name seen is passed along.
                BindBWAccountActivity.start(this, 2, !rmbBound, rmbLoginName);
                break;
            case R.id.tv_wh_bind_button://外汇按钮
                BindBWAccountActivity.start(this, 1, !fxBound, fxLoginName);
                break;
            case R.id.tv_phone_number_bind_button://手机号
                if (!hasPhone) {//未绑定
                    // The passport can be empty here; getPassportBindType then returns 2, or 0 if
                    // a password exists.
                    BindPhoneNumberActivity.startBindPhone(this, accountInfo.getPassport(), getPassportBindType());
                } else {//点击解绑
                    BindPhoneNumberActivity.startBindPhoneWithNumber(this, accountInfo.getPassport(),
                            getPassportBindType(), accountInfo.getMobilePhone());
                }
                break;
            case R.id.tv_email_bind_button:
                if (!hasEmail) {//未绑定
                    BindEmailActivity.launch(this, accountInfo.getPassport(), getPassportBindType());
                } else {//点击解绑
                    BindEmailActivity.launchWithEmail(this, accountInfo.getPassport(),
                            getPassportBindType(), accountInfo.getEmail());
                }
                break;
            case R.id.tv_ipassport_bind_button:
                // States 3 and default do nothing, so a greyed "set" button has no action.
                switch (passportState) {
                    case 1:
                        //未创建
                        CreateIPassportActivity.launch(this);
                        break;
                    case 2:
                        //可编辑
                        UpdateIPassportActivity.launch(this, accountInfo.getPassport());
                        break;
                    case 3:
                        //不可编辑
                        break;
                    default:
                        break;
                }
                break;
            case R.id.tv_password_bind_button:
                // Setting a password needs an iPassport. Mode 1 creates a password when none
                // exists, and mode 2 edits an existing one.
                if (TextUtils.isEmpty(accountInfo.getPassport())) {
                    ToastUtil.showShortToast(getString(R.string.please_create_ipassport_before_setting_your_password));
                    return;
                }
                if (!hasPassportPassword) {
                    BindPassportPwdActivity.launch(this, 1, accountInfo.getPassport());
                } else {
                    BindPassportPwdActivity.launch(this, 2, accountInfo.getPassport());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This removes every sticky event on the default bus, not only EventMessage, before
        // unregistering, so a later instance will not receive a stale bind event.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    // 解绑或绑定账号通知
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void updateUserUnbindAndBind(EventMessage event) {
        // Only these three event types reload the account info, on the main thread; all other
        // types are ignored.
        int type = event.getType();
        switch (type) {
            case 327681:
            case 327682:
            case 393218:
                presenter.loadAccountManagerInfo(AccountManagerActivity.this);
                AppLogger.info(TAG, "本外币绑定解绑通知，账户管理页已刷新");
                break;
            default:
                break;
        }
    }
}
