/*
 * Screen for changing the iPassport account. It shows the old account passed in by launch and
 * keeps the confirm button enabled only while the new-account field holds non-blank text. On
 * confirm it runs a format check before asking the presenter to submit. The presenter pulls the
 * request map from buildUpdateParams and answers through onUpdateSuccess, which closes the screen,
 * or onUpdateError, which shows the message inline or as a toast.
 */
package com.ixbebex.ZHChat.module.me.accountmanager.bind.ipassport.update;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.common.MutiLoginHelper;
import com.ixbebex.ZHChat.module.register.fragment.RegisterFormValidator;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;

import java.util.HashMap;
import java.util.Map;

public class UpdateIPassportActivity extends BaseMVPActivity<UpdateIPassportView, UpdateIPassportPresenter>
        implements UpdateIPassportView {
    @BindView(R.id.tv_activity_desc)
    TextView tvActivityDesc;
    @BindView(R.id.tv_ipassport_old)
    TextView tvIpassportOld;
    @BindView(R.id.et_new_ipasspor)
    EditText etNewIpasspor;
    @BindView(R.id.iv_new_ipassport_hint)
    ImageView ivNewIpassportHint;
    @BindView(R.id.tv_new_ipassport_err)
    TextView tvNewIpassportErr;
    @BindView(R.id.btn_ipassport_sure)
    Button btnIpassportSure;
    @BindView(R.id.btn_ipassport_back)
    Button btnIpassportBack;

    /**
     * Old account as received in the launch Intent. It may be null: the label then shows an empty
     * value, but the request map still carries null.
     */
    private String oldPassport;

    @Override
    public UpdateIPassportPresenter createPresenter() {
        return new UpdateIPassportPresenter();
    }

    @Override
    protected void initViews() {
        setIMTitle(getString(R.string.edit_iPassport));
        setImmersiveStatusBar(true, findViewById(R.id.im_title_layout));
        initNewPassportInput();
    }

    private void initNewPassportInput() {
        // Reads the same "passport" extra that launch writes, so a screen started any other way
        // gets null here.
        oldPassport = getIntent().getStringExtra("passport");
        tvIpassportOld.setText(String.format(getString(R.string.str_passport_account), oldPassport != null ?
                oldPassport : ""));
        // Starts disabled because the field is empty at first; the watcher below is the only code
        // that enables it again.
        btnIpassportSure.setEnabled(false);
        etNewIpasspor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming means input such as "   " counts as empty and keeps the button
                // disabled.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    btnIpassportSure.setEnabled(false);
                } else {
                    btnIpassportSure.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public static void launch(Context context, String oldPassport) {
        Intent intent = new Intent(context, UpdateIPassportActivity.class);
        intent.putExtra("passport", oldPassport);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_update_ipassport;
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
    public Map<String, Object> buildUpdateParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("oldPassport", oldPassport);
        map.put("passport", etNewIpasspor.getText().toString().trim());
        map.put("token", MyApplication.getInstance().getToken());
        map.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        map.put("userlogin", MyApplication.getInstance().getLoginName());
        return map;
    }

    @Override
    public void onUpdateSuccess() {
        ToastUtil.showShortToast(getStrings(R.string.modified));
        MutiLoginHelper.updateMultiAfterCreateOrupdatePhoneOrEmaiOrPassort(this);
        finish();
    }

    @Override
    public void onUpdateError(int code, String msg) {
        // Codes 446 and 447 put the server message under the input field. Any other code,
        // including -1 from a failed call in the presenter, is logged as the code joined to the
        // message (500 and "busy" log as "500busy") and shown as a toast.
        if (code == 446 || code == 447) {
            tvNewIpassportErr.setVisibility(View.VISIBLE);
            tvNewIpassportErr.setText(msg);
        } else {
            AppLogger.error(TAG, code + msg);
            ToastUtil.showShortToast(msg);
        }
    }

    @OnClick({R.id.btn_ipassport_back, R.id.btn_ipassport_sure, R.id.iv_new_ipassport_hint})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_ipassport_back:
                finish();
                break;
            case R.id.btn_ipassport_sure:
                // The check gets both the error view and the input, and a false result means no
                // request is sent.
                if (RegisterFormValidator.checkUsernameFormat(tvNewIpassportErr, etNewIpasspor)) {
                    presenter.submitUpdate();
                }
                break;
            case R.id.iv_new_ipassport_hint:
                RegisterFormValidator.showIpassportHintDialog(this);
                break;
        }
    }
}
