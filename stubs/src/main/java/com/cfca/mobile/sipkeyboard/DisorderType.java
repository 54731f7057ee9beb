// Stand-in for the CFCA secure keyboard SDK: key shuffling modes.
package com.cfca.mobile.sipkeyboard;

public enum DisorderType {
    NONE
}
