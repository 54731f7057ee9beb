// Stand-in for the ZBar QR scanner library: starts the scan screen with a config and a result callback.
package cn.bertsir.zbar;

import android.app.Activity;
import android.content.Intent;

public class QrManager {
    private static final QrManager INSTANCE = new QrManager();
    private QrConfig config = new QrConfig.Builder().create();
    private OnScanResultCallback callback;

    public static QrManager getInstance() {
        return INSTANCE;
    }

    public QrManager init(QrConfig config) {
        this.config = config;
        return this;
    }

    public void startScan(Activity activity, OnScanResultCallback callback) {
        this.callback = callback;
        activity.startActivity(new Intent(activity, QRActivity.class));
    }

    QrConfig getConfig() {
        return config;
    }

    OnScanResultCallback getCallback() {
        return callback;
    }

    public interface OnScanResultCallback {
        /** Handles a recognised code; true keeps the scan screen open (the app closes it later). */
        boolean onScanSuccess(String content);

        /** Whether the app knows this code's format. */
        boolean onParseError(String content);

        /** Whether a code was read at all. */
        boolean onVerifyPassed(String content);
    }
}
