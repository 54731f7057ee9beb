// Stand-in for a small text helper library: orDefault gives the fallback for null or empty text.
package text.helper;

public final class TextHelper {
    private TextHelper() {
    }

    public static String orDefault(String value, String fallback) {
        return value == null || value.isEmpty() ? fallback : value;
    }
}
