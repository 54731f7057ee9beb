/*
 * Turns edits in a TextView into an RxJava Observable of trimmed text. Cleared text is emitted at
 * once, while other text goes through a DelayedTextWatcher built with 200 before emission, so
 * bursts of typing are collapsed. Each subscription attaches its own watcher and removes it on
 * unsubscribe.
 */
package com.ixbebex.ZHChat.search.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.ixbebex.ZHChat.utils.DelayedTextWatcher;
import com.ixbebex.ZHChat.utils.LinkTextUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

public class SearchInputOnSubscribe implements Observable.OnSubscribe<String> {

    private TextView textView;

    /**
     * Must be called before subscribing, since call dereferences textView when attaching the
     * watcher.
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void call(final Subscriber<? super String> subscriber) {

        final DelayedTextWatcher delayed = new DelayedTextWatcher(200);

        final TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing cancels any pending delayed emission, so a stale query cannot arrive
                // after the empty one.
                if (LinkTextUtils.isEmptyText(s)) {
                    delayed.cancelPending();
                    // Emissions are skipped once the subscriber has unsubscribed, because a
                    // pending delayed callback can still fire afterwards.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(s.toString().trim());
                    }
                } else {
                    delayed.scheduleText(s.toString());
                    delayed.setMessageListener(text -> {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(s.toString().trim());
                        }
                    });
                }
            }
        };

        this.textView.addTextChangedListener(watcher);

        // MainThreadSubscription runs onUnsubscribe on the main thread, where the TextView
        // listener may be removed.
        subscriber.add(new MainThreadSubscription() {
            @Override
            protected void onUnsubscribe() {
                textView.removeTextChangedListener(watcher);
            }
        });
    }

}
