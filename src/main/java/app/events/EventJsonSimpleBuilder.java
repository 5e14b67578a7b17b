/*
 * Writes an Event into a JsonBuilder like the fuller builder but without optional params. It puts
 * the name, id, sequence, the time as a string, the UTC clock time and the cgid. Any exception
 * from invoke is rethrown unchanged.
 */
package app.events;

import app.stats3.JsonBuilder;

import kotlin.Unit;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EventJsonSimpleBuilder extends Lambda<Unit> implements Function1<Object, Unit> {
    public final Event event;

    public EventJsonSimpleBuilder(Event event) {
        super(1);
        this.event = event;
    }

    @Override
    public final Unit invoke(Object obj) {
        try {
            // The argument must be a JsonBuilder; anything else fails this cast with a
            // ClassCastException.
            JsonBuilder jsonBuilder = (JsonBuilder) obj;
            Intrinsics.checkNotNullParameter(jsonBuilder, "$this$$receiver");
            Event event = this.event;
            jsonBuilder.put("name", event.name.getPrintableName());
            jsonBuilder.put("id", event.eventId);
            jsonBuilder.put("sequence", Integer.valueOf(event.sequence));
            jsonBuilder.put("time", String.valueOf(event.time));
            long time = event.time;
            Date date = new Date(time);
            // The zone is UTC and the date is dropped, so time 3723004 prints as "01:02:03.004"
            // whatever the day.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String format = simpleDateFormat.format(date);
            Intrinsics.checkNotNullExpressionValue(format, "formatter.format(date)");
            jsonBuilder.put("time-pretty", format);
            jsonBuilder.put("cgid", event.cgid);
            return Unit.INSTANCE;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked JSON exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The generic cast erases to nothing at runtime, so the original throwable propagates as
        // it is.
        throw (T) throwable;
    }
}
