// Stand-in for Play Billing's internal acknowledge timeout Runnable (obfuscated).
package h3;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResults;

public final class l0_2 implements Runnable {
    private final d_2 listener;

    public l0_2(BillingClientImpl client, int unused, d_2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(BillingResults.SERVICE_TIMEOUT);
    }
}
