/*
 * Holds one AxisProvider and passes it, with an integer event type, to the notify inherited from
 * AbstractObservable. Call setData before notifying, or null is passed.
 */
package com.ixbebex.ZHChat.graph.base;

import com.ixbebex.ZHChat.common.observer.AbstractObservable;

public class AxisNotifier extends AbstractObservable<AxisProvider> {
        private AxisProvider data;

        /**
         * Private, so instances come only from create().
         */
        private AxisNotifier() {
        }

        public static AxisNotifier create() {
            return new AxisNotifier();
        }

        public AxisNotifier setData(AxisProvider data) {
            this.data = data;
            return this;
        }

        /**
         * Type 0 is the plain "data changed" event. notifyListeners lets callers send other type
         * codes.
         */
        public void notifyChanged() {
            notifyListeners(0);
        }

        public void notifyListeners(int type) {
            notify(data, type);
        }
    }
