// Stand-in for Play Billing's internal purchase-history timeout Runnable.
package billingapi;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResults;

import billing.PurchaseHistoryFetcher;

public final class PurchaseHistoryTimeout implements Runnable {
    private final PurchaseHistoryFetcher listener;

    public PurchaseHistoryTimeout(BillingClientImpl client, int unused, PurchaseHistoryFetcher listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onPurchaseHistoryResponse(BillingResults.SERVICE_TIMEOUT, null);
    }
}
