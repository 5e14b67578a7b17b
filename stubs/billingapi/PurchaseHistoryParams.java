// Stand-in for Play Billing's QueryPurchaseHistoryParams (only the product type is kept).
package billingapi;

public final class PurchaseHistoryParams {
    public final String productType;

    public PurchaseHistoryParams(Builder builder) {
        this.productType = builder.productType;
    }

    public static final class Builder {
        public String productType;
    }
}
