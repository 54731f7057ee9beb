/*
 * Password-change screen with three secure fields: the current password, the new one and its
 * repeat. Fields are checked as their text changes and when focus leaves them. The title bar's
 * save action repeats all the checks before asking ModifyPasswordPresenter.changePassword to send
 * the request. The presenter reads the encrypted inputs back through getPasswordParams and reports
 * each outcome through hideLoading and showPwdError. showPwdError puts the message under the
 * matching field or in a dialog.
 */
package com.ixbebex.ZHChat.module.me.password;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.cfca.mobile.log.CodeException;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

import java.util.HashMap;

public class ModifyPasswordActivity extends BaseMVPActivity<ModifyPasswordContract, ModifyPasswordPresenter>
        implements ModifyPasswordContract,
        ModifyPasswordView.OnEditTextChangeListener,
        ModifyPasswordView.OnFocusChangedListener {
    @BindView(R.id.modify_origin_pwd_et)
    ModifyPasswordView originPwd;
    @BindView(R.id.modify_new_pwd_et)
    ModifyPasswordView newPwd;
    @BindView(R.id.modify_verify_pwd_et)
    ModifyPasswordView verifyPwd;

    /**
     * Cleared when a save starts. It is set again by hideLoading, by showPwdError or by a failed
     * check, so a double tap sends only one request.
     */
    private boolean canSubmit = true;

    /**
     * Compares the repeat field with the new one through inputEqualsWith. A CodeException leaves
     * match false, so the fields are then treated as different. On a mismatch the tip text is set
     * and shown, and on a match the tip is hidden.
     */
    private boolean checkPasswordsMatch(ModifyPasswordView verifyPwd, ModifyPasswordView newPwd) {
        boolean match = false;
        try {
            match = verifyPwd.getModifyPwdEt().inputEqualsWith(newPwd.getModifyPwdEt());
        } catch (CodeException e) {
            e.printStackTrace();
        }
        if (!match) {
            verifyPwd.setModifyPwdTips(getString(R.string.str_verify_pwd_with_new_pwd));
        }
        verifyPwd.setModifyPwdTipsVisible(!match);
        return match;
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_modify_password;
    }

    @Override
    public ModifyPasswordPresenter createPresenter() {
        return new ModifyPasswordPresenter();
    }

    /**
     * Runs only the error check, so empty input passes. A field that passes has its tip hidden.
     */
    private boolean validateField(ModifyPasswordView view) {
        return validateInput(view, false, true);
    }

    /**
     * Returns true when the field fails and false when it passes. A field with an input error gets
     * its default tip text. With rejectEmpty, empty encrypted input also fails, and the tip is
     * left unchanged. With checkNonEmpty, a passing field has its tip hidden. For example, on save
     * newPwd is checked with (true, true), so empty input returns true and the save stops.
     */
    private boolean validateInput(final ModifyPasswordView view, final boolean rejectEmpty, boolean checkNonEmpty) {
        if (view.hasInputError()) {
            view.setModifyPwdTips(view.getDefaultPwdTips());
            return true;
        }
        if (rejectEmpty) {
            if (TextUtils.isEmpty(view.getEncryptInput())) {
                return true;
            }
        }

        if (checkNonEmpty) {
            view.setModifyPwdTipsVisible(false);
        }
        return false;
    }

    @Override
    public void onTextChanged(final ModifyPasswordView modifyPasswordView, final int oldStart, final int length) {
        // Rechecks only a field that is focused and already shows a tip. Fields without a tip are
        // left alone while the user types.
        if (modifyPasswordView.isTipsShown() && modifyPasswordView.isInputFocused()) {
            // When the two counts differ the field is rechecked, but the tip is hidden only if
            // length is positive. For example, oldStart 2 with length 0 rechecks the field but
            // keeps its tip.
            if (oldStart != length) {
                validateInput(modifyPasswordView, false, length > 0);
            }
        }
    }

    @Override
    public void onFocusChanged(final ModifyPasswordView modifyPasswordView, final boolean hasFocus) {
        // Checks run only when a field loses focus.
        if (hasFocus) {
            return;
        }
        if (modifyPasswordView.getId() == verifyPwd.getId()) {
            // If the field has no input error, the repeat field is compared with the new one, and
            // its tip is shown only when they differ.
            if (!validateInput(verifyPwd, false, false)) {
                boolean isMatch = checkPasswordsMatch(verifyPwd, newPwd);
                verifyPwd.setModifyPwdTips(getString(R.string.str_verify_pwd_with_new_pwd));
                verifyPwd.setModifyPwdTipsVisible(!isMatch);
            }
        } else if (modifyPasswordView.getId() == newPwd.getId()) {
            // Reaching this branch means the new password is non-empty and has no error, so the
            // call below hides its tip. An empty field keeps whatever tip it already had.
            if (!validateInput(modifyPasswordView, true, false)) {
                modifyPasswordView.setModifyPwdTipsVisible(TextUtils.isEmpty(modifyPasswordView.getEncryptInput()));
            }
        } else {
            // The current-password field gets only the error check.
            validateField(modifyPasswordView);
        }
    }

    @Override
    protected void initViews() {
        setTitleBar(new TitleBarConfigBuilder()
                .setTitle(LanguageHelper.getAppString(R.string.str_modify_pwd))
                .setRightText(LanguageHelper.getAppString(R.string.save))
                .setRightTextColor(R.color.ytx_color_normal)
                .setRightClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignores taps while a request is pending.
                        if (!canSubmit) return;
                        canSubmit = false;
                        boolean canRequest = false;
                        // && stops at the first failing check. The order is current, new (empty
                        // rejected), repeat, then the match check, so fields after the first
                        // failure are not checked.
                        if (!validateField(originPwd) &&
                                !validateInput(newPwd, true, true) &&
                                !validateField(verifyPwd) && checkPasswordsMatch(verifyPwd, newPwd)) {
                            canRequest = true;
                        }
                        if (canRequest) {
                            showLoading();
                            presenter.changePassword(getActivity());
                        } else {
                            // Reopens the save action because no request was sent.
                            canSubmit = true;
                        }
                    }
                }).builder());

        originPwd.setEditTextChangeListener(this);
        newPwd.setEditTextChangeListener(this);
        verifyPwd.setEditTextChangeListener(this);
        originPwd.setOnFocusChangeListener(this);
        newPwd.setOnFocusChangeListener(this);
        verifyPwd.setOnFocusChangeListener(this);
    }

    /**
     * 获取密码参数
     */
    @Override
    public HashMap<String, String> getPasswordParams() {
        // Each password is sent as its encrypted input plus its random key, alongside the session
        // fields. userFrom is the user type as text. The presenter sends this map as the request.
        HashMap<String, String> params = new HashMap<>();
        params.put("confirmPwd", verifyPwd.getEncryptInput());
        params.put("confirmRandKey", verifyPwd.getEncryptRandomNum());
        params.put("newPwd", newPwd.getEncryptInput());
        params.put("newRandKey", newPwd.getEncryptRandomNum());
        params.put("oldPwd", originPwd.getEncryptInput());
        params.put("oldRandKey", originPwd.getEncryptRandomNum());

        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", String.valueOf(MyApplication.getInstance().getUserInfo().getUserType()));
        params.put("userLogin", MyApplication.getInstance().getLoginName());

        return params;
    }

    @Override
    public void showLoading() {
        LoadingDialogUtil.showLoading(this);
    }

    @Override
    public void hideLoading() {
        // The presenter calls this for every response, so the save action reopens even when no
        // message follows.
        canSubmit = true;
        LoadingDialogUtil.dismissLoading();
    }

    @Override
    public void showPwdError(final int code, String msg) {
        canSubmit = true;
        // The codes are routed as follows: 620 goes to the current field, 630 to the repeat field,
        // and 610, 631 and 640 to the new field. Any other code, including 700 and the -1 sent on
        // network failure, is shown in a dialog.
        if (code == ModifyPasswordPresenter.CODE_ORIGIN_PWD_ERROR) {
            originPwd.setModifyPwdTips(msg);
            // The cast selects the String overload of setModifyPwdTips.
            verifyPwd.setModifyPwdTips((String) null);
        } else if (code == ModifyPasswordPresenter.CODE_VERIFY_PWD_ERROR) {
            verifyPwd.setModifyPwdTips(msg);
            originPwd.setModifyPwdTips((String) null);
        } else if (code == ModifyPasswordPresenter.CODE_NEW_PWD_SAME ||
                code == ModifyPasswordPresenter.CODE_NEW_PWD_ERROR ||
                code == ModifyPasswordPresenter.CODE_NEW_PWD_INVALID) {
            newPwd.setModifyPwdTips(msg);
        } else {
            View contentView = View.inflate(getActivity(), R.layout.dialog_modify_password, null);
            // The root of the layout is itself the TextView, so the inflated view is cast
            // directly.
            TextView message = (TextView) contentView;
            message.setText(msg);
            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setView(contentView)
                    .setPositiveButton(LanguageHelper.getAppString(R.string.Sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // CODE_FINISH closes the screen when OK is pressed. Any other code
                            // closes only the dialog.
                            if (code == ModifyPasswordPresenter.CODE_FINISH) {
                                finish();
                            } else {
                                dialog.dismiss();
                            }
                        }
                    })
                    .create();
            dialog.show();
            // Tints the OK button. AlertDialog creates its buttons when shown, so this must come
            // after show().
            final int color = getResources().getColor(R.color.ytx_color_normal);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
        }
    }

    @Override
    public void onError(ModifyPasswordView modifyPasswordView, int code) {
        // Sets the str_verify_pwd_tips text only for the new-password field, and only when the
        // code equals that view's own code field.
        if (code == modifyPasswordView.code && modifyPasswordView.getId() == newPwd.getId()) {
            modifyPasswordView.setModifyPwdTips(getString(R.string.str_verify_pwd_tips));
        }
    }
}
