// Stand-in for a small pinyin helper library: the same conversion as TinyPinyin (h.c.a.a.b).
package pinyin.helper.core.util;

public final class PinyinUtils {
    private PinyinUtils() {
    }

    public static String toPinyin(String text, String separator) {
        return h.c.a.a.b.e(text, separator);
    }

    public static String toPinyin(char c) {
        return h.c.a.a.b.d(c);
    }
}
