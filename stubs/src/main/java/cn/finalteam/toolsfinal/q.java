// Stand-in for ToolsFinal's StringUtils (obfuscated cn.finalteam.toolsfinal.q): g(text) is "null or empty".
package cn.finalteam.toolsfinal;

public final class q {
    private q() {
    }

    public static boolean g(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
