// Stand-in for Play Billing's com.android.billingclient.api.ProductDetails, read from its JSON; the price of its first offer.
package billingapi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the JSON in its constructor, which throws JSONException on malformed text, and reads
 * fields with optString and optLong, so a missing key gives "" or 0. The price getters read
 * oneTimePurchaseOfferDetails, or else the first entry of the pricingPhases array in the first
 * subscriptionOfferDetails entry, or else an empty object:
 * {"subscriptionOfferDetails":[{"pricingPhases":[{"priceAmountMicros":990000}]}]} gives 990000 and
 * a formatted price of "". Play Billing's ProductDetails has no price getters of its own and
 * exposes offers through getOneTimePurchaseOfferDetails and getSubscriptionOfferDetails.
 */
public final class ProductDetails {
    private final String json;
    private final JSONObject parsedJson;
    private final JSONObject price;

    public ProductDetails(String json) throws JSONException {
        this.json = json;
        this.parsedJson = new JSONObject(json);
        JSONObject offer = parsedJson.optJSONObject("oneTimePurchaseOfferDetails");
        JSONArray subsOffers = parsedJson.optJSONArray("subscriptionOfferDetails");
        if (offer == null && subsOffers != null && subsOffers.length() > 0) {
            JSONArray phases = subsOffers.getJSONObject(0).optJSONArray("pricingPhases");
            offer = phases != null && phases.length() > 0 ? phases.getJSONObject(0) : null;
        }
        this.price = offer != null ? offer : new JSONObject();
    }

    public String getProductId() {
        return parsedJson.optString("productId");
    }

    public String getProductType() {
        return parsedJson.optString("type");
    }

    public String getTitle() {
        return parsedJson.optString("title");
    }

    public String getDescription() {
        return parsedJson.optString("description");
    }

    public String getFormattedPrice() {
        return price.optString("formattedPrice");
    }

    public long getPriceAmountMicros() {
        return price.optLong("priceAmountMicros");
    }

    public String getPriceCurrencyCode() {
        return price.optString("priceCurrencyCode");
    }

    @Override
    public String toString() {
        return "ProductDetails{jsonString='" + json + "', parsedJson=" + parsedJson + ", productId='" + getProductId()
                + "', productType='" + getProductType() + "', title='" + getTitle() + "'}";
    }
}
