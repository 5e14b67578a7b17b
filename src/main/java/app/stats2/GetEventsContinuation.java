/*
 * Saves a suspended StatsSender.getEvents call. invokeSuspend records the resumed value in result,
 * sets label's sign bit and calls getEvents again with this object as the continuation.
 */
package app.stats2;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds getEvents' suspended state. L$0 and L$1 keep the sender and context across the suspension.
 */
public final class GetEventsContinuation extends ContinuationImpl {
    public int label;
    public StatsSender L$0;
    public Context L$1;
    public Object result;
    public final StatsSender this$0;

    public GetEventsContinuation(StatsSender statsSender, Continuation<Object> continuation) {
        super(continuation);
        this.this$0 = statsSender;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        // The argument is null; the saved sender and context stay in this object's fields.
        return this.this$0.getEvents(null, this);
    }
}
