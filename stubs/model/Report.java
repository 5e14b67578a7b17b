// Stand-in for Firebase Crashlytics' internal.model.CrashlyticsReport (type only).
package model;

public class Report {
}
