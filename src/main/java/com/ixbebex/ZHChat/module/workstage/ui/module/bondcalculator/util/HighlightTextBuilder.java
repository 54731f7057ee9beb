package com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * Builds a text in which every occurrence of a keyword is drawn in a colour (the search popup's
 * matching bond codes).
 */
public class HighlightTextBuilder {
    private final SpannableStringBuilder text;

    private HighlightTextBuilder(String text) {
        this.text = new SpannableStringBuilder(text == null ? "" : text);
    }

    public static HighlightTextBuilder of(String text) {
        return new HighlightTextBuilder(text);
    }

    /**
     * color is an ARGB value; key is matched literally and case-sensitively.
     */
    public HighlightTextBuilder highlight(int color, String key) {
        if (TextUtils.isEmpty(key)) {
            return this;
        }
        String plain = text.toString();
        for (int start = plain.indexOf(key); start >= 0; start = plain.indexOf(key, start + key.length())) {
            text.setSpan(new ForegroundColorSpan(color), start, start + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public CharSequence build() {
        return text;
    }
}
