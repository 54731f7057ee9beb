// Stand-in for the CFCA secure keyboard SDK: told of keyboard and input changes of a SipEditText.
package com.cfca.mobile.sipedit;

public interface SipEditTextDelegator {
    void beforeKeyboardShow(SipEditText editText, int keyboardHeight);

    void afterKeyboardHidden(SipEditText editText, int keyboardHeight);

    /** The field's previous input length and the new one. */
    void onTextChangeListener(int previousLength, int length);

    void afterClickDown(SipEditText editText);
}
