// Stand-in for Firebase Crashlytics' ReportQueue (the transport SendTask flushes).
package app.transport;

/**
 * Holds only a public transport field; no code here queues or sends reports.
 */
public class ReportQueue {
    public com.google.android.datatransport.Transport<model.Report> transport;
}
