// Stand-in for kotlin.ResultKt.throwOnFailure (p) merged with Install Referrer's InstallReferrerCommons.logVerbose/logWarn (i/j) under the client's tag.
package k6;

import com.android.installreferrer.commons.InstallReferrerCommons;

import kotlin.ResultKt;

public final class MathUtils {
    private static final String TAG = "InstallReferrerClient";

    private MathUtils() {
    }

    public static void p(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static void i(String message) {
        InstallReferrerCommons.logVerbose(TAG, message);
    }

    public static void j(String message) {
        InstallReferrerCommons.logWarn(TAG, message);
    }
}
