// Stand-in for Play services cloud messaging's IMessengerCompat proxy.
package z5;

import android.os.IBinder;

public final class h_2 {
    public h_2(IBinder binder) {
    }
}
