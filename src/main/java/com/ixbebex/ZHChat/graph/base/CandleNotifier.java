/*
 * Holds one CandleData and passes it, with an event type, to AbstractObservable's notify. setData
 * must precede notifying, or null is sent.
 */
package com.ixbebex.ZHChat.graph.base;

import com.ixbebex.ZHChat.common.observer.AbstractObservable;

public class CandleNotifier extends AbstractObservable<CandleData> {

    private CandleData data;

    private CandleNotifier() {
    }

    public static CandleNotifier create() {
        return new CandleNotifier();
    }

    public CandleNotifier setData(CandleData data) {
        this.data = data;
        return this;
    }

    /**
     * Sends event type 0.
     */
    public void notifyChanged() {
        notifyListeners(0);
    }

    public void notifyListeners(int type) {
        notify(data, type);
    }
}
