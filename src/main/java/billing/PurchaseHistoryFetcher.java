/*
 * Handles a purchase history response by calling BillingManager.fetchProductDetails for each
 * record, with one PurchaseHistoryEventLambda per record to dispatch its event. An empty
 * subscription history skips straight to the in-app query, so the in-app history is reached
 * whether or not any subscriptions exist.
 */
package billing;

import com.android.billingclient.api.BillingResult;
import com.pelririx.android.stats.events.EventNames;

import java.util.List;

import org.json.JSONObject;

import com.android.billingclient.api.PurchaseHistoryRecord;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseHistoryFetcher {
    public final String productType;
    public final EventNames eventName;

    public PurchaseHistoryFetcher(String productType, EventNames eventName) {
        this.productType = productType;
        this.eventName = eventName;
    }

    /**
     * Only response code 0 does any work. Other codes and a null list return without any callback,
     * and historyFetching stays set.
     */
    public final void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
        try {
            String productType = this.productType;
            Intrinsics.checkNotNullParameter(productType, "$productType");
            EventNames eventName = this.eventName;
            Intrinsics.checkNotNullParameter(eventName, "$eventName");
            Intrinsics.checkNotNullParameter(billingResult, "billingResult");
            boolean isSubs = Intrinsics.areEqual(productType, "subs");
            if (billingResult.getResponseCode() == 0) {
                boolean isEmpty = false;
                if (list != null && list.isEmpty()) {
                    isEmpty = true;
                }
                // An empty in-app list ends the chain with no event.
                if (isEmpty && isSubs) {
                    BillingManager.fetchPurchaseHistory("inapp");
                } else if (list != null) {
                    for (PurchaseHistoryRecord purchaseHistoryRecord : list) {
                        JSONObject purchaseJson = new JSONObject(purchaseHistoryRecord.getOriginalJson());
                        // A record without productId throws JSONException, which sneakyThrow
                        // passes on undeclared, so later records in the list are not processed.
                        String productId = purchaseJson.getString(BillingManager.productIdKey);
                        Intrinsics.checkNotNullExpressionValue(productId, "purchaseHistoryRecordJson.getString(PRODUCT_ID)");
                        BillingManager.fetchProductDetails(productId, productType, new PurchaseHistoryEventLambda(list, purchaseHistoryRecord, productType, purchaseJson, eventName));
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
