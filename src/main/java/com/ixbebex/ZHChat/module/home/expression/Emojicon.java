package com.ixbebex.ZHChat.module.home.expression;

/**
 * One entry of the emoji tables: the text that stands for it in a message, either a Unicode
 * emoji (fromCodePoint) or a bracketed token such as "[OK]" (fromChars).
 */
public class Emojicon {

    private final String emoji;

    private Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(CodePointUtils.codePointToString(codePoint));
    }

    public static Emojicon fromChars(String chars) {
        return new Emojicon(chars);
    }

    public String getEmoji() {
        return emoji;
    }
}
