package app.stats2;

import app.events.Event;

import kotlin.coroutines.Continuation;

/**
 * Holds insertEvents' suspended state. L$0 keeps the event array across the suspension.
 */
public final class ContinuationWithE extends nb.c_2 {
    public int label;
    public Event[] L$0;
    public Object result;
    public final StatsSender this$0;

    public ContinuationWithE(StatsSender statsSender, Continuation<? super ContinuationWithE> continuation) {
        super(continuation);
        this.this$0 = statsSender;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return this.this$0.insertEvents(null, null, this);
    }
}
