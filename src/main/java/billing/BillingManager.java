/*
 * Owns the single billing client and drives the polling of purchase data. initBillingClient
 * creates the client once, registers this instance for purchase updates and connects through
 * BillingConnectionListener, whose success calls fetchIfDue. fetchIfDue checks an hour interval
 * kept in preferences, then starts the subscription history and current purchase queries; history
 * callbacks later chain on to the in-app history. fetchProductDetails queries one product and
 * hands parsed JSON to a callback, and onPurchasesUpdated feeds each new purchase into it. All
 * state is static and is shared with the listener and callback classes.
 */
package billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingResults;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.pelririx.android.stats.events.EventNames;
import com.pelririx.android.stats.logging.StatsLogger;
import com.google.android.gms.internal.play_billing.ImmutableList;
import com.google.android.gms.internal.play_billing.PlayBillingLog;

import billingapi.ProductDetailsParams;
import billingapi.ProductDetailsTask;
import billingapi.ProductDetailsTimeout;
import billingapi.PurchaseHistoryParams;
import billingapi.PurchaseHistoryTask;
import billingapi.PurchaseHistoryTimeout;
import billingapi.PurchasesUpdatedListener;

import purchases.CurrentPurchasesFetcher;

import kotlin.collections.CollectionsKt;
import billinglog.BillingEventFactory;
import prefs.ContextHolder;
import utils.ProcessUtils;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;

public final class BillingManager implements PurchasesUpdatedListener {
    /**
     * Null until the first initBillingClient call. While it is null, each fetch method returns
     * early or skips its query.
     */
    public static BillingClientImpl billingClient = null;
    /**
     * Set true when a current purchase query starts. fetchIfDue skips its work only when both this
     * flag and historyFetching are true.
     */
    public static boolean currentFetching = false;
    /**
     * Holds the last-fetch timestamp preference and is created by the first initBillingClient
     * call. fetchIfDue and PurchaseHistoryEventLambda throw if they run before it exists.
     */
    public static ContextHolder localPrefs = null;
    /**
     * Set true by fetchPurchaseHistory and reset to false by PurchaseHistoryEventLambda after each
     * history record is dispatched.
     */
    public static boolean historyFetching = false;
    public final static BillingManager instance = new BillingManager();
    /**
     * Strips the snapshot suffix from the build version literal. The result is sent as the
     * "billing-sdk" field of dispatched history events.
     */
    public final static String sdkVersion = StringsKt.replace("1.0.10-SNAPSHOT", "-SNAPSHOT", "", false);
    /**
     * JSON key read from purchase and history records to get the product id that is passed to
     * fetchProductDetails.
     */
    public final static String productIdKey;
    public final static PurchaseHistoryParams inappHistoryParams;
    public final static ProductDetailsParams inappDetailsParams;
    public final static PurchaseHistoryParams subsHistoryParams;
    public final static ProductDetailsParams subsDetailsParams;

    /**
     * Starts the current purchases query for "subs" or "inapp", with results going to
     * CurrentPurchasesFetcher under PURCHASE_CURRENT. The flag is raised before the type and
     * client checks, so an unknown type or a missing client still leaves currentFetching true.
     */
    public static void fetchCurrentPurchases(String productType) {
        currentFetching = true;
        ProductDetailsParams detailsParams = null;
        EventNames eventName = EventNames.PURCHASE_CURRENT;
        if (Intrinsics.areEqual(productType, "subs"))
            detailsParams = subsDetailsParams;
        else if (Intrinsics.areEqual(productType, "inapp"))
            detailsParams = inappDetailsParams;
        // Any product type other than the two known ones has no params, and the call ends here.
        if (detailsParams == null)
            return;
        BillingClientImpl client = billingClient;
        if (client == null)
            return;
        CurrentPurchasesFetcher listener = new CurrentPurchasesFetcher(productType, eventName);
        client.queryPurchasesAsync(detailsParams.productType, listener);
    }

    /**
     * Runs the periodic fetch when enough whole hours have passed since the stored timestamp.
     * Example: a last fetch 9.5 hours ago gives 9, which meets the default interval of 8, so the
     * timestamp is rewritten and both subscription queries start; 7.9 hours gives 7 and only a
     * debug line is logged. With no stored value the default -1 makes the difference huge, so the
     * first call is due under any ordinary interval.
     */
    public static void fetchIfDue() {
        long currentTs = System.currentTimeMillis();
        ContextHolder lastFetchPrefs = localPrefs;
        if (lastFetchPrefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("localPrefs");
            throw null;
        }
        // Elapsed whole hours since the stored timestamp.
        long hoursSinceFetch = (currentTs - lastFetchPrefs.preferences.getLong(lastFetchPrefs.key, -1L)) / DateUtils.HOUR_IN_MILLIS;
        ContextHolder contextHolder = ProcessUtils.contextHolder;
        if (contextHolder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("localPrefs");
            throw null;
        }
        Context context = contextHolder.getContext();
        SharedPreferences statsPreferences = null;
        if (context != null) {
            statsPreferences = context.getSharedPreferences("quick_stats", Context.MODE_PRIVATE);
        }
        // The interval comes from the "quick_stats" preferences of the process context. It
        // defaults to 8 hours when the context or the key is absent.
        if (hoursSinceFetch >= (statsPreferences != null ? (long) statsPreferences.getInt("billig_poll_interval", 8) : 8)) {
            ContextHolder updatedPrefs = localPrefs;
            if (updatedPrefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("localPrefs");
                throw null;
            }
            // The timestamp is written before the busy check, so a skipped run still restarts the
            // interval.
            long ts = System.currentTimeMillis();
            updatedPrefs.preferences.edit().putLong(updatedPrefs.key, ts).apply();
            // Skips only when both flags are set. If just one query is marked in progress, both
            // queries start again.
            if (historyFetching && currentFetching) {
                StatsLogger statsLogger = StatsLogger.INSTANCE;
                if (statsLogger.isDebugEnabled()) {
                    statsLogger.writeLog(Log.DEBUG, BillingManager.class, "Currently fetching purchase items, skipping", null);
                }
                return;
            }
            // Only subscription queries start here. The in-app history follows from the
            // subscription history callbacks.
            fetchPurchaseHistory("subs");
            fetchCurrentPurchases("subs");
            return;
        }
        StatsLogger statsLogger = StatsLogger.INSTANCE;
        if (statsLogger.isDebugEnabled()) {
            statsLogger.writeLog(Log.DEBUG, BillingManager.class, "Currently not time to fetch current & historic purchases, skipping", null);
        }
    }

    /**
     * Queries details for one product and reports the result through callback. The callback gets
     * null for blank input or a failed query, and otherwise a list of JSON objects whose productId
     * equals productId. When billingClient is null nothing is queried and the callback is not
     * called.
     */
    public static void fetchProductDetails(String productId, String productType, Function1 callback) {
        if (StringsKt.isBlank(productId) || StringsKt.isBlank(productType)) {
            StatsLogger statsLogger = StatsLogger.INSTANCE;
            if (statsLogger.isDebugEnabled()) {
                statsLogger.writeLog(Log.DEBUG, BillingManager.class, "fetchProductsItems product id or type is blank", null);
            }
            callback.invoke(null);
            return;
        }
        // Collects the matching product JSON. ProductDetailsFetcher appends to it and passes a
        // copy to callback.
        ArrayList productsJson = new ArrayList();
        BillingClientImpl client = billingClient;
        if (client != null) {
            // Builds and validates the product details query.
            QueryProductDetailsParams.Builder newBuilder = new QueryProductDetailsParams.Builder();
            QueryProductDetailsParams.Product.Builder productBuilder = new QueryProductDetailsParams.Product.Builder();
            productBuilder.productId = productId;
            productBuilder.productType = productType;
            // A "first_party" type throws IllegalArgumentException, which escapes to the caller.
            // For one product with a non-blank id and type, the later checks cannot fail.
            if ("first_party".equals(productType)) {
                throw new IllegalArgumentException("Serialized doc id must be provided for first party products.");
            }
            if (productBuilder.productId == null) {
                throw new IllegalArgumentException("Product id must be provided.");
            }
            if (productBuilder.productType == null) {
                throw new IllegalArgumentException("Product type must be provided.");
            }
            List list = new ArrayList();
            list.add(new QueryProductDetailsParams.Product(productBuilder));
            if (list.isEmpty()) {
                throw new IllegalArgumentException("Product list cannot be empty.");
            }
            // "play_pass_subs" is left out of the type set, so it may be mixed with one other
            // type. With the single product built here, the set has at most one entry.
            HashSet productTypes = new HashSet();
            for (QueryProductDetailsParams.Product product : (List<QueryProductDetailsParams.Product>) list) {
                if (!"play_pass_subs".equals(product.productType)) {
                    productTypes.add(product.productType);
                }
            }
            if (productTypes.size() > 1) {
                throw new IllegalArgumentException("All products should be of the same product type.");
            }
            newBuilder.productList = ImmutableList.copyOf(list);
            QueryProductDetailsParams queryParams = new QueryProductDetailsParams(newBuilder);
            ProductDetailsFetcher listener = new ProductDetailsFetcher(callback, productsJson, productId);
            // The failure paths below report a failure result and an empty list straight to the
            // listener, on the calling thread, before any query is sent.
            if (!client.isReady()) {
                client.eventLogger.log(BillingEventFactory.create(2, 7, BillingResults.SERVICE_DISCONNECTED));
                listener.onProductDetailsResponse(BillingResults.SERVICE_DISCONNECTED, new ArrayList());
            } else if (!client.productDetailsSupported) {
                PlayBillingLog.log("BillingClient", "Querying product details is not supported.");
                client.eventLogger.log(BillingEventFactory.create(20, 7, BillingResults.FEATURE_NOT_SUPPORTED));
                listener.onProductDetailsResponse(BillingResults.FEATURE_NOT_SUPPORTED, new ArrayList());
            } else {
                // The task runs through the client with a 30000 ms timeout whose handler also
                // reports to the listener. A null return means the task could not be scheduled.
                if (client.executeAsync(new ProductDetailsTask(client, queryParams, listener), 30000L, new ProductDetailsTimeout(client, 0, listener), client.getHandler()) == null) {
                    BillingResult errorResult = client.getErrorResult();
                    client.eventLogger.log(BillingEventFactory.create(25, 7, errorResult));
                    listener.onProductDetailsResponse(errorResult, new ArrayList());
                }
            }
        }
    }

    /**
     * Starts the purchase history query for "subs" or "inapp". historyFetching is raised before
     * the type and client checks. Results reach PurchaseHistoryFetcher, including the failures
     * reported here with a null list.
     */
    public static void fetchPurchaseHistory(String productType) {
        historyFetching = true;
        PurchaseHistoryParams params = null;
        EventNames eventName = EventNames.PURCHASE_HISTORY;
        if (Intrinsics.areEqual(productType, "subs"))
            params = subsHistoryParams;
        else if (Intrinsics.areEqual(productType, "inapp"))
            params = inappHistoryParams;
        if (params == null)
            return;
        BillingClientImpl client = billingClient;
        if (client == null)
            return;
        PurchaseHistoryFetcher listener = new PurchaseHistoryFetcher(productType, eventName);
        if (!client.isReady()) {
            client.eventLogger.log(BillingEventFactory.create(2, 11, BillingResults.SERVICE_DISCONNECTED));
            listener.onPurchaseHistoryResponse(BillingResults.SERVICE_DISCONNECTED, null);
        } else if (client.executeAsync(new PurchaseHistoryTask(client, params.productType, listener), 30000L, new PurchaseHistoryTimeout(client, 0, listener), client.getHandler()) == null) {
            BillingResult errorResult = client.getErrorResult();
            client.eventLogger.log(BillingEventFactory.create(25, 11, errorResult));
            listener.onPurchaseHistoryResponse(errorResult, null);
        }
    }

    /**
     * Creates and connects the shared client on the first call, and on later calls acts on the
     * current connection state. registerPurchasesListener must be true: false throws
     * IllegalArgumentException after localPrefs has already been set and before any client exists.
     */
    public void initBillingClient(Context context, boolean registerPurchasesListener) {
        Intrinsics.checkNotNullParameter(context, "context");
        BillingClientImpl client = billingClient;
        if (client == null) {
            localPrefs = new ContextHolder(context);
            BillingManager billingManager = registerPurchasesListener ? this : null;
            if (billingManager == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (billingManager != null) {
                billingClient = new BillingClientImpl(context, billingManager);
            } else {
                billingClient = new BillingClientImpl(context);
            }
            BillingClientImpl createdClient = billingClient;
            if (createdClient != null) {
                // The first connection uses retryOnFailure true, so one failed setup or disconnect
                // triggers a single reconnect.
                createdClient.startConnection(new BillingConnectionListener(true));
                return;
            }
            return;
        }
        // For an existing client, ready or state 2 polls through fetchIfDue, and state 3 starts a
        // new connection without retry. States 0 and 1 and any other value only log at debug
        // level.
        if (client.isReady()) {
            fetchIfDue();
            return;
        }
        int connectionState = client.getConnectionState();
        if (connectionState != 0) {
            if (connectionState != 1) {
                if (connectionState != 2) {
                    if (connectionState == 3) {
                        BillingClientImpl currentClient = billingClient;
                        if (currentClient != null) {
                            currentClient.startConnection(new BillingConnectionListener(false));
                            return;
                        }
                        return;
                    }
                    StatsLogger statsLogger = StatsLogger.INSTANCE;
                    if (statsLogger.isDebugEnabled()) {
                        statsLogger.writeLog(Log.DEBUG, BillingManager.class, "initBillingClient: unknown state", null);
                        return;
                    }
                    return;
                }
                fetchIfDue();
                return;
            }
            StatsLogger statsLogger = StatsLogger.INSTANCE;
            if (statsLogger.isDebugEnabled()) {
                statsLogger.writeLog(Log.DEBUG, BillingManager.class, "initBillingClient: connecting to client", null);
                return;
            }
            return;
        }
        StatsLogger statsLogger = StatsLogger.INSTANCE;
        if (statsLogger.isDebugEnabled()) {
            statsLogger.writeLog(Log.DEBUG, BillingManager.class, "initBillingClient: disconnected from client", null);
        }
    }

    /**
     * Handles purchases pushed by the billing client. On response code 0, each purchase's JSON is
     * parsed and its product id is looked up as a "subs" product, with UpdatedPurchaseEventLambda
     * receiving the details under PURCHASE_UPDATE. A purchase that fails is logged at error level
     * and the loop moves on. Other codes or a null list do nothing.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List list) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        EventNames eventName = EventNames.PURCHASE_UPDATE;
        if (billingResult.getResponseCode() == 0 &&
                list != null) {
            for (Purchase purchase : (List<Purchase>) list) {
                try {
                    JSONObject purchaseJson = new JSONObject(purchase.getOriginalJson());
                    String productId = purchaseJson.getString(productIdKey);
                    Intrinsics.checkNotNullExpressionValue(productId, "purchaseJson.getString(PRODUCT_ID)");
                    Function1 callback =
                            new UpdatedPurchaseEventLambda(purchaseJson, eventName);
                    fetchProductDetails(productId, "subs", callback);
                } catch (Exception e) {
                    StatsLogger statsLogger = StatsLogger.INSTANCE;
                    String message = e.getMessage();
                    if (message == null) {
                        message = "onPurchasesUpdated: exception";
                    }
                    statsLogger.writeLog(Log.ERROR, BillingManager.class, message, e);
                }
            }
        }
    }

    static {
        CollectionsKt.arrayListOf(new String[]{"subs", "inapp"});
        productIdKey = "productId";
        // Builds request params once per product type. fetchPurchaseHistory and
        // fetchCurrentPurchases pick from these by the type string.
        PurchaseHistoryParams.Builder inappHistoryBuilder = new PurchaseHistoryParams.Builder();
        inappHistoryBuilder.productType = "inapp";
        inappHistoryParams = new PurchaseHistoryParams(inappHistoryBuilder);
        PurchaseHistoryParams.Builder subsHistoryBuilder = new PurchaseHistoryParams.Builder();
        subsHistoryBuilder.productType = "subs";
        subsHistoryParams = new PurchaseHistoryParams(subsHistoryBuilder);
        ProductDetailsParams.Builder inappDetailsBuilder = new ProductDetailsParams.Builder();
        inappDetailsBuilder.productType = "inapp";
        inappDetailsParams = new ProductDetailsParams(inappDetailsBuilder);
        ProductDetailsParams.Builder subsDetailsBuilder = new ProductDetailsParams.Builder();
        subsDetailsBuilder.productType = "subs";
        subsDetailsParams = new ProductDetailsParams(subsDetailsBuilder);
    }
}
