// Stand-in for androidx.emoji's EmojiCompat (not served): after init, tells the registered
// callbacks on the main thread that emoji are ready. The emoji are drawn by the platform's own
// emoji font, which every supported Android version has.
package androidx.emoji.text;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class EmojiCompat {
    private static volatile EmojiCompat instance;
    private final Config config;

    private EmojiCompat(Config config) {
        this.config = config;
    }

    public static EmojiCompat init(Config config) {
        EmojiCompat emojiCompat = new EmojiCompat(config);
        instance = emojiCompat;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (InitCallback callback : config.callbacks) {
                callback.onInitialized();
            }
        });
        return emojiCompat;
    }

    public abstract static class Config {
        final List<InitCallback> callbacks = new ArrayList<>();
        boolean replaceAll;

        public Config registerInitCallback(InitCallback callback) {
            callbacks.add(callback);
            return this;
        }

        /** Draw every emoji with the emoji font, also those the text font has. */
        public Config setReplaceAll(boolean replaceAll) {
            this.replaceAll = replaceAll;
            return this;
        }
    }

    public abstract static class InitCallback {
        public void onInitialized() {
        }

        public void onFailed(Throwable throwable) {
        }
    }
}
