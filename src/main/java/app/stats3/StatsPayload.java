package app.stats3;

import android.content.Context;

import hb.n_2;

import sb.CropChangeCallback;

import tb.j;
import tb.l_2;

import java.util.List;

/**
 * Top-level block for an event upload. It nests a "stats" object filled by EventsPayload with the
 * context and events list.
 */
public final class StatsPayload extends l_2 implements CropChangeCallback {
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
        j.f("$this$$receiver", build);
        build.addBlock("stats", new EventsPayload(this.$context,  this.$events));
        return n_2.a;
    }
}
