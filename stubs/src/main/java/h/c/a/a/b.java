// Stand-in for TinyPinyin's Pinyin class (obfuscated h.c.a.a.b): hands each Han character on to the
// platform's android.icu Han-Latin transliterator and gives upper-case syllables without tones.
package h.c.a.a;

import android.icu.text.Transliterator;

import java.text.Normalizer;

public final class b {
    private static Transliterator hanLatin;

    private b() {
    }

    /** toPinyin(text, separator): every character's pinyin (other characters kept), joined by separator. */
    public static String e(String text, String separator) {
        if (text == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (i > 0) {
                result.append(separator);
            }
            result.append(d(text.charAt(i)));
        }
        return result.toString();
    }

    /** toPinyin(c): upper-case pinyin of a Han character; any other character as itself. */
    public static String d(char c) {
        if (Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN) {
            return String.valueOf(c);
        }
        String latin;
        synchronized (b.class) {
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
