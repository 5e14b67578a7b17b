/*
 * Adds a nested "stats" object to the builder it is invoked on. EventsPayload fills it with device
 * fields and the captured events, giving stats.{fields, events}.
 */
package app.stats3;

import android.content.Context;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class StatsPayload extends Lambda implements Function1 {
    public final Context $context;
    public final List $events;

    public StatsPayload(Context context, List events) {
        super(1);
        this.$context = context;
        this.$events = events;
    }

    @Override
    public final Object invoke(Object object) {
        JsonBuilder build = (JsonBuilder) object;
        // Throws if the builder is null, before anything is added.
        Intrinsics.checkNotNullParameter(build, "$this$$receiver");
        build.addBlock("stats", new EventsPayload(this.$context,  this.$events));
        return Unit.INSTANCE;
    }
}
