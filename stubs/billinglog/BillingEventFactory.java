// Stand-in for Play Billing's internal billing log-event builder (reason, API type and result of a failed call).
package billinglog;

import com.android.billingclient.api.BillingResult;

public final class BillingEventFactory {
    private BillingEventFactory() {
    }

    public static Object create(int reason, int apiType, BillingResult result) {
        return "reason=" + reason + " api=" + apiType + " " + result;
    }
}
