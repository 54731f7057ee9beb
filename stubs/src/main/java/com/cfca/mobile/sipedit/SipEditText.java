// Stand-in for the CFCA secure keyboard SDK's password field. CFCA's keyboard and its
// server-side decryption are a sign-in service that is not rebuilt: this field takes input from
// the system keyboard as a password, and getEncryptData gives the input Base64-encoded (not
// encrypted) with a per-input client random.
package com.cfca.mobile.sipedit;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.cfca.mobile.log.CodeException;
import com.cfca.mobile.sipkeyboard.DisorderType;
import com.cfca.mobile.sipkeyboard.SIPKeyboardType;
import com.cfca.mobile.sipkeyboard.SipResult;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

public class SipEditText extends EditText {
    public static final int ERROR_TOO_SHORT = 1;
    private SipEditTextDelegator delegator;
    private int passwordMinLength;
    private String serverRandom;
    private String clientRandom;
    private int outputValueType;
    private int cipherType;
    private boolean keyAnimation, clickSound, lastCharacterShown, outSideDisappear;
    private String spaceKeyIcon;
    private DisorderType disorderType = DisorderType.NONE;
    private SIPKeyboardType keyboardType = SIPKeyboardType.QWERT_KEYBOARD;

    public SipEditText(Context context) {
        this(context, null);
    }

    public SipEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        addTextChangedListener(new TextWatcher() {
            private int before;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                before = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int b, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clientRandom = null;
                if (delegator != null) {
                    delegator.onTextChangeListener(before, s.length());
                }
            }
        });
        setOnClickListener(v -> {
            if (delegator != null) {
                delegator.afterClickDown(this);
            }
        });
    }

    /** The secure keyboard never shows what is typed: a caller's input type keeps the password variation. */
    @Override
    public void setInputType(int type) {
        super.setInputType(type | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    public void setSipDelegator(SipEditTextDelegator delegator) {
        this.delegator = delegator;
    }

    public void setDisorderType(DisorderType type) {
        disorderType = type;
    }

    public void setKeyAnimation(boolean animate) {
        keyAnimation = animate;
    }

    public void setHasButtonClickSound(boolean sound) {
        clickSound = sound;
    }

    public void setLastCharacterShown(boolean shown) {
        lastCharacterShown = shown;
    }

    public void setOutSideDisappear(boolean disappear) {
        outSideDisappear = disappear;
    }

    public void setServerRandom(String serverRandom) {
        this.serverRandom = serverRandom;
    }

    public void setOutputValueType(int type) {
        outputValueType = type;
    }

    public void setCipherType(int type) {
        cipherType = type;
    }

    public void setSipKeyBoardType(SIPKeyboardType type) {
        keyboardType = type;
    }

    public void setPasswordMaxLength(int maxLength) {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setPasswordMinLength(int minLength) {
        passwordMinLength = minLength;
    }

    public void setSpaceKeyIcon(String base64Png) {
        spaceKeyIcon = base64Png;
    }

    public int getInputLength() {
        return getText().length();
    }

    public void clear() {
        setText("");
    }

    public void showSecurityKeyBoard() {
        if (delegator != null) {
            delegator.beforeKeyboardShow(this, 0);
        }
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public SipResult getEncryptData() throws CodeException {
        if (getInputLength() < passwordMinLength) {
            throw new CodeException(ERROR_TOO_SHORT, "input shorter than " + passwordMinLength);
        }
        if (clientRandom == null) {
            byte[] random = new byte[16];
            new SecureRandom().nextBytes(random);
            clientRandom = Base64.encodeToString(random, Base64.NO_WRAP);
        }
        String input = Base64.encodeToString(getText().toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        return new SipResult(input, clientRandom);
    }

    public boolean inputEqualsWith(SipEditText other) throws CodeException {
        return getText().toString().equals(other.getText().toString());
    }
}
