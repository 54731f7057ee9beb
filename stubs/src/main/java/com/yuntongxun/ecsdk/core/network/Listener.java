/*
 * Stand-in for the Yuntongxun IM SDK's binder interface Listener, which only the project's
 * IDispatcher binder contract uses, as a handle: it has no calls beyond asBinder.
 */
package com.yuntongxun.ecsdk.core.network;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface Listener extends IInterface {
    abstract class Stub extends Binder implements Listener {
        private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.network.Listener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object for a binder of this process, else a handle on the remote binder. */
        public static Listener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof Listener ? (Listener) local : () -> binder;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
