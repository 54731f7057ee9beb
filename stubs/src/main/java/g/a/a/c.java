// Stand-in for an unidentified screen utility (obfuscated g.a.a.c): c(context) is the status bar height in px.
package g.a.a;

import android.content.Context;

public final class c {
    private c() {
    }

    public static int c(Context context) {
        return statusbar.compat.util.StatusBarUtils.getStatusBarHeight(context);
    }
}
