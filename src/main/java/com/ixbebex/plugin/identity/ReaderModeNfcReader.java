/*
 * Reads NFC tags through Android reader mode. readerFlags and presenceExtras are changed by the
 * setters and are only read when enableDispatch calls enableReaderMode. Found tags are sent to the
 * base class onTag on the UI thread.
 */
package com.ixbebex.plugin.identity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class ReaderModeNfcReader extends NfcReaderBase {
    /**
     * The reader-mode callback can arrive off the main thread, so the tag is posted to the
     * activity's UI thread before onTag runs.
     */
    private NfcAdapter.ReaderCallback readerCallback = new NfcAdapter.ReaderCallback() {

        @Override
        public void onTagDiscovered(final Tag tag) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onTag(tag);
                }
            });
        }
    };
    private Bundle presenceExtras;
    /**
     * Per instance; setPlatformSoundEnabled sets or clears the no-sounds bit.
     */
    private int readerFlags = NfcAdapter.FLAG_READER_NFC_A;


    public ReaderModeNfcReader(Activity activity) {
        super(activity);
    }

    @Override
    protected void disableDispatch() {
        super.disableDispatch();
        // disableDispatch also checks activity, so it does nothing once the adapter or the
        // activity is gone.
        if (this.adapter != null && this.activity != null) {
            this.adapter.disableReaderMode(this.activity);
        }
    }

    @Override
    protected void onTag(Tag tag) {
        super.onTag(tag);
    }

    @Override
    protected void enableDispatch() {
        super.enableDispatch();
        if (adapter != null) {
            // Extras are passed only when the stored delay is positive. For example,
            // setPresenceCheck(0) or no call at all means null extras, so the platform uses its
            // default presence-check delay.
            if (presenceExtras != null && presenceExtras.getInt(NfcAdapter.EXTRA_READER_PRESENCE_CHECK_DELAY) > 0) {
                adapter.enableReaderMode(activity, readerCallback, readerFlags, presenceExtras);
            } else {
                adapter.enableReaderMode(activity, readerCallback, readerFlags, null);
            }
        }
    }

    /**
     * 设置是否禁用平台声音
     *
     * @param enabled true表示使用平台声音
     */
    @Override
    protected void setPlatformSoundEnabled(boolean enabled) {
        // The flag takes effect at the next enableDispatch.
        if (!enabled) {
            readerFlags |= NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS;
        } else {
            readerFlags &= ~NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS;
        }
    }

    /**
     * 设置卡片存在检测的间隔
     *
     * @param presenceDelay 检测间隔，大于0时生效
     */
    @Override
    protected void setPresenceCheck(int presenceDelay) {
        // The Bundle is created on the first call and reused afterwards, so each call replaces the
        // earlier delay. The new delay takes effect at the next enableDispatch.
        if (this.presenceExtras == null) {
            this.presenceExtras = new Bundle();
        }
        this.presenceExtras.putInt(NfcAdapter.EXTRA_READER_PRESENCE_CHECK_DELAY, presenceDelay);
    }
}
