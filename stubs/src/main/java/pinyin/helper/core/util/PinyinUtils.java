// Stand-in for a small pinyin helper library: the same conversion as TinyPinyin (com.github.promeg.pinyinhelper.Pinyin).
package pinyin.helper.core.util;

public final class PinyinUtils {
    private PinyinUtils() {
    }

    public static String toPinyin(String text, String separator) {
        return com.github.promeg.pinyinhelper.Pinyin.toPinyin(text, separator);
    }

    public static String toPinyin(char c) {
        return com.github.promeg.pinyinhelper.Pinyin.toPinyin(c);
    }
}
