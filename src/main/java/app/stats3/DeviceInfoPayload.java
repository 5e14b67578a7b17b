/*
 * Writes the device, app and account fields of a stats request into the JsonBuilder it is invoked
 * on. Each call reads the values afresh from StatsSender's local preferences, the OS version, the
 * telephony network operator and the package manager. A null referral or advertising id passed to
 * the constructor is replaced by the value stored in preferences, which may itself be null. Any
 * exception, checked or not, leaves invoke unchanged through sneakyThrow.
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

import app.stats.storage.StatsPreferences;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.text.StringsKt;

public final class DeviceInfoPayload extends Lambda implements Function1 {
    public final /* synthetic */ Context $context;
    public final /* synthetic */ String $referral;
    public final /* synthetic */ String $advId;

    public DeviceInfoPayload(Context context, String str, String str2) {
        super(1);
        this.$context = context;
        this.$referral = str;
        this.$advId = str2;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            JsonBuilder build = (JsonBuilder) obj;
            Intrinsics.checkNotNullParameter(build, "$this$null");
            StatsSender sender = StatsSender.INSTANCE;
            Context ctx = this.$context;
            build.put("cgid", StatsSender.getLocalPrefs(ctx).getCampaignGroupId());
            build.put("am", StatsSender.getDeviceInfo());
            String value = Build.VERSION.RELEASE;
            build.put("av", value);
            build.put("acid", StatsSender.getLocalPrefs(ctx).getAccountId());
            build.put("apid", StatsSender.getLocalPrefs(ctx).getAppId());
            build.put("clid", StatsSender.getLocalPrefs(ctx).getClientId());
            // Yields "stats-apk-1.0.10", because the literal suffix is removed; the match is
            // case-sensitive since ignoreCase is false.
            build.put("bnid", StringsKt.replace("stats-apk-1.0.10-SNAPSHOT", "-SNAPSHOT", "", false));
            String packageName = ctx.getApplicationContext().getPackageName();
            build.put("package", packageName);
            // Falls back to the stored referral when none was passed in
            String referral = this.$referral;
            if (referral == null) {
                StatsPreferences prefs = StatsSender.getLocalPrefs(ctx);
                // Reads the preferences key directly and returns null when nothing was stored;
                // JSONObject.put with a null value removes the name, so "referral" is then absent.
                referral = prefs.prefs.getString(prefs.installRefererKey, null);
            }
            build.put("referral", referral);
            TelephonyManager telephony = ContextCompat.getSystemService(ctx, TelephonyManager.class);
            String networkOperator = telephony.getNetworkOperator();
            // The operator string holds the MCC digits followed by the MNC digits, and the first
            // three characters are the MCC, so "310260" gives 310. An empty string gives 0, and
            // non-digit text makes parseInt throw out of invoke.
            int mcc = !TextUtils.isEmpty(networkOperator) ? Integer.parseInt(networkOperator.substring(0, 3)) : 0;
            build.put("mcc", mcc);
            telephony = ContextCompat.getSystemService(ctx, TelephonyManager.class);
            networkOperator = telephony.getNetworkOperator();
            // Everything after the first three characters is the MNC, so "310260" gives 260 and
            // "23415" gives 15. Leading zeros are lost, so "310026" gives 26.
            int mnc = !TextUtils.isEmpty(networkOperator) ? Integer.parseInt(networkOperator.substring(3)) : 0;
            build.put("mnc", mnc);
            String versionName = null;
            try {
                PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                StatsLogger logger = StatsLogger.INSTANCE;
                String message = e.getMessage();
                if (message == null) {
                    message = "getVersionName: PackageManager.NameNotFoundException";
                }
                logger.writeLog(Log.ERROR, StatsSender.class, message, e);
            }
            build.put("app-version", versionName);
            build.put("app-version-code", (long) StatsSender.getVersionCode(ctx));
            // Falls back to the stored advertising id when none was passed in
            String advId = this.$advId;
            if (advId == null) {
                StatsPreferences prefs = StatsSender.getLocalPrefs(ctx);
                advId = prefs.prefs.getString(prefs.advertisingIdKey, null);
            }
            build.put("advid", advId);
            return Unit.INSTANCE;
        } catch (Throwable th) {
            // sneakyThrow throws th itself, so this throw only satisfies the compiler and never
            // runs.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions such as JSONException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
