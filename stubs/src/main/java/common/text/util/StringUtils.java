// Stand-in for a small string helper library: isEmpty is "null or empty".
package common.text.util;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
