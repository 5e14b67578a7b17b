// Stand-in for Firebase datatransport's runtime.TransportImpl (its transport context as field target).
package runtime;

public class DefaultTransport<T> implements dispatch.Transport<T> {
    public TransportTarget target;
}
