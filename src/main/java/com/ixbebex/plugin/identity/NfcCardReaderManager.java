/*
 * Joins an Activity, an NfcReaderBase and a CardEventListener. Tag intents from the host go
 * through dispatchIntent to the reader, and start and stop turn dispatch on and off. Reader state
 * events are turned into listener calls, with codes 0 and 1 looked up in NfcErrorMessages. Build
 * it, set a listener, then call start, and call release last.
 */
package com.ixbebex.plugin.identity;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.util.Log;

import java.io.IOException;

public class NfcCardReaderManager {
    private boolean soundEnabled = true;
    private Activity activity;
    private NfcReaderBase reader;
    private CardEventListener listener;

    /**
     * 接收到NFC卡信息的处理
     */
    private void dispatchIntent(Intent intent) {
        // A null intent is ignored. A missing tag is only logged. Intents with any action other
        // than the three discovery actions are dropped.
        if (intent != null) {
            Tag tagFromIntent = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            if (tagFromIntent != null) {
                if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())
                        || NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())
                        || NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) {
                    this.reader.dispatchTag(intent, tagFromIntent);
                }
            } else {
                Log.d("NfcCardReaderManager", "dispatchIntent: tag is null");
            }
        }
    }

    public void onNewIntent(Intent intent) {
        dispatchIntent(intent);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * 释放所有资源
     */
    public void release() {
        // release only has an effect while a reader is held, so a second call does nothing. Call
        // stop and start before release, because release sets reader to null and both of them call
        // it directly.
        if (this.reader != null) {
            reader.clearStateListener();
            this.reader.close();
            this.reader = null;
            this.activity = null;
        }
    }

    /**
     * 处理Activity接收到的NFC卡信息
     */
    public void handleIntent(Intent intent) {
        dispatchIntent(intent);
    }

    public void stop() {
        this.reader.disableDispatch();
    }

    public void start() {
        this.reader.enableDispatch();
    }

    /**
     * 从NFC卡中读文本
     */
    public String readText() throws IOException {
        return this.reader.readText();
    }

    public void setListener(CardEventListener listener) {
        this.listener = listener;
    }

    private NfcCardReaderManager(Builder builder) {
        this.activity = builder.activity;
        this.reader = builder.reader;
        // The Builder sets only activity, so reader is always null here and ReaderFactory creates
        // it. soundEnabled defaults to false and presenceDelay defaults to 0. With
        // ReaderModeNfcReader this sets the no-sounds flag and passes null extras.
        if (builder.reader == null) {
            this.reader = ReaderFactory.create(activity);
        }
        this.soundEnabled = builder.soundEnabled;
        this.reader.setPlatformSoundEnabled(this.soundEnabled);
        this.reader.setPresenceCheck(builder.presenceDelay);
        // The anonymous listener reads the listener field each time an event arrives, so a
        // listener set after build still gets events, and events that arrive while it is null are
        // dropped.
        ReaderStateListener stateListener = new ReaderStateListener() {
            @Override
            public void onUnsupported() {
                if (listener != null) {
                    listener.onException(0, NfcErrorMessages.MESSAGES.get(0));
                }
            }

            @Override
            public void onNotEnabled() {
                if (listener != null) {
                    listener.onException(1, NfcErrorMessages.MESSAGES.get(1));
                }
            }

            @Override
            public void onCardConnected(boolean exists) {
                if (listener != null) {
                    listener.onCardConnected(exists);
                }
            }
        };
        this.reader.setStateListener(stateListener);
    }

    public static final class Builder {
        private Activity activity;
        private NfcReaderBase reader;
        private boolean soundEnabled;
        private int presenceDelay;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public NfcCardReaderManager build() {
            return new NfcCardReaderManager(this);
        }
    }
}
