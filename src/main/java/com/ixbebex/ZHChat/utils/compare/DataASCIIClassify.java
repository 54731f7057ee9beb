/*
 * Puts a character code into one of several classes, each defined by a set of inclusive code
 * ranges; ELSE has no ranges and is the fallback.
 */
package com.ixbebex.ZHChat.utils.compare;

public enum DataASCIIClassify {
    NUMBER(new CodeRange(48, 57)),
    SYMBOL(
            new CodeRange(
                    0,
                    47
            ), new CodeRange(

                    123,
                    127
            ), new CodeRange(
            91,
            96
    ), new CodeRange(
            58,
            64
    ),
            new CodeRange(
                    12289,
                    12299
            ),
            new CodeRange(
                    65311,
                    65311
            ),
            new CodeRange(
                    65281,
                    65292
            ),
            new CodeRange(
                    12289,
                    12289
            ),
            new CodeRange(
                    65306,
                    65307
            ),
            new CodeRange(
                    8211,
                    8230
            ),
            new CodeRange(
                    12304,
                    12305
            )
    ),
    UPPER_LETTER(new CodeRange(65, 90)),
    LOWER_LETTER(new CodeRange(97, 122)),
    CHARACTER(new CodeRange(45217, 5634867)),
    ELSE;

    /**
     * Ranges tested by get; the array is empty for ELSE.
     */
    CodeRange[] scopes;

    DataASCIIClassify(CodeRange... scopes) {
        this.scopes = scopes;
    }
    /**
     * Checks the classes in a fixed order and returns the first whose range contains c, so a code
     * listed under two classes goes to the earlier one; get(50) returns NUMBER because 50 lies in
     * 48 to 57, and a code in no range returns ELSE.
     */
    public static DataASCIIClassify get(int c) {
        for (CodeRange scope : NUMBER.scopes) {
            if (scope.contains(c)) {
                return NUMBER;
            }
        }

        for (CodeRange scope : SYMBOL.scopes) {
            if (scope.contains(c)) {
                return SYMBOL;
            }
        }

        for (CodeRange scope : UPPER_LETTER.scopes) {
            if (scope.contains(c)) {
                return UPPER_LETTER;
            }
        }

        for (CodeRange scope : LOWER_LETTER.scopes) {
            if (scope.contains(c)) {
                return LOWER_LETTER;
            }
        }

        for (CodeRange scope : CHARACTER.scopes) {
            if (scope.contains(c)) {
                return CHARACTER;
            }
        }
        return ELSE;
    }
}
