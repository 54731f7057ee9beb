package com.ixbebex.ZHChat.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Market numbers as the quote screens show them: prices with four decimals, changes, amounts and
 * rates with two, rounded half up; and the spans that enlarge part of such a text.
 */
public class NumberFormatUtils {

    private static String format(double value, String pattern) {
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        // through the decimal text, so 2.345f rounds as 2.345 and not as its binary neighbour
        return format.format(new BigDecimal(Double.toString(value)));
    }

    private static String format(float value, String pattern) {
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(new BigDecimal(Float.toString(value)));
    }

    /** A price: four decimals, e.g. 2.345 gives "2.3450". */
    public static String formatPrice(double value) {
        return format(value, "0.0000");
    }

    public static String formatQuotePrice(double value) {
        return formatPrice(value);
    }

    public static String formatLatestPrice(double value) {
        return formatPrice(value);
    }

    /** A change, amount or rate: two decimals, e.g. 2.345 gives "2.35". */
    public static String formatDecimal(float value) {
        return format(value, "0.00");
    }

    public static String formatNumber(float value) {
        return formatDecimal(value);
    }

    public static String formatTwoDecimals(float value) {
        return formatDecimal(value);
    }

    /** The text with the characters from start to end drawn larger by the given factor. */
    public static SpannableStringBuilder applySizeSpan(String text, int start, int end, float proportion) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new RelativeSizeSpan(proportion), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /** The text in the colour, with start to end enlarged, optionally bold and underlined. */
    public static SpannableStringBuilder buildSpannable(String text, Context context, int color, int start, int end,
                                                        float proportion, boolean bold, boolean underline) {
        SpannableStringBuilder builder = applySizeSpan(text, start, end, proportion);
        builder.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bold) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (underline) {
            builder.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
