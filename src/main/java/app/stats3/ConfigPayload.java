/*
 * Adds a nested "config" object to the builder it is invoked on. DeviceInfoPayload fills that
 * object, using the same context, referral and advertising id that this class captured.
 */
package app.stats3;

import android.content.Context;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ConfigPayload extends Lambda implements Function1 {
    public final Context $context;
    public final String $referral;
    public final String $advId;

    public ConfigPayload(Context context, String referral, String advId) {
        // Arity 1: invoke takes the single JsonBuilder receiver.
        super(1);
        this.$context = context;
        this.$referral = referral;
        this.$advId = advId;
    }

    @Override
    public final Object invoke(Object obj) {
        JsonBuilder builder = (JsonBuilder) obj;
        Intrinsics.checkNotNullParameter(builder, "$this$null");
        builder.addBlock("config", new DeviceInfoPayload($context, $referral, $advId));
        return Unit.INSTANCE;
    }
}
