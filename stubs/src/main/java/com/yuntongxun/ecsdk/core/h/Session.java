/*
 * Stand-in for the Yuntongxun IM SDK's binder interface Session, which only the project's
 * IDispatcher binder contract uses, as a handle: it has no calls beyond asBinder.
 */
package com.yuntongxun.ecsdk.core.h;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface Session extends IInterface {
    abstract class Stub extends Binder implements Session {
        private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.h.Session";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object for a binder of this process, else a handle on the remote binder. */
        public static Session asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof Session ? (Session) local : () -> binder;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
