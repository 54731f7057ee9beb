package com.ixbebex.ZHChat.module.home.expression;

import android.content.Context;
import android.text.Spannable;

import cn.com.chinamoney.ideal.rmb.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns emoji text into pictures. The bracketed tokens of EmojiTable.textEmojis (the "new
 * version" set) each have a picture, kept in sSoftbanksMap2 under the token; the Unicode emojis
 * have none here (getEmojiResource gives 0) and show as the system font draws them.
 */
public final class EmojiMapping {

    private static final int[] TEXT_EMOJI_PICTURES = {
            R.color.emoji_text_0,
            R.color.emoji_text_1,
            R.color.emoji_text_2,
            R.color.emoji_text_3,
            R.color.emoji_text_4,
            R.color.emoji_text_5,
            R.color.emoji_text_6,
            R.color.emoji_text_7,
            R.color.emoji_text_8,
            R.color.emoji_text_9,
            R.color.emoji_text_10,
            R.color.emoji_text_11,
            R.color.emoji_text_12,
            R.color.emoji_text_13,
            R.color.emoji_text_14,
            R.color.emoji_text_15,
            R.color.emoji_text_16,
            R.color.emoji_text_17,
            R.color.emoji_text_18,
            R.color.emoji_text_19,
            R.color.emoji_text_20,
            R.color.emoji_text_21,
            R.color.emoji_text_22,
            R.color.emoji_text_23,
            R.color.emoji_text_24,
            R.color.emoji_text_25,
            R.color.emoji_text_26,
            R.color.emoji_text_27,
            R.color.emoji_text_28,
            R.color.emoji_text_29,
            R.color.emoji_text_30,
            R.color.emoji_text_31,
            R.color.emoji_text_32,
            R.color.emoji_text_33,
            R.color.emoji_text_34,
            R.color.emoji_text_35,
            R.color.emoji_text_36,
            R.color.emoji_text_37,
            R.color.emoji_text_38,
            R.color.emoji_text_39,
            R.color.emoji_text_40,
            R.color.emoji_text_41,
            R.color.emoji_text_42,
            R.color.emoji_text_43,
            R.color.emoji_text_44,
            R.color.emoji_text_45,
            R.color.emoji_text_46,
            R.color.emoji_text_47,
            R.color.emoji_text_48,
            R.color.emoji_text_49,
            R.color.emoji_text_50,
            R.color.emoji_text_51,
            R.color.emoji_text_52,
            R.color.emoji_text_53,
            R.color.emoji_text_54,
            R.color.emoji_text_55,
            R.color.emoji_text_56,
            R.color.emoji_text_57,
            R.color.emoji_text_58,
            R.color.emoji_text_59,
            R.color.emoji_text_60,
            R.color.emoji_text_61,
            R.color.emoji_text_62,
            R.color.emoji_text_63,
            R.color.emoji_text_64,
            R.color.emoji_text_65,
            R.color.emoji_text_66,
            R.color.emoji_text_67,
            R.color.emoji_text_68,
            R.color.emoji_text_69,
            R.color.emoji_text_70,
            R.color.emoji_text_71,
            R.color.emoji_text_72,
            R.color.emoji_text_73,
            R.color.emoji_text_74,
            R.color.emoji_text_75,
            R.color.emoji_text_76,
            R.color.emoji_text_77,
            R.color.emoji_text_78,
            R.color.emoji_text_79,
            R.color.emoji_text_80,
            R.color.emoji_text_81,
            R.color.emoji_text_82,
            R.color.emoji_text_83,
            R.color.emoji_text_84,
            R.color.emoji_text_85,
            R.color.emoji_text_86,
            R.color.emoji_text_87,
            R.color.emoji_text_88,
            R.color.emoji_text_89,
            R.color.emoji_text_90,
            R.color.emoji_text_91,
            R.color.emoji_text_92,
            R.color.emoji_text_93,
            R.color.emoji_text_94,
            R.color.emoji_text_95,
            R.color.emoji_text_96,
            R.color.emoji_text_97,
            R.color.emoji_text_98,
            R.color.emoji_text_99,
            R.color.emoji_text_100,
            R.color.emoji_text_101,
            R.color.emoji_text_102,
            R.color.emoji_text_103,
            R.color.emoji_text_104,
            R.color.emoji_text_105,
            R.color.emoji_text_106
    };

    /** Picture of each bracketed token, e.g. "[OK]". */
    public static final Map<String, Integer> sSoftbanksMap2 = new HashMap<>();

    /** Picture of each Unicode emoji code point. */
    private static final Map<Integer, Integer> sEmojisMap = new HashMap<>();

    static {
        for (int i = 0; i < EmojiTable.textEmojis.length && i < TEXT_EMOJI_PICTURES.length; i++) {
            sSoftbanksMap2.put(EmojiTable.textEmojis[i].getEmoji(), TEXT_EMOJI_PICTURES[i]);
        }
    }

    private EmojiMapping() {
    }

    /** The picture of a code point, or 0 when it has none. */
    public static int getEmojiResource(int codePoint) {
        Integer res = sEmojisMap.get(codePoint);
        return res == null ? 0 : res;
    }

    public static void addEmojis(Context context, Spannable text, int emojiSize, int textSize, boolean useSystemDefault) {
        addEmojisWithAlignment(context, text, emojiSize, textSize, 0, -1, useSystemDefault);
    }

    /**
     * Puts the picture of each Unicode emoji over it, unless the system font is to draw them.
     * The span itself centres the picture, whatever the alignment and icon type.
     */
    public static void addEmojisWithAlignment(Context context, Spannable text, int emojiSize, int textSize,
                                              int alignment, int iconType, boolean useSystemDefault) {
        if (text == null || useSystemDefault) {
            return;
        }
        String s = text.toString();
        for (int i = 0; i < s.length(); ) {
            int codePoint = s.codePointAt(i);
            int length = Character.charCount(codePoint);
            int res = getEmojiResource(codePoint);
            if (res > 0) {
                setSpan(context, text, res, emojiSize, textSize, i, i + length);
            }
            i += length;
        }
    }

    /** Puts the picture of each bracketed token of the new set over it. */
    public static void addNewVersionEmojis(Context context, Spannable text, int emojiSize, int textSize) {
        if (text == null) {
            return;
        }
        String s = text.toString();
        int start = s.indexOf('[');
        while (start >= 0) {
            int end = s.indexOf(']', start);
            if (end < 0) {
                break;
            }
            Integer res = sSoftbanksMap2.get(s.substring(start, end + 1));
            if (res != null) {
                setSpan(context, text, res, emojiSize, textSize, start, end + 1);
                start = s.indexOf('[', end + 1);
            } else {
                start = s.indexOf('[', start + 1);
            }
        }
    }

    private static void setSpan(Context context, Spannable text, int res, int emojiSize, int textSize, int start, int end) {
        for (EmotionImageSpan old : text.getSpans(start, end, EmotionImageSpan.class)) {
            text.removeSpan(old);
        }
        text.setSpan(new EmotionImageSpan(context, res, emojiSize, textSize), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
