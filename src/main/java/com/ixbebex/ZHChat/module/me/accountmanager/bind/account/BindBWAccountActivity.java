package com.ixbebex.ZHChat.module.me.accountmanager.bind.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.cfca.mobile.sipedit.SipEditText;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.module.register.fragment.RegisterFormValidator;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定 / 解绑本币（type 2）或外汇（type 1）账户。绑定成功发出 EventMessage 327681，解绑成功发出
 * 327682，账户管理页收到后刷新。
 */
public class BindBWAccountActivity extends BaseMVPActivity<BindAccountView, BindAccountPresenter> implements BindAccountView {
    @BindView(R.id.tv_activity_desc)
    TextView tvActivityDesc;
    @BindView(R.id.tv_unbind_bw_account)
    TextView tvUnbindBwAccount;
    @BindView(R.id.et_input_bw_account)
    EditText etInputBwAccount;
    @BindView(R.id.tv_input_bw_account_error)
    TextView tvInputBwAccountError;
    @BindView(R.id.et_input_bw_pwd)
    SipEditText etInputBwPwd;
    @BindView(R.id.et_input_bw_pwd_error)
    TextView etInputBwPwdError;
    @BindView(R.id.tv_ipassport_account)
    TextView tvIpassportAccount;
    @BindView(R.id.ll_ipassport_view)
    LinearLayout llIpassportView;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.im_title_back)
    AppCompatImageView imTitleBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.im_title_layout)
    RelativeLayout imTitleLayout;
    @BindView(R.id.ll_bind_bw_account_view)
    LinearLayout llBindBwAccountView;
    @BindView(R.id.et_input_card_number)
    EditText etInputCardEndNumber;
    @BindView(R.id.tv_input_card_number_error)
    TextView tvInputCardEndNumberErr;
    @BindView(R.id.ll_input_card_end_number_layout)
    LinearLayout llCardEndNumberLayout;
    @BindView(R.id.ll)
    View ll;

    /** 2 本币（bb），1 外汇（fx） */
    private int type;
    /** true: 绑定；false: 解绑 loginName */
    private boolean isBind;
    private String loginName;
    /** 服务端返回 10060 时带回的待注销账户，之后的绑定请求带上它和证件号后四位 */
    private String checkCancelUid;
    /** 最近一次普通绑定请求所用的账号，checkCancelUid 只对该账号有效 */
    private String checkCancelAccount;

    public static void start(Context context, int type, boolean isBind, String loginName) {
        Intent intent = new Intent(context, BindBWAccountActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("isBind", isBind);
        intent.putExtra("loginName", loginName);
        context.startActivity(intent);
    }

    @Override
    public BindAccountPresenter createPresenter() {
        return new BindAccountPresenter();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_bind_bw_account;
    }

    @Override
    protected void initViews() {
        type = getIntent().getIntExtra("type", 2);
        isBind = getIntent().getBooleanExtra("isBind", true);
        loginName = getIntent().getStringExtra("loginName");
        String accountName = type == 2 ? "本币账户" : "外汇账户";
        setIMTitle((isBind ? "绑定" : "解绑") + accountName);
        llCardEndNumberLayout.setVisibility(View.GONE);
        if (isBind) {
            tvActivityDesc.setText("请输入" + accountName + "及密码");
            llBindBwAccountView.setVisibility(View.VISIBLE);
            tvUnbindBwAccount.setVisibility(View.GONE);
            llIpassportView.setVisibility(View.GONE);
        } else {
            tvActivityDesc.setText("请输入 iPassport 密码以解绑" + accountName);
            llBindBwAccountView.setVisibility(View.GONE);
            tvUnbindBwAccount.setVisibility(View.VISIBLE);
            tvUnbindBwAccount.setText(loginName);
            llIpassportView.setVisibility(View.VISIBLE);
            tvIpassportAccount.setText(MyApplication.getInstance().getLoginName());
        }
        setImmersiveStatusBar(true, imTitleLayout);
    }

    @OnClick({R.id.btn_sure, R.id.btn_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_sure:
                tvInputBwAccountError.setText("");
                etInputBwPwdError.setText("");
                tvInputCardEndNumberErr.setText("");
                if (etInputBwPwd.getInputLength() <= 0) {
                    etInputBwPwdError.setText("请输入密码");
                    return;
                }
                if (!isBind) {
                    presenter.verifyAccountPassword();
                    return;
                }
                if (TextUtils.isEmpty(etInputBwAccount.getText().toString().trim())) {
                    tvInputBwAccountError.setText("请输入账号");
                    return;
                }
                String account = etInputBwAccount.getText().toString().trim();
                if (checkCancelUid != null && !account.equals(checkCancelAccount)) {
                    checkCancelUid = null;
                    llCardEndNumberLayout.setVisibility(View.GONE);
                }
                if (checkCancelUid == null) {
                    checkCancelAccount = account;
                    presenter.bindAccount();
                } else if (TextUtils.isEmpty(etInputCardEndNumber.getText().toString().trim())) {
                    tvInputCardEndNumberErr.setText("请输入证件号后四位");
                } else {
                    presenter.bindAccountWithCode(checkCancelUid, etInputCardEndNumber.getText().toString().trim());
                }
                break;
            default:
                break;
        }
    }

    private Map<String, Object> baseParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("useragent", Constant.useragent);
        params.put("type", type);
        return params;
    }

    @Override
    public Map<String, Object> provideBindParams() {
        Map<String, Object> params = baseParams();
        params.put("loginName", etInputBwAccount.getText().toString().trim());
        params.put("randKey", RegisterFormValidator.getEncryptedRandomNum(etInputBwPwd));
        params.put("userPwd", RegisterFormValidator.getEncryptedInput(etInputBwPwd));
        return params;
    }

    @Override
    public void onBindSuccess() {
        ToastUtil.showShortToast("绑定成功");
        EventBus.getDefault().post(new EventMessage<>(327681));
        finish();
    }

    @Override
    public void onBindFailed(int code, String message) {
        tvInputBwAccountError.setText(message);
    }

    @Override
    public Map<String, Object> provideVerifyParams() {
        Map<String, Object> params = baseParams();
        params.put("randKey", RegisterFormValidator.getEncryptedRandomNum(etInputBwPwd));
        params.put("userPwd", RegisterFormValidator.getEncryptedInput(etInputBwPwd));
        return params;
    }

    @Override
    public void onVerifySuccess() {
        presenter.unbindBwAccount();
    }

    @Override
    public void onVerifyFailed(int code, String message) {
        etInputBwPwdError.setText(message);
    }

    @Override
    public void onCheckCancelRequired(Map<String, String> body) {
        checkCancelUid = body == null ? "" : String.valueOf(body.get("uid"));
        llCardEndNumberLayout.setVisibility(View.VISIBLE);
        tvInputCardEndNumberErr.setText("该账户已关联其他用户，请输入证件号后四位确认");
    }

    @Override
    public Map<String, Object> provideUnbindParams() {
        Map<String, Object> params = baseParams();
        params.put("loginName", loginName);
        return params;
    }

    @Override
    public void onUnbindResult(int code, String message) {
        if (code == 0) {
            ToastUtil.showShortToast("解绑成功");
            EventBus.getDefault().post(new EventMessage<>(327682));
            finish();
        } else {
            ToastUtil.showShortToast(message);
        }
    }

    @Override
    public void showError(String e) {
        ToastUtil.showShortToast(e);
    }

    @Override
    public Map<String, Object> provideCreateIPassportParams() {
        return baseParams();
    }

    @Override
    public void onCreateIPassportSuccess(String iPassport) {
        tvIpassportAccount.setText(iPassport);
    }

    @Override
    public void onCreateIPassportFailed(int code, String message) {
        ToastUtil.showShortToast(message);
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
