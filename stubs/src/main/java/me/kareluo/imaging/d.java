// Stand-in for the kareluo Imaging editor's entry point (obfuscated d): opens the editor on a
// bitmap and reports cancel, send or save with the edited bitmap.
package me.kareluo.imaging;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

public class d {
    static Bitmap pendingBitmap;
    static a pendingCallback;
    static int setting;

    /** The callers' editor setting (340); the stand-in editor has no use for it. */
    public static void b(int value) {
        setting = value;
    }

    /** Opens the editor with a copy of the bitmap. */
    public static void a(Context context, Bitmap bitmap, a callback) {
        pendingBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        pendingCallback = callback;
        context.startActivity(new Intent(context, ImageEditActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public interface a {
        /** Cancelled. */
        void a();

        /** Send the edited bitmap. */
        void b(Bitmap edited);

        /** Save the edited bitmap. */
        void c(Bitmap edited);
    }
}
