package app.stats2;

import android.content.Context;

import kotlin.coroutines.Continuation;

/**
 * Coroutine that only calls sendStatsRequest. create drops the scope argument because the body
 * never reads it.
 */
public final class ContextInitializer extends nb.g_2 implements sb.o_2 {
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
        return ((ContextInitializer) create(obj, (Continuation) continuation)).invokeSuspend(hb.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        k6.a_2.p(obj);
        StatsSender.sendStatsRequest(this.$context);
        return hb.n_2.a;
    }
}
