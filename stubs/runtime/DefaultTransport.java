// Stand-in for Firebase datatransport's runtime.TransportImpl, package-private there (its transport context as field target).
package runtime;

public abstract class DefaultTransport<T> implements com.google.android.datatransport.Transport<T> {
    public com.google.android.datatransport.runtime.TransportContext target;
}
