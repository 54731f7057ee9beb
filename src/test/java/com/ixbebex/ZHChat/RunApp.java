package com.ixbebex.ZHChat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.ixbebex.ZHChat.api.ApiClient2;
import com.ixbebex.ZHChat.model.Constant;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import stubs.backend.BackendStub;

/**
 * Starts the app, not a test of the suite (its name does not end in Test): the manifest's application and
 * launcher activity (or -Drun.activity=fully.qualified.Name) under Robolectric; prints the view tree with its
 * texts and writes target/run-app.png, then does the same for a dialog showing over it (target/run-app-dialog.png).
 * With -Drun.data=<folder> it first starts the backend stand-in on that data folder and points the app at it
 * (ideal.server).
 *   mvn -B test -Dtest=RunApp [-Drun.activity=...] [-Drun.data=src/test/resources/start]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    @Test
    public void run() throws Exception {
        String data = System.getProperty("run.data");
        BackendStub backend = null;
        if (data != null) {
            backend = new BackendStub(new File(data)).start();
            System.setProperty("ideal.server", backend.url());
            Constant.initIp();
            ApiClient2.init();
            System.out.println("backend stand-in: " + backend.url() + " on " + data);
        }
        Context app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("run.activity");
        Intent intent = name == null
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("application: " + app.getClass().getName() + ", activity: " + cls.getName());

        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        ShadowLooper.idleMainLooper();
        View decor = controller.get().getWindow().getDecorView();
        dump(decor, "");
        draw(decor, "target/run-app.png");
        // A dialog showing over the page (the agreement dialog at first start) is a window of its own.
        Dialog dialog = ShadowDialog.getLatestDialog();
        new File("target/run-app-dialog.png").delete();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + dialog.getClass().getName());
            dump(dialog.getWindow().getDecorView(), "");
            draw(dialog.getWindow().getDecorView(), "target/run-app-dialog.png");
        }
        controller.pause().stop().destroy();
        if (backend != null) {
            backend.stop();
        }
    }

    private static void draw(View decor, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File(path);
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static void dump(View v, String indent) {
        String id = "";
        if (v.getId() > 0) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = " #" + v.getId();
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String shown = v.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        System.out.println(indent + v.getClass().getSimpleName() + id + text + shown
                + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
