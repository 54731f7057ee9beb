/*
 * Picks the reader by platform level: ReaderModeNfcReader from KITKAT up, otherwise
 * ForegroundNfcReader. NfcCardReaderManager calls it when it has no reader.
 */
package com.ixbebex.plugin.identity;

import android.app.Activity;
import android.os.Build;

public class ReaderFactory {
    public static NfcReaderBase create(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 4.4及以上系统，使用新方法
            return new ReaderModeNfcReader(activity);
        } else {
            // 4.4以下系统，使用旧方法foreground dispatch（前台分发）
            return new ForegroundNfcReader(activity);
        }
    }
}
