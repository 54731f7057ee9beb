/*
 * Runs one recovery flow, by phone (type 1) or by mail (type 2). The user enters an account,
 * requests a verification code, enters it, and confirms; on success the screen moves on to setting
 * a new password. The send-code click saves the account and calls presenter.requestCode. A
 * successful onCodeSent leads to the image-code popup for phone, or straight to resetPassword for
 * mail. onResetResult then routes through errorHandler, which starts the resend countdown when a
 * code was sent. An SMS-code event received over EventBus can fill the code field for the phone
 * type.
 */
package com.ixbebex.ZHChat.module.multimodallogin.findimpassword;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.base.MvpFragment;
import com.ixbebex.ZHChat.common.KeyboardManager;
import com.ixbebex.ZHChat.commonview.ImageCodePopup;
import com.ixbebex.ZHChat.commonview.ResendCountdown;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.ConfirmchangepwdRespone;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.module.multimodallogin.setnewpwd.SetNewImPwdActivity;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 找回IM密码界面
 */
public class FindIMPasswordFragment extends MvpFragment<FindImPasswordView, FindImPasswordPresenter> implements FindImPasswordView {

    @BindView(R.id.fragment_find_im_pwd_account)
    EditText mAccountTv;
    @BindView(R.id.fragment_find_im_pwd_phone_error)
    TextView mAccoutErrorTv;
    @BindView(R.id.fragment_find_im_pwd_verification_code_edt)
    EditText mVerificationCodeEdt;
    @BindView(R.id.fragment_find_im_pwd_verification_code)
    Button mSendCodeBtn;
    @BindView(R.id.fragment_find_im_pwd_verification_codeerror)
    TextView mCodeErrorTv;
    @BindView(R.id.fragment_find_im_pwd_sure)
    Button mSureBtn;
    @BindView(R.id.fragment_find_im_pwd_type_hint)
    TextView mTypeHintTv;
    @BindView(R.id.fragment_find_im_pwd_phonemail)
    TextView mPhonemailTv;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    private Context context5;
    private Activity activity;
    //当前的账号类型，1: 手机号，2: 邮箱
    private int accountType=1;
    /**
     * This is static, so it is shared by every instance. Once a given code has filled the field, a
     * re-delivery of that same code is ignored, including the sticky re-delivery when a later
     * fragment registers.
     */
    private static String lastReceivedCode="";
    /**
     * While this countdown runs, the account watcher keeps the send-code button disabled.
     */
    private ResendCountdown countDownHelper;

    //设置本次操作是手机还是邮箱
    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    private String phoneAccount,mailAccount;
    /**
     * Stores the trimmed account text into the field matching the current type. getResetParams
     * reads this saved value, not the live text, so the reset request uses the account as it was
     * when send-code was clicked.
     */
    private void saveAccount()
    {
        if(accountType== 1)
            phoneAccount=mAccountTv.getText().toString().trim();
        else
            mailAccount=mAccountTv.getText().toString().trim();
    }
    @Override
    protected void initViews() {
        // Sticky subscription, so the last posted code may arrive at once. Unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // The context is cached for the loading dialog and for starting the new-password screen.
        context5=getContext();
        activity=getActivity();
        //根据账号类型初始化输入提示
        updateInputHints();
        // Both buttons start disabled. Only the text watchers below enable them.
        mSendCodeBtn.setEnabled( false );

        countDownHelper= new ResendCountdown(mSendCodeBtn, LanguageHelper.getAppString(R.string.Resend), 60 , 1,context5);
        mSureBtn.setEnabled( false );

        mAccountTv.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The confirm button is enabled only when both fields have text. The account's new
                // text is tested untrimmed and the code field trimmed. For example, account "a"
                // with code "" keeps it disabled.
                if ( !TextUtils.isEmpty(charSequence) && !TextUtils.isEmpty(mVerificationCodeEdt.getText().toString().trim()))
                {
                    mSureBtn.setEnabled( true );

                }else{
                    mSureBtn.setEnabled( false );
                }

                // Send-code is enabled only when the trimmed account is non-empty and no resend
                // countdown is running. Typing during a countdown keeps it disabled.
                if ( !TextUtils.isEmpty(charSequence.toString().trim()) && !countDownHelper.isCounting() )
                {
                    mSendCodeBtn.setEnabled( true );
                }else{
                    mSendCodeBtn.setEnabled( false );
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        } );

        mVerificationCodeEdt.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // This mirrors the account watcher, so the confirm button's state follows
                // whichever field changed last.
                if ( !TextUtils.isEmpty(charSequence) && !TextUtils.isEmpty(mAccountTv.getText().toString().trim()))
                {
                    mSureBtn.setEnabled( true );
                }else{
                    mSureBtn.setEnabled( false );
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        } );

        //监听键盘高度
        KeyboardManager.createKeyboardListenerOnPage(scrollView, mVerificationCodeEdt, new KeyboardManager.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardUp() {
                // The view scrolls 10dp only when the code field has focus, which keeps the field
                // clear of the keyboard. Closing the keyboard resets the scroll to the top.
                if (mVerificationCodeEdt.isFocused()) {
                    scrollView.scrollTo(0, ScreenAdapter.dpToPxWithContext(getActivity(), 10.0F));
                }
            }

            @Override
            public void onKeyboardDown() {
                scrollView.scrollTo(0,0);
            }

            @Override
            public void onGlobalLayout(boolean open) {

            }
        });
    }

    /**
     * The code field is always numeric. Phone mode uses a numeric account field capped at 11
     * characters and creates the image-code popup. Mail mode caps the account at 60 characters and
     * creates no popup.
     */
    private void updateInputHints() {
        mVerificationCodeEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
        if (accountType==1)
        {
            // Only the phone type creates the popup, because only the phone flow goes through
            // image verification in onCodeSent.
            initImageCodeDialog();

            mTypeHintTv.setText("手机号");
            mAccountTv.setHint(LanguageHelper.getAppString(R.string.Enter_Mobile));
            mVerificationCodeEdt.setHint(LanguageHelper.getAppString(R.string.Enter_SMS_verification_code));
            mSendCodeBtn.setText(LanguageHelper.getAppString(R.string.SMS_Verification_Code));
            mAccountTv.setInputType(InputType.TYPE_CLASS_NUMBER);
            mAccountTv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        }else{
            mAccountTv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
            mAccountTv.setHint(LanguageHelper.getAppString(R.string.Enter_Email));
            mTypeHintTv.setText("邮箱");
            mVerificationCodeEdt.setHint(LanguageHelper.getAppString(R.string.Enter_Email_verification_code));
            mSendCodeBtn.setText(LanguageHelper.getAppString(R.string.Email_Verification_Code));
        }
    }

    //图形验证码弹窗
    private ImageCodePopup imageCodeDialog;
    //用户输入的图形验证码
    private String imageCode;
    @BindView(R.id.ll)
    View anchorLayout;
    /**
     * The popup is built at most once. onRefresh calls verifyAccount again, whose result reaches
     * showCheckResult with a new image. onConfirm stores the typed image code before calling
     * resetPassword, because getResetParams reads imageCode.
     */
    private void initImageCodeDialog() {
        if(imageCodeDialog==null)
        {
            imageCodeDialog=new ImageCodePopup(getActivity());
            imageCodeDialog.setCallback(new ImageCodePopup.ImageCodeCallback() {
                @Override
                public void onRefresh() {
                    //刷新图形验证码
                    presenter.verifyAccount();
                }

                @Override
                public void onConfirm(String code) {
                    imageCode=code;
                    FindIMPasswordFragment.this.presenter.resetPassword();
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register in initViews. It stops events from reaching this
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The handler runs on the main thread, so it can write to the code field directly. Only events
     * of this type are handled, and only for the phone type.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void receiverSMSCode(EventMessage eventMsg) {
        if (eventMsg.getType() == 327680 && accountType==1 ) {
            // If the same code arrives again, it returns early so the field keeps whatever the
            // user has typed since. Trace: "123456" fills the field, and a second "123456" changes
            // nothing.
            if(TextUtils.equals( FindIMPasswordFragment.lastReceivedCode,(String) eventMsg.getData()))
            {
                return;
            }
            FindIMPasswordFragment.lastReceivedCode=(String) eventMsg.getData();
            // Setting the text fires the code watcher, so the confirm button is enabled if the
            // account is also filled.
            mVerificationCodeEdt.setText((String) eventMsg.getData());
            mVerificationCodeEdt.setSelection(((String) eventMsg.getData()).length());
        }
    }

    /**
     * This maps a reset result to the UI. Codes 200 and 205 mean a code was sent: the popup closes
     * and the countdown starts. Code 200 hides the account error. Code 205 shows the message as a
     * warning. Other codes become error text.
     */
    private void errorHandler(int code,String message){
        mAccoutErrorTv.setTextColor(androidx.core.content.ContextCompat.getColor( getContext(), R.color.red ));
        if ( code == 200 || code == 205)
        {
            if ( imageCodeDialog != null && imageCodeDialog.isPopupShowing() )
            {
                imageCodeDialog.dismissPopup();
            }
            countDownHelper.start();
        }

        if ( code == 200)
        {
            mAccoutErrorTv.setVisibility( View.GONE );
            ToastUtil.showShortToast(  LanguageHelper.isChineseLocale()?"验证码发送成功":"Sent successfully" );
        }else if ( code == 205)
        {
            // This overrides the red set at the top of the method, so a 205 message shows in the
            // warning color while the toast still reports success.
            mAccoutErrorTv.setTextColor(androidx.core.content.ContextCompat.getColor( getContext(), R.color.color_EB9D0F ));
            mAccoutErrorTv.setVisibility( View.VISIBLE );
            mAccoutErrorTv.setText(message);
            ToastUtil.showShortToast(  LanguageHelper.isChineseLocale()?"验证码发送成功":"Sent successfully" );
        }else if (code !=400 && accountType== 1)
        {
            // In phone mode any code other than 200, 205 or 400 is shown inside the open image
            // popup so the user can retry. For example, 401 stays in the popup, while 400 falls
            // through to the red text under the account.
            imageCodeDialog.showError(message);
        }else{
            // This branch handles 400 in either mode and any failure in mail mode. It closes the
            // popup if one is showing and puts the message under the account field.
            if ( imageCodeDialog != null && imageCodeDialog.isPopupShowing() )
            {
                imageCodeDialog.dismissPopup();
            }
            mAccoutErrorTv.setVisibility( View.VISIBLE );
            mAccoutErrorTv.setText(message);
        }
    }


    @Override
    protected FindImPasswordPresenter createPresenter() {
        return new FindImPasswordPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragement_find_im_pwd;
    }

    @Override
    public Map<String, Object> getCheckParams() {
        // type is always 1 here, whatever accountType is. The map holds only the trimmed live
        // account text.
        Map<String,Object> params = new HashMap<>();
        params.put( "receive",mAccountTv.getText().toString().trim() );
        params.put( "type", 1);
        return params;
    }

    @Override
    public void showCheckError(String message) {
        ToastUtil.showShortToast(message);
    }

    @Override
    public void showCheckResult(int code,String message) {
        // Code 0 means the message is passed to the popup as captcha image data, and the popup is
        // shown anchored to anchorLayout if it is not already up. Any other code is only toasted.
        if(code==0)
        {
            imageCodeDialog.loadCaptchaImage(message);
            if ( imageCodeDialog != null && !imageCodeDialog.isPopupShowing() )
            {
                imageCodeDialog.showPopup(anchorLayout);
            }
        }else{
            ToastUtil.showShortToast(message);
        }
    }

    @Override
    public void showLoading() {
        LoadingDialogUtil.showLoading( context5 );
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }

    @Override
    public void showCodeError(String field, String msg) {
        // The field name is ignored. Every code error goes to the account error text.
        mAccoutErrorTv.setVisibility( View.VISIBLE );
        mAccoutErrorTv.setText(msg);
    }

    @OnClick({R.id.fragment_find_im_pwd_back,R.id.fragment_find_im_pwd_sure,R.id.fragment_find_im_pwd_verification_code})
    void onClickView(View view) {
        // Send-code first saves the current account, then requests a code only if a saved account
        // is non-empty. Confirm and back act without checks.
        switch (view.getId()) {
            //获取验证码
            case R.id.fragment_find_im_pwd_verification_code:
                //先保存当前的输入的手机号或则邮箱
                saveAccount();
                // The activity sets the type once, so only the field for that type is ever
                // assigned. In effect this tests the current account.
                if(!TextUtils.isEmpty(phoneAccount) || !TextUtils.isEmpty(mailAccount)) {
                    presenter.requestCode();
                }
                break;
            case R.id.fragment_find_im_pwd_sure:
                presenter.confirmChangePassword();
                break;
            case R.id.fragment_find_im_pwd_back:
                activity.finish();
                break;
        }
    }

    @Override
    public Map<String, Object> getCodeParams() {
        Map<String,Object> params = new HashMap<>();
        params.put( "validateNum",mAccountTv.getText().toString().trim() );
        params.put( "type",accountType==1?"PHONE":"EMAIL" );
        return params;
    }

    @Override
    public Map<String, Object> getConfirmParams() {
        Map<String,Object> params = new HashMap<>();
        params.put( "validateNum",mAccountTv.getText().toString().trim() );
        params.put( "type",accountType==1?"PHONE":"EMAIL" );
        params.put( "code",mVerificationCodeEdt.getText().toString().trim() );
        return params;

    }

    @Override
    public void showConfirmError(String field, String msg) {
        // Confirm errors go to the text under the code field, not the account error.
        mCodeErrorTv.setVisibility( View.VISIBLE );
        mCodeErrorTv.setText(msg);
    }

    @Override
    public void onConfirmSuccess( ConfirmchangepwdRespone.ConfirmchangepwdBean confirmchangepwdBean) {

        // The new-password screen receives the user id, an empty string and the pwdRandom value.
        // The host activity is then finished so the recovery screen is not returned to.
        SetNewImPwdActivity.startWithPassport(context5,confirmchangepwdBean.getUserId(),"",confirmchangepwdBean.getPwdRandom());
        getActivity().finish();
    }

    @Override
    public void onCodeSent(BaseResponse3 response) {
        if(response.getCode()==0){
            if( accountType==1){
                //需要安全验证
                presenter.verifyAccount();
            }else {
                //不需要安全验证可以直接发送验证码
                presenter.resetPassword();
            }
        }else{
            mAccoutErrorTv.setVisibility( View.VISIBLE );
            mAccoutErrorTv.setText(response.getMessage());
        }
    }

    @Override
    public void showResetError(String messageInfo) {
        // Empty or null messages are dropped, so no blank toast appears.
        if(!TextUtils.isEmpty(messageInfo))
        {
            ToastUtil.showShortToast(""+messageInfo);
        }}

    @Override
    public void onResetResult(int code,String message) {
        errorHandler(code,message);
    }

    @Override
    public Map<String, Object> getResetParams() {
        Map<String,Object> params = new HashMap<>();
        params.put( "receive", accountType== 1 ? phoneAccount:mailAccount );
        params.put( "type", accountType== 1 ? 1:2 );
        params.put( "useType", 3 );
        if(accountType== 1)
            params.put("imageCode",imageCode);
        return params;
    }


}
