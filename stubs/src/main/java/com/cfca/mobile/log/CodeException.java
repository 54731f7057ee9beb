// Stand-in for the CFCA secure keyboard SDK: the error it throws, with a code.
package com.cfca.mobile.log;

public class CodeException extends Exception {
    private final int code;

    public CodeException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
