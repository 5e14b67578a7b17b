package app.events;

import app.stats3.JsonBuilder;

import hb.Unit;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

import sb.Function1;

import tb.Intrinsics;
import tb.Lambda;

/**
 * Fills a JsonBuilder with one event's fields, including its optional params parsed as a JSON
 * object; returns Unit.
 */
public final class EventJsonBuilder extends Lambda implements Function1 {
    public final Event event;

    public EventJsonBuilder(Event event) {
        super(1);
        this.event = event;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            JsonBuilder jsonBuilder = (JsonBuilder) obj;
            Intrinsics.f("$this$$receiver", jsonBuilder);
            Event event = this.event;
            jsonBuilder.put("name", event.name.getPrintableName());
            jsonBuilder.put("id", event.eventId);
            jsonBuilder.put("sequence", Integer.valueOf(event.sequence));
            // Time goes out as a decimal string while sequence stays a number.
            jsonBuilder.put("time", String.valueOf(event.time));
            long time = event.time;
            Date date = new Date(time);
            // Keeps only the UTC time of day and drops the date, e.g. time 3723004 ms gives
            // "01:02:03.004".
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String format = simpleDateFormat.format(date);
            Intrinsics.e("formatter.format(date)", format);
            jsonBuilder.put("time-pretty", format);
            jsonBuilder.put("cgid", event.cgid);
            String optionalParams = event.optionalParams;
            // A null string gives a null value; a non-null string must be JSON object text, or the
            // JSONException is rethrown unchecked.
            jsonBuilder.put("optional-params", optionalParams != null ? new JSONObject(optionalParams) : null);
            return Unit.INSTANCE;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked JSON exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
