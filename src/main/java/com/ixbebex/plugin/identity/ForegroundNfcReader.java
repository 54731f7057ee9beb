/*
 * Reads NFC tags through Android foreground dispatch; ReaderFactory picks it below Android 4.4.
 * The constructor builds a PendingIntent once, and enableDispatch and disableDispatch register and
 * unregister it on the adapter after the base class has done its own part.
 */
package com.ixbebex.plugin.identity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcV;

/**
 * 4.4以下系统，使用旧方法foreground dispatch（前台分发）
 */
public class ForegroundNfcReader extends NfcReaderBase {
    private PendingIntent pendingIntent;

    public ForegroundNfcReader(Activity activity) {
        super(activity);
        // The intent targets the host activity's own class with SINGLE_TOP, so a tag found while
        // that activity is on top reaches the existing instance through onNewIntent instead of
        // starting a new copy.
        this.pendingIntent = PendingIntent.getActivity(this.activity, 0, new Intent(this.activity,
                this.activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
    }

    @Override
    protected void disableDispatch() {
        super.disableDispatch();
        if (this.adapter != null) {
            this.adapter.disableForegroundDispatch(this.activity);
        }
    }

    @Override
    protected void enableDispatch() {
        super.enableDispatch();
        if (this.adapter != null) {
            // Each inner array holds one technology, and dispatch matches a tag that has every
            // technology in any one inner array, so a tag with any of these four matches.
            String[][] techList = new String[][]{{NfcV.class.getName()}, {NfcA.class.getName()},
                    {Ndef.class.getName()}, {MifareClassic.class.getName()},};
            this.adapter.enableForegroundDispatch(this.activity, this.pendingIntent, null, techList);
        }
    }
}
