// Stand-in for the Play Billing library, which no registry here serves: a purchase, read from its
// JSON record. This stand-in's client never returns one; a Purchase can still be made from JSON
// such as {"productId":"buy_remove_ads","purchaseState":1,"purchaseToken":"t"} (or "productIds"
// as an array), where purchaseState holds one of the PurchaseState values below.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {

    /** States of a purchase. */
    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }

    private final JSONObject parsedJson;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.parsedJson = new JSONObject(jsonPurchaseInfo);
    }

    /** The ids of the products bought. */
    public List<String> getProducts() {
        List<String> products = new ArrayList<>();
        JSONArray productIds = parsedJson.optJSONArray("productIds");
        if (productIds != null) {
            for (int i = 0; i < productIds.length(); i++) {
                products.add(productIds.optString(i));
            }
        } else if (parsedJson.has("productId")) {
            products.add(parsedJson.optString("productId"));
        }
        return products;
    }

    public int getPurchaseState() {
        return parsedJson.optInt("purchaseState", 0);
    }

    public String getPurchaseToken() {
        return parsedJson.optString("purchaseToken");
    }
}
