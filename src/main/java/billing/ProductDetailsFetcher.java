/*
 * Turns a product details response into JSON objects for one product id and passes them to a
 * callback. BillingManager.fetchProductDetails creates one per query with a fresh list. Both the
 * async query and its synchronous failure paths end in onProductDetailsResponse. The JSON is
 * recovered from each ProductDetails string form rather than read through accessors.
 */
package billing;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.pelririx.android.stats.logging.StatsLogger;

import billingapi.ProductDetails;

import kotlin.collections.CollectionsKt;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ProductDetailsFetcher {
    public final Function1 listener;
    public final List productList;
    public final String productId;

    public ProductDetailsFetcher(Function1 listener, ArrayList productList, String productId) {
        this.listener = listener;
        this.productList = productList;
        this.productId = productId;
    }

    /**
     * On response code 0 the callback gets an immutable copy of the collected list, which may be
     * empty. On any other code it gets null. Entries that fail to parse or lack productId are
     * logged at error level and skipped, and the rest are still processed.
     */
    public final void onProductDetailsResponse(BillingResult billingResult, ArrayList list) {
        Function1 onCompleteListener = this.listener;
        Intrinsics.checkNotNullParameter(onCompleteListener, "$onCompleteListener");
        List productsJson = this.productList;
        Intrinsics.checkNotNullParameter(productsJson, "$listOfProductsJson");
        String productId = this.productId;
        Intrinsics.checkNotNullParameter(productId, "$productId");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        if (billingResult.getResponseCode() == 0) {
            StatsLogger statsLogger = StatsLogger.INSTANCE;
            if (statsLogger.isDebugEnabled()) {
                statsLogger.writeLog(Log.DEBUG, BillingManager.class, "fetchProductsItems: listOfProductDetails " + list, null);
            }
            for (ProductDetails productDetails : (ArrayList<ProductDetails>) list) {
                try {
                    String detailsText = productDetails.toString();
                    Intrinsics.checkNotNullExpressionValue(detailsText, "productDetails\n         \u2026              .toString()");
                    // The parsed JSON is cut out of the product details' string form.
                    String fromParsedJson = StringsKt.substringAfter(detailsText, "', parsedJson=", detailsText);
                    // Example: for text "..., parsedJson={"productId":"a"}, productId='a', ..."
                    // the part between the two markers is {"productId":"a"}. If a marker is
                    // missing, the remaining text is kept whole. Non-breaking spaces are removed
                    // before parsing.
                    JSONObject productJson = new JSONObject(StringsKt.replace(StringsKt.substringBefore(fromParsedJson, ", productId='", fromParsedJson), "\u00A0", "", false));
                    // Only exact productId matches are kept, so details for other products in the
                    // response are dropped.
                    if (Intrinsics.areEqual(productJson.getString("productId"), productId)) {
                        productsJson.add(productJson);
                    }
                } catch (Exception e) {
                    StatsLogger errorLogger = StatsLogger.INSTANCE;
                    String message = e.getMessage();
                    if (message == null) {
                        message = "fetchProductDetails: exception";
                    }
                    errorLogger.writeLog(Log.ERROR, BillingManager.class, message, e);
                }
            }
            onCompleteListener.invoke(CollectionsKt.toList(productsJson));
            return;
        }
        onCompleteListener.invoke(null);
    }
}
