// Stand-in for the Play Billing library, which no registry here serves: receives the purchases
// the account owns.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
