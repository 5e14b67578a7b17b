/*
 * Fills an EventBuilder with the SDK version under "billing-sdk", the record JSON under "purchase"
 * and its product details under "details". PurchaseHistoryEventLambda applies it to each history
 * event. details is stored as given: null, a JSONObject or a JSONArray.
 */
package billing;

import kotlin.Unit;

import org.json.JSONObject;

import events.EventBuilder;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SdkHistoryDetailsLambda extends Lambda implements Function1 {
    public final Object details;
    public final JSONObject purchaseJson;

    public SdkHistoryDetailsLambda(JSONObject purchaseJson, Object details) {
        super(1);
        this.purchaseJson = purchaseJson;
        this.details = details;
    }

    @Override
    public final Object invoke(Object receiver) {
        // A receiver that is not an EventBuilder throws ClassCastException, and a null one fails
        // the parameter check. Either error is passed on unchanged.
        try {
            EventBuilder eventBuilder = (EventBuilder) receiver;
            Intrinsics.checkNotNullParameter(eventBuilder, "$this$$receiver");
            eventBuilder.put("billing-sdk", BillingManager.sdkVersion);
            eventBuilder.put("purchase", this.purchaseJson);
            eventBuilder.put("details", this.details);
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast throws the caught throwable itself. The RuntimeException return type
        // exists only so the call site can be written as a throw.
        throw (T) thrown;
    }
}
