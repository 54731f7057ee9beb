/*
 * Turns plain text into spans that respond to clicks and checks strings for emptiness or Chinese
 * characters. URLs are found with a regex, and each match gets its own link span that passes the
 * matched text to the caller's listener. setClickableText instead builds a sentence from four
 * fixed pieces, where the first and third pieces call separate listeners.
 */
package com.ixbebex.ZHChat.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ixbebex.ZHChat.commonview.ColorLinkSpan;
import com.ixbebex.ZHChat.commonview.OnLinkClickListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 超链接文本操作工具类
 */
public class LinkTextUtils {

    public static final Pattern URL_PATTERN = Pattern.compile("http[s]?://(?:[a-zA-Z]|[0-9]|[$-_@.&+]|[!*\\\\(\\\\),]|(?:%[0-9a-fA-F][0-9a-fA-F]))+");
    /**
     * Covers the common CJK Unified Ideographs block, U+4E00 to U+9FA5.
     */
    private static final Pattern CHINESE_PATTERN = Pattern.compile("[\\u4e00-\\u9fa5]");

    /**
     * 超链接匹配处理
     * @param s 要处理的文本
     * @param listener 超链接点击监听器
     */
    public static Spannable linkifyUrls(Spannable s, final OnLinkClickListener listener) {
        // A null input is returned as null without any scanning.
        if (s != null) {
            Matcher matcher = URL_PATTERN.matcher(s);
            while (matcher.find()) {
                // Each span's click handler captures its own url, so several links in one text
                // each report their own address.
                final String url = matcher.group();
                s.setSpan(new ColorLinkSpan() {
                    @Override
                    public void onClick(View tv) {
                        if (listener != null) {
                            listener.onLinkClick(tv, url);
                        }
                    }
                }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return s;
    }

    /**
     * 超链接文本创建方法
     */
    public static Spannable linkifyText(String text, OnLinkClickListener listener) {
        // Null is treated as empty text, so the result is never null.
        if (text == null) {
            text = "";
        }
        Spannable s = new SpannableString(text);
        // SpannableString holds its spans in place, so the spans linkifyUrls sets land on s and
        // the return value can be ignored.
        linkifyUrls(s, listener);
        return s;
    }

    /**
     * 判断字符串是否包含中文
     */
    public static boolean containsChinese(String text) {
        Matcher m = CHINESE_PATTERN.matcher(text);
        // find succeeds on the first such character anywhere in the text, for example "abc中" gives
        // true.
        return m.find();
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmptyText(CharSequence text) {
        // Besides null and zero length, the literal four-character text "null" also counts as
        // empty.
        return text == null || text.length() == 0 || "null".contentEquals(text);
    }

    /**
     * Shows first_text, then appends first_name + second_name + third_name + forth_name as one
     * span string. For example, with "Agree ", "the ", "Terms" and ".", "Agree " covers 0–6 and
     * calls listener1, "the " covers 6–10 in dark gray with no action, "Terms" covers 10–15 and
     * calls listener2, and "." stays unstyled. All four names must be non-null because their
     * lengths are read before any check.
     */
    public static void setClickableText(TextView tv_tips, String first_text,
            final String first_name, final String second_name,
            final String third_name, final String forth_name, final View.OnClickListener listener1,
                                        final View.OnClickListener listener2) {
        int first_length = first_name.length();
        int third_length = third_name.length();
        int second_length = second_name.length();

        tv_tips.setText(first_text);
        SpannableString string = new SpannableString(first_name + second_name + third_name + forth_name);
        try {
            // A piece of length zero gets no span, and the offsets of the later pieces still add
            // up correctly because its length is 0.
            if (first_length > 0) {
                string.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (listener1 != null) listener1.onClick(widget);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#FF5691F5"));
                        ds.setUnderlineText(false);
                    }
                }, 0, first_length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

            if (second_length > 0) {
                string.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#FF212121"));
                        ds.setUnderlineText(false);
                    }
                }, first_length, first_length + second_length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            if (third_length > 0) {
                string.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (listener2 != null) listener2.onClick(widget);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#FF5691F5"));
                        ds.setUnderlineText(false);
                    }
                }, first_length + second_length, first_length + third_length + second_length
                        , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        tv_tips.setClickable(true);
        // A highlight color of 0 is fully transparent, so tapping a link shows no background
        // flash.
        tv_tips.setHighlightColor(0);
        // append keeps first_text in front of the linked sentence instead of replacing it.
        tv_tips.append(string);
        // Without LinkMovementMethod, touches on the TextView would never reach the
        // ClickableSpans.
        tv_tips.setMovementMethod(LinkMovementMethod.getInstance());
    }


}
