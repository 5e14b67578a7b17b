/*
 * Runnable whose int kind m chooses the action; any kind other than 0 casts payload y to o0.a_2,
 * logs a warning naming its intent's action and completes its task with a null result.
 */
package androidx.room;

import android.util.Log;

import com.google.firebase.messaging.o0;

import kotlin.jvm.internal.Intrinsics;

public final class m_2 implements Runnable {

    public final int m;
    public final Object y;

    public m_2(int kind, Object payload) {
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
                o0.a_2 wakeLockHandler = (o0.a_2) payload;
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + wakeLockHandler.intent.getAction() + " Releasing WakeLock.");
                // trySetResult leaves an already completed task as it is instead of throwing, so
                // this path does not fail if the task finished elsewhere.
                wakeLockHandler.taskCompletionSource.trySetResult(null);
        }
    }
}
