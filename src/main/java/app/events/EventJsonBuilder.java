/*
 * Writes one Event into a JsonBuilder under fixed keys. The output includes a UTC clock-time
 * rendering of the timestamp and the optional params parsed into a JSON object. invoke takes the
 * builder as its single argument, and any exception, checked ones included, leaves invoke
 * unchanged through sneakyThrow.
 */
package app.events;

import app.stats3.JsonBuilder;

import kotlin.Unit;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EventJsonBuilder extends Lambda<Unit> implements Function1<Object, Unit> {
    public final Event event;

    public EventJsonBuilder(Event event) {
        super(1);
        this.event = event;
    }

    @Override
    public final Unit invoke(Object obj) {
        try {
            JsonBuilder jsonBuilder = (JsonBuilder) obj;
            Intrinsics.checkNotNullParameter(jsonBuilder, "$this$$receiver");
            Event event = this.event;
            jsonBuilder.put("name", event.name.getPrintableName());
            jsonBuilder.put("id", event.eventId);
            jsonBuilder.put("sequence", Integer.valueOf(event.sequence));
            // The time goes out as a decimal string of the epoch milliseconds, not as a number.
            jsonBuilder.put("time", String.valueOf(event.time));
            long time = event.time;
            Date date = new Date(time);
            // Only the time of day is kept, so events on different days can print alike. For
            // example, time 3723004 formats as "01:02:03.004".
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String format = simpleDateFormat.format(date);
            Intrinsics.checkNotNullExpressionValue(format, "formatter.format(date)");
            jsonBuilder.put("time-pretty", format);
            jsonBuilder.put("cgid", event.cgid);
            String optionalParams = event.optionalParams;
            // A non-null params string must be valid JSON object text, or the JSONObject
            // constructor throws. That aborts invoke after the earlier keys are already put. A
            // null value is passed on as null.
            jsonBuilder.put("optional-params", optionalParams != null ? new JSONObject(optionalParams) : null);
            return Unit.INSTANCE;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked JSON exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast is unchecked, so the throwable leaves as it is. The RuntimeException return
        // type only lets callers write "throw".
        throw (T) throwable;
    }
}
