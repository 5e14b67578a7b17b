package app.stats2;

import android.content.Context;

import kotlin.coroutines.Continuation;

/**
 * Same body as ContextInitializer: it ignores its scope argument and only calls sendStatsRequest.
 */
public final class StatsStarter extends nb.g_2 implements sb.o_2 {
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
        return ((StatsStarter) create(obj, (Continuation) continuation)).invokeSuspend(hb.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        k6.a_2.p(obj);
        StatsSender.sendStatsRequest(this.$context);
        return hb.n_2.a;
    }
}
