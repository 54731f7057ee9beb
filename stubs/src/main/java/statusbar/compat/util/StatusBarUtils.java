// Stand-in for a small status bar helper library: the platform's status_bar_height dimension.
package statusbar.compat.util;

import android.content.Context;
import android.content.res.Resources;

public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
