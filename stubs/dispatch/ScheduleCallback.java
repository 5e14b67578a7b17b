// Stand-in for Firebase datatransport's TransportScheduleCallback.
package dispatch;

public interface ScheduleCallback {
    // onSchedule
    void onFailure(Exception exception);
}
