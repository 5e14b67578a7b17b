/*
 * Fills a JSON builder with a nested "command" object whose contents come from ConfigPayload.
 * ConfigPayload in turn nests "config", which DeviceInfoPayload fills, so the result has the shape
 * command.config.{device fields}. The captured context, referral and advertising id are passed
 * down unchanged.
 */
package app.stats3;

import android.content.Context;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CommandPayload extends Lambda implements Function1 {
    public final /* synthetic */ Context $context;
    public final /* synthetic */ String $referral;
    public final /* synthetic */ String $advId;

    public CommandPayload(Context context, String referral, String advId) {
        super(1);
        this.$context = context;
        this.$referral = referral;
        this.$advId = advId;
    }

    @Override 
    public final Object invoke(Object obj) {
        JsonBuilder build = (JsonBuilder) obj;
        Intrinsics.checkNotNullParameter(build, "$this$$receiver");
        build.addBlock("command", new ConfigPayload($context, $referral, $advId));
        return Unit.INSTANCE;
    }
}
