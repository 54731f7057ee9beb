package com.ixbebex.plugin.identity;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * An activity's NFC reader: the subclass decides how tags are dispatched to it (foreground
 * dispatch or reader mode); this class reports the adapter's state, keeps the last tag and reads
 * its NDEF text.
 */
public abstract class NfcReaderBase {
    protected Activity activity;
    protected NfcAdapter adapter;
    private ReaderStateListener stateListener;
    private Tag tag;

    protected NfcReaderBase(Activity activity) {
        this.activity = activity;
        this.adapter = NfcAdapter.getDefaultAdapter(activity);
    }

    /** Reports a missing or switched-off adapter; subclasses then start dispatching. */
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

    protected void setPlatformSoundEnabled(boolean enabled) {
    }

    protected void setPresenceCheck(int presenceDelay) {
    }

    protected void onTag(Tag tag) {
        this.tag = tag;
        if (stateListener != null) {
            stateListener.onCardConnected(tag != null);
        }
    }

    /** A tag that reached the activity through an intent. */
    public void dispatchTag(Intent intent, Tag tag) {
        onTag(tag);
    }

    /** The text of the first NDEF record of the last tag (a text record without its header). */
    public String readText() throws IOException {
        Ndef ndef = tag == null ? null : Ndef.get(tag);
        if (ndef == null) {
            throw new IOException("no NDEF tag");
        }
        try {
            ndef.connect();
            NdefMessage message = ndef.getNdefMessage();
            if (message == null || message.getRecords().length == 0) {
                return null;
            }
            NdefRecord record = message.getRecords()[0];
            byte[] payload = record.getPayload();
            if (record.getTnf() == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)
                    && payload.length > 0) {
                int languageLength = payload[0] & 0x3f;
                return new String(payload, 1 + languageLength, payload.length - 1 - languageLength,
                        (payload[0] & 0x80) == 0 ? StandardCharsets.UTF_8 : StandardCharsets.UTF_16);
            }
            return new String(payload, StandardCharsets.UTF_8);
        } catch (android.nfc.FormatException e) {
            throw new IOException(e);
        } finally {
            ndef.close();
        }
    }

    public void setStateListener(ReaderStateListener listener) {
        this.stateListener = listener;
    }

    public void clearStateListener() {
        this.stateListener = null;
    }

    public void close() {
        tag = null;
        activity = null;
    }
}
