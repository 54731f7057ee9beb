/*
 * Runs a login screen as the view side of a presenter pair. The user types an account name and
 * types the password on a secure on-screen keyboard, and the presenter pulls the request maps from
 * getVerifyParams and getLoginParams. initViews must run first: it reads loginType from the
 * arguments, builds the captcha popup, configures the keyboard and listeners, and restores the
 * agreement checkbox. Presenter callbacks then route each outcome: a captcha image opens the
 * popup, whose confirm stores the token and retries login; a second-factor demand opens a binding
 * screen or a code popup; success saves the tab and login uid and passes the encrypted password to
 * the shared login helper. Avatar and agreement changes go to an optional LoginStateListener.
 */
package com.ixbebex.ZHChat.module.multimodallogin.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.cfca.mobile.sipedit.SipEditText;
import com.cfca.mobile.sipedit.SipEditTextDelegator;
import com.cfca.mobile.sipkeyboard.DisorderType;
import com.cfca.mobile.sipkeyboard.SIPKeyboardType;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.MvpFragment;
import com.ixbebex.ZHChat.common.MutiLoginHelper;
import com.ixbebex.ZHChat.commonview.ImageCodePopup;
import com.ixbebex.ZHChat.config.FeatureGate;
import com.ixbebex.ZHChat.environment.helper.EnvironmentHelper;
import com.ixbebex.ZHChat.environment.view.GestureButton;
import com.ixbebex.ZHChat.model.MultiLoginResponse;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.login.AgreeActivity;
import com.ixbebex.ZHChat.module.multimodallogin.doublefactor.BindPhoneOrEmailActivity;
import com.ixbebex.ZHChat.module.multimodallogin.doublefactor.verify.VerifyCodePopup2;
import com.ixbebex.ZHChat.module.multimodallogin.setnewpwd.SetNewImPwdActivity;
import com.ixbebex.ZHChat.module.register.fragment.RegisterFormValidator;
import com.ixbebex.ZHChat.module.trial.TrialRegisterActivity;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.DeviceInfoUtil;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.KeyboardUtils;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.cache.LocalAccount;
import com.ixbebex.ZHChat.utils.cache.LocalAccountCache;
import com.ixbebex.ZHChat.utils.database.UserInfoDao;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;
import com.ixbebex.ZHChat.view.ClearableEditText;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The presenter drives this fragment through the MultiLoginView callbacks. The fields below are
 * bound by annotation to views in the layout returned by getLayoutId.
 */
public class MultiLoginFragment extends MvpFragment<MultiLoginView, MultiLoginPresenter> implements MultiLoginView {
    @BindView(R.id.tv_warn_tips)
    TextView mTvWarnTips;
    @BindView(R.id.fragment_multi_login_password)
    SipEditText mPwdSET;
    @BindView(R.id.fragment_multi_login_register)
    View mRegisterView;
    @BindView(R.id.fragment_multi_login_et_usertel)
    ClearableEditText mUserCET;
    @BindView(R.id.fragment_multi_login_login)
    GestureButton mLoginBtn;
    @BindView(R.id.fragment_multi_login_clear_text)
    ImageView mClearPwdImg;
    @BindView(R.id.user_agreement_agree_box)
    CheckBox mCheckBox;
    @BindView(R.id.agreement_tv)
    TextView mAgreementTv;
    @BindView(R.id.ll)
    View loginLayout;
    /**
     * Defaults to 3 until initViews overwrites it from the "loginType" argument, whose own default
     * is also 3. setupPasswordKeyboard branches on 1, 3 and any other value, and both request maps
     * send it as "userFrom".
     */
    private int loginType = 3;
    private Context context;
    private Activity activity;
    /**
     * Set in setupPasswordKeyboard to 2 for loginType 1, 1 for loginType 3 and 0 otherwise. It is
     * only passed to the listener callbacks.
     */
    private int accountType;
    /**
     * The tab that PreferenceUtils.setLoginTab stored on the last successful login, read in
     * initViews. setupPasswordKeyboard compares it with loginType to decide whether to prefill a
     * cached account.
     */
    private int savedLoginType;
    private String avatarUrl;
    /**
     * The trimmed account text the avatar was last resolved for. The focus-loss handler compares
     * against it so that leaving the field unchanged does not repeat the lookup.
     */
    private String lastAccountName = "";

    /**
     * Mirrors the password field's focus, so the clear icon appears only while that field is both
     * focused and non-empty.
     */
    private boolean hasPasswordFocus;
    private ImageCodePopup captchaDialog;
    /**
     * The captcha token from the popup's confirm. It starts empty and is sent as "imageCode" with
     * every later login attempt, because nothing here resets it.
     */
    private String imageCode = "";
    /**
     * May be null; every call site checks before notifying.
     */
    LoginStateListener loginStateListener;

    /**
     * Returns whether the agreement box is ticked, and only a true result lets the login click
     * reach the presenter. A refusal keeps its toast in the shared field so that onDestroy can
     * cancel it.
     */
    private synchronized boolean checkAgreement() {
        if (!mCheckBox.isChecked()) {
            toast = Toast.makeText(getContext(),LanguageHelper.getAppString(R.string.please_agreement_user_private),Toast.LENGTH_SHORT);
            toast.show();
            return false;
        }
        return true;
    }

    /**
     * The null guard means the popup is created once and reused on later captcha rounds. Refresh
     * asks the presenter for a new image, and confirm retries the login.
     */
    private void initCaptchaDialog() {
        if (captchaDialog == null) {
            captchaDialog = new ImageCodePopup(getActivity());
            captchaDialog.setErrorInPopup(true); // 启用 PopupWindow 内错误显示
            captchaDialog.setCustomErrorMessage("验证码不正确");
            captchaDialog.setCallback(new ImageCodePopup.ImageCodeCallback() {
                @Override
                public void onRefresh() {
                    presenter.requestVerify();
                }

                @Override
                public void onConfirm(String imageToken) {
                    // The token has to be stored before login() runs, because the presenter reads
                    // it back through getLoginParams.
                    imageCode = imageToken;
                    presenter.login();
                }
            });
        }
    }

    /**
     * Holds the latest agreement toast so that onDestroy can cancel it if it is still on screen.
     */
    Toast toast;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * This method can only hide the register entry. It runs after the loginType 3 branch has made
     * the entry visible, so the gate's answer is the one that stays.
     */
    void updateRegisterVisibility() {
        if (FeatureGate.isBeforeCutoff()) {
            mRegisterView.setVisibility(View.GONE);
        }
    }

    @Override
    protected MultiLoginPresenter createPresenter() {
        return new MultiLoginPresenter();
    }

    /**
     * Returns the URL last resolved by updateAvatar: an empty string after a clear, and null if
     * updateAvatar has not run yet.
     */
    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * Configures the secure keyboard and the listeners on both fields, sets hints and the register
     * entry per loginType, prefills a cached account and styles the warning text. It must run
     * after initViews has set loginType and context.
     */
    void setupPasswordKeyboard() {
        mPwdSET.setDisorderType(DisorderType.NONE);
        mPwdSET.setKeyAnimation(true);
        mPwdSET.setHasButtonClickSound(true);
        mPwdSET.setLastCharacterShown(true);
        mPwdSET.setOutSideDisappear(true);
        mPwdSET.setServerRandom("MTIzNDU2Nzg5MDk4NzY1NA==");//随机数
        mPwdSET.setOutputValueType(2);
        mPwdSET.setCipherType(1);
        mPwdSET.setSipKeyBoardType(SIPKeyboardType.QWERT_KEYBOARD);
        // Up to 20 characters with no minimum, so the widget accepts an empty entry. Emptiness is
        // handled by the login-button enabling instead.
        mPwdSET.setPasswordMaxLength(20);
        mPwdSET.setPasswordMinLength(0);
        mPwdSET.setSpaceKeyIcon("iVBORw0KGgoAAAANSUhEUgAAAXQAAAA8CAYAAAB2H0HmAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyZpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNi1jMDY3IDc5LjE1Nzc0NywgMjAxNS8wMy8zMC0yMzo0MDo0MiAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTUgKFdpbmRvd3MpIiB4bXBNTTpJbnN0YW5jZUlEPSJ4bXAuaWlkOjQxRDI1QjcwMDNBNjExRTc4RkU2QjlGMjQzMTAxMTM0IiB4bXBNTTpEb2N1bWVudElEPSJ4bXAuZGlkOjQxRDI1QjcxMDNBNjExRTc4RkU2QjlGMjQzMTAxMTM0Ij4gPHhtcE1NOkRlcml2ZWRGcm9tIHN0UmVmOmluc3RhbmNlSUQ9InhtcC5paWQ6NDFEMjVCNkUwM0E2MTFFNzhGRTZCOUYyNDMxMDExMzQiIHN0UmVmOmRvY3VtZW50SUQ9InhtcC5kaWQ6NDFEMjVCNkYwM0E2MTFFNzhGRTZCOUYyNDMxMDExMzQiLz4gPC9yZGY6RGVzY3JpcHRpb24+IDwvcmRmOlJERj4gPC94OnhtcG1ldGE+IDw/eHBhY2tldCBlbmQ9InIiPz6tsXG2AAAXvUlEQVR42uxdC3hUxfWfuXc3LwhBUQk+QKG+ahWEJLuh+qe0ZhNQ8Bm1aJVWNLsEioIipVZTtZ+iIFhIslHro1qhxCflkd2o+ILdTfIBaYuPUrVWMVCJ5gHJJnvvzP/MZhP2ce9mNyzhkfP7vt27e+/ce2fO3PmdM+fOnKGcc4JAIBCIYx8SigCBQCCQ0BEIBAKBhI5AIBAIJHQEAoFAIKEjEAgEEjoCgUAgkNARCAQC0T8woAiOHCilCb9m/l07TyTetvGEKBMoMbxRVZ796dFafovVZSOcjtM6xin9rNpueuxw3p9zTvOtntVQER9TiXpI8qAax/ILvktofdg8MxjhJwTvGzo8/enKkgs6+13eNvcLhPFTOCUt8Oi1Ek5aQM6tEmwl47BVm1ae3ZEguWLjRkJHxIvCtVxu2Vw3WZA3cFMWNNAJrK3lrIMaQz0Zvu8+Ksm8yJ0H7b5UULeGquMGSicf7jxMKa7N4oTfAAxEuAo72lpIntW9K5mkTF5vH7c7QeR2P3ydG7xvf2Pri7DpV0IvLNmZ1NzQeiNQbRI8J6SHc0XZKXkLyHwZtigkdMQRxNpCwvLfVp+Dtnk6IVpWEf95SQlfWFJC2dGU7ylzt52sdna+oE3mQOeEM5WoaYc7H5yxaZGqhEvrKxJD5v2F6Qs/Sfe1N0Xt7rXs3T8WqDtJW97UPmWue0i89x18qelA5fVUxZaIhI5IACilPL/I/TRQ+e+1GYuc6tpb91P49dbRlG/V1/Es5HmELtESIlNO1+QX10x0lObsPHwuFzJNQ6iVwX8LrK6fAGM930tNdFbbzedYrO5fQebPCivLSRHl7yT3QQ9F070hEfpRVYVpdTzl8LZ8/xmU5eReSqt7hHH+CutDf6HpnbpLYLMFWyISOiKAOyrqjN9/Tvpsjba18Jd8XFkMDTpZm7SUmYX31tX29fqVS7KaE1nePJtrPmfkihhcFUOIytaDNZ+zaeX4bxPfS3CfrnTyCP89lQ0hhM4oSSWMjIpK5wH3CVjAt8BmUm88Cunu0SVXQt6AzWpsGQgk9GMQX25XbgQL6c+H0Qq9qanJd1Nfzy+cvTO9suyC/Ykhc3cxMNbSaNZiGKmfCdb861Pm7vpZol7Y9RCnQq8Izwf0eFoYU8fk2TxjDu5kOBIMccwAH1ZEvyDf5r4T+vartPzmQKQMvnbpKKQfK537NvTFxxuV0DmfptkrYGxtyEelZ/SqePxGOgKBFjpiAMBi89zDGNMdgkgpWUB46suEtnuEVa6R5GdKJ/8QSH3qppXmrw81P9PnuYd7veSymPoJVGoA+u9xwwBzD4U85oWm4R1d1hH9E5d4yPsKzug8+A7xo1NCHyZS1zmgDc4TvahEyxyU5B4o3wcR+zn/Gew/MZDIDd9f9XotQkZDmSfgk4yEjhjolnmR+34g89/rkwVd4Sg3rxC/pxS5L1cI3Qosl6GR9EK1k7imzqmbunFV1j8OJU/tHeQOojPiIyJ/MtnhLDX/pUc5WT0Pw7l5YWXwu8wcdvOL4efnFbl/QcJejMpJ5PFNK3NbAvK5khN+02EQ/fZqu/n6kLqwuq9lhBQeJHdyISjTV3IzTU+WlFBFtw6trttBCTyFTzMSOmKA4upiz7ADKnuecX5FFCvy1YmZpgXOwP9NFeaPLEXuQk7JRrBcDZGuDX66z6d8UFDknlFVYd7Yl3yVlHDDlj1ua1/OverO7UPbvB1zw6xXlUvS0wW22nO1zmFcTQqfZ6Mq5GxI738vwZh6WpgJPVhcK52m7U7Uu4tAuaWtDZ77wuQ5CPK2dEuD+1bL7BqrsyxnKz65SOiIwwAgu68Ip7/vl3tJ7CTGyKOJul6etfbHBxR1Tdf4eF03y9ZTM4ffHD5G3llhrrbY3MXQxa/QPpNnqIRsyLO6njEY6YJNK80t8eRty96aq8VwzrBuQjuV5QKJk/bw9OlJIz7v/t3m7Zzn97OHnvtXqvIJKlGfiTUPnPE6lWgbxECwl6lc+aRVbrkW/r6WOEKnzHJ3/SV0f/syKENReO+Hq+xDUKYLQf5LsfUhoSMSDLCe9lVXmP+kd9xidd8IrX8GdPff5lR+21GetVOMS+/LvQqsrjNhc8iEHphKv4hw5SExljyKtno3I8Nw1fMlZ3m1DjvLzU9BN58D05dpWeoBAc1SOrkl31Z7m6M8O+Zx9pTzuTxiH33RWZrzfrTzxEtZ1cfmhe+XKF3CCM8iCZ7trjIp4fPnnUvHHoCN1WJzvQmK45lgxQYKdi+RpL9iy0NCRxwZLIIWL2b/TQMCFTFD9lisrnegab4tG4kzES8P4wF02c8AMn8G8mPppeexJiMz/dbeYpk47LlP58+u+YoxtRKIZ7BOspFw3JlX5KpIzThh4brHzmuNqrhs7otUxi8Np3OjzFf0Vj6m0DmgsE4IK8zGqnLz30G5ZvWHfGVORmsdUxhLihgKysmJU2w1k3Qu16YQPgeKvhS08OiuovAVoEJGwzkR91AJO4doxGeRCLsY0odwiCFNEhPB9mHzREJHxNq4rZ6fcs7GhlnHmbCZAb9mMJ946Uee7o+8TJm7K1lV9t0DJuVvgMzTevEjLXOUm+6JtSfhKMupyptdcylh6oYIN8nBkoshg1Zvy/fXglweOTXzlHI9y59J0lC4VliW+L5ORm7Os7q08vtNdbm51HJ3/SDW2n6XhnX+aJfXhYjJV5/oFHp05JR7+i8R3iCQ+3Qo22lBLpz9IJ2voUL3h5nsNwAJPx5HD8+kMPXdWNMLlxsj8c3iZ5ytZGE1qRzg18DmdWylSOgDEmky3dhBaXZEg/TxtihN6a4oFvCnuZmm5xxx5CFdGrKvmbXepnXsglN+6K3UtXhd0xVf43Litxx5NKucAUnNd9jNT1J7fPKpLsvZAdapGYh4IxiJP9J394ip7+yJbxr2zs+3uh7MzTQ/Fz5yI4MP2tZMWxkoPyn0PLJY56rb4auUtLbbIoYeUrIFlNMHXb0J86uweVXrCnlFbhHt8pyQRpdEsoNHuTDC3why/7zlrDBfjS0DgYR+DOL1UlMjbBpjTS9GQKhMvVyPQCWJL442BE0LgdEUz2odc2rsm1rsOUdR2JMqIwWxzfrk+xiheUBueX2REVeFMUubYrmXGAkDJP3U1j3uhQWzXfdWleW+FlxOi9X1Efz8Uaz3Lrzrq9Smtt0aESulR/HpRSChIw4JKlPuJHozEyl1V5WZXzuc959avG2UT+moh58pMRMyJ6fA9+X9KSfO6Rimas2EpjVwNGZCb277RrixhodcgdA2SvkPwLqeF5C76rCbVlmK3O/AwbAZrXxUxLDFTvKexepWu/LJh+JTjUBCPw7gH6kSFySZE/XWKIaqJ/5rxnBXiXwNiuJD8Xtj6fgvLTbP/TzqzE/KgKl2QDbHHw65UUq+he/3gAyv080zJQ877OZXIi14P6H/CkhZvDQ+QYzFDru4GKbY0UXc5HNC+cmR7xt5GmdkedAOH3yvgmQXkxgIGs4fF/eoGAP/gCo01DVESSbI4NcaEmqGvC8JS/vrrvcsFERA1sB3PJOzciDPV2nUcwWU48uQbMpkJ7ZsJPQBCWhgcUbVU3u74DzgiXmJzidj/pdcH/a4YcpNj1usrnFgec7QYNtdnMi/pBL7AZz4/OGRHD3gtJsLC6yefJXwlVDus8MI/63cTFOJQ/OBl2pUwr5LS02+sM3rFSNoLgtVmdL04JC9+TbXvb0twEMDviCw2g/bYj3O0lyPUNhhBoHO6w2+2lmR+0hPOptrCiigzMAx0bsrhNzulZPIA7GM4+9a6UhT0b/UrehDsApXLDpSwOBciD4hI/X0WWCh1Qdb5UCky4emnja22p7dLzGyq+wmh8E47EK4+f1iclDAHdJASNpNeot6mDKz/kElae4bKy5uSpx+6f811/whA3R6KEaj1DN/QaxqBermj2FdBANY3HeqPvKpxVoTEnbAUuS5Ld/mmSV6enlWT5GlyP0Y3OcaTUWvMRELgRY64hhE5fIz2qcWe65XFF7H/YGg5F+GEDnnHUC0jVE4kPYEiYo0eYEoaFsUn0UPGQfC6j5kmeN5ifj4E5zKS6vtY/+nd2rghfHLCRZHS1eZpMnUIIdMqGKq7zXIb0g8dUgziRJJc1q/gfFeFY1lds1EprJntN1R9O8bV5nqeurpeqrmWWtnEqo+DXVyflgPEax29SUg7TtoquFGx4qsBqiV6Zzx6T3Ooa6NJowk7XNsCUjoiOMEG0tN/8q31l6WkZr5D0HwIS4Cu3kNbNboEys3bGlw+7T5XHrCaTfdF5dLYpXpC9hEHe4nYrF42zun9JAtYZkRuoLxqQVFnou6/6uE706mKSEhDDqJ9xdAho8EKRi/4nJUmOojyNfq9vIwRpQltmPTypyWvsjcb1EzVVjgydrKkEYQvVC0hSU7xzXvaVlMOP1N+Lh4IPHUiUMnfBtwUe2KrVdCvtxQftH32AqQ0BHHERz27JpjJa/ejo6RQNAvBxFxpPHP2GNqaG9g93r7uNND3RJuJYzcGvPv2nkiaW9dFtmZiFxqT/XxsnyrtjKDM/7nsOfeq2OZn0EYK9NbnQoy8uGZ42TNkf6Bmbkl+cU1lVwR7zZ4VlfWaZtBpjd3D3WFbtOeWPxHlMi/xacfCR0RhFRj8mm9penkvlGqwt+DBmiMNMbIP2UjnWLkSb0uAu1VOu4AInhAx6pblmpIekLv3A5jshdrK8RfNDhEGXDyHe84MAis9pmxnC7in3M9P0bXKBtNQneW5Xw1dU7dJT6fbz38HRlKsLTBIEuFTxVl+aIq4NKcndA7ynU1eBbDQ3MflegC0dPqSSDRbwmLOkmshVOy2FGW/XK8k8QQSOjHNdatGv9Nr13sIpdoNkbto9K8TStNvcZsmVnyRcruPXtu17a0aCdNMSxbt2J8A9aINkR4A6Y2TnSUmTd38bmUzoOGfQDJNfbXW1ERC37q7BqTorK3QClcEMiBj8jSdRvLcvbEco2ANf7g1GLPmhAyF36cJHmzt4P9UuM58RoM9N+D2OBPxAQtWo7PxdFpa3AcYnTEhE+jr1yWZ/VcTTh7TefcV51283Wx3EcszAz8s0wnEy9W2823HGpZLFb3ahLHJBkuCs95vraSIZ+RWH25PSdJpU67aX20JIHgXPXx1RHpAGNaRCnMMBiSx/jH4Vvdf4J286setUqkJ7hMV3BV/W8CHorPoT7G9JYsf3ZNAVPVTd09Nc6lDUfiGR5sII8HZjsH9UCQU9BCR4SgcPbOwc1q6x91moZXIvzumK/DWhZx3QdAXp6YHPuXNjs59uT6jR6OCEIbE8/dwTL5W29p0lNO27W/fU/PZCeVq+UiiFWYJVooU1koFKIQZRFkU6z64/dZ+xSfDTaLIIPnh3aUSGNakrG1zatqyXImXOOE0OS0lFOuE22SxxQGgrKDAuyKccN+dCSe0zaeJF7CNmKLRUJHRAGQ+UMiLol2ayYfq5IckzXcxFofJlyHaCl5b5M9e/tAkWlgJM72g70KV2u4K5sapI83lWb7JxZZitwiHPD1QVpj1rSSugc7GpSLQnsb7LPAuPb5Gj2XqZAilNCTyOLu4FwIBBL6cY784rrxXPHNjWLCXkxUdTsQjiCe51NSyIvrnjTv1Xa1cN2ZozKRHkFp62PiCNPbW/d4vuKcnxEwhYd17FXuCw8XkGKk706xuc1ckgaFX4MpLGIfV/hPCoprDujdl1Fpt3NV1idYAwgk9OMAXFGWR13xp4fX/S/FHm/vII+AJbgBLMiKicPNDjFLMt/mmcEYX6o3K4RSWiZmWqK09SHkmGd1i7jyDx5kW7IgTJAfC2VqKXK9y5l6XizXVRl5Mzwue1gK8SLchjWAQEI/DpCWmnxlu7fzZiDs28E6vKh3DeCfyn0lbK/c0uD+r8Xq2QBkPisQt0OLzOtPzRy+ILG5pu9TyjPiSC9B2X6qk7//QN7/Hc/dJcoTvkKTWHaOkCS76uv4bffY7/BJOZTQd4+mZ0ei5LGqcvOi7v8Wm+ef0LP4YZiEn3PaTbcdTOPeDAWbFFoHZL2j3Dy9p9do81RCfV2LrRMJHREnAv7YVeKTb63N4USdBY3yRrC102M4fSTnTN+6o2S/ROUb9Fb16StiHXFz0PrVnykKmfwLXO++IyX/OyrqjP/Zrj6g+NjZ1fbxN+RZXcJKn6OpSynZfDQ9O4xLPHhFKOhhaChMEpbGpdn9C04DPUAcuoKEjjhUBGZi1hTO3jm/hbcWckZmQsu6VM/67t2Co7+uKs/+FCWrp+9I5hfbFDvI9xLx0ljsM0ryHxTGbgELdUhEep7yXuDERjj3fxrEOCzSfUb3AVfqTwbjtBVrAoGEfhwjsKrQc+Jzua12tI+pYvLH/F7X8Yyw4MjjYJFNpJyunTjCtDne1Y2Od6iqKpaDGxwg92FiKybs5Ns8S4DQ/xBGzHsh5YGuHkruJVrXA8v2E+hdnRvS6JLIGBzlgjgcwPC5xxDEcmgFRe6pPq4uAraZFS+Zd1l/fBhYjeJc55YGz9f5VtcSsaTcQJQnWM4ZGjsHB1nKfkKftqDuJMZYkcYVhvP9bTstVs8V+HQi0EJHRCfwe+sympuUHELpJLAOJzW37c7xv5RLmDeTDweLfSFT2EKL1bUFLM5nU4YMrVz32HkDostPCT2DRxEmp5yJeOJNb7tF1MiROlphFCfsbyC/rYRLz6ZkZKwdKPJDHIXPNE7TPYLCD0z9hzqgl8/ZPlLlyvmEq2OBZMdTTiZwQkf31Vfuj++hEdArBpI7AP22V+G2LzjKczYHvxgLRr7V/QvG+Z+PUsH2On1++pxtp7b7Or/WHQlE6A6DIekqRe2YB03krjjk1wataivkoRaqtZYSfi7cwMcIb5QI9Y9VHHWxYU13EC0RZ6ehuS0tmbWG1JWsUKV7Sr14gbzte8+w4OPeDjJZc8UrSlalJtOHu/+2e8n7UMZzwuSzOjX5YJm8XvI6KLbcsHI4U1LILQfvx58BOUT0RAwSzTUmkS+6/yenGLxrH53QjK0bCX3AwWLz/Bno8kL4eU6f3CfaSqIeOGpl8gh5dce3LIsrbCbUcmGIKyF2dvqSEsMVTnv2P483QrcUuURYhbk65V47VBpyWzNrFX7z2RoJmkDPdXYtfh17U4NzmoDkBakbgeSNcP9U/aGl5HWnPde/UlBfYtAcOdGT1x3l5muwdaPLZSDiO/+CwYfuOhAv5taDuVTmLM15P+iQ+P2+5e76ueSA9zp/eFf/eOPYrH6goO8njsj6yHk8WjIS3c4jwsT6Sfd3svGkpc2djS9A3dygIWxFonKhZJDrVV9HBZD61bHdkdOumC484KnpJTUh67B5IJDQjyEMzTA80Nzs+3l8ll6QlSiRdZSR10aMGO6INq7cuXSsIPwXxKfA6jqTQU8f+OUOIKwRUe8gk/l6a3Me6wAr8rk8q/t0wvmDXTxNWiWJ31xVnrvOH01Ri8z9kOY4yrPfCvy5Js/mKaSMz4H0/5cwZUOImjzIuB5bCCJe4CiXI4jKJVnN0Hx/E2MrbwdLfDOlUolMyeSzxhtOcZabb3VUmN+MZ5JQlT33P9CVLzlzvGEUpfLNcOE6Hav/je7438crqu3mh6CcT4lwvTKhZkHmYr9sTFokZK3hT1hWbTdVhFyj3FTprDBPkuSks6Fu/kAp2SKUwyH6Lbb+bVnWPmwhiLgfHfShH0Hh+0OCc2qxuT3Qx84OrhZg1C9g3w4ghzpO5feHZqbVBpYRSzjyrLU/pkS9EzJztZgE41/0QjZe4CiboDv9XrzM+2ZPy5CjUa6DZK8aHqNbD2IUi2/rjvTA7NyQ/U3veJaATBZ01RVZPzHTfGUsPRZRpwXF28YQ5hvLKMmEM4aA6ZQutlysdtRLIHyJ8jerynJ74uCLEMgtvM18TDzUjH1bZc+px9aNhD4gCV3AUuwyEUZup1zaAUReLxl4/aaV5n6feDJtXt3Ijk5lLjDSAWHFYw35JwbdyAlfODTDOLmrR4WIQaGhEJDQBy6hI456gqJ6wzcRSOhI6AgEAoFIOPClKAKBQCChIxAIBAIJHYFAIBBI6AgEAoFAQkcgEAgkdAQCgUAgoSMQCASin/D/AgwA6nFXROSEpnUAAAAASUVORK5CYII=");
        mPwdSET.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        mPwdSET.invalidate();
        // Tapping the field requests focus. The text-change callback gives the old and new
        // password lengths, and only the new length is used.
        mPwdSET.setSipDelegator(new SipEditTextDelegator() {
            @Override
            public void afterClickDown(SipEditText sipEditText) {
                mPwdSET.requestFocus();
            }

            @Override
            public void beforeKeyboardShow(SipEditText sipEditText, int i) {

            }

            @Override
            public void afterKeyboardHidden(SipEditText sipEditText, int i) {

            }

            @Override
            public void onTextChangeListener(int old, int now) {
                // Returns early if the bound views are null when the callback arrives.
                if (mClearPwdImg == null || mLoginBtn == null) {
                    return;
                }
                mClearPwdImg.setVisibility(now > 0 && hasPasswordFocus ? View.VISIBLE : View.INVISIBLE);
                mClearPwdImg.bringToFront();
                // The login button is enabled only when the trimmed account is non-empty and the
                // password length is above zero. For example, an account of "  " with a
                // 6-character password leaves it disabled.
                mLoginBtn.setEnabled(!TextUtils.isEmpty(mUserCET.getText().toString().trim()) && now > 0);
            }
        });
        mPwdSET.setOnFocusChangeListener((v, hasFocus) -> {
            // The focus flag is updated first because the visibility expression below reads it.
            hasPasswordFocus = hasFocus;
            if (mPwdSET != null) {
                mClearPwdImg.setVisibility(mPwdSET.getText().toString().length() > 0 && hasPasswordFocus ? View.VISIBLE : View.INVISIBLE);
                mClearPwdImg.bringToFront();
            }
        });
        mUserCET.setOnFocusChangeListener((v, hasFocus) -> {
            if (mUserCET == null) {
                return;
            }

            // The avatar is looked up only when focus leaves the field and the trimmed text has
            // changed. For example, going from "abc" to "abc " trims to the same value, so no
            // lookup happens.
            if (!hasFocus && !TextUtils.equals(lastAccountName, mUserCET.getText().toString().trim())) {
                lastAccountName = mUserCET.getText().toString().trim();
                updateAvatar(false);
            }
        });
        mUserCET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Here the account text is tested untrimmed while the password text is trimmed,
                // which is the reverse of the check in the keyboard delegator.
                mLoginBtn.setEnabled(!TextUtils.isEmpty(s) && !TextUtils.isEmpty(mPwdSET.getText().toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The button starts disabled. The setText prefill below fires onTextChanged, but the
        // password is still empty at that point, so the button stays disabled.
        mLoginBtn.setEnabled(false);

        // Hints and the register entry depend on loginType: 1 and the fallback case hide
        // registration, and 3 shows it subject to the gate.
        if (loginType == 1) {
            accountType = 2;
            mRegisterView.setVisibility(View.GONE);
            mUserCET.setHint(getResources().getString(R.string.Enter_FX_2017_Account));
            mPwdSET.setHint(getResources().getString(R.string.Enter_password));
        } else if (loginType == 3) {
            accountType = 1;
            mRegisterView.setVisibility(View.VISIBLE);
            mUserCET.setHint(getResources().getString(R.string.Enter_Tel_Email));
            mPwdSET.setHint(getResources().getString(R.string.Enter_ideal_password));
            updateRegisterVisibility();
        } else {
            accountType = 0;
            mRegisterView.setVisibility(View.GONE);
            mUserCET.setHint(getResources().getString(R.string.Enter_CIBMTS_account));
            mPwdSET.setHint(getResources().getString(R.string.Enter_password));
        }

        // On a first visit to tab 3 after a different saved tab, the avatar is cleared and nothing
        // is prefilled. Otherwise the newest cached account of this type is used only when its
        // status is 0 and either loginType is 3 or its userSource is 1.
        if (savedLoginType != 3 && loginType == 3) {
            updateAvatar(true);
        } else {

            LocalAccount account = LocalAccountCache.getInstance(getContext()).getLatestAccountByType(loginType);
            if (account != null && account.getStatus() == 0 &&
                    (loginType == 3 || account.getUserSource() == 1)) {
                if (!TextUtils.isEmpty(account.getAccountName())) {
                    mUserCET.setText(account.getAccountName());
                    // Puts the cursor at the end of the prefilled name. The name also becomes
                    // lastAccountName, so the first focus loss without an edit does not query
                    // again.
                    mUserCET.setSelection(account.getAccountName().length());
                    lastAccountName = account.getAccountName();
                }
                // An empty cached icon URL clears the avatar. Otherwise updateAvatar(false) looks
                // up the user by the text that was just filled in.
                updateAvatar(TextUtils.isEmpty(account.getIconUrl()));
            } else {
                updateAvatar(true);
            }
        }
        // A two-finger press on the login button opens the environment popup instead of logging
        // in.
        mLoginBtn.setOnDoubleFingerPressBack(EnvironmentHelper::showEnvironmentPopup);
        // The first two characters of the warning are made bold and sized at 13sp converted to
        // pixels. This conversion uses the context field, so it depends on initViews having set it
        // first.
        SpannableStringBuilder builder = new SpannableStringBuilder("严禁处理、传输、存储国家秘密");
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, 2,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(ScreenAdapter.spToPx(context, 13f)), 0, 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvWarnTips.setText(builder);
    }

    /**
     * 设置登录状态监听器
     *
     * @param listener 监听器
     */
    public void setLoginStateListener(LoginStateListener listener) {
        // If the listener is set after initViews, it misses the avatar update made during
        // setupPasswordKeyboard, because updateAvatar skips a null listener.
        this.loginStateListener = listener;
    }

    /**
     * 设置协议勾选状态
     *
     * @param checked 是否已勾选
     */
    public void setAgreementChecked(boolean checked) {
        // After initViews this also fires the checkbox listener, which saves the flag and notifies
        // loginStateListener.
        mCheckBox.setChecked(checked);
    }

    @Override
    public void onDoubleFactorRequired(MultiLoginResponse.DoubleFactorVerify data) {
        if (data == null) {
            return;
        }
        if (captchaDialog != null && captchaDialog.isPopupShowing()) {
            captchaDialog.dismissPopup();
        }
        if (TextUtils.isEmpty(data.getPhone()) && TextUtils.isEmpty(data.getEmail())) {
            BindPhoneOrEmailActivity.start(getActivity(), data.getToken(), data.getPhone(), data.getEmail(), loginType, RegisterFormValidator.getEncryptedInput(mPwdSET),
                    RegisterFormValidator.getEncryptedRandomNum(mPwdSET), mUserCET.getText().toString().trim());
        } else {
            VerifyCodePopup2 verifyPopup = new VerifyCodePopup2(getActivity(), this.rootView, data.getToken(), data.getPhone(), data.getEmail(), loginType, RegisterFormValidator.getEncryptedInput(mPwdSET),
                    RegisterFormValidator.getEncryptedRandomNum(mPwdSET), mUserCET.getText().toString().trim());
            verifyPopup.setLoginListener(loginResponse -> {
                // A response that arrives after the fragment is detached is ignored. Otherwise the
                // popup closes and the normal success path runs.
                if (isAdded()) {
                    verifyPopup.dismiss();
                    onSuccess(loginResponse);
                }
            });
            verifyPopup.show();
        }
    }

    @Override
    public void showResult(int requestCode, String enc) {
        if (requestCode == 0) {
            //返回验证码
            captchaDialog.loadCaptchaImage(enc);
            if (!captchaDialog.isPopupShowing()) {
                captchaDialog.showPopupAndClearError(loginLayout);
            }
        } else {
            ToastUtil.showShortToast(enc);
        }
    }

    @Override
    public void showError(String enc) {
        ToastUtil.showShortToast(enc);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Whenever the fragment resumes while the application's foreground flag is false, the
        // typed password is wiped.
        if (!MyApplication.isForeground) {
            if (mPwdSET != null) {
                mPwdSET.clear();
            }
        }
    }

    @Override
    public Map<String, Object> getVerifyParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("receive", mUserCET.getText().toString().trim());
        params.put("type", 3);
        params.put("userFrom", loginType);
        return params;
    }

    @Override
    public Map<String, Object> getLoginParams() {
        Map<String, Object> loginParams = new HashMap<>();
        loginParams.put("appType", "2");
        loginParams.put("completeCode", "");
        loginParams.put("deviceNo", DeviceInfoUtil.getDeviceId(context));
        loginParams.put("loginName", mUserCET.getText().toString().trim());
        loginParams.put("randkey", RegisterFormValidator.getEncryptedRandomNum(mPwdSET));
        loginParams.put("syscode", "");
        loginParams.put("token", "");
        loginParams.put("userFrom", loginType);
        loginParams.put("userpasswd", RegisterFormValidator.getEncryptedInput(mPwdSET));
        loginParams.put("versionCode", KeyboardUtils.getVersionCode(getActivity()));
        loginParams.put("imageCode", imageCode);
        // The key is "double_factor_verify_login_uid_" plus the trimmed account, written by
        // onSuccess. For example, account "alice" reads "double_factor_verify_login_uid_alice".
        // With no stored uid, loginUid is left out of the map.
        String preUid = PreferenceUtils.getString2(
                String.format("%s_%s", "double_factor_verify_login_uid", mUserCET.getText().toString().trim()),
                null
        );
        if (!TextUtils.isEmpty(preUid)) {
            loginParams.put("loginUid", preUid);
        }
        return loginParams;
    }

    @Override
    public void showLoading() {
        LoadingDialogUtil.showLoading(context);
    }

    @OnClick
    void onClickView(View view) {
        switch (view.getId()) {
            case R.id.user_agreement_user_tv:
                AgreeActivity.startWithType(getActivity(), 1);
                break;
            case R.id.user_agreement_privacy_tv:
                AgreeActivity.startWithType(getActivity(), 2);
                break;
            case R.id.fragment_multi_login_clear_text:
                mPwdSET.clear();
                mPwdSET.requestFocus();
                mPwdSET.showSecurityKeyBoard();
                break;
            case R.id.fragment_multi_login_login:
                if (checkAgreement()) {
                    presenter.login();
                }
                break;
            case R.id.fragment_multi_login_register:
                startActivity(new Intent(getContext(), TrialRegisterActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(MultiLoginResponse data) {
        if (captchaDialog.isPopupShowing()) {
            captchaDialog.dismissPopup();
        }
        PreferenceUtils.setLoginTab(loginType);
        PreferenceUtils.putString2(String.format("%s_%s", "double_factor_verify_login_uid", mUserCET.getText().toString().trim()), data.getHeader().getLoginUid());
        List<MultiLoginResponse.InnerLoginInfo1> responseList = data.getData();
        MutiLoginHelper.updateMultiUserInfo(activity, responseList, data.getHeader(), loginType, RegisterFormValidator.getEncryptedInput(mPwdSET),
                RegisterFormValidator.getEncryptedRandomNum(mPwdSET), mUserCET.getText().toString().trim(), true);
    }

    @Override
    public void onWeakPassword(final String password, String oldPassword) {
        if (captchaDialog != null && captchaDialog.isPopupShowing()) {
            captchaDialog.dismissPopup();
        }
        DialogUtils.showWeakPasswordDialog(context, "", "", "", view -> SetNewImPwdActivity.startWithPassport(context, password, "", oldPassword));
    }

    /**
     * needClear resets the URL to "" and reports no avatar. Otherwise the user is looked up by the
     * trimmed account and loginType, and a missing user or an empty avatar is reported the same
     * way as a clear.
     */
    private void updateAvatar(boolean needClear) {
        if (needClear) {
            avatarUrl = "";
            if (loginStateListener != null) {
                loginStateListener.onAvatarChanged(accountType, false, null);
            }
            return;
        }
        UserInfo userInfo = UserInfoDao.getUserByLoginnameAndType(getContext(), mUserCET.getText().toString().trim(), loginType);
        if (userInfo == null || TextUtils.isEmpty(userInfo.getAvatar())) {
            avatarUrl = "";
            if (loginStateListener != null) {
                loginStateListener.onAvatarChanged(accountType, false, null);
            }
            return;
        }
        avatarUrl = userInfo.getAvatar();
        if (loginStateListener != null) {
            loginStateListener.onAvatarChanged(accountType, true, userInfo.getAvatar());
        }
    }

    @Override
    protected void initViews() {
        // context and activity are stored before anything else, because the warning span and the
        // request maps use them. loginType is read before setupPasswordKeyboard so that the hints
        // branch on it.
        context = getContext();
        activity = getActivity();
        LanguageHelper.highlightAgreements(mAgreementTv, getContext());
        loginType = getArguments().getInt("loginType", 3);
        savedLoginType = PreferenceUtils.getLoginTab();
        initCaptchaDialog();
        setupPasswordKeyboard();
        PreferenceUtils.init(getContext());
        // The saved agreement state is restored before the listener is attached, so restoring it
        // neither rewrites the preference nor notifies loginStateListener.
        final boolean agreeTag = PreferenceUtils.getBoolean2("LOGIN_AGREE_TAG", false);
        mCheckBox.setChecked(agreeTag);
        mCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PreferenceUtils.putBoolean2("LOGIN_AGREE_TAG", isChecked);
            if (loginStateListener != null) {
                loginStateListener.onAgreementChanged(accountType, isChecked);
            }
        });
    }

    @Override
    public void showLoginError(String code, String msg) {
        if (TextUtils.equals(code, "90001")) {
            // 关闭弹窗并提示
            if (captchaDialog.isPopupShowing()) {
                captchaDialog.dismissPopup();
            }
            ToastUtil.showShortToast(msg);
        } else if (TextUtils.equals(code, "90002")) {
            // 弹窗正在显示时在弹窗内显示错误
            if (captchaDialog.isPopupShowing()) {
                captchaDialog.showError(msg);
            } else {
                // 如果弹窗未显示，重新请求验证码
                presenter.requestVerify();
            }
        } else if (TextUtils.equals(code, "900363")) {
            // 关闭弹窗
            if (captchaDialog.isPopupShowing()) {
                captchaDialog.dismissPopup();
            }
        } else {
            // 其他情况，关闭可能存在的验证码弹窗
            if (captchaDialog.isPopupShowing()) {
                captchaDialog.dismissPopup();
            }
        }
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_multi_login;
    }

    /**
     * Implemented by the host. Both callbacks receive the derived accountType rather than
     * loginType.
     */
    public interface LoginStateListener {
        /**
         * 通知头像变化
         *
         * @param accountType 账号类型
         * @param shouldShow  是否应显示头像
         * @param avatar      头像 URL，当 shouldShow 为 false 时可为空
         */
        void onAvatarChanged(int accountType, boolean shouldShow, String avatar);

        /**
         * Called on every checkbox change once initViews has attached its listener, after the new
         * state has been saved to preferences.
         */
        void onAgreementChanged(int accountType, boolean checked);
    }
}
