// Stand-in for Room's MultiInstanceInvalidationClient (the fields its removeObserverRunnable reads).
package androidx.room;

public class j {
    public InvalidationTracker.Observer f;
    public InvalidationTracker b;
}
