package app.stats2;

import android.content.Context;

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

        // Launches AdvertiserIdFetcher on a new coroutine. The writer then receives the id and
        // sends the stats request to serverUrl.
        b0.a_2.j(x_2.a(d0_2.b),
                null, new AdvertiserIdFetcher(context, accountInfoFetcher, null), 3);
        return hb.n_2.a;
    }
}
