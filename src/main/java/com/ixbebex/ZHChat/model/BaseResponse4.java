package com.ixbebex.ZHChat.model;

/**
 * Response that reports its outcome as a text errorCode ("0" is success) and errorMsg; the
 * subscriber hands it on as it is and the caller reads the code.
 */
public class BaseResponse4 extends BaseResponse3 {
    private String errorCode;
    private String errorMsg;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
