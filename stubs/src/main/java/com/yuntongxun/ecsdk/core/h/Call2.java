/*
 * Stand-in for the Yuntongxun IM SDK's binder interface Call2, which only the project's
 * IDispatcher binder contract uses, as a handle: it has no calls beyond asBinder.
 */
package com.yuntongxun.ecsdk.core.h;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface Call2 extends IInterface {
    abstract class Stub extends Binder implements Call2 {
        private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.h.Call2";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object for a binder of this process, else a handle on the remote binder. */
        public static Call2 asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof Call2 ? (Call2) local : () -> binder;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
