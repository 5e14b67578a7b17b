/*
 * Takes the product-detail JSON list found for one current purchase, or null, and folds it into a
 * single details value. SdkPurchaseDetailsLambda then fills an EventBuilder with those details and
 * purchaseJson. Next it updates BillingManager's fetch flags from the purchase's position in
 * records and its product type, and dispatches the payload under eventName. The last subs purchase
 * triggers the inapp query, which chains the two fetches.
 */
package billing;

import android.content.Context;

import kotlin.collections.MapsKt;

import com.android.billingclient.api.Purchase;
import com.pelririx.android.stats.PelririxStats;
import com.pelririx.android.stats.events.EventNames;

import kotlin.Pair;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import events.EventBuilder;
import prefs.ContextHolder;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Runs once per current purchase with its product details, and sends a "purchase-current" event
 * for it.
 */
public final class CurrentPurchaseEventLambda extends Lambda implements Function1 {
    public final EventNames eventName;
    public final String productType;
    public final JSONObject purchaseJson;
    /**
     * The whole purchase list of the query; lastIndexOf compares entries with purchase through
     * equals.
     */
    public final List records;
    public final Purchase purchase;

    public CurrentPurchaseEventLambda(List records, Purchase purchase, String productType, JSONObject purchaseJson, EventNames eventName) {
        super(1);
        this.records = records;
        this.purchase = purchase;
        this.productType = productType;
        this.purchaseJson = purchaseJson;
        this.eventName = eventName;
    }

    @Override
    public final Object invoke(Object result) {
        List productsJson = (List) result;
        Object details = null;
        if (productsJson != null) {
            int size = productsJson.size();
            // Several matches go out as a JSON array, a single match as the object itself, and a
            // null result as null details.
            if (size > 1) {
                List copyOf = CollectionsKt.toList(productsJson);
                details = new JSONArray(copyOf);
            } else {
                // With size 0, firstOrNull gives null, so an empty list and a null result both
                // send null details.
                details = CollectionsKt.firstOrNull(CollectionsKt.toList(productsJson));
            }
        }
        EventBuilder eventBuilder = new EventBuilder();
        new SdkPurchaseDetailsLambda(this.purchaseJson, details).invoke(eventBuilder);
        List records = this.records;
        // The full purchase list is kept, so each callback can tell whether its purchase is the
        // last one.
        int lastIndexOf = records.lastIndexOf(this.purchase);
        boolean lastEvent = true;
        int lastIndex = records.size() - 1;
        String productType = this.productType;
        // Every callback except the last subs one clears currentFetching. The last subs one starts
        // the inapp query, which sets the flag again.
        if (lastIndexOf != lastIndex || !Intrinsics.areEqual(productType, "subs")) {
            BillingManager.currentFetching = false;
        } else if (lastIndexOf == lastIndex && Intrinsics.areEqual(productType, "subs")) {
            BillingManager.fetchCurrentPurchases("inapp");
        }
        // An event is marked last only for the final inapp purchase, and only when the history and
        // current fetches are not both still running.
        if (!Intrinsics.areEqual(productType, "inapp") || lastIndexOf != lastIndex || (BillingManager.historyFetching && BillingManager.currentFetching)) {
            lastEvent = false;
        }
        ContextHolder localPrefs = BillingManager.localPrefs;
        if (localPrefs == null) {
            // throwUninitializedPropertyAccessException always throws, so an unset localPrefs
            // stops here and the following throw is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("localPrefs");
            throw null;
        }
        Context context = localPrefs.getContext();
        // With no context the event is dropped, though the fetch flags above have already changed.
        if (context != null) {
            PelririxStats.INSTANCE.dispatchEvent(context, this.eventName, MapsKt.mapOf(new Pair<>("purchase-current", eventBuilder)), lastEvent);
        }
        return Unit.INSTANCE;
    }
}
