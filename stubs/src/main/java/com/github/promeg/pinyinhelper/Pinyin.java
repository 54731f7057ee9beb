// Stand-in for TinyPinyin's Pinyin class: hands each Han character on to the
// platform's android.icu Han-Latin transliterator and gives upper-case syllables without tones.
package com.github.promeg.pinyinhelper;

import android.icu.text.Transliterator;

import java.text.Normalizer;

public final class Pinyin {
    private static Transliterator hanLatin;

    private Pinyin() {
    }

    /** toPinyin(text, separator): every character's pinyin (other characters kept), joined by separator. */
    public static String toPinyin(String text, String separator) {
        if (text == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (i > 0) {
                result.append(separator);
            }
            result.append(toPinyin(text.charAt(i)));
        }
        return result.toString();
    }

    /** toPinyin(c): upper-case pinyin of a Han character; any other character as itself. */
    public static String toPinyin(char c) {
        if (Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN) {
            return String.valueOf(c);
        }
        String latin;
        synchronized (Pinyin.class) {
            if (hanLatin == null) {
                hanLatin = Transliterator.getInstance("Han-Latin");
            }
            latin = hanLatin.transliterate(String.valueOf(c)).trim();
        }
        // ü is written v, as pinyin input does; the tone marks are dropped.
        latin = latin.replace("ü", "v").replace("ǖ", "v").replace("ǘ", "v").replace("ǚ", "v").replace("ǜ", "v");
        latin = Normalizer.normalize(latin, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return latin.toUpperCase();
    }
}
