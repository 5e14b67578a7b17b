package app.stats2;

import android.content.Context;

/**
 * Callback that receives the advertising id and sends one config request using the stored context
 * and server URL (the install referrer).
 */
public final class ContextSettingsWriter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final Context $context;
    public final String $serverUrl;

    public ContextSettingsWriter(Context context, String str) {
        super(1);
        this.$context = context;
        this.$serverUrl = str;
    }

    @Override
    public final Object invoke(Object obj) {
        String advertisingId = (String) obj;
        StatsSender.sendConfigRequest(this.$context, this.$serverUrl, advertisingId);
        return kotlin.Unit.INSTANCE;
    }
}
