// Stand-in for Firebase datatransport's runtime.TransportContext.
package runtime;

public final class TransportTarget {
    public TransportTarget withPriority(dispatch.Priority priority) {
        return new TransportTarget();
    }
}
