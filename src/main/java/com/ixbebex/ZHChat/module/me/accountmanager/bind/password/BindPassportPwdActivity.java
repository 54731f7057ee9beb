package com.ixbebex.ZHChat.module.me.accountmanager.bind.password;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.cfca.mobile.sipedit.SipEditText;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.module.register.fragment.RegisterFormValidator;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置 iPassport 密码（mode 1），或先校验原密码再修改（mode 2）。新密码先经 validate 校验，
 * 再提交；提交成功发出 EventMessage TYPE_IPASSPORT_UPDATE，账户管理页收到后刷新。
 */
public class BindPassportPwdActivity extends BaseMVPActivity<BindPassportPwdView, BindPassportPwdPresenter> implements BindPassportPwdView {
    @BindView(R.id.tv_activity_desc)
    TextView tvActivityDesc;
    @BindView(R.id.tv_update_view_ipassport_old_account)
    TextView tvUpdateViewIpassportOldAccount;
    @BindView(R.id.et_update_view_old_pwd)
    SipEditText etUpdateViewOldPwd;
    @BindView(R.id.tv_update_view_old_pwd_err)
    TextView tvUpdateViewOldPwdErr;
    @BindView(R.id.ll_update_pwd_view)
    LinearLayout llUpdatePwdView;
    @BindView(R.id.et_bind_view_pwd)
    SipEditText etBindViewPwd;
    @BindView(R.id.iv_bind_view_pwd_hint)
    ImageView ivBindViewPwdHint;
    @BindView(R.id.tv_bind_view_pwd_err)
    TextView tvBindViewPwdErr;
    @BindView(R.id.et_bind_view_confirm_pwd)
    SipEditText etBindViewConfirmPwd;
    @BindView(R.id.iv_bind_view_confirm_pwd_hint)
    ImageView ivBindViewConfirmPwdHint;
    @BindView(R.id.tv_bind_view_confirm_pwd_err)
    TextView tvBindViewConfirmPwdErr;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.ll)
    View ll;

    /** 1 设置密码，2 修改密码 */
    private int mode;
    private String passport;

    public static void launch(Context context, int mode, String passport) {
        Intent intent = new Intent(context, BindPassportPwdActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("passport", passport);
        context.startActivity(intent);
    }

    @Override
    public BindPassportPwdPresenter createPresenter() {
        return new BindPassportPwdPresenter();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_bind_passport_pwd;
    }

    @Override
    protected void initViews() {
        mode = getIntent().getIntExtra("mode", 1);
        passport = getIntent().getStringExtra("passport");
        setIMTitle(mode == 2 ? "修改 iPassport 密码" : "设置 iPassport 密码");
        tvUpdateViewIpassportOldAccount.setText(passport);
        llUpdatePwdView.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        setImmersiveStatusBar(true, findViewById(R.id.im_title_layout));
    }

    @OnClick({R.id.iv_bind_view_pwd_hint, R.id.iv_bind_view_confirm_pwd_hint, R.id.btn_sure, R.id.btn_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_bind_view_pwd_hint:
            case R.id.iv_bind_view_confirm_pwd_hint:
                RegisterFormValidator.showPasswordHintDialog(this);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_sure:
                tvUpdateViewOldPwdErr.setText("");
                tvBindViewPwdErr.setText("");
                tvBindViewConfirmPwdErr.setText("");
                if (mode == 2 && etUpdateViewOldPwd.getInputLength() <= 0) {
                    tvUpdateViewOldPwdErr.setText("请输入原密码");
                    return;
                }
                if (!RegisterFormValidator.checkPasswordLength(tvBindViewPwdErr, etBindViewPwd)
                        || !RegisterFormValidator.checkPasswordMatch(tvBindViewConfirmPwdErr, etBindViewPwd, etBindViewConfirmPwd)) {
                    return;
                }
                if (mode == 2) {
                    presenter.verifyOldPassword();
                } else {
                    presenter.validateNewPassword();
                }
                break;
            default:
                break;
        }
    }

    private Map<String, Object> baseParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("passport", passport);
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("useragent", Constant.useragent);
        return params;
    }

    @Override
    public Map<String, Object> buildVerifyParams() {
        Map<String, Object> params = baseParams();
        params.put("randKey", RegisterFormValidator.getEncryptedRandomNum(etUpdateViewOldPwd));
        params.put("userPwd", RegisterFormValidator.getEncryptedInput(etUpdateViewOldPwd));
        return params;
    }

    @Override
    public void onVerifyOldResult(int code, String message) {
        if (code == 0) {
            presenter.validateNewPassword();
        } else {
            tvUpdateViewOldPwdErr.setText(message);
        }
    }

    @Override
    public void onVerifyError(String msg) {
        ToastUtil.showShortToast(msg);
    }

    @Override
    public Map<String, Object> buildSubmitParams() {
        Map<String, Object> params = baseParams();
        params.put("randKey", RegisterFormValidator.getEncryptedRandomNum(etBindViewConfirmPwd));
        params.put("userPwd", RegisterFormValidator.getEncryptedInput(etBindViewConfirmPwd));
        params.put("type", mode);
        return params;
    }

    @Override
    public void onSubmitSuccess(BaseResponse3 response) {
        ToastUtil.showShortToast(mode == 2 ? "密码修改成功" : "密码设置成功");
        EventBus.getDefault().post(new EventMessage<>(EventMessage.TYPE_IPASSPORT_UPDATE));
        finish();
    }

    @Override
    public void onSubmitError(int code, String msg) {
        tvBindViewPwdErr.setText(msg);
    }

    @Override
    public void onValidateSuccess(BaseResponse3 response) {
        presenter.submitNewPassword();
    }

    @Override
    public void onValidateError(int code, String msg) {
        tvBindViewPwdErr.setText(msg);
    }

    @Override
    public void showLoading() {
        LoadingDialogUtil.showLoading(this);
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }
}
