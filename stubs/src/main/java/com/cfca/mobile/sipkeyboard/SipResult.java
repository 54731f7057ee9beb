// Stand-in for the CFCA secure keyboard SDK: an encrypted input and its client random.
package com.cfca.mobile.sipkeyboard;

public class SipResult {
    private final String encryptInput;
    private final String encryptRandomNum;

    public SipResult(String encryptInput, String encryptRandomNum) {
        this.encryptInput = encryptInput;
        this.encryptRandomNum = encryptRandomNum;
    }

    public String getEncryptInput() {
        return encryptInput;
    }

    public String getEncryptRandomNum() {
        return encryptRandomNum;
    }
}
