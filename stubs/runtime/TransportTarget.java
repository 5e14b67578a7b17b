// Stand-in for Firebase datatransport's runtime.TransportContext.
package runtime;

public final class TransportTarget {
    public final dispatch.Priority priority;

    public TransportTarget(dispatch.Priority priority) {
        this.priority = priority;
    }

    public TransportTarget withPriority(dispatch.Priority priority) {
        return new TransportTarget(priority);
    }
}
