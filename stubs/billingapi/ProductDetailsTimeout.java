// Stand-in for Play Billing's internal product-details timeout Runnable.
package billingapi;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResults;

import java.util.ArrayList;

import billing.ProductDetailsFetcher;

public final class ProductDetailsTimeout implements Runnable {
    private final ProductDetailsFetcher listener;

    public ProductDetailsTimeout(BillingClientImpl client, int unused, ProductDetailsFetcher listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onProductDetailsResponse(BillingResults.SERVICE_TIMEOUT, new ArrayList());
    }
}
