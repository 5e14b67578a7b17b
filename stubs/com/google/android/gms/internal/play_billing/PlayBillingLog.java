// Stand-in for Play Billing's internal warning logger (BillingHelper).
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public final class PlayBillingLog {
    private PlayBillingLog() {
    }

    public static void log(String tag, String message) {
        Log.w(tag, message);
    }
}
