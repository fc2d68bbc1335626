/*
 * Holds a verified purchase for a listener; the constructor throws JSONException, which IabHelper
 * turns into a bad-response result.
 */
package com.welrifen.simcardinformation.inapp;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase as the billing service returns it: its JSON, the signature of that JSON, and the SKU read from it. */
public class Purchase {
    String mItemType;
    String mOriginalJson;
    String mSignature;
    String mSku;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
        // For {"productId":"remove_ads"} this gives "remove_ads"; JSON without a productId string
        // throws.
        mSku = new JSONObject(jsonPurchaseInfo).getString("productId");
    }
}
