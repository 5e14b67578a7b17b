package app.stats2;

import android.content.Context;

import kotlin.coroutines.Continuation;

/**
 * Holds getDatabase's suspended state. L$0 and L$1 keep the context and lock across the
 * suspension.
 */
public final class ContinuationWithF extends nb.c_2 {
    public int label;
    public Context L$0;
    public se.c_2 L$1;
    public Object result;
    public final StatsSender this$0;

    public ContinuationWithF(StatsSender statsSender, Continuation<? super ContinuationWithF> continuation) {
        super(continuation);
        this.this$0 = statsSender;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getDatabase(null, this);
    }
}
