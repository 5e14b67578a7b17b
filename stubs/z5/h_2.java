// Stand-in for Play services cloud messaging's IMessengerCompat proxy.
package z5;

import android.os.IBinder;

public final class h_2 {
    public final IBinder a;

    public h_2(IBinder binder) {
        this.a = binder;
    }
}
