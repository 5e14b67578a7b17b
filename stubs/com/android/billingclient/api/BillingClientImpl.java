// Stand-in for Play Billing's BillingClientImpl: a plain local client that holds no purchase unless a test adds one.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

import billingapi.BillingClientStateListener;
import billingapi.ProductDetails;
import billingapi.PurchasesUpdatedListener;
import billinglog.BillingEventLogger;

/**
 * Connection states: 0 disconnected, 1 connecting, 2 connected, 3 closed. Listeners are called on
 * the main looper. What the client answers is what the static lists hold: the product details given
 * by the tests or the start, and purchases only a test's own call adds. A billing flow never buys.
 */
public class BillingClientImpl {
    private static final List<ProductDetails> productDetails = new ArrayList<>();
    private static final Map<String, List<Purchase>> purchases = new HashMap<>();
    private static final Map<String, List<PurchaseHistoryRecord>> history = new HashMap<>();

    public final BillingEventLogger eventLogger = new BillingEventLogger();
    public boolean productDetailsSupported = true;
    public boolean acknowledgeSupported = true;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile int connectionState = 0;

    public BillingClientImpl(Context context, PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public BillingClientImpl(Context context) {
        this(context, null);
    }

    /** Registers one product's details (Play Billing ProductDetails JSON with "productId" and "type"). */
    public static synchronized void addProductDetails(String productJson) throws org.json.JSONException {
        productDetails.add(new ProductDetails(productJson));
    }

    public static synchronized void addPurchaseForTest(String productType, Purchase purchase) {
        listOf(purchases, productType).add(purchase);
    }

    public static synchronized void addPurchaseHistoryRecordForTest(String productType, PurchaseHistoryRecord record) {
        listOf(history, productType).add(record);
    }

    public static synchronized void clearForTest() {
        productDetails.clear();
        purchases.clear();
        history.clear();
    }

    private static <T> List<T> listOf(Map<String, List<T>> map, String productType) {
        List<T> list = map.get(productType);
        if (list == null) {
            list = new ArrayList<>();
            map.put(productType, list);
        }
        return list;
    }

    public boolean isReady() {
        return connectionState == 2;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public void startConnection(BillingClientStateListener listener) {
        // No state check comes first, so a client that was ended connects again here; a Play
        // Billing client that was ended can't be reused and reports SERVICE_DISCONNECTED.
        connectionState = 1;
        handler.post(() -> {
            connectionState = 2;
            listener.onBillingSetupFinished(BillingResults.OK);
        });
    }

    public void endConnection() {
        connectionState = 3;
    }

    public Handler getHandler() {
        return handler;
    }

    public BillingResult getErrorResult() {
        return connectionState == 0 || connectionState == 3 ? BillingResults.SERVICE_DISCONNECTED : BillingResults.INTERNAL_ERROR;
    }

    /** Runs the task at once on the calling thread; the task posts its listener call to the handler. */
    public Future<?> executeAsync(Callable<?> callable, long timeoutMillis, Runnable onTimeout, Handler handler) {
        // The timeoutMillis, onTimeout and handler arguments are ignored, so the timeout Runnables
        // never run here; Play Billing runs the task on a background executor and calls onTimeout
        // when the task overruns.
        FutureTask<?> task = new FutureTask<>(callable);
        task.run();
        return task;
    }

    public void queryPurchasesAsync(String productType, PurchasesResponseListener listener) {
        BillingResult result = isReady() ? BillingResults.OK : BillingResults.SERVICE_DISCONNECTED;
        List<Purchase> list = isReady() ? queryHeld(purchases, productType) : new ArrayList<>();
        handler.post(() -> listener.onQueryPurchasesResponse(result, list));
    }

    public List<PurchaseHistoryRecord> queryPurchaseHistory(String productType) {
        return queryHeld(history, productType);
    }

    private static synchronized <T> List<T> queryHeld(Map<String, List<T>> map, String productType) {
        return new ArrayList<>(listOf(map, productType));
    }

    public List<ProductDetails> queryProductDetails(QueryProductDetailsParams params) {
        List<ProductDetails> found = new ArrayList<>();
        synchronized (BillingClientImpl.class) {
            for (QueryProductDetailsParams.Product product : params.productList) {
                for (ProductDetails details : productDetails) {
                    if (details.getProductId().equals(product.productId) && details.getProductType().equals(product.productType)) {
                        found.add(details);
                    }
                }
            }
        }
        return found;
    }

    /** Opens no purchase screen: the user is taken to have cancelled, so nothing is bought. */
    public BillingResult launchBillingFlow(Activity activity, ProductDetails details) {
        if (!isReady()) {
            return BillingResults.SERVICE_DISCONNECTED;
        }
        if (purchasesUpdatedListener != null) {
            handler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(BillingResults.USER_CANCELED, null));
        }
        return BillingResults.OK;
    }

    public BillingResult acknowledge(String purchaseToken) {
        // Unlike consume here and Play Billing's acknowledge, no connection check comes first, so
        // a disconnected client still acknowledges the held purchases.
        synchronized (BillingClientImpl.class) {
            for (List<Purchase> list : purchases.values()) {
                for (int i = 0; i < list.size(); i++) {
                    Purchase purchase = list.get(i);
                    if (purchase.getPurchaseToken().equals(purchaseToken)) {
                        try {
                            JSONObject json = new JSONObject(purchase.getOriginalJson()).put("acknowledged", true);
                            list.set(i, new Purchase(json.toString(), purchase.getSignature()));
                        } catch (org.json.JSONException e) {
                            return BillingResults.INTERNAL_ERROR;
                        }
                        return BillingResults.OK;
                    }
                }
            }
        }
        return BillingResults.ITEM_NOT_OWNED;
    }

    public BillingResult consume(String purchaseToken) {
        if (!isReady()) {
            return BillingResults.SERVICE_DISCONNECTED;
        }
        synchronized (BillingClientImpl.class) {
            for (List<Purchase> list : purchases.values()) {
                for (Purchase purchase : list) {
                    if (purchase.getPurchaseToken().equals(purchaseToken)) {
                        list.remove(purchase);
                        return BillingResults.OK;
                    }
                }
            }
        }
        return BillingResults.ITEM_NOT_OWNED;
    }
}
