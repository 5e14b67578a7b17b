/*
 * Broadcasts a named event, with optional Bundle params, to each receiver that handles the
 * "custom_firebase_event" action. Each receiver is addressed by an explicit component. Any
 * exception is logged and never reaches the caller.
 */
package app.events;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;

import com.pelririx.android.stats.logging.StatsLogger;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FirebaseEventSender {
    public static void sendFirebaseStat(Context context, String eventName, Bundle bundle) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            Intent intent = new Intent("custom_firebase_event");
            PackageManager packageManager = context.getPackageManager();
            // This query, with flags 0, gives the receivers to send to. The GET_META_DATA query
            // below only decides whether anything is sent.
            List<ResolveInfo> queryBroadcastReceivers = packageManager.queryBroadcastReceivers(intent, 0);
            Intrinsics.checkNotNullExpressionValue(queryBroadcastReceivers, "packageManager.queryBroadcastReceivers(intent, 0)");
            List<ResolveInfo> queryBroadcastReceivers2 = packageManager.queryBroadcastReceivers(new Intent("custom_firebase_event"), PackageManager.GET_META_DATA);
            Intrinsics.checkNotNullExpressionValue(queryBroadcastReceivers2, "packageManager.queryBroa\u2026ageManager.GET_META_DATA)");
            // If the metadata query finds nothing, nothing is sent, even when the first list has
            // entries.
            if (!queryBroadcastReceivers2.isEmpty()) {
                for (ResolveInfo resolveInfo : queryBroadcastReceivers) {
                    ComponentName componentName = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);
                    // The same intent object is reused for each receiver. The extras get the same
                    // values each pass, and only the component changes before each send.
                    intent.putExtra("eventName", eventName);
                    if (bundle != null) {
                        intent.putExtra("eventParams", bundle);
                    }
                    intent.setComponent(componentName);
                    // One broadcast goes to each resolved receiver, so a receiver listed twice
                    // gets two.
                    context.sendBroadcast(intent);
                }
            }
        } catch (Exception e) {
            // Any failure is logged as an error instead of reaching the caller; a null message gets
            // a fixed fallback.
            StatsLogger statsLogger = StatsLogger.INSTANCE;
            String message = e.getMessage();
            if (message == null) {
                message = "sendFirebaseStatIfPossible: exception";
            }
            statsLogger.writeLog(Log.ERROR, FirebaseEventSender.class, message, e);
        }
    }
}
