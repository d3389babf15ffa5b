// Stand-in for the Play Billing library, which no registry here serves: names the purchase to
// acknowledge by its token.
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {

    public static final class Builder {
        private String purchaseToken;

        private Builder() {
        }

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams(purchaseToken);
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    private final String purchaseToken;

    private AcknowledgePurchaseParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
}
