// Stand-in for Play Billing's internal product-details query task (the Callable of queryProductDetailsAsync).
package billingapi;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResults;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import billing.ProductDetailsFetcher;

public final class ProductDetailsTask implements Callable<Object> {
    private final BillingClientImpl client;
    private final QueryProductDetailsParams params;
    private final ProductDetailsFetcher listener;

    public ProductDetailsTask(BillingClientImpl client, QueryProductDetailsParams params, ProductDetailsFetcher listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Object call() {
        ArrayList<ProductDetails> found = new ArrayList<>(client.queryProductDetails(params));
        // Always reports OK, unlike Play Billing, which can report an error result from the
        // service.
        client.getHandler().post(() -> listener.onProductDetailsResponse(BillingResults.OK, found));
        return null;
    }
}
