/*
 * Receives the product details for one history record, dispatches a history event for it, and then
 * moves the history chain on. The event carries the SDK version, the record JSON and the details.
 * The last subscription record triggers the in-app history query, and the last in-app record marks
 * its event as the final one.
 */
package billing;

import android.content.Context;

import kotlin.collections.MapsKt;

import com.android.billingclient.api.PurchaseHistoryRecord;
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

public final class PurchaseHistoryEventLambda extends Lambda implements Function1 {
    public final EventNames eventName;
    public final String productType;
    public final JSONObject purchaseJson;
    public final List records;
    public final PurchaseHistoryRecord record;

    public PurchaseHistoryEventLambda(List records, PurchaseHistoryRecord record, String productType, JSONObject purchaseJson, EventNames eventName) {
        super(1);
        this.records = records;
        this.record = record;
        this.productType = productType;
        this.purchaseJson = purchaseJson;
        this.eventName = eventName;
    }

    @Override
    public final Object invoke(Object result) {
        // Shapes the details value. A null or empty list gives null, one entry gives that
        // JSONObject, and more than one gives a JSONArray. Example: two matching products become a
        // two-element array.
        List productsJson = (List) result;
        Object details = null;
        if (productsJson != null) {
            int size = productsJson.size();
            if (size > 1) {
                List copyOf = CollectionsKt.toList(productsJson);
                details = new JSONArray(copyOf);
            } else {
                details = CollectionsKt.firstOrNull(CollectionsKt.toList(productsJson));
            }
        }
        EventBuilder eventBuilder = new EventBuilder();
        new SdkHistoryDetailsLambda(this.purchaseJson, details).invoke(eventBuilder);
        List records = this.records;
        // Position is found with lastIndexOf, so what counts is the record's place in the list,
        // not the order in which callbacks arrive. An equal record later in the list makes an
        // earlier one count as last too.
        int lastIndexOf = records.lastIndexOf(this.record);
        boolean lastEvent = true;
        int lastIndex = records.size() - 1;
        String productType = this.productType;
        // lastEvent stays true only for the last record of an in-app history.
        if (lastIndexOf != lastIndex || !Intrinsics.areEqual(productType, "inapp")) {
            lastEvent = false;
        }
        ContextHolder localPrefs = BillingManager.localPrefs;
        if (localPrefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("localPrefs");
            throw null;
        }
        Context context = localPrefs.getContext();
        // With no context the event is not dispatched, but the flag reset and the chaining below
        // still run.
        if (context != null) {
            PelririxStats.INSTANCE.dispatchEvent(context, this.eventName, MapsKt.mapOf(new Pair<>("record", eventBuilder)), lastEvent);
        }
        // Cleared after every record, not only after the last one.
        BillingManager.historyFetching = false;
        if (Intrinsics.areEqual(productType, "subs") && lastIndexOf == lastIndex) {
            BillingManager.fetchPurchaseHistory("inapp");
        }
        return Unit.INSTANCE;
    }
}
