/*
 * Connects to Google Play Billing and loads the prices of ten one-time products. It mirrors which
 * of those products the user owns into two SharedPreferences files: PRICES holds formatted price
 * strings and PRODUCTS holds boolean ownership flags. setBillingClient builds the client and
 * starts the connection. Once setup reports OK, updateAllProducts caches ProductDetails and
 * prices, and queryAllPurchases restores flags for owned purchases or clears every flag when none
 * are returned. New purchases arrive through purchasesUpdatedListener, which maps each product ID
 * to its flag key, writes the flag and acknowledges the purchase token, while launchPurchaseFlow
 * starts a purchase from the cached ProductDetails.
 */
package com.dortelor.mymoviescenter.free;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one BillingClient per instance. Every method that touches billingClient, except
 * endConnection, expects setBillingClient to have run first, because the field starts out null.
 * The Context must be a MainActivity wherever it is cast: toast, launchPurchaseFlow and the
 * not-ready branch there.
 */
public class Billing {
    /**
     * Used for string resources and SharedPreferences, and cast to MainActivity for the UI thread,
     * the billing flow and alerts.
     */
    private Context context;
    /**
     * Built in setBillingClient with purchasesUpdatedListener attached; every query,
     * acknowledgement and purchase flow in this class goes through it.
     */
    private BillingClient billingClient;
    /**
     * Filled only by the product-details callback and read by getProductDetails. Nothing removes
     * entries, so each successful setup appends another copy of every returned product.
     */
    private List<ProductDetails> allProducts = new ArrayList<>();

    /**
     * Receives purchase results from the library, including those of flows started by
     * launchPurchaseFlow. On OK it turns each purchase into a product ID string and hands it to
     * updateNewPurchase; on any other code it logs a message chosen by that code.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener =
            (billingResult, purchases) -> {
                // Both conditions are required. An OK code with a null list fails this test and
                // matches none of the else-if codes below, so nothing at all is logged.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                    if (purchases.size() > 0) {
                        // Product lists are first rendered to strings in a separate pass. If that
                        // pass throws partway through, purchasedItems stops growing, and the
                        // second loop visits only the entries built before the failure.
                        List<String> purchasedItems = new ArrayList<>();
                        try {
                            for (int i = 0; i < purchases.size(); i++) {
                                // getProducts() returns a List, so toString gives its bracketed
                                // form: a purchase of the single product buy_remove_ads yields the
                                // string "[buy_remove_ads]".
                                purchasedItems.add(purchases.get(i).getProducts().toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        for (int i = 0; i < purchasedItems.size(); i++) {
                            String purchase = purchasedItems.get(i);
                            // Removing every square bracket leaves the bare ID, so
                            // "[buy_remove_ads]" becomes "buy_remove_ads". Text from a
                            // multi-product purchase would keep its comma-joined form and match no
                            // branch in updateNewPurchase.
                            purchase = purchase.replaceAll("[\\[\\]]", "");
                            // The same index i is used for purchasedItems and purchases, so each
                            // string is paired with the Purchase it came from, whose state and
                            // token updateNewPurchase reads.
                            updateNewPurchase(purchase, purchases.get(i));
                        }

                    } else {
                        // An OK result with an empty list only logs; no flag is written or cleared
                        // here, unlike the empty case in queryAllPurchases.
                        Log.i("FadeMove", context.getResources().getString(R.string.No_new_purchases));
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    // User cancellation is only logged and writes no preference. This branch and
                    // the ones below differ only in the resource string after "::", and any
                    // response code not listed produces no log at all.
                    Log.d("FadeMove", context.getResources().getString(R.string.New_Purchase) + ":: " +
                            context.getResources().getString(R.string.Billing_code_1_USER_CANCELED)
                    );
                } else if (billingResult.getResponseCode() ==
                        BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                    Log.d("FadeMove", context.getResources().getString(R.string.New_Purchase) + ":: " +
                            context.getResources().getString(R.string.Billing_code_2_SERVICE_UNAVAILABLE)
                    );
                } else if (billingResult.getResponseCode() ==
                        BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                    Log.d("FadeMove", context.getResources().getString(R.string.New_Purchase) + ":: " +
                            context.getResources().getString(R.string.Billing_code_3_BILLING_UNAVAILABLE)
                    );
                } else if (billingResult.getResponseCode() ==
                        BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) {
                    Log.d("FadeMove", context.getResources().getString(R.string.New_Purchase) + ":: " +
                            context.getResources().getString(R.string.Billing_code_4_ITEM_UNAVAILABLE)
                    );
                } else if (billingResult.getResponseCode() ==
                        BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
                    Log.d("FadeMove", context.getResources().getString(R.string.New_Purchase) + ":: " +
                            context.getResources().getString(R.string.Billing_code_5_DEVELOPER_ERROR)
                    );
                } else if (billingResult.getResponseCode() ==
                        BillingClient.BillingResponseCode.ERROR) {
                    Log.d("FadeMove", context.getResources().getString(R.string.New_Purchase) + ":: " +
                            context.getResources().getString(R.string.Billing_code_6_ERROR)
                    );
                } else if (billingResult.getResponseCode() ==
                        BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    Log.d("FadeMove", context.getResources().getString(R.string.New_Purchase) + ":: " +
                            context.getResources().getString(R.string.Billing_code_7_ITEM_ALREADY_OWNED)
                    );
                } else if (billingResult.getResponseCode() ==
                        BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
                    Log.d("FadeMove", context.getResources().getString(R.string.New_Purchase) + ":: " +
                            context.getResources().getString(R.string.Billing_code_8_ITEM_NOT_OWNED)
                    );
                } else if (billingResult.getResponseCode() ==
                        BillingClient.BillingResponseCode.NETWORK_ERROR) {
                    Log.d("FadeMove", context.getResources().getString(R.string.New_Purchase) + ":: " +
                            context.getResources().getString(R.string.Billing_code_12_NETWORK_ERROR)
                    );
                } else if (billingResult.getResponseCode() ==
                        BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                    Log.d("FadeMove", context.getResources().getString(R.string.New_Purchase) + ":: " +
                            context.getResources().getString(R.string.Billing_code_m1_SERVICE_DISCONNECTED)
                    );
                } else if (billingResult.getResponseCode() ==
                        BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
                    Log.d("FadeMove", context.getResources().getString(R.string.New_Purchase) + ":: " +
                            context.getResources().getString(R.string.Billing_code_m2_FEATURE_NOT_SUPPORTED)
                    );
                }
            };

    /**
     * Stores the context only; no billing work starts until setBillingClient is called.
     */
    public Billing(Context context) {
        this.context = context;
    }


    //BillingClient
    public void setBillingClient() {
        // enablePendingPurchases lets the library deliver purchases still awaiting payment. Those
        // arrive with a PENDING state and are skipped by updateNewPurchase until a later update
        // reports them as PURCHASED.
        billingClient = BillingClient.newBuilder(context)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        // Connecting right after building means one call to setBillingClient is enough to reach
        // product and purchase loading.
        startConnection();
    }


    //BillingClientStateListener
    public void startConnection() {
        // The listener's callbacks run asynchronously. updateAllProducts and queryAllPurchases
        // start only from the OK branch, so prices and ownership flags are refreshed on each
        // successful connect, including reconnects started from launchPurchaseFlow.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // The flag is set before the response code is checked, so it becomes true for any
                // setup result, not only OK. In this class it is cleared only in
                // onBillingServiceDisconnected.
                MainActivity.isBillingClientReady = true;

                if (billingResult.getResponseCode() ==
                        BillingClient.BillingResponseCode.OK) {
                    // The two queries are independent async calls, and neither waits for the
                    // other. Ownership flags may therefore be written before or after prices and
                    // allProducts are filled.
                    updateAllProducts();
                    queryAllPurchases();
                    Log.d("FadeMove", context.getResources().getString(R.string.
                            billing_setup_finish)
                    );
                } else if (billingResult.getResponseCode() ==
                        BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                    // A disconnect reported during setup is only logged, and the ready flag set
                    // above stays true.
                    Log.d("FadeMove", context.getResources().getString(R.string.start_connection) + ":: " +
                            context.getResources().getString(R.string.Billing_code_m1_SERVICE_DISCONNECTED)
                    );
                } else if (billingResult.getResponseCode() ==
                        BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                    Log.d("FadeMove", context.getResources().getString(R.string.start_connection) + ":: " +
                            context.getResources().getString(R.string.Billing_code_2_SERVICE_UNAVAILABLE)
                    );
                } else if (billingResult.getResponseCode() ==
                        BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                    Log.d("FadeMove", context.getResources().getString(R.string.start_connection) + ":: " +
                            context.getResources().getString(R.string.Billing_code_3_BILLING_UNAVAILABLE)
                    );
                    // When billing is unavailable, every ownership flag is set to false. The other
                    // failure codes leave the stored flags as they were.
                    resetProducts();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only marks the client as not ready; no reconnect is attempted here. A new
                // connection starts when launchPurchaseFlow finds the client not ready.
                MainActivity.isBillingClientReady = false;
                Log.d("FadeMove", context.getResources().getString(R.string.
                        billing_connection_lost)
                );
            }
        });
    }

    public void endConnection() {
        // Lets endConnection be called before setBillingClient, while the client is still null.
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    /**
     * The first argument is the bracket-free product ID and the second is the Purchase it came
     * from. Only PURCHASED purchases are recorded and acknowledged, so a PENDING one returns here
     * with nothing written.
     */
    private void updateNewPurchase(String purchase, Purchase purchases) {
        if (purchases.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        // Each branch maps a store product ID to its PRODUCTS key (for example buy_import_export
        // -> product_back_up), writes the flag, acknowledges and logs. Matching ignores case, and
        // an ID outside the ten changes nothing.
        if (purchase.equalsIgnoreCase("buy_full_product")) {
            writeProduct("product_full", true);
            // Play refunds in-app purchases that stay unacknowledged for three days, so every
            // recognised branch acknowledges. The flag is written before this call, whatever the
            // acknowledgement's outcome.
            acknowledgePurchase(purchases.getPurchaseToken());

            // Only the full-product branch shows a toast.
            toast("");
            Log.i("FadeMove", context.getResources().getString(R.string.purchased_full_product));

        } else if (purchase.equalsIgnoreCase("buy_remove_ads")) {
            writeProduct("product_remove_ads", true);
            acknowledgePurchase(purchases.getPurchaseToken());
            Log.i("FadeMove", context.getResources().getString(R.string.purchased_remove_ads));
        } else if (purchase.equalsIgnoreCase("buy_import_export")) {
            writeProduct("product_back_up", true);
            acknowledgePurchase(purchases.getPurchaseToken());
            Log.i("FadeMove", context.getResources().getString(R.string.purchased_back_up));
        } else if (purchase.equalsIgnoreCase("buy_watched_list")) {
            writeProduct("product_watched_list", true);
            acknowledgePurchase(purchases.getPurchaseToken());
            Log.i("FadeMove", context.getResources().getString(R.string.purchased_watched));
        } else if (purchase.equalsIgnoreCase("buy_watch_list")) {
            writeProduct("product_watch_list", true);
            acknowledgePurchase(purchases.getPurchaseToken());
            Log.i("FadeMove", context.getResources().getString(R.string.purchased_watch));
        } else if (purchase.equalsIgnoreCase("buy_ignore_list")) {
            writeProduct("product_ignore_list", true);
            acknowledgePurchase(purchases.getPurchaseToken());
            Log.i("FadeMove", context.getResources().getString(R.string.purchased_ignore));
        } else if (purchase.equalsIgnoreCase("buy_favourites_list")) {
            writeProduct("product_favourites_list", true);
            acknowledgePurchase(purchases.getPurchaseToken());
            Log.i("FadeMove", context.getResources().getString(R.string.purchased_favourites));
        } else if (purchase.equalsIgnoreCase("buy_saved_list")) {
            writeProduct("product_saved_list", true);
            acknowledgePurchase(purchases.getPurchaseToken());
            Log.i("FadeMove", context.getResources().getString(R.string.purchased_saved));
        } else if (purchase.equalsIgnoreCase("buy_purchased_list")) {
            writeProduct("product_purchased_list", true);
            acknowledgePurchase(purchases.getPurchaseToken());
            Log.i("FadeMove", context.getResources().getString(R.string.purchased_purchased));
        } else if (purchase.equalsIgnoreCase("buy_purchase_list")) {
            writeProduct("product_purchase_list", true);
            acknowledgePurchase(purchases.getPurchaseToken());
            Log.i("FadeMove", context.getResources().getString(R.string.purchased_purchase));
        }
    }

    /**
     * Requires context to be a MainActivity, or the cast throws ClassCastException. runOnUiThread
     * runs the Toast at once when already on the UI thread and posts it otherwise, so this can be
     * called from any thread.
     */
    private void toast(final String txt) {
        ((MainActivity) context).runOnUiThread(() -> Toast.makeText(context, txt, Toast.LENGTH_SHORT).show());
    }


    /**
     * The acknowledgement result is only logged, with its numeric code and debug message. A failed
     * acknowledgement does not undo the flag the caller already wrote, and no retry is made.
     */
    public void acknowledgePurchase(String purchaseToken) {
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();
        billingClient.acknowledgePurchase(
                acknowledgePurchaseParams,
                new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                        int responseCode = billingResult.getResponseCode();
                        String debugMessage = billingResult.getDebugMessage();
                        Log.d("FadeMove", context.getResources().getString(R.string.
                                acknowledgePurchase) + " " + responseCode + " " + debugMessage
                        );
                    }
                });
    }


    /**
     * Requests details for all ten INAPP product IDs in one call. The same IDs, with their
     * matching flag keys, also appear in updateNewPurchase, updateOldPurchase and resetProducts,
     * so adding a product means extending each of those places.
     */
    private void updateAllProducts() {
        ImmutableList<QueryProductDetailsParams.Product> products = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("buy_full_product")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("buy_remove_ads")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("buy_import_export")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("buy_watched_list")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("buy_watch_list")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("buy_ignore_list")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("buy_favourites_list")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("buy_saved_list")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("buy_purchased_list")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("buy_purchase_list")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
        );

        // The callback below does not check the query's response code; it iterates whatever list
        // it receives.
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(products)
                        .build();
        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                (billingResult, productDetailsList) -> {
                    // For each returned detail whose ID equals one of the ten, the formatted price
                    // is saved to PRICES under its price key and the detail is appended to
                    // allProducts. This matching is case-sensitive, unlike the lookups elsewhere,
                    // and an unknown ID is skipped.
                    for (ProductDetails productDetails : productDetailsList) {
                        //product 1
                        if (productDetails.getProductId().equals("buy_full_product")) {

                            // getOneTimePurchaseOfferDetails is used because every product was
                            // queried as INAPP. The formatted price already carries its currency
                            // formatting, so it is stored as display text, not as a number.
                            String formattedPrice =
                                    productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                            writePrice("price_full_product", formattedPrice);

                            Log.i("FadeMove", context.getResources().getString
                                    (R.string.price_of_full_product) + formattedPrice);
                            // Appended even if an earlier connection already added this product,
                            // so repeated connects leave duplicates that getProductDetails
                            // resolves to the last copy.
                            allProducts.add(productDetails);
                        }

                        //product 2
                        if (productDetails.getProductId().equals("buy_remove_ads")) {

                            String formattedPrice =
                                    productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                            writePrice("price_remove_ads", formattedPrice);

                            Log.i("FadeMove", context.getResources().getString
                                    (R.string.price_of_remove_ads) + formattedPrice);
                            allProducts.add(productDetails);
                        }

                        //product 3
                        if (productDetails.getProductId().equals("buy_import_export")) {

                            String formattedPrice =
                                    productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                            // The price key for buy_import_export is price_back_up, which matches
                            // its ownership key product_back_up rather than its store ID.
                            writePrice("price_back_up", formattedPrice);

                            Log.i("FadeMove", context.getResources().getString
                                    (R.string.price_of_back_up) + formattedPrice);
                            allProducts.add(productDetails);
                        }
                        //product 4
                        if (productDetails.getProductId().equals("buy_watched_list")) {

                            String formattedPrice =
                                    productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                            writePrice("price_watched_list", formattedPrice);

                            Log.i("FadeMove", context.getResources().getString
                                    (R.string.price_of_watched) + formattedPrice);
                            allProducts.add(productDetails);
                        }
                        //product 5
                        if (productDetails.getProductId().equals("buy_watch_list")) {

                            String formattedPrice =
                                    productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                            writePrice("price_watch_list", formattedPrice);

                            Log.i("FadeMove", context.getResources().getString
                                    (R.string.price_of_watch) + formattedPrice);
                            allProducts.add(productDetails);
                        }
                        //product 6
                        if (productDetails.getProductId().equals("buy_ignore_list")) {

                            String formattedPrice =
                                    productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                            writePrice("price_ignore_list", formattedPrice);

                            Log.i("FadeMove", context.getResources().getString
                                    (R.string.price_of_ignore) + formattedPrice);
                            allProducts.add(productDetails);
                        }
                        //product 7
                        if (productDetails.getProductId().equals("buy_favourites_list")) {

                            String formattedPrice =
                                    productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                            writePrice("price_favourites_list", formattedPrice);

                            Log.i("FadeMove", context.getResources().getString
                                    (R.string.price_of_favourites) + formattedPrice);
                            allProducts.add(productDetails);
                        }
                        //product 8
                        if (productDetails.getProductId().equals("buy_saved_list")) {

                            String formattedPrice =
                                    productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                            writePrice("price_saved_list", formattedPrice);

                            Log.i("FadeMove", context.getResources().getString
                                    (R.string.price_of_saved) + formattedPrice);
                            allProducts.add(productDetails);
                        }
                        //product 9
                        if (productDetails.getProductId().equals("buy_purchased_list")) {

                            String formattedPrice =
                                    productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                            writePrice("price_purchased_list", formattedPrice);

                            Log.i("FadeMove", context.getResources().getString
                                    (R.string.price_of_purchased) + formattedPrice);
                            allProducts.add(productDetails);
                        }
                        //product 10
                        if (productDetails.getProductId().equals("buy_purchase_list")) {

                            String formattedPrice =
                                    productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                            writePrice("price_purchase_list", formattedPrice);

                            Log.i("FadeMove", context.getResources().getString
                                    (R.string.price_of_purchase) + formattedPrice);
                            allProducts.add(productDetails);
                        }
                    }
                }
        );
    }

    //Save product price
    private void writePrice(String product_, String price) {
        // Each call opens the PRICES file and commits one key. commit writes synchronously on the
        // calling thread, and its boolean result is ignored.
        final SharedPreferences mCounterPrices =
                context.getSharedPreferences("PRICES", Context.MODE_PRIVATE);
        final SharedPreferences.Editor counterEditor_ = mCounterPrices.edit();
        counterEditor_.putString(product_, price);

        counterEditor_.commit();
    }

    /**
     * Restores ownership from Play's record of owned INAPP purchases. Unlike the update listener,
     * it writes flags through updateOldPurchase without acknowledging anything.
     */
    private void queryAllPurchases() {
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(
                            @NonNull BillingResult billingResult,
                            @NonNull List<Purchase> list) {
                        // Only an OK response changes the flags; every other listed code is logged
                        // and leaves PRODUCTS as it is.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (list != null) {
                                if (list.size() > 0) {
                                    Log.i("FadeMove", context.getResources().getString
                                            (R.string.Total_purchased_products) + list.size());
                                    List<String> purchasedItems = new ArrayList<>();
                                    try {
                                        for (int i = 0; i < list.size(); i++) {
                                            // Same string-building as the update listener: for a
                                            // single-product purchase, "[buy_saved_list]" becomes
                                            // buy_saved_list once the brackets are stripped below.
                                            purchasedItems.add(list.get(i).getProducts().toString());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    for (int i = 0; i < purchasedItems.size(); i++) {
                                        String purchase = purchasedItems.get(i);
                                        purchase = purchase.replaceAll("[\\[\\]]", "");
                                        Log.i("FadeMove", context.getResources().getString(R.string.Product) +
                                                purchase +
                                                context.getResources().getString(R.string.is_an_old_product)
                                        );
                                        // This PURCHASED check keeps pending purchases out of the
                                        // restored flags, and index i again pairs each string with
                                        // its Purchase.
                                        if (list.get(i).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                            // Only the flags of the returned products are set to
                                            // true. For a non-empty list, products absent from it
                                            // are not written and keep their earlier stored value.
                                            updateOldPurchase(purchase);
                                        }
                                    }
                                } else {
                                    Log.i("FadeMove", context.getResources().getString
                                            (R.string.There_are_no_purchases));
                                    // No owned purchases means every ownership flag is cleared
                                    // back to false.
                                    resetProducts();
                                }
                            } else {
                                Log.i("FadeMove", context.getResources().getString
                                        (R.string.There_are_no_purchases));
                                resetProducts();
                            }
                        } else if (billingResult.getResponseCode() ==
                                BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                            Log.d("FadeMove", context.getResources().getString(R.string.Query_Purchases) + ":: " +
                                    context.getResources().getString(R.string.Billing_code_2_SERVICE_UNAVAILABLE)
                            );
                        } else if (billingResult.getResponseCode() ==
                                BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                            Log.d("FadeMove", context.getResources().getString(R.string.Query_Purchases) + ":: "
                                    + context.getResources().getString(R.string.Billing_code_3_BILLING_UNAVAILABLE)
                            );
                        } else if (billingResult.getResponseCode() ==
                                BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
                            Log.d("FadeMove", context.getResources().getString(R.string.Query_Purchases) + ":: "
                                    + context.getResources().getString(R.string.Billing_code_5_DEVELOPER_ERROR)
                            );
                        } else if (billingResult.getResponseCode() ==
                                BillingClient.BillingResponseCode.ERROR) {
                            Log.d("FadeMove", context.getResources().getString(R.string.Query_Purchases) + ":: "
                                    + context.getResources().getString(R.string.Billing_code_6_ERROR)
                            );
                        } else if (billingResult.getResponseCode() ==
                                BillingClient.BillingResponseCode.NETWORK_ERROR) {
                            Log.d("FadeMove", context.getResources().getString(R.string.Query_Purchases) + ":: "
                                    + context.getResources().getString(R.string.Billing_code_12_NETWORK_ERROR)
                            );
                        } else if (billingResult.getResponseCode() ==
                                BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                            Log.d("FadeMove", context.getResources().getString(R.string.Query_Purchases) + ":: "
                                    + context.getResources().getString(R.string.Billing_code_m1_SERVICE_DISCONNECTED)
                            );
                        }
                    }
                }
        );
    }

    /**
     * Writes false for all ten ownership keys, with one commit per key.
     */
    private void resetProducts() {
        writeProduct("product_full", false);
        writeProduct("product_remove_ads", false);
        writeProduct("product_back_up", false);
        writeProduct("product_watched_list", false);
        writeProduct("product_watch_list", false);
        writeProduct("product_ignore_list", false);
        writeProduct("product_favourites_list", false);
        writeProduct("product_saved_list", false);
        writeProduct("product_purchased_list", false);
        writeProduct("product_purchase_list", false);
    }

    /**
     * Takes a bracket-free product ID and sets its PRODUCTS flag to true when the ID matches,
     * ignoring case; an unknown ID writes nothing. It neither checks purchase state nor
     * acknowledges, because its caller already filtered for PURCHASED.
     */
    private void updateOldPurchase(String oldPurchase) {
        if (oldPurchase.equalsIgnoreCase("buy_full_product")) {

            if (oldPurchase.equalsIgnoreCase("buy_full_product")) {
                writeProduct("product_full", true);
            } else {
                writeProduct("product_full", false);
            }
        } else if (oldPurchase.equalsIgnoreCase("buy_remove_ads")) {

            if (oldPurchase.equalsIgnoreCase("buy_remove_ads")) {
                writeProduct("product_remove_ads", true);
            } else {
                writeProduct("product_remove_ads", false);
            }
        } else if (oldPurchase.equalsIgnoreCase("buy_import_export")) {

            if (oldPurchase.equalsIgnoreCase("buy_import_export")) {
                writeProduct("product_back_up", true);
            } else {
                writeProduct("product_back_up", false);
            }
        } else if (oldPurchase.equalsIgnoreCase("buy_watched_list")) {

            if (oldPurchase.equalsIgnoreCase("buy_watched_list")) {
                writeProduct("product_watched_list", true);
            } else {
                writeProduct("product_watched_list", false);
            }
        } else if (oldPurchase.equalsIgnoreCase("buy_watch_list")) {

            if (oldPurchase.equalsIgnoreCase("buy_watch_list")) {
                writeProduct("product_watch_list", true);
            } else {
                writeProduct("product_watch_list", false);
            }
        } else if (oldPurchase.equalsIgnoreCase("buy_ignore_list")) {

            if (oldPurchase.equalsIgnoreCase("buy_ignore_list")) {
                writeProduct("product_ignore_list", true);
            } else {
                writeProduct("product_ignore_list", false);
            }
        } else if (oldPurchase.equalsIgnoreCase("buy_favourites_list")) {

            if (oldPurchase.equalsIgnoreCase("buy_favourites_list")) {
                writeProduct("product_favourites_list", true);
            } else {
                writeProduct("product_favourites_list", false);
            }
        } else if (oldPurchase.equalsIgnoreCase("buy_saved_list")) {

            if (oldPurchase.equalsIgnoreCase("buy_saved_list")) {
                writeProduct("product_saved_list", true);
            } else {
                writeProduct("product_saved_list", false);
            }
        } else if (oldPurchase.equalsIgnoreCase("buy_purchased_list")) {

            if (oldPurchase.equalsIgnoreCase("buy_purchased_list")) {
                writeProduct("product_purchased_list", true);
            } else {
                writeProduct("product_purchased_list", false);
            }
        } else if (oldPurchase.equalsIgnoreCase("buy_purchase_list")) {

            if (oldPurchase.equalsIgnoreCase("buy_purchase_list")) {
                writeProduct("product_purchase_list", true);
            } else {
                writeProduct("product_purchase_list", false);
            }
        }
    }

    //Save product ownership flag
    private void writeProduct(String product_, boolean bool_) {
        // Each call opens the PRODUCTS file and commits one boolean under the given key,
        // synchronously on the calling thread, ignoring whether the write succeeded.
        final SharedPreferences mCounterProducts =
                context.getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        final SharedPreferences.Editor counterEditor_ = mCounterProducts.edit();
        counterEditor_.putBoolean(product_, bool_);

        counterEditor_.commit();
    }


    /**
     * Takes a store ID such as buy_watch_list, looked up without regard to case. The details come
     * from allProducts, so this depends on a successful connection having already run
     * updateAllProducts.
     */
    public void launchPurchaseFlow(String purchaseItemName) {
        ProductDetails productDetails = getProductDetails(purchaseItemName);

        // A single-product flow: the list holds just the one ProductDetails found by ID.
        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .build()
                );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        // When the client is not ready, no purchase starts. A new connection begins, which on
        // success reloads products and purchases, and the user is told to try again through
        // MainActivity.alert.
        if (billingClient.isReady()) {
            // The outcome of the flow arrives later in purchasesUpdatedListener, not as a return
            // value here.
            billingClient.launchBillingFlow((MainActivity) context, billingFlowParams);
        } else {
            startConnection();
            ((MainActivity) context).alert(context.getResources().getString(R.string.
                    Billing_error_try_again));
        }
    }


    /**
     * Scans the whole list instead of stopping at the first hit, so when repeated connections have
     * left duplicates, the last match wins; with no match it returns null.
     */
    private ProductDetails getProductDetails(String getProductId) {
        ProductDetails productDetail = null;
        for (int i = 0; i < allProducts.size(); i++) {
            if (allProducts.get(i).getProductId().equalsIgnoreCase(getProductId)) {
                productDetail = allProducts.get(i);
            }
        }
        return productDetail;
    }


}
