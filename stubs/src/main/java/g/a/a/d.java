// Stand-in for an unidentified text utility (obfuscated g.a.a.d): b(text) is "null or empty".
package g.a.a;

public final class d {
    private d() {
    }

    public static boolean b(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
