// Stand-in for a small text helper library: isEmpty is "null or empty".
package common.util.text;

public final class TextUtil {
    private TextUtil() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
