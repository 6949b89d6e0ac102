package com.obnetra.ganeshaarti.inapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.obnetra.ganeshaarti.android.util.IabHelper;

import java.util.List;

/**
 * The full-version purchase of one SKU. An owned or bought item saves a status other than "free"
 * in MyPrefsFile, which the screens read to drop their banner ads.
 */
public class InAppPurchase {

    public static final int RC_REQUEST = 10001;
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    public static final String STATUS_PURCHASED = "purchased";

    private Context context;
    private InAppStateListener listener;
    private String sku;
    private String songPath, songName;
    private IabHelper helper;

    public InAppPurchase(String songPath, String songName) {
        this.songPath = songPath;
        this.songName = songName;
    }

    public InAppPurchase(Context context, InAppStateListener listener, String sku) {
        this.context = context;
        this.listener = listener;
        this.sku = sku;
    }

    /** Connects to the store, then asks whether the SKU is owned; each step reaches the listener. */
    public IabHelper QueryInventry() {
        helper = new IabHelper(context);
        helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(boolean success, String message) {
                if (!success) {
                    listener.onInAppInitialiseError();
                    return;
                }
                listener.onInAppInitialiseSuccess();
                helper.queryInventory(new IabHelper.OnQueryInventoryFinishedListener() {
                    @Override
                    public void onQueryInventoryFinished(int response, List<String> ownedSkus) {
                        if (response != IabHelper.BILLING_RESPONSE_RESULT_OK) {
                            listener.onQueryInventryError("Failed to query inventory: " + response);
                            return;
                        }
                        listener.onQueryInventryCompleted();
                        if (ownedSkus.contains(sku)) {
                            savePurchased();
                            listener.onAlreadyPurchased(sku);
                        } else {
                            listener.onItemNotPurchased(sku);
                        }
                    }
                });
            }
        });
        return helper;
    }

    /** Runs the purchase flow; the result comes to the listener now or through the activity. */
    public void initiatePurchase() {
        helper.launchPurchaseFlow((Activity) context, sku, RC_REQUEST,
                new IabHelper.OnIabPurchaseFinishedListener() {
                    @Override
                    public void onIabPurchaseFinished(int response, String item) {
                        if (response == IabHelper.BILLING_RESPONSE_RESULT_OK) {
                            savePurchased();
                            listener.onPurchaseSuccessfull(item);
                        } else if (response == IabHelper.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED) {
                            savePurchased();
                            listener.onAlreadyPurchased(item);
                        } else {
                            listener.onPurchaseError(item, "Purchase failed: " + response);
                        }
                    }
                });
    }

    private void savePurchased() {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("status", STATUS_PURCHASED);
        editor.commit();
    }
}
