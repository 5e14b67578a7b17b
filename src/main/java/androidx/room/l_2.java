/*
 * Runnable whose int kind m chooses the action; every kind except 0 passes payload y, cast to the
 * systemalarm c_2 class, to that class's static b method.
 */
package androidx.room;

import kotlin.jvm.internal.Intrinsics;

public final class l_2 implements Runnable {

    public final int m;
    public final Object y;

    public l_2(int kind, Object payload) {
        this.m = kind;
        this.y = payload;
    }

    @Override
    public final void run() {
        int kind = this.m;
        Object payload = this.y;
        switch (kind) {
            case 0:
                androidx.fragment.app.r_2.d(payload);
                Intrinsics.checkNotNullParameter(null, "this$0");
                throw null;
            default:
                androidx.work.impl.background.systemalarm.c_2.b((androidx.work.impl.background.systemalarm.c_2) payload);
        }
    }
}
