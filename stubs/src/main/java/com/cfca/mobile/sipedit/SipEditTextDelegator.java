// Stand-in for the CFCA secure keyboard SDK: told of keyboard and input changes of a SipEditText.
package com.cfca.mobile.sipedit;

public interface SipEditTextDelegator {
    void beforeKeyboardShow(SipEditText editText, int keyboardHeight);

    void afterKeyboardHidden(SipEditText editText, int keyboardHeight);

    /** The field's input length and the previous one. */
    void onTextChangeListener(int length, int previousLength);

    void afterClickDown(SipEditText editText);
}
