/*
 * Runnable whose int kind m chooses what to do with payload y: kind 0 detaches a multi-instance
 * client's observer from its invalidation tracker, kinds 1 and 2 hand the payload to a static
 * method, and any other kind hides a progress dialog.
 */
package androidx.room;

import com.peltemex.app.ui.home.HomeActivity;
import com.peltemex.app.utils.HomeProgressDialog;

import kotlin.jvm.internal.Intrinsics;

public final class i_2 implements Runnable {

    public final int m;
    public final Object y;

    public i_2(int kind, Object payload) {
        this.m = kind;
        this.y = payload;
    }

    @Override
    public final void run() {
        int kind = this.m;
        Object payload = this.y;
        switch (kind) {
            case 0:
                // A payload of another type fails here with ClassCastException, and a null one
                // fails at the check on the next line.
                MultiInstanceInvalidationClient owner = (MultiInstanceInvalidationClient) payload;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                InvalidationTracker.Observer observer = owner.mObserver;
                // owner.mObserver must be assigned before this runs. A null observer ends in throw null.
                if (observer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("observer");
                    throw null;
                }
                owner.mInvalidationTracker.removeObserver(observer);
                return;
            case 1:
                androidx.work.impl.background.systemalarm.c_2.b((androidx.work.impl.background.systemalarm.c_2) payload);
                return;
            case 2:
                HomeActivity.runDeferred((HomeActivity) payload);
                return;
            default:
                HomeProgressDialog.hideProgressStatus((HomeProgressDialog) payload);
        }
    }
}
