package com.ixbebex.ZHChat.module.me.password;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.cfca.mobile.log.CodeException;
import com.cfca.mobile.sipedit.SipEditText;
import com.cfca.mobile.sipedit.SipEditTextDelegator;
import com.cfca.mobile.sipkeyboard.SipResult;

/**
 * 修改密码页的一个密码输入项：安全键盘输入框和其下的提示文字。输入 8 到 20 位；不足 8 位时
 * hasInputError 为真，并以 code 通知 OnEditTextChangeListener.onError。
 */
public class ModifyPasswordView extends LinearLayout {

    private static final int MIN_LENGTH = 8;
    private static final int MAX_LENGTH = 20;

    /** 输入过短时的错误码 */
    public final int code = SipEditText.ERROR_TOO_SHORT;

    private final SipEditText modifyPwdEt;
    private final TextView modifyPwdTips;
    private final String defaultPwdTips;
    private OnEditTextChangeListener editTextChangeListener;

    public interface OnEditTextChangeListener {
        void onTextChanged(ModifyPasswordView modifyPasswordView, int oldStart, int length);

        void onError(ModifyPasswordView modifyPasswordView, int code);
    }

    public interface OnFocusChangedListener {
        void onFocusChanged(ModifyPasswordView modifyPasswordView, boolean hasFocus);
    }

    public ModifyPasswordView(Context context) {
        this(context, null);
    }

    public ModifyPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        defaultPwdTips = context.getString(R.string.str_verify_pwd_tips);
        modifyPwdEt = new SipEditText(context);
        modifyPwdEt.setPasswordMinLength(MIN_LENGTH);
        modifyPwdEt.setPasswordMaxLength(MAX_LENGTH);
        // The layout's android:hint names the field (old, new or confirmation password).
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        modifyPwdEt.setHint(a.getText(0));
        a.recycle();
        addView(modifyPwdEt, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        modifyPwdTips = new TextView(context);
        modifyPwdTips.setText(defaultPwdTips);
        modifyPwdTips.setVisibility(GONE);
        addView(modifyPwdTips, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        modifyPwdEt.setSipDelegator(new SipEditTextDelegator() {
            @Override
            public void beforeKeyboardShow(SipEditText editText, int keyboardHeight) {
            }

            @Override
            public void afterKeyboardHidden(SipEditText editText, int keyboardHeight) {
            }

            @Override
            public void onTextChangeListener(int previousLength, int length) {
                if (editTextChangeListener != null) {
                    editTextChangeListener.onTextChanged(ModifyPasswordView.this, previousLength, length);
                }
            }

            @Override
            public void afterClickDown(SipEditText editText) {
            }
        });
    }

    public SipEditText getModifyPwdEt() {
        return modifyPwdEt;
    }

    public String getDefaultPwdTips() {
        return defaultPwdTips;
    }

    public void setModifyPwdTips(String tips) {
        modifyPwdTips.setText(tips);
        setModifyPwdTipsVisible(tips != null);
    }

    public void setModifyPwdTipsVisible(boolean visible) {
        modifyPwdTips.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean isTipsShown() {
        return modifyPwdTips.getVisibility() == VISIBLE;
    }

    public boolean isInputFocused() {
        return modifyPwdEt.hasFocus();
    }

    /** An empty field has no input error; a non-empty one that the keyboard refuses has. */
    public boolean hasInputError() {
        if (modifyPwdEt.getInputLength() == 0) {
            return false;
        }
        try {
            modifyPwdEt.getEncryptData();
            return false;
        } catch (CodeException e) {
            if (editTextChangeListener != null) {
                editTextChangeListener.onError(this, e.getCode());
            }
            return true;
        }
    }

    public String getEncryptInput() {
        SipResult result = encryptData();
        return result == null ? "" : result.getEncryptInput();
    }

    public String getEncryptRandomNum() {
        SipResult result = encryptData();
        return result == null ? "" : result.getEncryptRandomNum();
    }

    private SipResult encryptData() {
        if (modifyPwdEt.getInputLength() == 0) {
            return null;
        }
        try {
            return modifyPwdEt.getEncryptData();
        } catch (CodeException e) {
            return null;
        }
    }

    public void setEditTextChangeListener(OnEditTextChangeListener listener) {
        this.editTextChangeListener = listener;
    }

    public void setOnFocusChangeListener(final OnFocusChangedListener listener) {
        modifyPwdEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                listener.onFocusChanged(ModifyPasswordView.this, hasFocus);
            }
        });
    }
}
