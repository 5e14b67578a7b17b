package billing;

import android.content.Context;

import androidx.activity.MapUtils;

import com.pelririx.android.stats.PelririxStats;
import com.pelririx.android.stats.events.EventNames;

import core.KeyValuePair;
import core.Unit;

import collections.CollectionUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import events.EventBuilder;
import prefs.ContextHolder;
import functions.CropChangeCallback;
import runtime.Intrinsics;
import runtime.Lambda;

/**
 * Runs once per updated purchase with the product details found for it, and sends a
 * "purchase-update" event for it.
 */
public final class MediaAdapter extends Lambda implements CropChangeCallback {
    public final JSONObject purchaseJson;
    public final EventNames eventName;

    public MediaAdapter(JSONObject purchaseJson, EventNames eventName) {
        super(1);
        this.purchaseJson = purchaseJson;
        this.eventName = eventName;
    }

    @Override
    public final Object invoke(Object result) {
        List productsJson = (List) result;
        Object details = null;
        if (productsJson != null) {
            details = productsJson.size() > 1 ? new JSONArray(CollectionUtils.copyOf(productsJson)) : CollectionUtils.singleItem(CollectionUtils.copyOf(productsJson));
        }
        EventBuilder eventBuilder = new EventBuilder();
        new SdkPurchaseDetailsLambda(this.purchaseJson, details).invoke(eventBuilder);
        ContextHolder localPrefs = BillingManager.localPrefs;
        if (localPrefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("localPrefs");
            throw null;
        }
        Context context = localPrefs.getContext();
        if (context != null) {
            PelririxStats.INSTANCE.dispatchEvent(context, this.eventName, MapUtils.mapOf(new KeyValuePair("purchase-update", eventBuilder)), true);
        }
        return Unit.INSTANCE;
    }
}
