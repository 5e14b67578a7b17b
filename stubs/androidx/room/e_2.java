// Stand-in for Room's IMultiInstanceInvalidationCallback with its Stub and Stub.Proxy.
package androidx.room;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Declares no callback method, and its Proxy only holds the remote binder for asBinder; Room's
 * callback has an invalidation method that its proxy sends through transact.
 */
public interface e_2 extends IInterface {

    abstract class Stub extends Binder implements e_2 {

        public static final class Proxy implements e_2 {
            public final IBinder m;

            public Proxy(IBinder remote) {
                this.m = remote;
            }

            @Override
            public IBinder asBinder() {
                return m;
            }
        }
    }
}
