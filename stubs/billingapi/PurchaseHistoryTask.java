// Stand-in for Play Billing's internal purchase-history query task (the Callable of queryPurchaseHistoryAsync).
package billingapi;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResults;
import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.List;
import java.util.concurrent.Callable;

import billing.PurchaseHistoryFetcher;

public final class PurchaseHistoryTask implements Callable<Object> {
    private final BillingClientImpl client;
    private final String productType;
    private final PurchaseHistoryFetcher listener;

    public PurchaseHistoryTask(BillingClientImpl client, String productType, PurchaseHistoryFetcher listener) {
        this.client = client;
        this.productType = productType;
        this.listener = listener;
    }

    @Override
    public Object call() {
        List<PurchaseHistoryRecord> records = client.queryPurchaseHistory(productType);
        // Always reports OK, unlike Play Billing, which can report an error result from the
        // service.
        client.getHandler().post(() -> listener.onPurchaseHistoryResponse(BillingResults.OK, records));
        return null;
    }
}
