/*
 * Colors the parts of a string that match a regular expression. init stores the text in a static
 * builder that the single static instance shares. setColor then puts a span on each match, and
 * getBuilder hands the styled text to a view. Calling init again replaces the text for every
 * holder of the instance.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VariedTextString {

    private static SpannableStringBuilder builder;
    private static VariedTextString instance;

    public VariedTextString() {
        if (builder == null) {
            Log.i("VariedTextString", "-------请初始化!-------");
        }
    }

    public static VariedTextString init(String string) {
        builder = new SpannableStringBuilder(string);
        if (instance == null) {
            instance = new VariedTextString();
        }
        return instance;
    }

    private Matcher matcher(String rule) {
        Pattern pt = Pattern.compile(rule);
        return pt.matcher(builder);
    }

    public SpannableStringBuilder getBuilder(){
        return builder;
    }

    public void setColor(int color, String rule) {
        Matcher matcher = matcher(rule);
        // Each find resumes after the previous match, so every non-overlapping match gets its own
        // span. A rule that matches nothing leaves the text unstyled.
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

}
