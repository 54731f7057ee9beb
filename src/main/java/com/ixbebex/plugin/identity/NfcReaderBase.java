package com.ixbebex.plugin.identity;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.util.Log;

import com.ixbebex.plugin.identity.ndef.NdefTextReader;
import com.ixbebex.plugin.identity.ndef.TagReader;

import java.io.IOException;

/**
 * A reader of NFC cards for one activity: enabling it checks that the device has NFC and that it
 * is on (else the state listener hears onUnsupported or onNotEnabled); each tag that arrives,
 * by intent or by reader mode, is connected for reading its NDEF text and reported with
 * onCardConnected.
 */
public abstract class NfcReaderBase {
    private static final String TAG = "NfcReaderBase";

    protected Activity activity;
    protected NfcAdapter adapter;
    private ReaderStateListener stateListener;
    private TagReader tagReader;

    protected NfcReaderBase(Activity activity) {
        this.activity = activity;
        this.adapter = NfcAdapter.getDefaultAdapter(activity);
    }

    protected void setStateListener(ReaderStateListener listener) {
        this.stateListener = listener;
    }

    protected void clearStateListener() {
        this.stateListener = null;
    }

    protected void setPlatformSoundEnabled(boolean enabled) {
    }

    protected void setPresenceCheck(int presenceDelay) {
    }

    protected void enableDispatch() {
        if (stateListener == null) {
            return;
        }
        if (adapter == null) {
            stateListener.onUnsupported();
        } else if (!adapter.isEnabled()) {
            stateListener.onNotEnabled();
        }
    }

    protected void disableDispatch() {
    }

    /**
     * A tag that came with an activity intent; the intent's NDEF messages are read first.
     */
    protected void dispatchTag(Intent intent, Tag tag) {
        connect(new NdefTextReader(intent), tag);
    }

    protected void onTag(Tag tag) {
        connect(new NdefTextReader(null), tag);
    }

    private void connect(TagReader reader, Tag tag) {
        closeTag();
        tagReader = reader;
        try {
            reader.connect(tag);
        } catch (IOException e) {
            Log.d(TAG, "connect: " + e);
        }
        if (stateListener != null) {
            stateListener.onCardConnected(true);
        }
    }

    protected String readText() throws IOException {
        return tagReader == null ? null : tagReader.readText();
    }

    private void closeTag() {
        if (tagReader != null && tagReader.isConnected()) {
            try {
                tagReader.close();
            } catch (IOException e) {
                Log.d(TAG, "close: " + e);
            }
        }
        tagReader = null;
    }

    protected void close() {
        disableDispatch();
        closeTag();
        activity = null;
    }
}
