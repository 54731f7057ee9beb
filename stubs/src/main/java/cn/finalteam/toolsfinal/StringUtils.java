// Stand-in for ToolsFinal's StringUtils: isEmpty(text) is "null or empty".
package cn.finalteam.toolsfinal;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
