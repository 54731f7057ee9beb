/*
 * Stand-in for the Yuntongxun IM SDK's ECError (the SDK is not served by any registry): the result
 * code and text that every SDK callback carries; 200 means success.
 */
package com.yuntongxun.ecsdk;

public class ECError {
    public int errorCode;
    public String errorMsg;

    public ECError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return errorCode + " " + errorMsg;
    }
}
