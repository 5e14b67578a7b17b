/*
 * Receives one query result. For each purchase, it reads the product id from the purchase JSON and
 * asks BillingManager for that product's details. A CurrentPurchaseEventLambda gets the purchase,
 * the whole list, the type, the JSON and the event name for the follow-up. It shares
 * BillingManager's static currentFetching flag and clears it only on the paths that end the fetch.
 */
package purchases;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.pelririx.android.stats.events.EventNames;
import com.pelririx.android.stats.logging.StatsLogger;

import java.util.List;

import org.json.JSONObject;

import billing.BillingManager;
import billing.CurrentPurchaseEventLambda;

/**
 * Handles the result of one current-purchases query for a single product type. An empty subs list
 * moves on to inapp; an empty inapp list or a failed query ends the current fetch.
 */
public final class CurrentPurchasesFetcher implements PurchasesResponseListener {
    public final String productType;
    public final EventNames eventName;

    public CurrentPurchasesFetcher(String productType, EventNames eventName) {
        this.productType = productType;
        this.eventName = eventName;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        if (billingResult.getResponseCode() != 0 || list == null || list.isEmpty()) {
            // With code 0 and an empty or null subs list, the inapp query starts next. Any
            // non-zero code, even for subs, skips inapp and clears the flag.
            if (billingResult.getResponseCode() == 0 && "subs".equals(productType)) {
                BillingManager.fetchCurrentPurchases("inapp");
            } else {
                BillingManager.currentFetching = false;
            }
            return;
        }
        for (Purchase purchase : list) {
            try {
                JSONObject purchaseJson = new JSONObject(purchase.getOriginalJson());
                String productId = purchaseJson.getString(BillingManager.productIdKey);
                BillingManager.fetchProductDetails(productId, productType, new CurrentPurchaseEventLambda(list, purchase, productType, purchaseJson, eventName));
            } catch (Exception e) {
                String message = e.getMessage();
                StatsLogger.INSTANCE.writeLog(Log.ERROR, BillingManager.class, message != null ? message : "fetchCurrentPurchases: exception", e);
            }
        }
    }
}
