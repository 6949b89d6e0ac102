/*
 * Stand-in for the store's billing service, which cannot be had here. It answers unpaid: nothing
 * is owned and a purchase does not go through. Only a test's own call to markOwned makes an item
 * owned. Runs and tests put it in the store's place by answering the billing service's bind
 * intent with it.
 */
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class StoreBillingService extends IInAppBillingService.Stub {

    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String PACKAGE = "com.android.vending";

    static final int RESULT_OK = 0;
    static final int RESULT_BILLING_UNAVAILABLE = 3;
    static final int RESULT_ERROR = 6;
    static final int RESULT_ITEM_ALREADY_OWNED = 7;

    private final Set<String> owned = new LinkedHashSet<String>();

    /** For tests alone: the item counts as bought from now on. */
    public void markOwned(String sku) {
        owned.add(sku);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion == 3 && "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle answer = new Bundle();
        ArrayList<String> skus = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        for (String sku : owned) {
            skus.add(sku);
            data.add(purchaseData(packageName, sku));
        }
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        Bundle answer = new Bundle();
        // Unpaid: an owned item says so, anything else is declined.
        answer.putInt("RESPONSE_CODE", owned.contains(sku) ? RESULT_ITEM_ALREADY_OWNED : RESULT_ERROR);
        return answer;
    }

    private static String purchaseData(String packageName, String sku) {
        try {
            return new JSONObject().put("packageName", packageName).put("productId", sku)
                    .put("purchaseState", 0).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
