// Stand-in for Room's IMultiInstanceInvalidationCallback with its Stub (a_2) and Stub.Proxy (a_2.a_3).
package androidx.room;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface e_2 extends IInterface {

    abstract class a_2 extends Binder implements e_2 {

        public static final class a_3 implements e_2 {
            public final IBinder m;

            public a_3(IBinder remote) {
                this.m = remote;
            }

            @Override
            public IBinder asBinder() {
                return m;
            }
        }
    }
}
