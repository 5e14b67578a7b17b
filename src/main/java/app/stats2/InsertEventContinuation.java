/*
 * Saves a suspended StatsSender.insertEvent call. On resumption it keeps the value in result,
 * flags label and calls insertEvent again, passing itself as the continuation.
 */
package app.stats2;

import app.events.Event;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds insertEvent's suspended state. L$0 keeps the event across the suspension, and result is
 * the value it resumes with.
 */
public final class InsertEventContinuation extends ContinuationImpl {
    public int label;
    public Event L$0;
    public Object result;
    public final StatsSender this$0;

    public InsertEventContinuation(StatsSender statsSender, Continuation<Object> continuation) {
        super(continuation);
        this.this$0 = statsSender;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return this.this$0.insertEvent(null, null, this);
    }
}
