// Stand-in for Play Billing's internal event logger (BillingClientImpl.eventLogger); writes the events to logcat.
package billinglog;

import android.util.Log;

public final class BillingEventLogger {
    public void log(Object event) {
        Log.d("BillingClient", String.valueOf(event));
    }
}
