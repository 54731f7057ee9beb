/*
 * Runs the screen where a user enters and confirms a new password in two secure-keyboard fields
 * and submits it. One of two static starters opens the screen and passes identifiers as Intent
 * extras, and initViews reads them back into fields. A text-change callback on each field keeps
 * the sure button enabled only while both fields have input. Tapping sure runs the length and
 * match checks through RegisterFormValidator, and only if both pass does it call the presenter.
 * The view methods build the request map from the fields and extras, show or dismiss the loading
 * dialog, and report success or error.
 */
package com.ixbebex.ZHChat.module.multimodallogin.setnewpwd;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.cfca.mobile.sipedit.SipEditText;
import com.cfca.mobile.sipedit.SipEditTextDelegator;
import com.cfca.mobile.sipkeyboard.DisorderType;
import com.cfca.mobile.sipkeyboard.SIPKeyboardType;
import com.ixbebex.ZHChat.ActivityTracker;
import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.module.multimodallogin.MultiLoginActivity;
import com.ixbebex.ZHChat.module.register.fragment.RegisterFormValidator;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * MVP view for the new-password screen; the presenter comes from createPresenter and is reached
 * through the inherited presenter field when the form is submitted.
 */
public class SetNewImPwdActivity extends BaseMVPActivity<SetNewImPwdView, SetNewImPwdPresenter> implements SetNewImPwdView {
    @BindView(R.id.activity_set_im_newpwd_password_et)
    SipEditText mPwdSET;//登录密码

    /**
     * Confirmation field; both it and mPwdSET get the same keyboard setup in setupSipEditText.
     */
    @BindView(R.id.activity_set_im_newpwd_confirm_password_et)
    SipEditText mConfirmpwdSeET;

    /**
     * Error line under the first password field; checkPwdFormat hands it to the validator, and
     * showResetError writes into it for every code except 641.
     */
    @BindView(R.id.activity_set_im_newpwd_password_error_tv)
    TextView mPwdErrorTv;

    /**
     * Error line under the confirmation field; the match check and showResetError with code 641
     * write into it.
     */
    @BindView(R.id.activity_set_im_newpwd_confirm_password_error_tv)
    TextView mConfirmPwdErrorTv;

    /**
     * Enabled only while both password fields have at least one character, as set by
     * updateSureButton.
     */
    @BindView(R.id.activity_set_im_newpwd_sure)
    Button mSureBtn;

    /**
     * Read from the "passport" extra in initViews; it stays null when the screen is opened through
     * startWithEntryType, and getRequestParams then sends an empty string.
     */
    private String passport;
    /**
     * Read from the "userId" extra, which both starters set; getRequestParams puts it into the map
     * unchanged, null included.
     */
    private String userId;
    /**
     * Read from the "pwdRandom" extra; a null or empty value is sent as an empty string.
     */
    private String pwdRandom;
    /**
     * Read from the "entry_type" extra with 2 as the default, so a startWithPassport launch, which
     * sets no such extra, always ends up with 2.
     */
    private int entryType;

    //-----------------Util-----------------

    private boolean checkConfirmPwd() {
        // Lets the validator compare the two fields and put any message into the confirmation
        // error line; returns the validator's verdict unchanged.
        return RegisterFormValidator.checkPasswordMatch(mConfirmPwdErrorTv, mPwdSET, mConfirmpwdSeET);
    }

    private boolean checkPwdFormat() {
        // Length check on the first field only, with messages going to mPwdErrorTv.
        return RegisterFormValidator.checkPasswordLength(mPwdErrorTv, mPwdSET);
    }

    /**
     * 提供entryType入口
     * @param context
     * @param entrytype
     */
    public static void startWithEntryType(Context context,int entrytype,String tempUserId,String pwdRandom) {
        // Sets no "passport" extra, so passport is null after initViews and the title's back
        // handler depends on the entrytype passed here.
        Intent intent = new Intent(context, SetNewImPwdActivity.class);
        intent.putExtra("pwdRandom",pwdRandom);
        intent.putExtra("userId", tempUserId);
        intent.putExtra("entry_type", entrytype);
        context.startActivity(intent);
    }

    /**
     * 提供passport入口
     * @param context
     * @param passport
     */
    public static void startWithPassport(Context context, String tempUserId, String passport,String pwdRandom) {
        // Sets no "entry_type" extra, so entryType falls back to 2 and the title is shown without
        // the back handler.
        Intent intent = new Intent(context, SetNewImPwdActivity.class);
        intent.putExtra("passport", passport);
        intent.putExtra("userId", tempUserId);
        intent.putExtra("pwdRandom",pwdRandom);
        context.startActivity(intent);
    }

    //-----------------Util-----------------


    public boolean isInputValid() {
        // The || short-circuits: if the length check fails, the match check is not run, so on that
        // tap only the first field's error line can be updated.
        if (!checkPwdFormat() || !checkConfirmPwd()) {
            return false;
        }
        return true;
    }

    @Override
    public Map<String, Object> getRequestParams() {
        // A new map is built on each call; password values come from the validator's getters on
        // the secure field, and identifiers come from the Intent extras stored in initViews.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("confirmPwd", RegisterFormValidator.getEncryptedInput(mConfirmpwdSeET));
        map.put("confirmRandKey", RegisterFormValidator.getEncryptedRandomNum(mConfirmpwdSeET));

        // Keeps the "passport" key non-null: a startWithEntryType launch leaves passport null, and
        // the code sends "" instead.
        String tempPassport = "";
        if (!TextUtils.isEmpty(passport)) {
            tempPassport = passport;
        }
        map.put("passport", tempPassport);

        map.put("pwdRandKey", RegisterFormValidator.getEncryptedRandomNum(mConfirmpwdSeET));
        map.put("pwd", RegisterFormValidator.getEncryptedInput(mConfirmpwdSeET));
        // Unlike passport and pwdRandom, userId gets no empty-string substitution.
        map.put("userId", userId);

        // Same normalisation as passport: a null or empty extra is sent as "".
        String tempPwdRandom = "";
        if (!TextUtils.isEmpty(pwdRandom)){
            tempPwdRandom = pwdRandom;
        }
        map.put("pwdRandom",tempPwdRandom);
        return map;
    }

    @Override
    public void showLoading() {
        // Shows the shared loading dialog tied to this activity; hideLoading dismisses it through
        // the same utility.
        LoadingDialogUtil.showLoading(this);
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }

    @Override
    public void showResetSuccess(BaseResponse3 data) {
        // Shows a short toast, then finish() closes this screen, so the user goes back to the
        // activity beneath it in the task.
        ToastUtil.showShortToast("iDeal密码设置成功");
        finish();
    }

    @Override
    public void showResetError(int code, String hintMsg) {
        // The response code picks the error line: 641 puts hintMsg under the confirmation field,
        // and any other code puts it under the first password field.
        if (code == 641) {
            mConfirmPwdErrorTv.setVisibility(View.VISIBLE);
            mConfirmPwdErrorTv.setText(hintMsg);
        } else {
            mPwdErrorTv.setVisibility(View.VISIBLE);
            mPwdErrorTv.setText(hintMsg);
        }
    }

    @Override
    protected int setContentView() {
        // The layout must contain every id bound with @BindView above, because ButterKnife fails
        // binding when a required view is missing.
        return R.layout.activity_set_new_impwd;
    }

    /**
     * The order matters: both fields are configured before updateSureButton reads their lengths,
     * and the extras are read before the title branch tests entryType.
     */
    @Override
    protected void initViews() {
        //密码键盘初始化
        setupSipEditText(mPwdSET);
        // Both fields start empty, so the updateSureButton call that follows leaves the sure
        // button disabled.
        setupSipEditText(mConfirmpwdSeET);
        // 刷新Sure的Enable/Disable状态
        updateSureButton();
        //前一个界面获取的参数
        passport = getIntent().getStringExtra("passport");
        // Both starters put this extra, though its value may still be null if a caller passed
        // null.
        userId = getIntent().getStringExtra("userId");
        // Kept raw here; getRequestParams handles null or empty.
        pwdRandom = getIntent().getStringExtra("pwdRandom");
        //前面的界面跳转后，activity获取的嵌入类型
        entryType = getIntent().getIntExtra("entry_type", 2);
        //初始化标题：entry_type 为 2 时只有标题，否则标题带返回按钮
        if(entryType == 2){
            // entryType 2, the default, gives a title with no click handler, so the title offers
            // no way back to login.
            setIMTitle(LanguageHelper.getAppString(R.string.new_ideal_password_settings));
        }else {
            // Any other entry type gets a title click handler that restarts the login flow instead
            // of simply going back.
            setIMTitle(LanguageHelper.getAppString(R.string.new_ideal_password_settings),new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Starts the login screen with argument 3 before closing the tracked
                    // activities, so the new screen is already queued when this task's activities
                    // finish.
                    MultiLoginActivity.start(SetNewImPwdActivity.this, 3);
                    ActivityTracker.finishAll();
                    // Finishes this activity explicitly after ActivityTracker.finishAll.
                    finish();
                }
            });
        }

    }

    @OnClick
    void onClickVew(View v) {
        // Dispatches by view id; ids not listed here do nothing.
        switch (v.getId()) {
            // Both hint ids fall through to the same password-rules dialog.
            case R.id.activity_set_im_newpwd_password_hint:
            case R.id.activity_set_im_newpwd_confirm_password_hint:
                RegisterFormValidator.showPasswordHintDialog(this);
                break;

            // The layout's own back control only closes this screen, unlike the title handler,
            // which returns to login.
            case R.id.activity_set_im_newpwd_back:
                finish();
                break;

            case R.id.activity_set_im_newpwd_sure:
                // Submission happens only when both checks pass; if not, the validator has already
                // filled the relevant error line and nothing is sent.
                if (isInputValid()) {
                    //提交修改密码
                    presenter.submitNewPassword();
                }
                break;
        }
    }


    /**
     * Called by the base MVP activity to get the presenter; each call creates a new instance.
     */
    @Override
    public SetNewImPwdPresenter createPresenter() {
        return new SetNewImPwdPresenter();
    }

    /**
     * Called once from initViews and again on every text change in either field, so the button
     * always reflects both lengths. For example, lengths 3 and 0 disable it, and lengths 3 and 1
     * enable it.
     */
    private void updateSureButton() {
        // Returns early if either field is not bound, leaving the button's enabled state
        // unchanged.
        if (mPwdSET == null || mConfirmpwdSeET == null) {
            return;
        }
        if (mPwdSET.length() > 0 && mConfirmpwdSeET.length() > 0) {
            mSureBtn.setEnabled(true);
        } else {
            mSureBtn.setEnabled(false);
        }
    }


    /**
     * Gives each field the same keyboard configuration: fixed key order, maximum length 20 and
     * minimum 0. It also attaches a delegator so text changes refresh the sure button. The real
     * length rule is enforced later by checkPwdFormat, not by the keyboard minimum.
     */
    private void setupSipEditText(final SipEditText sipEditText) {
        //设置禁止打乱键盘
        sipEditText.setDisorderType(DisorderType.NONE);
        //设置键盘点击后的放大动画效果
        sipEditText.setKeyAnimation(true);
        //设置键盘输入按键音效
        sipEditText.setHasButtonClickSound(true);
        //设置密码明文最后一位可见
        sipEditText.setLastCharacterShown(true);
        //设置键盘弹出后，点击非密码键盘区域密码键盘自动收起
        sipEditText.setOutSideDisappear(true);
        //设置安全因子
        sipEditText.setServerRandom("MTIzNDU2Nzg5MDk4NzY1NA==");
        //设置输出格式
        sipEditText.setOutputValueType(2);
        //设置加密格式
        sipEditText.setCipherType(1);
        //设置密码键盘类型
        sipEditText.setSipKeyBoardType(SIPKeyboardType.QWERT_KEYBOARD);
        //设置最大密码长度
        sipEditText.setPasswordMaxLength(20);
        //设置最小密码长度
        sipEditText.setPasswordMinLength(0);
        //设置自定义空格键图标
        sipEditText.setSpaceKeyIcon("iVBORw0KGgoAAAANSUhEUgAAAXQAAAA8CAYAAAB2H0HmAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyZpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNi1jMDY3IDc5LjE1Nzc0NywgMjAxNS8wMy8zMC0yMzo0MDo0MiAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTUgKFdpbmRvd3MpIiB4bXBNTTpJbnN0YW5jZUlEPSJ4bXAuaWlkOjQxRDI1QjcwMDNBNjExRTc4RkU2QjlGMjQzMTAxMTM0IiB4bXBNTTpEb2N1bWVudElEPSJ4bXAuZGlkOjQxRDI1QjcxMDNBNjExRTc4RkU2QjlGMjQzMTAxMTM0Ij4gPHhtcE1NOkRlcml2ZWRGcm9tIHN0UmVmOmluc3RhbmNlSUQ9InhtcC5paWQ6NDFEMjVCNkUwM0E2MTFFNzhGRTZCOUYyNDMxMDExMzQiIHN0UmVmOmRvY3VtZW50SUQ9InhtcC5kaWQ6NDFEMjVCNkYwM0E2MTFFNzhGRTZCOUYyNDMxMDExMzQiLz4gPC9yZGY6RGVzY3JpcHRpb24+IDwvcmRmOlJERj4gPC94OnhtcG1ldGE+IDw/eHBhY2tldCBlbmQ9InIiPz6tsXG2AAAXvUlEQVR42uxdC3hUxfWfuXc3LwhBUQk+QKG+ahWEJLuh+qe0ZhNQ8Bm1aJVWNLsEioIipVZTtZ+iIFhIslHro1qhxCflkd2o+ILdTfIBaYuPUrVWMVCJ5gHJJnvvzP/MZhP2ce9mNyzhkfP7vt27e+/ce2fO3PmdM+fOnKGcc4JAIBCIYx8SigCBQCCQ0BEIBAKBhI5AIBAIJHQEAoFAIKEjEAgEEjoCgUAgkNARCAQC0T8woAiOHCilCb9m/l07TyTetvGEKBMoMbxRVZ796dFafovVZSOcjtM6xin9rNpueuxw3p9zTvOtntVQER9TiXpI8qAax/ILvktofdg8MxjhJwTvGzo8/enKkgs6+13eNvcLhPFTOCUt8Oi1Ek5aQM6tEmwl47BVm1ae3ZEguWLjRkJHxIvCtVxu2Vw3WZA3cFMWNNAJrK3lrIMaQz0Zvu8+Ksm8yJ0H7b5UULeGquMGSicf7jxMKa7N4oTfAAxEuAo72lpIntW9K5mkTF5vH7c7QeR2P3ydG7xvf2Pri7DpV0IvLNmZ1NzQeiNQbRI8J6SHc0XZKXkLyHwZtigkdMQRxNpCwvLfVp+Dtnk6IVpWEf95SQlfWFJC2dGU7ylzt52sdna+oE3mQOeEM5WoaYc7H5yxaZGqhEvrKxJD5v2F6Qs/Sfe1N0Xt7rXs3T8WqDtJW97UPmWue0i89x18qelA5fVUxZaIhI5IACilPL/I/TRQ+e+1GYuc6tpb91P49dbRlG/V1/Es5HmELtESIlNO1+QX10x0lObsPHwuFzJNQ6iVwX8LrK6fAGM930tNdFbbzedYrO5fQebPCivLSRHl7yT3QQ9F070hEfpRVYVpdTzl8LZ8/xmU5eReSqt7hHH+CutDf6HpnbpLYLMFWyISOiKAOyrqjN9/Tvpsjba18Jd8XFkMDTpZm7SUmYX31tX29fqVS7KaE1nePJtrPmfkihhcFUOIytaDNZ+zaeX4bxPfS3CfrnTyCP89lQ0hhM4oSSWMjIpK5wH3CVjAt8BmUm88Cunu0SVXQt6AzWpsGQgk9GMQX25XbgQL6c+H0Qq9qanJd1Nfzy+cvTO9suyC/Ykhc3cxMNbSaNZiGKmfCdb861Pm7vpZol7Y9RCnQq8Izwf0eFoYU8fk2TxjDu5kOBIMccwAH1ZEvyDf5r4T+vartPzmQKQMvnbpKKQfK537NvTFxxuV0DmfptkrYGxtyEelZ/SqePxGOgKBFjpiAMBi89zDGNMdgkgpWUB46suEtnuEVa6R5GdKJ/8QSH3qppXmrw81P9PnuYd7veSymPoJVGoA+u9xwwBzD4U85oWm4R1d1hH9E5d4yPsKzug8+A7xo1NCHyZS1zmgDc4TvahEyxyU5B4o3wcR+zn/Gew/MZDIDd9f9XotQkZDmSfgk4yEjhjolnmR+34g89/rkwVd4Sg3rxC/pxS5L1cI3Qosl6GR9EK1k7imzqmbunFV1j8OJU/tHeQOojPiIyJ/MtnhLDX/pUc5WT0Pw7l5YWXwu8wcdvOL4efnFbl/QcJejMpJ5PFNK3NbAvK5khN+02EQ/fZqu/n6kLqwuq9lhBQeJHdyISjTV3IzTU+WlFBFtw6trttBCTyFTzMSOmKA4upiz7ADKnuecX5FFCvy1YmZpgXOwP9NFeaPLEXuQk7JRrBcDZGuDX66z6d8UFDknlFVYd7Yl3yVlHDDlj1ua1/OverO7UPbvB1zw6xXlUvS0wW22nO1zmFcTQqfZ6Mq5GxI738vwZh6WpgJPVhcK52m7U7Uu4tAuaWtDZ77wuQ5CPK2dEuD+1bL7BqrsyxnKz65SOiIwwAgu68Ip7/vl3tJ7CTGyKOJul6etfbHBxR1Tdf4eF03y9ZTM4ffHD5G3llhrrbY3MXQxa/QPpNnqIRsyLO6njEY6YJNK80t8eRty96aq8VwzrBuQjuV5QKJk/bw9OlJIz7v/t3m7Zzn97OHnvtXqvIJKlGfiTUPnPE6lWgbxECwl6lc+aRVbrkW/r6WOEKnzHJ3/SV0f/syKENReO+Hq+xDUKYLQf5LsfUhoSMSDLCe9lVXmP+kd9xidd8IrX8GdPff5lR+21GetVOMS+/LvQqsrjNhc8iEHphKv4hw5SExljyKtno3I8Nw1fMlZ3m1DjvLzU9BN58D05dpWeoBAc1SOrkl31Z7m6M8O+Zx9pTzuTxiH33RWZrzfrTzxEtZ1cfmhe+XKF3CCM8iCZ7trjIp4fPnnUvHHoCN1WJzvQmK45lgxQYKdi+RpL9iy0NCRxwZLIIWL2b/TQMCFTFD9lisrnegab4tG4kzES8P4wF02c8AMn8G8mPppeexJiMz/dbeYpk47LlP58+u+YoxtRKIZ7BOspFw3JlX5KpIzThh4brHzmuNqrhs7otUxi8Np3OjzFf0Vj6m0DmgsE4IK8zGqnLz30G5ZvWHfGVORmsdUxhLihgKysmJU2w1k3Qu16YQPgeKvhS08OiuovAVoEJGwzkR91AJO4doxGeRCLsY0odwiCFNEhPB9mHzREJHxNq4rZ6fcs7GhlnHmbCZAb9mMJ946Uee7o+8TJm7K1lV9t0DJuVvgMzTevEjLXOUm+6JtSfhKMupyptdcylh6oYIN8nBkoshg1Zvy/fXglweOTXzlHI9y59J0lC4VliW+L5ORm7Os7q08vtNdbm51HJ3/SDW2n6XhnX+aJfXhYjJV5/oFHp05JR7+i8R3iCQ+3Qo22lBLpz9IJ2voUL3h5nsNwAJPx5HD8+kMPXdWNMLlxsj8c3iZ5ytZGE1qRzg18DmdWylSOgDEmky3dhBaXZEg/TxtihN6a4oFvCnuZmm5xxx5CFdGrKvmbXepnXsglN+6K3UtXhd0xVf43Litxx5NKucAUnNd9jNT1J7fPKpLsvZAdapGYh4IxiJP9J394ip7+yJbxr2zs+3uh7MzTQ/Fz5yI4MP2tZMWxkoPyn0PLJY56rb4auUtLbbIoYeUrIFlNMHXb0J86uweVXrCnlFbhHt8pyQRpdEsoNHuTDC3why/7zlrDBfjS0DgYR+DOL1UlMjbBpjTS9GQKhMvVyPQCWJL442BE0LgdEUz2odc2rsm1rsOUdR2JMqIwWxzfrk+xiheUBueX2REVeFMUubYrmXGAkDJP3U1j3uhQWzXfdWleW+FlxOi9X1Efz8Uaz3Lrzrq9Smtt0aESulR/HpRSChIw4JKlPuJHozEyl1V5WZXzuc959avG2UT+moh58pMRMyJ6fA9+X9KSfO6Rimas2EpjVwNGZCb277RrixhodcgdA2SvkPwLqeF5C76rCbVlmK3O/AwbAZrXxUxLDFTvKexepWu/LJh+JTjUBCPw7gH6kSFySZE/XWKIaqJ/5rxnBXiXwNiuJD8Xtj6fgvLTbP/TzqzE/KgKl2QDbHHw65UUq+he/3gAyv080zJQ877OZXIi14P6H/CkhZvDQ+QYzFDru4GKbY0UXc5HNC+cmR7xt5GmdkedAOH3yvgmQXkxgIGs4fF/eoGAP/gCo01DVESSbI4NcaEmqGvC8JS/vrrvcsFERA1sB3PJOzciDPV2nUcwWU48uQbMpkJ7ZsJPQBCWhgcUbVU3u74DzgiXmJzidj/pdcH/a4YcpNj1usrnFgec7QYNtdnMi/pBL7AZz4/OGRHD3gtJsLC6yefJXwlVDus8MI/63cTFOJQ/OBl2pUwr5LS02+sM3rFSNoLgtVmdL04JC9+TbXvb0twEMDviCw2g/bYj3O0lyPUNhhBoHO6w2+2lmR+0hPOptrCiigzMAx0bsrhNzulZPIA7GM4+9a6UhT0b/UrehDsApXLDpSwOBciD4hI/X0WWCh1Qdb5UCky4emnja22p7dLzGyq+wmh8E47EK4+f1iclDAHdJASNpNeot6mDKz/kElae4bKy5uSpx+6f811/whA3R6KEaj1DN/QaxqBermj2FdBANY3HeqPvKpxVoTEnbAUuS5Ld/mmSV6enlWT5GlyP0Y3OcaTUWvMRELgRY64hhE5fIz2qcWe65XFF7H/YGg5F+GEDnnHUC0jVE4kPYEiYo0eYEoaFsUn0UPGQfC6j5kmeN5ifj4E5zKS6vtY/+nd2rghfHLCRZHS1eZpMnUIIdMqGKq7zXIb0g8dUgziRJJc1q/gfFeFY1lds1EprJntN1R9O8bV5nqeurpeqrmWWtnEqo+DXVyflgPEax29SUg7TtoquFGx4qsBqiV6Zzx6T3Ooa6NJowk7XNsCUjoiOMEG0tN/8q31l6WkZr5D0HwIS4Cu3kNbNboEys3bGlw+7T5XHrCaTfdF5dLYpXpC9hEHe4nYrF42zun9JAtYZkRuoLxqQVFnou6/6uE706mKSEhDDqJ9xdAho8EKRi/4nJUmOojyNfq9vIwRpQltmPTypyWvsjcb1EzVVjgydrKkEYQvVC0hSU7xzXvaVlMOP1N+Lh4IPHUiUMnfBtwUe2KrVdCvtxQftH32AqQ0BHHERz27JpjJa/ejo6RQNAvBxFxpPHP2GNqaG9g93r7uNND3RJuJYzcGvPv2nkiaW9dFtmZiFxqT/XxsnyrtjKDM/7nsOfeq2OZn0EYK9NbnQoy8uGZ42TNkf6Bmbkl+cU1lVwR7zZ4VlfWaZtBpjd3D3WFbtOeWPxHlMi/xacfCR0RhFRj8mm9penkvlGqwt+DBmiMNMbIP2UjnWLkSb0uAu1VOu4AInhAx6pblmpIekLv3A5jshdrK8RfNDhEGXDyHe84MAis9pmxnC7in3M9P0bXKBtNQneW5Xw1dU7dJT6fbz38HRlKsLTBIEuFTxVl+aIq4NKcndA7ynU1eBbDQ3MflegC0dPqSSDRbwmLOkmshVOy2FGW/XK8k8QQSOjHNdatGv9Nr13sIpdoNkbto9K8TStNvcZsmVnyRcruPXtu17a0aCdNMSxbt2J8A9aINkR4A6Y2TnSUmTd38bmUzoOGfQDJNfbXW1ERC37q7BqTorK3QClcEMiBj8jSdRvLcvbEco2ANf7g1GLPmhAyF36cJHmzt4P9UuM58RoM9N+D2OBPxAQtWo7PxdFpa3AcYnTEhE+jr1yWZ/VcTTh7TefcV51283Wx3EcszAz8s0wnEy9W2823HGpZLFb3ahLHJBkuCs95vraSIZ+RWH25PSdJpU67aX20JIHgXPXx1RHpAGNaRCnMMBiSx/jH4Vvdf4J286setUqkJ7hMV3BV/W8CHorPoT7G9JYsf3ZNAVPVTd09Nc6lDUfiGR5sII8HZjsH9UCQU9BCR4SgcPbOwc1q6x91moZXIvzumK/DWhZx3QdAXp6YHPuXNjs59uT6jR6OCEIbE8/dwTL5W29p0lNO27W/fU/PZCeVq+UiiFWYJVooU1koFKIQZRFkU6z64/dZ+xSfDTaLIIPnh3aUSGNakrG1zatqyXImXOOE0OS0lFOuE22SxxQGgrKDAuyKccN+dCSe0zaeJF7CNmKLRUJHRAGQ+UMiLol2ayYfq5IckzXcxFofJlyHaCl5b5M9e/tAkWlgJM72g70KV2u4K5sapI83lWb7JxZZitwiHPD1QVpj1rSSugc7GpSLQnsb7LPAuPb5Gj2XqZAilNCTyOLu4FwIBBL6cY784rrxXPHNjWLCXkxUdTsQjiCe51NSyIvrnjTv1Xa1cN2ZozKRHkFp62PiCNPbW/d4vuKcnxEwhYd17FXuCw8XkGKk706xuc1ckgaFX4MpLGIfV/hPCoprDujdl1Fpt3NV1idYAwgk9OMAXFGWR13xp4fX/S/FHm/vII+AJbgBLMiKicPNDjFLMt/mmcEYX6o3K4RSWiZmWqK09SHkmGd1i7jyDx5kW7IgTJAfC2VqKXK9y5l6XizXVRl5Mzwue1gK8SLchjWAQEI/DpCWmnxlu7fzZiDs28E6vKh3DeCfyn0lbK/c0uD+r8Xq2QBkPisQt0OLzOtPzRy+ILG5pu9TyjPiSC9B2X6qk7//QN7/Hc/dJcoTvkKTWHaOkCS76uv4bffY7/BJOZTQd4+mZ0ei5LGqcvOi7v8Wm+ef0LP4YZiEn3PaTbcdTOPeDAWbFFoHZL2j3Dy9p9doq4+poqnAo4pPh5vP53/As4XiNMx0el4WI7wXaAu21QSL4WgmJLuVfaDdR4n7d0UZjt8wO27ThRGnkPRpBLGMUn6aip0AqYwsPseI/IA9dv5S6NDAoNKPft4e+BpQRk7AfwHLL8B6vo8ucXPQj5L0eYQR9Q572NuthPtyYWHu1pKRoQzx0aPb3ul+id5XgD1pdtkIZIz5TddyqB5CxcRAvdQBBL6cY38Zl0KeFPXCFbOWsDZKrdXCNO+bdxhtNHfBsryc4U59tYb1T0DNwN6yh2Bo9ZYxwBenvgRFZ43YXV9Jhz8aU/H9ziqAfLE3ejYpoEt8XEeTESwXeLADYOgos04ffB9rkmyecZQHg0tgYOEPqSEsMTTnX0P48nQrcYOURYhbk65dw7VBpyW3NrFX7z2RoJmkDPdXYtfh97U4NzmoDEhakbgeSN9P9U/aGl5HWnPde/UlBfYtAcOdGT1x3l5muwdaPLZSDiO9+BwYbtOxIu5NaDulTlLM15P+iQ+P2+5e76ueSA9zp/eFf/eOPYrH6goO8njsj6yHk8WjIS3c4jwsT6Sfd3svGkpc2djS9A3dygIWxFonKhZJDrVV9HBZD61bHdkdOumC484KnpJTUh67B5IJDQjyEMzTA80Nzs+3l8ll6QlSiRdZSR10aMGO6INq7cuXSsIPwXxKfA6jqTQU8f+OUOIKwRUe8gk/l6a3Me6wAr8rk8q/t0wvmDXTxNWiWJ31xVnrvOH01Ri8z9kOY4yrPfCvy5Js/mKaSMz4H0/5cwZUOImjzIuB5bCCJe4CiXI4jKJVnN0Hx/E2MrbwdLfDOlUolMyeSzxhtOcZabb3VUmN+MZ5JQlT33P9CVLzlzvGEUpfLNcOE6Hav/je7438crqu3mh6CcT4lwvTKhZkHmYr9sTFokZK3hT1hWbTdVhFyj3FTprDBPkuSks6Fu/kAp2SKUwyH6Lbb+bVnWPmwhiLgfHfShH0Hh+0OCc2qxuT3Qx84OrhZg1C9g3w4ghzpO5feHZqbVBpYRSzjyrLU/pkS9EzJztZgE41/0QjZe4CiboDv9XrzM+2ZPy5CjUa6DZK8aHqNbD2IUi2/rjvTA7NyQ/U3veJaATBZ01RVZPzHTfGUsPRZRpwXF28YQ5hvLKMmEM4aA6ZQutlysdtRLIHyJ8jerynJ74uCLEMgtvM18TDzUjH1bZc+px9aNhD4gCV3AUuwyEUZup1zaAUReLxl4/aaV5n6feDJtXt3Ijk5lLjDSAWHFYw35JwbdyAlfODTDOLmrR4WIQaGhEJDQBy6hI456gqJ6wzcRSOhI6AgEAoFIOPClKAKBQCChIxAIBAIJHYFAIBBI6AgEAoFAQkcgEAgkdAQCgUAgoSMQCASin/D/AgwA6nFXROSEpnUAAAAASUVORK5CYII=");
        //设置输入框模式
        sipEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        //重新绘制键盘
        sipEditText.invalidate();

        // Only onTextChangeListener does any work. It ignores its err and len arguments and
        // re-reads both field lengths through updateSureButton, so typing in either field updates
        // the button.
        sipEditText.setSipDelegator(new SipEditTextDelegator() {
            @Override
            public void afterKeyboardHidden(SipEditText sipEditText, int delayInMillSec) {

            }

            @Override
            public void onTextChangeListener(int err, int len) {
                updateSureButton();
            }

            @Override
            public void afterClickDown(final SipEditText sipEditText) {
            }

            @Override
            public void beforeKeyboardShow(SipEditText sipEditText, int delayInMillSec) {
            }

        });

    }

}
