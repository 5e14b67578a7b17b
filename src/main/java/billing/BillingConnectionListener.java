/*
 * Reacts to the result of a billing connection. A successful setup calls
 * BillingManager.fetchIfDue. A failed setup or a disconnect starts one new connection on the
 * shared BillingManager.billingClient. The retry listener is built with retryOnFailure false, so
 * each chain that starts with true makes at most one extra attempt.
 */
package billing;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;

import billingapi.BillingClientStateListener;

import kotlin.jvm.internal.Intrinsics;

public final class BillingConnectionListener implements BillingClientStateListener {
    public final boolean retryOnFailure;

    public BillingConnectionListener(boolean retryOnFailure) {
        this.retryOnFailure = retryOnFailure;
    }

    @Override
    public final void onBillingServiceDisconnected() {
        if (this.retryOnFailure) {
            BillingClientImpl billingClient = BillingManager.billingClient;
            if (billingClient != null) {
                billingClient.startConnection(new BillingConnectionListener(false));
            }
        }
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        BillingClientImpl billingClient;
        // Response code 0 is the billing library's OK code, and any other code counts as a failed
        // setup.
        if (billingResult.getResponseCode() == 0) {
            BillingManager.fetchIfDue();
        } else if (this.retryOnFailure && (billingClient = BillingManager.billingClient) != null) {
            billingClient.startConnection(new BillingConnectionListener(false));
        }
    }
}
