/*
 * Holds one stats event as a value object: a sequence number, an event name, an id, a millisecond
 * timestamp, a cgid and an optional params string. Equality and hashing cover all six fields, so
 * two events differ if any one field does. The five-argument constructor sets the sequence to 0.
 */
package app.events;

import com.pelririx.android.stats.events.EventNames;

import kotlin.jvm.internal.Intrinsics;

public final class Event {
    public final int sequence;
    public final EventNames name;
    public final String eventId;
    public final long time;
    public final String cgid;
    /**
     * This is the only mutable field and the only nullable one. It takes part in equals and
     * hashCode, so changing it while the event sits in a hash-based collection can make that event
     * unfindable there.
     */
    public String optionalParams;

    public Event(int sequence, EventNames name, String eventId, long time, String cgid, String optionalParams) {
        // name, eventId and cgid must be non-null, and a null throws at construction.
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        Intrinsics.checkNotNullParameter(cgid, "cgid");
        this.sequence = sequence;
        this.name = name;
        this.eventId = eventId;
        this.time = time;
        this.cgid = cgid;
        this.optionalParams = optionalParams;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Event)) {
            return false;
        }
        Event event = (Event) other;
        // optionalParams is compared with areEqual, so two events whose params are both null still
        // match.
        return this.sequence == event.sequence && this.name == event.name && Intrinsics.areEqual(this.eventId, event.eventId) && this.time == event.time && Intrinsics.areEqual(this.cgid, event.cgid) && Intrinsics.areEqual(this.optionalParams, event.optionalParams);
    }

    @Override
    public final int hashCode() {
        // Builds the usual 31-multiplier chain over sequence, name and eventId, then time, then
        // cgid, then optionalParams, which adds 0 when null. The time is folded from 64 to 32 bits
        // by XOR-ing its high half into its low half.
        int result = (this.eventId.hashCode() + (this.name.hashCode() + (this.sequence * 31)) * 31) * 31;
        long time = this.time;
        int result2 = (this.cgid.hashCode() + (((int) (time ^ (time >>> 32))) + result) * 31) * 31;
        String optionalParams = this.optionalParams;
        return result2 + (optionalParams == null ? 0 : optionalParams.hashCode());
    }

    @Override
    public final String toString() {
        int sequence = this.sequence;
        EventNames name = this.name;
        String eventId = this.eventId;
        long time = this.time;
        String cgid = this.cgid;
        String optionalParams = this.optionalParams;
        StringBuilder sb = new StringBuilder();
        sb.append("Event(id=");
        // The sequence is labelled "id" in the text, while eventId keeps its own label.
        sb.append(sequence);
        sb.append(", name=");
        sb.append(name);
        sb.append(", eventId=");
        sb.append(eventId);
        sb.append(", time=");
        sb.append(time);
        sb.append(", cgid=");
        sb.append(cgid);
        sb.append(", optionalParams=");
        sb.append(optionalParams);
        sb.append(")");
        return sb.toString();
    }

    public Event(EventNames name, String eventId, long time, String cgid, String optionalParams) {
        // Callers that have no sequence get 0 here.
        this(0, name, eventId, time, cgid, optionalParams);
    }
}
