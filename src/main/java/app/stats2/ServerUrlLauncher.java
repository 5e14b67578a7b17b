/*
 * Callback that takes the server URL and pairs it with the captured context in a
 * ContextSettingsWriter. It then launches a coroutine on the IO dispatcher that fetches the
 * advertising id and feeds it to that writer. invoke returns Unit before the fetch finishes, and
 * each call makes its own new scope, so the launched job is not tied to the caller's lifetime.
 */
package app.stats2;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class ServerUrlLauncher extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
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
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> AdvertiserIdFetcherKt.advertiserIdFetcher((CoroutineScope) scope, context, accountInfoFetcher, (Continuation) continuation));
        return kotlin.Unit.INSTANCE;
    }
}
