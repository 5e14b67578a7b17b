/*
 * Writes the same device, app and account fields as DeviceInfoPayload, except referral and
 * advertising id, then appends the captured event list as a JSON array under "events". It serves
 * as the body of the "stats" block that StatsPayload adds. Each invoke reads the values afresh,
 * and any exception escapes unchanged through sneakyThrow.
 */
package app.stats3;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.pelririx.android.stats.logging.StatsLogger;

import app.stats2.StatsSender;

import kotlin.Unit;

import java.util.List;

import org.json.JSONArray;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.text.StringsKt;

public final class EventsPayload extends Lambda implements Function1 {
    public final Context context;
    /**
     * Each element is added to the array as-is, in list order; the list must not be null, since
     * invoke checks it.
     */
    public final List events;

    public EventsPayload(Context context, List list) {
        super(1);
        this.context = context;
        this.events = list;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            JsonBuilder jsonObject = (JsonBuilder) obj;
            Intrinsics.checkNotNullParameter(jsonObject, "$this$null");
            jsonObject.put("am", StatsSender.getDeviceInfo());
            String value = Build.VERSION.RELEASE;
            jsonObject.put("av", value);
            Context ctx = this.context;
            jsonObject.put("acid", StatsSender.getLocalPrefs(ctx).getAccountId());
            jsonObject.put("apid", StatsSender.getLocalPrefs(ctx).getAppId());
            jsonObject.put("clid", StatsSender.getLocalPrefs(ctx).getClientId());
            // Gives "stats-apk-1.0.10" once the "-SNAPSHOT" suffix is stripped.
            jsonObject.put("bnid", StringsKt.replace("stats-apk-1.0.10-SNAPSHOT", "-SNAPSHOT", "", false));
            String packageName = ctx.getApplicationContext().getPackageName();
            jsonObject.put("package", packageName);
            TelephonyManager telephony = ContextCompat.getSystemService(ctx, TelephonyManager.class);

            String networkOperator = telephony.getNetworkOperator();
            // The first three characters of the operator code are the MCC, so "310260" gives 310;
            // an empty string gives 0.
            int mcc = !TextUtils.isEmpty(networkOperator) ? Integer.parseInt(networkOperator.substring(0, 3)) : 0;
            jsonObject.put("mcc", mcc);
            telephony = ContextCompat.getSystemService(ctx, TelephonyManager.class);
            networkOperator = telephony.getNetworkOperator();

            // The remaining characters are the MNC, so "310260" gives 260; a non-numeric code
            // makes parseInt throw out of invoke.
            int mnc = !TextUtils.isEmpty(networkOperator) ? Integer.parseInt(networkOperator.substring(3)) : 0;

            jsonObject.put("mnc", mnc);

            String versionName = null;
            try {
                PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
                versionName = packageInfo.versionName;

            } catch (PackageManager.NameNotFoundException e) {
                StatsLogger logger = StatsLogger.INSTANCE;
                String message = e.getMessage();
                if (message != null) {
                    logger.writeLog(Log.ERROR, StatsSender.class, message, e);
                } else {
                    logger.writeLog(Log.ERROR, StatsSender.class, "getVersionName: PackageManager.NameNotFoundException", e);
                }
            }
            jsonObject.put("app-version", versionName);
            jsonObject.put("app-version-code", (long) StatsSender.getVersionCode(ctx));
            jsonObject.put("cgid", StatsSender.getLocalPrefs(ctx).getCampaignGroupId());
            Iterable iterable = this.events;
            // Throws if the list is null, before any array is built; an empty list gives an empty
            // "events" array.
            Intrinsics.checkNotNullParameter(iterable, "values");
            JSONArray jSONArray = new JSONArray();
            for (Object event : iterable) {
                jSONArray.put(event);
            }
            jsonObject.put("events", jSONArray);
            return Unit.INSTANCE;
        } catch (Throwable th) {
            // This throw only satisfies the compiler, because sneakyThrow has already thrown th.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions such as JSONException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
