// Stand-in for Firebase Crashlytics' ReportQueue (the transport SendTask flushes).
package app.transport;

public class MediaAdapter {
    public dispatch.Transport<model.Report> transport;
}
