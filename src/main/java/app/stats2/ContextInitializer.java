/*
 * Coroutine body that triggers a stats request for the captured context. create ignores the scope
 * argument and builds a new instance with the same context, and invoke runs that instance at once.
 * The body rethrows a failed resume result and otherwise calls StatsSender.sendStatsRequest and
 * returns Unit.
 */
package app.stats2;

import android.content.Context;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ContextInitializer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;

    public ContextInitializer(Context context, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ContextInitializer(this.$context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ContextInitializer) create(obj, (Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        StatsSender.sendStatsRequest(this.$context);
        return kotlin.Unit.INSTANCE;
    }
}
