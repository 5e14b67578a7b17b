/*
 * Coroutine body that sends a stats request for the captured context when it runs. create discards
 * the scope argument and returns a new instance with the same context, bound to the new
 * continuation. invoke runs that instance at once, and invokeSuspend rethrows a failed resume
 * result before calling StatsSender.sendStatsRequest and returning Unit.
 */
package app.stats2;

import android.content.Context;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class StatsStarter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;

    public StatsStarter(Context context, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StatsStarter(this.$context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((StatsStarter) create(obj, (Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        StatsSender.sendStatsRequest(this.$context);
        return kotlin.Unit.INSTANCE;
    }
}
