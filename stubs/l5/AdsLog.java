// Stand-in for the Google Mobile Ads SDK's internal logger.
package l5;

import android.util.Log;

public final class AdsLog {
    private AdsLog() {
    }

    public static void log(String message) {
        Log.w("Ads", message);
    }
}
