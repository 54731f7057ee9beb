/*
 * Reads the first NDEF record of a tag as a string. The record comes from the messages carried in
 * the intent, or else from a live Ndef connection. A URI record is returned as its URI text, a
 * well-known Text record as its decoded text, and anything else gives null. connect keeps at most
 * one Ndef connection per instance, and close releases it.
 */
package com.ixbebex.plugin.identity.ndef;

import android.content.Intent;
import android.net.Uri;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Parcelable;

import java.io.IOException;
import java.util.Arrays;

public class NdefTextReader implements TagReader {
    private Ndef ndef;
    private Intent intent;
    public NdefTextReader(Intent intent) {
        this.intent = intent;
    }
    /**
     * The method decodes an NFC Forum Text record. It returns null for any other type and wraps
     * every decoding failure, such as an empty payload, in IllegalArgumentException.
     */
    private static String extractText(NdefRecord record) {
        if (record.getTnf() != NdefRecord.TNF_WELL_KNOWN) {
            return null;
        }
        if (!Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)) {
            return null;
        }
        try {
            byte[] payload = record.getPayload();
            // Bit 7 of the status byte selects the encoding, and its low six bits give the
            // language code length. For example, status 0x02 means UTF-8 with a 2-byte language
            // code, and the text starts at index 3.
            String textEncoding = ((payload[0] & 0200) == 0) ? "UTF-8" : "UTF-16";
            int languageCodeLength = payload[0] & 0077;
            // 语言代码，仅作校验
            new String(payload, 1, languageCodeLength, "US-ASCII");
            String text = new String(payload, languageCodeLength + 1,
                    payload.length - languageCodeLength - 1, textEncoding);
            return text;
        } catch (Exception e) {
            throw new IllegalArgumentException();
        }
    }
    @Override
    public void connect(Tag tag) throws IOException {
        // Tags without NDEF support are skipped, and the first Ndef object stays connected; later
        // tags on the same instance are ignored.
        Ndef temp = Ndef.get(tag);
        if (temp == null) {
            return;
        }
        if (ndef != null) {
            return;
        }
        ndef = temp;
        ndef.connect();
    }

    @Override
    public String readText() throws IOException {
        NdefMessage[] msgs = null;
        // Messages the platform has already put in the intent come first. The live tag is only
        // read when the intent has none.
        if (null != intent) {
            Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            if (rawMsgs != null) {
                msgs = new NdefMessage[rawMsgs.length];
                for (int i = 0; i < rawMsgs.length; i++) {
                    msgs[i] = (NdefMessage) rawMsgs[i];
                }
            }
        }
        if (null == msgs && null != ndef) {
            try {
                msgs = new NdefMessage[1];
                msgs[0] = ndef.getNdefMessage();
            } catch (FormatException e) {
                // On a malformed message the error is printed and msgs[0] stays null, so readText
                // returns null.
                e.printStackTrace();
            }
        }

        if (null != msgs && msgs.length > 0 && null != msgs[0]) {
            NdefRecord firstRecord = msgs[0].getRecords()[0];
            // A URI record whose toUri gives null falls through to extractText, which returns null
            // for it because its type is not Text.
            if (firstRecord != null && Arrays.equals(firstRecord.getType(), NdefRecord.RTD_URI)) {
                Uri uri = firstRecord.toUri();
                if (uri != null) {
                    return uri.toString();
                }
            }
            return extractText(firstRecord);
        }
        return null;
    }

    @Override
    public void close() throws IOException {
        if (ndef != null) {
            ndef.close();
        }
    }

    @Override
    public boolean isConnected() {
        return ndef != null;
    }
}
