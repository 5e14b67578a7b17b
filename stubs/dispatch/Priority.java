// Stand-in for Firebase datatransport's com.google.android.datatransport.Priority.
package dispatch;

public enum Priority {
    HIGHEST
}
