// Stand-in for Play Billing's QueryPurchasesParams (the code names it ProductDetailsParams; only the product type is kept).
package billingapi;

public final class ProductDetailsParams {
    public final String productType;

    public ProductDetailsParams(Builder builder) {
        this.productType = builder.productType;
    }

    public static final class Builder {
        public String productType;
    }
}
