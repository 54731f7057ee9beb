/*
 * Converts the trimmed Chinese text of CN items into CNPinyin records holding each character's
 * pinyin, the uppercase first letter, the first letter of every syllable and the summed pinyin
 * length. toPinyin does the per-item work through charToPinyin, which applies the surname
 * overrides in PINYIN_MAP to the first character only and otherwise uses Pinyin.toPinyin.
 * toPinyinList maps a whole list and drops items that yield null.
 */
package com.ixbebex.ZHChat.module.communicate.cn;

import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.List;

public final class PinyinConverter {

    /**
     * Overrides are checked only for the character at index 0. The same character later in the
     * text goes through Pinyin.toPinyin instead.
     */
    static final androidx.collection.ArrayMap<Character, String> PINYIN_MAP = new androidx.collection.ArrayMap<>();

    static {
        // 特殊汉字的读音校正（仅对首字生效）
        PINYIN_MAP.put('仇', "QIU");
        PINYIN_MAP.put('柏', "BO");
        PINYIN_MAP.put('牟', "MU");
        PINYIN_MAP.put('颉', "XIE");
        PINYIN_MAP.put('解', "XIE");
        PINYIN_MAP.put('尉', "YU");
        PINYIN_MAP.put('奇', "JI");
        PINYIN_MAP.put('单', "SHAN");
        PINYIN_MAP.put('谌', "SHEN");
        PINYIN_MAP.put('乐', "YUE");
        PINYIN_MAP.put('召', "SHAO");
        PINYIN_MAP.put('朴', "PIAO");
        PINYIN_MAP.put('区', "OU");
        PINYIN_MAP.put('查', "ZHA");
        PINYIN_MAP.put('曾', "ZENG");
        PINYIN_MAP.put('缪', "MIAO");
    }

    /**
     * Never returns null. Index 0 tries PINYIN_MAP first; otherwise, or on a miss, Pinyin.toPinyin is used,
     * and a null from it keeps the character itself.
     */
    private static String charToPinyin(char c, int index) {
        String combined;
        if (index == 0) {
            combined = PINYIN_MAP.get(c);
            if (combined != null) {
                return combined;
            }
        }
        combined = Pinyin.toPinyin(c);
        return combined == null ? String.valueOf(c) : combined;
    }

    /**
     * Returns null when cn or its text is null, or when the text is blank after trimming. Example:
     * two characters whose syllables are SHAN and TIAN give firstChars "ST", firstChar 'S' and
     * pinyinsTotalLength 8.
     */
    public static <T extends CN> CNPinyin<T> toPinyin(T cn) {
        CNPinyin<T> pinyinCN = null;
        if (cn != null && cn.chinese() != null) {
            String chinese = cn.chinese().trim();
            if (TextUtils.isEmpty(chinese)) {
                return null;
            }
            pinyinCN = new CNPinyin<>(cn);
            char[] chars = chinese.toCharArray();
            String[] pinyins = new String[chars.length];
            StringBuilder firstCharsSb = new StringBuilder();
            int pinyinsTotalLength = 0;
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                String pinyin;
                // Passing i means only the character at index 0 consults the overrides.
                pinyins[i] = pinyin = charToPinyin(chars[i], i);
                // An empty syllable falls back to the raw character, so firstChars always has one
                // entry per input character.
                if (pinyin.length() > 0) {
                    firstCharsSb.append(pinyin.charAt(0));
                } else {
                    firstCharsSb.append(c);
                }
                pinyinsTotalLength += pinyin.length();
            }
            pinyinCN.pinyins = pinyins;
            // Reads pinyins[0] again and gives '#' when the first syllable is empty.
            pinyinCN.firstChar = firstLetterOf(pinyins);
            pinyinCN.firstChars = firstCharsSb.toString();
            pinyinCN.pinyinsTotalLength = pinyinsTotalLength;
        }

        return pinyinCN;
    }

    /**
     * A null or empty input gives null, not an empty list. Items with null or blank text are
     * skipped, so the result can be shorter than the input.
     */
    public static <T extends CN> ArrayList<CNPinyin<T>> toPinyinList(List<T> cn) {
        if (cn == null || cn.isEmpty()) {
            return null;
        }
        ArrayList<CNPinyin<T>> pinyinList = new ArrayList<>(cn.size());
        CNPinyin<T> pinyin;
        for (T pinyinSrc : cn) {
            pinyin = toPinyin(pinyinSrc);
            if (pinyin != null) {
                pinyinList.add(pinyin);
            }
        }
        return pinyinList;
    }

    private static char firstLetterOf(String[] pinyins) {
        if (pinyins != null && pinyins.length > 0) {
            String pinyin = pinyins[0];
            if (pinyin.length() > 0) {
                return toUpperLetter(pinyins[0].charAt(0));
            }
        }
        return '#';
    }

    /**
     * Only ASCII a to z are shifted by 32. For example, 'q' (113) becomes 'Q' (81); uppercase
     * letters and other characters pass through unchanged.
     */
    private static char toUpperLetter(char w) {
        int c = w;
        if (c >= 97 && c <= 122) { // a - z
            c -= 32;
            w = (char) c;
        }
        return w;
    }
}
