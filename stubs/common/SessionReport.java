// Stand-in for Firebase Crashlytics' CrashlyticsReportWithSessionId (type only).
package common;

public class SessionReport {
}
