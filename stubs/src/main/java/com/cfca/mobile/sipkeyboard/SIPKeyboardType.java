// Stand-in for the CFCA secure keyboard SDK: keyboard layouts.
package com.cfca.mobile.sipkeyboard;

public enum SIPKeyboardType {
    QWERT_KEYBOARD
}
