/*
 * Takes the product-detail JSON list for one updated purchase and makes a details value: an array
 * for several entries, the first entry for one, null for none or a null list.
 * SdkPurchaseDetailsLambda fills an EventBuilder with those details and purchaseJson, and the
 * result is dispatched under eventName with lastEvent always true. It touches none of
 * BillingManager's fetch flags.
 */
package billing;

import android.content.Context;

import kotlin.collections.MapsKt;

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
 * Runs once per updated purchase with the product details found for it, and sends a
 * "purchase-update" event for it.
 */
public final class UpdatedPurchaseEventLambda extends Lambda implements Function1 {
    public final JSONObject purchaseJson;
    public final EventNames eventName;

    public UpdatedPurchaseEventLambda(JSONObject purchaseJson, EventNames eventName) {
        super(1);
        this.purchaseJson = purchaseJson;
        this.eventName = eventName;
    }

    @Override
    public final Object invoke(Object result) {
        List productsJson = (List) result;
        Object details = null;
        if (productsJson != null) {
            details = productsJson.size() > 1 ? new JSONArray(CollectionsKt.toList(productsJson)) : CollectionsKt.firstOrNull(CollectionsKt.toList(productsJson));
        }
        EventBuilder eventBuilder = new EventBuilder();
        new SdkPurchaseDetailsLambda(this.purchaseJson, details).invoke(eventBuilder);
        ContextHolder localPrefs = BillingManager.localPrefs;
        // An unset localPrefs throws here, before anything is dispatched.
        if (localPrefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("localPrefs");
            throw null;
        }
        Context context = localPrefs.getContext();
        // A null context skips sending without any error.
        if (context != null) {
            PelririxStats.INSTANCE.dispatchEvent(context, this.eventName, MapsKt.mapOf(new Pair<>("purchase-update", eventBuilder)), true);
        }
        return Unit.INSTANCE;
    }
}
