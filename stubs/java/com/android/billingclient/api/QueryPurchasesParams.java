// Stand-in for the Play Billing library, which no registry here serves: asks for the owned
// purchases of one product type.
package com.android.billingclient.api;

public final class QueryPurchasesParams {

    public static final class Builder {
        private String productType;

        private Builder() {
        }

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams(productType);
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    private final String productType;

    private QueryPurchasesParams(String productType) {
        this.productType = productType;
    }
}
