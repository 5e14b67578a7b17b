/*
 * Saves a suspended StatsSender.insertEvents call. invokeSuspend stores the resumed value in
 * result, flags label and re-enters insertEvents with itself as the continuation.
 */
package app.stats2;

import app.events.Event;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds insertEvents' suspended state. L$0 keeps the event array across the suspension.
 */
public final class InsertEventsContinuation extends ContinuationImpl {
    public int label;
    public Event[] L$0;
    public Object result;
    public final StatsSender this$0;

    public InsertEventsContinuation(StatsSender statsSender, Continuation<Object> continuation) {
        super(continuation);
        this.this$0 = statsSender;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        // Both arguments are null; only this continuation goes into the call.
        return this.this$0.insertEvents(null, null, this);
    }
}
