/*
 * Stand-in for the Yuntongxun IM SDK's binder interface CooperateService, which only the project's
 * IDispatcher binder contract uses, as a handle: it has no calls beyond asBinder.
 */
package com.yuntongxun.ecsdk.core.h;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface CooperateService extends IInterface {
    abstract class CooperateServiceStub extends Binder implements CooperateService {
        private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.h.CooperateService";

        public CooperateServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object for a binder of this process, else a handle on the remote binder. */
        public static CooperateService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof CooperateService ? (CooperateService) local : () -> binder;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
