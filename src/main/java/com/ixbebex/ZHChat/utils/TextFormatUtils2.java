/*
 * Formats numeric strings and doubles to fixed decimal places with half-up rounding, and builds
 * styled spans for prices and marked ranges of text. The two price-span builders first round with
 * a US-locale DecimalFormat, then pick a tail of the fraction and hand it to applyColorSpan, which
 * applies color, relative size, optional underline and a style. The padding and normalizing
 * helpers work on plain strings without parsing, while the formatters parse through BigDecimal or
 * take a double. maskEmail and maskPhone replace fixed positions with asterisks for display.
 */
package com.ixbebex.ZHChat.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class TextFormatUtils2 {

    public TextFormatUtils2() {}

    /**
     * 正确返回长度为decimalLen的，小数点后带有0的字符串
     */
    public static String padDecimalPlaces(int decimalLen, String src) {
        // With no dot, a dot and decimalLen zeros are added, for example "7" with 2 gives "7.00",
        // and "7" with 0 gives "7.".
        if (!src.contains(".")) {
            StringBuilder builder = new StringBuilder(src + ".");
            for (int i = 0; i < decimalLen; i++) {
                builder.append("0");
            }
            return builder.toString();
        } else {
            StringBuilder builder = new StringBuilder(src);
            // The loop runs for decimalLen minus the digits already after the last dot, for
            // example "1.5" with 3 adds two zeros to give "1.500". If the fraction is already
            // longer, the count is negative and nothing is cut off.
            for (int i = 0; i < (decimalLen - (src.length() - 1 - src.lastIndexOf("."))); i++) {
                builder.append("0");
            }
            return builder.toString();
        }
    }

    // 格式化小数字符串，没有1.我都加上;2.如果有超过decimalLen，递归处理
    public static String normalizeDecimal(int decimalLen, String src) {
        String result = src;

        // Padding runs first, so each recursive call sees a string that already has a dot.
        result = padDecimalPlaces(decimalLen, result);

        // One leading zero is removed per call, but only before an integer digit, so "0.5" is
        // kept. For example, "007" with 2 pads to "007.00", which has length 6 > 3, giving "07.00"
        // and then "7.00".
        if (result.startsWith("0")) {
            if(!result.startsWith("0.")) {
                if (result.length() > decimalLen + 1) {
                    return normalizeDecimal(decimalLen, result.substring(1));
                }
            }
        } else if (result.startsWith("-0")) {
            // The same stripping applies after a minus sign, for example "-05" with 1 pads to
            // "-05.0" and becomes "-5.0".
            if(!result.startsWith("-0.")) {
                if (result.length() > decimalLen + 2) {
                    return normalizeDecimal(decimalLen, "-" + result.substring(2));
                }
            }
        }
        return result;
    }

    /**
     * 获取小数位数为确定位数的字符串,
     * @param decimalLen 小数的位数
     * @param src 输入要格式化的字符串
     * @return 返回指定小数位数的字符串
     */
    @TargetApi(9)
    public static String formatDecimal(int decimalLen, String src) {
        StringBuilder sb = new StringBuilder();
        // Empty, null and the literal text "null" all give an empty result before any parsing.
        if (LinkTextUtils.isEmptyText(src)) {
            return "";
        }
        // A negative length leaves src untouched, unparsed.
        if (decimalLen < 0) {
            return src;
        }
        if (decimalLen == 0) {
            DecimalFormat df = new DecimalFormat("###0");
            // setRoundingMode exists from API 9, one above FROYO. On older devices DecimalFormat
            // keeps its default half-even rounding.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                df.setRoundingMode(RoundingMode.HALF_UP);
            }
            // BigDecimal parses the text exactly, so "2.5" rounds half-up to "3" with no binary
            // floating-point error. Text that isn't a number makes the BigDecimal constructor
            // throw.
            return df.format(new BigDecimal(src));
        }
        for (int i = 0; i < decimalLen; i++) {
            sb.append(0);
        }

        // One "0" per decimal place forces that many digits, for example 2 gives "###0.00", which
        // turns "1.005" into "1.01" and "3" into "3.00". This formatter uses the default locale's
        // symbols, unlike the price builders that fix Locale.US.
        String format = String.format("###0.%s", sb.toString());
        DecimalFormat df = new DecimalFormat(format);
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            df.setRoundingMode(RoundingMode.HALF_UP);
        }
        return df.format(new BigDecimal(src));
    }

    /**
     * 设置价格字符串处理，小数点后变小的Show方式
     * @param mContext
     * @param price    给入的价格字符串,不允许为Null
     * @param decimalLen 小数点后显示的长度
     * @param highlineColor 显示的高亮
     * @return 返回format格式化之后的字符串
     */
    public static SpannableStringBuilder buildSmallDecimalSpan(Context mContext, String price, int decimalLen,
                                                 int highlineColor) {
        StringBuilder sb = new StringBuilder();
        // Requires price to contain a dot whenever decimalLen > 0, because index 1 of the split is
        // read directly. Rounding happens only when the fraction is longer than decimalLen.
        if (decimalLen > 0 && price.split("\\.")[1].length() > decimalLen) {
            for (int i = 0; i < decimalLen; i++) {
                sb.append(0);
            }
            String format = String.format("###0.%s", sb.toString());
            DecimalFormat df = new DecimalFormat(format, new DecimalFormatSymbols(Locale.US));
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                df.setRoundingMode(RoundingMode.HALF_UP);
            }
            price = df.format(new BigDecimal(price));
        }
        SpannableStringBuilder priceString = null;
        // The highlighted range depends on the fraction length. One digit marks the last
        // character, two to four digits mark the last two, and more than four mark the third- and
        // second-to-last characters. For example, "12.3456" marks "56" at 5–7, and "1.23456" marks
        // "45" at 4–6.
        if (decimalLen > 0) {
            String[] s = price.split("\\.");
            if (s[1].length() <= 4) {
                if (s[1].length() == 1) {
                    priceString = applyColorSpan(price, mContext, highlineColor, price.length() - 1,
                            price.length(), 1.2f, true, false);
                } else {
                    priceString = applyColorSpan(price, mContext, highlineColor, price.length() - 2,
                            price.length(), 1.2f, true, false);
                }
            } else {
                // This range stops one character before the end, so the final digit is not styled.
                priceString = applyColorSpan(price, mContext, highlineColor, price.length() - 3, price.length() - 1,
                        1.2f, true, false);
            }
        } else {
            // The -1/-1 range fails applyColorSpan's end >= 0 check, so with no decimals the text
            // comes back unstyled and an error is logged.
            priceString = applyColorSpan(price, mContext, highlineColor, -1, -1, 1.2f, true, false);
        }
        return priceString;
    }

    /**
     * Same steps and ranges as buildSmallDecimalSpan, except the marked digits are scaled by 1.4
     * instead of 1.2.
     */
    public static SpannableStringBuilder buildLargeDecimalSpan(Context mContext, String price, int decimalLen,
                                                 int highlineColor) {
        StringBuilder sb = new StringBuilder();
        if (decimalLen > 0 && price.split("\\.")[1].length() > decimalLen) {
            for (int i = 0; i < decimalLen; i++) {
                sb.append(0);
            }
            String format = String.format("###0.%s", sb.toString());
            DecimalFormat df = new DecimalFormat(format, new DecimalFormatSymbols(Locale.US));
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                df.setRoundingMode(RoundingMode.HALF_UP);
            }
            price = df.format(new BigDecimal(price));
        }
        SpannableStringBuilder priceString = null;
        if (decimalLen > 0) {
            String[] s = price.split("\\.");
            if (s[1].length() <= 4) {
                if (s[1].length() == 1) {
                    priceString = applyColorSpan(price, mContext, highlineColor, price.length() - 1,
                            price.length(), 1.4f, true, false);
                } else {
                    priceString = applyColorSpan(price, mContext, highlineColor, price.length() - 2,
                            price.length(), 1.4f, true, false);
                }
            } else {
                priceString = applyColorSpan(price, mContext, highlineColor, price.length() - 3, price.length() - 1,
                        1.4f, true, false);
            }
        } else {
            priceString = applyColorSpan(price, mContext, highlineColor, -1, -1, 1.4f, true, false);
        }

        return priceString;
    }

    /**
     * 邮件显示处理
     */
    public static String maskEmail(String email) {
        if(TextUtils.isEmpty(email)) {
            return "";
        }
        int index = email.indexOf("@");
        // Only an "@" after at least one character triggers masking, so "@x.com" and text with no
        // "@" are returned unchanged.
        if (index > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < email.length(); i++) {
                if (i > index && i <= index + 4) {
                    sb.append("*");
                } else {
                    sb.append(email.charAt(i));
                }
            }
            email = sb.toString();
        }

        return email;
    }

    /**
     * 手机号码显示处理
     */
    public static String maskPhone(String phone) {
        if(TextUtils.isEmpty(phone)) {
            return "";
        }

        // Text of four characters or fewer is shown unmasked.
        if (phone.length() <= 4) {
            return phone;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < phone.length(); i++) {
            // Indexes 3 to 6 are masked, for example "13812345678" becomes "138****5678" and
            // "12345" becomes "123**".
            if(i >= 3 && i <= 6) {
                sb.append("*");
            } else {
                sb.append(phone.charAt(i));
            }
        }
        return sb.toString();
    }

    /**
     * 给字符串添加颜色属性
     * @param target 需要设置的字符串
     * @param mContext 上下文
     * @param start 开始位置
     * @param end 结束位置
     * @param colorI 颜色
     * @param sizeRatio 大小缩放
     * @param isbold  为false时加粗
     * @return 返回被处理的字符串
     */
    public static SpannableStringBuilder applyColorSpan(String target, Context mContext, int colorI, int start,
                                                        int end, float sizeRatio, boolean isbold, boolean isUnderline) {
        SpannableStringBuilder priceString = new SpannableStringBuilder(target);
        // Only end is checked against zero and start; an end past the text length isn't caught
        // here and must be kept in range by the caller.
        if (start <= priceString.length() && end >= start && end >= 0) {
            // 0x22 is SPAN_EXCLUSIVE_INCLUSIVE, so text typed at the end of the range takes on the
            // color and size.
            priceString.setSpan(new ForegroundColorSpan(colorI), start, end, 0x22);
            priceString.setSpan(new RelativeSizeSpan(sizeRatio), start, end, 0x22);
            if(isUnderline) {
                // 0x11 is SPAN_INCLUSIVE_EXCLUSIVE for the underline.
                priceString.setSpan(new UnderlineSpan(), start, end, 0x11);
            }
            // Style 0 is Typeface.NORMAL and 1 is BOLD, so isbold == true gives normal weight and
            // false gives bold, as the parameter doc states. 0x12 is SPAN_INCLUSIVE_INCLUSIVE.
            priceString.setSpan(new StyleSpan(isbold ? 0 : 1), start, end, 0x12);
        } else {
            AppLogger.error("Exception", "prams are not fit");
        }
        return priceString;
    }

    public static SpannableStringBuilder applySizeSpan(String target, int start,
            int end, float sizeRatio) {
        SpannableStringBuilder priceString = new SpannableStringBuilder(target);
        if (start <= priceString.length() && end >= start && end >= 0) {
            priceString.setSpan(new RelativeSizeSpan(sizeRatio), start, end, 0x22);
            // Always forces normal weight on the scaled range, with no color.
            priceString.setSpan(new StyleSpan(0), start, end, 0x12);
        } else {
            AppLogger.error("Exception", "prams are not fit");
        }
        return priceString;
    }

    public static SpannableStringBuilder applyColorResSpan(String target, Context mContext, int colorRes, int start,
            int end, float sizeRatio) {
        // Neither bold nor underline.
        return applyColorResSpanStyled(target, mContext, colorRes, start, end, sizeRatio, false, false);
    }

    public static SpannableStringBuilder applyColorResSpanStyled(String target, Context mContext, int colorRes, int start,
            int end, float sizeRatio, boolean setBold, boolean setUnderline) {
        SpannableStringBuilder priceString = new SpannableStringBuilder(target);
        if (start <= priceString.length() && end >= start && end >= 0) {
            // The color is looked up from a resource id through the Context, unlike
            // applyColorSpan, which takes a color value.
            priceString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(colorRes)), start, end, 0x22);
            priceString.setSpan(new RelativeSizeSpan(sizeRatio), start, end, 0x22);
            if (setUnderline) {
                priceString.setSpan(new UnderlineSpan(), start, end, 0x11);
            }
            // Here setBold == true really gives BOLD, the opposite of applyColorSpan's flag.
            priceString.setSpan(new StyleSpan(setBold ? 1 : 0), start, end, 0x12);
        } else {
            AppLogger.error("Exception", "prams are not fit");
        }
        return priceString;
    }

    /*
     * 去掉小数点后面多余的零
      */
    public static String trimTrailingZeros(String number) {
        try {
            // Only text with a dot is trimmed, so "100" keeps its zeros. Null or empty input comes
            // back as given.
            if (!TextUtils.isEmpty(number) && number.contains(".")) {
                while (number.endsWith("0") && number.length() >= 1) {
                    number = number.substring(0, number.length() - 1);
                    // Once the zeros reach the dot, the dot is dropped too, for example "3.00"
                    // gives "3" and "12.500" stops at "12.5".
                    if (number.endsWith(".")) {
                        return number.substring(0, number.length() - 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return number;
    }

    public static String formatTwoDecimals(double money) {
        // Locale.US fixes "." as the separator whatever the device locale, and two zeros force
        // exactly two places, for example 2.5 gives "2.50".
        DecimalFormat format = new DecimalFormat("###0.00", new DecimalFormatSymbols(Locale.US));
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            format.setRoundingMode(RoundingMode.HALF_UP);
        }
        return format.format(money);
    }

    @TargetApi(9)
    public static String formatFourDecimals(double money) {
        // Four fixed places, for example 3.14159 gives "3.1416".
        DecimalFormat format = new DecimalFormat("###0.0000", new DecimalFormatSymbols(Locale.US));
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            format.setRoundingMode(RoundingMode.HALF_UP);
        }
        return format.format(money);
    }

    /**
     * Gives the same output as formatFourDecimals for every input, since the pattern, locale and
     * rounding are identical.
     */
    public static String formatFourDecimalsAlt(double money) {
        DecimalFormat format = new DecimalFormat("###0.0000", new DecimalFormatSymbols(Locale.US));
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            format.setRoundingMode(RoundingMode.HALF_UP);
        }
        return format.format(money);
    }

    public static String formatSixDecimals(double money) {
        // Six fixed places, formatted with the default locale's symbols rather than Locale.US, so
        // the separator follows the device locale.
        DecimalFormat format = new DecimalFormat("###0.000000");
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            format.setRoundingMode(RoundingMode.HALF_UP);
        }
        return format.format(money);
    }
}
