/*
 * Saves a suspended StatsSender.getDatabase call. On resumption it stores the incoming value in
 * result, flags label and re-enters getDatabase with itself as the continuation.
 */
package app.stats2;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

/**
 * Holds getDatabase's suspended state. L$0 and L$1 keep the context and lock across the
 * suspension.
 */
public final class GetDatabaseContinuation extends ContinuationImpl {
    public int label;
    public Context L$0;
    public Mutex L$1;
    public Object result;
    public final StatsSender this$0;

    public GetDatabaseContinuation(StatsSender statsSender, Continuation<Object> continuation) {
        super(continuation);
        this.this$0 = statsSender;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        // The context argument is null; the call receives this object instead.
        return this.this$0.getDatabase(null, this);
    }
}
