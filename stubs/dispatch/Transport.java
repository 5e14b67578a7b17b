// Stand-in for Firebase datatransport's com.google.android.datatransport.Transport (type only).
package dispatch;

public interface Transport<T> {
}
