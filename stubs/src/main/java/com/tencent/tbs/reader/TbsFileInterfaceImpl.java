// Stand-in for the Tencent TBS file reader SDK. Its document engine is a licensed program that
// is downloaded at run time and is not rebuilt: the engine never loads (init reports action 7002
// with code -1), and the reader shows only plain text files, in a scrolling text view.
package com.tencent.tbs.reader;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class TbsFileInterfaceImpl {
    private static final TbsFileInterfaceImpl INSTANCE = new TbsFileInterfaceImpl();
    private static String licenseKey;
    private FrameLayout container;
    private ScrollView readerView;

    public static TbsFileInterfaceImpl getInstance() {
        return INSTANCE;
    }

    public static void setLicenseKey(String key) {
        licenseKey = key;
    }

    public static boolean isEngineLoaded() {
        return false;
    }

    public static void initEngineAsync(Context context, ITbsReaderCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCallBackAction(7002, -1, null));
    }

    public static boolean canOpenFileExt(String fileExt) {
        return "txt".equalsIgnoreCase(fileExt);
    }

    /** Shows the bundle's "filePath" in the container; 0 when shown, -1 when it cannot be read. */
    public int openFileReader(Context context, Bundle bundle, ITbsReaderCallback callback, FrameLayout container) {
        closeFileReader();
        String text;
        try {
            text = new String(Files.readAllBytes(new File(bundle.getString("filePath", "")).toPath()), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return -1;
        }
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextIsSelectable(bundle.getBoolean("file_reader_enable_long_press_menu"));
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        readerView = new ScrollView(context);
        readerView.addView(textView);
        this.container = container;
        container.addView(readerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                bundle.getInt("set_content_view_height", FrameLayout.LayoutParams.MATCH_PARENT)));
        return 0;
    }

    public void closeFileReader() {
        if (container != null && readerView != null) {
            container.removeView(readerView);
        }
        container = null;
        readerView = null;
    }
}
