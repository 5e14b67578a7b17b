package app.stats2;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;

import ke.d0_2;
import ke.x_2;

public final class ServerUrlLauncher extends tb.l_2 implements sb.k_2 {
    public final Context $context;

    public ServerUrlLauncher(Context context) {
        super(1);
        this.$context = context;
    }

    @Override
    public final Object invoke(Object obj) {
        String serverUrl = (String) obj;
        Context context = this.$context;
        ContextSettingsWriter accountInfoFetcher = new ContextSettingsWriter(context, serverUrl);

        // Launches advertiserIdFetcher on a new coroutine. The writer then receives the id and
        // sends the config request with serverUrl, the install referrer.
        b0.a_2.j(x_2.a(d0_2.b),
                null, (scope, continuation) -> AdvertiserIdFetcherKt.advertiserIdFetcher((CoroutineScope) scope, context, accountInfoFetcher, (Continuation) continuation), 3);
        return hb.n_2.a;
    }
}
