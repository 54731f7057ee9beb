/*
 * Reads the content of an NFC tag from a discovered-tag Intent, and stores a pending NfcTask
 * through PreferenceUtils under NFC_TASK, which clearTask resets to null. readNdefContent takes
 * only the first record of the first NDEF message. URI records are returned as the URI string;
 * other records go through readTextRecord, which accepts only well-known text records.
 */
package com.ixbebex.ZHChat.utils;

import android.content.Intent;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.os.Parcelable;

import com.ixbebex.ZHChat.common.NfcTask;

import java.util.Arrays;

public class NfcUtil {
    public static void clearTask() {
        Logger.debug("NFCUtil", "clear NFC task");
        PreferenceUtils.putObject("NFC_TASK", null);
    }

    public static String readTextRecord(NdefRecord record) {
        if (record.getTnf() != 1)
            return null;
        if (!Arrays.equals(record.getType(), NdefRecord.RTD_TEXT))
            return null;
        try {
            byte[] payload = record.getPayload();
            // The status byte's high bit selects UTF-16 over UTF-8, and its low six bits give the
            // language code length. For example, status 0x02, code "en" and text "hi" make a
            // five-byte payload; the text offset is 3 and the count is 2, so the result is "hi".
            String encoding = (payload[0] & 0x80) == 0 ? "UTF-8" : "UTF-16";
            int languageCodeLength = 63 & payload[0];
            new String(payload, 1, languageCodeLength, "US-ASCII");
            return new String(payload, languageCodeLength + 1, -1 + payload.length - languageCodeLength, encoding);
        } catch (Exception e) {
            throw new IllegalArgumentException();
        }
    }

    public static void putTask(NfcTask task) {
        Logger.debug("NFCUtil", "put NFC task");
        PreferenceUtils.putObject("NFC_TASK", task);

    }

    public static String readNdefContent(Intent intent) {
        String content = null;
        try {
            Logger.debug("NFCUtil", "readNfc-------------");
            Parcelable[] parcelables = intent.getParcelableArrayExtra("android.nfc.extra.NDEF_MESSAGES");
            NdefMessage[] messages = null;
            if (parcelables != null) {
                messages = new NdefMessage[parcelables.length];
                for (int i = 0; i < parcelables.length; i++)
                    messages[i] = ((NdefMessage) parcelables[i]);
            }
            if (messages != null) {
                NdefRecord record = messages[0].getRecords()[0];
                if (record != null)
                    if (!Arrays.equals(record.getType(), NdefRecord.RTD_URI)) {
                        // An IllegalArgumentException from a malformed text record is caught
                        // below, which leaves content null.
                        content = readTextRecord(record);
                    } else {
                        Uri uri = record.toUri();
                        if (uri != null) {
                            content = uri.toString();
                        }
                    }

            }
        } catch (Exception nfc) {
            nfc.printStackTrace();
        }

        return content;
    }
}
