/*
 * Saves a suspended StatsSender.deleteEvents call. When it resumes, invokeSuspend keeps the
 * incoming value in result, flags label and calls deleteEvents again with itself as the
 * continuation.
 */
package app.stats2;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds deleteEvents' suspended state. L$0 keeps the list across the suspension.
 */
public final class DeleteEventsContinuation extends ContinuationImpl {
    public int label;
    public ArrayList L$0;
    public Object result;
    public final StatsSender this$0;

    public DeleteEventsContinuation(StatsSender statsSender, Continuation<Object> continuation) {
        super(continuation);
        this.this$0 = statsSender;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        // Both arguments go in as null; only this object carries state into the call.
        return this.this$0.deleteEvents(null, null, this);
    }
}
