/*
 * Inclusive range of character codes: for 48 to 57, both 48 and 57 are contained and 58 is not.
 */
package com.ixbebex.ZHChat.utils.compare;

public class CodeRange {

    int low;
    int high;

    public CodeRange(int low, int high) {
        this.low = low;
        this.high = high;
    }

    public boolean contains(int code) {
        return low <= code && code <= high;
    }
}
